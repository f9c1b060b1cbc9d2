package com.calnotia.adbrc;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Spinner;
import android.widget.Toast;

/**
 * Installs the APK on the device picked in the spinner. Only one install runs at a time, and a
 * second tap only shows a toast and leaves the dialog open.
 */
class InstallClickListener implements OnClickListener{
	private final Spinner spinner;
	private final String path;
	private final Dialog dialog;
	final FileBrowserFragment fragment;
	InstallClickListener(FileBrowserFragment fragment, Spinner spinner, String path, Dialog dialog) {
		this.fragment = fragment;
		this.spinner = spinner;
		this.path = path;
		this.dialog = dialog;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		if(fragment.installTask.getStatus() == AsyncTask.Status.RUNNING) {
			Toast.makeText(fragment.getActivity(), "Wait for previous install to finish!", Toast.LENGTH_SHORT).show();
		} else {
			AdbDevice selectedAdbDevice = (AdbDevice) spinner.getSelectedItem();
			// The arguments are in the order InstallTask expects: the APK path first, then the
			// device serial. With no device listed nothing is installed.
			if(selectedAdbDevice != null)
				fragment.installTask = (InstallTask) new InstallTask(fragment).execute(new String[] { path, selectedAdbDevice.getName() });
			dialog.dismiss();
		}
	}

}
