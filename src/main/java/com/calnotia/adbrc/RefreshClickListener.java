/*
 * Reloads the device list into the logcat spinner when the refresh button is tapped.
 */
package com.calnotia.adbrc;

import android.view.View;
import android.view.View.OnClickListener;

class RefreshClickListener implements OnClickListener{

	final LogcatFragment fragment;
	
	RefreshClickListener(LogcatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadDevices();
		
	}
	
}
