package com.health.fitness.stepcounter.util;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Requests an ad for the given container; when none comes the container is hidden so the screen
 * keeps its space for the rest.
 */
public class NativeAdCustomPlayer extends AdManager {
    private final RelativeLayout container;

    public NativeAdCustomPlayer(Activity activity, RelativeLayout container) {
        super(activity);
        this.container = container;
    }

    @Override
    public void onAdLoaded() {
        // The ad belongs in the container, so no full-screen show here.
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        container.setVisibility(View.GONE);
    }
}
