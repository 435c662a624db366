package com.health.fitness.stepcounter.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The user's profile, units, last readings and screen selections. Each value has one key, also
 * where its getter and setter are spelt differently.
 */
public class SharePrefrenceClass {
    private final SharedPreferences preferences;

    public SharePrefrenceClass(Context context) {
        preferences = context.getSharedPreferences("SharePrefrence", Context.MODE_PRIVATE);
    }

    /**
     * Today as a day-level string in the form the sleep date picker writes (fixed time), e.g.
     * "2024-03-05 12:59:59", so a picked date can be compared with it.
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd 12:59:59", Locale.US).format(new Date());
    }

    private void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    private void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    // Profile

    public String getGenderType() {
        return preferences.getString("genderType", "");
    }

    public void setGenderType(String genderType) {
        putString("genderType", genderType);
    }

    // "Kg" or "Lbs".
    public String getWeightType() {
        return preferences.getString("weightType", "Kg");
    }

    public void setWeightType(String weightType) {
        putString("weightType", weightType);
    }

    // "Feet", or "Cm"/"cm" for centimetres.
    public String getHeightType() {
        return preferences.getString("heightType", "cm");
    }

    public void setHeightType(String heightType) {
        putString("heightType", heightType);
    }

    public String getFeet() {
        return preferences.getString("feet", "");
    }

    public void setFeet(String feet) {
        putString("feet", feet);
    }

    public String getInch() {
        return preferences.getString("inch", "");
    }

    public void setInch(String inch) {
        putString("inch", inch);
    }

    public String getCm() {
        return preferences.getString("cm", "");
    }

    public void setCm(String cm) {
        putString("cm", cm);
    }

    public String getKg() {
        return preferences.getString("kg", "");
    }

    public void setKg(String kg) {
        putString("kg", kg);
    }

    public String getlBS() {
        return preferences.getString("lbs", "");
    }

    public void setlBS(String lbs) {
        putString("lbs", lbs);
    }

    // The weight entered at onboarding, in the chosen unit, as integer text.
    public String getWeightNeed() {
        return preferences.getString("weightNeed", "0");
    }

    public void setWeightNeed(String weightNeed) {
        putString("weightNeed", weightNeed);
    }

    // 0 means no goal set.
    public int getWeightTarget() {
        return preferences.getInt("weightTarget", 0);
    }

    public void setWeightTarget(int weightTarget) {
        putInt("weightTarget", weightTarget);
    }

    // Settings spinner positions: weight {"Lbs", "Kg"}, height {"Feet", "Cm"}. Unset, they follow
    // the stored unit.

    public int getSpinnerWeight() {
        return preferences.getInt("spinnerWeight", getWeightType().equals("Lbs") ? 0 : 1);
    }

    public void setSpinnnerWeight(int position) {
        putInt("spinnerWeight", position);
    }

    public int getSpinnerHeight() {
        return preferences.getInt("spinnerHeight", getHeightType().equals("Feet") ? 0 : 1);
    }

    public void setSpinnnerHeight(int position) {
        putInt("spinnerHeight", position);
    }

    // Dates

    // The day of month the app was last started.
    public void setTodayDate(int day) {
        putInt("todayDate", day);
    }

    // The day the dashboard last stamped (getCurrentDate()); null before the first stamp.
    public String getDatePreference() {
        return preferences.getString("datePreference", null);
    }

    public void setDatePreference(String date) {
        putString("datePreference", date);
    }

    // Sleep: the date picked for a manual record.
    public String getSelectionDate() {
        return preferences.getString("selectionDate", DateHandler.getCurrentDate());
    }

    public void setSelectionDate(String date) {
        putString("selectionDate", date);
    }

    public String getSelectionPressureDate() {
        return preferences.getString("selectionPressureDate", DateHandler.getCurrentDate());
    }

    public void setSelectionPressureDate(String date) {
        putString("selectionPressureDate", date);
    }

    public String getSelectionGlucoseDate() {
        return preferences.getString("selectionGlucoseDate", DateHandler.getCurrentDate());
    }

    public void setSelectionGlucoseDate(String date) {
        putString("selectionGlucoseDate", date);
    }

    // Sleep

    // "default" logs today's sleep; any other value records a picked date.
    public String getRecordType() {
        return preferences.getString("recordType", "default");
    }

    public void setRecordType(String recordType) {
        putString("recordType", recordType);
    }

    public int getSleepHour() {
        return preferences.getInt("sleepHour", 0);
    }

    public void setSleepHour(int hour) {
        putInt("sleepHour", hour);
    }

    // 0 means no target set.
    public int getSleepTargetHour() {
        return preferences.getInt("sleepTargetHour", 0);
    }

    public void setSleepTargetHour(int hour) {
        putInt("sleepTargetHour", hour);
    }

    // e.g. "8 hrs 0 mins".
    public String getSleepTotalHour() {
        return preferences.getString("sleepTotalHour", "");
    }

    public void setSleepTotalHour(String totalHour) {
        putString("sleepTotalHour", totalHour);
    }

    // e.g. "11:00 PM".
    public String getSleepStartTime() {
        return preferences.getString("sleepStartTime", "");
    }

    public void setSleepStartTime(String time) {
        putString("sleepStartTime", time);
    }

    public String getSleepEndTime() {
        return preferences.getString("sleepEndTime", "");
    }

    public void setSleepEndTime(String time) {
        putString("sleepEndTime", time);
    }

    // Glucose

    public int getGlucoseValue() {
        return preferences.getInt("glucoseValue", 0);
    }

    public void setGlucoseValue(int value) {
        putInt("glucoseValue", value);
    }

    // Units of insulin given with the last reading.
    public int getInsulinGive() {
        return preferences.getInt("insulinGive", 0);
    }

    public void setInsulinGive(int units) {
        putInt("insulinGive", units);
    }

    public String getMedicationGive() {
        return preferences.getString("medicationGive", "None");
    }

    public void setMedicationGive(String medication) {
        putString("medicationGive", medication);
    }

    // Blood pressure

    public int getSystolicValue() {
        return preferences.getInt("systolicValue", 0);
    }

    public void setSystolicValue(int value) {
        putInt("systolicValue", value);
    }

    public int getDiasystolicValue() {
        return preferences.getInt("diastolicValue", 0);
    }

    public void setDiastolicValue(int value) {
        putInt("diastolicValue", value);
    }

    // "None", "Taken" or "NonTaken".
    public String getMedicationGivePressure() {
        return preferences.getString("medicationGivePressure", "None");
    }

    public void setMedicationGivePressure(String medication) {
        putString("medicationGivePressure", medication);
    }

    // Pulse rate as entered (raw text, may be empty).
    public String getPlusrate() {
        return preferences.getString("plusRate", "");
    }

    public void setPlusrate(String rate) {
        putString("plusRate", rate);
    }
}
