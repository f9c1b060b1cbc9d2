/*
 * Hosts the local file browser and the dialogs that install or push a chosen file to a device over
 * adb. LocalFilesListTask fills the local list. A swipe refreshes it, and LocalItemClickListener
 * moves through localPath. Tapping a regular file leads to pushFile and its dialogs, where
 * RemoteDirListTask and RemoteItemClickListener walk remotePath. Each task field holds the latest
 * task of its kind, so callers check getStatus and skip starting a second one while it runs.
 */
package com.calnotia.adbrc;

import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;

public class FileBrowserFragment extends Fragment {
	/**
	 * The directory listed on the local side. Listeners append "name/" to it and goUpLocal trims
	 * it, so it is kept ending in a separator.
	 */
	String localPath = "/sdcard/";
	/**
	 * The remote destination browsed in the push dialog. It starts at "/sdcard/" each time the
	 * dialog opens, because DismissListener resets it on close.
	 */
	String remotePath = "/sdcard/";
	TextView localPathView;
	LocalFilesListTask localListTask;
	@SuppressWarnings("rawtypes")
	RemoteDirListTask remoteListTask;
	InstallTask installTask;
	PushTask pushTask;
	ListView localList;
	SwipeRefreshLayout refreshLayout;

	@SuppressWarnings("unchecked")
	private void initViews(View v) {
		refreshLayout = (SwipeRefreshLayout) v
				.findViewById(R.id.swipe_container);
		refreshLayout.setColorSchemeColors(Color.parseColor("#FF00DDFF"),
				Color.parseColor("#ffffbb33"), Color.parseColor("#ff99cc00"),
				Color.parseColor("#ffff4444"));
		refreshLayout.setOnRefreshListener(new FileRefreshListener(this));
		// Unstarted tasks are stored first, so later getStatus checks here and in the listeners do
		// not meet a null field.
		localListTask = new LocalFilesListTask(this);
		remoteListTask = new RemoteDirListTask(this);
		installTask = new InstallTask(this);
		pushTask = new PushTask(this);
		localPathView = (TextView) v.findViewById(R.id.tv_local_files_path);
		localPathView.setText(localPath);
		localList = (ListView) v.findViewById(R.id.local_files_list);
		localList.setOnItemClickListener(new LocalItemClickListener(this));
		// A task that was just constructed is never RUNNING, so this always starts the first
		// listing. LocalFilesListTask reads localPath from the fragment and ignores the argument.
		if(localListTask.getStatus() != AsyncTask.Status.RUNNING) 
			localListTask = (LocalFilesListTask)new LocalFilesListTask(this).execute(new String[] { "" });
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_local_files, container,
				false);
		initViews(v);
		return v;
	}

	@SuppressWarnings("unchecked")
	protected void goUpRemote(ListView hListView, TextView hRemotePathView,
			AdbDevice hAdbDevice) {
		// A go-up request is dropped while a remote listing is still running.
		if(remoteListTask.getStatus() != AsyncTask.Status.RUNNING) {
			// Drops the trailing separator and then the last name. "/sdcard/DCIM/" gives
			// "/sdcard/DCIM", then "/sdcard", then "/sdcard/", and "/sdcard/" gives "/". This
			// needs at least two separators in remotePath, and the listing adds no ".." entry at
			// "/".
			String parentDir = remotePath.substring(0,
					remotePath.lastIndexOf(File.separator));
			String grandParentDir = parentDir.substring(0,
					parentDir.lastIndexOf(File.separator));
			remotePath = grandParentDir + File.separator;
			hRemotePathView.setText(remotePath);
			remoteListTask = (RemoteDirListTask) new RemoteDirListTask(this).execute(
					remotePath, hAdbDevice.getName(), hListView);
		}
	}

	protected void pushFile(String path) {
		Dialog d = new Dialog(getActivity());
		// APK files get a choice between installing and pushing; any other file goes straight to
		// the destination picker.
		if (path.endsWith(".apk")) {
			Log.e("Push APK file", path);
			// The title shows only the part after the last separator, so "/sdcard/app.apk" gives
			// "Install / Push app.apk".
			d.setTitle("Install / Push "
					+ path.substring(path.lastIndexOf(File.separator) + 1));
			d.setContentView(R.layout.dialog_apk);

			Spinner deviceSpinner = (Spinner) d
					.findViewById(R.id.deviceSpinner);
			deviceSpinner.setAdapter(new ArrayAdapter(getActivity(),
					android.R.layout.simple_list_item_1,
					MainActivity.adbShell.listDevices()));

			Button installApk = (Button) d.findViewById(R.id.install_apk_button);
			Button pushApk = (Button) d.findViewById(R.id.push_apk_button);
			installApk.setOnClickListener(new InstallClickListener(this, deviceSpinner, path, d));
			// Push reuses this same Dialog, so showPushDialog replaces its title and content in
			// place.
			pushApk.setOnClickListener(new PushApkClickListener(this, d, path));

			d.show();

		} else {
			Log.e("Push file", path);
			showPushDialog(d, path);
		}

	}
	
	protected void goUpLocal(){
		// This is the same trimming as goUpRemote, applied to localPath. The new listing picks up
		// the new path because LocalFilesListTask reads the field.
		if (localListTask.getStatus() != AsyncTask.Status.RUNNING) {
			String parentDir = localPath.substring(0,
					localPath.lastIndexOf(File.separator));
			String grandParentDir = parentDir.substring(0,
					parentDir.lastIndexOf(File.separator));
			localPath = grandParentDir + File.separator;
			localPathView.setText(localPath);
			localListTask = (LocalFilesListTask)new LocalFilesListTask(this).execute(
					new String[] { "" });
		}
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	void showPushDialog(Dialog d, String path) {
		d.setTitle("Select remote destination");
		d.setContentView(R.layout.dialog_push);
		d.setOnDismissListener(new DismissListener(this));

		Spinner deviceSpinner = (Spinner) d.findViewById(R.id.deviceSpinner);
		Button selectDirButton = (Button) d
				.findViewById(R.id.select_directory_button);
		selectDirButton.setOnClickListener(new PushClickListener(this, deviceSpinner, path, d));
		TextView remoteDirsPathView = (TextView) d
				.findViewById(R.id.tv_remote_files_path);
		remoteDirsPathView.setText(remotePath);

		deviceSpinner.setAdapter(new ArrayAdapter(getActivity(),
				android.R.layout.simple_spinner_dropdown_item,
				MainActivity.adbShell.listDevices()));
		final ListView remoteDirsList = (ListView) d
				.findViewById(R.id.remote_files_list);
		// The item listener shares this dialog's list, path view and spinner, so a directory tap
		// can update the shown path and relist for the selected device.
		remoteDirsList.setOnItemClickListener(new RemoteItemClickListener(this, remoteDirsList, remoteDirsPathView, deviceSpinner));

		// This reads the first device right after the adapter is set. With no devices the result
		// is null and nothing is listed.
		AdbDevice hAdbDevice = (AdbDevice) deviceSpinner.getSelectedItem();
		if (hAdbDevice != null)
			remoteListTask = (RemoteDirListTask) new RemoteDirListTask(this).execute(
					remotePath, hAdbDevice.getName(), remoteDirsList);

		d.show();
	}
}
