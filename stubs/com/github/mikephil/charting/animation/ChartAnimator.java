// A small stand-in for the MPAndroidChart library (com.github.mikephil.charting), written for this
// project: only the members this app calls.
package com.github.mikephil.charting.animation;

/**
 * Holds the phase renderers scale the bar heights by. This stand-in does not animate, so bars are
 * always drawn at full height.
 */
public class ChartAnimator {

    private float mPhaseY = 1f;

    public float getPhaseY() {
        return mPhaseY;
    }
}
