// Stand-in for the ad SDK's ad listener.
package com.google.android.gms.ads;

public class AdListener {
    /** Called when the ad has loaded. */
    public void onAdLoaded() {
    }
}
