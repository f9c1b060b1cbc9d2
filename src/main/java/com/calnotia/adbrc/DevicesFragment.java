/*
 * Builds the Devices page. The connect button gets a ConnectClickListener that holds the host and
 * port fields, and row taps go to a DeviceItemClickListener. The list is filled once from
 * MainActivity.adbShell.listDevices() before the view is returned.
 */
package com.calnotia.adbrc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Connects adb to a device over TCP and lists the devices adb knows.
 */
public class DevicesFragment extends Fragment {

    /**
     * Package-visible, and DevicesTest reads it. It is set only in onCreateView, so
     * updateDeviceList must not be called before that.
     */
    ListView devicesList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_devices, container, false);
        EditText hostInput = (EditText) view.findViewById(R.id.host_input);
        EditText portInput = (EditText) view.findViewById(R.id.port_input);
        Button connectButton = (Button) view.findViewById(R.id.connect_button);
        connectButton.setOnClickListener(new ConnectClickListener(this, hostInput, portInput));
        devicesList = (ListView) view.findViewById(R.id.devices_list);
        devicesList.setOnItemClickListener(new DeviceItemClickListener(this));
        updateDeviceList(MainActivity.adbShell.listDevices());
        return view;
    }

    /**
     * Each row is a TextView showing the device's serial and state.
     */
    public void updateDeviceList(ArrayList devices) {
        // Each call replaces the adapter with a new one. ArrayAdapter shows each item's
        // toString(), which is the "serial STATE" text that the tests match.
        devicesList.setAdapter(new ArrayAdapter<AdbDevice>(getActivity(), android.R.layout.simple_list_item_1, devices));
    }
}
