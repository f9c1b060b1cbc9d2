/*
 * Moves through the remote directory list in the push dialog. A ".." row goes up, and a directory
 * or link is appended to remotePath and listed for the selected device. The list, path view and
 * spinner are those of the dialog that built this listener.
 */
package com.calnotia.adbrc;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

class RemoteItemClickListener implements OnItemClickListener {
	final FileBrowserFragment fragment;
	private final ListView listView;
	private final TextView pathView;
	private final Spinner spinner;

	RemoteItemClickListener(FileBrowserFragment fragment, ListView remoteDirsList, TextView remoteDirsPathView, Spinner deviceSpinner) {
		this.fragment = fragment;
		this.listView = remoteDirsList;
		this.pathView = remoteDirsPathView;
		this.spinner = deviceSpinner;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// Taps are ignored while a remote listing runs, so remotePath changes only between
		// listings.
		if (fragment.remoteListTask.getStatus() != AsyncTask.Status.RUNNING) {
			TextView name = (TextView) v.findViewById(R.id.file_item_name);
			TextView permissions = (TextView) v
					.findViewById(R.id.file_item_permissions);
			char permissionsChar;
			if (!permissions.getText().toString().isEmpty())
				permissionsChar = permissions.getText().toString()
						.charAt(0);
			else
				permissionsChar = '?';
			// The ".." row is checked before the permission type, and going up reuses the
			// fragment's trimming logic.
			if (name.getText().equals(".."))
				fragment.goUpRemote(listView, pathView,
						(AdbDevice) spinner.getSelectedItem());
			else if (permissionsChar == 'd' || permissionsChar == 'l') {
				String nameText = name.getText().toString();
				// For example, "/sdcard/" and "Download" give "/sdcard/Download/", which is shown
				// and then listed. Other rows do nothing, since the remote list holds only
				// directories and links.
				fragment.remotePath += nameText + "/";
				pathView.setText(fragment.remotePath);
				Log.e("actual", "'" + fragment.remotePath + "'");
				AdbDevice hAdbDevice = (AdbDevice) spinner
						.getSelectedItem();

				fragment.remoteListTask = (RemoteDirListTask) new RemoteDirListTask(fragment).execute(
						fragment.remotePath, hAdbDevice.getName(), listView);
			}
			Log.e("PATH", fragment.remotePath);
		}
	}
}
