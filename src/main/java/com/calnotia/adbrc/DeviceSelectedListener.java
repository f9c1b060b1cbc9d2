/*
 * Reloads the remote file list for the current remote path whenever a device is picked in the
 * spinner, replacing the fragment's shared listing task.
 */
package com.calnotia.adbrc;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

class DeviceSelectedListener implements AdapterView.OnItemSelectedListener {
    final RemoteFilesFragment remoteFragment;

    DeviceSelectedListener(RemoteFilesFragment remoteFragment) {
        this.remoteFragment = remoteFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        // A pick made while a listing is still running is dropped rather than queued, so the list
        // keeps showing the earlier result until the next refresh.
        if (remoteFragment.remoteListTask.getStatus() != AsyncTask.Status.RUNNING) {
            AdbDevice device = (AdbDevice) remoteFragment.deviceSpinner.getSelectedItem();
            remoteFragment.remoteListTask = new RemoteListTask(remoteFragment);
            remoteFragment.remoteListTask.execute(new String[]{RemoteFilesFragment.remotePath, device.getName()});
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
