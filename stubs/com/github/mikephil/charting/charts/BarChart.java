// A small stand-in for the MPAndroidChart library (com.github.mikephil.charting), written for this
// project: only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar chart view: one bar per entry, its value above it, its x label below it and an optional
 * limit line across. All drawing goes through the renderer, which can be swapped.
 */
public class BarChart extends View {

    private final ChartAnimator mAnimator = new ChartAnimator();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final AxisBase mXAxis = new AxisBase();
    private BarChartRenderer mRenderer;
    private List<Entry> mEntries = new ArrayList<>();
    private IValueFormatter mValueFormatter;
    private float mTextSize;
    private float mLimit;
    private float mYMax = 1f;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
        setTextSize(10f);
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public AxisBase getXAxis() {
        return mXAxis;
    }

    public void setRenderer(BarChartRenderer renderer) {
        mRenderer = renderer;
    }

    /** The bars, and how their values are written above them (null writes none). */
    public void setData(List<Entry> entries, IValueFormatter valueFormatter) {
        mEntries = entries;
        mValueFormatter = valueFormatter;
    }

    public List<Entry> getEntries() {
        return mEntries;
    }

    public IValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    /** Size in sp of the value and x label text. */
    public void setTextSize(float sp) {
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /** The text size in pixels. */
    public float getTextSize() {
        return mTextSize;
    }

    /** Value of the limit line; 0 or less draws none. */
    public void setLimitLine(float limit) {
        mLimit = limit;
    }

    public float getLimitLine() {
        return mLimit;
    }

    /** Top of the value axis: the largest value or the limit, whichever is higher. */
    public float getYMax() {
        return mYMax;
    }

    /** Recomputes the value range from the current data and limit. */
    public void notifyDataSetChanged() {
        float max = mLimit;
        for (Entry e : mEntries) {
            max = Math.max(max, e.getY());
        }
        // An empty chart with no limit still needs a range to divide by.
        mYMax = max > 0 ? max : 1f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mRenderer.drawData(canvas);
    }
}
