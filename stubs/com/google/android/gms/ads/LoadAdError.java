package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (not served by any registry here): a load error. */
public class LoadAdError extends AdError {
}
