/*
 * Drives the Devices page through the app's own views. Each test starts from a disconnected adb
 * and a freshly started app. connect() types a host and port, clicks the button and blocks until a
 * row with the expected "serial STATE" text appears. position() scans devicesList by each item's
 * toString() and returns -1 when no row matches, so a test can check both that a row is there and
 * that it is not.
 */
package com.calnotia.adbrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The Devices page connects adb to a device over TCP and lists it. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    MainActivity activity;

    @Before
    public void startDisconnected() throws Exception {
        StandIns.start();
        // Clears any connection an earlier test left, so the first test's -1 assertion holds.
        StandIns.adb("disconnect");
        activity = StandIns.startApp();
    }

    void connect(String host, String port, String expected) throws InterruptedException {
        View page = MainActivity.devicesFragment.getView();
        ((EditText) page.findViewById(R.id.host_input)).setText(host);
        ((EditText) page.findViewById(R.id.port_input)).setText(port);
        page.findViewById(R.id.connect_button).performClick();
        // The click's effect is not read at once, because the list may update only later. Waiting
        // for the expected row is what makes the check reliable.
        StandIns.waitUntil(() -> position(expected) >= 0);
    }

    int position(String row) {
        ListView list = MainActivity.devicesFragment.devicesList;
        for (int i = 0; i < list.getCount(); i++)
            if (list.getItemAtPosition(i).toString().equals(row)) return i;
        return -1;
    }

    @Test
    public void connectsListsAndToastsATappedRow() throws Exception {
        assertEquals(-1, position(StandIns.serial + " ONLINE"));
        String port = StandIns.serial.substring(StandIns.serial.indexOf(':') + 1);
        connect("127.0.0.1", port, StandIns.serial + " ONLINE");
        StandIns.tap(MainActivity.devicesFragment.devicesList, position(StandIns.serial + " ONLINE"));
        // Tapping a row toasts that row's text.
        assertEquals(StandIns.serial + " ONLINE", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNameMeansLocalhostAndAnEmptyPortMeans5555() throws Exception {
        String port = StandIns.serial.substring(StandIns.serial.indexOf(':') + 1);
        // A host that is not an address is expected to come back listed as "localhost:port".
        connect("myhost", port, "localhost:" + port + " ONLINE");
        // A second device listens on 5555, so the empty-port connect has something to reach.
        StandIns.device(5555, new File("target/device5555"));
        connect("127.0.0.1", "", "127.0.0.1:5555 ONLINE");
        // The earlier connection must still be listed after the second one.
        assertTrue(position("localhost:" + port + " ONLINE") >= 0);
    }
}
