package com.calnotia.adbrc;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** LogcatAdapter colours a row by the priority prefix of its `-v tag` line. */
@RunWith(RobolectricTestRunner.class)
public class LogcatAdapterTest {

    @Test
    public void coloursRowsByPriority() {
        Context context = RuntimeEnvironment.getApplication();
        String[] lines = {"--------- beginning of main", "V/T: v", "D/T: d", "I/T: i", "W/T: w", "E/T: e", "F/T: f"};
        int[] colours = {android.R.color.white, android.R.color.darker_gray, android.R.color.holo_purple,
                android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light,
                android.R.color.holo_red_dark};
        LogcatAdapter adapter = new LogcatAdapter(context, android.R.layout.simple_list_item_1, Arrays.asList(lines));
        for (int i = 0; i < lines.length; i++)
            assertEquals(lines[i], context.getColor(colours[i]),
                    ((ColorDrawable) adapter.getView(i, null, null).getBackground()).getColor());
    }
}
