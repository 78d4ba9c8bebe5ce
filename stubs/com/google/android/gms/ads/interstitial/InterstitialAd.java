/*
 * Stand-in for Google Mobile Ads: a full-screen ad that shows nothing. A load succeeds when the
 * device reports an active network connection and fails when it doesn't.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd {
    private final String adUnitId;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        boolean online = MobileAds.isOnline(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (online) {
                loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
            } else {
                loadCallback.onAdFailedToLoad(LoadAdError.noNetwork());
            }
        });
    }

    public void show(Activity activity) {
        Log.i("Ads", "Interstitial " + adUnitId + " shown");
    }
}
