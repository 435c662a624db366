/*
 * Turns axis positions into labels by truncating the axis value to an int and using it as an index
 * into the list passed in; an index past the end gives "0".
 */
package com.health.fitness.stepcounter.common;

import android.util.Log;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

public class StringAxisValueFormatter implements IAxisValueFormatter {

    private List<String> mStrs;

    public StringAxisValueFormatter(List<String> strs) {
        this.mStrs = strs;
        // Logs at error level, using the list's text as the tag and its size in the message.
        Log.e(strs.toString()+"","StringAxisValueFormatter: "+strs.size());
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The cast truncates toward zero, so 2.7 reads label 2.
        int i = (int) value;
        if (i < mStrs.size()) {
            return mStrs.get(i);
        } else {
            return "0";
        }
    }

}
