/*
 * Runs adb connect for one host string in the background through the shared AdbShell, then passes
 * the resulting device list to the devices fragment on the UI thread.
 */
package com.calnotia.adbrc;

import android.os.AsyncTask;

import java.util.ArrayList;

public class ConnectTask extends AsyncTask {
    final DevicesFragment devicesFragment;

    public ConnectTask(DevicesFragment devicesFragment) {
        super();
        this.devicesFragment = devicesFragment;
    }

    protected ArrayList connectDevice(String... host) {
        return MainActivity.adbShell.connect(host[0]);
    }

    protected void updateDeviceList(ArrayList devices) {
        devicesFragment.updateDeviceList(devices);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Only the first string in params is used as the host.
        return connectDevice((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        updateDeviceList((ArrayList) result);
    }
}
