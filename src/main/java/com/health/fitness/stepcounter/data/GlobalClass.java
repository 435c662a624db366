package com.health.fitness.stepcounter.data;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * App-wide preference lookups shared by the step screens.
 */
public class GlobalClass {

    /**
     * Returns the int saved under key in the default preferences, or defaultValue when none is saved.
     */
    public static int callSavedPreferences2(String key, int defaultValue, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }
}
