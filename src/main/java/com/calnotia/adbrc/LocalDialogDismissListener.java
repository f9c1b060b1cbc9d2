/*
 * Resets the local destination path to /sdcard/ whenever the local picker dialog closes, so the
 * next picker starts there again.
 */
package com.calnotia.adbrc;

import android.content.DialogInterface;

class LocalDialogDismissListener implements DialogInterface.OnDismissListener {
    final RemoteFilesFragment remoteFragment;

    LocalDialogDismissListener(RemoteFilesFragment remoteFragment) {
        this.remoteFragment = remoteFragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        remoteFragment.localPath = "/sdcard/";
    }
}
