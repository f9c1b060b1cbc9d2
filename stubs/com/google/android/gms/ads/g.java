// Stand-in for the ad SDK's interstitial ad, under the name the app calls it by. No network:
// loading reports the ad loaded to the listener on the main thread, showing opens a plain dialog.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class g {
    private final Context context;
    private a_2 listener;

    public g(Context context) {
        this.context = context;
    }

    /** Sets the ad unit id; the stand-in has no use for it. */
    public void a(String adUnitId) {
    }

    /** Loads the ad. */
    public void a(b request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.a();
            }
        });
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Shows the loaded ad. */
    public void a() {
        Dialog ad = new Dialog(context);
        ad.setTitle("Ad");
        ad.show();
    }
}
