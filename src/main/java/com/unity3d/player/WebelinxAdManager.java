package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The ad manager that UnityPlayerActivity drives: it keeps one interstitial, tagged with the Ad
 * string, loaded through Google Mobile Ads, and makes the banner. The newest manager is the one
 * that getInstance returns.
 */
public class WebelinxAdManager {

	// True while the app is in front; no ad is shown while it is false.
	public static boolean inApp = false;
	private static WebelinxAdManager instance;

	public interface InterstitialAdListener {
		void onInterstitialShow(String adTag);
		void onInterstitialClose(String adTag);
		void onInterstitialLoaded(String adTag);
	}

	public interface RewardAdListener {
		void onRewardVideoReady();
		void onRewardedVideoEnds(String adTag, boolean isClick);
		void onRewardVideoStart(String adTag);
	}

	public interface BannerAdListener {
		void onBannerLoaded();
		void onBannerClicked();
		void onBannerFailedToLoad();
	}

	Context context;
	String adTag;
	InterstitialAd interstitialAd;
	InterstitialAdListener interstitialAdListener;
	RewardAdListener rewardAdListener;
	BannerAdListener bannerAdListener;

	public WebelinxAdManager(Context context)
	{
		this.context = context;
		adTag = context.getString(R.string.Ad);
		// The field is set before the first load starts, so getInstance already returns this
		// manager while the load is pending.
		instance = this;
		loadInterstitial();
	}

	public static WebelinxAdManager getInstance() { return instance; }

	public void setInterstitialAdListener(InterstitialAdListener listener) { interstitialAdListener = listener; }
	public void setRewardAdListener(RewardAdListener listener) { rewardAdListener = listener; }
	public void setBannerAdListener(BannerAdListener listener) { bannerAdListener = listener; }

	/**
	 * Loads the interstitial asynchronously; interstitialAd stays null until the load succeeds.
	 */
	private void loadInterstitial()
	{
		InterstitialAd.load(context, context.getString(R.string.interstitialAM), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(@NonNull InterstitialAd ad) {
				interstitialAd = ad;
				// This runs on every successful load, including the reload after each dismissal.
				interstitialAdListener.onInterstitialLoaded(adTag);
			}
			@Override
			public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
				// After a failed load the ad stays null, and the next showAd starts another load.
				interstitialAd = null;
			}
		});
	}

	public boolean isAdReady(String tag)
	{
		// The tag is compared ignoring case, and only the manager's own tag can ever be ready.
		return tag.equalsIgnoreCase(adTag) && interstitialAd != null;
	}

	/**
	 * Shows the loaded interstitial while the app is in front and answers whether it did; with
	 * none loaded it only starts a load.
	 */
	public boolean showAd(Activity activity)
	{
		// While the app is not in front, no load is started either, and a loaded ad stays ready.
		if (!inApp) {
			return false;
		}
		if (interstitialAd == null) {
			loadInterstitial();
			return false;
		}
		// A local copy is kept because the field is cleared before show.
		InterstitialAd ad = interstitialAd;
		// An ad object can be shown only once, so the next one is loaded on dismissal.
		interstitialAd = null;
		ad.setFullScreenContentCallback(new FullScreenContentCallback() {
			@Override
			public void onAdShowedFullScreenContent() {
				interstitialAdListener.onInterstitialShow(adTag);
			}
			@Override
			public void onAdDismissedFullScreenContent() {
				interstitialAdListener.onInterstitialClose(adTag);
				// The next ad is loaded only after this one is dismissed, so until that load ends
				// isAdReady is false.
				loadInterstitial();
			}
		});
		ad.show(activity);
		return true;
	}

	public View getBanner(Activity activity)
	{
		AdView adView = new AdView(activity);
		// The standard banner is 320 by 50 dp.
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(activity.getString(R.string.bannerAM));
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				bannerAdListener.onBannerLoaded();
			}
			@Override
			public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
				bannerAdListener.onBannerFailedToLoad();
			}
			@Override
			public void onAdClicked() {
				bannerAdListener.onBannerClicked();
			}
		});
		// The load ends later, and its result reaches bannerAdListener. The caller adds the
		// returned view to a layout.
		adView.loadAd(new AdRequest.Builder().build());
		return adView;
	}
}
