/*
 * Handles taps in the remote file list, but only while no remote listing is running. A .. row goes
 * up. A directory or link row extends the static remotePath and lists it for the selected device.
 * A regular-file row opens the local picker to choose where to pull that file. The row type is the
 * first character of the permissions column.
 */
package com.calnotia.adbrc;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class RemoteFileItemClickListener implements AdapterView.OnItemClickListener {
    final RemoteFilesFragment remoteFragment;

    RemoteFileItemClickListener(RemoteFilesFragment remoteFragment) {
        this.remoteFragment = remoteFragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        if (remoteFragment.remoteListTask.getStatus() != AsyncTask.Status.RUNNING) {
            TextView name = (TextView) v.findViewById(R.id.file_item_name);
            TextView perms = (TextView) v.findViewById(R.id.file_item_permissions);
            // Any carriage return left in the parsed name is removed so it does not end up in the
            // path.
            String nameToShow = name.getText().toString().replace("\r", "");
            char perm = '?';
            if (!perms.getText().toString().isEmpty()) perm = perms.getText().toString().charAt(0);
            if (name.getText().equals("..")) {
                remoteFragment.navigateRemoteUp();
            } else {
                if (perm == 'd' || perm == 'l') {
                    // Example: /sdcard/ plus DCIM gives /sdcard/DCIM/; navigateRemoteUp relies on
                    // that trailing slash.
                    RemoteFilesFragment.remotePath = RemoteFilesFragment.remotePath + nameToShow + "/";
                    remoteFragment.remotePathView.setText(RemoteFilesFragment.remotePath);
                    Log.e("actual", "'" + RemoteFilesFragment.remotePath + "'");
                    AdbDevice device = (AdbDevice) remoteFragment.deviceSpinner.getSelectedItem();
                    remoteFragment.remoteListTask = new RemoteListTask(remoteFragment);
                    remoteFragment.remoteListTask.execute(new String[]{RemoteFilesFragment.remotePath, device.getName()});
                } else {
                    String remotePathToPull = RemoteFilesFragment.remotePath + nameToShow;
                    // Only regular files ('-') open the picker; other types such as sockets or
                    // device nodes do nothing.
                    if (perm == '-') {
                        remoteFragment.showLocalPicker(remotePathToPull);
                    }
                }
            }
            Log.e("PATH", RemoteFilesFragment.remotePath);
        }
    }
}
