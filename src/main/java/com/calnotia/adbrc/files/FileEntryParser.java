/*
 * Turns one line of a directory listing into a FileEntry. The first character of the first token
 * picks the kind: "-" is a regular file, "d" a directory and "l" a link. The line is split at
 * spaces, empty tokens are dropped, and the rest are read as permissions, user, group, a size for
 * files only, date, time and name. A line that fits none of these kinds, or has too few tokens,
 * gives null, so callers must handle that.
 */
package com.calnotia.adbrc.files;

import android.util.Log;

import java.util.ArrayList;

public class FileEntryParser {
	
	public static FileEntry parse(String line, String rootPath) {
		
		FileEntry entry = null;
		
		if(line.contains("device offline")) {
			
			// The error text becomes the entry's name and "error" fills the other fields, so it
			// shows up as a row.
			entry = new FileEntry("error", "error", "error", "error", "error", "Device not authenticated!", rootPath);
		}else{
			if(line.contains("opendir failed, Permission denied")) {
				
				Log.e("FileUtils", "Permission denied!");
				
				// Parsing goes on below, but this entry is returned unless one of the branches
				// replaces it.
				entry = new FileEntry("", "", "", "", "", "Permission denied!", rootPath);
			}
			
			String[] tokens = line.split(" ");
			
			
			if(tokens[0].startsWith("-")) {
				
				ArrayList params = new ArrayList();
				
				// Runs of spaces give empty tokens, which are dropped here.
				for(int i = 0; i < tokens.length; i++) {
					
					if(!tokens[i].equals("") && !tokens[i].contains(" ")) {
						params.add(tokens[i]);
					}
				}
				
				if(params.size() >= 7) {					
					String permissions, user, group, size, date, time, name;
					
					permissions = (String)params.get(0);
					user = (String)params.get(1);
					group = (String)params.get(2);
					size = (String)params.get(3);
					date = (String)params.get(4);
					time = (String)params.get(5);
					name = (String)params.get(6);
					
					// A name with spaces spans several tokens and is joined again with single
					// spaces, so "my" and "file.txt" give "my file.txt".
					if(params.size() > 7) {
						
						for(int i = 7; i < params.size(); i++) {
							
							name = name + " " + (String)params.get(i);
						}
						
					}
					
					// Carriage returns are stripped from the name, because a shell line ending can
					// leave one on the last token.
					entry = new RegularFileEntry(permissions, user, group, date, time, name.replace("\r", ""), size, rootPath);					
				}
			}else if(tokens[0].startsWith("d")) {
				
				ArrayList params = new ArrayList();
				
				for(int i = 0; i < tokens.length; i++) {
					
					if(!tokens[i].equals("") && !tokens[i].contains(" ")) {
						params.add(tokens[i]);
					}
				}
				
				if(params.size() >= 6) {
					
					String permissions, user, group, date, time, name;
					
					permissions = (String)params.get(0);
					user = (String)params.get(1);
					group = (String)params.get(2);
					date = (String)params.get(3);
					time = (String)params.get(4);
					name = (String)params.get(5);
					
					if(params.size() > 6) {
						
						for(int i = 6; i < params.size(); i++) {
							
							name = name + " " + (String)params.get(i);
						}
					}
					
					entry = new DirectoryEntry(permissions, user, group, date, time, name.replace("\r", ""), rootPath);
				}				
			}else if(tokens[0].startsWith("l")) {
				
				ArrayList params = new ArrayList();
				
				for(int i = 0; i < tokens.length; i++) {
					
					if(!tokens[i].equals("") && !tokens[i].contains(" ")) {
						params.add(tokens[i]);
					}
				}
				
				if(params.size() >= 6) {
					
					String permissions, user, group, date, time, name, linkTarget;
					
					permissions = (String)params.get(0);
					user = (String)params.get(1);
					group = (String)params.get(2);
					date = (String)params.get(3);
					time = (String)params.get(4);
					name = (String)params.get(5);
					// When the name is one word, token 6 is "->" and token 7 is the target.
					linkTarget = (String)params.get(7);
					
					
					// With more tokens, the name goes on from index 6 up to the first "->", and the
					// target becomes the token after it.
					if(params.size() > 8)	{
						
						for(int i = 6; i < params.size(); i++) {
							
							if(((String)params.get(i)).equals("->")) {
								
								linkTarget = (String)params.get((i + 1));
								break;
							}

							name = name + " " + (String)params.get(i);
						}
					}
					
					entry = new LinkEntry(permissions, user, group, date, time, name.replace("\r", ""), linkTarget.replace("\r", ""), rootPath);
				}
			}
		}
		return entry;
	}
}
