/*
 * The three states that listDevices can give a parsed adb device line.
 */
package com.calnotia.adbrc;

public enum DeviceState {
    ONLINE, OFFLINE, UNAUTHORIZED
}
