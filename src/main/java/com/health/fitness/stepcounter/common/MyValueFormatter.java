/*
 * Chart value formatter that returns StringUtils.double2String applied to the value with the
 * argument 2, ignoring the entry, data set and viewport.
 */
package com.health.fitness.stepcounter.common;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.health.fitness.stepcounter.util.StringUtils;

public class MyValueFormatter implements IValueFormatter {

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return StringUtils.double2String(value,2);
    }
}
