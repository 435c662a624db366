package com.health.fitness.stepcounter.date;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The framework date picker with a listener that fires on every change. setMaxDate is inherited.
 */
public class DatePicker extends android.widget.DatePicker {

    public interface OnDateSelectedListener {
        /** The month is 0-based, as in Calendar. */
        void onDateSelected(int year, int month, int day);
    }

    public DatePicker(Context context) {
        super(context);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDateSelectedListener(final OnDateSelectedListener listener) {
        init(getYear(), getMonth(), getDayOfMonth(), new OnDateChangedListener() {
            @Override
            public void onDateChanged(android.widget.DatePicker view, int year, int month, int day) {
                listener.onDateSelected(year, month, day);
            }
        });
    }
}
