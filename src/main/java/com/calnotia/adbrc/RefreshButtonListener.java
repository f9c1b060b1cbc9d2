/*
 * Reloads the device spinner when the refresh button is tapped, by calling refreshDevices on the
 * UI thread.
 */
package com.calnotia.adbrc;

import android.view.View;

class RefreshButtonListener implements View.OnClickListener {
    final RemoteFilesFragment remoteFragment;

    RefreshButtonListener(RemoteFilesFragment remoteFragment) {
        this.remoteFragment = remoteFragment;
    }

    @Override
    public void onClick(View v) {
        remoteFragment.refreshDevices();
    }
}
