/*
 * A FileEntry for a symbolic link that also stores the target FileEntryParser read after "->".
 */
package com.calnotia.adbrc.files;

public class LinkEntry extends FileEntry {
	
	private String linkTarget;
	
	public LinkEntry(String permissions, String user, String group, String date, String time, String name,
					String linkTarget, String path) {
		
		super(permissions, user, group, date, time, name, path);
		
		this.linkTarget = linkTarget;
	}
}
