/*
 * Stores and reads glucose records in two SQLite tables through GlucoseDbHelper: one row per day
 * holding a running consumed amount and a target, and one row per individual reading tagged with a
 * type. Callers construct it, call open() to obtain the writable database kept in the database
 * field, run the create, update and query methods, then call close(). Day rows are written by
 * createDateLog and then changed in place on the row with the highest _id, so the newest day row
 * serves as the current day. Reading rows are listed raw for a day, or summed per day or per month
 * by the week, month and year queries, and all of them are mapped to TimeLog through
 * cursorToTimeLog.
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
import com.health.fitness.stepcounter.util.PrefsHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import static android.content.ContentValues.TAG;

public class GlucoseDataSource {

    /**
     * Owns the database file; close() delegates to it.
     */
    private GlucoseDbHelper dbHelper;
    private Context context;
    /**
     * Null until open() runs, and every query and update below uses it, so open() must be called
     * first.
     */
    private SQLiteDatabase database;

    /**
     * These are the five time-table columns that cursorToTimeLog reads by name. The raw grouped
     * queries do not use this array but produce the same names through aliases.
     */
    private String[] allTimeColumns = {
            GlucoseDbHelper.COLUMN_TIME_ID,
            GlucoseDbHelper.COLUMN_GLUCOSE_DRUNK_ONCE,
            GlucoseDbHelper.COLUMN_TYP,
            GlucoseDbHelper.COLUMN_TIME_DATE,
            GlucoseDbHelper.COLUMN_TIME};

    public GlucoseDataSource(Context context) {
        dbHelper = new GlucoseDbHelper(context);
        this.context = context;

    }

    /**
     * On the first open of the file, getWritableDatabase creates both tables through
     * GlucoseDbHelper.onCreate.
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Inserts a day row only if no stored row already falls on the same calendar day as date. It
     * then reads the inserted row back by its new _id, so the returned DateLog carries the
     * assigned id and the stored values. It returns null when the day already exists. date must be
     * in yyyy-MM-dd HH:mm:ss form because isCurrentDateExist parses it that way.
     */
    public DateLog createDateLog(int glucoseDrunk, int glucoseNeed, String glucoseType, String date) {

        if (!isCurrentDateExist(date)) {
            ContentValues values = new ContentValues();
            values.put(GlucoseDbHelper.COLUMN_GLUCOSE_DRUNK, glucoseDrunk);
            values.put(GlucoseDbHelper.COLUMN_GLUCOSE_NEED, glucoseNeed);
            values.put(GlucoseDbHelper.COLUMN_GLUCOSE_TYPE, glucoseType);
            values.put(GlucoseDbHelper.COLUMN_DATE, date);
            long insertId = database.insert(GlucoseDbHelper.Date_TABLE_NAME, null,
                    values);
            // No column list is passed, so every column comes back, including the ones
            // cursorToDataLog needs.
            Cursor cursor = database.query(GlucoseDbHelper.Date_TABLE_NAME, null,
                    GlucoseDbHelper.COLUMN_ID + " = " + insertId, null,
                    null, null, null);
            cursor.moveToFirst();
            DateLog newCategory = cursorToDataLog(cursor);
            cursor.close();
            return newCategory;
        } else {

            return null;
        }
    }


    /**
     * Checks for an existing day row by cutting the timestamp down to its day and matching any
     * stored date text that contains that day, so the time of day is ignored. For example, an
     * input at 21:15 becomes that day's yyyy-MM-dd string, and a stored row at 07:00 on the same
     * day matches it.
     */
    private boolean isCurrentDateExist(String currentDate) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date testDate = null;
        try {
            testDate = sdf.parse(currentDate);
        } catch (ParseException e) {

            e.printStackTrace();
        }
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        String newFormat = sdf.format(testDate);
        Cursor cursor = database.query(GlucoseDbHelper.Date_TABLE_NAME, new String[]{GlucoseDbHelper.COLUMN_DATE}, GlucoseDbHelper.COLUMN_DATE + " like '%" + newFormat + "%' ", null, null, null, null, null);

        // Any count above zero means the day already has a row. The cursor is closed on both
        // paths.
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        }

        cursor.close();
        return false;

    }

    /**
     * Lists timestamps starting at s1 and stepping one calendar day at a time while each is still
     * strictly before s2; every entry keeps s1's time of day. For s1 at 08:30 and s2 at 09:00
     * three days later, the list holds four entries, 08:30 on each of the four days; with s2 at
     * 08:00 instead, it holds three. If s1 is not before s2, or if either string fails to parse,
     * the list comes back empty.
     */
    public static List<String> getDaysBetweenDates(String s1, String s2) {
        List<String> dates = new ArrayList<String>();
        Calendar calendar = new GregorianCalendar();
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = null;
        Date d2 = null;

        try {
            d1 = sdf.parse(s1);
            d2 = sdf.parse(s2);
            calendar.setTime(d1);
            while (calendar.getTime().before(d2)) {
                Date result = calendar.getTime();
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String current = sdf1.format(result);
                dates.add(current);
                // Calendar.DATE adds one calendar day, so month and year boundaries roll over
                // correctly.
                calendar.add(Calendar.DATE, 1);

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dates;
    }


    /**
     * Returns the greatest stored day-row date in text order, or null when the table is empty. For
     * values in yyyy-MM-dd HH:mm:ss form, text order matches time order.
     */
    public String getLastDay() {


        String date = null;
        Cursor cursor = database.query(GlucoseDbHelper.Date_TABLE_NAME, new String[]{GlucoseDbHelper.COLUMN_DATE}, null, null, null, null, GlucoseDbHelper.COLUMN_DATE + " DESC", " 1");

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            date = cursor.getString(cursor.getColumnIndex(GlucoseDbHelper.COLUMN_DATE));

        }

        cursor.close();
        return date;
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Adds consumed to the glucoseWater11 value read for type. It writes the sum, together with
     * type, into the row with the highest _id, but only if that row's type equals type, and
     * returns whether a row changed. For example, if the newest row of that type holds 10 and
     * consumed is 5, the row becomes 15. When the highest-_id row has a different type, nothing is
     * updated and false is returned.
     */
    public boolean updateConsumedGlucoseForTodayDateLog(int consumed, String type) {


        // The update only succeeds on the highest-_id row when its type matches, so whenever a
        // write happens, the value read here comes from that same row. With no row of this type,
        // the count starts from 0.
        int latestConsumed = geConsumedGlucoseForToadyDateLog(type);
        latestConsumed = latestConsumed + consumed;
        Log.i(TAG, "geConsumedGlucoseForToadyDateLog: target" + PrefsHelper.getGlucoseNeedPrefs(context));
        PrefsHelper.getGlucoseNeedPrefs(context);
        ContentValues data = new ContentValues();

        Log.i(TAG, "updateConsumedGlucoseForTodayDateLog: " + latestConsumed);
        data.put(GlucoseDbHelper.COLUMN_GLUCOSE_DRUNK, latestConsumed);
        data.put(GlucoseDbHelper.COLUMN_GLUCOSE_TYPE, type);

        // The subquery picks the newest row by _id, and the type is bound as an argument.
        return database.update(GlucoseDbHelper.Date_TABLE_NAME, data, "(" + GlucoseDbHelper.COLUMN_ID + "= (SELECT  MAX(" + GlucoseDbHelper.COLUMN_ID + " ) from " + GlucoseDbHelper.Date_TABLE_NAME + " )) AND " + GlucoseDbHelper.COLUMN_GLUCOSE_TYPE + "=?", new String[]{type}) > 0;


    }

    /**
     * Sets glucoseNeed on the row with the highest _id and overwrites that row's type, whatever
     * its current type is. It returns false only when no row changed, for example on an empty
     * table.
     */
    public boolean updateGlucoseNeedForTodayDateLog(int newTarget, String type) {

        System.out.println("glucose need" + newTarget);
        ContentValues data = new ContentValues();

        data.put(GlucoseDbHelper.COLUMN_GLUCOSE_NEED, newTarget);
        data.put(GlucoseDbHelper.COLUMN_GLUCOSE_TYPE, type);

        return database.update(GlucoseDbHelper.Date_TABLE_NAME, data, GlucoseDbHelper.COLUMN_ID + "= (SELECT  MAX(" + GlucoseDbHelper.COLUMN_ID + " ) from " + GlucoseDbHelper.Date_TABLE_NAME + " )", null) > 0;

    }

    /**
     * Returns glucoseWater11 from the newest row of the given type by _id, or 0 when no such row
     * exists. The other selected columns are read only for logging.
     */
    public int geConsumedGlucoseForToadyDateLog(String type) {


        Cursor cursor = database.query(GlucoseDbHelper.Date_TABLE_NAME, new String[]{GlucoseDbHelper.COLUMN_ID, GlucoseDbHelper.COLUMN_GLUCOSE_DRUNK, GlucoseDbHelper.COLUMN_GLUCOSE_NEED, GlucoseDbHelper.COLUMN_GLUCOSE_TYPE}, GlucoseDbHelper.COLUMN_GLUCOSE_TYPE + "=?", new String[]{type}, null, null, GlucoseDbHelper.COLUMN_ID + " DESC", " 1");


        int consumed = 0;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            consumed = cursor.getInt(cursor.getColumnIndex(GlucoseDbHelper.COLUMN_GLUCOSE_DRUNK));
            String gltype = cursor.getString(cursor.getColumnIndex(GlucoseDbHelper.COLUMN_GLUCOSE_TYPE));
            Log.i(TAG, "geConsumedGlucoseForToadyDateLog: " + consumed);
            Log.i(TAG, "geConsumedGlucoseForToadyDateLog:type " + gltype);
        }


        cursor.close();

        return consumed;
    }

    /**
     * Returns glucoseWater11 from the first day row whose date text contains startEndDate, or 0
     * when none does. A bare yyyy-MM-dd string therefore matches a row at any time on that day.
     */
    public int getConsumedAmount(String startEndDate, String type) {

        Cursor cursor = database.query(GlucoseDbHelper.Date_TABLE_NAME, new String[]{GlucoseDbHelper.COLUMN_ID, GlucoseDbHelper.COLUMN_GLUCOSE_DRUNK, GlucoseDbHelper.COLUMN_GLUCOSE_NEED, GlucoseDbHelper.COLUMN_GLUCOSE_TYPE}, GlucoseDbHelper.COLUMN_DATE + " like ? ", new String[]{"%" + startEndDate + "%"}, null, null, null, null);

        int consumed = 0;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            consumed = cursor.getInt(cursor.getColumnIndex(GlucoseDbHelper.COLUMN_GLUCOSE_DRUNK));
            cursor.getString(cursor.getColumnIndex(GlucoseDbHelper.COLUMN_GLUCOSE_TYPE));

            System.out.println("consumed " + consumed);

        }

        cursor.close();
        return consumed;

    }

    /**
     * Maps the current row of a day-table cursor to a DateLog. Because getColumnIndexOrThrow is
     * used, a missing column fails with IllegalArgumentException instead of giving a wrong index.
     */
    private DateLog cursorToDataLog(Cursor cursor) {
        DateLog log = new DateLog();
        log.setID(cursor.getLong(cursor.getColumnIndexOrThrow(GlucoseDbHelper.COLUMN_ID)));
        log.setGlucoseNeed(cursor.getInt(cursor.getColumnIndexOrThrow(GlucoseDbHelper.COLUMN_GLUCOSE_NEED)));
        log.setGlucoseDrunk(cursor.getInt(cursor.getColumnIndexOrThrow(GlucoseDbHelper.COLUMN_GLUCOSE_DRUNK)));

        log.setType(cursor.getString(cursor.getColumnIndexOrThrow(GlucoseDbHelper.COLUMN_GLUCOSE_TYPE)));
        log.setDate(cursor.getString(cursor.getColumnIndexOrThrow(GlucoseDbHelper.COLUMN_DATE)));

        return log;
    }

    //******************************Time Table Area ****************************************////
    public TimeLog createTimeLog(int glucoseDrunk, String containerTyp, String date, String time) {

        // Inserts one reading with its type, date and time strings as given. It then reads the row
        // back by the new _id through allTimeColumns, so the returned TimeLog holds the stored
        // values and the assigned id.
        ContentValues values = new ContentValues();

        values.put(GlucoseDbHelper.COLUMN_GLUCOSE_DRUNK_ONCE, glucoseDrunk);
        values.put(GlucoseDbHelper.COLUMN_TYP, containerTyp);
        values.put(GlucoseDbHelper.COLUMN_TIME_DATE, date);
        values.put(GlucoseDbHelper.COLUMN_TIME, time);

        long insertId = database.insert(GlucoseDbHelper.TIME_TABLE_NAME, null,
                values);

        Cursor cursor = database.query(GlucoseDbHelper.TIME_TABLE_NAME, allTimeColumns,
                GlucoseDbHelper.COLUMN_TIME_ID + " = " + insertId, null,
                null, null, null);

        cursor.moveToFirst();
        TimeLog time1 = cursorToTimeLog(cursor);

        cursor.close();
        return time1;
    }

    /**
     * Reads columns by name, so it fits both the plain select and the grouped queries, whose
     * aliases reuse these names. COLUMN_ID and COLUMN_TIME_ID both name _id, so the day-table
     * constant still finds the time-table id.
     */
    private TimeLog cursorToTimeLog(Cursor cursor) {
        TimeLog log = new TimeLog();
        log.setID(cursor.getLong(cursor.getColumnIndexOrThrow(GlucoseDbHelper.COLUMN_ID)));
        log.setTotalGlucose(cursor.getInt(cursor.getColumnIndexOrThrow(GlucoseDbHelper.COLUMN_GLUCOSE_DRUNK_ONCE)));

        log.setContainerTyp(cursor.getString(cursor.getColumnIndexOrThrow(GlucoseDbHelper.COLUMN_TYP)));
        log.setDate(cursor.getString(cursor.getColumnIndexOrThrow(GlucoseDbHelper.COLUMN_TIME_DATE)));
        log.setTime(cursor.getString(cursor.getColumnIndexOrThrow(GlucoseDbHelper.COLUMN_TIME)));
        return log;
    }


    /**
     * Returns the raw readings of one type whose date lies between midnight of date's day and date
     * converted by SQLite from UTC to local time. Both bounds are text, so the comparison uses
     * string order, which matches time order only for stored values in yyyy-MM-dd HH:mm:ss form.
     * On an empty result the cursor is already after the last row, and an empty list is returned.
     */
    public ArrayList<TimeLog> getGlucoseByDay(String date, String type) {

        ArrayList<TimeLog> logs = new ArrayList<>();


        Cursor cursor = database.query(GlucoseDbHelper.TIME_TABLE_NAME, allTimeColumns, "(" + GlucoseDbHelper.COLUMN_TIME_DATE + " BETWEEN" +
                " date(?, 'start of day')" + " AND datetime(?, 'localtime')) AND " + GlucoseDbHelper.COLUMN_TYP + "=?", new String[]{String.valueOf(date), String.valueOf(date), type}, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            TimeLog log = cursorToTimeLog(cursor);

            logs.add(log);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return logs;

    }

    /**
     * Same filter as getGlucoseByDay, built as a raw query and walked with a do/while loop.
     */
    public ArrayList<TimeLog> getGlucoseByDay1(String date, String type) {

        ArrayList<TimeLog> logs = new ArrayList<>();
        // The select lists the same five columns as allTimeColumns in a different order.
        // cursorToTimeLog reads them by name, so the order does not matter.
        String query = "SELECT " + GlucoseDbHelper.COLUMN_TIME_ID + "," + GlucoseDbHelper.COLUMN_TYP + "," + GlucoseDbHelper.COLUMN_GLUCOSE_DRUNK_ONCE + "," + GlucoseDbHelper.COLUMN_TIME + "," + GlucoseDbHelper.COLUMN_TIME_DATE + " FROM " + GlucoseDbHelper.TIME_TABLE_NAME + " WHERE (" + GlucoseDbHelper.COLUMN_TIME_DATE + " BETWEEN" +
                " date(?, 'start of day')" + " AND datetime(?, 'localtime')) AND " + GlucoseDbHelper.COLUMN_TYP + "=?";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(date), String.valueOf(date), type});


        if (cursor != null) {

            if (cursor.moveToFirst()) {

                do {

                    TimeLog log = cursorToTimeLog(cursor);

                    logs.add(log);

                } while (cursor.moveToNext());

            }
        }

        // make sure to close the cursor

        cursor.close();
        return logs;

    }

    /**
     * Sums the readings of one type per calendar day, for stored dates from midnight seven days
     * before date's day up to date in local time. The aliases reshape each group for
     * cursorToTimeLog: the sum goes to the reading column, the two-digit day of month goes to
     * time, and a time value from one row of the group goes to date. _id also comes from one row
     * that the query does not choose. For example, readings 5, 7 and 4 on one day give a single
     * TimeLog with total 16.
     */
    public List<TimeLog> getGlucoseByWeek(String date, String type) {

        ArrayList<TimeLog> logs = new ArrayList<>();
        // date(?, '-7 days') drops the time of day and steps back seven days. The window therefore
        // starts at midnight seven days earlier and can cover eight calendar days, counting the
        // current one.
        String query = "SELECT " + GlucoseDbHelper.COLUMN_TIME_ID + "," + GlucoseDbHelper.COLUMN_TYP + ", SUM(" + GlucoseDbHelper.COLUMN_GLUCOSE_DRUNK_ONCE + ") AS " + GlucoseDbHelper.COLUMN_GLUCOSE_DRUNK_ONCE + "," + "strftime('%d',date(" + GlucoseDbHelper.COLUMN_TIME_DATE + "))" + " AS " + GlucoseDbHelper.COLUMN_TIME + "," + GlucoseDbHelper.COLUMN_TIME + " AS " + GlucoseDbHelper.COLUMN_TIME_DATE + " FROM " + GlucoseDbHelper.TIME_TABLE_NAME + " WHERE (" + GlucoseDbHelper.COLUMN_TIME_DATE + " BETWEEN" +
                " date(?, '-7 days')" + " AND datetime(?, 'localtime')) AND " + GlucoseDbHelper.COLUMN_TYP + "=?" + " GROUP BY date(" + GlucoseDbHelper.COLUMN_TIME_DATE + ")";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(date), String.valueOf(date), type});


        if (cursor != null) {

            if (cursor.moveToFirst()) {

                do {

                    TimeLog log = cursorToTimeLog(cursor);

                    logs.add(log);

                } while (cursor.moveToNext());

            }
        }

        // make sure to close the cursor

        cursor.close();
        return logs;

    }

    /**
     * Same shape as getGlucoseByWeek, starting at the first day of date's month.
     */
    public List<TimeLog> getGlucoseByMonth(String date, String type) {


        ArrayList<TimeLog> logs = new ArrayList<>();
        // The lower bound is midnight on the first day of date's month. Grouping is still per
        // calendar day, so the result has at most one row for each day that has readings.
        String query = "SELECT " + GlucoseDbHelper.COLUMN_TIME_ID + "," + GlucoseDbHelper.COLUMN_TYP + ",SUM(" + GlucoseDbHelper.COLUMN_GLUCOSE_DRUNK_ONCE + ") AS " + GlucoseDbHelper.COLUMN_GLUCOSE_DRUNK_ONCE + "," + "strftime('%d',date(" + GlucoseDbHelper.COLUMN_TIME_DATE + "))" + " AS " + GlucoseDbHelper.COLUMN_TIME + "," + GlucoseDbHelper.COLUMN_TIME + " AS " + GlucoseDbHelper.COLUMN_TIME_DATE + " FROM " + GlucoseDbHelper.TIME_TABLE_NAME + " WHERE (" + GlucoseDbHelper.COLUMN_TIME_DATE + " BETWEEN" +
                " date(?, 'start of month')" + " AND datetime(?, 'localtime')) AND " + GlucoseDbHelper.COLUMN_TYP + "=?" + " GROUP BY date(" + GlucoseDbHelper.COLUMN_TIME_DATE + ")";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(date), String.valueOf(date), type});


        if (cursor != null) {

            if (cursor.moveToFirst()) {

                do {

                    TimeLog log = cursorToTimeLog(cursor);

                    logs.add(log);

                } while (cursor.moveToNext());

            }
        }

        // make sure to close the cursor

        cursor.close();
        return logs;

    }

    /**
     * Sums the readings of one type per month, from the start of date's year up to date in local
     * time. The CASE turns the two-digit month into a three-letter name stored in time, and any
     * other value gets an empty string. The summed amount goes to the reading column, and date
     * receives a time value from one row of that month.
     */
    public List<TimeLog> getGlucoseByYear(String date, String type) {


        ArrayList<TimeLog> logs = new ArrayList<>();
        String query = "SELECT " + GlucoseDbHelper.COLUMN_TIME_ID + "," + GlucoseDbHelper.COLUMN_TYP + ", SUM(" + GlucoseDbHelper.COLUMN_GLUCOSE_DRUNK_ONCE + ") AS " + GlucoseDbHelper.COLUMN_GLUCOSE_DRUNK_ONCE + "," + "(case strftime('%m',date(" + GlucoseDbHelper.COLUMN_TIME_DATE + "))" + " when " + "'01'" + " then " + "'Jan'" + " when " + "'02'" + " then " + "'Feb'" + " when " + "'03'" + " then " + "'Mar'" + " when " + "'04'" + " then " + "'Apr'" + " when " + "'05'" + " then " + "'May'" + " when " + "'06'" + " then " + "'Jun'" + " when " + "'07'" + " then " + "'Jul'" + " when " + "'08'" + " then " + "'Aug'" + " when " + "'09'" + " then " + "'Sep'" + " when " + "'10'" + " then " + "'Oct'" + " when " + "'11'" + " then " + "'Nov'" + " when " + "'12'" + " then " + "'Dec'" + " else '' end)" + " AS " + GlucoseDbHelper.COLUMN_TIME + "," + GlucoseDbHelper.COLUMN_TIME + " AS " + GlucoseDbHelper.COLUMN_TIME_DATE + " FROM " + GlucoseDbHelper.TIME_TABLE_NAME + " WHERE (" + GlucoseDbHelper.COLUMN_TIME_DATE + " BETWEEN" +
                " date(?, 'start of year')" + " AND datetime(?, 'localtime')) AND " + GlucoseDbHelper.COLUMN_TYP + "=?" + " GROUP BY strftime('%m',date(" + GlucoseDbHelper.COLUMN_TIME_DATE + "))";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(date), String.valueOf(date), type});


        if (cursor != null) {

            if (cursor.moveToFirst()) {

                do {

                    TimeLog log = cursorToTimeLog(cursor);

                    logs.add(log);

                } while (cursor.moveToNext());

            }
        }

        // make sure to close the cursor

        cursor.close();
        return logs;

    }


}
