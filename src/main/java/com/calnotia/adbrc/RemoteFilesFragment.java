/*
 * Screen for browsing files on an adb-connected device and pulling them to this one. It holds the
 * navigation state (the static remotePath, and localPath for the picker) and one field for each
 * kind of background task. Listeners and tasks read and replace these fields directly, and each
 * checks the matching task's status so that only one task of a kind runs at a time. initViews
 * wires the views and listeners and fills the device spinner; each navigation step rewrites a path
 * and starts a new task.
 */
package com.calnotia.adbrc;

import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class RemoteFilesFragment extends Fragment {

    /**
     * Static, so every listener shares the remote path; every assignment shown keeps it ending in
     * a slash.
     */
    public static String remotePath = "/sdcard/";
    String localPath = "/sdcard/";
    /**
     * Selects whether RemoteListTask runs ls through su on the remote device.
     */
    public static boolean useSu = false;
    ListView remoteFilesList;
    TextView remotePathView;
    Spinner deviceSpinner;
    RemoteListTask remoteListTask;
    PullTask pullTask;
    LocalListTask localListTask;

    SwipeRefreshLayout swipeRefresh;
    private Button refreshButton;

    private void initViews(View v) {
        // The tasks are created here but not started, so status checks elsewhere find PENDING
        // instead of a null field.
        pullTask = new PullTask(this);
        localListTask = new LocalListTask(this);
        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        swipeRefresh.setColorSchemeColors(Color.parseColor("#FF00DDFF"),
                Color.parseColor("#ffffbb33"),
                Color.parseColor("#ff99cc00"),
                Color.parseColor("#ffff4444"));
        swipeRefresh.setOnRefreshListener(new RemoteRefreshListener(this));

        remoteListTask = new RemoteListTask(this);
        remotePathView = (TextView) v.findViewById(R.id.tv_remote_files_path);
        remotePathView.setText(remotePath);
        remoteFilesList = (ListView) v.findViewById(R.id.remote_files_list);
        remoteFilesList.setOnItemClickListener(new RemoteFileItemClickListener(this));
        refreshButton = (Button) v.findViewById(R.id.refresh_spinner_button);
        refreshButton.setOnClickListener(new RefreshButtonListener(this));
        deviceSpinner = (Spinner) v.findViewById(R.id.deviceSpinner);
        refreshDevices();
        deviceSpinner.setOnItemSelectedListener(new DeviceSelectedListener(this));
    }

    public void refreshDevices() {
        // Runs adb devices on the UI thread through the shared shell, blocking it for at least the
        // 100 ms wait.
        ArrayList<AdbDevice> devices = MainActivity.adbShell.listDevices();
        deviceSpinner.setAdapter(new ArrayAdapter<AdbDevice>(getActivity(), R.layout.spinner_layout, devices));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_remote_files, container, false);
        initViews(view);
        return view;
    }

    protected void navigateLocalUp(final Dialog dialog) {
        if (localListTask.getStatus() != AsyncTask.Status.RUNNING) {
            // Drops the trailing slash, then the last name, then adds a slash back; for example
            // /sdcard/Download/ becomes /sdcard/Download, then /sdcard, then /sdcard/.
            String aux = localPath.substring(0, localPath.lastIndexOf(File.separator));
            aux = aux.substring(0, aux.lastIndexOf(File.separator));
            localPath = aux + File.separator;
            localListTask = new LocalListTask(this);
            localListTask.execute(new Dialog[]{dialog});
        }
    }

    protected void showLocalPicker(final String remotePathToPull) {
        // The list, button and label all come from the dialog_pull layout, and the button is given
        // the remote path to pull.
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_pull);
        dialog.setTitle("Select local destination");
        dialog.setOnDismissListener(new LocalDialogDismissListener(this));
        ListView localFilesList = (ListView) dialog.findViewById(R.id.local_files_list);
        Button ok = (Button) dialog.findViewById(R.id.select_directory_button);
        TextView localPathView = (TextView) dialog.findViewById(R.id.tv_local_files_path);
        ok.setOnClickListener(new PullButtonListener(this, remotePathToPull, dialog));
        // If a local listing is still running, the picker is not shown at all.
        if (localListTask.getStatus() != AsyncTask.Status.RUNNING) {
            localListTask = new LocalListTask(this);
            localListTask.execute(new Dialog[]{dialog});
            // The item listener receives the dialog and the label so that navigation can list into
            // the same dialog.
            localFilesList.setOnItemClickListener(new LocalFileItemClickListener(this, dialog, localPathView));
            dialog.show();
        }
    }

    protected void navigateRemoteUp() {
        // At / there is nothing above; this check also keeps the second lastIndexOf from returning
        // -1 on an empty string, which would make substring throw.
        if (!remotePath.equals(File.separator) && remoteListTask.getStatus() != AsyncTask.Status.RUNNING) {
            String aux = remotePath.substring(0, remotePath.lastIndexOf(File.separator));
            aux = aux.substring(0, aux.lastIndexOf(File.separator));
            remotePath = aux + File.separator;
            remotePathView.setText(remotePath);
            // A device must be selected in the spinner, because its name is passed to the task.
            AdbDevice device = (AdbDevice) deviceSpinner.getSelectedItem();
            remoteListTask = new RemoteListTask(this);
            remoteListTask.execute(new String[]{remotePath, device.getName()});
        }
    }
}
