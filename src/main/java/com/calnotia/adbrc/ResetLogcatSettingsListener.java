package com.calnotia.adbrc;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

/**
 * Click listener of the Logcat Settings dialog that resets the dialog's controls to their default values.
 */
class ResetLogcatSettingsListener implements View.OnClickListener {
	
	private final CheckBox mainCheckBox;
	private final CheckBox systemCheckBox;
	private final CheckBox radioCheckBox;
	private final CheckBox eventsCheckBox;
	private final Spinner levelSpinner;
	
	final LogcatFragment fragment;
	
	/**
	 * These defaults must match the fallbacks in LogcatTask: main and system on, radio and events
	 * off, level position 2.
	 */
	ResetLogcatSettingsListener(LogcatFragment fragment, CheckBox mainCheckBox, CheckBox systemCheckBox, CheckBox radioCheckBox, CheckBox eventsCheckBox, Spinner levelSpinner) {
		
		this.fragment = fragment;
		this.mainCheckBox = mainCheckBox;
		this.systemCheckBox = systemCheckBox;
		this.radioCheckBox = radioCheckBox;
		this.eventsCheckBox = eventsCheckBox;
		this.levelSpinner = levelSpinner;
	}
	
	/**
	 * Performs a reset of the settings to their initial value. The preferences will not be changed at this point to
	 * avoid that the new values are permanently saved.
	 */
	@Override
	public void onClick(View v) {
		
		mainCheckBox.setChecked(true);
		systemCheckBox.setChecked(true);
		radioCheckBox.setChecked(false);
		eventsCheckBox.setChecked(false);
		// The second argument animates the spinner to the new position.
		levelSpinner.setSelection(2, true);
	}
}
