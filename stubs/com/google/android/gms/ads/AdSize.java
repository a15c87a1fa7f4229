package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (not served by any registry here): a banner size in dp. */
public class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	final int height;

	/**
	 * The width is ignored here, unlike the SDK, which keeps it.
	 */
	public AdSize(int width, int height) { this.height = height; }
}
