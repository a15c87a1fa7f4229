package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads SDK (not served by any registry here): a banner is a plain
 * solid strip of the banner's height; its load succeeds, reported later on the main looper, and
 * a tap on it is reported as a click.
 */
public class AdView extends View {

	private AdSize adSize = AdSize.BANNER;
	private AdListener adListener;

	public AdView(Context context)
	{
		super(context);
		setBackgroundColor(Color.rgb(0xff, 0xb3, 0x00));
		setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) { adListener.onAdClicked(); }
		});
	}

	public void setAdSize(AdSize adSize) { this.adSize = adSize; }
	public void setAdUnitId(String adUnitId) {}
	public void setAdListener(AdListener adListener) { this.adListener = adListener; }

	public void loadAd(AdRequest request)
	{
		// This always reports success, unlike the SDK, whose loads can fail.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override public void run() { adListener.onAdLoaded(); }
		});
	}

	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), (int) (adSize.height * getResources().getDisplayMetrics().density));
	}
}
