package com.google.android.gms.ads.reward;

/**
 * Stand-in for the ad service's rewarded video ad (the ad service is not rebuilt): only the type
 * is used.
 */
public interface RewardedVideoAd {
}
