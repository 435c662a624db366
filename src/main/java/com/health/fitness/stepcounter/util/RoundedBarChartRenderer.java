package com.health.fitness.stepcounter.util;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * The rounded bar renderer under the name the weight tabs use; setmRadius is setRadius.
 */
public class RoundedBarChartRenderer extends CustomBarChartRender {

    public RoundedBarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    public void setmRadius(int radius) {
        setRadius(radius);
    }
}
