/*
 * Restarts the local listing on a swipe-to-refresh gesture, unless a listing is already running.
 */
package com.calnotia.adbrc;

import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;

class FileRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final FileBrowserFragment fragment;

	FileRefreshListener(FileBrowserFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRefresh() {
		// The spinner is not stopped here; the running or new task turns it off when it shows its
		// result.
		if (fragment.localListTask.getStatus() != AsyncTask.Status.RUNNING) {
			fragment.localListTask = (LocalFilesListTask) new LocalFilesListTask(
					fragment).execute(new String[] { "" });
		}
	}

}
