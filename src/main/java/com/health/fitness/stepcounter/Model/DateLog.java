/*
 * Holds the values of one date-table row, or of one month in a year query. DailyLogSource.dateLogs
 * sets the id and date, then the source's setValues fills only its own fields. Every other field
 * keeps its default of 0 or null.
 */
package com.health.fitness.stepcounter.Model;

/**
 * One date-table row: a day's need and total for one of the sources. Each source fills only its
 * own fields.
 */
public class DateLog {
    private long id;
    private String date;
    private int stepTarget;
    private int stepTotal;
    private int waterNeed;
    private int waterDrunk;
    /**
     * SleepDataSource sets this to the day's summed hours, or to a month's sum in the year query.
     */
    private int sleepTotal;
    /**
     * This is a float because the weight year query averages the weighed days. For example, days
     * of 70 and 71 give 70.5.
     */
    private float weightTotal;
    private int glucoseNeed;
    private int glucoseDrunk;
    private String type;

    public void setID(long id) {
        this.id = id;
    }

    // "yyyy-MM-dd HH:mm:ss"
    public String getDate() {
        // In a year row this is one of the month's dates. Only its first seven characters are sure
        // to identify the month.
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setStepTarget(int stepTarget) {
        this.stepTarget = stepTarget;
    }

    public int getStepTotal() {
        return stepTotal;
    }

    public void setStepTotal(int stepTotal) {
        this.stepTotal = stepTotal;
    }

    public int getWaterNeed() {
        return waterNeed;
    }

    public void setWaterNeed(int waterNeed) {
        this.waterNeed = waterNeed;
    }

    public int getWaterDrunk() {
        return waterDrunk;
    }

    public void setWaterDrunk(int waterDrunk) {
        this.waterDrunk = waterDrunk;
    }

    public int getSleepTotal() {
        return sleepTotal;
    }

    public void setSleepTotal(int sleepTotal) {
        this.sleepTotal = sleepTotal;
    }

    // A day's weight, or a month's average weight in the year query.
    public float getWeightTotal() {
        return weightTotal;
    }

    public void setWeightTotal(float weightTotal) {
        this.weightTotal = weightTotal;
    }

    public void setGlucoseNeed(int glucoseNeed) {
        this.glucoseNeed = glucoseNeed;
    }

    public void setGlucoseDrunk(int glucoseDrunk) {
        this.glucoseDrunk = glucoseDrunk;
    }

    public void setType(String type) {
        this.type = type;
    }
}
