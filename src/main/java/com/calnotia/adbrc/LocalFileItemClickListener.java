/*
 * Handles taps in the local destination picker. A .. row goes up one level, and a directory or
 * link row descends into it: it extends the fragment's localPath and starts a new LocalListTask
 * that fills the same dialog. The row type is read from the first character of the permissions
 * text.
 */
package com.calnotia.adbrc;

import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class LocalFileItemClickListener implements AdapterView.OnItemClickListener {
    final RemoteFilesFragment remoteFragment;
    private final Dialog dialog;
    private final TextView localPathView;

    LocalFileItemClickListener(RemoteFilesFragment remoteFragment, Dialog dialog, TextView localPathView) {
        this.remoteFragment = remoteFragment;
        this.dialog = dialog;
        this.localPathView = localPathView;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        TextView name = (TextView) v.findViewById(R.id.file_item_name);
        TextView perms = (TextView) v.findViewById(R.id.file_item_permissions);
        String nameToShow = name.getText().toString();
        // '?' stands for an empty permissions field; it matches neither d nor l, so such rows do
        // nothing.
        char perm = '?';
        if (!perms.getText().toString().isEmpty()) perm = perms.getText().toString().charAt(0);
        if (name.getText().equals("..")) {
            remoteFragment.navigateLocalUp(dialog);
        } else {
            if ((perm == 'd' || perm == 'l')
                    && remoteFragment.localListTask.getStatus() != AsyncTask.Status.RUNNING) {
                // Example: /sdcard/ plus Download gives /sdcard/Download/; navigateLocalUp relies
                // on that trailing slash.
                remoteFragment.localPath = remoteFragment.localPath + nameToShow + "/";
                // Removes any carriage return carried over from the listed name, which would
                // otherwise end up inside the path.
                remoteFragment.localPath = remoteFragment.localPath.replace("\r", "");
                localPathView.setText(remoteFragment.localPath);
                Log.e("actual", "'" + remoteFragment.localPath + "'");
                remoteFragment.localListTask = new LocalListTask(remoteFragment);
                remoteFragment.localListTask.execute(new Dialog[]{dialog});
            }
        }
    }
}
