// Stand-in for the ad SDK's ad request builder, under the name the app calls it by.
package com.google.android.gms.ads;

public class d {
    /** Builds the request. */
    public b a() {
        return new b();
    }
}
