/*
 * Covers the two paths that fill in missing day rows, a boot broadcast and a dashboard launch, in
 * all four data sources, plus the hourly drink reminder scheduled from the dashboard's activity
 * result. Each test opens the sources in @Before and stores a row dated three days ago. It then
 * expects one row per day from that date through today, and a one-off alarm aimed at
 * BootBroadcastReceiver at the next midnight. Alarms are found by reading the saved intent of each
 * scheduled PendingIntent and matching its receiver class and repeat interval.
 */
package com.health.fitness.stepcounter;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.health.fitness.stepcounter.BroadcastReceivers.BootBroadcastReceiver;
import com.health.fitness.stepcounter.Database.DrinkDataSource;
import com.health.fitness.stepcounter.Database.SleepDataSource;
import com.health.fitness.stepcounter.Database.StepCounterSource;
import com.health.fitness.stepcounter.Database.WeightDataSource;
import com.health.fitness.stepcounter.Model.DateLog;
import com.health.fitness.stepcounter.util.AlarmHelper;
import com.health.fitness.stepcounter.util.DateHandler;
import com.health.fitness.stepcounter.util.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BootAndRemindersTest {
    /**
     * JUnit makes a new instance for each test, so these fields and the sources are created again
     * for every test.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final DrinkDataSource drink = new DrinkDataSource(app);
    private final SleepDataSource sleep = new SleepDataSource(app);
    private final WeightDataSource weight = new WeightDataSource(app);
    private final StepCounterSource steps = new StepCounterSource(app);

    @Before
    public void openSources() {
        drink.open();
        sleep.open();
        weight.open();
        steps.open();
    }

    @Test
    public void bootBackfillsEverySourceUpToTodayAndSchedulesDbAlarm() {
        storeDayInAllSources(3);

        // setPackage makes the broadcast explicit to this app so its boot receiver gets it; idling
        // the looper then runs the receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        assertRowPerDayFrom(3);
        assertDbAlarmAtNextMidnight();
    }

    @Test
    public void dashboardLaunchBackfillsMissedDaysAndSchedulesDbAlarm() {
        PrefsHelper.setFirstTimeRunPrefs(app, false);
        storeDayInAllSources(3);

        Robolectric.buildActivity(MainActivity.class).setup();

        assertRowPerDayFrom(3);
        assertDbAlarmAtNextMidnight();
    }

    @Test
    public void activityResultSchedulesReminderThatNotifiesUntilItsCancelAlarmFires() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No reminder alarm exists right after the dashboard is built.
        assertNull(reminderAlarm(true));

        // Delivering RESULT_OK with request code 0 and no data is what schedules the reminder pair
        // here.
        shadowOf(main).callOnActivityResult(0, Activity.RESULT_OK, null);
        ScheduledAlarm reminder = reminderAlarm(true);
        ScheduledAlarm cancel = reminderAlarm(false);
        assertEquals(AlarmManager.INTERVAL_HOUR, reminder.interval);
        long inAnHour = System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR;
        // The trigger time is checked to within a minute of one hour from now, because scheduling
        // and this check read the clock at different moments.
        assertTrue(Math.abs(reminder.triggerAtTime - inAnHour) < 60000);
        // The cancel alarm is one-off at exactly 22:00 today.
        assertEquals(todayAt(22), cancel.triggerAtTime);

        // Firing the repeating alarm sends its broadcast; idling lets the receiver post exactly
        // one notification with the drink text.
        alarms.fireAlarm(reminder);
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Time to drink water", posted.get(0).extras.getString(Notification.EXTRA_TEXT));

        // Firing the cancel alarm removes both reminder alarms, while the midnight alarm for the
        // boot receiver stays scheduled.
        alarms.fireAlarm(cancel);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(reminderAlarm(true));
        assertNull(reminderAlarm(false));
        assertNotNull(alarmFor(BootBroadcastReceiver.class.getName(), 0));
    }

    // One row dated daysAgo at 00:00 in each source, the way the screens store a day.
    private void storeDayInAllSources(int daysAgo) {
        // The date is stored as "yyyy-MM-dd 00:00:00", the format days() later cuts back to the
        // date.
        String date = day(daysAgo) + " 00:00:00";
        drink.createDateLog(500, 2000, date);
        sleep.createDateLog(7, 8, date);
        weight.createDateLog(70, 70, date);
        steps.createDateLog(900, 5000, date);
    }

    private void assertRowPerDayFrom(int daysAgo) {
        List<String> expected = new ArrayList<>();
        // Counts down to 0 so the list is oldest first, e.g. 3 gives four days: three days ago,
        // two, one and today, which matches the sorted output of days().
        for (int i = daysAgo; i >= 0; i--) {
            expected.add(day(i));
        }
        assertEquals(expected, days(drink.getDrinkByWeek()));
        assertEquals(expected, days(sleep.getSleepByWeek(DateHandler.getCurrentDate())));
        assertEquals(expected, days(weight.getWeightByWeek()));
        assertEquals(expected, days(steps.getAllDateLogs()));
    }

    private void assertDbAlarmAtNextMidnight() {
        ScheduledAlarm db = alarmFor(BootBroadcastReceiver.class.getName(), 0);
        assertNotNull(db);
        // The next midnight is today at 00:00 plus one day, and it is compared exactly.
        assertEquals(todayAt(0) + AlarmManager.INTERVAL_DAY, db.triggerAtTime);
    }

    // The reminder (repeating) or its cancel alarm (one-off), both aimed at the reminder receiver.
    private ScheduledAlarm reminderAlarm(boolean repeating) {
        // An interval of 0 is how a one-off alarm appears in the shadow's record, so it tells the
        // cancel alarm apart from the hourly one.
        return alarmFor(AlarmHelper.NotificationReceiver.class.getName(), repeating ? AlarmManager.INTERVAL_HOUR : 0);
    }

    private ScheduledAlarm alarmFor(String receiver, long interval) {
        // Returns the first alarm that matches, or null when none does.
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (receiver.equals(intent.getComponent().getClassName()) && alarm.interval == interval) {
                return alarm;
            }
        }
        return null;
    }

    private static List<String> days(List<DateLog> logs) {
        List<String> days = new ArrayList<>();
        for (DateLog log : logs) {
            // Keeps only the first ten characters, the yyyy-MM-dd part; sorting then makes the
            // check independent of each source's query order.
            days.add(log.getDate().substring(0, 10));
        }
        Collections.sort(days);
        return days;
    }

    private static String day(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -daysAgo);
        // Locale.US keeps the digits ASCII whatever the default locale is.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    private static long todayAt(int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
