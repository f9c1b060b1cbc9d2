// Stand-in for the ad SDK's ad request, under the name the app calls it by.
package com.google.android.gms.ads;

public class b {
}
