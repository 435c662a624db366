/*
 * Declares the schema of the pressure database file. It has a day table with a target, an amount
 * and a date, and a time table with two integer readings and two timestamps. PressureDataSource
 * builds its SQL from these constants. SQLiteOpenHelper calls onCreate when the file is first
 * opened and onUpgrade when DATABASE_VERSION rises; onUpgrade drops both tables and recreates them
 * empty.
 */
package com.health.fitness.stepcounter.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class PressureDbHelper extends SQLiteOpenHelper {
    // Database Version
    public static final int DATABASE_VERSION = 1;
    // Database Name
    public static final String DATABASE_NAME = "PressureTime.db";
    public static final String COLUMN_TIME_ID = "_id";
    public static final String COLUMN_PRESSURE_DRUNK_ONCE = "drunkPressureOnce";
    public static final String COLUMN_PRESSURE_NEED = "pressureNeed";
    public static final String COLUMN_PRESSURE_DRUNK = "pressureDrunk";
    public static final String COLUMN_PRESSURE_DIASTOLIC_DRUNK = "pressureDrunkDia";
    public static final String COLUMN_DATE = "date";

    /**
     * COLUMN_ID and COLUMN_TIME_ID both name _id, and COLUMN_DATE and COLUMN_TIME_DATE both name
     * date. PressureDataSource can therefore read the time table with either constant.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_TIME_DATE = "date";
    // Table Names
    public static final String Date_TABLE_NAME = "dateTable";
    public static final String TIME_TABLE_NAME = "TimeTable";
    // Column_type
    public static final String COLUMN_TYP = "containerTyp";
    private static final String CREATE_DATE_TABLE = "create table " + Date_TABLE_NAME +
            " (" +
            COLUMN_ID + " integer primary key autoincrement, " +
            COLUMN_PRESSURE_NEED + " integer, " +
            COLUMN_PRESSURE_DRUNK + " integer, " +
            COLUMN_DATE + " DATETIME DEFAULT CURRENT_TIMESTAMP );";
    /**
     * Both timestamp columns default to CURRENT_TIMESTAMP, written as UTC text in yyyy-MM-dd
     * HH:mm:ss form, when an insert leaves them out.
     */
    private static final String CREATE_TIME_TABLE = "create table " + TIME_TABLE_NAME +
            " (" +
            COLUMN_TIME_ID + " integer primary key autoincrement, " +
            COLUMN_PRESSURE_DRUNK_ONCE + " integer, " +
            COLUMN_PRESSURE_DIASTOLIC_DRUNK + " integer, " +
            COLUMN_TIME_DATE + " DATETIME DEFAULT CURRENT_TIMESTAMP , " +
            COLUMN_TIME + " DATETIME DEFAULT CURRENT_TIMESTAMP);";

    public PressureDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        sqLiteDatabase.execSQL(CREATE_DATE_TABLE);
        sqLiteDatabase.execSQL(CREATE_TIME_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        Log.w(PressureDbHelper.class.getName(),
                "Upgrading database from version " + i + " to " + i1
                        + ", which will destroy all old data");
        // Dropping and recreating both tables discards every stored reading on any upgrade. The
        // version arguments appear only in the log message.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + Date_TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TIME_TABLE_NAME);
        onCreate(sqLiteDatabase);

    }
}
