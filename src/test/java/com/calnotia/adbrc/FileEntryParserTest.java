/*
 * Feeds FileEntryParser.parse one listing line at a time and checks the results. It checks the
 * entry type picked by a leading '-', 'd' or 'l'. It checks the fields split out of the line,
 * names with spaces rebuilt, and link targets after "->" dropped from the name. It also checks
 * that adb error lines become message rows while other unusable lines give null.
 */
package com.calnotia.adbrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calnotia.adbrc.files.DirectoryEntry;
import com.calnotia.adbrc.files.FileEntry;
import com.calnotia.adbrc.files.FileEntryParser;
import com.calnotia.adbrc.files.LinkEntry;
import com.calnotia.adbrc.files.RegularFileEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** FileEntryParser's rules for toolbox `ls -la` lines and adb's error rows. */
@RunWith(RobolectricTestRunner.class)
public class FileEntryParserTest {

    @Test
    public void parsesFilesDirectoriesAndLinks() {
        // The trailing \r, as adb output carries, must not reach the name, which the
        // "/sdcard/notes.txt" path check below proves.
        FileEntry file = FileEntryParser.parse("-rw-rw---- root     sdcard_r     1234 2014-05-05 12:34 notes.txt\r", "/sdcard/");
        assertTrue(file instanceof RegularFileEntry);
        assertEquals("1234", ((RegularFileEntry) file).getSize());
        assertEquals("2014-05-05 12:34 -rw-rw----", file.getDate() + " " + file.getTime() + " " + file.getPermissions());
        assertEquals("/sdcard/notes.txt", file.getPath());

        // A directory line has no size column, so the parser must cope with one field fewer than a
        // file line.
        FileEntry dir = FileEntryParser.parse("drwxrwx--- root     sdcard_r          2014-05-05 12:34 Download", "/sdcard/");
        assertTrue(dir instanceof DirectoryEntry);
        assertEquals("Download", dir.getName());

        FileEntry link = FileEntryParser.parse("lrwxrwxrwx root     root              2014-05-05 12:34 sdcard -> /storage/emulated/legacy", "/");
        assertTrue(link instanceof LinkEntry);
        assertEquals("sdcard", link.getName());
        // A link name with a space keeps the space and loses " -> DCIM".
        assertEquals("my photos", FileEntryParser.parse("lrwxrwxrwx root     root              2014-05-05 12:34 my photos -> DCIM", "/sdcard/").getName());
    }

    @Test
    public void rejoinsANameWithSpaces() {
        // The name is rebuilt from split fields, so the two spaces in "my  holiday" come back as
        // one.
        FileEntry file = FileEntryParser.parse("-rw-rw---- root     sdcard_r        7 2014-05-05 12:34 my  holiday photo.jpg", "/sdcard/");
        assertEquals("my holiday photo.jpg", file.getName());
    }

    @Test
    public void turnsAdbErrorsIntoRowsAndDropsOtherLines() {
        // Error lines become rows whose name is the message to show: "error: device offline" gives
        // "Device not authenticated!" and an opendir failure gives "Permission denied!".
        assertEquals("Device not authenticated!", FileEntryParser.parse("error: device offline", "/sdcard/").getName());
        assertEquals("Permission denied!", FileEntryParser.parse("opendir failed, Permission denied", "/data/").getName());
        // A lone "n", which is what the listing commands' unquoted echo \n prints, gives null.
        assertNull(FileEntryParser.parse("n", "/sdcard/"));
        // A line with too few fields for a row gives null rather than a partial entry.
        assertNull(FileEntryParser.parse("-rw-rw---- root sdcard_r 2014-05-05", "/sdcard/"));
    }
}
