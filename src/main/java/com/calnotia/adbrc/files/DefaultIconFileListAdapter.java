/*
 * Turns file entries into list rows that show the name, date, time and permissions, plus a size
 * with units for regular files. The icon depends on the entry type and, for a regular file, on the
 * last four characters of its name. Unlike FileListAdapter, this adapter gives an .apk the
 * platform's default app icon and loads nothing in the background.
 */
package com.calnotia.adbrc.files;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnotia.adbrc.R;

import java.util.List;

public class DefaultIconFileListAdapter extends ArrayAdapter {
	
	Context context;
	
	public DefaultIconFileListAdapter(Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
		
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		if(v == null) {
			LayoutInflater vi = LayoutInflater.from(getContext());
			v = vi.inflate(R.layout.file_list_item, null);
		}
		
		FileEntry s = (FileEntry)getItem(position);
		
		if(s != null) {
			
			TextView nameText = (TextView)v.findViewById(R.id.file_item_name);
			TextView dateText = (TextView)v.findViewById(R.id.file_item_date);
			TextView timeText = (TextView)v.findViewById(R.id.file_item_time);
			TextView permissionsText = (TextView)v.findViewById(R.id.file_item_permissions);
			TextView sizeText = (TextView)v.findViewById(R.id.file_item_size);
			ImageView iconView = (ImageView)v.findViewById(R.id.file_item_icon);
			
			// Cleared because convertView may be a recycled row, so a directory or link keeps no
			// size left from an earlier file.
			nameText.setText("");
			dateText.setText("");
			timeText.setText("");
			permissionsText.setText("");
			sizeText.setText("");
			
			nameText.setText(s.getName());
			dateText.setText(s.getDate());
			timeText.setText(s.getTime());
			permissionsText.setText(s.getPermissions());
			
			if(s instanceof RegularFileEntry) {
				
				// The size text from the listing must parse as a number, or parseFloat throws.
				float size = Float.parseFloat(((RegularFileEntry)s).getSize());
				String units = "Bytes";
				
				
				// Each step is a strict comparison, so 1536 becomes "1.50 KB" while exactly 1024
				// stays "1024.00 Bytes".
				if(size > (1024 * 1024 * 1024)) {
					
					size = size / (1024 * 1024 * 1024);
					units = "GB";
				}else if(size > (1024 * 1024)) {
					
					size = size / (1024 * 1024);
					units = "MB";
				}else if(size > 1024) {
					
					size = size / 1024;
					units = "KB";
				}
				
				// Formatted with the default locale, so the decimal separator follows the device
				// language.
				sizeText.setText(String.format("%.2f", size) + " " + units);
				
				// The generic icon is set first and stays for names of four characters or fewer.
				iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_perm_group_user_dictionary));	
				
				String name = s.getName();				
				
				// Only a name of five or more characters has its extension checked, and the match
				// is case-sensitive.
				if(name.length() > 4) {
					
					String extension = name.substring((name.length() - 4), name.length());					
					
					if(extension.equals(".apk")) {
						
						iconView.setImageDrawable(context.getResources().getDrawable(android.R.drawable.sym_def_app_icon));
					}else if(extension.equals(".jpg") || extension.equals(".png") || extension.equals(".gif") || extension.equals(".bmp")) {
						
						iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_perm_group_wallpapewr));
					}else{
						
						iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_perm_group_user_dictionary));
					}
				}
			}else if(s instanceof DirectoryEntry) {
				
				iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_menu_archive));
			}else if(s instanceof LinkEntry) {
				
				iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_menu_goto));
			}
		}
		
		return v;
	}
}
