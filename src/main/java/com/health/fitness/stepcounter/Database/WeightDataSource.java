package com.health.fitness.stepcounter.Database;

import android.content.Context;

import com.health.fitness.stepcounter.Model.DateLog;
import com.health.fitness.stepcounter.Model.TimeLog;
import com.health.fitness.stepcounter.util.DateHandler;

import java.util.List;

import static com.health.fitness.stepcounter.Database.DrinkDbHelper.COLUMN_AMOUNT;
import static com.health.fitness.stepcounter.Database.DrinkDbHelper.COLUMN_DATE;

/**
 * Body weight: a weight is set on a day, not added. Days without a weighing hold 0, so the current
 * weight is the last one set.
 */
public class WeightDataSource extends DailyLogSource {

    public WeightDataSource(Context context) {
        super(context, DrinkDbHelper.WEIGHT_DATABASE_NAME);
    }

    @Override
    protected void setValues(DateLog dateLog, int need, float amount) {
        dateLog.setWeightTotal(amount);
    }

    // The weight in effect today: the last one set up to and including today, 0 if none.
    public int geConsumedWeightForToadyDateLog() {
        return lastWeight("<=");
    }

    // The last weight set before today, 0 if none.
    public int geConsumedWeightForLastDateLog() {
        return lastWeight("<");
    }

    private int lastWeight(String operator) {
        return firstInt(COLUMN_AMOUNT, COLUMN_AMOUNT + " > 0 and substr(" + COLUMN_DATE + ", 1, " + DAY + ") " + operator + " ?",
                new String[]{DateHandler.getCurrentDate().substring(0, DAY)}, COLUMN_DATE + " desc");
    }

    public boolean updateConsumedWeightForTodayDateLog(int weight) {
        return setAmount(weight, DateHandler.getCurrentDate());
    }

    public boolean updateConsumedWeightInDateLog(int weight, String date) {
        return setAmount(weight, date);
    }

    public boolean updateWeightNeedForTodayDateLog(int need) {
        return setNeed(need);
    }

    // Stored dates of today and the first stored days of this month and year, for range labels.
    public String getCurrentDay() {
        return firstDate(DateHandler.getCurrentDate(), DAY);
    }

    public String getMonth() {
        return firstDate(DateHandler.getCurrentDate(), MONTH);
    }

    public String getYear() {
        return firstDate(DateHandler.getCurrentDate(), YEAR);
    }

    public List<TimeLog> getWeightByDay() {
        return byDay();
    }

    public List<DateLog> getWeightByWeek() {
        return byWeek(DateHandler.getCurrentDate());
    }

    public List<DateLog> getWeightByWeek(String date) {
        return byWeek(date);
    }

    public List<DateLog> getWeightByMonth() {
        return byMonth(DateHandler.getCurrentDate());
    }

    public List<DateLog> getWeightByMonth(String date) {
        return byMonth(date);
    }

    // Each month holds the average of its weighed days.
    public List<DateLog> getWeightByYear() {
        return byYear(DateHandler.getCurrentDate(), true);
    }

    public List<DateLog> getWeightByYear(String date) {
        return byYear(date, true);
    }
}
