/*
 * Stores sleep records in a table in Sleep.db and reads them back grouped by local calendar day.
 * Every public method first calls createTables, which opens the writable database, creates the
 * table if it is missing and closes it again, before the method reopens the database for its own
 * work and closes it when done. Each row's timestamp comes from the column default at insert time.
 * getSleep either returns one entry per day for all data or only the day matching the given date
 * string.
 */
package com.health.fitness.stepcounter.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DataBaseSleepHandler extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "Sleep.db";

    // Table Columns names
    private static final String SLEEP_STEPS = "sleep_steps";
    private static final String KEY_ID_SLEEP = "id_steps";
    private static final String INCRE_SLEEP = "incre_sleep";
    private static final String DECRE_SLEEP = "decre_sleep";
    private static final String TARGET_SLEEP = "target_sleep";
    private static final String KEY_TIMESTAMP_STEPS = "timestamp_steps_sleep";
    /**
     * Scratch reference overwritten for each cursor row; every list element is a new object, so
     * the field only ends up holding the last one built.
     */
    private SleepModel sleepModel;

    public DataBaseSleepHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The timestamp column has no declared type, only a CURRENT_TIMESTAMP default, which
        // SQLite fills with UTC text; the queries convert it with 'localtime'.
        String CREATE_SLEEP_TABLE = "CREATE TABLE IF NOT EXISTS " +
                SLEEP_STEPS + "("
                + KEY_ID_SLEEP + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + INCRE_SLEEP + " INTEGER," //incre_sleep
                + DECRE_SLEEP + " INTEGER," //decre_sleep
                + TARGET_SLEEP + " INTEGER," //target_sleep
                + KEY_TIMESTAMP_STEPS + " DEFAULT CURRENT_TIMESTAMP" + ")";

        // Create Table
        db.execSQL(CREATE_SLEEP_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(DataBaseSleepHandler.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // Drop older table if existed
        if (newVersion > oldVersion) {
            // The drop happens only when the version rises; onCreate then runs either way, and its
            // IF NOT EXISTS makes it a no-op if the table is still there.
            db.execSQL("DROP TABLE IF EXISTS " + SLEEP_STEPS);
        }
        onCreate(db);
    }

    //insert data and create table if not exists ect.
    public void addSleep(int increSleep, int decreSleep, int targetSleep) {
        // createTables closes the database it opened, so the connection is opened again on the
        // next line.
        createTables();
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(INCRE_SLEEP, increSleep);
        values.put(DECRE_SLEEP, decreSleep);
        values.put(TARGET_SLEEP, targetSleep);
        System.out.println("================================================================");
        System.out.println(increSleep);
        System.out.println(decreSleep);
        System.out.println(targetSleep);
        System.out.println("================================================================");
        // Inserting Row
        db.insert(SLEEP_STEPS, null, values);
        db.close();

    }

    // Creating table if not exists
    public void createTables() {

        String CREATE_SLEEP_TABLE = "CREATE TABLE IF NOT EXISTS " +
                SLEEP_STEPS + "("
                + KEY_ID_SLEEP + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + INCRE_SLEEP + " INTEGER," //incre_sleep
                + DECRE_SLEEP + " INTEGER," //decre_sleep
                + TARGET_SLEEP + " INTEGER," //target_sleep
                + KEY_TIMESTAMP_STEPS + " DEFAULT CURRENT_TIMESTAMP" + ")";

        SQLiteDatabase db = this.getWritableDatabase();

        // Create Table
        db.execSQL(CREATE_SLEEP_TABLE);
        db.close();


    }

    public ArrayList<SleepModel> getSleep(String date) {
        createTables();
        ArrayList<SleepModel> list_sleepmodel = new ArrayList<SleepModel>();
        String selectQuery;
        String[] selectionArgs = null;
        // "0" selects every day; any other value is matched against date(), so it must be in
        // date()'s year-month-day form. A null date throws on equals.
        if(date.equals("0")) {
            // Only incre_sleep is summed; decre_sleep and target_sleep are bare columns in an
            // aggregate query, so SQLite takes them from one row of each day's group. Two rows on
            // one day with incre 3 and 4 give 7.
            selectQuery = "SELECT SUM(" + INCRE_SLEEP + ")," + DECRE_SLEEP + ", " + TARGET_SLEEP + ", date(" + KEY_TIMESTAMP_STEPS
                    + ", 'localtime') FROM " + SLEEP_STEPS + " GROUP BY date("
                    + KEY_TIMESTAMP_STEPS + ", 'localtime')";
        }else{
            selectQuery = "SELECT SUM(" + INCRE_SLEEP + ")," + DECRE_SLEEP + ", " + TARGET_SLEEP + ", date(" + KEY_TIMESTAMP_STEPS
                    + ", 'localtime') FROM " + SLEEP_STEPS + " where date("+KEY_TIMESTAMP_STEPS
                    + ", 'localtime') = ? GROUP BY date("
                    + KEY_TIMESTAMP_STEPS + ", 'localtime')";
            // The date is bound as a parameter rather than joined into the SQL text.
            selectionArgs = new String[]{date};
        }
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                sleepModel = new SleepModel();
                // Indices follow the select order: 0 sum, 1 decre, 2 target, 3 the local date
                // string.
                sleepModel.setIncre_sleep(cursor.getInt(0));
                sleepModel.setDecre_sleep(cursor.getInt(1));
                sleepModel.setTarget_sleep(cursor.getInt(2));
                sleepModel.setDate(cursor.getString(3));
                list_sleepmodel.add(sleepModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list_sleepmodel;
    }
}
