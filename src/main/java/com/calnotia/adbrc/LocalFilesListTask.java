/*
 * Lists localPath in the background by running ls -la through adbShell and parsing each output
 * line into a FileEntry. The entries are then shown in the fragment's list. The swipe spinner is
 * turned on before the run and off once the adapter is set.
 */
package com.calnotia.adbrc;

import android.os.AsyncTask;

import com.calnotia.adbrc.files.DirectoryEntry;
import com.calnotia.adbrc.files.FileEntry;
import com.calnotia.adbrc.files.FileEntryParser;
import com.calnotia.adbrc.files.FileListAdapter;

import java.io.File;
import java.util.ArrayList;

public class LocalFilesListTask extends AsyncTask{

	final FileBrowserFragment fragment;
	
	public LocalFilesListTask(FileBrowserFragment fragment) {
		this.fragment = fragment;
	}
	protected ArrayList listLocal(String... args) {
		ArrayList<FileEntry> files = new ArrayList<FileEntry>();
		// single quotes inside the path are closed, escaped and reopened for the shell
		String command = "ls -la '" + fragment.localPath.replace("'", "'\\''") + "'; echo \\n;";
		String result = MainActivity.adbShell.runCommand(command, true, 50);
		String[] lines = result.split("\n");

		// A ".." entry goes first for any path other than the root, so goUpLocal is only offered
		// where its trimming stays in bounds.
		if (!fragment.localPath.equals(File.separator))
			files.add(new DirectoryEntry("", "", "", "", "", "..",
					fragment.localPath));
		// Lines the parser rejects with null are skipped.
		if (lines.length > 0) {
			for (int i = 0; i < lines.length; i++) {
				FileEntry f = FileEntryParser.parse(
						lines[i], fragment.localPath);
				if (f != null)
					files.add(f);
			}
		}
		return files;
	}
	
	protected void showLocalList(ArrayList result) {
		fragment.localList.setAdapter(new FileListAdapter(fragment.getActivity(),
				android.R.layout.simple_list_item_1, result));
		// This is where a swipe refresh ends, since FileRefreshListener does not stop the spinner
		// itself.
		fragment.refreshLayout.setRefreshing(false);
	}
	
	@Override
	protected void onPreExecute() {
		fragment.refreshLayout.setRefreshing(true);
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// The cast relies on callers passing a String[] to execute; the array's content is not
		// used, since the path comes from the fragment.
		return listLocal((String[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		showLocalList((ArrayList) result);
	}
}
