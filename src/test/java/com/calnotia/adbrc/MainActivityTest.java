package com.calnotia.adbrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The app starts with its four titled pages, its options menu and the ad. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static void showsFourTitledPages(MainActivity activity) throws InterruptedException {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        SectionsPagerAdapter adapter = (SectionsPagerAdapter) pager.getAdapter();
        String[] titles = {"DEVICES", "REMOTE FILES", "LOCAL FILES", "LOGCAT"};
        assertEquals(4, adapter.getCount());
        for (int i = 0; i < 4; i++) {
            StandIns.showPage(activity, i);
            assertEquals(titles[i], adapter.getPageTitle(i));
            assertNotNull(adapter.getItem(i).getView());
        }
    }

    @Test
    public void startsWithFourTitledPagesMenuAndAd() throws Exception {
        StandIns.start();
        MainActivity activity = StandIns.startApp();
        showsFourTitledPages(activity);
        assertNotNull(StandIns.optionsMenu(activity).findItem(R.id.menu_logcat_play_button));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals("Ad", shadowOf(ad).getTitle());
    }

    /** As on a new phone: the app's first `adb devices` makes adb's key and starts the server. */
    @Test
    public void startsWithNoAdbServerRunning() throws Exception {
        StandIns.start();
        StandIns.adb("kill-server");
        StandIns.delete(new File(System.getenv("ANDROID_DATA"), ".android"));
        showsFourTitledPages(StandIns.startApp());
    }

    /** Root refused: the shell ends at once, and the app starts with no devices listed. */
    @Test
    public void startsWithRootDenied() throws Exception {
        StandIns.start();
        File denied = new File(System.getenv("ANDROID_DATA"), "su-denied");
        denied.createNewFile();
        try {
            showsFourTitledPages(StandIns.startApp());
            assertEquals(0, MainActivity.remoteFilesFragment.deviceSpinner.getCount());
        } finally {
            denied.delete();
        }
    }
}
