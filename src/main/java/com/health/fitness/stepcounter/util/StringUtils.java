package com.health.fitness.stepcounter.util;

import java.util.Locale;

/**
 * Small text helpers for chart labels.
 */
public class StringUtils {

    /**
     * Returns value as text with the given number of decimals, e.g. (2.5, 2) gives "2.50".
     */
    public static String double2String(double value, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f", value);
    }
}
