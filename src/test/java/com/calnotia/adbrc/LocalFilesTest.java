/*
 * Builds a phone tree under StandIns.SDCARD and a device sdcard tree. The phone tree holds
 * Pictures, Music, Pictures/photo.png, notes.txt, app.apk and a link pics pointing to Pictures.
 * The device tree holds Download and report.txt. Setup then starts the app on page 1 and waits for
 * the first local listing. The tests browse and refresh the phone list and push a file into a
 * device directory picked in a dialog. They also install an APK or push it, and check that nothing
 * is pushed or installed once no device is listed. Listings and transfers end later than the
 * clicks that start them, so most steps poll with waitUntil.
 */
package com.calnotia.adbrc;

import static com.calnotia.adbrc.StandIns.row;
import static com.calnotia.adbrc.StandIns.tap;
import static com.calnotia.adbrc.StandIns.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;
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

/** The Local files page browses the phone, pushes a file, installs an APK. */
@RunWith(RobolectricTestRunner.class)
public class LocalFilesTest {
    /**
     * phone is the local folder the fragment lists. device is the sdcard folder inside
     * StandIns.DEVICE, where pushed files are read back from.
     */
    final File phone = StandIns.SDCARD;
    final File device = new File(StandIns.DEVICE, "sdcard");
    FileBrowserFragment fragment;
    ListView list;

    @Before
    public void startOnLocalFiles() throws Exception {
        StandIns.start();
        new File(phone, "Pictures").mkdirs();
        new File(phone, "Music").mkdirs();
        Files.write(new File(phone, "Pictures/photo.png").toPath(), new byte[] {9});
        Files.write(new File(phone, "notes.txt").toPath(), "phone notes".getBytes());
        // REPLACE_EXISTING lets setup run again over a copy left by an earlier test.
        Files.copy(Paths.get("target/aapt/resources.ap_"), new File(phone, "app.apk").toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Files.createSymbolicLink throws if the link already exists, so a link from an earlier
        // run is removed first.
        Files.deleteIfExists(new File(phone, "pics").toPath());
        // The target is relative, so pics resolves to the Pictures folder beside it.
        Files.createSymbolicLink(new File(phone, "pics").toPath(), Paths.get("Pictures"));
        new File(device, "Download").mkdirs();
        new File(device, "report.txt").createNewFile();
        MainActivity activity = StandIns.startApp();
        StandIns.showPage(activity, 1);
        fragment = MainActivity.fileBrowserFragment;
        list = fragment.localList;
        // No test starts before the first listing has arrived.
        waitUntil(() -> row(list, "notes.txt") >= 0);
    }

    int icon(String name) {
        // Builds a fresh row for the named entry and returns the resource id its icon was created
        // from.
        ImageView icon = (ImageView) list.getAdapter().getView(row(list, name), null, list).findViewById(R.id.file_item_icon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void browsesThePhoneWithIconsByType() throws Exception {
        // ".." is listed because the phone folder is not "/", and pics is listed next to the real
        // folders.
        for (String name : new String[] {"..", "Music", "Pictures", "app.apk", "notes.txt", "pics"})
            assertTrue(name, row(list, name) >= 0);
        assertEquals(R.drawable.ic_menu_archive, icon("Music"));
        // pics is a link, so it gets the link icon rather than the folder icon.
        assertEquals(R.drawable.ic_menu_goto, icon("pics"));
        assertEquals(R.drawable.ic_perm_group_user_dictionary, icon("notes.txt"));
        ImageView apkIcon = (ImageView) list.getAdapter().getView(row(list, "app.apk"), null, list).findViewById(R.id.file_item_icon);
        // Unlike the other icons, the .apk icon is polled rather than read once, because the test
        // only expects sym_def_app_icon to show up eventually.
        waitUntil(() -> shadowOf(apkIcon.getDrawable()).getCreatedFromResId() == android.R.drawable.sym_def_app_icon);

        // Tapping a folder lists its contents, and photo.png then gets the picture icon by its
        // ".png" ending.
        tap(list, "Pictures");
        waitUntil(() -> row(list, "photo.png") >= 0);
        assertEquals(R.drawable.ic_perm_group_wallpapewr, icon("photo.png"));
        // ".." returns to the phone folder, where app.apk is listed again.
        tap(list, "..");
        waitUntil(() -> row(list, "app.apk") >= 0);
        // The file is created after the listing, so it shows only once a swipe has refreshed the
        // list.
        new File(phone, "new.txt").createNewFile();
        StandIns.swipe(fragment.refreshLayout);
        waitUntil(() -> row(list, "new.txt") >= 0);
    }

    /** Picks the device's Download folder in the push dialog and pushes there. */
    void pushToDownload(Dialog dialog) throws InterruptedException {
        // The push dialog lists the device's sdcard. Only directories and links are kept there, so
        // Download appears and report.txt does not.
        ListView remote = (ListView) dialog.findViewById(R.id.remote_files_list);
        waitUntil(() -> row(remote, "Download") >= 0);
        assertEquals(-1, row(remote, "report.txt"));
        // Entering Download removes its own row from view, then ".." brings it back. This checks
        // moving down and up in the remote list before the final descent.
        tap(remote, "Download");
        waitUntil(() -> row(remote, "Download") < 0);
        tap(remote, "..");
        waitUntil(() -> row(remote, "Download") >= 0);
        tap(remote, "Download");
        waitUntil(() -> row(remote, "Download") < 0);
        // The select button pushes into the remote folder currently shown and toasts "Push
        // started!".
        dialog.findViewById(R.id.select_directory_button).performClick();
        assertTrue(ShadowToast.showedToast("Push started!"));
    }

    @Test
    public void pushesAFileIntoAPickedDeviceDirectory() throws Exception {
        tap(list, "notes.txt");
        Dialog dialog = ShadowDialog.getLatestDialog();
        pushToDownload(dialog);
        // A second push while the first is running is refused with a toast, and the first push
        // still completes.
        dialog.findViewById(R.id.select_directory_button).performClick();
        assertEquals("Wait for previous transfer to complete!", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Push result:"));
        // The pushed copy must hold the same bytes as the phone's notes.txt.
        assertArrayEquals("phone notes".getBytes(), Files.readAllBytes(new File(device, "Download/notes.txt").toPath()));
    }

    @Test
    public void installsAnApkOrPushesIt() throws Exception {
        tap(list, "app.apk");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Installing toasts a message that starts with "App install finished:" and ends with
        // "Success". The APK then appears under the device tree's data/app.
        dialog.findViewById(R.id.install_apk_button).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("App install finished:"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Success"));
        assertTrue(new File(StandIns.DEVICE, "data/app/app.apk").exists());

        tap(list, "app.apk");
        dialog = ShadowDialog.getLatestDialog();
        // Choosing push for an APK leads to the same directory dialog as any other file.
        dialog.findViewById(R.id.push_apk_button).performClick();
        pushToDownload(dialog);
        waitUntil(() -> new File(device, "Download/app.apk").exists());

        // With no adb server, adb's output comes in pieces, and the server it starts keeps its key in HOME.
        tap(list, "app.apk");
        // Stopping the server and deleting the .android folder under ANDROID_DATA makes the next
        // install run with no server and no key.
        StandIns.adb("kill-server");
        StandIns.delete(new File(System.getenv("ANDROID_DATA"), ".android"));
        ShadowDialog.getLatestDialog().findViewById(R.id.install_apk_button).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("App install finished:"));
        // The toast text is passed as the failure message, so a mismatch shows what was actually
        // toasted.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("not found"));
        // A new adbkey must be written under ANDROID_DATA.
        assertTrue(new File(System.getenv("ANDROID_DATA"), ".android/adbkey").exists());
    }

    @Test
    public void pushesAndInstallsNothingWithNoDeviceListed() throws Exception {
        // With adb disconnected no device is listed, so neither the push nor the install may
        // start.
        StandIns.adb("disconnect");
        tap(list, "notes.txt");
        ShadowDialog.getLatestDialog().findViewById(R.id.select_directory_button).performClick();
        tap(list, "app.apk");
        ShadowDialog.getLatestDialog().findViewById(R.id.install_apk_button).performClick();
        // Both start toasts are checked over the whole test, not just the latest one.
        assertFalse(ShadowToast.showedToast("Push started!") || ShadowToast.showedToast("Automatic install launched!"));
    }
}
