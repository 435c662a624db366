// A small stand-in for the MPAndroidChart library (com.github.mikephil.charting), written for this
// project: only the members this app calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/**
 * Turns an x position into the label drawn under the bar at that position.
 */
public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
