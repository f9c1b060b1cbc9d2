/*
 * Streams the logcat output of an adb-connected device into the shared log list. runLogcat runs on
 * a background thread: it opens a root shell, clears the device log, starts logcat with the
 * buffers and minimum level from the activity preferences, and splits each chunk it reads into
 * lines. publishLines then runs on the UI thread, appends those lines to LogcatFragment.logLines
 * and refreshes the list. Reading goes on until the task is cancelled or the stream ends, and
 * afterwards onLogcatFinished ends the shell and adds any lines still held.
 */
package com.calnotia.adbrc;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class LogcatTask extends AsyncTask {
	
	final LogcatFragment fragment;
	/**
	 * Most bytes taken from the process output in one read.
	 */
	int bufferSize = 1024;
	Process process;
	
	/**
	 * Lines parsed on the background thread but not yet published; the list is cleared after each
	 * publish.
	 */
	ArrayList lines = new ArrayList();
	
	public LogcatTask(LogcatFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	protected String runLogcat(String... params) {
		
		// The first parameter is the adb serial of the device, passed through -s to each adb
		// command.
		String serial = params[0];
		
		try {
			
			// The commands run as root through a shell that is fed over its stdin, so the device
			// must provide su.
			ProcessBuilder processBuilder = new ProcessBuilder("su", "-c", "system/bin/sh");
			
			// Error output is merged into the stream read below, so adb messages also show up as
			// log lines.
			processBuilder.redirectErrorStream(true);
			process = processBuilder.start();
			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			
			os.writeBytes("HOME=$ANDROID_DATA;\n");
			// Clears the device's log first, so only entries written from now on are shown.
			os.writeBytes("adb -s " + serial + " logcat -c\n");
			
			SharedPreferences prefs = fragment.getActivity().getPreferences(Activity.MODE_PRIVATE);
			
			// These keys and defaults match SaveLogcatSettingsListener. The level is an index into
			// logcat_log_level_entry_values, with 2 as the default.
			int logLevelSelection = prefs.getInt("pref_logcat_log_level", 2);
			boolean logMain = prefs.getBoolean("pref_logcat_buffers_main", true);
			boolean logSystem = prefs.getBoolean("pref_logcat_buffers_system", true);
			boolean logRadio = prefs.getBoolean("pref_logcat_buffers_radio", false);
			boolean logEvents = prefs.getBoolean("pref_logcat_buffers_events", false);
			
			// Each chosen buffer adds a "-b" option, so the defaults give " -b main -b system".
			// With none chosen, no -b is passed and logcat uses its own default buffers.
			String logBuffer = "";
			if(logMain) {				
				logBuffer = logBuffer + " -b main";
			}
			if(logSystem) {				
				logBuffer = logBuffer + " -b system";				
			}
			if(logRadio) {				
				logBuffer = logBuffer + " -b radio";
			}
			if(logEvents) {				
				logBuffer = logBuffer + " -b events";
			}
			
			String[] logLevels = fragment.getResources().getStringArray(R.array.logcat_log_level_entry_values);
			
			// "*:" followed by the level sets that minimum priority for every tag.
			String command = "adb -s " + serial + " logcat -v tag" + logBuffer + " *:" + logLevels[logLevelSelection] + "\n";
			
			Log.e(LogcatFragment.TAG, command);
			os.writeBytes(command);
			os.flush();
			
			InputStream is = process.getInputStream();
			
			byte[] buffer = new byte[bufferSize];
			
			// The first chunk's lines are held in lines and published together with the second
			// chunk.
			boolean firstChunk = true;
			while(!isCancelled()) {
				int read = is.read(buffer);
				// End of stream: logcat or the shell has ended.
				if(read < 0) {
					break;
				}
				String s = new String(buffer, 0, read);
				
				if(firstChunk) {
					firstChunk = false;
					
					String[] logLines = s.split("\n");
					
					for(int i = 0; i < logLines.length; i++) {
						
						lines.add(logLines[i]);
					}
				}else {
					
					String[] logLines = s.split("\n");
					for(int i = 0; i < logLines.length; i++) {
						
						lines.add(logLines[i]);
					}
					
					// Hands this chunk's lines to onProgressUpdate, which calls publishLines on
					// the UI thread.
					this.publishProgress(lines.toArray(new String[1]));
					lines.clear();
				}				
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Runs on the UI thread, so it may touch the shared list and the ListView. The ListView's
	 * adapter must be a LogcatAdapter.
	 */
	protected void publishLines(String... lines) {
		
		for(int i = 0; i < lines.length; i++) {
			LogcatFragment.logLines.add(lines[i]);			
		}
		
		((LogcatAdapter)fragment.logcatList.getAdapter()).notifyDataSetChanged();
		
		if(fragment.autoScroll) {
			
			// Scrolls to the last row so that new lines stay visible.
			fragment.logcatList.smoothScrollToPosition((LogcatFragment.logLines.size() - 1));
		}		
	}
	
	/**
	 * AsyncTask calls onPostExecute only when the task was not cancelled. process stays null when
	 * the root shell could not be started.
	 */
	protected void onLogcatFinished(String result) {
		if(process != null) {
			process.destroy();
			// destroy does not wait for the process to end, so its exit value is waited for.
			try {
				Log.e(LogcatFragment.TAG, "Exit value: " + process.waitFor());
			}catch(InterruptedException e) {
				e.printStackTrace();
			}
		}
		Toast.makeText(fragment.getActivity(), "Logcat finished", Toast.LENGTH_SHORT).show();
		
		// Adds lines that were held but never published, such as a first chunk when no second
		// chunk arrived.
		LogcatFragment.logLines.addAll(lines);
		((LogcatAdapter)fragment.logcatList.getAdapter()).notifyDataSetChanged();
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// execute must be given String arguments so that the varargs array can be cast to
		// String[].
		return runLogcat((String[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		onLogcatFinished((String)result);
	}
	
	@Override
	protected void onProgressUpdate(Object... values) {
		
		publishLines((String[])values);
	}
}
