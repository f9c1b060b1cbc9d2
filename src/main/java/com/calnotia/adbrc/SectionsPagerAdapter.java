package com.calnotia.adbrc;

import android.support.v4.app.Fragment;

import java.util.Locale;

/**
 * A pager adapter that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	
	final  MainActivity activity;
	
	public SectionsPagerAdapter(MainActivity activity, android.support.v4.app.FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}
	
	@Override
	public Fragment getItem(int position) {
		// Returns the fragment shown on the given page.
		
		Fragment fragment = null;
		
		// Returns the shared static fragments, so each page always gets the same instance.
		// Positions outside 0–3 give null.
		switch(position) {
		case 0:				
			fragment = MainActivity.devicesFragment;
			break;
		case 1:
			fragment = MainActivity.remoteFilesFragment;
			break;
		case 2:
			fragment = MainActivity.fileBrowserFragment;
			break;
		case 3:
			fragment = MainActivity.logcatFragment;
			break;
		}
		
		return fragment;
	}
	
	/**
	 * Must equal the number of cases in getItem() and getPageTitle(). Any extra position would get null from both.
	 */
	@Override
	public int getCount() {
		// Show 4 total pages.
		return 4;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are upper-cased using the device's default locale.
		Locale l = Locale.getDefault();
		switch (position) {
		case 0:
			return activity.getString(R.string.title_section1).toUpperCase(l);
		case 1:
			return activity.getString(R.string.title_section2).toUpperCase(l);
		case 2:
			return activity.getString(R.string.title_section3).toUpperCase(l);
		case 3:
			return activity.getString(R.string.title_section4).toUpperCase(l);
		}
		return null;
	}
}
