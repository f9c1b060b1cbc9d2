/*
 * Shows the text of a tapped logcat row in a short toast. The text is read from the row's
 * logcat_item_text view, not from the adapter data.
 */
package com.calnotia.adbrc;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;
import android.widget.Toast;

class LogcatItemClickListener implements OnItemClickListener{
	final LogcatFragment fragment;
	
	LogcatItemClickListener(LogcatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		TextView tv = (TextView) v.findViewById(R.id.logcat_item_text);
		Toast.makeText(fragment.getActivity(), ""+ tv.getText(), Toast.LENGTH_SHORT).show();
		
	}
}
