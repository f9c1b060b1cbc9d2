/*
 * Shows a short toast with the tapped row's text when an entry in the devices list is clicked.
 */
package com.calnotia.adbrc;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    final DevicesFragment devicesFragment;

    DeviceItemClickListener(DevicesFragment devicesFragment) {
        this.devicesFragment = devicesFragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // Expects each row view to be a TextView itself; a row of any other type throws
        // ClassCastException here.
        TextView elemClicked = (TextView) v;
        Toast.makeText(devicesFragment.getActivity(), elemClicked.getText().toString(), Toast.LENGTH_SHORT).show();
    }
}
