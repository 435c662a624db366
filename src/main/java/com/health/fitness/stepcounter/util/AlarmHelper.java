/*
 * Keeps two alarm chains. setDBAlarm arms one non-waking broadcast to BootBroadcastReceiver for
 * the coming midnight. The reminders pair an hourly repeating ACTION_REMIND with a one-shot
 * ACTION_CANCEL at 22:00, both delivered to NotificationReceiver. The receiver posts a
 * notification, or on cancel calls stopNotificationsAlarm to drop both alarms. Every broadcast
 * PendingIntent uses request code 0; the two reminder ones differ only by action, which is enough
 * for the system to keep them apart.
 */
package com.health.fitness.stepcounter.util;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.health.fitness.stepcounter.BroadcastReceivers.BootBroadcastReceiver;
import com.health.fitness.stepcounter.R;

import java.util.Calendar;

/**
 * Schedules the daily back-fill of the data sources and the hourly water reminders, which end
 * at 22:00 each day.
 */
public class AlarmHelper {
    private static final String ACTION_REMIND = "com.health.fitness.stepcounter.action.REMIND";
    private static final String ACTION_CANCEL = "com.health.fitness.stepcounter.action.CANCEL_REMIND";
    private static final String CHANNEL_ID = "water_reminder";
    private static final int NOTIFICATION_ID = 1;

    /**
     * Fires BootBroadcastReceiver at the next midnight. It back-fills the missing days and calls
     * this again for the day after.
     */
    public static void setDBAlarm(Context context) {
        // Each call uses the same receiver, request code 0 and FLAG_UPDATE_CURRENT, so a new call
        // replaces the pending alarm instead of adding a second.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, BootBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // Example: at 15:30, todayAt(0) is 00:00 today, and one day later is the coming midnight.
        // RTC does not wake the device, so the broadcast waits until the device is awake.
        alarmManager(context).set(AlarmManager.RTC, todayAt(0) + AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    // A water reminder every hour, the first one an hour from now.
    public static void setNotificationsAlarm(Context context) {
        alarmManager(context).setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HOUR,
                reminderIntent(context, ACTION_REMIND));
    }

    // Ends the reminders at 22:00 today, or at once when that time has passed.
    public static void setCancelNotificationAlarm(Context context) {
        alarmManager(context).set(AlarmManager.RTC_WAKEUP, todayAt(22), reminderIntent(context, ACTION_CANCEL));
    }

    public static void stopNotificationsAlarm(Context context) {
        // cancel matches alarms by an equal intent, so rebuilding each PendingIntent with the same
        // action finds the armed alarms.
        alarmManager(context).cancel(reminderIntent(context, ACTION_REMIND));
        alarmManager(context).cancel(reminderIntent(context, ACTION_CANCEL));
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent reminderIntent(Context context, String action) {
        Intent intent = new Intent(context, NotificationReceiver.class).setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Local time today with minutes, seconds and milliseconds zeroed, e.g. 22 gives 22:00:00.000;
     * for hour 0 the result is already past.
     */
    private static long todayAt(int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Posts the water reminder, or stops the reminders when the cancel alarm fires.
     */
    public static class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Returns before posting, so the 22:00 broadcast ends the chain without a reminder of
            // its own.
            if (ACTION_CANCEL.equals(intent.getAction())) {
                stopNotificationsAlarm(context);
                return;
            }
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from API 26; creating one whose id already exists does not add a
            // second.
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Water reminder",
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
            // A fixed id means each hourly reminder replaces the last one instead of stacking.
            manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.ic_popup_reminder)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText("Time to drink water")
                    .setAutoCancel(true)
                    .build());
        }
    }
}
