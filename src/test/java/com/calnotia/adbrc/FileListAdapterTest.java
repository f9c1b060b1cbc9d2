/*
 * Renders each row through getView and reads the size text and icon back. A size switches unit
 * only when it is strictly greater than 1024, 1024² or 1024³. So 1024 stays "1024.00 Bytes" while
 * 1536 becomes 1536 / 1024 = "1.50 KB". A separate check covers DefaultIconFileListAdapter giving
 * an .apk the default app icon.
 */
package com.calnotia.adbrc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnotia.adbrc.files.FileListAdapter;
import com.calnotia.adbrc.files.DefaultIconFileListAdapter;
import com.calnotia.adbrc.files.RegularFileEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The file rows' rules: sizes in the largest unit exceeded, and the remote lists' .apk icon. */
@RunWith(RobolectricTestRunner.class)
public class FileListAdapterTest {
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * A null convertView makes the adapter inflate a fresh row, so nothing from one row carries
     * into the next.
     */
    View row(ArrayAdapter adapter, int position) {
        return adapter.getView(position, null, null);
    }

    @Test
    public void showsSizesInTheLargestUnitExceeded() {
        // 5242880 is 5 × 1024², giving "5.00 MB", and 3221225472 is 3 × 1024³, giving "3.00 GB".
        String[] sizes = {"1024", "1536", "5242880", "3221225472"};
        String[] shown = {"1024.00 Bytes", "1.50 KB", "5.00 MB", "3.00 GB"};
        ArrayList<RegularFileEntry> files = new ArrayList<>();
        // Only the size differs between entries. The name "f.txt" has a plain extension, so only
        // the size text is under test.
        for (String size : sizes) files.add(new RegularFileEntry("-rw-rw----", "root", "root", "2014-05-05", "12:34", "f.txt", size, "/"));
        FileListAdapter adapter = new FileListAdapter(context, android.R.layout.simple_list_item_1, files);
        for (int i = 0; i < sizes.length; i++)
            assertEquals(shown[i], ((TextView) row(adapter, i).findViewById(R.id.file_item_size)).getText().toString());
    }

    @Test
    public void remoteApkGetsTheDefaultAppIcon() {
        DefaultIconFileListAdapter adapter = new DefaultIconFileListAdapter(context, android.R.layout.simple_list_item_1, Arrays.asList(
                new RegularFileEntry("-rw-rw----", "root", "root", "2014-05-05", "12:34", "app.apk", "10", "/sdcard/")));
        ImageView icon = (ImageView) row(adapter, 0).findViewById(R.id.file_item_icon);
        // getCreatedFromResId gives the resource the drawable was loaded from, so the icon is
        // compared by resource id.
        assertEquals(android.R.drawable.sym_def_app_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
