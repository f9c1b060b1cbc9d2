/*
 * Holds one entry from the adb device list as its serial name plus a state; its text is what the
 * device spinner shows.
 */
package com.calnotia.adbrc;

public class AdbDevice {
    private String name;

    public String getName() {
        return name;
    }

    private DeviceState state;

    public AdbDevice(String name, DeviceState state) {
        this.name = name;
        this.state = state;
    }

    public DeviceState getState() {
        return state;
    }

    // Text shown for these objects on the spinner
    @Override
    public String toString() {
        return getName() + " " + state;
    }
}
