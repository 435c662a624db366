package com.health.fitness.stepcounter.Database;

import android.content.Context;

import com.health.fitness.stepcounter.Model.DateLog;
import com.health.fitness.stepcounter.Model.TimeLog;

import java.util.List;

/**
 * Hours slept: each entry is a time log and is added to the day's total.
 */
public class SleepDataSource extends DailyLogSource {

    public SleepDataSource(Context context) {
        super(context, DrinkDbHelper.SLEEP_DATABASE_NAME);
    }

    @Override
    protected void setValues(DateLog dateLog, int need, float amount) {
        dateLog.setSleepTotal((int) amount);
    }

    // Save the hours of a past day; the caller checks isCurrentDateExist first.
    public void createInsertDateLog(int hours, int need, String date) {
        createDateLog(hours, need, date);
    }

    public int geConsumedSleepForToadyDateLog() {
        return todayAmount();
    }

    public int getConsumedPercentage() {
        return consumedPercentage();
    }

    // Add hours to today's total.
    public boolean updateConsumedSleepForTodayDateLog(int hours) {
        return addAmount(hours);
    }

    // Set today's sleep need.
    public boolean updateSleepNeedForTodayDateLog(int need) {
        return setNeed(need);
    }

    public List<TimeLog> getSleepByDay() {
        return byDay();
    }

    public List<DateLog> getSleepByWeek(String date) {
        return byWeek(date);
    }

    public List<DateLog> getSleepByMonth(String date) {
        return byMonth(date);
    }

    public List<DateLog> getSleepByYear(String date) {
        return byYear(date, false);
    }
}
