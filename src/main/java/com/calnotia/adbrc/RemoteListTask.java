/*
 * Lists a directory on a connected device. In the background it sends adb -s device shell ls -la
 * path through the shared root shell, optionally wrapped in su on the remote side. It parses each
 * output line with FileEntryParser and adds a .. entry unless the path is the root. On the UI
 * thread it fills the fragment's list and stops the swipe-refresh indicator that onPreExecute
 * started. params are the path and the device name.
 */
package com.calnotia.adbrc;

import android.os.AsyncTask;

import com.calnotia.adbrc.files.DirectoryEntry;
import com.calnotia.adbrc.files.FileEntry;
import com.calnotia.adbrc.files.FileEntryParser;
import com.calnotia.adbrc.files.DefaultIconFileListAdapter;

import java.io.File;
import java.util.ArrayList;

public class RemoteListTask extends AsyncTask {
    final RemoteFilesFragment remoteFragment;

    public RemoteListTask(RemoteFilesFragment remoteFragment) {
        super();
        this.remoteFragment = remoteFragment;
    }

    private static String shellQuote(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }

    protected ArrayList listRemoteFiles(String... path) {
        String remotePath = path[0];
        String deviceName = path[1];
        ArrayList<FileEntry> files = new ArrayList<FileEntry>();
        String listCommand = "ls -la " + shellQuote(remotePath);
        // Each layer is quoted with shellQuote, so the local shell, adb's remote shell and the
        // remote su -c each receive one argument.
        String commandWithSu = "adb -s " + shellQuote(deviceName) + " shell " + shellQuote("su -c " + shellQuote(listCommand)) + "; echo \\n;";
        String commandWithoutSu = "adb -s " + shellQuote(deviceName) + " shell " + shellQuote(listCommand) + "; echo \\n;";
        String command = RemoteFilesFragment.useSu ? commandWithSu : commandWithoutSu;
        // Waits 400 ms before reading; a listing slower than that comes back partial, and the rest
        // is left for a later read.
        String result = MainActivity.adbShell.runCommand(command, true, 400);
        String[] lines = result.split("\n");
        if (!remotePath.equals(File.separator)) {
            files.add(new DirectoryEntry("", "", "", "", "", "..", remotePath));
        }
        if (lines.length > 0) {
            for (int i = 0; i < lines.length; i++) {
                FileEntry element = FileEntryParser.parse(lines[i], remotePath);
                // Unlike the local picker, every parsed entry is kept, files included.
                if (element != null) {
                    files.add(element);
                }
            }
        }
        return files;
    }

    protected void showRemoteFiles(ArrayList fileList) {
        remoteFragment.remoteFilesList.setAdapter(new DefaultIconFileListAdapter(remoteFragment.getActivity(), android.R.layout.simple_list_item_1, fileList));
        remoteFragment.swipeRefresh.setRefreshing(false);
    }

    @Override
    protected void onPreExecute() {
        remoteFragment.swipeRefresh.setRefreshing(true);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return listRemoteFiles((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showRemoteFiles((ArrayList) result);
    }
}
