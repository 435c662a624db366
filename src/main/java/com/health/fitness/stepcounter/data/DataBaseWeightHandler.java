/*
 * Stores weight records in a table in Weight.db and reads them back grouped by local calendar day.
 * Every public method first calls createTables, which opens the writable database, creates the
 * table if it is missing and closes it, before the method reopens the database and closes it when
 * finished. Timestamps come from the column default at insert. getWeight returns one entry per
 * day, either for all days or for the one day matching the given date string.
 */
package com.health.fitness.stepcounter.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DataBaseWeightHandler extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "Weight.db";

    // Table Columns names
    private static final String WEIGHT_STEPS = "weight_steps";
    private static final String KEY_ID_WEIGHT = "id_weight";
    private static final String TOTAL_WEIGHT = "total_weight";
    private static final String DECRE_WEIGHT = "decre_weight";
    private static final String GOAL_WEIGHT = "goal_weight";
    private static final String KEY_TIMESTAMP_WEIGHT = "timestamp_steps_weight";
    /**
     * Scratch reference reassigned for each cursor row; each list entry is its own object.
     */
    private WeightModel weightModel;

    public DataBaseWeightHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The timestamp column has no declared type, only a CURRENT_TIMESTAMP default holding UTC
        // text; the queries shift it with 'localtime'.
        String CREATE_WEIGHT_TABLE = "CREATE TABLE IF NOT EXISTS " +
                WEIGHT_STEPS + "("
                + KEY_ID_WEIGHT + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + TOTAL_WEIGHT + " INTEGER," //total_weight
                + DECRE_WEIGHT + " INTEGER," //decre_weight
                + GOAL_WEIGHT + " INTEGER," //goal_weight
                + KEY_TIMESTAMP_WEIGHT + " DEFAULT CURRENT_TIMESTAMP" + ")";

        // Create Table
        db.execSQL(CREATE_WEIGHT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(DataBaseWeightHandler.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // Drop older table if existed
        if (newVersion > oldVersion) {
            // The table is dropped only on a version increase; onCreate runs regardless, and IF
            // NOT EXISTS leaves a surviving table as it is.
            db.execSQL("DROP TABLE IF EXISTS " + WEIGHT_STEPS);
        }
        onCreate(db);
    }

    //insert data and create table if not exists ect.
    public void addWeight(int totalWeight, int decreWeight, int goalWeight) {
        // createTables has already closed its connection, so a fresh writable database is opened
        // here.
        createTables();
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(TOTAL_WEIGHT, totalWeight);
        values.put(DECRE_WEIGHT, decreWeight);
        values.put(GOAL_WEIGHT, goalWeight);
        System.out.println("================================================================");
        System.out.println(totalWeight);
        System.out.println(decreWeight);
        System.out.println(goalWeight);
        System.out.println("================================================================");
        // Inserting Row
        db.insert(WEIGHT_STEPS, null, values);
        db.close();
    }

    // Creating table if not exists
    public void createTables(){

        String CREATE_WEIGHT_TABLE = "CREATE TABLE IF NOT EXISTS " +
                WEIGHT_STEPS + "("
                + KEY_ID_WEIGHT + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + TOTAL_WEIGHT + " INTEGER," //total_weight
                + DECRE_WEIGHT + " INTEGER," //decre_weight
                + GOAL_WEIGHT + " INTEGER," //goal_weight
                + KEY_TIMESTAMP_WEIGHT + " DEFAULT CURRENT_TIMESTAMP" + ")";
        SQLiteDatabase db = this.getWritableDatabase();

        // Create Table
        db.execSQL(CREATE_WEIGHT_TABLE);
        db.close();
    }


    public ArrayList<WeightModel> getWeight(String date) {
        createTables();
        ArrayList<WeightModel> list_weightmodel = new ArrayList<WeightModel>();
        String selectWeightQuery;
        String[] selectionArgs = null;
        // "0" returns every day; other values must match date()'s year-month-day form for the
        // chosen day, and a null argument throws on equals.
        if(date.equals("0")) {
            // Here decre_weight is the summed column, while total_weight and goal_weight are bare
            // columns that SQLite takes from one row of each day's group. Rows of 2 and 1 on one
            // day give 3.
            selectWeightQuery = "SELECT SUM(" + DECRE_WEIGHT + ")," + TOTAL_WEIGHT + ", " + GOAL_WEIGHT + ", date(" + KEY_TIMESTAMP_WEIGHT
                    + ", 'localtime') FROM " + WEIGHT_STEPS + " GROUP BY date("
                    + KEY_TIMESTAMP_WEIGHT + ", 'localtime')";
        }else{
            selectWeightQuery = "SELECT SUM(" + DECRE_WEIGHT + ")," + TOTAL_WEIGHT + ", " + GOAL_WEIGHT + ", date(" + KEY_TIMESTAMP_WEIGHT
                    + ", 'localtime') FROM " + WEIGHT_STEPS + " where date("+KEY_TIMESTAMP_WEIGHT
                    + ", 'localtime') = ? GROUP BY date("
                    + KEY_TIMESTAMP_WEIGHT + ", 'localtime')";
            // The date is passed as a bound parameter, not concatenated into the SQL.
            selectionArgs = new String[]{date};
        }
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectWeightQuery, selectionArgs);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                weightModel = new WeightModel();
                // Column 0 is the sum, 1 total, 2 goal, 3 the local date, in the select's order.
                weightModel.setDecre_weight(cursor.getInt(0));
                weightModel.setTotalweight(cursor.getInt(1));
                weightModel.setGoal_weight(cursor.getInt(2));
                weightModel.setDate(cursor.getString(3));
                list_weightmodel.add(weightModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list_weightmodel;
    }
}
