/*
 * Builds MainActivity over data stored beforehand through the app's own preference and database
 * helpers, then checks the dashboard's figures and day chart. It also checks where each tile and
 * drawer entry leads, that a glass added through AddDialog reaches the glass count by broadcast,
 * and that with no ad filled no loading dialog shows and the native ad container is gone.
 * Navigation is checked by clicking a view and reading the intent Robolectric recorded for the
 * next started activity.
 */
package com.health.fitness.stepcounter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.health.fitness.stepcounter.Database.DrinkDataSource;
import com.health.fitness.stepcounter.Database.StepCounterSource;
import com.health.fitness.stepcounter.StepCount.StepCounterChartActivity;
import com.health.fitness.stepcounter.util.AddDialog;
import com.health.fitness.stepcounter.util.DateHandler;
import com.health.fitness.stepcounter.util.PrefsHelper;
import com.health.fitness.stepcounter.util.SharePrefrenceClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void showsTodaysFiguresFromStoredData() {
        SharePrefrenceClass prefs = new SharePrefrenceClass(app);
        prefs.setWeightType("Kg");
        prefs.setWeightNeed("72");
        prefs.setSleepHour(7);
        prefs.setSleepTargetHour(9);
        prefs.setGlucoseValue(110);
        prefs.setSystolicValue(120);
        prefs.setDiastolicValue(80);
        PrefsHelper.setStepNeedPrefs(app, 4000);
        // The water goal of 2500 with 250 per glass gives the 10 total glasses expected below.
        PrefsHelper.setWaterNeedPrefs(app, 2500);
        storeSteps(1200);
        DrinkDataSource drink = new DrinkDataSource(app);
        drink.open();
        drink.createDateLog(0, 2500, DateHandler.getCurrentDate());
        // Each glass is written both as a time log and as an increase to today's consumed total,
        // giving the three glasses expected below.
        for (int i = 0; i < 3; i++) {
            drink.createTimeLog(250, "glass", DateHandler.getCurrentDate(), DateHandler.getCurrentTime());
            drink.updateConsumedWaterForTodayDateLog(250);
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Expected greeting by hour band: before 6, before 12, before 17, before 21, otherwise
        // night; e.g. at 14:00 it is "Good Afternoon...!!".
        String greeting = hour < 6 ? "Hello" : hour < 12 ? "Good Morning...!!" : hour < 17
                ? "Good Afternoon...!!" : hour < 21 ? "Good Evening...!!" : "Good Night...!!";
        assertEquals(greeting, text(main, R.id.txtDay));
        assertEquals("1200 steps", text(main, R.id.txtGetStep));
        assertEquals("4000", text(main, R.id.txtGoalStep));
        // 1200 of the 4000 goal is 30%.
        assertEquals("30%", text(main, R.id.tv_steps_count));
        assertEquals("60.0", text(main, R.id.tv_steps));
        assertEquals("3", text(main, R.id.txtDrinkGlass));
        assertEquals("10", text(main, R.id.txtTotalGlass));
        assertEquals("7", text(main, R.id.txtSleepHour));
        assertEquals("9", text(main, R.id.txtTotalHour));
        assertEquals("72", text(main, R.id.txtWeight));
        assertEquals("Kg", text(main, R.id.txtWeightType));
        assertEquals("110", text(main, R.id.txtGlucose));
        assertEquals("120/", text(main, R.id.txtSystolicPressure));
        assertEquals("80", text(main, R.id.txtDiastolicType));
        BarChart chart = main.findViewById(R.id.day_chart);
        assertEquals(1, chart.getEntries().size());
        assertEquals(1200f, chart.getEntries().get(0).getY(), 0f);
        // The chart's limit line sits at the step goal.
        assertEquals(4000f, chart.getLimitLine(), 0f);
    }

    @Test
    public void stepPercentageIsCappedAt100() {
        // No goal is set in this test; a stored session of 6000 steps is expected to show as
        // exactly 100%, not more.
        storeSteps(6000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("100%", text(main, R.id.tv_steps_count));
    }

    @Test
    public void tilesAndDrawerOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertOpens(main, R.id.linearWater, WaterDrinkReminderActivity.class);
        assertOpens(main, R.id.btnViewStatisticWater, WaterDrinkReminderActivity.class);
        assertOpens(main, R.id.linaerStepCount, StepCounterChartActivity.class);
        assertOpens(main, R.id.btnToday, StepCounterChartActivity.class);
        assertOpens(main, R.id.iv_start, StepCountStartActivity.class);
        assertOpens(main, R.id.linearWeight, WeightDetailsActivity.class);
        assertOpens(main, R.id.btnViewStatisticWeight, WeightDetailsActivity.class);
        assertOpens(main, R.id.linearSleep, SleepDetailsActivity.class);
        assertOpens(main, R.id.btnRecordGlucose, GlucoseActivity.class);
        assertOpens(main, R.id.btnRecordBloodPressure, BloodPressureActivity.class);
        // No sleep recorded on the day this screen was created: the statistics tap asks for it.
        assertOpens(main, R.id.btnViewStatisticSleep, SleepDataActivity.class);

        DrawerLayout drawer = main.findViewById(R.id.drawer);
        main.findViewById(R.id.imgDrawer).performClick();
        // The drawer slides open and closed over time, so it is settled before its state is read.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        main.findViewById(R.id.txtHome).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertOpens(main, R.id.txtSetting, SettingActivity.class);
        // Rate and share both open the store page for this app's package.
        String store = "market://details?id=" + app.getPackageName();
        assertEquals(store, opened(main, R.id.txtRateUs).getDataString());
        assertEquals(store, opened(main, R.id.txtShareUs).getDataString());
        Intent privacy = opened(main, R.id.txtPrivacy);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("www.privacypolicycenter.com", privacy.getData().getHost());

        // A later launch on the same day opens the sleep chart instead.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertOpens(later, R.id.btnViewStatisticSleep, SleepChartDetailActivity.class);
    }

    @Test
    public void addedGlassRefreshesGlassCountThroughBroadcast() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The count starts at 0 because nothing was stored for today in this test.
        assertEquals("0", text(main, R.id.txtDrinkGlass));
        DrinkDataSource drink = new DrinkDataSource(main);
        drink.open();

        // The dialog's data source is opened on the activity; its positive button adds one glass,
        // and idling delivers the broadcast that refreshes the dashboard.
        new AddDialog(main, drink).show();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("1", text(main, R.id.txtDrinkGlass));
    }

    @Test
    public void unfilledAdsShowNoLoadingDialogAndHideNativeContainer() {
        Robolectric.buildActivity(StartActivity.class).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // After the looper has run, no dialog of any kind has been shown.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, main.findViewById(R.id.relativenativead).getVisibility());
        // With the ad container hidden, the tiles still navigate.
        assertOpens(main, R.id.linearWater, WaterDrinkReminderActivity.class);
    }

    // A step session saved the way the step screen's stop does it.
    private void storeSteps(int steps) {
        StepCounterSource source = new StepCounterSource(app);
        source.open();
        source.createDateLog(0, PrefsHelper.getStepNeedPrefs(app), DateHandler.getCurrentDate());
        source.createTimeLog(steps, "step", DateHandler.getCurrentDate(), DateHandler.getCurrentTime());
        // Raises today's day row from 0 by the session count, so the row's total matches the time
        // log.
        source.updateConsumedStepForTodayDateLog(steps);
    }

    // Lets the drawer's slide run to its end: Robolectric draws no frames, so the scroll step a
    // frame would take is taken here.
    private static void settle(DrawerLayout drawer) {
        // 50 rounds of 20 ms each advance about one second of looper time, with a scroll step
        // computed in each round.
        for (int i = 0; i < 50; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static Intent opened(Activity activity, int id) {
        // Returns null when the click started nothing, which makes assertOpens fail with an
        // exception rather than an assertion message.
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Activity activity, int id, Class<?> screen) {
        assertEquals(screen.getName(), opened(activity, id).getComponent().getClassName());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
