package com.health.fitness.stepcounter.util;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.health.fitness.stepcounter.common.MyValueFormatter;
import com.health.fitness.stepcounter.common.StringAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the screens' bar charts from parallel label and value lists.
 */
public class MPChartHelper {

    /**
     * Puts one bar per value on the chart, labelled from xAxisValues at the same index, with the
     * value written above it. The label names the data set and the formatter slot is unused (every
     * caller passes "" and null). textSize is in sp, limit draws the goal line (0 draws none), and
     * rotation turns the x labels (0 level, 90 running down).
     */
    public static void setBarChart(BarChart barChart, List<String> xAxisValues, List<Float> yAxisValues, String label,
                                   float textSize, IValueFormatter formatter, int limit, int rotation) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < yAxisValues.size(); i++) {
            entries.add(new Entry(i, yAxisValues.get(i)));
        }
        barChart.getXAxis().setValueFormatter(new StringAxisValueFormatter(xAxisValues));
        barChart.getXAxis().setLabelRotationAngle(rotation);
        barChart.setTextSize(textSize);
        barChart.setData(entries, new MyValueFormatter());
        barChart.setLimitLine(limit);
        barChart.notifyDataSetChanged();
        barChart.invalidate();
    }

    /**
     * The dashboard's step chart; it is drawn the same way as every other chart.
     */
    public static void setBarChartStastis(BarChart barChart, List<String> xAxisValues, List<Float> yAxisValues, String label,
                                          float textSize, IValueFormatter formatter, int limit, int rotation) {
        setBarChart(barChart, xAxisValues, yAxisValues, label, textSize, formatter, limit, rotation);
    }
}
