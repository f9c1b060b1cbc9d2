package com.calnotia.adbrc;

import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

public class SaveLogTask extends AsyncTask {
	
	final LogcatFragment fragment;
	File savedFile;
	
	public SaveLogTask(LogcatFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	protected Boolean saveLog(String... params) {
		
		// Saves only when the logcat task is not running and a device names the file. Otherwise,
		// and when the file cannot be written, returns false and no toast is shown.
		if(LogcatFragment.logcatTask.getStatus() != AsyncTask.Status.RUNNING) {
			
			AdbDevice selectedDevice = (AdbDevice)fragment.deviceSpinner.getSelectedItem();
			if(selectedDevice == null) {
				return false;
			}
			
			// Picks the first unused name. With dev_logcat_0.log and dev_logcat_1.log present, it
			// writes dev_logcat_2.log.
			int suffix = 0;
			savedFile = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + selectedDevice.getName() +  "_logcat_" + suffix + ".log");
			while(savedFile.exists()) {
				
				suffix++;
				savedFile = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + selectedDevice.getName() +  "_logcat_" + suffix + ".log");
			}
			
			Iterator i = LogcatFragment.logLines.iterator();
			
			try{
				savedFile.createNewFile();
				FileWriter fw = new FileWriter(savedFile);
				try {
					while(i.hasNext()) {				
						// Entries carry no "\n" after the split in LogcatTask, so one is added here.
						fw.write((String)i.next() + "\n");
					}
				} finally {
					fw.close();
				}
			}catch(IOException e) {
				e.printStackTrace();
				return false;
			}
			
			return true;
		}
		
		return false;
	}
	
	protected void showSaveResult(Boolean logSaved) {
		
		// savedFile stays null when no save was attempted.
		if(logSaved && savedFile != null) {
			
			Toast.makeText(fragment.getActivity(), "Log saved to " + savedFile.getAbsolutePath(), Toast.LENGTH_LONG).show();			
		}
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		
		return saveLog((String[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		
		showSaveResult((Boolean)result);
	}
	
}
