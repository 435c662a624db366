/*
 * Robolectric tests that drive StepCounterChartActivity against its real step database and
 * preferences. Each test writes rows through StepCounterSource and the prefs first, then builds
 * the activity with setup(), so the screen reads that data as it starts. Spinner choices and
 * dialog buttons are followed by idling the main looper, so posted callbacks run before anything
 * is asserted. Charts are checked with assertBars, which compares each entry's value and x-axis
 * label. Picker dialogs are driven with numberPickers, and WaterTest and WeightTest reuse both
 * static helpers.
 */
package com.health.fitness.stepcounter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.Entry;
import com.health.fitness.stepcounter.Database.StepCounterSource;
import com.health.fitness.stepcounter.StepCount.StepCounterChartActivity;
import com.health.fitness.stepcounter.util.DateHandler;
import com.health.fitness.stepcounter.util.PrefsHelper;
import com.health.fitness.stepcounter.util.YearMonthPickerDialog;
import com.health.fitness.stepcounter.util.YearPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The step statistics screen: today's figures, the step goal buttons and the period charts.
 */
@RunWith(RobolectricTestRunner.class)
public class StepStatisticsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void showsTodayAndGoalButtonsStepByTenFromTheGoalDownToTheFloor() {
        StepCounterSource steps = open();
        // Today's row holds 2000 steps and a goal of 110. The same goal goes into the preferences,
        // which the goal label and buttons are checked against.
        steps.createDateLog(2000, 110, DateHandler.getCurrentDate());
        PrefsHelper.setStepNeedPrefs(app, 110);
        StepCounterChartActivity activity = Robolectric.buildActivity(StepCounterChartActivity.class).setup().get();

        // The expected strings follow from 2000 steps: 1.524 km is 0.762 m per step, and 100.0
        // kcal is 0.05 kcal per step.
        assertEquals("2000", text(activity, R.id.txtStep));
        assertEquals("1.524", text(activity, R.id.txtKm));
        assertEquals("100.0", text(activity, R.id.txtCal));
        assertEquals("110", text(activity, R.id.txtTargetStep));

        // One press raises the goal by 10, from 110 to 120, and the new value must reach the
        // preferences as well as the label.
        activity.findViewById(R.id.imgIncre).performClick();
        assertEquals("120", text(activity, R.id.txtTargetStep));
        assertEquals(120, PrefsHelper.getStepNeedPrefs(app));

        // Lowering stops once the goal is at 100 or below.
        for (int i = 0; i < 3; i++) {
            // From 120 the presses give 110, then 100. The third press leaves 100, because the
            // goal is already at the floor.
            activity.findViewById(R.id.imgDecre).performClick();
        }
        assertEquals("100", text(activity, R.id.txtTargetStep));
        assertEquals(100, PrefsHelper.getStepNeedPrefs(app));
    }

    @Test
    public void weekChartListsTheLastDaysAndPickedYearSumsEachMonth() throws Exception {
        StepCounterSource steps = open();
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        // The 9999-step row lies in the year before last and must not count when last year is
        // picked.
        steps.createDateLog(9999, 5000, (lastYear - 1) + "-01-10 09:00:00");
        steps.createDateLog(1000, 5000, lastYear + "-01-05 09:00:00");
        steps.createDateLog(2000, 5000, lastYear + "-01-20 09:00:00");
        steps.createDateLog(6000, 5000, lastYear + "-06-10 09:00:00");
        // Ten days back is outside the week chart, so 7777 must not show among its bars.
        steps.createDateLog(7777, 5000, daysAgo(10));
        steps.createDateLog(4000, 5000, daysAgo(2));
        steps.createDateLog(3000, 5000, daysAgo(1));
        StepCounterChartActivity activity = Robolectric.buildActivity(StepCounterChartActivity.class).setup().get();

        // The spinner opens on "Week": the days of the last week that have steps.
        BarChart week = activity.findViewById(R.id.week_chart);
        assertEquals(View.VISIBLE, week.getVisibility());
        // Only the two recent days get bars, oldest first, each labelled with its two-digit day of
        // month.
        assertBars(week, new String[]{day(daysAgo(2)), day(daysAgo(1))}, 4000f, 3000f);

        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        BarChart year = activity.findViewById(R.id.year_chart);
        assertEquals(View.VISIBLE, year.getVisibility());
        assertEquals(View.GONE, week.getVisibility());

        // Last year, picked in the year dialog opened in March: January's two days make one bar,
        // and June still counts.
        Field month = StepCounterChartActivity.class.getDeclaredField("mMonth");
        // mMonth is private, so reflection sets it to March before the year dialog opens. June,
        // which is later than March, must still count for a past year.
        month.setAccessible(true);
        month.setInt(activity, Calendar.MARCH);
        activity.findViewById(R.id.linearCalenderYear).performClick();
        YearPickerDialog dialog = (YearPickerDialog) ShadowDialog.getLatestDialog();
        numberPickers(dialog.getWindow().getDecorView()).get(0).setValue(lastYear);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // January's 1000 and 2000 make one bar of 3000 and June gives 6000. The 9999 row is left
        // out.
        assertBars(year, new String[]{"Jan", "Jun"}, 3000f, 6000f);
        assertEquals("" + lastYear, text(activity, R.id.txtYearYear));
    }

    @Test
    public void pickedMonthOfLastYearShowsThatMonth() {
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        StepCounterSource steps = open();
        steps.createDateLog(1000, 5000, lastYear + "-02-05 09:00:00");
        steps.createDateLog(2000, 5000, lastYear + "-02-20 09:00:00");
        StepCounterChartActivity activity = Robolectric.buildActivity(StepCounterChartActivity.class).setup().get();

        activity.findViewById(R.id.linearCalenderMonth).performClick();
        YearMonthPickerDialog dialog = (YearMonthPickerDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = numberPickers(dialog.getWindow().getDecorView());
        // Picker 0 takes Calendar's zero-based month number and picker 1 takes the year.
        pickers.get(0).setValue(Calendar.FEBRUARY);
        pickers.get(1).setValue(lastYear);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Each day with steps gets its own bar, labelled with the zero-padded day: 1000 on the 5th
        // and 2000 on the 20th.
        assertBars((BarChart) activity.findViewById(R.id.month_chart), new String[]{"05", "20"}, 1000f, 2000f);
        assertEquals("February", text(activity, R.id.txtMonthMonth));
        assertEquals("" + lastYear, text(activity, R.id.txtYearMonth));
    }

    private StepCounterSource open() {
        StepCounterSource steps = new StepCounterSource(app);
        steps.open();
        return steps;
    }

    private static String text(StepCounterChartActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // A stored date (current time of day) the given number of days back.
    private static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -days);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(calendar.getTime());
    }

    private static String day(String date) {
        // Characters 8 and 9 of a yyyy-MM-dd string are the two-digit day, the form of the week
        // chart's labels.
        return date.substring(8, 10);
    }

    // The chart's bars: their x labels and values.
    static void assertBars(BarChart chart, String[] labels, float... values) {
        List<Entry> entries = chart.getEntries();
        // The entry count must equal the number of values given, so an extra or missing bar fails
        // here.
        assertEquals(values.length, entries.size());
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], entries.get(i).getY(), 0.01f);
            // The label comes from the chart's own x-axis formatter applied to the entry's x, so
            // the formatter is tested as well.
            assertEquals(labels[i], chart.getXAxis().getValueFormatter().getFormattedValue(entries.get(i).getX(), chart.getXAxis()));
        }
    }

    static List<NumberPicker> numberPickers(View view) {
        // Walks the tree depth first in child order, so pickers come back in layout order. The
        // tests rely on that order to find the month picker before the year picker. A view that is
        // neither a picker nor a group adds nothing.
        List<NumberPicker> found = new ArrayList<>();
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(numberPickers(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
