/*
 * Defines the schema of the step database and builds it: SQLiteOpenHelper calls onCreate when the
 * database is first created, making the date table and the time table, and calls onUpgrade when
 * the stored version is lower than the one passed to the constructor.
 */
package com.health.fitness.stepcounter.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class StepDbHelper extends SQLiteOpenHelper {
    // Database Name.
    public static final String DATABASE_NAME = "step.db";

    // Date Table columns names.
    public static final String Date_TABLE_NAME = "dateTableStep";
    /**
     * Same text as BaseColumns._ID, which StepCounterSource uses to address rows.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_STEP_DRUNK = "stepDrunk";
    public static final String COLUMN_STEP_NEED = "stepNeed";
    public static final String COLUMN_DATE = "date";

    // Time Table columns names.
    public static final String TIME_TABLE_NAME = "TimeTableStep";
    /**
     * Also "_id", so both tables share the BaseColumns._ID name used in queries.
     */
    public static final String COLUMN_TIME_ID = "_id";
    public static final String COLUMN_STEP_DRUNK_ONCE = "drunkStepOnce";
    public static final String COLUMN_TYP = "containerTyp";
    public static final String COLUMN_TIME_DATE = "date";
    public static final String COLUMN_TIME = "time";

    // Database version.
    public static final int DATABASE_VERSION = 1;

    // Table Date creation statement.
    private static final String CREATE_DATE_TABLE = "create table "
            + Date_TABLE_NAME + " (" + "_id" + " integer primary key autoincrement, "
            + COLUMN_STEP_NEED + " integer, " + COLUMN_STEP_DRUNK + " integer, "
            + COLUMN_DATE + " DATETIME DEFAULT CURRENT_TIMESTAMP " + ");";

    // Table Time creation statement.
    private static final String CREATE_TIME_TABLE = "create table "
            + TIME_TABLE_NAME + " (" +
            COLUMN_TIME_ID + " integer primary key autoincrement, "
            + COLUMN_STEP_DRUNK_ONCE + " integer, "
            + COLUMN_TYP + " TEXT, "
            + COLUMN_TIME_DATE + " DATETIME DEFAULT CURRENT_TIMESTAMP , "
            + COLUMN_TIME + " DATETIME DEFAULT CURRENT_TIMESTAMP"
            + ");";

    public StepDbHelper(Context context) {
        // The literal version 1 matches DATABASE_VERSION; raising it runs onUpgrade, which drops
        // all data.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both date columns default to CURRENT_TIMESTAMP, a UTC yyyy-MM-dd HH:mm:ss string, when
        // an insert leaves them out.
        db.execSQL(CREATE_DATE_TABLE);
        db.execSQL(CREATE_TIME_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(StepDbHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // All rows of both tables are lost; onCreate then rebuilds them empty.
        db.execSQL("DROP TABLE IF EXISTS " + Date_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TIME_TABLE_NAME);
        onCreate(db);
    }
}
