/*
 * Handles the connect button by building a host:port string from the two input fields and passing
 * it to a ConnectTask, which connects off the UI thread and refreshes the devices fragment.
 */
package com.calnotia.adbrc;

import android.view.View;
import android.widget.EditText;

class ConnectClickListener implements View.OnClickListener {
    final DevicesFragment devicesFragment;
    private final EditText hostInput;
    private final EditText portInput;

    ConnectClickListener(DevicesFragment devicesFragment, EditText hostInput, EditText portInput) {
        this.devicesFragment = devicesFragment;
        this.hostInput = hostInput;
        this.portInput = portInput;
    }

    @Override
    public void onClick(View v) {
        String host = hostInput.getText().toString();
        int countDots = 0;
        for (int i = 0; i < host.length(); i++)
            if (host.charAt(i) == '.') countDots++;
        if (countDots < 3
                || !Character.isDigit(host.charAt(host.length() - 1))) host = "localhost";
        // An empty port field gives port 5555.
        if (!portInput.getText().toString().equals(""))
            host += ":" + portInput.getText().toString();
        else host += ":5555";
        ConnectTask task = new ConnectTask(devicesFragment);
        task.execute(new String[]{host});
    }
}
