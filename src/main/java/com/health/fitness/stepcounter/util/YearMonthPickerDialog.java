/*
 * Builds an alert dialog with a month picker and a year picker placed in one centred row, each
 * opened at the given calendar's value, and on OK reads both pickers and hands the values to the
 * listener, while Cancel only closes. The protected constructor's flag decides whether the month
 * picker is added to the row; the picker is built either way, but its value is read only when it
 * is shown.
 */
package com.health.fitness.stepcounter.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Dialog with a month and a year column, opened at the given calendar's month and year. OK passes
 * the year and the 0-based month (as in Calendar) to the listener.
 */
public class YearMonthPickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        void onYearMonthSet(int year, int month);
    }

    public YearMonthPickerDialog(Context context, Calendar calendar, OnDateSetListener listener) {
        this(context, calendar, listener, true);
    }

    /** Without the month column December (11) is passed back: the picked year as a whole. */
    protected YearMonthPickerDialog(Context context, Calendar calendar, final OnDateSetListener listener, final boolean showMonth) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog);
        final NumberPicker monthPicker = picker(context, 0, 11, calendar.get(Calendar.MONTH));
        // The picker's values run 0..11, so only the first 12 short month names from the default
        // locale are kept as labels, since the symbols array can hold more entries than that.
        monthPicker.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12));
        // Years run from 1970 up to the current year as read at construction, with the given
        // calendar's year as the start value.
        final NumberPicker yearPicker = picker(context, 1970, Calendar.getInstance().get(Calendar.YEAR), calendar.get(Calendar.YEAR));
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        if (showMonth) {
            layout.addView(monthPicker);
        }
        layout.addView(yearPicker);
        setView(layout);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is called only from OK; Cancel has a null click listener and so
                // just dismisses.
                listener.onYearMonthSet(yearPicker.getValue(), showMonth ? monthPicker.getValue() : 11);
            }
        });
    }

    private static NumberPicker picker(Context context, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Blocking descendant focus stops the picker's inner text field from taking focus, so
        // values change by scrolling rather than by typing.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }
}
