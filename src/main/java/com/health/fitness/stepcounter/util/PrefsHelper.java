/*
 * Each getter reads one fixed key from the app's default preferences and returns a built-in
 * default until a value is stored. Only some keys have setters. Setters write with apply, which
 * updates the in-memory copy at once and saves to disk in the background, so a get right after a
 * set sees the new value. The glass size is the only value kept as text.
 */
package com.health.fitness.stepcounter.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Daily needs and app switches, kept in the default preferences. Water amounts are in ml.
 */
public class PrefsHelper {

    /**
     * This is the same default file GlobalClass reads, so its lookups see these keys too.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    // 2000 ml is 8 glasses of 250 ml.
    public static int getWaterNeedPrefs(Context context) {
        return prefs(context).getInt("waterNeed", 2000);
    }

    public static void setWaterNeedPrefs(Context context, int waterNeed) {
        prefs(context).edit().putInt("waterNeed", waterNeed).apply();
    }

    // Hours.
    public static int getSleepNeedPrefs(Context context) {
        return prefs(context).getInt("sleepNeed", 8);
    }

    public static int getWeightNeedPrefs(Context context) {
        return prefs(context).getInt("weightNeed", 70);
    }

    // Callers divide by it, so the default is not 0.
    public static int getStepNeedPrefs(Context context) {
        return prefs(context).getInt("stepNeed", 5000);
    }

    public static void setStepNeedPrefs(Context context, int stepNeed) {
        prefs(context).edit().putInt("stepNeed", stepNeed).apply();
    }

    // mg/dL.
    public static int getGlucoseNeedPrefs(Context context) {
        return prefs(context).getInt("glucoseNeed", 100);
    }

    /**
     * True until setFirstTimeRunPrefs(false) is stored, so a fresh install reads as a first run.
     */
    public static boolean getFirstTimeRunPrefs(Context context) {
        return prefs(context).getBoolean("firstTimeRun", true);
    }

    public static void setFirstTimeRunPrefs(Context context, boolean firstTimeRun) {
        prefs(context).edit().putBoolean("firstTimeRun", firstTimeRun).apply();
    }

    public static boolean getNotificationsPrefs(Context context) {
        return prefs(context).getBoolean("notifications", true);
    }

    public static boolean getSoundsPrefs(Context context) {
        return prefs(context).getBoolean("sounds", true);
    }

    // The ml added per glass, as integer text.
    public static String getGlassSizePrefs(Context context) {
        // Stored as text; AddDialog turns it into an int with Integer.valueOf, so "250" becomes
        // 250 ml.
        return prefs(context).getString("glassSize", "250");
    }

    /**
     * 0 until a setWaterDrunkPrefs call stores an amount.
     */
    public static int getWaterDrunkPrefs(Context context) {
        return prefs(context).getInt("waterDrunk", 0);
    }

    public static void setWaterDrunkPrefs(Context context, int waterDrunk) {
        prefs(context).edit().putInt("waterDrunk", waterDrunk).apply();
    }
}
