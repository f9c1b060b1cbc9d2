/*
 * Confirms the local picker: it starts a PullTask that copies the chosen remote file from the
 * selected device into the fragment's current localPath, then closes the dialog.
 */
package com.calnotia.adbrc;

import android.app.Dialog;
import android.view.View;

class PullButtonListener implements View.OnClickListener {
    final RemoteFilesFragment remoteFragment;
    private final String remotePathToPull;
    private final Dialog dialog;

    PullButtonListener(RemoteFilesFragment remoteFragment, String remotePathToPull, Dialog dialog) {
        this.remoteFragment = remoteFragment;
        this.remotePathToPull = remotePathToPull;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AdbDevice device = (AdbDevice) remoteFragment.deviceSpinner.getSelectedItem();
        remoteFragment.pullTask = new PullTask(remoteFragment);
        remoteFragment.pullTask.execute(new String[]{remotePathToPull, remoteFragment.localPath, device.getName()});
        // Dismissing triggers LocalDialogDismissListener, which resets localPath; the task already
        // received the path as an argument, so the pull is not affected.
        dialog.dismiss();
    }
}
