/*
 * Lists directories on this device for the local destination picker. In the background it runs ls
 * -la on the fragment's localPath through the shared root shell, parses each line with
 * FileEntryParser, keeps only directories and links, and adds a .. entry unless it is at the root.
 * On the UI thread it fills the dialog's list and path label. The dialog passed to execute
 * supplies both views.
 */
package com.calnotia.adbrc;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.TextView;

import com.calnotia.adbrc.files.DirectoryEntry;
import com.calnotia.adbrc.files.FileEntry;
import com.calnotia.adbrc.files.FileEntryParser;
import com.calnotia.adbrc.files.DefaultIconFileListAdapter;
import com.calnotia.adbrc.files.LinkEntry;

import java.io.File;
import java.util.ArrayList;

public class LocalListTask extends AsyncTask {
    final RemoteFilesFragment remoteFragment;
    ListView localFilesList;
    TextView localPathView;

    public LocalListTask(RemoteFilesFragment remoteFragment) {
        super();
        this.remoteFragment = remoteFragment;
    }

    private static String shellQuote(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }

    protected ArrayList listLocalFiles(Dialog... dialogs) {
        // The views are found in the background step and kept in fields for onPostExecute to use.
        localFilesList = (ListView) dialogs[0].findViewById(R.id.local_files_list);
        localPathView = (TextView) dialogs[0].findViewById(R.id.tv_local_files_path);
        ArrayList<FileEntry> files = new ArrayList<FileEntry>();
        String command = "ls -la " + shellQuote(remoteFragment.localPath) + "; echo \\n;";
        // Waits only 50 ms before reading, so a slow listing can come back incomplete, with the
        // rest read by a later command.
        String result = MainActivity.adbShell.runCommand(command, true, 50);
        String[] lines = result.split("\n");
        // No .. entry at the filesystem root, since there is nothing above it.
        if (!remoteFragment.localPath.equals(File.separator)) {
            // The .. entry has empty fields; LocalFileItemClickListener only checks its name.
            files.add(new DirectoryEntry("", "", "", "", "", "..", remoteFragment.localPath));
        }
        if (lines.length > 0) {
            for (int i = 0; i < lines.length; i++) {
                FileEntry element = FileEntryParser.parse(lines[i], remoteFragment.localPath);
                // Regular files are left out because the picker selects a destination directory.
                if (element != null && (element instanceof DirectoryEntry || element instanceof LinkEntry))
                    files.add(element);
            }
        }
        return files;
    }

    protected void showLocalFiles(ArrayList fileList) {
        // Runs on the UI thread after doInBackground; the label is set again so it matches the
        // path that was just listed.
        localFilesList.setAdapter(new DefaultIconFileListAdapter(remoteFragment.getActivity().getApplicationContext(), android.R.layout.simple_list_item_1, fileList));
        localPathView.setText(remoteFragment.localPath);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return listLocalFiles((Dialog[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showLocalFiles((ArrayList) result);
    }
}
