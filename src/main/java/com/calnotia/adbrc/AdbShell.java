/*
 * Runs shell commands as root for the rest of the app and turns adb output into device objects.
 * The constructor shows a toast if the adb binary is missing, starts one long-lived root shell
 * kept in the static shellProcess, and sets HOME in it. runCommand writes into that shared shell
 * and reads what comes back, so every caller on every thread shares one stream. install, push and
 * pull instead use runSuCommand, which starts a fresh root shell per call and reads until that
 * shell ends. listDevices parses the output of adb devices, and connect runs adb connect and then
 * lists the devices again.
 */
package com.calnotia.adbrc;

import android.content.Context;
import android.widget.Toast;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AdbShell {

    /**
     * Static, so every AdbShell instance and every runCommand caller writes to the same shell; it
     * stays null if starting failed, and runCommand then returns an empty string.
     */
    static Process shellProcess = null;
    private Context context;

    public AdbShell(Context context) {
        super();
        this.context = context;
        // Order matters: the shell must exist before setHomeVariable writes into it, and the
        // binary check only shows a toast without stopping the shell from starting.
        checkAdbBinary();
        startShell();
        setHomeVariable();
    }

    private void setHomeVariable() {
        // Output is not read here, so anything this prints would be picked up by the next
        // runCommand that reads.
        runCommand("HOME=$ANDROID_DATA;", false, 100);
    }

    private void startShell() {
        try {
            ProcessBuilder processBuilder = new ProcessBuilder("su", "-c", "system/bin/sh");
            // Merging stderr into stdout lets the single read loop also see error text, such as
            // adb failures.
            processBuilder.redirectErrorStream(true);
            shellProcess = processBuilder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void checkAdbBinary() {
        if (!new File("/system/bin/adb").exists()) {
            Toast.makeText(context, "ADB binary is not in path", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes the command and waits millisToWait. If getOutput is set, it then reads 1024-byte
     * chunks until one comes back short or the shell has ended. Anything arriving after that stays
     * in the stream, and the next call reads it. Without a root shell the output is empty.
     */
    public String runCommand(String command, Boolean getOutput, long millisToWait) {
        if (shellProcess == null) return "";
        // A new wrapper is made per call but never closed, since closing it would close the shared
        // shell's input and end that shell.
        DataOutputStream os = new DataOutputStream(shellProcess.getOutputStream());
        try {
            os.writeBytes(command + "\n");
            os.flush();
            // The fixed wait gives the command time to produce output before the first read;
            // output from a command slower than millisToWait is left for a later call.
            Thread.sleep(millisToWait);
        } catch (Exception e) {
            e.printStackTrace();
        }
        InputStream is = shellProcess.getInputStream();
        byte[] buffer = new byte[1024];
        int read = 0;
        String outputAll = new String();
        while (getOutput) {
            try {
                // If read throws, read keeps its earlier value; on the first pass that is 0, so
                // nothing is appended and the short-read check ends the loop.
                read = is.read(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A denied or ended root shell gives end of stream.
            if (read < 0) break;
            // Example: with 2500 bytes waiting and full chunks returned, reads give 1024, 1024 and
            // 452, and the 452-byte read ends the loop.
            outputAll += new String(buffer, 0, read);

            // A short read means the output is complete.
            if (read < 1024) {
                break;
            }
        }

        return outputAll;
    }


    private static String shellQuote(String value) {
        // Wraps value in single quotes so the shell takes it as one literal word; each embedded
        // quote becomes '\'' (close, escaped quote, reopen), so it's becomes 'it'\''s'.
        return "'" + value.replace("'", "'\\''") + "'";
    }

    public String install(String apkPath, String device) {
        // Runs in its own shell and waits until adb exits, so the calling thread is blocked for
        // the whole install; newlines are removed so the result reads as one line in a toast.
        String result = runSuCommand("adb -s " + shellQuote(device) + " install " + shellQuote(apkPath));
        result = result.replace("\n", "");
        return result;
    }

    public String push(String filePath, String remotePath, String device) {
        String result = runSuCommand("adb -s " + shellQuote(device) + " push " + shellQuote(filePath) + " " + shellQuote(remotePath));
        result = result.replace("\n", "");
        return result;
    }

    public String pull(String remoteFilePath, String filePath, String device) {
        String result = runSuCommand("adb -s " + shellQuote(device) + " pull " + shellQuote(remoteFilePath) + " " + shellQuote(filePath));
        result = result.replace("\n", "");
        return result;
    }

    public ArrayList listDevices() {
        ArrayList<AdbDevice> devices = new ArrayList<AdbDevice>();
        // Uses the shared shell with a 100 ms wait, so if adb has not answered by then the list
        // may be partial or empty.
        String result = runCommand("adb devices", true, 100);
        String[] lines = result.split("\n");
        // Starts at 1 to skip the header line that adb devices prints first.
        for (int i = 1; i < lines.length; i++) {
            DeviceState state = DeviceState.OFFLINE;
            String line = lines[i];
            // Because && binds tighter than ||, a line is taken if it is non-empty and starts with
            // a digit, or starts with localhost or emulator; lines starting with any other letter
            // are skipped.
            if (!line.isEmpty() && Character.isDigit(line.charAt(0)) || line.startsWith("localhost") || line.startsWith("emulator")) {
                if (line.contains("online") || line.contains("device")) {
                    state = DeviceState.ONLINE;
                } else {
                    if (line.contains("unauthorized"))
                        state = DeviceState.UNAUTHORIZED;
                }
                if (line.contains("\t")) {
                    // The name is everything before the first tab, so "emulator-5554\tdevice"
                    // yields emulator-5554.
                    String dev = line.substring(0, line.indexOf("\t"));
                    devices.add(new AdbDevice(dev, state));
                } else {
                    if (line.contains("   ")) {
                        // When there is no tab, a run of three spaces is used as the separator
                        // instead.
                        String dev = line.substring(0, line.indexOf("   "));
                        devices.add(new AdbDevice(dev, state));
                    } else {
                        int a = -1;
                        // Advances the outer line index as well
                        for (; i < line.length(); i++) {
                            if (Character.isLetter(line.charAt(0))) a = 0;
                            String dev = line.substring(0, a);
                            devices.add(new AdbDevice(dev, state));
                        }
                    }
                }
            }
        }
        return devices;
    }

    public ArrayList connect(String host) {
        String cmd = "adb connect ";
        if (!host.contains(":")) host += ":5555";
        // The connect output is read and thrown away; reading it takes it out of the shared
        // stream, so it does not end up in the listDevices result.
        runCommand(cmd + shellQuote(host), true, 100);
        return listDevices();
    }

    /**
     * Uses its own root shell, so the shared shell is left untouched. Its input is closed after
     * the command, so the shell ends with it, and reading goes on until then.
     */
    public String runSuCommand(String command) {
        String outputAll = new String();
        try {
            ProcessBuilder processBuilder = new ProcessBuilder("su", "-c", "system/bin/sh");
            processBuilder.redirectErrorStream(true);
            Process p = processBuilder.start();
            DataOutputStream os = new DataOutputStream(p.getOutputStream());
            // HOME is set here as well because this shell is separate from the shared one.
            os.writeBytes("HOME=$ANDROID_DATA;\n");
            os.writeBytes(command + "\n");
            os.close();
            InputStream is = p.getInputStream();
            byte[] buffer = new byte[1024];
            int read = 0;
            while (true) {
                read = is.read(buffer);
                // End of stream: the shell and the command have ended.
                if (read < 0) {
                    break;
                }
                outputAll += new String(buffer, 0, read);
            }
        } catch (Exception e) {
            // On any failure the output gathered so far is returned, which may be empty.
            e.printStackTrace();
        }

        return outputAll;
    }
}
