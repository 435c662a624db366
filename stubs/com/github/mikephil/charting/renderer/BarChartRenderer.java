// A small stand-in for the MPAndroidChart library (com.github.mikephil.charting), written for this
// project: only the members this app calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a bar chart: the base line, the dashed limit line, square bars with their values above
 * and the x labels below. Subclasses change the bar shape through drawBar.
 */
public class BarChartRenderer {

    private final BarChart mChart;
    private final ChartAnimator mAnimator;
    private final ViewPortHandler mViewPortHandler;
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLimitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBar = new RectF();
    private final float mPad;

    public BarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mPad = 4 * chart.getResources().getDisplayMetrics().density;
        mBarPaint.setColor(Color.rgb(66, 133, 244));
        mTextPaint.setColor(Color.DKGRAY);
        mAxisPaint.setColor(Color.LTGRAY);
        mAxisPaint.setStrokeWidth(mPad / 4);
        mLimitPaint.setColor(Color.RED);
        mLimitPaint.setStrokeWidth(mPad / 4);
        mLimitPaint.setPathEffect(new DashPathEffect(new float[]{mPad * 2, mPad}, 0));
    }

    /** Draws the whole chart; the content area is worked out here from the label sizes. */
    public void drawData(Canvas c) {
        List<Entry> entries = mChart.getEntries();
        AxisBase xAxis = mChart.getXAxis();
        IAxisValueFormatter labelFormatter = xAxis.getValueFormatter();
        IValueFormatter valueFormatter = mChart.getValueFormatter();
        float angle = xAxis.getLabelRotationAngle();
        mTextPaint.setTextSize(mChart.getTextSize());
        float textHeight = mTextPaint.getFontSpacing();

        // Level labels need one line under the bars, turned ones the length of the longest.
        List<String> labels = new ArrayList<>();
        float labelRoom = textHeight;
        for (Entry e : entries) {
            String label = labelFormatter == null ? "" : labelFormatter.getFormattedValue(e.getX(), xAxis);
            labels.add(label);
            if (angle != 0) {
                labelRoom = Math.max(labelRoom, mTextPaint.measureText(label));
            }
        }
        mViewPortHandler.restrainViewPort(mPad, textHeight + mPad, mPad, labelRoom + 2 * mPad);
        RectF content = mViewPortHandler.getContentRect();
        float scale = content.height() / mChart.getYMax();

        c.drawLine(content.left, content.bottom, content.right, content.bottom, mAxisPaint);
        if (mChart.getLimitLine() > 0) {
            float y = content.bottom - mChart.getLimitLine() * scale;
            c.drawLine(content.left, y, content.right, y, mLimitPaint);
        }

        float slot = content.width() / Math.max(entries.size(), 1);
        float labelTop = content.bottom + mPad;
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float x = content.left + slot * (i + 0.5f);
            float top = content.bottom - e.getY() * scale * mAnimator.getPhaseY();
            mBar.set(x - slot * 0.3f, top, x + slot * 0.3f, content.bottom);
            drawBar(c, mBar, mBarPaint);

            mTextPaint.setTextAlign(Paint.Align.CENTER);
            if (valueFormatter != null) {
                c.drawText(valueFormatter.getFormattedValue(e.getY(), e, 0, mViewPortHandler), x, top - mPad, mTextPaint);
            }
            if (angle == 0) {
                c.drawText(labels.get(i), x, labelTop + mTextPaint.getTextSize(), mTextPaint);
            } else {
                // Turned about its start, the label runs away from the bar, centred on it.
                c.save();
                c.rotate(angle, x, labelTop);
                mTextPaint.setTextAlign(Paint.Align.LEFT);
                c.drawText(labels.get(i), x, labelTop + mTextPaint.getTextSize() / 3, mTextPaint);
                c.restore();
            }
        }
    }

    /** Draws one bar in its rectangle. */
    protected void drawBar(Canvas c, RectF bar, Paint paint) {
        c.drawRect(bar, paint);
    }
}
