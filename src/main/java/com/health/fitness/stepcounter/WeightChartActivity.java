/*
 * Shows weight history as four bar charts (day, week, month and year), each on its own tab.
 * onCreate queries the weight data source once for each span and keeps the raw rows in fields. It
 * turns each set of rows into parallel label and value lists, then passes those lists to
 * MPChartHelper.setBarChart together with the weight target from preferences. The data source
 * stays open while the activity lives and is closed in onDestroy.
 */
package com.health.fitness.stepcounter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TabHost;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.health.fitness.stepcounter.Database.WeightDataSource;
import com.health.fitness.stepcounter.Model.DateLog;
import com.health.fitness.stepcounter.Model.TimeLog;
import com.health.fitness.stepcounter.util.DateHandler;
import com.health.fitness.stepcounter.util.MPChartHelper;
import com.health.fitness.stepcounter.util.PrefsHelper;
import com.health.fitness.stepcounter.util.RoundedBarChartRenderer;

import java.util.ArrayList;
import java.util.List;

public class WeightChartActivity extends AppCompatActivity {

    /**
     * There is one chart per tab, and each is bound to its view inside onCreate.
     */
    BarChart dayBarChart, weekBarChart, mothBarChart, yearBarChart;
    /**
     * These lists run in parallel with the value lists below: label i belongs to value i. Each
     * pair is rebuilt from scratch by its own *Data method.
     */
    private List<String> xAxixWeekValues, xAxisYearValues, xAxisMonthValues, xAxisDayValues;
    private List<Float> yAxisWeekValues, yAxisYearValues, yAxisMonthValues, yAxisDayValues;
    /**
     * These hold the raw query results. Day rows are TimeLog entries, and the other spans are
     * DateLog totals.
     */
    List<TimeLog> dayValues;
    List<DateLog> weekValues, yearValues, monthValues;
    WeightDataSource db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_chart);


        // The source is opened here and only closed in onDestroy, because the header texts below
        // still query it after the chart lists are loaded.
        db = new WeightDataSource(this);
        db.open();
        dayValues = db.getWeightByDay();
        weekValues = db.getWeightByWeek();
        monthValues = db.getWeightByMonth();
        yearValues = db.getWeightByYear();

        TextView textView = findViewById(R.id.textView);
        TextView textView2 = findViewById(R.id.textView2);
        TextView textView3 = findViewById(R.id.textView3);
        TextView textView4 = findViewById(R.id.textView4);
        textView2.setText("Total drink for last week");
        // Each range label joins the start date from getMonth or getYear with getCurrentDay, each
        // formatted by DateHandler.
        textView3.setText("Total drink from " + DateHandler.dAndmFormat(db.getMonth()) + "-" + DateHandler.dAndmFormat(db.getCurrentDay()));
        textView4.setText("Total drink from " + DateHandler.monthFormat(db.getYear()) + "-" + DateHandler.mAndYFormat(db.getCurrentDay()));

        // Day Chart Confing
        dayBarChart = findViewById(R.id.day_chart);
        // dayData() fills the label and value fields that the next call reads, so it must run
        // first.
        dayData();
        // The day chart passes 90 as the last argument, while the other three pass 0.
        MPChartHelper.setBarChart(dayBarChart, xAxisDayValues, yAxisDayValues, "", 15f, null,
                PrefsHelper.getWeightNeedPrefs(getApplicationContext()),90);

        // Week Chart Confing
        weekBarChart = findViewById(R.id.week_chart);
        // Only the week chart gets the rounded renderer, with radius 5. It is set before
        // setBarChart draws the data, and the other charts keep the default renderer.
        RoundedBarChartRenderer renderer = new RoundedBarChartRenderer(weekBarChart, weekBarChart.getAnimator(), weekBarChart.getViewPortHandler());
        renderer.setmRadius(5);
        weekBarChart.setRenderer(renderer);

        // Same order as the day chart: weekData() fills the week fields the next call reads.
        weekData();
        MPChartHelper.setBarChart(weekBarChart, xAxixWeekValues, yAxisWeekValues, "", 15f, null,
                PrefsHelper.getWeightNeedPrefs(getApplicationContext()),0);

        // Month Chart Confing
        mothBarChart = findViewById(R.id.month_chart);
        // monthData must come first because it fills the month lists that the next line reads.
        monthData();
        MPChartHelper.setBarChart(mothBarChart, xAxisMonthValues, yAxisMonthValues, "", 15f, null,
                PrefsHelper.getWeightNeedPrefs(getApplicationContext()),0);

        // Year Graph Chart Confing
        yearBarChart = findViewById(R.id.year_chart);
        // yearData must come first because it fills the year lists that the next line reads.
        yearData();
        MPChartHelper.setBarChart(yearBarChart, xAxisYearValues, yAxisYearValues, "", 15f, null,
                PrefsHelper.getWeightNeedPrefs(getApplicationContext()),0);


        TabHost tabHost = findViewById(R.id.tabHost);
        // A TabHost taken from the layout with findViewById must have setup() called before any
        // addTab, or adding a tab fails.
        tabHost.setup();

        // Each tab shows one of the layout containers. The tag passed to newTabSpec and the
        // indicator text are set separately.
        TabHost.TabSpec dayTab = tabHost.newTabSpec("Day");
        dayTab.setContent(R.id.linearLayout);
        dayTab.setIndicator("Day");
        tabHost.addTab(dayTab);


        TabHost.TabSpec weekTab = tabHost.newTabSpec("week");
        weekTab.setContent(R.id.linearLayout2);
        weekTab.setIndicator(" week");
        tabHost.addTab(weekTab);

        TabHost.TabSpec monthTab = tabHost.newTabSpec("month");
        monthTab.setContent(R.id.linearLayout3);
        monthTab.setIndicator("month");
        tabHost.addTab(monthTab);

        TabHost.TabSpec yearTab = tabHost.newTabSpec("year");
        yearTab.setContent(R.id.linearLayout4);
        yearTab.setIndicator("year");
        tabHost.addTab(yearTab);
    }

    @Override
    protected void onDestroy() {
        // This closes the source opened in onCreate, before the superclass teardown.
        db.close();
        super.onDestroy();
    }

    /**
     * Same pattern as weekData, from today's entries, each labelled with its time.
     */
    private void dayData() {
        // The label is the entry's time string and the value is its amount cast to float. An empty
        // day list gives an empty chart.
        xAxisDayValues = new ArrayList<>();
        yAxisDayValues = new ArrayList<>();
        for (int i = 0; i < dayValues.size(); i++) {
            xAxisDayValues.add(dayValues.get(i).getTime());
            yAxisDayValues.add((float) dayValues.get(i).getAmount());
        }
    }


    /**
     * Each DateLog becomes a day-formatted label and its weight total, in query order. For
     * example, three week rows give three labels and three values at matching indexes.
     */
    private void weekData() {
        xAxixWeekValues = new ArrayList<>();
        yAxisWeekValues = new ArrayList<>();
        for (int i = 0; i < weekValues.size(); i++) {
            xAxixWeekValues.add(DateHandler.dayFormat(weekValues.get(i).getDate()));
            yAxisWeekValues.add(weekValues.get(i).getWeightTotal());
        }
    }

    /**
     * This matches weekData, but labels each row with DateHandler.monthFormat, giving one bar per
     * returned month.
     */
    private void yearData() {
        xAxisYearValues = new ArrayList<>();
        yAxisYearValues = new ArrayList<>();
        for (int i = 0; i < yearValues.size(); i++) {
            xAxisYearValues.add(DateHandler.monthFormat(yearValues.get(i).getDate()));
            yAxisYearValues.add(yearValues.get(i).getWeightTotal());
        }
    }


    /**
     * This matches weekData, with day-formatted labels, giving one bar per returned day of the
     * month span.
     */
    private void monthData() {
        xAxisMonthValues = new ArrayList<>();
        yAxisMonthValues = new ArrayList<>();
        for (int i = 0; i < monthValues.size(); i++) {
            xAxisMonthValues.add(DateHandler.dayFormat(monthValues.get(i).getDate()));
            yAxisMonthValues.add(monthValues.get(i).getWeightTotal());
        }
    }
}
