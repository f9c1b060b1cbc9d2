/*
 * Starts a push of the chosen file to the browsed remote directory on the spinner's device, then
 * closes the dialog.
 */
package com.calnotia.adbrc;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Spinner;
import android.widget.Toast;

class PushClickListener implements OnClickListener{
	final FileBrowserFragment fragment;
	private final Spinner spinner;
	private final String path;
	private final Dialog dialog;
	
	PushClickListener(FileBrowserFragment fragment, Spinner spinner, String path, Dialog dialog) {
		this.fragment = fragment;
		this.spinner = spinner;
		this.path = path;
		this.dialog = dialog;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		// While an earlier push runs, the click only warns and the dialog stays open, keeping the
		// chosen destination.
		if(fragment.pushTask.getStatus() == AsyncTask.Status.RUNNING) {
			Toast.makeText(fragment.getActivity(), "Wait for previous transfer to complete!", Toast.LENGTH_SHORT).show();
		} else {
			AdbDevice selectedAdbDevice = (AdbDevice) spinner.getSelectedItem();
			// remotePath must be read before dismiss(), because the dismiss listener resets it to
			// "/sdcard/". With no device listed nothing is pushed.
			if(selectedAdbDevice != null)
				fragment.pushTask = (PushTask) new PushTask(fragment).execute(new String[] { path, fragment.remotePath, selectedAdbDevice.getName() });
			dialog.dismiss();
		}
	}
	
}
