/*
 * Pulls one remote file to a local path through AdbShell.pull off the UI thread, with a toast
 * before and after; params are the remote path, the local path and the device name, in that order.
 */
package com.calnotia.adbrc;

import android.os.AsyncTask;
import android.widget.Toast;

public class PullTask extends AsyncTask {
    final RemoteFilesFragment remoteFragment;

    public PullTask(RemoteFilesFragment remoteFragment) {
        super();
        this.remoteFragment = remoteFragment;
    }

    protected String pullFile(String... filePaths) {
        return MainActivity.adbShell.pull(filePaths[0], filePaths[1], filePaths[2]);
    }


    protected void showPullResult(String result) {
        // The result is adb's output with its newlines removed, shown as it is.
        Toast.makeText(remoteFragment.getActivity(), "Pull result:\n" + result, Toast.LENGTH_LONG).show();
    }

    @Override
    protected Object doInBackground(Object... params) {
        return pullFile((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showPullResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        Toast.makeText(remoteFragment.getActivity(), "Pull started!", Toast.LENGTH_SHORT).show();
    }
}
