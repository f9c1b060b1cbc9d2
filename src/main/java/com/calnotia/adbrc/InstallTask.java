/*
 * Installs an APK on a device in the background through adbShell.install and shows the returned
 * text in a long toast, after a short toast at the start.
 */
package com.calnotia.adbrc;

import android.os.AsyncTask;
import android.widget.Toast;

public class InstallTask extends AsyncTask {

	final FileBrowserFragment fragment;
	public InstallTask(FileBrowserFragment fragment) {
		this.fragment = fragment;
	}

	protected String install(String... args) {
		return MainActivity.adbShell.install(args[0], args[1]);
	}

	protected void onInstallFinished(String result) {
		Toast.makeText(fragment.getActivity(), "App install finished:\n" + result,
				Toast.LENGTH_LONG).show();
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The cast relies on callers passing a String[] to execute, as InstallClickListener does.
		return install((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onInstallFinished((String) result);
	}

	@Override
	protected void onPreExecute() {
		Toast.makeText(fragment.getActivity(), "Automatic install launched!",
				Toast.LENGTH_SHORT).show();
	}
}
