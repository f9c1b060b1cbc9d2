/*
 * Pushes a file to a device in the background through adbShell.push. A short toast marks the
 * start, and a long toast shows the returned text.
 */
package com.calnotia.adbrc;

import android.os.AsyncTask;
import android.widget.Toast;

public class PushTask extends AsyncTask {

	final FileBrowserFragment fragment;
	public PushTask(FileBrowserFragment fragment) {
		this.fragment = fragment;
	}

	protected String push(String... args) {
		// The arguments come as local path, remote directory and device serial, in the order
		// PushClickListener builds them.
		return MainActivity.adbShell.push(args[0], args[1], args[2]);
	}

	protected void onPushFinished(String result) {
		Toast.makeText(fragment.getActivity(), "Push result:\n" + result,
				Toast.LENGTH_LONG).show();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return push((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onPushFinished((String) result);
	}

	@Override
	protected void onPreExecute() {
		Toast.makeText(fragment.getActivity(), "Push started!", Toast.LENGTH_SHORT)
				.show();
	}
}
