package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (not served by any registry here): a banner's events. */
public abstract class AdListener {
	public void onAdLoaded() {}
	public void onAdFailedToLoad(LoadAdError loadAdError) {}
	public void onAdClicked() {}
}
