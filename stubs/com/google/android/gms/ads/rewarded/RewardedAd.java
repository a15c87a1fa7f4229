package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Stand-in for the Google Mobile Ads SDK (not served by any registry here): every load succeeds,
 * reported later on the main looper; show plays the full-screen callbacks in order, with the
 * reward before the dismissal.
 */
public class RewardedAd {

	private FullScreenContentCallback callback;

	public static void load(Context context, String adUnitId, AdRequest request, final RewardedAdLoadCallback loadCallback)
	{
		// Always succeeds, ignoring unit and request; the real SDK can report load failure.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override public void run() { loadCallback.onAdLoaded(new RewardedAd()); }
		});
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.callback = callback; }

	public void show(Activity activity, OnUserEarnedRewardListener rewardListener)
	{
		Log.i("Ads", getClass().getSimpleName() + " shown");
		callback.onAdShowedFullScreenContent();
		callback.onAdImpression();
		rewardListener.onUserEarnedReward(new RewardItem() {});
		callback.onAdDismissedFullScreenContent();
	}
}
