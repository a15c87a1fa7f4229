package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Stand-in for the Google Mobile Ads SDK (not served by any registry here): every load succeeds,
 * reported later on the main looper; show plays the full-screen callbacks in order.
 */
public class InterstitialAd {

	private FullScreenContentCallback callback;

	public static void load(Context context, String adUnitId, AdRequest request, final InterstitialAdLoadCallback loadCallback)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override public void run() { loadCallback.onAdLoaded(new InterstitialAd()); }
		});
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.callback = callback; }

	public void show(Activity activity)
	{
		Log.i("Ads", getClass().getSimpleName() + " shown");
		// Dismissal comes at once here, unlike the SDK, where the user closes the ad.
		callback.onAdShowedFullScreenContent();
		callback.onAdImpression();
		callback.onAdDismissedFullScreenContent();
	}
}
