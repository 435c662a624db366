/*
 * Holds one day's weight figures as read back by getWeight: the day's summed decre value, one
 * row's total and goal values, and the local date string. position has no accessor here.
 */
package com.health.fitness.stepcounter.data;

public class WeightModel {
    String date;
    int totalweight;
    int decre_weight;
    int goal_weight;
    int position;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getTotalweight() {
        return totalweight;
    }

    public void setTotalweight(int totalweight) {
        this.totalweight = totalweight;
    }

    public int getDecre_weight() {
        return decre_weight;
    }

    public void setDecre_weight(int decre_weight) {
        this.decre_weight = decre_weight;
    }

    public int getGoal_weight() {
        return goal_weight;
    }

    public void setGoal_weight(int goal_weight) {
        this.goal_weight = goal_weight;
    }
}
