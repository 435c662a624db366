package com.health.fitness.stepcounter.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Schema of the water database, reused with other file names for sleep and weight: a date table
 * with one row a day and a time table with one row an entry. Both tables use "_id" and "date".
 */
public class DrinkDbHelper extends SQLiteOpenHelper {
    // Database Names.
    public static final String DATABASE_NAME = "drink.db";
    public static final String SLEEP_DATABASE_NAME = "sleepLog.db";
    public static final String WEIGHT_DATABASE_NAME = "weightLog.db";
    public static final int DATABASE_VERSION = 1;

    // Table Names (SettingActivity.clearDrunkData empties both).
    public static final String DATE_TABLE_NAME = "dateTable";
    public static final String TIME_TABLE_NAME = "TimeTable";

    // Column names. The amount is ml of water, hours of sleep or a weight.
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NEED = "need";
    public static final String COLUMN_AMOUNT = "amount";
    public static final String COLUMN_TYP = "containerTyp";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_TIME = "time";

    private static final String CREATE_DATE_TABLE = "create table " + DATE_TABLE_NAME + " ("
            + COLUMN_ID + " integer primary key autoincrement, "
            + COLUMN_NEED + " integer, "
            + COLUMN_AMOUNT + " integer, "
            + COLUMN_DATE + " DATETIME DEFAULT CURRENT_TIMESTAMP);";

    private static final String CREATE_TIME_TABLE = "create table " + TIME_TABLE_NAME + " ("
            + COLUMN_ID + " integer primary key autoincrement, "
            + COLUMN_AMOUNT + " integer, "
            + COLUMN_TYP + " TEXT, "
            + COLUMN_DATE + " DATETIME DEFAULT CURRENT_TIMESTAMP, "
            + COLUMN_TIME + " DATETIME DEFAULT CURRENT_TIMESTAMP);";

    public DrinkDbHelper(Context context) {
        this(context, DATABASE_NAME);
    }

    public DrinkDbHelper(Context context, String databaseName) {
        super(context, databaseName, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_DATE_TABLE);
        db.execSQL(CREATE_TIME_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(DrinkDbHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to " + newVersion
                        + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS " + DATE_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TIME_TABLE_NAME);
        onCreate(db);
    }
}
