// Small stand-in for the circular range slider library's CircularSliderRange, written for this project.
package com.bozapro.circularsliderrange;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A circle with a start and an end thumb, each dragged round it; the range between them is drawn
 * as an arc. Angles are degrees from 0 to 360, clockwise from the view's 3 o'clock.
 */
public class CircularSliderRange extends View {

    public interface OnSliderRangeMovedListener {
        void onStartSliderMoved(double pos);

        void onEndSliderMoved(double pos);

        void onStartSliderEvent(ThumbEvent event);

        void onEndSliderEvent(ThumbEvent event);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSliderRangeMovedListener listener;
    private double startAngle;
    private double endAngle;
    private boolean draggingStart;

    public CircularSliderRange(Context context) {
        this(context, null);
    }

    public CircularSliderRange(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSliderRangeMovedListener(OnSliderRangeMovedListener listener) {
        this.listener = listener;
    }

    /** Moves the start thumb and reports it as a move, so a listener that limits the range sees the result. */
    public void setStartAngle(double angle) {
        startAngle = normalize(angle);
        invalidate();
        if (listener != null) {
            listener.onStartSliderMoved(startAngle);
        }
    }

    /** Moves the end thumb and reports it as a move. */
    public void setEndAngle(double angle) {
        endAngle = normalize(angle);
        invalidate();
        if (listener != null) {
            listener.onEndSliderMoved(endAngle);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        double angle = normalize(Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f)));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb nearer to the touch is taken.
                draggingStart = distance(angle, startAngle) <= distance(angle, endAngle);
                getParent().requestDisallowInterceptTouchEvent(true);
                report(ThumbEvent.THUMB_PRESSED);
                break;
            case MotionEvent.ACTION_MOVE:
                if (draggingStart) {
                    setStartAngle(angle);
                } else {
                    setEndAngle(angle);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                report(ThumbEvent.THUMB_RELEASED);
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float thumb = size / 16;
        float radius = size / 2 - thumb;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(thumb);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(0xFF1E88E5);
        canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), (float) startAngle,
                (float) normalize(endAngle - startAngle), false, paint);
        paint.setStyle(Paint.Style.FILL);
        drawThumb(canvas, startAngle, cx, cy, radius, thumb, Color.DKGRAY);
        drawThumb(canvas, endAngle, cx, cy, radius, thumb, 0xFF1E88E5);
    }

    private void drawThumb(Canvas canvas, double angle, float cx, float cy, float radius, float thumb, int color) {
        paint.setColor(color);
        canvas.drawCircle(cx + (float) (radius * Math.cos(Math.toRadians(angle))),
                cy + (float) (radius * Math.sin(Math.toRadians(angle))), thumb, paint);
    }

    private void report(ThumbEvent event) {
        if (listener == null) {
            return;
        }
        if (draggingStart) {
            listener.onStartSliderEvent(event);
        } else {
            listener.onEndSliderEvent(event);
        }
    }

    private static double normalize(double angle) {
        return (angle % 360 + 360) % 360;
    }

    private static double distance(double a, double b) {
        double d = Math.abs(a - b);
        return Math.min(d, 360 - d);
    }
}
