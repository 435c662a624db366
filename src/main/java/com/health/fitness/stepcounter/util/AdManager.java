package com.health.fitness.stepcounter.util;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.health.fitness.stepcounter.R;

/**
 * Requests one interstitial as soon as it is made and shows it when it loads.
 */
public class AdManager extends AdListener {
    private final InterstitialAd interstitialAd;

    public AdManager(Activity activity) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.interstial_ads_id));
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onAdLoaded() {
        interstitialAd.show();
    }
}
