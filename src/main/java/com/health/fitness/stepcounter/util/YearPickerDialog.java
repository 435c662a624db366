package com.health.fitness.stepcounter.util;

import android.content.Context;

import java.util.Calendar;

/**
 * YearMonthPickerDialog with the year column only; OK passes the picked year and December, so the
 * whole year is meant.
 */
public class YearPickerDialog extends YearMonthPickerDialog {

    public YearPickerDialog(Context context, Calendar calendar, OnDateSetListener listener) {
        super(context, calendar, listener, false);
    }
}
