package com.health.fitness.stepcounter.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws the chart's bars with rounded corners of the given radius in pixels.
 */
public class CustomBarChartRender extends BarChartRenderer {

    private int mRadius;

    public CustomBarChartRender(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    public void setRadius(int radius) {
        this.mRadius = radius;
    }

    @Override
    protected void drawBar(Canvas c, RectF bar, Paint paint) {
        // A radius wider than half the bar is shrunk by the canvas, so thin bars come out as pills.
        c.drawRoundRect(bar, mRadius, mRadius, paint);
    }
}
