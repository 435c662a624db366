/*
 * Binds the shared daily-log queries to the water database file and sends each day's need and
 * amount into DateLog's water fields. Call open() before anything else. The chart methods without
 * a date use today from DateHandler.getCurrentDate(). The dated overloads read only the leading
 * "yyyy-MM-dd", "yyyy-MM" or "yyyy" of the string they are given.
 */
package com.health.fitness.stepcounter.Database;

import android.content.Context;

import com.health.fitness.stepcounter.Model.DateLog;
import com.health.fitness.stepcounter.Model.TimeLog;
import com.health.fitness.stepcounter.util.DateHandler;

import java.util.List;

/**
 * Water drunk in ml: each glass is a time log and is added to the day's total.
 */
public class DrinkDataSource extends DailyLogSource {

    public DrinkDataSource(Context context) {
        super(context, DrinkDbHelper.DATABASE_NAME);
    }

    @Override
    protected void setValues(DateLog dateLog, int need, float amount) {
        dateLog.setWaterNeed(need);
        // The amount arrives as a float because the weight year query can return an average. Water
        // amounts are whole ml, so casting to int keeps them as they are.
        dateLog.setWaterDrunk((int) amount);
    }

    public int geConsumedWaterForToadyDateLog() {
        return todayAmount();
    }

    public int getConsumedPercentage() {
        // Need 2000 and drunk 500 gives 25. Drunk 2500 is capped at 100. A need of 0 gives 0.
        return consumedPercentage();
    }

    // Add water to today's total.
    public boolean updateConsumedWaterForTodayDateLog(int water) {
        // This reads today's total and writes back the sum. It returns false when today has no
        // date row, since the update then changes no rows.
        return addAmount(water);
    }

    public boolean updateWaterNeedForTodayDateLog(int need) {
        // Like the add above, this returns false if today's row has not been created yet.
        return setNeed(need);
    }

    public List<TimeLog> getDrinkByDay() {
        return byDay();
    }

    public List<DateLog> getDrinkByWeek() {
        return byWeek(DateHandler.getCurrentDate());
    }

    public List<DateLog> getDrinkByWeek(String date) {
        return byWeek(date);
    }

    public List<DateLog> getDrinkByMonth() {
        return byMonth(DateHandler.getCurrentDate());
    }

    public List<DateLog> getDrinkByMonth(String date) {
        return byMonth(date);
    }

    public List<DateLog> getDrinkByYear() {
        // Gives one row for each month with a stored day, holding that month's summed ml.
        return byYear(DateHandler.getCurrentDate(), false);
    }

    public List<DateLog> getDrinkByYear(String date) {
        return byYear(date, false);
    }
}
