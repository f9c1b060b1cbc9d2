package com.calnotia.adbrc;

import static com.calnotia.adbrc.StandIns.row;
import static com.calnotia.adbrc.StandIns.tap;
import static com.calnotia.adbrc.StandIns.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The Remote files page browses a device and pulls a file into the phone. */
@RunWith(RobolectricTestRunner.class)
public class RemoteFilesTest {
    /**
     * The device serves this folder as /sdcard/, the path the setup gives remotePath.
     */
    final File sdcard = new File(StandIns.DEVICE, "sdcard");
    RemoteFilesFragment fragment;
    ListView list;

    @Before
    public void giveTheDeviceFiles() throws Exception {
        StandIns.start();
        new File(sdcard, "Download").mkdirs();
        Files.write(new File(sdcard, "Download/a.bin").toPath(), new byte[] {1, 2, 3});
        Files.write(new File(sdcard, "notes.txt").toPath(), "device notes".getBytes());
        Files.write(new File(sdcard, "my file.txt").toPath(), "x".getBytes());
        // The device storage is only wiped once per run, so a link left by an earlier test would
        // make createSymbolicLink throw.
        Files.deleteIfExists(new File(sdcard, "dl").toPath());
        // The relative target resolves inside sdcard, and the app keeps the link's own name, so
        // the path becomes /sdcard/dl/.
        Files.createSymbolicLink(new File(sdcard, "dl").toPath(), Paths.get("Download"));
        File hidden = new File(sdcard, "private");
        hidden.mkdirs();
        new File(hidden, "secret.txt").createNewFile();
        // Without read and execute for anyone, the shell user can't list this folder, which the su
        // test depends on.
        hidden.setReadable(false, false);
        hidden.setExecutable(false, false);
        // These folders go in the phone's own storage, which the pull dialog browses.
        new File(StandIns.SDCARD, "Pictures/Old").mkdirs();
        new File(StandIns.SDCARD, "Music").mkdirs();
        // Both statics are reset here, so each test begins at /sdcard/ without su.
        RemoteFilesFragment.remotePath = "/sdcard/";
        RemoteFilesFragment.useSu = false;
    }

    void startOnRemoteFiles() throws InterruptedException {
        StandIns.startApp();
        fragment = MainActivity.remoteFilesFragment;
        list = fragment.remoteFilesList;
        waitUntil(() -> row(list, "notes.txt") >= 0);
    }

    @Test
    public void browsesDescendsGoesUpAndRefreshes() throws Exception {
        startOnRemoteFiles();
        // The ".." row shows up even at /sdcard/.
        for (String name : new String[] {"..", "Download", "dl", "my file.txt", "notes.txt", "private"})
            assertTrue(name, row(list, name) >= 0);
        tap(list, "Download");
        waitUntil(() -> row(list, "a.bin") >= 0);
        assertEquals("/sdcard/Download/", fragment.remotePathView.getText().toString());
        tap(list, "..");
        waitUntil(() -> row(list, "notes.txt") >= 0);
        tap(list, "dl");
        waitUntil(() -> row(list, "a.bin") >= 0);
        assertEquals("/sdcard/dl/", RemoteFilesFragment.remotePath);

        // The file is made after the listing, so only the refresh can bring it in.
        new File(sdcard, "Download/b.bin").createNewFile();
        StandIns.swipe(fragment.swipeRefresh);
        waitUntil(() -> row(list, "b.bin") >= 0);
    }

    @Test
    public void refreshButtonFindsANewDeviceAndListsIt() throws Exception {
        // After disconnecting, the app starts with no devices in the spinner.
        StandIns.adb("disconnect");
        StandIns.startApp();
        fragment = MainActivity.remoteFilesFragment;
        assertEquals(0, fragment.deviceSpinner.getCount());
        StandIns.adb("connect", StandIns.serial);
        fragment.getView().findViewById(R.id.refresh_spinner_button).performClick();
        // The spinner is asserted right after the click, with no wait.
        assertEquals(StandIns.serial + " ONLINE", fragment.deviceSpinner.getSelectedItem().toString());
        waitUntil(() -> row(fragment.remoteFilesList, "notes.txt") >= 0);
    }

    @Test
    public void useSuListsWhatTheShellUserMayNotRead() throws Exception {
        startOnRemoteFiles();
        tap(list, "private");
        waitUntil(() -> row(list, "Permission denied!") >= 0);
        // The change only takes effect on the next listing, so ".." reloads /sdcard/ before
        // private is opened again.
        RemoteFilesFragment.useSu = true;
        tap(list, "..");
        waitUntil(() -> row(list, "private") >= 0);
        tap(list, "private");
        waitUntil(() -> row(list, "secret.txt") >= 0);
    }

    @Test
    public void pullsAFileIntoAPickedPhoneDirectory() throws Exception {
        startOnRemoteFiles();
        tap(list, "notes.txt");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView local = (ListView) dialog.findViewById(R.id.local_files_list);
        waitUntil(() -> row(local, "Pictures") >= 0);
        assertEquals(-1, row(local, "notes.txt"));
        tap(local, "Pictures");
        waitUntil(() -> row(local, "Old") >= 0);
        // Going up and back in the dialog checks that it navigates on its own.
        tap(local, "..");
        waitUntil(() -> row(local, "Music") >= 0);
        tap(local, "Pictures");
        waitUntil(() -> row(local, "Old") >= 0);
        // The pull goes into the folder the dialog shows, Pictures, and then reports through two
        // toasts.
        dialog.findViewById(R.id.select_directory_button).performClick();
        assertTrue(ShadowToast.showedToast("Pull started!"));
        waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Pull result:"));
        assertArrayEquals("device notes".getBytes(),
                Files.readAllBytes(new File(StandIns.SDCARD, "Pictures/notes.txt").toPath()));
    }
}
