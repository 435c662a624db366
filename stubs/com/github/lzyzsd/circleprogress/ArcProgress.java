// Small stand-in for the circle-progress library's ArcProgress, written for this project.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A 270-degree arc open at the bottom, filled to the progress, with the percent in the gap. */
public class ArcProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        // XML attributes are ignored in this stub, unlike the library's ArcProgress, which reads
        // its progress, max, colours and stroke width from them.
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Progress in percent, 0..100. */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        bounds.set(0, 0, size, size);
        bounds.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        bounds.inset(stroke, stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(bounds, 135, 270, false, paint);
        paint.setColor(0xFF1E88E5);
        canvas.drawArc(bounds, 135, 270 * progress / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(stroke * 1.5f);
        canvas.drawText(progress + "%", bounds.centerX(), bounds.bottom - stroke / 2, paint);
    }
}
