/*
 * Marks a listing row as a directory and passes every field unchanged to FileEntry.
 */
package com.calnotia.adbrc.files;

public class DirectoryEntry extends FileEntry {
	
	public DirectoryEntry(String permissions, String user, String group, String date, String time, String name,
			String path) {
		
		super(permissions, user, group, date, time, name, path);
	}
}
