/*
 * A FileEntry for a regular file that adds its size, kept as the listing's text, which the list
 * adapters parse for display.
 */
package com.calnotia.adbrc.files;

public class RegularFileEntry extends FileEntry {
	
	private String size;
	
	public RegularFileEntry(String permissions, String user, String group, String date, String time, String name,
			String size, String path) {
		
		super(permissions, user, group, date, time, name, path);
		
		this.size = size;
	}
	
	public String getSize() {
		
		return size;
	}
}
