package com.health.fitness.stepcounter.data;

/**
 * One entry of the dashboard's step report. MainActivity only declares it.
 */
public class ReportModel {
}
