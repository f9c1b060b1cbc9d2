/*
 * Loads the launcher icon of a local .apk off the UI thread and puts it into a list row's
 * ImageView. loadIcon runs in the background and keeps its context, view and path in fields, which
 * showIcon reads later on the UI thread. An AsyncTask runs only once, so each icon needs a new
 * instance.
 */
package com.calnotia.adbrc.files;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.ImageView;

import com.calnotia.adbrc.R;

final class ApkIconLoader extends AsyncTask {
	final FileListAdapter adapter;
	Context context;
	ImageView iconView; 
	String sourcePath;
	
	ApkIconLoader(FileListAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
	/**
	 * Expects a Context, the ImageView and the archive path, in that order. Returns null when the
	 * file cannot be read as a package.
	 */
	protected Drawable loadIcon(Object... params) {
		context = (Context)params[0];
		iconView = (ImageView)params[1];
		sourcePath = (String)params[2];
		Drawable icon = null;
		
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = packageManager.getPackageArchiveInfo(sourcePath, PackageManager.GET_ACTIVITIES);
		
		if(packageInfo != null) {
			
			ApplicationInfo appInfo = packageInfo.applicationInfo;
			
			// Pointing both source paths at the archive lets loadIcon read the icon from the file
			// itself.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				appInfo.sourceDir = sourcePath;
				appInfo.publicSourceDir = sourcePath;
			}
			
			icon = appInfo.loadIcon(context.getPackageManager());			
		}
		
		return icon;
	}
	
	protected void showIcon(Drawable icon) {
		
		// The row was recycled for another file while the icon loaded.
		if(!sourcePath.equals(iconView.getTag())) {
			return;
		}
		
		// Falls back to the generic file icon when the archive could not be read
		if(icon != null) {
			
			iconView.setImageDrawable(icon);
		}else{
			
			iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_perm_group_user_dictionary));
		}		
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		
		return loadIcon(params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		
		showIcon((Drawable)result);
	}
}
