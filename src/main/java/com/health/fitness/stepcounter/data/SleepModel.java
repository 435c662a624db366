/*
 * Holds one day's sleep figures as read back by getSleep: the day's summed incre value, one row's
 * decre and target values, and the local date. total_sleep and position have no accessors here,
 * and toString returns position as text, which is 0 unless package code sets it.
 */
package com.health.fitness.stepcounter.data;

public class SleepModel {
    String date;
    int incre_sleep;
    int decre_sleep;
    int total_sleep;
    int target_sleep;
    int position;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getIncre_sleep() {
        return incre_sleep;
    }

    public void setIncre_sleep(int incre_sleep) {
        this.incre_sleep = incre_sleep;
    }

    public int getDecre_sleep() {
        return decre_sleep;
    }

    public void setDecre_sleep(int decre_sleep) {
        this.decre_sleep = decre_sleep;
    }

    public int getTarget_sleep() {
        return target_sleep;
    }

    public void setTarget_sleep(int target_sleep) {
        this.target_sleep = target_sleep;
    }

    @Override
    public String toString() {
        return position+"";
    }
}
