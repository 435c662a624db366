// A small stand-in for the MPAndroidChart library (com.github.mikephil.charting), written for this
// project: only the members this app calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * The x axis of a chart: how its labels are made and how far they are turned.
 */
public class AxisBase {

    private IAxisValueFormatter mValueFormatter;
    private float mLabelRotationAngle;

    public IAxisValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public float getLabelRotationAngle() {
        return mLabelRotationAngle;
    }

    /** Degrees clockwise; 0 draws the labels level under the bars, 90 runs them downwards. */
    public void setLabelRotationAngle(float angle) {
        mLabelRotationAngle = angle;
    }
}
