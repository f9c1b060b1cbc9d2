/*
 * Lists the current remote path again for the selected device when the user swipes to refresh.
 */
package com.calnotia.adbrc;

import android.os.AsyncTask;

class RemoteRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    final RemoteFilesFragment remoteFragment;

    RemoteRefreshListener(RemoteFilesFragment remoteFragment) {
        this.remoteFragment = remoteFragment;
    }

    @Override
    public void onRefresh() {
        // If a listing is already running, the gesture starts nothing; that task's onPostExecute
        // still turns the indicator off.
        if (remoteFragment.remoteListTask.getStatus() != AsyncTask.Status.RUNNING) {
            AdbDevice device = (AdbDevice) remoteFragment.deviceSpinner.getSelectedItem();
            remoteFragment.remoteListTask = new RemoteListTask(remoteFragment);
            remoteFragment.remoteListTask.execute(new String[]{RemoteFilesFragment.remotePath, device.getName()});
        }
    }
}
