package com.calnotia.adbrc;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.Window;
import android.widget.ListView;

import com.calnotia.adbrc.files.FileEntry;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The hosts of the tests: Debian's adb server and the stand-in device of stubs/adb-device on a
 * free port of 127.0.0.1, serving target/device, both started once a run and stopped when it
 * ends. The phone's own storage is PHONE_SDCARD (the su stand-in puts it at /sdcard). Both
 * storages start empty.
 */
final class StandIns {
    static final File DEVICE = new File("target/device");
    static final File SDCARD = new File(System.getenv("PHONE_SDCARD"));
    static final List<Process> devices = new ArrayList<>();
    static String serial;

    /** Starts the hosts once, then leaves adb connected to the stand-in device alone. */
    static synchronized void start() throws IOException {
        if (serial == null) {
            delete(DEVICE);
            delete(SDCARD);
            SDCARD.mkdirs();
            new File(System.getenv("ANDROID_DATA")).mkdirs();
            adb("start-server");
            serial = device(0, DEVICE);
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                devices.forEach(Process::destroy);
                adb("kill-server");
            }));
        }
        adb("disconnect");
        adb("connect", serial);
    }

    /** Starts a stand-in device on the port (0: a free one) and gives its serial. */
    static String device(int port, File storage) throws IOException {
        storage.mkdirs();
        Process device = new ProcessBuilder("adb-device", "" + port, storage.getPath()).redirectErrorStream(true).start();
        devices.add(device);
        String line = new BufferedReader(new InputStreamReader(device.getInputStream())).readLine();
        return "127.0.0.1:" + line.substring(line.lastIndexOf(':') + 1);
    }

    /** Runs adb as the phone's shell does, with HOME at the phone's data folder. */
    static String adb(String... args) {
        List<String> command = new ArrayList<>(List.of("adb"));
        command.addAll(List.of(args));
        ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
        builder.environment().put("HOME", System.getenv("ANDROID_DATA"));
        try {
            Process p = builder.start();
            String out = new String(p.getInputStream().readAllBytes());
            p.waitFor();
            return out;
        } catch (IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the app as Android does and waits for the first pages' listings. */
    static MainActivity startApp() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(StandIns::listingsDone);
        return activity;
    }

    /** Turns the pager one page at a time up to the page, as a swipe does. */
    static void showPage(MainActivity activity, int page) throws InterruptedException {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        for (int i = pager.getCurrentItem() + 1; i <= page; i++) {
            pager.setCurrentItem(i, false);
            waitUntil(StandIns::listingsDone);
        }
    }

    /** The device spinner's first listing and the phone's listing are over. */
    static boolean listingsDone() {
        RemoteFilesFragment remote = MainActivity.remoteFilesFragment;
        return (remote.deviceSpinner.getCount() == 0 || remote.remoteListTask.getStatus() == AsyncTask.Status.FINISHED)
                && notRunning(MainActivity.fileBrowserFragment.localListTask);
    }

    static boolean notRunning(AsyncTask task) {
        return task == null || task.getStatus() != AsyncTask.Status.RUNNING;
    }

    /** The options menu as the window builds it for the page shown. */
    static Menu optionsMenu(MainActivity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu;
    }

    /** The position of the file entry of that name in the list, or -1. */
    static int row(ListView list, String name) {
        for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++)
            if (((FileEntry) list.getItemAtPosition(i)).getName().equals(name)) return i;
        return -1;
    }

    static void tap(ListView list, String name) {
        tap(list, row(list, name));
    }

    /** A pull-to-refresh gesture: the layout calls its listener. */
    static void swipe(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Runs the main looper until the condition holds, while background tasks go on. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null && !java.nio.file.Files.isSymbolicLink(file.toPath()))
            for (File child : children) delete(child);
        file.delete();
    }
}
