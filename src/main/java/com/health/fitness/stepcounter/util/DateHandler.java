package com.health.fitness.stepcounter.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Makes the date and time strings the data sources store, and turns stored dates into labels.
 */
public class DateHandler {
    // The form every data source stores and parses.
    private static final String STORED_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentDate() {
        return new SimpleDateFormat(STORED_FORMAT, Locale.US).format(new Date());
    }

    /**
     * Time of day for the time logs, e.g. "07:05". Zero-padded 24-hour text sorts in time order.
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
    }

    // Picked-date labels, e.g. "March 05, 2024".
    public static String monthNameFormat(String date) {
        return format(date, "MMMM dd, yyyy");
    }

    // Current-date headers, e.g. "05 Mar 2024".
    public static String dateFormat(String date) {
        return format(date, "dd MMM yyyy");
    }

    // Week and month chart labels: the day of month, e.g. "05".
    public static String dayFormat(String date) {
        return format(date, "dd");
    }

    // Year chart labels and range starts: the short month, e.g. "Mar".
    public static String monthFormat(String date) {
        return format(date, "MMM");
    }

    // Range ends in days, e.g. "05 Mar".
    public static String dAndmFormat(String date) {
        return format(date, "dd MMM");
    }

    // Range ends in months, e.g. "Mar 2024".
    public static String mAndYFormat(String date) {
        return format(date, "MMM yyyy");
    }

    /**
     * Reads a stored date (an unpadded month such as "2024-3-05 12:59:59" also parses) and writes
     * it with pattern. Text that does not parse is returned as it is.
     */
    private static String format(String date, String pattern) {
        try {
            Date parsed = new SimpleDateFormat(STORED_FORMAT, Locale.US).parse(date);
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }
}
