/*
 * Switches the APK dialog to the destination picker by handing the same Dialog to showPushDialog,
 * which replaces its title and content.
 */
package com.calnotia.adbrc;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class PushApkClickListener implements OnClickListener{
	final FileBrowserFragment fragment;
	private final Dialog dialog;
	private final String path;
	
	PushApkClickListener(FileBrowserFragment fragment, Dialog dialog, String path) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.path = path;
	}

	@Override
	public void onClick(View v) {
		fragment.showPushDialog(dialog, path);
	}

}
