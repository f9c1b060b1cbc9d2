/*
 * Tests two rules without starting the app. LogcatAdapter colours each row by its priority letter,
 * from V through F, and a line with no priority, such as the "beginning of main" marker, is white.
 * When a row is recycled, it keeps none of the old colour or text for lines that have no priority.
 * fragmentWith builds a LogcatFragment holding only a device spinner and a new static logcatTask,
 * which is all that SaveLogTask.saveLog is given here. saveLog picks the first file number not
 * already taken and returns false when it cannot save.
 */
package com.calnotia.adbrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

/** The rules the Logcat page rests on: colours by priority, and the save file's number. */
@RunWith(RobolectricTestRunner.class)
public class LogcatRulesTest {

    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void coloursRowsByPriority() {
        // Lines and colours are paired by index, so lines[i] must show colours[i].
        String[] lines = {"--------- beginning of main", "V/T: v", "D/T: d", "I/T: i", "W/T: w", "E/T: e", "F/T: f"};
        int[] colours = {android.R.color.white, android.R.color.darker_gray, android.R.color.holo_purple,
                android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light,
                android.R.color.holo_red_dark};
        LogcatAdapter adapter = new LogcatAdapter(context, android.R.layout.simple_list_item_1, Arrays.asList(lines));
        for (int i = 0; i < lines.length; i++)
            assertEquals(lines[i], context.getColor(colours[i]),
                    ((ColorDrawable) adapter.getView(i, null, null).getBackground()).getColor());

        // A recycled row: an empty line and a chunk cut mid-line show none of the old text or colour.
        adapter = new LogcatAdapter(context, android.R.layout.simple_list_item_1, Arrays.asList("E/T: e", "", "cut line"));
        // The row is built once for "E/T: e", so it starts red, and is then reused for the empty
        // line and the cut line.
        View row = adapter.getView(0, null, null);
        for (int i = 1; i < 3; i++) {
            adapter.getView(i, row, null);
            assertEquals(adapter.getItem(i), ((TextView) row.findViewById(R.id.logcat_item_text)).getText().toString());
            assertEquals(Color.TRANSPARENT, ((ColorDrawable) row.getBackground()).getColor());
        }
    }

    LogcatFragment fragmentWith(AdbDevice... devices) {
        LogcatFragment fragment = new LogcatFragment();
        // The spinner is set directly, with no onCreateView, and its adapter holds exactly the
        // devices given.
        fragment.deviceSpinner = new Spinner(context);
        fragment.deviceSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, Arrays.asList(devices)));
        // logcatTask is static, so each fragment built here replaces the task any earlier test
        // left.
        LogcatFragment.logcatTask = new LogcatTask(fragment);
        return fragment;
    }

    @Test
    public void savesUnderTheFirstUnusedNumber() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // With numbers 0 and 2 taken, the save must go to dev_logcat_1.log. The "dev" prefix is
        // the device's serial.
        new File(storage, "dev_logcat_0.log").createNewFile();
        new File(storage, "dev_logcat_2.log").createNewFile();
        SaveLogTask task = new SaveLogTask(fragmentWith(new AdbDevice("dev", DeviceState.ONLINE)));
        assertTrue(task.saveLog());
        assertEquals(new File(storage, "dev_logcat_1.log").getAbsolutePath(), task.savedFile.getAbsolutePath());
    }

    /** No device to name the file, or storage gone: nothing is saved, and no save is reported. */
    @Test
    public void savesNothingWithNoDeviceOrStorage() {
        // An empty spinner leaves no device to name the file, so saveLog returns false.
        assertFalse(new SaveLogTask(fragmentWith()).saveLog());
        // Once external storage is deleted, a save for a listed device also returns false.
        StandIns.delete(Environment.getExternalStorageDirectory());
        assertFalse(new SaveLogTask(fragmentWith(new AdbDevice("dev", DeviceState.ONLINE))).saveLog());
    }
}
