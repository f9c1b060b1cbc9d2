/*
 * Lists a directory on a device by running ls -la through adb shell and keeps only directory and
 * link entries for the push destination picker. The target ListView arrives as the third execute
 * argument and is stored, so onPostExecute can set the adapter on it.
 */
package com.calnotia.adbrc;

import android.os.AsyncTask;
import android.widget.ListView;

import com.calnotia.adbrc.files.DirectoryEntry;
import com.calnotia.adbrc.files.FileEntry;
import com.calnotia.adbrc.files.FileEntryParser;
import com.calnotia.adbrc.files.DefaultIconFileListAdapter;
import com.calnotia.adbrc.files.LinkEntry;

import java.io.File;
import java.util.ArrayList;

public class RemoteDirListTask extends AsyncTask{

	final FileBrowserFragment fragment;
	/**
	 * Set in the background by listRemote and read on the UI thread in showRemoteList.
	 */
	ListView listView;
	
	public RemoteDirListTask(FileBrowserFragment fragment) {
		this.fragment = fragment;
	}
	/**
	 * The args are the path, the device serial and the target ListView, in that order.
	 */
	protected ArrayList listRemote(Object... args) {

		String path = (String) args[0];
		String serial = (String) args[1];
		listView = (ListView)args[2];
		ArrayList<FileEntry> files = new ArrayList<FileEntry>();
		// the device command is quoted for the device shell and then for the local shell;
		// with su the command passes through one more shell, so it is quoted once more
		String deviceCommand = "ls -la " + shellQuote(path);
		// useSu is read from RemoteFilesFragment at run time, so a change takes effect on the next
		// listing.
		if (RemoteFilesFragment.useSu)
			deviceCommand = "su -c " + shellQuote(deviceCommand);
		String command = "adb -s " + shellQuote(serial) + " shell "
				+ shellQuote(deviceCommand) + "; echo \\n;";
		String result = MainActivity.adbShell.runCommand(command, true, 400);

		String[] lines = result.split("\n");

		// As on the local side, ".." is added for any path but the root. Being a DirectoryEntry,
		// it passes the filter below.
		if (!path.equals(File.separator))
			files.add(new DirectoryEntry("", "", "", "", "", "..", path));
		if (lines.length > 0) {
			for (int i = 0; i < lines.length; i++) {
				FileEntry f = FileEntryParser.parse(
						lines[i], path);
				if (f != null) {
					if (f instanceof DirectoryEntry || f instanceof LinkEntry)
						files.add(f);
				}
			}
		}
		return files;
	}
	/**
	 * Wraps the text in single quotes and turns each inner quote into '\'', so it's becomes
	 * 'it'\''s'.
	 */
	private static String shellQuote(String s) {
		return "'" + s.replace("'", "'\\''") + "'";
	}

	protected void showRemoteList(ArrayList result) {
		listView.setAdapter(new DefaultIconFileListAdapter(fragment.getActivity(),
				android.R.layout.simple_list_item_1, result));
	}

	@Override
	protected Object doInBackground(Object... params) {
		return listRemote(params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		showRemoteList((ArrayList) result);
	}
}
