package com.calnotia.adbrc;

class AdListener extends com.google.android.gms.ads.AdListener {
	
	final MainActivity activity;
	
	AdListener(MainActivity activity) {
		super();
		
		this.activity = activity;
	}
	
	/**
	 * Shows the activity's interstitial ad once it has loaded.
	 */
	@Override
	public void onAdLoaded() {
		
		activity.interstitialAd.show();
		
		super.onAdLoaded();
	}
}
