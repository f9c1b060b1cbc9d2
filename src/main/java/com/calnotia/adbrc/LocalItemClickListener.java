/*
 * Acts on a tap in the local file list by reading the name and permission text of the tapped row.
 * A ".." row goes up, directories and links are entered, and regular files are offered for
 * pushing.
 */
package com.calnotia.adbrc;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

class LocalItemClickListener implements OnItemClickListener {
	final FileBrowserFragment fragment;

	LocalItemClickListener(FileBrowserFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		TextView name = (TextView) v.findViewById(R.id.file_item_name);
		TextView permissions = (TextView) v
				.findViewById(R.id.file_item_permissions);
		String nameText = name.getText().toString();
		char permissionsChar;
		// The first character of the ls permission string gives the type: 'd' is a directory, 'l'
		// a link and '-' a regular file. An empty field becomes '?', which matches no branch.
		if (!permissions.getText().toString().isEmpty())
			permissionsChar = permissions.getText().toString()
					.charAt(0);
		else
			permissionsChar = '?';
		if (name.getText().equals(".."))
			fragment.goUpLocal();
		else if (permissionsChar == 'd' || permissionsChar == 'l') {
			if (fragment.localListTask.getStatus() != AsyncTask.Status.RUNNING) {
				// For example, "/sdcard/" and "DCIM" give "/sdcard/DCIM/". A tap while a listing
				// runs changes nothing.
				fragment.localPath += nameText + "/";
				fragment.localPathView.setText(fragment.localPath);
				Log.e("actual", "'" + fragment.localPath + "'");
				fragment.localListTask = (LocalFilesListTask) new LocalFilesListTask(
						fragment).execute(new String[] { "" });
			}
		} else if (permissionsChar == '-') {
			String path = fragment.localPath + nameText;
			fragment.pushFile(path);
		}
	}

}
