/*
 * Backfills the daily logs for drink, sleep, weight and step data whenever this receiver gets a
 * broadcast, then re-arms the database alarm. The intent's action is never checked, so every
 * broadcast delivered here does the same work.
 */
package com.health.fitness.stepcounter.BroadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.health.fitness.stepcounter.Database.DrinkDataSource;
import com.health.fitness.stepcounter.Database.SleepDataSource;
import com.health.fitness.stepcounter.Database.StepCounterSource;
import com.health.fitness.stepcounter.Database.WeightDataSource;
import com.health.fitness.stepcounter.util.AlarmHelper;
import com.health.fitness.stepcounter.util.PrefsHelper;

/**
 * Each of the four data sources is opened, backfills its missing date logs, using the current
 * target from preferences, and is closed.
 */
public class BootBroadcastReceiver extends BroadcastReceiver {
    /**
     * onReceive runs on the main thread, so all four database passes block it until they finish.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The sources are handled strictly one after another, and each is closed before the next
        // is opened, so at most one is open at a time.
        DrinkDataSource dataSource = new DrinkDataSource(context);
        dataSource.open();
        dataSource.createMissingDateLog(0, PrefsHelper.getWaterNeedPrefs(context));
        dataSource.close();

        SleepDataSource sleepDataSource = new SleepDataSource(context);
        sleepDataSource.open();
        sleepDataSource.createMissingDateLog(0, PrefsHelper.getSleepNeedPrefs(context));
        sleepDataSource.close();

        WeightDataSource weightDataSource = new WeightDataSource(context);
        weightDataSource.open();
        weightDataSource.createMissingDateLog(0, PrefsHelper.getWeightNeedPrefs(context));
        weightDataSource.close();

        StepCounterSource stepDataSource = new StepCounterSource(context);
        stepDataSource.open();
        stepDataSource.createMissingDateLog(0, PrefsHelper.getStepNeedPrefs(context));
        stepDataSource.close();

        // This runs only after all four backfills have finished and their sources are closed.
        AlarmHelper.setDBAlarm(context);
    }
}
