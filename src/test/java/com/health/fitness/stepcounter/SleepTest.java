/*
 * Robolectric tests cover the sleep screens: entering a night on the circular slider, the summary
 * and bar charts built from SleepDataSource rows, and the adjustable sleep target. Each test runs
 * in UTC against a database opened in setUp, which seeds today's row with zero hours; tearDown
 * restores the default time zone and locale. Slider thumbs are moved by synthesising touch events
 * at angles around the view's centre. Dates, months and years are chosen through the screens' own
 * dialogs. Charts are checked through their entries and through helpers shared with
 * StepStatisticsTest.
 */
package com.health.fitness.stepcounter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.bozapro.circularsliderrange.CircularSliderRange;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.Entry;
import com.health.fitness.stepcounter.Database.SleepDataSource;
import com.health.fitness.stepcounter.Model.DateLog;
import com.health.fitness.stepcounter.util.DateHandler;
import com.health.fitness.stepcounter.util.SharePrefrenceClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SleepTest {

    /**
     * The default zone from before the test, put back in tearDown.
     */
    private TimeZone zone;
    /**
     * Captured when the test instance is built, before any test changes the default locale.
     */
    private final Locale locale = Locale.getDefault();
    private Context context;
    private SharePrefrenceClass prefs;
    private SleepDataSource db;

    @Before
    public void setUp() {
        // No daylight saving change can stretch or shorten a night.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        context = RuntimeEnvironment.getApplication();
        prefs = new SharePrefrenceClass(context);
        db = new SleepDataSource(context);
        // The source must be opened before any row is written. Tests write, update and read
        // through this same instance.
        db.open();
        // Today's row, as the dashboard seeds it.
        db.createDateLog(0, 8, DateHandler.getCurrentDate());
    }

    @After
    public void tearDown() {
        // Restoring both defaults keeps the UTC zone and any locale a test set from leaking into
        // later tests in the same JVM.
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    @Test
    public void savingTodaysSleepAddsTheSliderHoursToToday() {
        Locale.setDefault(Locale.KOREA); // its AM/PM markers are not the English ones the slider writes
        // Runs the same night on two new screens. Each save adds its hours onto today's row, and
        // getSleepByDay gains one entry per save.
        for (int night = 1; night <= 2; night++) {
            SleepDataActivity activity = Robolectric.buildActivity(SleepDataActivity.class).setup().get();
            drag(activity, 105, 120.1); // wake thumb 07:00 AM -> 08:00 AM, bed stays 11:00 PM
            assertEquals("08:00 AM", text(activity, R.id.txtEndTime));
            // From 11:00 PM to 08:00 AM is 9 hours, crossing midnight.
            assertEquals("9 hrs 0 mins", text(activity, R.id.txtTotalSleepHour));

            activity.findViewById(R.id.txtSave).performClick();

            // 9 * night gives 9 after the first save and 18 after the second, because the seeded
            // row for today started at zero.
            assertEquals(9 * night, db.geConsumedSleepForToadyDateLog());
            assertEquals(night, db.getSleepByDay().size());
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(SleepChartDetailActivity.class.getName(), next.getComponent().getClassName());
            // Saving opens the chart detail screen and finishes this one.
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void sliderKeepsTheNightWithinSixteenHours() {
        SleepDataActivity activity = Robolectric.buildActivity(SleepDataActivity.class).setup().get();
        drag(activity, 345, 200.1); // bed thumb back to about 01:20 PM, 17.7 hours before 07:00 AM

        // The night is capped at 16 hours. With wake fixed at 07:00 AM, the bed time is moved to
        // 03:00 PM, and the capped 16 is also what gets stored.
        assertEquals("03:00 PM", text(activity, R.id.txtStartTime));
        assertEquals("16 hrs 0 mins", text(activity, R.id.txtTotalSleepHour));
        assertEquals(16, prefs.getSleepHour());
    }

    @Test
    public void recordModeSavesAPastDateOnlyOnce() {
        // A date three days back, formatted as the yyyy-MM-dd prefix that stored rows begin with.
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DATE, -3);
        String pastDay = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(past.getTime());

        SleepDataActivity first = openInRecordMode();
        pickDate(first, past);
        // The label is the picked day formatted with the 12:59:59 suffix used in stored date
        // strings.
        assertEquals(DateHandler.monthNameFormat(pastDay + " 12:59:59"), text(first, R.id.txtCurrentDate));
        drag(first, 105, 120.1); // bed 11:00 PM the day before, wake 08:00 AM on the picked day
        assertEquals("9 hrs 0 mins", text(first, R.id.txtTotalSleepHour));
        first.findViewById(R.id.txtSave).performClick();

        // A save in record mode shows a toast, opens the chart and sets the record type back to
        // default.
        assertEquals("record type...", ShadowToast.getTextOfLatestToast());
        assertEquals(SleepChartDetailActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertEquals("default", prefs.getRecordType());
        // Exactly one row for the past day, holding the 9 hours.
        assertEquals(9, sleepOn(pastDay));

        // Moving the thumbs before a date is picked counts from the day before today.
        SleepDataActivity again = openInRecordMode();
        // At 15 degrees per hour, 345 to 330 moves bed from 11:00 PM to 10:00 PM, and 105 to 120
        // moves wake to 08:00 AM, a 10-hour night.
        drag(again, 345, 330.1);
        drag(again, 105, 120.1);
        assertEquals("10 hrs 0 mins", text(again, R.id.txtTotalSleepHour));
        pickDate(again, past);
        again.findViewById(R.id.txtSave).performClick();

        // A second save for a day that already has a row is refused: a toast, no new screen, the
        // activity stays open, and the stored 9 hours and default record type are unchanged.
        assertEquals("already exist data ...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivity());
        assertFalse(again.isFinishing());
        assertEquals(9, sleepOn(pastDay));
        assertEquals("default", prefs.getRecordType());
    }

    @Test
    public void chartShowsTheSummaryAndPeriodChartsAndOpensRecordMode() {
        // Today's total becomes 8. The two hourly rows, 3 and 5, are what the day chart shows as
        // bars labelled 06:00 and 07:00.
        db.updateConsumedSleepForTodayDateLog(8);
        db.createTimeLog(3, "sleep", DateHandler.getCurrentDate(), "06:00");
        db.createTimeLog(5, "sleep", DateHandler.getCurrentDate(), "07:00");
        // Bedtime, wake time and total come from preferences into the summary labels.
        prefs.setSleepStartTime("11:00 PM");
        prefs.setSleepEndTime("07:00 AM");
        prefs.setSleepTotalHour("8 hrs 0 mins");

        SleepChartDetailActivity activity = Robolectric.buildActivity(SleepChartDetailActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("11:00 PM", text(activity, R.id.txtAveBedtime));
        assertEquals("07:00 AM", text(activity, R.id.txtAveWalktime));
        assertEquals("8 hrs 0 mins", text(activity, R.id.txtAveTimeSlept));
        assertEquals("8 hrs 0 mins", text(activity, R.id.txtTotalSleepHour));
        assertEquals(DateHandler.dateFormat(SharePrefrenceClass.getCurrentDate()), text(activity, R.id.txtCurrentDate));
        BarChart days = activity.findViewById(R.id.day_chart);
        assertEquals(View.VISIBLE, days.getVisibility());
        StepStatisticsTest.assertBars(days, new String[]{"06:00", "07:00"}, 3f, 5f);

        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(3);
        // Position 3 selects the year chart and hides the day chart. The last year bar holds
        // today's 8 hours.
        shadowOf(Looper.getMainLooper()).idle();
        BarChart year = activity.findViewById(R.id.year_chart);
        assertEquals(View.VISIBLE, year.getVisibility());
        assertEquals(View.GONE, days.getVisibility());
        assertEquals(8f, lastValue(year), 0f);

        // Manual recording stores record as the record type, starts the data screen and finishes
        // the chart. openInRecordMode depends on this.
        activity.findViewById(R.id.btnRecordManually).performClick();
        assertEquals("record", prefs.getRecordType());
        assertEquals(SleepDataActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sleepTargetStepsWithinZeroToFourteenAndIsSaved() {
        // Starting at 13, one tap reaches the upper limit of 14, and a second tap leaves it there.
        prefs.setSleepTargetHour(13);
        SleepDetailsActivity activity = Robolectric.buildActivity(SleepDetailsActivity.class).setup().get();
        View plus = activity.findViewById(R.id.imgIncre);
        View minus = activity.findViewById(R.id.imgDecre);

        plus.performClick();
        assertEquals("14", text(activity, R.id.txtTargetSleep));
        assertEquals(14, prefs.getSleepTargetHour());
        plus.performClick();
        assertEquals("14", text(activity, R.id.txtHours));
        assertEquals(14, prefs.getSleepTargetHour());

        // Sixteen taps from 14 would go two below zero. The value stops at 0 in both labels and in
        // storage.
        for (int i = 0; i < 16; i++) {
            minus.performClick();
        }
        assertEquals("0", text(activity, R.id.txtTargetSleep));
        assertEquals("0", text(activity, R.id.txtHours));
        assertEquals(0, prefs.getSleepTargetHour());
    }

    @Test
    public void sleepDetailsChartsHoldTheStoredHours() {
        db.updateConsumedSleepForTodayDateLog(8);
        // A second row this month with 6 hours, so the month chart has two bars summing to 8 + 6 =
        // 14.
        db.createInsertDateLog(6, 8, otherDayThisMonth());
        db.createTimeLog(8, "sleep", DateHandler.getCurrentDate(), "07:00");
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        // Day 15 of this month one year ago, given a 7-hour row, which falls outside this year's
        // charts.
        lastYear.set(Calendar.DAY_OF_MONTH, 15);
        db.createInsertDateLog(7, 8, new SimpleDateFormat("yyyy-MM-dd 12:59:59", Locale.US).format(lastYear.getTime()));

        SleepDetailsActivity activity = Robolectric.buildActivity(SleepDetailsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StepStatisticsTest.assertBars(activity.findViewById(R.id.day_chart), new String[]{"07:00"}, 8f);
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(2);
        // Position 2 shows the month chart together with the month picker row.
        shadowOf(Looper.getMainLooper()).idle();
        BarChart month = activity.findViewById(R.id.month_chart);
        assertEquals(View.VISIBLE, month.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearCalenderMonth).getVisibility());
        assertEquals(2, month.getEntries().size());
        assertEquals(14f, month.getEntries().get(0).getY() + month.getEntries().get(1).getY(), 0f);

        // The month picker, this month of last year.
        activity.findViewById(R.id.linearCalenderMonth).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The second number picker is the year. Choosing last year while keeping this month loads
        // only the 7-hour row.
        StepStatisticsTest.numberPickers(picker.getWindow().getDecorView()).get(1).setValue(lastYear.get(Calendar.YEAR));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, month.getEntries().size());
        assertEquals(7f, lastValue(month), 0f);
        assertEquals("" + lastYear.get(Calendar.YEAR), text(activity, R.id.txtYearMonth));

        // The year picker reloads the year: one bar a month, the month's hours summed.
        activity.findViewById(R.id.linearCalenderYear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The last bar is 14, the current month's 8 and 6 hours summed.
        shadowOf(Looper.getMainLooper()).idle();
        BarChart year = activity.findViewById(R.id.year_chart);
        assertEquals(View.VISIBLE, year.getVisibility());
        assertEquals(14f, lastValue(year), 0f);
    }

    private SleepDataActivity openInRecordMode() {
        // Goes through the chart screen's manual-record button, so the data screen receives the
        // same intent and stored record type as in the app.
        SleepChartDetailActivity chart = Robolectric.buildActivity(SleepChartDetailActivity.class).setup().get();
        chart.findViewById(R.id.btnRecordManually).performClick();
        Intent intent = shadowOf(chart).getNextStartedActivity();
        return Robolectric.buildActivity(SleepDataActivity.class, intent).setup().get();
    }

    private static void pickDate(Activity activity, Calendar day) {
        activity.findViewById(R.id.txtCurrentDate).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based like Calendar.MONTH, so the fields pass through
        // unchanged.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Drags a thumb of the circular slider from one angle to another (degrees, as the view reads them).
    private static void drag(Activity activity, double from, double to) {
        CircularSliderRange circle = activity.findViewById(R.id.circular);
        touch(circle, MotionEvent.ACTION_DOWN, from);
        touch(circle, MotionEvent.ACTION_MOVE, to);
        touch(circle, MotionEvent.ACTION_UP, to);
    }

    private static void touch(View view, int action, double angle) {
        // Each touch lands 100 px from the view's centre along the angle. Angle 0 points right,
        // and angles grow clockwise because screen y grows downward.
        float radius = 100f;
        float x = view.getWidth() / 2f + (float) (radius * Math.cos(Math.toRadians(angle)));
        float y = view.getHeight() / 2f + (float) (radius * Math.sin(Math.toRadians(angle)));
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant; the last argument is the meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to the pool once it has been dispatched.
        event.recycle();
    }

    private int sleepOn(String day) {
        // -1 means no row was found. A second matching row fails the assertion, so a duplicate day
        // is caught.
        int found = -1;
        // getSleepByMonth takes a full date string with the time suffix, and its rows are matched
        // to the day by their yyyy-MM-dd prefix.
        for (DateLog log : db.getSleepByMonth(day + " 12:59:59")) {
            if (log.getDate().startsWith(day)) {
                assertEquals("one row for " + day, -1, found);
                found = log.getSleepTotal();
            }
        }
        return found;
    }

    private static String otherDayThisMonth() {
        Calendar day = Calendar.getInstance();
        // Day 1 of this month, or day 2 when today is the 1st, so this row never lands on today.
        day.set(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        return new SimpleDateFormat("yyyy-MM-dd 12:59:59", Locale.US).format(day.getTime());
    }

    private static float lastValue(BarChart chart) {
        List<Entry> entries = chart.getEntries();
        // Assumes the chart has at least one entry; an empty chart makes the index -1.
        return entries.get(entries.size() - 1).getY();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
