/*
 * Wraps the step database behind one object: open() takes a writable SQLiteDatabase from
 * StepDbHelper, and the other methods read or write one of two tables through it until close().
 * The date table keeps rows of a step total, a step goal and a yyyy-MM-dd HH:mm:ss timestamp
 * string, and the time table keeps single entries with an amount, a type, a date and a time.
 * Lookups for a given day match the date by substring, the "today" methods take the row with the
 * highest _id, and range queries compare the stored text with bounds built by SQLite date
 * functions. Rows become DateLog and TimeLog objects by column position.
 */
package com.health.fitness.stepcounter.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.health.fitness.stepcounter.Model.DateLog;
import com.health.fitness.stepcounter.Model.TimeLog;
import com.health.fitness.stepcounter.util.DateHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import static android.provider.BaseColumns._ID;
import static com.health.fitness.stepcounter.Database.StepDbHelper.COLUMN_DATE;
import static com.health.fitness.stepcounter.Database.StepDbHelper.COLUMN_STEP_DRUNK;
import static com.health.fitness.stepcounter.Database.StepDbHelper.COLUMN_STEP_DRUNK_ONCE;
import static com.health.fitness.stepcounter.Database.StepDbHelper.COLUMN_STEP_NEED;
import static com.health.fitness.stepcounter.Database.StepDbHelper.COLUMN_TIME;
import static com.health.fitness.stepcounter.Database.StepDbHelper.COLUMN_TYP;
import static com.health.fitness.stepcounter.Database.StepDbHelper.Date_TABLE_NAME;
import static com.health.fitness.stepcounter.Database.StepDbHelper.TIME_TABLE_NAME;

public class StepCounterSource {

    // Database fields.
    private SQLiteDatabase database;
    /**
     * Source of the database handle; the database field stays null until open() is called, so
     * every query method below needs open() first.
     */
    private StepDbHelper dbHelper;
    // Date Table columns names.
    private String[] allDateColumns = {_ID, COLUMN_STEP_NEED, COLUMN_STEP_DRUNK, COLUMN_DATE};
    // Time Table columns names.
    private String[] allTimeColumns = {_ID, COLUMN_STEP_DRUNK_ONCE, COLUMN_TYP, COLUMN_DATE, COLUMN_TIME};
    private Context context;

    /**
     * Only builds the helper; no database file is opened or created until open().
     */
    public StepCounterSource(Context context) {

        dbHelper = new StepDbHelper(context);
        this.context = context;
    }

    /**
     * getWritableDatabase creates both tables through StepDbHelper.onCreate on first use, and can
     * throw when the database cannot be opened for writing.
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    // Save total steps, step goal and date to the date table if that day has no row yet.
    public DateLog createDateLog(int totalStep, int neededStep, String date) {
        // The check ignores the time part of date, so a second call for the same day, at any hour,
        // inserts nothing and returns null.
        if (!isCurrentDateExist(date)) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_STEP_DRUNK, totalStep);
            values.put(COLUMN_STEP_NEED, neededStep);
            values.put(COLUMN_DATE, date);

            // insert returns the new autoincrement _id, or -1 when the row could not be inserted.
            long insertId = database.insert(Date_TABLE_NAME, null,
                    values);

            // Reading the row back by _id yields the generated id and the stored values in
            // allDateColumns order, which cursorToDataLog relies on.
            Cursor cursor = database.query(Date_TABLE_NAME, allDateColumns, _ID + " = " + insertId,
                    null, null, null, null);

            cursor.moveToFirst();
            DateLog newDateLog = cursorToDataLog(cursor);
            cursor.close();
            return newDateLog;
        }
        return null;


    }


    //Get the days between the two dates, one per day, end date excluded
    public static List<String> getDaysBetweenDates(String startdate, String enddate) {
        List<String> dates = new ArrayList<>();
        Calendar calendar = new GregorianCalendar();
        Date startDate = null, endDate = null;
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Both strings must match yyyy-MM-dd HH:mm:ss; if either fails to parse, the exception is
        // printed and the list comes back empty, since parsing happens before any entry is added.
        try {
            startDate = formatter.parse(startdate);
            endDate = formatter.parse(enddate);
            calendar.setTime(startDate);
            // Each entry keeps the start's time of day, so the end is cut off by time, not by day.
            // Example: a start at day D 08:00 and an end at D+2 09:00 give D 08:00, D+1 08:00 and
            // D+2 08:00; with the end at D+2 07:00 the last entry is dropped, because D+2 08:00 is
            // not before it. An end not after the start gives an empty list.
            while (calendar.getTime().before(endDate)) {
                Date result = calendar.getTime();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                dates.add(simpleDateFormat.format(result));
                // Calendar.DATE adds whole calendar days, so the walk rolls over month and year
                // ends.
                calendar.add(Calendar.DATE, 1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dates;
    }

    //Get the latest date stored in the date table
    public String getLastDay() {
        String lastDayDate = null;
        // Sorting the text column gives chronological order because the yyyy-MM-dd HH:mm:ss form
        // puts the largest unit first; the limit keeps only the newest row.
        Cursor cursor = database.query(Date_TABLE_NAME, new String[]{COLUMN_DATE}, null, null, null, null, COLUMN_DATE + " DESC", " 1");
        // An empty table leaves the result null.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            lastDayDate = cursor.getString(cursor.getColumnIndex(COLUMN_DATE));
        }
        cursor.close();
        return lastDayDate;
    }

    //Insert rows for the days missing between the last stored day and today.
    public void createMissingDateLog(int steps, int target) {
        List<DateLog> dateLogs = new ArrayList<DateLog>();
        ContentValues values;
        // One ContentValues is reused; each pass overwrites all three keys, so no value carries
        // over from the previous day.
        values = new ContentValues();
        // firstDate is the newest stored timestamp and lastDate the current one; both go through
        // getDaysBetweenDates, so the current date must follow its yyyy-MM-dd HH:mm:ss pattern or
        // no day is listed.
        String firstDate = getLastDay();
        String lastDate = DateHandler.getCurrentDate();
        Cursor cursor = null;
        List<String> days = getDaysBetweenDates(firstDate, lastDate);
        String day = null;
        Log.i("ContentValues", "createMissingDateLog: " + days.size());
        // Starts at index 1 because index 0 is the last stored day, which already has a row. Each
        // missing day up to today gets the same steps and target values.
        for (int i = 1; i < days.size(); i++) {
            // Example: a last row at day D 08:00 and now at D+3 09:00 give the list D, D+1, D+2,
            // D+3, all at 08:00, and rows for D+1 through D+3 are inserted with that 08:00 time.
            // At D+3 07:00 the list stops at D+2, so no row for today is added by this call.
            day = days.get(i);
            System.out.println("days " + day);
            values.put(COLUMN_STEP_DRUNK, steps);
            values.put(COLUMN_STEP_NEED, target);
            values.put(COLUMN_DATE, day);
            long insertId = database.insert(Date_TABLE_NAME, null, values);

            cursor = database.query(Date_TABLE_NAME, allDateColumns, _ID + " = " + insertId,
                    null, null, null, null);
            cursor.close();
        }
        if (day != null && !isCurrentDateExist(day)) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                DateLog dateLog = cursorToDataLog(cursor);
                dateLogs.add(dateLog);
            }
            cursor.close();
        }

    }

    //Check if a row exists for the day of the given date
    private boolean isCurrentDateExist(String date) {
        // Only the calendar day of date matters: it is reduced to yyyy-MM-dd and matched as a
        // substring, so a stored row of that day at any time counts.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date newDate = null;
        try {
            newDate = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = dateFormat.format(newDate);
        Cursor cursor = database.query(Date_TABLE_NAME, new String[]{COLUMN_DATE}, COLUMN_DATE + " like ? ", new String[]{"%" + strDate + "%"}, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    // Close the database connection.
    public void close() {
        dbHelper.close();
    }

    // Add steps to the given date, never going below zero.
    public int updateConsumedStepInDateLog(int steps, String date) {
        // The current total comes from the first row whose date contains date; a negative steps
        // value subtracts from it.
        int consumedSteps = getConsumedAmount(date);
        int total = consumedSteps + steps;
        // Clamps at zero: a stored 300 with steps of -500 gives 0 instead of -200.
        if (total < 0) {
            total = 0;
        }
        System.out.println("total consumed " + total);
        ContentValues value = new ContentValues();
        value.put(COLUMN_STEP_DRUNK, total);
        // The update hits every row whose date contains date and returns how many; with no such
        // row the read above gave 0, nothing changes and 0 is returned.
        int rowEffected = database.update(Date_TABLE_NAME, value, COLUMN_DATE + " like ? ", new String[]{"%" + date + "%"});
        return rowEffected;
    }

    // Add steps to the latest date row.
    public boolean updateConsumedStepForTodayDateLog(int steps) {
        // Both the read and the update below use the row with the highest _id, the newest insert,
        // which is not picked by its date string.
        int consumedSteps = geConsumedStepForToadyDateLog();
        int target = 2500;
        Log.i("ContentValues", "geConsumedStepForToadyDateLog: target" + target);
        // The sum is stored as is, with no floor at zero.
        int total = consumedSteps + steps;
        ContentValues value = new ContentValues();
        Log.i("ContentValues", "updateConsumedStepForTodayDateLog: " + total);
        value.put(COLUMN_STEP_DRUNK, total);
        // Returns false when the table is empty.
        int rowEffect = database.update(Date_TABLE_NAME, value, _ID+ "= (SELECT  MAX(_id ) from " + Date_TABLE_NAME + " )", null);
        return rowEffect > 0;
    }

    // Set the step goal of the latest date row.
    public boolean updateStepNeedForTodayDateLog(int target) {
        System.out.println("step need" + target);
        ContentValues value = new ContentValues();
        value.put(COLUMN_STEP_NEED, target);
        // Targets the highest _id row, as updateConsumedStepForTodayDateLog does; false only when
        // no row matched.
        int rowEffect = database.update(Date_TABLE_NAME, value, _ID + "= (SELECT  MAX(_id ) from " + Date_TABLE_NAME + " )", null);
        return rowEffect > 0;
    }

    // Create date_log object from cursor.
    private DateLog cursorToDataLog(Cursor cursor) {
        // Positions follow allDateColumns: 0 _id, 1 stepNeed as target, 2 stepDrunk as total, 3
        // date. getStepByYear projects SUM(stepDrunk) at position 2, so there the total is a
        // month's sum.
        DateLog dateLog = new DateLog();
        dateLog.setID(cursor.getLong(0));
        dateLog.setStepTarget(cursor.getInt(1));
        dateLog.setStepTotal(cursor.getInt(2));
        dateLog.setDate(cursor.getString(3));
        return dateLog;
    }

    //Get steps for specified day
    public int getConsumedAmount(String date) {
        int stepDrunk = 0;
        // Returns 0 both when no row matches and when the match holds 0; with several matches only
        // the first the cursor returns is read.
        Cursor cursor = database.query(Date_TABLE_NAME, new String[]{_ID, COLUMN_STEP_DRUNK, COLUMN_STEP_NEED}, COLUMN_DATE + " like ? ", new String[]{"%" + date + "%"}, null, null, null, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            stepDrunk = cursor.getInt(cursor.getColumnIndex(COLUMN_STEP_DRUNK));
            System.out.println("consumed " + stepDrunk);
        }
        cursor.close();
        return stepDrunk;
    }

    //Get percentage of the step goal reached for the latest day, capped at 100.
    public int getConsumedPercentage() {
        int consumedPercentage = 0;
        int stepTarget = 0;
        int stepDrunk = 0;
        // The goal comes from the highest _id row, the same row geConsumedStepForToadyDateLog
        // reads, so both numbers refer to one row.
        Cursor cursor = database.query(Date_TABLE_NAME, new String[]{_ID, COLUMN_STEP_NEED}, null, null, null, null, _ID + " DESC", " 1");
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            stepTarget = cursor.getInt(cursor.getColumnIndex(COLUMN_STEP_NEED));
        }
        cursor.close();
        // A missing row or a goal of 0 returns 0, which also keeps the division below from
        // dividing by zero.
        if (stepTarget == 0) {
            return 0;
        }

        stepDrunk = geConsumedStepForToadyDateLog();
        // Integer arithmetic truncates: 1249 steps of a 2500 goal give 124900 / 2500 = 49; 3000
        // steps give 120, which is capped to 100 below.
        consumedPercentage = (stepDrunk * 100) / stepTarget;

        if (consumedPercentage > 100) {
            return 100;
        }

        return consumedPercentage;
    }

    //Get steps stored in the latest date row.
    public int geConsumedStepForToadyDateLog() {
        int stepsConsumed = 0;
        // Newest row by _id; 0 when the table is empty.
        Cursor cursor = database.query(Date_TABLE_NAME, new String[]{_ID, COLUMN_STEP_DRUNK, COLUMN_STEP_NEED}, null, null, null, null, _ID + " DESC", " 1");
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            stepsConsumed = cursor.getInt(cursor.getColumnIndex(COLUMN_STEP_DRUNK));
            Log.i("ContentValues", "geConsumedStepForToadyDateLog: " + stepsConsumed);
        }
        cursor.close();
        return stepsConsumed;
    }

    //Get all data from Table_Date sorted by descending order.
    public List<DateLog> getAllDateLogs() {
        List<DateLog> dateLogs = new ArrayList<DateLog>();
        // Newest insert first; an empty table gives an empty list, since isAfterLast is true on an
        // empty cursor.
        Cursor cursor = database.query(Date_TABLE_NAME, allDateColumns, null, null, null, null, _ID + " DESC");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DateLog dateLog = cursorToDataLog(cursor);
            System.out.println("here " + dateLog.getWaterNeed());
            dateLogs.add(dateLog);
            cursor.moveToNext();
        }
        cursor.close();
        return dateLogs;
    }

    //START TIME TABLE

    //Save a record to Time table.
    public TimeLog createTimeLog(int stepDrunkOnce, String containerTyp, String date, String time) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_STEP_DRUNK_ONCE, stepDrunkOnce);
        values.put(COLUMN_TYP, containerTyp);
        values.put(COLUMN_DATE, date);
        values.put(COLUMN_TIME, time);

        // Unlike createDateLog there is no duplicate check, so each call adds a row; it is read
        // back by its new _id to return the stored values.
        long insertId = database.insert(TIME_TABLE_NAME, null,
                values);

        Cursor cursor = database.query(TIME_TABLE_NAME, allTimeColumns, _ID + " = " + insertId,
                null, null, null, null);
        cursor.moveToFirst();
        TimeLog newTimeLog = cursorToTimeLog(cursor);
        cursor.close();
        return newTimeLog;

    }

    // Create time_log object from cursor.
    private TimeLog cursorToTimeLog(Cursor cursor) {
        // Positions follow allTimeColumns: 0 _id, 1 drunkStepOnce as total step, 2 containerTyp, 3
        // date, 4 time.
        TimeLog TimeLog = new TimeLog();
        TimeLog.setID(cursor.getLong(0));
        TimeLog.setTotalStep(cursor.getInt(1));
        TimeLog.setContainerTyp(cursor.getString(2));
        TimeLog.setDate(cursor.getString(3));
        TimeLog.setTime(cursor.getString(4));
        return TimeLog;
    }

    // Get all records from time table for the given date, in the given order.
    public List<TimeLog> getAllTimeLogs(String sort, String date) {
        List<TimeLog> timeLogs = new ArrayList<TimeLog>();
        // sort is used as the ORDER BY text, and null leaves the order unspecified; date matches
        // as a substring, so a yyyy-MM-dd value returns every entry of that day.
        Cursor cursor = database.query(TIME_TABLE_NAME, allTimeColumns, COLUMN_DATE + " like ? ", new String[]{"%" + date + "%"}, null, null, sort, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            TimeLog timeLog = cursorToTimeLog(cursor);
            timeLogs.add(timeLog);
            cursor.moveToNext();
        }
        cursor.close();
        return timeLogs;
    }

    // Delete record from time table.
    public void deleteTimeLog(TimeLog timeLog) {
        Long timeId = timeLog.getID();
        // Deletes by id only; an id that matches no row changes nothing and nothing is reported.
        database.delete(TIME_TABLE_NAME, _ID + "=" + timeId, null);
    }

    // Update record in time table.
    public boolean updateTimeLog(int timeId, int stepDrunkOnce, String containerTyp) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_STEP_DRUNK_ONCE, stepDrunkOnce);
        values.put(COLUMN_TYP, containerTyp);
        // The entry's date and time stay unchanged; returns false when no row has timeId.
        int rowsAffected = database.update(TIME_TABLE_NAME, values, _ID + "=" + timeId, null);
        return rowsAffected > 0;
    }

    //Get a stored date of the current year
    public String getYear() {
        String maxDate = null;
        // BETWEEN compares the stored text with SQLite datetime strings; the lower bound is
        // computed in UTC from 'now', the upper in local time. With no ORDER BY, the result is
        // whichever matching row the cursor gives first, or null when none match.
        Cursor cursor = database.query(Date_TABLE_NAME, new String[]{COLUMN_DATE}, "date BETWEEN datetime('now', 'start of year') AND datetime('now', 'localtime')", null, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            maxDate = cursor.getString(cursor.getColumnIndex(COLUMN_DATE));
        }
        cursor.close();
        return maxDate;
    }

    //Get a stored date of the current month
    public String getMonth() {
        String minDate = null;
        // Same pattern as getYear, bounded from the first day of the current month.
        Cursor cursor = database.query(Date_TABLE_NAME, new String[]{COLUMN_DATE}, "date BETWEEN datetime('now', 'start of month') AND datetime('now', 'localtime')", null, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            minDate = cursor.getString(cursor.getColumnIndex(COLUMN_DATE));
        }
        cursor.close();

        return minDate;
    }

    //Get a stored date of the last seven days
    public String getWeek() {
        String minDate = null;
        // The lower bound is seven days before the current UTC time, not the start of a day.
        Cursor cursor = database.query(Date_TABLE_NAME, new String[]{COLUMN_DATE}, "date BETWEEN datetime('now', '-7 days') AND datetime('now', 'localtime')", null, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            minDate = cursor.getString(cursor.getColumnIndex(COLUMN_DATE));
        }
        cursor.close();
        return minDate;
    }

    //Get all time records since the start of the current day.
    public ArrayList<TimeLog> getStepByDay() {
        ArrayList<TimeLog> timeLogs = new ArrayList<TimeLog>();
        // date('now', 'start of day') gives a day with no time part, which as text sorts before
        // every timestamp of that day, so entries from midnight on match.
        Cursor cursor = database.query(TIME_TABLE_NAME, allTimeColumns, "date BETWEEN date('now', 'start of day') AND datetime('now', 'localtime')", null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            TimeLog timeLog = cursorToTimeLog(cursor);
            timeLogs.add(timeLog);
            cursor.moveToNext();
        }
        cursor.close();
        return timeLogs;

    }

    //Get all days of the current week.
    public List<DateLog> getStepByWeek() {
        ArrayList<DateLog> dateLogs = new ArrayList<DateLog>();
        // Same seven-day window as getWeek, but returning full rows mapped by cursorToDataLog.
        Cursor cursor = database.query(Date_TABLE_NAME, allDateColumns, "date BETWEEN datetime('now', '-7 days') AND datetime('now', 'localtime')", null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DateLog dateLog = cursorToDataLog(cursor);
            dateLogs.add(dateLog);
            cursor.moveToNext();
        }
        cursor.close();
        return dateLogs;
    }

    //Get all days of the week ending at the specified date.
    public List<DateLog> getStepByWeek(String date) {
        ArrayList<DateLog> dateLogs = new ArrayList<DateLog>();
        // The same value fills both placeholders: the window runs from seven days before date up
        // to date shifted by the 'localtime' modifier, which reads it as UTC.
        Cursor cursor = database.query(Date_TABLE_NAME, allDateColumns, "date BETWEEN datetime(?, '-7 days') AND datetime(?, 'localtime')", new String[]{date, date}, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DateLog dateLog = cursorToDataLog(cursor);
            dateLogs.add(dateLog);
            cursor.moveToNext();
        }
        cursor.close();
        return dateLogs;
    }
    //Get the stored date of the current day
    public String getCurrentDay() {
        String day = null;
        // First matching row from the start of the current UTC day up to local now, or null when
        // there is none.
        Cursor cursor = database.query(Date_TABLE_NAME, new String[]{COLUMN_DATE}, "date BETWEEN datetime('now', 'start of day') AND datetime('now', 'localtime')", null, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            day = cursor.getString(cursor.getColumnIndex(COLUMN_DATE));
        }
        cursor.close();
        return day;
    }

    //Get all days of current month.
    public List<DateLog> getStepByMonth() {
        ArrayList<DateLog> dateLogs = new ArrayList<DateLog>();
        // Rows from the first of the current month up to local now, in no set order.
        Cursor cursor = database.query(Date_TABLE_NAME, allDateColumns, "date BETWEEN datetime('now', 'start of month') AND datetime('now', 'localtime')", null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DateLog dateLog = cursorToDataLog(cursor);
            dateLogs.add(dateLog);
            cursor.moveToNext();
        }
        cursor.close();
        return dateLogs;

    }

    //Get all days of the month of the specified date, up to that date.
    public List<DateLog> getStepByMonth(String currenDate) {
        ArrayList<DateLog> dateLogs = new ArrayList<DateLog>();
        // Same bounds as getStepByMonth(), but relative to the given date. An unparsable date
        // gives an empty list.
        Cursor cursor = database.query(Date_TABLE_NAME, allDateColumns, "date BETWEEN datetime(?, 'start of month') AND datetime(?, 'localtime')", new String[]{currenDate, currenDate}, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DateLog dateLog = cursorToDataLog(cursor);
            dateLogs.add(dateLog);
            cursor.moveToNext();
        }
        cursor.close();
        return dateLogs;
    }

    //Get step sums per month of current year.
    public List<DateLog> getStepByYear() {
        ArrayList<DateLog> dateLogs = new ArrayList<DateLog>();
        // Grouping by the two-digit month gives one row per month; position 2 holds
        // SUM(stepDrunk), while _id, stepNeed and date come from one row of that group. No ORDER
        // BY is given.
        Cursor cursor = database.query(Date_TABLE_NAME, new String[]{_ID, COLUMN_STEP_NEED, "SUM(" + COLUMN_STEP_DRUNK + ")", COLUMN_DATE}, "date BETWEEN datetime('now', 'start of year') AND datetime('now', 'localtime')", null, " strftime('%m',date)", null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DateLog dateLog = cursorToDataLog(cursor);
            dateLogs.add(dateLog);
            cursor.moveToNext();
        }
        cursor.close();
        return dateLogs;
    }

    //Get step sums per month of the year of the specified date.
    public List<DateLog> getStepByYear(String date) {
        ArrayList<DateLog> dateLogs = new ArrayList<DateLog>();
        // Same grouping as getStepByYear(), but from the start of the given date's year up to
        // that date shifted to local time.
        Cursor cursor = database.query(Date_TABLE_NAME, new String[]{_ID, COLUMN_STEP_NEED, "SUM(" + COLUMN_STEP_DRUNK + ")", COLUMN_DATE}, "date BETWEEN datetime(?, 'start of year') AND datetime(?, 'localtime')", new String[]{date, date}, " strftime('%m',date)", null, null);
        // Each row is one month of the given date's year; the list is empty when no row falls in
        // range.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DateLog dateLog = cursorToDataLog(cursor);
            dateLogs.add(dateLog);
            cursor.moveToNext();
        }
        cursor.close();
        return dateLogs;
    }
}
