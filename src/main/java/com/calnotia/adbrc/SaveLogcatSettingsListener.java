/*
 * Saves the Logcat Settings dialog's buffer checkboxes and log level into the activity's
 * preferences, where LogcatTask reads them the next time it starts logcat, and then closes the
 * dialog. The creator hands in the controls and the dialog, and this class only reads them on
 * click.
 */
package com.calnotia.adbrc;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

/**
 * Click listener of the Logcat Settings dialog that stores the chosen settings
 * in the preferences and closes the dialog.
 */
class SaveLogcatSettingsListener implements View.OnClickListener {
	
	private final CheckBox mainCheckBox;
	private final CheckBox systemCheckBox;
	private final CheckBox radioCheckBox;
	private final CheckBox eventsCheckBox;
	private final Spinner levelSpinner;
	private final Dialog dialog;
	
	final LogcatFragment fragment;
	
	SaveLogcatSettingsListener(LogcatFragment fragment, CheckBox mainCheckBox, CheckBox systemCheckBox, CheckBox radioCheckBox, CheckBox eventsCheckBox, Spinner levelSpinner, Dialog dialog) {
		
		this.fragment = fragment;
		this.mainCheckBox = mainCheckBox;
		this.systemCheckBox = systemCheckBox;
		this.radioCheckBox = radioCheckBox;
		this.eventsCheckBox = eventsCheckBox;
		this.levelSpinner = levelSpinner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		
		// These keys and this activity-level file must match the ones LogcatTask reads.
		SharedPreferences prefs = fragment.getActivity().getPreferences(Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean("pref_logcat_buffers_main", mainCheckBox.isChecked());
		editor.putBoolean("pref_logcat_buffers_system", systemCheckBox.isChecked());
		editor.putBoolean("pref_logcat_buffers_radio", radioCheckBox.isChecked());
		editor.putBoolean("pref_logcat_buffers_events", eventsCheckBox.isChecked());
		
		// The spinner position is stored as is. LogcatTask uses it as an index into
		// logcat_log_level_entry_values, so the spinner's entries must follow that array's order.
		editor.putInt("pref_logcat_log_level", levelSpinner.getSelectedItemPosition());
		
		// commit writes synchronously, so the values are stored before the dialog closes.
		editor.commit();
		
		dialog.dismiss();
	}
}
