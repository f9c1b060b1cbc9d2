/*
 * Resets the fragment's remote path to "/sdcard/" whenever the push dialog closes, so the next
 * dialog starts browsing there.
 */
package com.calnotia.adbrc;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class DismissListener implements OnDismissListener{
	final FileBrowserFragment fragment;

	DismissListener(FileBrowserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		fragment.remotePath = "/sdcard/";
		
	}
}
