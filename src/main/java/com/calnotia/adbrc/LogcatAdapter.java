/*
 * Renders each logcat text line as one list row and tints the row's background by the line's
 * priority prefix. Rows are reused through convertView, so getView resets the text and colour
 * before filling them in, and it casts each item of the wrapped list to String.
 */
package com.calnotia.adbrc;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class LogcatAdapter extends ArrayAdapter {
	
	/**
	 * Kept for resource lookups when a row colour is chosen.
	 */
	public Context context;
	
	public LogcatAdapter(Context context, int textViewResourceId,  List objects) {
		super(context, textViewResourceId, objects);
		
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		if(v == null) {
			LayoutInflater vi = LayoutInflater.from(getContext());
			v = vi.inflate(R.layout.logcat_line_list_item, null);			
		}
		
		String s = (String)getItem(position);
		
		// Cleared first because the view may be recycled, so a null or empty line, or one with no
		// known prefix, shows no old text or colour.
		TextView itemText = (TextView)v.findViewById(R.id.logcat_item_text);
		itemText.setText("");
		v.setBackgroundColor(Color.TRANSPARENT);
		
		if(s != null && !s.isEmpty()) {
			
			itemText.setText(s);
			
			// A line of dashes, which logcat prints as a buffer header, turns white. No priority
			// prefix starts with a dash, so none of the checks below overrides it.
			if(s.startsWith("---------")) {
				
				v.setBackgroundColor(context.getResources().getColor(android.R.color.white));
			}
			
			// With "-v tag", each line begins with its priority letter and a slash, so "W/Tag:
			// text" gets orange. A line with any other start stays transparent.
			if(s.startsWith("I/")) {
				
				v.setBackgroundColor(context.getResources().getColor(android.R.color.holo_green_light));
			}else if(s.startsWith("W/")) {
				
				v.setBackgroundColor(context.getResources().getColor(android.R.color.holo_orange_light));
			}else if(s.startsWith("D/")) {
				
				v.setBackgroundColor(context.getResources().getColor(android.R.color.holo_purple));
			}else if(s.startsWith("V/")) {
				
				v.setBackgroundColor(context.getResources().getColor(android.R.color.darker_gray));
			}else if(s.startsWith("E/")) {
				
				v.setBackgroundColor(context.getResources().getColor(android.R.color.holo_red_light));
			}else if(s.startsWith("F/")) {
				
				v.setBackgroundColor(context.getResources().getColor(android.R.color.holo_red_dark));
			}
		}
		
		return v;
	}
}
