/*
 * Runs the Logcat page against log buffer files under StandIns.DEVICE/dev/log. log() appends one
 * entry to a buffer file, play() starts streaming from the options menu, and pause() stops it and
 * waits for the task to end. The tests check that pause, clear and save refuse at the wrong time
 * and that the default filters are the main and system buffers at level I. They also check that a
 * saved log holds exactly the shown lines and that filters saved in the dialog change what is
 * streamed. logLines is static, so it is emptied before each test, and an @After hook pauses any
 * stream still running.
 */
package com.calnotia.adbrc;

import static com.calnotia.adbrc.StandIns.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

/** The Logcat page streams a device's log, clears and saves it, and filters it. */
@RunWith(RobolectricTestRunner.class)
public class LogcatTest {
    /**
     * Each file under this folder is named after a buffer (main, system, radio, events), and log()
     * appends to it.
     */
    final File logs = new File(StandIns.DEVICE, "dev/log");
    MainActivity activity;
    LogcatFragment fragment;
    Menu menu;

    @Before
    public void startOnLogcat() throws Exception {
        StandIns.start();
        logs.mkdirs();
        // logLines outlives each test, so lines from an earlier test are removed before the app
        // starts.
        LogcatFragment.logLines.clear();
        activity = StandIns.startApp();
        StandIns.showPage(activity, 3);
        fragment = MainActivity.logcatFragment;
        menu = StandIns.optionsMenu(activity);
    }

    void click(int item) {
        // Goes through onMenuItemSelected with the options panel feature, the same path a real
        // menu pick takes.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(item));
    }

    void log(String buffer, String entry) {
        // Opened in append mode, so entries build up in the buffer file rather than replacing it.
        try (FileWriter writer = new FileWriter(new File(logs, buffer), true)) {
            writer.write(entry + "\n");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Plays and, once logcat -c has emptied the buffers, logs the first entry, which the task
     * holds back as its first chunk, then the rest. The device logs nothing else.
     */
    void play(String... bufferEntries) throws Exception {
        // The events buffer is not selected by default, so this line is never streamed. Its length
        // falling to 0 is the sign to wait for.
        log("events", "V/Before: play");
        click(R.id.menu_logcat_play_button);
        waitUntil(() -> new File(logs, "events").length() == 0);
        log(bufferEntries[0], bufferEntries[1]);
        // Waiting here makes sure the first entry has arrived before the others are written.
        // Arguments come in buffer, entry pairs, hence the step of 2.
        waitUntil(() -> !LogcatFragment.logcatTask.lines.isEmpty());
        for (int i = 2; i < bufferEntries.length; i += 2) log(bufferEntries[i], bufferEntries[i + 1]);
    }

    /** Pauses: the stream's task ends at once, with nothing more logged. */
    void pause() throws Exception {
        // Captured before the click, so the wait follows this stream even if logcatTask is later
        // replaced.
        LogcatTask stream = LogcatFragment.logcatTask;
        click(R.id.menu_logcat_pause_button);
        waitUntil(() -> stream.getStatus() == AsyncTask.Status.FINISHED);
    }

    /** A stream a failed test left running would hold up every later task. */
    @After
    public void stopTheStream() {
        // Only a RUNNING task is paused, since pausing with nothing running just toasts "Logcat is
        // not started!".
        if (LogcatFragment.logcatTask.getStatus() == AsyncTask.Status.RUNNING) click(R.id.menu_logcat_pause_button);
    }

    @Test
    public void streamsTheDevicesLogUntilPaused() throws Exception {
        // Pause before any play is refused with a toast.
        click(R.id.menu_logcat_pause_button);
        assertEquals("Logcat is not started!", ShadowToast.getTextOfLatestToast());
        // With the defaults, E/Main and W/System pass, D/Debug is below I, and radio is not a
        // selected buffer.
        play("main", "E/Main: shown", "main", "D/Debug: hidden", "system", "W/System: shown", "radio", "E/Radio: hidden");
        waitUntil(() -> LogcatFragment.logLines.contains("W/System: shown") && LogcatFragment.logLines.contains("E/Main: shown"));
        // A line written while the stream runs shows up live.
        log("system", "E/System: crash");
        waitUntil(() -> LogcatFragment.logLines.contains("E/System: crash"));
        assertFalse(LogcatFragment.logLines.contains("D/Debug: hidden"));
        assertFalse(LogcatFragment.logLines.contains("E/Radio: hidden"));
        // Tapping a row toasts that row's text.
        StandIns.tap(fragment.logcatList, LogcatFragment.logLines.indexOf("E/Main: shown"));
        assertEquals("E/Main: shown", ShadowToast.getTextOfLatestToast());
        // The scroll item toggles both autoScroll and the menu check mark, and two clicks restore
        // both.
        click(R.id.menu_logcat_scroll);
        assertFalse(fragment.autoScroll || menu.findItem(R.id.menu_logcat_scroll).isChecked());
        click(R.id.menu_logcat_scroll);
        assertTrue(fragment.autoScroll && menu.findItem(R.id.menu_logcat_scroll).isChecked());
        pause();

        StandIns.adb("disconnect");
        // After the disconnect, refreshing the spinner leaves no device, so play toasts that no
        // device is ready.
        fragment.getView().findViewById(R.id.refresh_spinner_button).performClick();
        assertEquals(0, fragment.deviceSpinner.getCount());
        click(R.id.menu_logcat_play_button);
        assertEquals("Device is not ready to start!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearsAndSavesOnlyWhenStopped() throws Exception {
        play("main", "W/Saved: line", "main", "I/Saved: line");
        waitUntil(() -> LogcatFragment.logLines.contains("I/Saved: line"));
        // Clearing is refused while the stream runs, so the lines are still there for the save
        // below.
        click(R.id.menu_logcat_clear);
        assertEquals("Stop logcat before trying to clear it!", ShadowToast.getTextOfLatestToast());
        pause();
        // The expected file is every shown line followed by "\n", for example "a\nb\n" for two
        // lines.
        String text = String.join("\n", LogcatFragment.logLines) + "\n";
        // The first save for a serial uses number 0.
        File saved = new File(Environment.getExternalStorageDirectory(), StandIns.serial + "_logcat_0.log");
        click(R.id.menu_logcat_save);
        waitUntil(() -> ShadowToast.getTextOfLatestToast().equals("Log saved to " + saved.getAbsolutePath()));
        assertEquals(text, new String(Files.readAllBytes(saved.toPath())));
        // Once stopped, clearing empties the visible list.
        click(R.id.menu_logcat_clear);
        assertEquals(0, fragment.logcatList.getCount());
    }

    @Test
    public void filtersAreSavedRestoredAndUsed() throws Exception {
        click(R.id.menu_logcat_filters);
        Dialog dialog = ShadowDialog.getLatestDialog();
        CheckBox main = (CheckBox) dialog.findViewById(R.id.logcat_filters_cb_buffer_main);
        CheckBox system = (CheckBox) dialog.findViewById(R.id.logcat_filters_cb_buffer_system);
        CheckBox radio = (CheckBox) dialog.findViewById(R.id.logcat_filters_cb_buffer_radio);
        CheckBox events = (CheckBox) dialog.findViewById(R.id.logcat_filters_cb_buffer_events);
        Spinner level = (Spinner) dialog.findViewById(R.id.logcat_filters_spinner_log_level);
        // Defaults are main and system checked, radio and events unchecked, and level "I", which
        // is spinner position 2 as the restore check shows.
        assertTrue(main.isChecked() && system.isChecked() && !radio.isChecked() && !events.isChecked());
        assertEquals("I", level.getSelectedItem());

        main.setChecked(false);
        radio.setChecked(true);
        level.setSelection(3);
        // The main looper runs for 100 ms so the spinner's new selection is processed before
        // restore is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        dialog.findViewById(R.id.logcat_filters_button_restore).performClick();
        // Restore puts the dialog back to the defaults and writes no preferences.
        assertTrue(main.isChecked() && !radio.isChecked() && level.getSelectedItemPosition() == 2);
        SharedPreferences prefs = activity.getPreferences(Activity.MODE_PRIVATE);
        assertTrue(prefs.getAll().isEmpty());

        main.setChecked(false);
        radio.setChecked(true);
        level.setSelection(3);
        // Save stores the choices and closes the dialog. The level is kept as its position, 3
        // here, and the 2 passed to getInt applies only when the key is absent.
        dialog.findViewById(R.id.logcat_filters_button_save).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(3, prefs.getInt("pref_logcat_log_level", 2));

        // With level position 3, W/Radio stays and I/Radio drops. Main is unchecked, so E/Main
        // drops, and system is still checked, so E/System stays.
        play("radio", "W/Radio: high", "radio", "I/Radio: low", "main", "E/Main: unselected", "system", "E/System: selected");
        waitUntil(() -> LogcatFragment.logLines.contains("W/Radio: high") && LogcatFragment.logLines.contains("E/System: selected"));
        assertFalse(LogcatFragment.logLines.contains("I/Radio: low"));
        assertFalse(LogcatFragment.logLines.contains("E/Main: unselected"));
        pause();
    }
}
