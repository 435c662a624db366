/*
 * Robolectric tests of WeightDetailsActivity and WeightChartActivity against the real weight
 * database and SharePrefrenceClass preferences. setUp writes today's row with weight 0 before each
 * test. Each test then stores weights and further rows, builds an activity, and idles the main
 * looper where spinner or chart callbacks must run first. The tests cover the goal buttons'
 * limits, the latest weight, a year chart that averages weighed days, and one tab per period on
 * the chart screen.
 */
package com.health.fitness.stepcounter;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.health.fitness.stepcounter.Database.WeightDataSource;
import com.health.fitness.stepcounter.util.DateHandler;
import com.health.fitness.stepcounter.util.SharePrefrenceClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static com.health.fitness.stepcounter.StepStatisticsTest.assertBars;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeightTest {

    private SharePrefrenceClass prefs;
    private WeightDataSource db;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        prefs = new SharePrefrenceClass(context);
        db = new WeightDataSource(context);
        // Opened once per test and shared through the field, so rows can be written both before
        // and after an activity is built.
        db.open();
        // Today's row, as the dashboard seeds it.
        db.createDateLog(0, 70, DateHandler.getCurrentDate());
    }

    @Test
    public void goalStepsWithinTwentyToTwoHundredAndIsSaved() {
        db.updateConsumedWeightForTodayDateLog(21);
        WeightDetailsActivity activity = Robolectric.buildActivity(WeightDetailsActivity.class).setup().get();
        View plus = activity.findViewById(R.id.imgIncreWeight);
        View minus = activity.findViewById(R.id.imgDecreWeight);

        // With today's weight at 21, one minus press sets the goal to 20. The second press leaves
        // 20, the floor.
        minus.performClick();
        assertEquals("20", text(activity, R.id.txtGoalWeight));
        assertEquals(20, prefs.getWeightTarget());
        minus.performClick();
        assertEquals("20", text(activity, R.id.txtGoalWeight));
        assertEquals(20, prefs.getWeightTarget());

        // 20 plus 185 presses would be 205, so the goal stops at the 200 ceiling. The shown weight
        // follows it to 200.
        for (int i = 0; i < 185; i++) {
            plus.performClick();
        }
        assertEquals("200", text(activity, R.id.txtGoalWeight));
        assertEquals("200", text(activity, R.id.txtWeight));
        assertEquals(200, prefs.getWeightTarget());
    }

    @Test
    public void showsTheLastWeightSetAndTheYearChartAveragesWeighedDays() {
        db.updateConsumedWeightForTodayDateLog(80);
        // The later update replaces the first, so 75 is today's weight.
        db.updateConsumedWeightForTodayDateLog(75);
        String[] others = otherDaysThisMonth();
        // One other day weighs 65 and another has 0. The year chart's single bar of 70 is (75 +
        // 65) / 2, so the zero day is left out of the average.
        db.createDateLog(65, 70, others[0]);
        db.createDateLog(0, 70, others[1]);
        prefs.setCm("170");
        prefs.setWeightTarget(72);

        WeightDetailsActivity activity = Robolectric.buildActivity(WeightDetailsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("75", text(activity, R.id.txtWeight));
        assertEquals("Kg", text(activity, R.id.txtWeightType));
        assertEquals("170", text(activity, R.id.txtWeightCm));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lineaWeightCm).getVisibility());
        assertEquals("72", text(activity, R.id.txtGoalWeight));

        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        BarChart year = activity.findViewById(R.id.year_chart);
        assertEquals(View.VISIBLE, year.getVisibility());
        assertEquals(1, year.getEntries().size());
        assertEquals(70f, year.getEntries().get(0).getY(), 0f);
        assertEquals(72f, year.getLimitLine(), 0f);
    }

    @Test
    public void weightTabsShowTodaysWeighingsAndThreeChartsOfTheStoredWeight() {
        // Two weighings today, as the dashboard records them; the day keeps the last.
        db.createTimeLog(82, "WEIGHT", DateHandler.getCurrentDate(), "08:00");
        db.createTimeLog(80, "WEIGHT", DateHandler.getCurrentDate(), "20:00");
        // Today's stored weight is 80, the last weighing, and this is what the week, month and
        // year charts show.
        db.updateConsumedWeightForTodayDateLog(80);

        WeightChartActivity activity = Robolectric.buildActivity(WeightChartActivity.class).setup().get();
        assertBars((BarChart) activity.findViewById(R.id.day_chart), new String[]{"08:00", "20:00"}, 82f, 80f);

        // Each tab pages to its own layout; the week, month and year charts hold the stored weight.
        ShadowTabHost tabs = shadowOf((TabHost) activity.findViewById(R.id.tabHost));
        // Tags differ in case ("Day" against "week"), and each indicator label is trimmed before
        // it is compared.
        String[] tags = {"Day", "week", "month", "year"};
        int[] pages = {R.id.linearLayout, R.id.linearLayout2, R.id.linearLayout3, R.id.linearLayout4};
        int[] charts = {R.id.day_chart, R.id.week_chart, R.id.month_chart, R.id.year_chart};
        for (int i = 0; i < 4; i++) {
            TabHost.TabSpec tab = tabs.getSpecByTag(tags[i]);
            assertEquals(tags[i], shadowOf(tab).getIndicatorLabel().trim());
            assertEquals(pages[i], shadowOf(tab).getContentViewId());
            // Each chart is looked up inside its own page, so a chart on the wrong tab fails.
            BarChart chart = activity.findViewById(pages[i]).findViewById(charts[i]);
            // The day chart holds both weighings with 80 second, and the other charts hold one bar
            // of 80.
            assertEquals(i == 0 ? 2 : 1, chart.getEntries().size());
            assertEquals(80f, chart.getEntries().get(i == 0 ? 1 : 0).getY(), 0f);
        }
    }

    // Two days of this month other than today.
    private static String[] otherDaysThisMonth() {
        String[] days = new String[2];
        Calendar day = Calendar.getInstance();
        int today = day.get(Calendar.DAY_OF_MONTH);
        int n = 0;
        // Takes the first two day numbers that are not today, such as the 2nd and 3rd when today
        // is the 1st. Every month has at least 28 days, so both exist.
        for (int d = 1; n < 2; d++) {
            if (d != today) {
                day.set(Calendar.DAY_OF_MONTH, d);
                // 12:59:59 is literal text in the pattern, because digits and colons are not
                // pattern letters.
                days[n++] = new SimpleDateFormat("yyyy-MM-dd 12:59:59", Locale.US).format(day.getTime());
            }
        }
        return days;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
