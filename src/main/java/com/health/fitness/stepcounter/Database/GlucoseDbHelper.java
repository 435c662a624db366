/*
 * Declares the schema of the glucose database file. It has a day table holding a target, a running
 * consumed amount, a type and a date, and a time table holding one reading amount, its type and
 * two timestamps. GlucoseDataSource builds all its SQL from these constants. SQLiteOpenHelper
 * calls onCreate on the first open and onUpgrade when DATABASE_VERSION rises; onUpgrade drops both
 * tables and rebuilds them empty.
 */
package com.health.fitness.stepcounter.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class GlucoseDbHelper extends SQLiteOpenHelper {

    // Database Version
    public static final int DATABASE_VERSION = 1;
    // Database Name
    public static final String DATABASE_NAME = "glucoseTime11.db";
    /**
     * COLUMN_ID and COLUMN_TIME_ID share the name _id, and COLUMN_DATE and COLUMN_TIME_DATE share
     * the name date. The constants of either table therefore resolve to the same column names in
     * both.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TIME_ID = "_id";
    public static final String COLUMN_GLUCOSE_DRUNK_ONCE = "drunkGlucoseOnce";
    public static final String COLUMN_GLUCOSE_TYPE = "glucoseType";
    public static final String COLUMN_GLUCOSE_NEED = "glucoseNeed";
    public static final String COLUMN_GLUCOSE_DRUNK = "glucoseWater11";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_TIME_DATE = "date";
    // Table Names
    public static final String Date_TABLE_NAME = "dateTable";
    public static final String TIME_TABLE_NAME = "TimeTable";
    // Column_type
    public static final String COLUMN_TYP = "containerTyp";
    /**
     * When an insert omits date, SQLite fills in CURRENT_TIMESTAMP as UTC text in yyyy-MM-dd
     * HH:mm:ss form. The string comparisons in GlucoseDataSource rely on that form.
     */
    private static final String CREATE_DATE_TABLE = "create table " + Date_TABLE_NAME +
            " (" +
            COLUMN_ID + " integer primary key autoincrement, " +
            COLUMN_GLUCOSE_NEED + " integer, " +
            COLUMN_GLUCOSE_DRUNK + " integer, " +
            COLUMN_GLUCOSE_TYPE + " TEXT, " +
            COLUMN_DATE + " DATETIME DEFAULT CURRENT_TIMESTAMP );";
    /**
     * Both timestamp columns default to CURRENT_TIMESTAMP, so a reading inserted without date or
     * time still gets comparable text values.
     */
    private static final String CREATE_TIME_TABLE = "create table " + TIME_TABLE_NAME +
            " (" +
            COLUMN_TIME_ID + " integer primary key autoincrement, " +
            COLUMN_GLUCOSE_DRUNK_ONCE + " integer, " +
            COLUMN_TYP + " TEXT, " +
            COLUMN_TIME_DATE + " DATETIME DEFAULT CURRENT_TIMESTAMP , " +
            COLUMN_TIME + " DATETIME DEFAULT CURRENT_TIMESTAMP);";

    public GlucoseDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_DATE_TABLE);
        db.execSQL(CREATE_TIME_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(GlucoseDbHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to " + newVersion
                        + ", which will destroy all old data");
        // IF EXISTS lets each drop succeed even if the table is missing. onCreate then rebuilds
        // both tables with no rows, so any upgrade discards all stored data.
        db.execSQL("DROP TABLE IF EXISTS " + Date_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TIME_TABLE_NAME);

        onCreate(db);
    }

}
