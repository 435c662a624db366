package com.health.fitness.stepcounter.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.health.fitness.stepcounter.Model.DateLog;
import com.health.fitness.stepcounter.Model.TimeLog;
import com.health.fitness.stepcounter.util.DateHandler;

import java.util.ArrayList;
import java.util.List;

import static com.health.fitness.stepcounter.Database.DrinkDbHelper.COLUMN_AMOUNT;
import static com.health.fitness.stepcounter.Database.DrinkDbHelper.COLUMN_DATE;
import static com.health.fitness.stepcounter.Database.DrinkDbHelper.COLUMN_ID;
import static com.health.fitness.stepcounter.Database.DrinkDbHelper.COLUMN_NEED;
import static com.health.fitness.stepcounter.Database.DrinkDbHelper.COLUMN_TIME;
import static com.health.fitness.stepcounter.Database.DrinkDbHelper.COLUMN_TYP;
import static com.health.fitness.stepcounter.Database.DrinkDbHelper.DATE_TABLE_NAME;
import static com.health.fitness.stepcounter.Database.DrinkDbHelper.TIME_TABLE_NAME;

/**
 * Code shared by the water, sleep and weight sources, each on its own DrinkDbHelper file. Dates
 * are "yyyy-MM-dd HH:mm:ss" text, so a day, month or year is matched by its leading characters.
 * open() must be called before any other method.
 */
public abstract class DailyLogSource {

    private static final String[] DATE_COLUMNS = {COLUMN_ID, COLUMN_NEED, COLUMN_AMOUNT, COLUMN_DATE};
    private static final String[] TIME_COLUMNS = {COLUMN_ID, COLUMN_AMOUNT, COLUMN_TYP, COLUMN_DATE, COLUMN_TIME};
    private static final String DATE_LIKE = COLUMN_DATE + " like ?";
    // Lengths of the "yyyy-MM-dd", "yyyy-MM" and "yyyy" prefixes.
    protected static final int DAY = 10, MONTH = 7, YEAR = 4;

    private DrinkDbHelper dbHelper;
    private SQLiteDatabase database;

    DailyLogSource(Context context, String databaseName) {
        dbHelper = new DrinkDbHelper(context, databaseName);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    // Close the database connection.
    public void close() {
        dbHelper.close();
    }

    // Copies a day's need and amount into the source's own DateLog fields.
    protected abstract void setValues(DateLog dateLog, int need, float amount);

    // Save a row for the day of the given date if that day has none yet.
    public void createDateLog(int amount, int need, String date) {
        if (!isCurrentDateExist(date)) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_AMOUNT, amount);
            values.put(COLUMN_NEED, need);
            values.put(COLUMN_DATE, date);
            database.insert(DATE_TABLE_NAME, null, values);
        }
    }

    // Insert rows for the days missing between the last stored day and today.
    public void createMissingDateLog(int amount, int need) {
        String lastDay = firstValue(COLUMN_DATE, null, null, COLUMN_DATE + " desc");
        if (lastDay == null) {
            return;
        }
        List<String> days = StepCounterSource.getDaysBetweenDates(lastDay, DateHandler.getCurrentDate());
        // Index 0 is the last stored day itself.
        for (int i = 1; i < days.size(); i++) {
            createDateLog(amount, need, days.get(i));
        }
    }

    // Check if a row exists for the day of the given date.
    public boolean isCurrentDateExist(String date) {
        return firstDate(date, DAY) != null;
    }

    // Save one entry to the time table.
    public void createTimeLog(int amount, String containerTyp, String date, String time) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_AMOUNT, amount);
        values.put(COLUMN_TYP, containerTyp);
        values.put(COLUMN_DATE, date);
        values.put(COLUMN_TIME, time);
        database.insert(TIME_TABLE_NAME, null, values);
    }

    // Earliest stored date sharing the first length characters of the given date, or null.
    protected String firstDate(String date, int length) {
        return firstValue(COLUMN_DATE, DATE_LIKE, new String[]{prefix(date, length)}, COLUMN_DATE);
    }

    // Integer of the first matching date row, or 0 when none matches.
    protected int firstInt(String column, String selection, String[] args, String orderBy) {
        String value = firstValue(column, selection, args, orderBy);
        return value == null ? 0 : Integer.parseInt(value);
    }

    private String firstValue(String column, String selection, String[] args, String orderBy) {
        Cursor cursor = database.query(DATE_TABLE_NAME, new String[]{column}, selection, args, null, null, orderBy, "1");
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return value;
    }

    private int todayValue(String column) {
        return firstInt(column, DATE_LIKE, new String[]{prefix(DateHandler.getCurrentDate(), DAY)}, null);
    }

    protected int todayAmount() {
        return todayValue(COLUMN_AMOUNT);
    }

    // Percentage of today's need reached, capped at 100; 0 without a need.
    protected int consumedPercentage() {
        int need = todayValue(COLUMN_NEED);
        return need == 0 ? 0 : Math.min(100, todayAmount() * 100 / need);
    }

    protected boolean addAmount(int amount) {
        return setAmount(todayAmount() + amount, DateHandler.getCurrentDate());
    }

    protected boolean setAmount(int amount, String date) {
        return update(COLUMN_AMOUNT, amount, date);
    }

    protected boolean setNeed(int need) {
        return update(COLUMN_NEED, need, DateHandler.getCurrentDate());
    }

    private boolean update(String column, int value, String date) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        return database.update(DATE_TABLE_NAME, values, DATE_LIKE, new String[]{prefix(date, DAY)}) > 0;
    }

    // Today's time-table entries in the order they were made.
    protected List<TimeLog> byDay() {
        Cursor cursor = database.query(TIME_TABLE_NAME, TIME_COLUMNS, DATE_LIKE,
                new String[]{prefix(DateHandler.getCurrentDate(), DAY)}, null, null, COLUMN_ID);
        List<TimeLog> timeLogs = new ArrayList<>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            TimeLog timeLog = new TimeLog();
            timeLog.setID(cursor.getLong(0));
            timeLog.setAmount(cursor.getInt(1));
            timeLog.setContainerTyp(cursor.getString(2));
            timeLog.setDate(cursor.getString(3));
            timeLog.setTime(cursor.getString(4));
            timeLogs.add(timeLog);
        }
        cursor.close();
        return timeLogs;
    }

    // The seven days ending on the day of the given date.
    protected List<DateLog> byWeek(String date) {
        return dateLogs(DATE_COLUMNS, COLUMN_DATE + " >= date(?, '-6 days') and " + COLUMN_DATE + " < date(?, '+1 day')",
                new String[]{date, date}, null);
    }

    // The days of the month of the given date.
    protected List<DateLog> byMonth(String date) {
        return dateLogs(DATE_COLUMNS, DATE_LIKE, new String[]{prefix(date, MONTH)}, null);
    }

    // One row a month of the year of the given date: the sum of the amounts, or with average the
    // mean of the days that have a non-zero amount.
    protected List<DateLog> byYear(String date, boolean average) {
        String total = average ? "avg(nullif(" + COLUMN_AMOUNT + ", 0))" : "sum(" + COLUMN_AMOUNT + ")";
        return dateLogs(new String[]{COLUMN_ID, COLUMN_NEED, total, COLUMN_DATE}, DATE_LIKE,
                new String[]{prefix(date, YEAR)}, "substr(" + COLUMN_DATE + ", 1, " + MONTH + ")");
    }

    private List<DateLog> dateLogs(String[] columns, String selection, String[] args, String groupBy) {
        Cursor cursor = database.query(DATE_TABLE_NAME, columns, selection, args, groupBy, null, COLUMN_DATE);
        List<DateLog> dateLogs = new ArrayList<>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            DateLog dateLog = new DateLog();
            dateLog.setID(cursor.getLong(0));
            dateLog.setDate(cursor.getString(3));
            setValues(dateLog, cursor.getInt(1), cursor.getFloat(2));
            dateLogs.add(dateLog);
        }
        cursor.close();
        return dateLogs;
    }

    // LIKE pattern for the first length characters of a date.
    private static String prefix(String date, int length) {
        return date.substring(0, length) + "%";
    }
}
