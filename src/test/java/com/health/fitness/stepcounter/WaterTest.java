/*
 * Robolectric tests of WaterDrinkReminderActivity against its real drink database and preferences.
 * Before each test, setup lets the shadow media player play the splash sound. Each test seeds
 * today's row through openWithToday, plus any other rows, before building the activity, because
 * the screen reads them as it starts. Clicks and dialog buttons are followed by idling the main
 * looper. Charts are checked with assertBars and picker dialogs are driven with numberPickers,
 * both from StepStatisticsTest. Amounts are stored in ml, while the counters and goal show 250 ml
 * glasses.
 */
package com.health.fitness.stepcounter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.health.fitness.stepcounter.Database.DrinkDataSource;
import com.health.fitness.stepcounter.Model.TimeLog;
import com.health.fitness.stepcounter.util.DateHandler;
import com.health.fitness.stepcounter.util.PrefsHelper;
import com.health.fitness.stepcounter.util.YearMonthPickerDialog;
import com.health.fitness.stepcounter.util.YearPickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.health.fitness.stepcounter.StepStatisticsTest.assertBars;
import static com.health.fitness.stepcounter.StepStatisticsTest.numberPickers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The water screen: adding glasses, the goal in glasses and the period charts.
 */
@RunWith(RobolectricTestRunner.class)
public class WaterTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Every MediaPlayer made during the test, gathered by the create listener so the newest one
     * can be checked for playback.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    // The splash sound, as MediaPlayer.create finds it on a device.
    @Before
    public void registerSplashSound() {
        // Registers the splash sound's resource URI with the shadow as media 500 ms long with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName()
                + "/" + R.raw.splash_water), new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @Test
    public void addingGlassesAddsTheGlassSizeToTodayPlaysTheSplashAndListsEachGlass() {
        DrinkDataSource drinks = openWithToday(0);
        // The glass size is a string in the default preferences. 500 ml is twice the 250 ml unit
        // the counters count in.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("glassSize", "500").commit();
        WaterDrinkReminderActivity activity = Robolectric.buildActivity(WaterDrinkReminderActivity.class).setup().get();
        assertEquals("500 ml", text(activity, R.id.txtAddDrink));

        // Each press adds 500 ml, so two presses give 1000 ml.
        activity.findViewById(R.id.imgAddWater).performClick();
        activity.findViewById(R.id.imgAddWater).performClick();

        // The counters are in 250 ml glasses, like the goal: 1000 ml is 4 of 8.
        assertEquals("4", text(activity, R.id.txtAddGlass));
        assertEquals("4", text(activity, R.id.txtDrunkWater));
        // Both the database row and the preference hold the running total in ml.
        assertEquals(1000, drinks.geConsumedWaterForToadyDateLog());
        assertEquals(1000, PrefsHelper.getWaterDrunkPrefs(app));
        // The newest player is the one created for the last press.
        assertTrue(players.get(players.size() - 1).isPlaying());
        // The day chart has a bar for each glass, labelled with its time.
        List<TimeLog> glasses = drinks.getDrinkByDay();
        // One timed row is written per press, so the day chart has two bars of 500.
        assertEquals(2, glasses.size());
        assertBars((BarChart) activity.findViewById(R.id.day_chart),
                new String[]{glasses.get(0).getTime(), glasses.get(1).getTime()}, 500f, 500f);
    }

    @Test
    public void goalButtonsChangeTheGoalInGlassesAndLeaveTheDrunkCount() {
        // 500 ml already drunk against a 2000 ml goal: 2000 / 250 = 8 glasses of goal and 500 /
        // 250 = 2 drunk.
        openWithToday(500);
        PrefsHelper.setWaterNeedPrefs(app, 2000);
        WaterDrinkReminderActivity activity = Robolectric.buildActivity(WaterDrinkReminderActivity.class).setup().get();
        assertEquals("8", text(activity, R.id.txtWater));
        assertEquals("8", text(activity, R.id.txtGoalWater));
        assertEquals("2", text(activity, R.id.txtDrunkWater));

        // Plus adds one 250 ml glass to the goal, giving 2250 ml, which is 9 glasses.
        activity.findViewById(R.id.imgIncre).performClick();
        assertEquals("9", text(activity, R.id.txtGoalWater));
        assertEquals(2250, PrefsHelper.getWaterNeedPrefs(app));

        // Two minus presses give 2000 and then 1750 ml, which is 7 glasses, shown in both goal
        // labels.
        activity.findViewById(R.id.imgDecre).performClick();
        activity.findViewById(R.id.imgDecre).performClick();
        assertEquals("7", text(activity, R.id.txtWater));
        assertEquals("7", text(activity, R.id.txtGoalWater));
        assertEquals(1750, PrefsHelper.getWaterNeedPrefs(app));

        // No glass size is set in this test, and one press moves the count from 2 to 3, so 250 ml
        // was added, making 750 ml.
        activity.findViewById(R.id.imgAddWater).performClick();
        assertEquals("3", text(activity, R.id.txtDrunkWater));
    }

    @Test
    public void pickedDateShowsItsWeekPickedMonthItsDaysAndPickedYearSumsEachMonth() {
        DrinkDataSource drinks = openWithToday(0);
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        drinks.createDateLog(100, 2000, lastYear + "-06-08 20:00:00");
        drinks.createDateLog(500, 2000, lastYear + "-06-10 08:00:00");
        drinks.createDateLog(750, 2000, lastYear + "-06-15 23:00:00");
        drinks.createDateLog(200, 2000, lastYear + "-06-16 07:00:00");
        WaterDrinkReminderActivity activity = Robolectric.buildActivity(WaterDrinkReminderActivity.class).setup().get();
        Spinner spinner = activity.findViewById(R.id.spinner);

        // Position 1 is the week view. Idling lets the selection callback run before the date
        // picker opens.
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.linearCalender).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so Calendar.JUNE picks June 15 of last year.
        datePicker.updateDate(lastYear, Calendar.JUNE, 15);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picked day is reported with a fixed time of 12:59:59. Its week runs from the 9th to
        // the 15th, so the 8th and 16th fall outside, while the 23:00 row on the 15th still
        // counts.
        assertEquals(lastYear + "-06-15 12:59:59", ShadowToast.getTextOfLatestToast());
        // The seven days up to the picked one that have water.
        assertBars((BarChart) activity.findViewById(R.id.week_chart), new String[]{"10", "15"}, 500f, 750f);

        // A month of last year shows that month's days.
        spinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.linearCalenderMonth).performClick();
        YearMonthPickerDialog monthPicker = (YearMonthPickerDialog) ShadowDialog.getLatestDialog();
        // Picker 0 takes the zero-based month and picker 1 takes the year.
        numberPickers(monthPicker.getWindow().getDecorView()).get(0).setValue(Calendar.JUNE);
        numberPickers(monthPicker.getWindow().getDecorView()).get(1).setValue(lastYear);
        monthPicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Every June row of last year gets its own day bar, in date order.
        assertBars((BarChart) activity.findViewById(R.id.month_chart), new String[]{"08", "10", "15", "16"}, 100f, 500f, 750f, 200f);

        // Position 3 is the year view on this screen.
        spinner.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.linearCalenderYear).performClick();
        YearPickerDialog yearPicker = (YearPickerDialog) ShadowDialog.getLatestDialog();
        numberPickers(yearPicker.getWindow().getDecorView()).get(0).setValue(lastYear);
        yearPicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BarChart year = activity.findViewById(R.id.year_chart);
        assertEquals(View.VISIBLE, year.getVisibility());
        // June sums 100 + 500 + 750 + 200 = 1550. Today's row belongs to the current year, so it
        // is not in this chart.
        assertBars(year, new String[]{"Jun"}, 1550f);
        assertEquals("" + lastYear, text(activity, R.id.txtYearYear));
    }

    // Today's water row, as the dashboard seeds it, with the ml drunk so far.
    private DrinkDataSource openWithToday(int drunk) {
        // The row starts with the given ml and a 2000 ml goal. The source is returned open so
        // tests can add more rows.
        DrinkDataSource drinks = new DrinkDataSource(app);
        drinks.open();
        drinks.createDateLog(drunk, 2000, DateHandler.getCurrentDate());
        return drinks;
    }

    private static String text(WaterDrinkReminderActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
