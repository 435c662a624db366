package com.health.fitness.stepcounter.Model;

/**
 * One time-table row: a single entry (steps, a glass of water, sleep hours, a weight, a glucose or a
 * pressure reading) with its date and time of day.
 */
public class TimeLog {
    private long id;
    private int totalStep;
    private int amount;
    private float totalGlucose;
    // PressureDataSource stores the systolic value in totaldai and the diastolic one in totalsystolic.
    private int totaldai;
    private int totalsystolic;
    private String containerTyp;
    private String date;
    private String time;

    public long getID() {
        return id;
    }

    public void setID(long id) {
        this.id = id;
    }

    public int getTotalStep() {
        return totalStep;
    }

    public void setTotalStep(int totalStep) {
        this.totalStep = totalStep;
    }

    // Water ml, sleep hours or weight of the entry.
    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public float getTotalGlucose() {
        return totalGlucose;
    }

    public void setTotalGlucose(float totalGlucose) {
        this.totalGlucose = totalGlucose;
    }

    public int getTotaldai() {
        return totaldai;
    }

    public void setTotaldai(int totaldai) {
        this.totaldai = totaldai;
    }

    public void setTotalsystolic(int totalsystolic) {
        this.totalsystolic = totalsystolic;
    }

    public void setContainerTyp(String containerTyp) {
        this.containerTyp = containerTyp;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
