/*
 * Main screen of the app. It creates the four page fragments, loads an interstitial ad, starts the
 * shared AdbShell, and attaches a ViewPager whose adapter serves the pages. The shell and the
 * fragments are kept in static fields, which is how listeners and background tasks in other
 * classes reach them (for example MainActivity.adbShell).
 */
package com.calnotia.adbrc;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Set in onCreate and null before that, so any task that calls it depends on onCreate having
     * run.
     */
    public static AdbShell adbShell;
    InterstitialAd interstitialAd;
    ViewPager pager;
    SectionsPagerAdapter pagerAdapter;
    static DevicesFragment devicesFragment;
    static RemoteFilesFragment remoteFilesFragment;
    static FileBrowserFragment fileBrowserFragment;
    static LogcatFragment logcatFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        devicesFragment = new DevicesFragment();
        remoteFilesFragment = new RemoteFilesFragment();
        fileBrowserFragment = new FileBrowserFragment();
        logcatFragment = new LogcatFragment();

        setContentView(R.layout.activity_main);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");//admob id
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad.
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener(this));

        // Created before the pager adapter, so fragments that list devices while building their
        // views already find a shell; the constructor starts su on the UI thread.
        adbShell = new AdbShell(this);
        pagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());
        // Set up the ViewPager with the sections adapter.
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

}
