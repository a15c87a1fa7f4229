package com.google.android.gms.ads.rewarded;

/** Stand-in for the Google Mobile Ads SDK (not served by any registry here): an earned reward. */
public interface RewardItem {
}
