package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (not served by any registry here): an ad error. */
public class AdError {
}
