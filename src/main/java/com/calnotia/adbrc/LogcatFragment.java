/*
 * Shows a device's logcat output in a list and offers menu actions to start, stop, clear, save and
 * filter it. LogcatTask reads from the device chosen in the spinner. Each stop in this class both
 * cancels the task and destroys its process. logLines and logcatTask are static, so the lines and
 * the task reference are shared by every instance of the fragment. Clear and save are refused
 * while logcat runs, and clear is also refused while SaveLogTask runs.
 */
package com.calnotia.adbrc;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

public class LogcatFragment extends Fragment {

	ListView logcatList;
	/**
	 * The list behind LogcatAdapter. Because it is static, its lines stay when the view is created
	 * again.
	 */
	static ArrayList logLines = new ArrayList();
	static LogcatTask logcatTask;
	boolean autoScroll = true;
	Spinner deviceSpinner;
	private SaveLogTask saveTask;
	private Button refreshButton;
	final static String TAG = LogcatFragment.class.getSimpleName();

	/**
	 * The adapter wraps logLines directly, so emptying the list and notifying is enough to empty
	 * the view.
	 */
	private void clearLogs() {
		logLines.clear();
		((LogcatAdapter) logcatList.getAdapter()).notifyDataSetChanged();
	}

	private void initViews(View v) {
		// Both tasks start as unstarted placeholders, so the menu handlers can call getStatus
		// before anything has run.
		saveTask = new SaveLogTask(this);
		logcatList = (ListView) v.findViewById(R.id.logcat_list);
		logcatList.setOnItemClickListener(new LogcatItemClickListener(this));
		logcatList.setAdapter(new LogcatAdapter(getActivity(),
				android.R.layout.simple_list_item_1, logLines));
		refreshButton = (Button) v.findViewById(R.id.refresh_spinner_button);
		refreshButton.setOnClickListener(new RefreshClickListener(this));
		deviceSpinner = (Spinner) v.findViewById(R.id.deviceSpinner);
		loadDevices();
		logcatTask = new LogcatTask(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without this, onCreateOptionsMenu is not called and the logcat menu does not appear.
		setHasOptionsMenu(true);
		View v = inflater.inflate(R.layout.fragment_logcat, container, false);
		initViews(v);
		return v;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_logcat, menu);
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_logcat_play_button:
			AdbDevice device = (AdbDevice) deviceSpinner.getSelectedItem();
			// Starting needs a selected device in the ONLINE state. A running session is stopped
			// first, so a new play does not leave two readers going.
			if (device != null && device.getState() == DeviceState.ONLINE) {
				if (logcatTask.getStatus() == AsyncTask.Status.RUNNING) {
					logcatTask.cancel(true);
					// Stopping pairs the task cancel with destroying its process, just as pause
					// and onPause do.
					logcatTask.process.destroy();
				}
				logcatTask = (LogcatTask) new LogcatTask(this).execute(new String[] { device
						.getName() });
			} else {
				Toast.makeText(getActivity(),
						"Device is not ready to start!", Toast.LENGTH_LONG)
						.show();
			}
			break;
		case R.id.menu_logcat_pause_button:
			if (logcatTask.getStatus() == AsyncTask.Status.RUNNING) {
				logcatTask.cancel(true);
				logcatTask.process.destroy();
				// A cancelled task can still report RUNNING until its background work returns. A
				// fresh unstarted task replaces it, so a later clear or save sees a task that is
				// not running.
				logcatTask = new LogcatTask(this);
			} else
				Toast.makeText(getActivity(),
						"Logcat is not started!", Toast.LENGTH_LONG).show();
			break;
		case R.id.menu_logcat_clear:
			// Clearing is allowed only with logcat stopped and no save in progress, so the list is
			// not emptied while it is being filled or saved.
			if (logcatTask.getStatus() != AsyncTask.Status.RUNNING) {
				if (saveTask.getStatus() != AsyncTask.Status.RUNNING)
					clearLogs();
				else
					Toast.makeText(
							getActivity(),
							"Wait until logcat is saved before trying to clear it!",
							Toast.LENGTH_LONG).show();
			} else
				Toast.makeText(getActivity(),
						"Stop logcat before trying to clear it!",
						Toast.LENGTH_LONG).show();
			break;
		case R.id.menu_logcat_save:
			if (logcatTask.getStatus() != AsyncTask.Status.RUNNING) {
				if (saveTask.getStatus() != AsyncTask.Status.RUNNING)
					saveTask = (SaveLogTask) new SaveLogTask(this)
							.execute(new String[] { "" });
				else
					Toast.makeText(
							getActivity(),
							"Wait until logcat is saved and try again!",
							Toast.LENGTH_LONG).show();
			} else
				Toast.makeText(getActivity(),
						"Stop logcat before trying to save it!",
						Toast.LENGTH_LONG).show();
			break;
		case R.id.menu_logcat_filters:
			Dialog d = new Dialog(getActivity());
			d.setContentView(R.layout.dialog_logcat_filters);
			d.setTitle("Logcat filters");
			CheckBox bufferSystemCheck = (CheckBox) d
					.findViewById(R.id.logcat_filters_cb_buffer_system);
			CheckBox bufferRadioCheck = (CheckBox) d
					.findViewById(R.id.logcat_filters_cb_buffer_radio);
			CheckBox bufferEventsCheck = (CheckBox) d
					.findViewById(R.id.logcat_filters_cb_buffer_events);
			CheckBox bufferMainCheck = (CheckBox) d
					.findViewById(R.id.logcat_filters_cb_buffer_main);
			Spinner logLevelSpinner = (Spinner) d
					.findViewById(R.id.logcat_filters_spinner_log_level);
			// Preferences are stored per activity. Missing keys fall back to log level index 2,
			// main and system buffers on, and radio and events off.
			SharedPreferences sp = getActivity().getPreferences(
					Activity.MODE_PRIVATE);
			logLevelSpinner.setSelection(
					sp.getInt("pref_logcat_log_level", 2), false);
			bufferMainCheck.setChecked(sp.getBoolean(
					"pref_logcat_buffers_main", true));
			bufferSystemCheck.setChecked(sp.getBoolean(
					"pref_logcat_buffers_system", true));
			bufferRadioCheck.setChecked(sp.getBoolean(
					"pref_logcat_buffers_radio", false));
			bufferEventsCheck.setChecked(sp.getBoolean(
					"pref_logcat_buffers_events", false));
			Button restoreButton = (Button) d
					.findViewById(R.id.logcat_filters_button_restore);
			Button saveButton = (Button) d
					.findViewById(R.id.logcat_filters_button_save);
			
			saveButton.setOnClickListener(new SaveLogcatSettingsListener(this, bufferMainCheck, bufferSystemCheck, bufferRadioCheck, bufferEventsCheck, logLevelSpinner, d));
			restoreButton.setOnClickListener(new ResetLogcatSettingsListener(this, bufferMainCheck, bufferSystemCheck, bufferRadioCheck, bufferEventsCheck, logLevelSpinner));
			d.show();
			break;
		case R.id.menu_logcat_scroll:
			// Flips the checkmark and autoScroll together, so the menu state matches the flag.
			if (item.isChecked()) {
				item.setChecked(false);
				autoScroll = false;
			} else {
				item.setChecked(true);
				autoScroll = true;
			}
			break;
		default:
			// Unhandled items go to the superclass; every handled case falls through to return
			// true.
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen stops a running session. The task object is kept, and a later play
		// sees it is not usable and starts a new one.
		if (logcatTask.getStatus() == AsyncTask.Status.RUNNING) {
			logcatTask.cancel(true);
			logcatTask.process.destroy();
		}
	}

	@SuppressWarnings("unchecked")
	public void loadDevices() {
		ArrayList<AdbDevice> devices = MainActivity.adbShell.listDevices();
		deviceSpinner
				.setAdapter(new ArrayAdapter<AdbDevice>(getActivity(),
						R.layout.spinner_layout, devices));
	}
}
