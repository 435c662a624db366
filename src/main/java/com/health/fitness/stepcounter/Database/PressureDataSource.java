/*
 * Stores pairs of integer readings, passed in as systolic and diastolic, in the time table of
 * PressureDbHelper's database and reads them back as TimeLog objects. Callers construct it, call
 * open() to obtain the writable database kept in the database field, use createTimeLog and the
 * query methods, then call close(). The day query returns raw rows between the start of a day and
 * a given moment. The week, month and year queries instead add up both readings per day or per
 * month, and they reuse cursorToTimeLog through column aliases.
 */
package com.health.fitness.stepcounter.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.health.fitness.stepcounter.Model.TimeLog;

import java.util.ArrayList;
import java.util.List;

public class PressureDataSource {

    private PressureDbHelper dbHelper;
    private Context context;
    /**
     * Null until open() runs; every method except close() uses it.
     */
    private SQLiteDatabase database;

    /**
     * These are the five columns cursorToTimeLog reads by name. The grouped queries produce the
     * same names through aliases.
     */
    private String[] allTimeColumns = {
            PressureDbHelper.COLUMN_TIME_ID,
            PressureDbHelper.COLUMN_PRESSURE_DRUNK_ONCE,
            PressureDbHelper.COLUMN_PRESSURE_DIASTOLIC_DRUNK,
            PressureDbHelper.COLUMN_TIME_DATE,
            PressureDbHelper.COLUMN_TIME};

    public PressureDataSource(Context context) {
        dbHelper = new PressureDbHelper(context);
        this.context = context;

    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    ///================TIME LOG ==================////


    public TimeLog createTimeLog(int systolic, String date, String time, int diastolic) {

        // Inserts one pair of readings with the date and time strings as given. It then reads the
        // row back by its new _id, so the returned TimeLog carries the assigned id and the stored
        // values.
        ContentValues values = new ContentValues();

        values.put(PressureDbHelper.COLUMN_PRESSURE_DRUNK_ONCE, systolic);
        values.put(PressureDbHelper.COLUMN_PRESSURE_DIASTOLIC_DRUNK, diastolic);

        values.put(PressureDbHelper.COLUMN_TIME_DATE, date);
        values.put(PressureDbHelper.COLUMN_TIME, time);

        long insertId = database.insert(PressureDbHelper.TIME_TABLE_NAME, null,
                values);

        Cursor cursor = database.query(PressureDbHelper.TIME_TABLE_NAME, allTimeColumns,
                PressureDbHelper.COLUMN_TIME_ID + " = " + insertId, null,
                null, null, null);

        cursor.moveToFirst();
        TimeLog time1 = cursorToTimeLog(cursor);

        cursor.close();
        return time1;
    }

    /**
     * Maps the current cursor row by column name, so both the raw results and the aliased grouped
     * results fit. _id is found through COLUMN_ID, which names the same column as COLUMN_TIME_ID.
     */
    private TimeLog cursorToTimeLog(Cursor cursor) {
        TimeLog log = new TimeLog();
        log.setID(cursor.getLong(cursor.getColumnIndexOrThrow(PressureDbHelper.COLUMN_ID)));
        log.setTotaldai(cursor.getInt(cursor.getColumnIndexOrThrow(PressureDbHelper.COLUMN_PRESSURE_DRUNK_ONCE)));
        log.setTotalsystolic(cursor.getInt(cursor.getColumnIndexOrThrow(PressureDbHelper.COLUMN_PRESSURE_DIASTOLIC_DRUNK)));
        log.setDate(cursor.getString(cursor.getColumnIndexOrThrow(PressureDbHelper.COLUMN_TIME_DATE)));
        log.setTime(cursor.getString(cursor.getColumnIndexOrThrow(PressureDbHelper.COLUMN_TIME)));
        return log;
    }

    /**
     * Returns every reading whose date lies between midnight of date's day and date converted by
     * SQLite from UTC to local time. The comparison is by text, so stored values must share the
     * yyyy-MM-dd HH:mm:ss form. When nothing matches, an empty list is returned.
     */
    public ArrayList<TimeLog> getPressureByDay(String date) {

        ArrayList<TimeLog> logs = new ArrayList<>();


        Cursor cursor = database.query(PressureDbHelper.TIME_TABLE_NAME, allTimeColumns, "(" + PressureDbHelper.COLUMN_TIME_DATE + " BETWEEN" +
                " date(?, 'start of day')" + " AND datetime(?, 'localtime'))", new String[]{String.valueOf(date), String.valueOf(date)}, null, null, null);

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
     * Adds up each of the two readings per calendar day, for dates from midnight seven days before
     * date's day up to date in local time. The aliases keep the column names cursorToTimeLog
     * expects: the sums replace the readings, the two-digit day of month goes to time, and a time
     * value from one row of the day goes to date. _id also comes from one row that the query does
     * not choose. For example, readings (120, 80) and (130, 85) on one day give one TimeLog with
     * sums 250 and 165.
     */
    public List<TimeLog> getPressureByWeek(String date) {

        ArrayList<TimeLog> logs = new ArrayList<>();
        String query = "SELECT " + PressureDbHelper.COLUMN_TIME_ID + "," + " SUM(" + PressureDbHelper.COLUMN_PRESSURE_DRUNK_ONCE + ") AS " + PressureDbHelper.COLUMN_PRESSURE_DRUNK_ONCE + "," + " SUM(" + PressureDbHelper.COLUMN_PRESSURE_DIASTOLIC_DRUNK + ") AS " + PressureDbHelper.COLUMN_PRESSURE_DIASTOLIC_DRUNK + "," + "strftime('%d',date(" + PressureDbHelper.COLUMN_TIME_DATE + "))" + " AS " + PressureDbHelper.COLUMN_TIME + "," + PressureDbHelper.COLUMN_TIME + " AS " + PressureDbHelper.COLUMN_TIME_DATE + " FROM " + PressureDbHelper.TIME_TABLE_NAME + " WHERE " + PressureDbHelper.COLUMN_TIME_DATE + " BETWEEN" +
                " date(?, '-7 days')" + " AND datetime(?, 'localtime')" + " GROUP BY date(" + PressureDbHelper.COLUMN_TIME_DATE + ")";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(date), String.valueOf(date)});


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
     * Same grouping as getPressureByWeek, starting at the first day of date's month.
     */
    public List<TimeLog> getPressureByMonth(String date) {


        ArrayList<TimeLog> logs = new ArrayList<>();
        // Only the lower bound differs from the week query: it is midnight on the first day of
        // date's month. There is still one row per day that has readings.
        String query = "SELECT " + PressureDbHelper.COLUMN_TIME_ID + "," + " SUM(" + PressureDbHelper.COLUMN_PRESSURE_DRUNK_ONCE + ") AS " + PressureDbHelper.COLUMN_PRESSURE_DRUNK_ONCE + "," + " SUM(" + PressureDbHelper.COLUMN_PRESSURE_DIASTOLIC_DRUNK + ") AS " + PressureDbHelper.COLUMN_PRESSURE_DIASTOLIC_DRUNK + "," + "strftime('%d',date(" + PressureDbHelper.COLUMN_TIME_DATE + "))" + " AS " + PressureDbHelper.COLUMN_TIME + "," + PressureDbHelper.COLUMN_TIME + " AS " + PressureDbHelper.COLUMN_TIME_DATE + " FROM " + PressureDbHelper.TIME_TABLE_NAME + " WHERE " + PressureDbHelper.COLUMN_TIME_DATE + " BETWEEN" +
                " date(?, 'start of month')" + " AND datetime(?, 'localtime')" + " GROUP BY date(" + PressureDbHelper.COLUMN_TIME_DATE + ")";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(date), String.valueOf(date)});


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
     * Adds up both readings per month, from the start of date's year up to date in local time. The
     * CASE maps the two-digit month to a three-letter name placed in time, and any other value
     * gets an empty string. date receives a time value from one row of that month.
     */
    public List<TimeLog> getPressureByYear(String date) {


        ArrayList<TimeLog> logs = new ArrayList<>();
        String query = "SELECT " + PressureDbHelper.COLUMN_TIME_ID + "," + " SUM(" + PressureDbHelper.COLUMN_PRESSURE_DRUNK_ONCE + ") AS " + PressureDbHelper.COLUMN_PRESSURE_DRUNK_ONCE + "," + " SUM(" + PressureDbHelper.COLUMN_PRESSURE_DIASTOLIC_DRUNK + ") AS " + PressureDbHelper.COLUMN_PRESSURE_DIASTOLIC_DRUNK + "," + "(case strftime('%m',date(" + PressureDbHelper.COLUMN_TIME_DATE + "))" + " when " + "'01'" + " then " + "'Jan'" + " when " + "'02'" + " then " + "'Feb'" + " when " + "'03'" + " then " + "'Mar'" + " when " + "'04'" + " then " + "'Apr'" + " when " + "'05'" + " then " + "'May'" + " when " + "'06'" + " then " + "'Jun'" + " when " + "'07'" + " then " + "'Jul'" + " when " + "'08'" + " then " + "'Aug'" + " when " + "'09'" + " then " + "'Sep'" + " when " + "'10'" + " then " + "'Oct'" + " when " + "'11'" + " then " + "'Nov'" + " when " + "'12'" + " then " + "'Dec'" + " else '' end)" + " AS " + PressureDbHelper.COLUMN_TIME + "," + PressureDbHelper.COLUMN_TIME + " AS " + PressureDbHelper.COLUMN_TIME_DATE + " FROM " + PressureDbHelper.TIME_TABLE_NAME + " WHERE " + PressureDbHelper.COLUMN_TIME_DATE + " BETWEEN" +
                " date(?, 'start of year')" + " AND datetime(?, 'localtime')" + " GROUP BY strftime('%m',date(" + PressureDbHelper.COLUMN_TIME_DATE + "))";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(date), String.valueOf(date)});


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
    ///================TIME LOG ==================////


}
