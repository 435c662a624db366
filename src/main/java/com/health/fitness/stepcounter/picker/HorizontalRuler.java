package com.health.fitness.stepcounter.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal scale over a list of values, dragged by touch. The value under the centre is shown
 * in the label and returned by getCenteredValue; on release the scale snaps to the nearest value.
 */
public class HorizontalRuler extends View {
    private final float spacing = 10 * getResources().getDisplayMetrics().density;
    private final Paint divisorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<HorizontalRulerDivisor> divisors = new ArrayList<>();
    private List<Object> elements = new ArrayList<>();
    // Scroll offset in pixels: element i is centred when it equals i * spacing.
    private float position;
    private float lastX;

    public HorizontalRuler(Context context) {
        this(context, null);
    }

    public HorizontalRuler(Context context, AttributeSet attrs) {
        super(context, attrs);
        divisorPaint.setStrokeWidth(spacing / 5);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        labelTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setElements(List<Object> elements) {
        this.elements = elements;
        invalidate();
    }

    /** Centres the scale on the given element. */
    public void setInitValue(Object value) {
        position = Math.max(0, elements.indexOf(value)) * spacing;
        invalidate();
    }

    public Object getCenteredValue() {
        return elements.get(Math.round(position / spacing));
    }

    public void addNewDivisor(HorizontalRulerDivisor divisor) {
        divisors.add(divisor);
        invalidate();
    }

    /** Fades both ends of the scale over the given length in pixels. */
    public void setFadingEdge(int length) {
        setHorizontalFadingEdgeEnabled(true);
        setFadingEdgeLength(length);
    }

    /** Takes a colour resource id, as BloodPressureActivity passes. */
    public void setLabelBackgroundColor(int colorRes) {
        labelPaint.setColor(getResources().getColor(colorRes));
        invalidate();
    }

    /** Takes a colour resource id, as BloodPressureActivity passes. */
    public void setDivisorColor(int colorRes) {
        divisorPaint.setColor(getResources().getColor(colorRes));
        invalidate();
    }

    public void setLabelTextColor(int color) {
        labelTextPaint.setColor(color);
        invalidate();
    }

    public void setValueColor(int color) {
        valuePaint.setColor(color);
        invalidate();
    }

    @Override
    protected float getLeftFadingEdgeStrength() {
        return 1f;
    }

    @Override
    protected float getRightFadingEdgeStrength() {
        return 1f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                position = Math.max(0, Math.min((elements.size() - 1) * spacing, position + lastX - event.getX()));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                position = Math.round(position / spacing) * spacing;
                break;
        }
        lastX = event.getX();
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Ticks hang from the top, divisor values sit under their ticks, the label at the bottom.
        float unit = getHeight() / 10f;
        float centre = getWidth() / 2f;
        valuePaint.setTextSize(unit * 1.5f);
        labelTextPaint.setTextSize(unit * 2);
        int first = Math.max(0, (int) ((position - centre) / spacing));
        int last = Math.min(elements.size() - 1, (int) ((position + centre) / spacing) + 1);
        for (int i = first; i <= last; i++) {
            float x = centre + i * spacing - position;
            int factor = 1;
            for (HorizontalRulerDivisor divisor : divisors) {
                if (i % divisor.interval == 0) {
                    factor = Math.max(factor, divisor.heightFactor);
                }
            }
            canvas.drawLine(x, 0, x, unit * factor, divisorPaint);
            if (factor > 1) {
                canvas.drawText(String.valueOf(elements.get(i)), x, unit * (factor + 2), valuePaint);
            }
        }
        float labelTop = getHeight() - unit * 3;
        canvas.drawRect(centre - spacing / 5, 0, centre + spacing / 5, labelTop, labelPaint);
        canvas.drawRoundRect(new RectF(centre - unit * 3, labelTop, centre + unit * 3, getHeight()), unit, unit, labelPaint);
        canvas.drawText(String.valueOf(getCenteredValue()), centre, getHeight() - unit * 0.8f, labelTextPaint);
    }
}
