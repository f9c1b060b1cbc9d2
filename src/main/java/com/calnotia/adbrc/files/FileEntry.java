package com.calnotia.adbrc.files;

/**
 * One row of an "ls -la" listing. path is the listed directory, with its trailing separator.
 */
public class FileEntry {
	
	private String permissions;
	private String user;
	private String group;
	private String date;
	private String time;
	private String name;
	private String path;
	
	public FileEntry(String permissions, String user, String group, String date, String time, String name,
			String path) {
		
		this.permissions = permissions;
		this.user = user;
		this.group = group;
		this.date = date;
		this.time = time;
		this.name = name;
		this.path = path;
	}
	
	public String getPermissions() {
		
		return permissions;
	}
	
	public String getDate() {
		
		return date;
	}
	
	public String getTime() {
		
		return time;
	}
	
	public String getName() {
		
		return name;
	}
	
	/**
	 * The entry's full path: the listed directory followed by the name.
	 */
	public String getPath() {
		
		return path + name;
	}
}
