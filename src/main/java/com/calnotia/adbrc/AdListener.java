package com.calnotia.adbrc;

class AdListener extends com.google.android.gms.ads.a_2 {
	
	final MainActivity activity;
	
	AdListener(MainActivity activity) {
		super();
		
		this.activity = activity;
	}
	
	/**
	 * Calls interstitialAd.a() on the activity before the superclass a().
	 */
	@Override
	public void a() {
		
		activity.interstitialAd.a();
		
		super.a();
	}
}
