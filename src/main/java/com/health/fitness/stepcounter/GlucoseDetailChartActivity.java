/*
 * Shows blood-glucose readings for one date as a bar chart, filtered by a time period and a meal
 * status chosen in two spinners. onCreate opens a GlucoseDataSource, fills the header from shared
 * preferences and the launching intent, prepares four rounded bar charts and then preselects the
 * status spinner from the intent. Both spinners report to onItemSelected, which queries the data
 * source for the chosen period and status, turns the rows into sorted x and y lists through
 * dayData and shows only the matching chart. The data source stays open until onDestroy closes it.
 */
package com.health.fitness.stepcounter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.health.fitness.stepcounter.Database.GlucoseDataSource;
import com.health.fitness.stepcounter.Model.TimeLog;
import com.health.fitness.stepcounter.util.CustomBarChartRender;
import com.health.fitness.stepcounter.util.DateHandler;
import com.health.fitness.stepcounter.util.MPChartHelper;
import com.health.fitness.stepcounter.util.SharePrefrenceClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Serves as the selection listener for both spinners and as the click listener for the button and
 * the back image, telling the sources apart by identity.
 */
public class GlucoseDetailChartActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    private static final String TAG = "GlucoseDetailChartActivity";
    /**
     * Only one of these charts is visible at a time, because onItemSelected hides all four and
     * then shows the one for the chosen period.
     */
    BarChart dayBarChart, weekBarChart, mothBarChart, yearBarChart;

    private TextView txtBloodGlucose, txtCurrentStatus, txtInsulin, txtMedication, txtDateTime;
    private ImageView imgBackGlucoseDetail;
    private String data;


    /**
     * Holds the rows of the last query, and dayData sorts this same list in place.
     */
    List<TimeLog> timeLogList;
    CustomAdapter customAdapter;
    CustomAdapter medicationAdapter;

    private Spinner spin, spinnerMedication;
    /**
     * Labels are compared case-insensitively in onItemSelected, so renaming one means changing the
     * matching branches there too.
     */
    String[] periodNames = {"Days", "Week", "Month", "Year"};
    /**
     * Display labels for the status spinner; onItemSelected maps each one to its storage key, for
     * example "Pre-meal" to "PreMeal", and onCreate maps the keys back to these indices.
     */
    String[] medicationStatus = {"Fasting", "Pre-meal", "Post-meal", "Before sleep", "General"};

    String currentStatus;

    /**
     * Rebuilt by dayData on each selection, and index k of the x and y lists describes the same
     * reading.
     */
    private List<String> xAxisValues;
    private List<Float> yAxisValues;
    private Button btnRecordManually;

    String date;
    GlucoseDataSource db;

    SharePrefrenceClass sharePrefrenceClass;
    private int mDay;
    private int mMonth;
    private int mYear;
    private int value;
    private GlucoseDataSource glucoseDataSource;
    Context context;

    @Override
    @SuppressLint("LongLogTag")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glucose_detail_chart);

        context = this;
        db = new GlucoseDataSource(this);
        // Every query in this activity runs against this data source, which is closed again in
        // onDestroy.
        db.open();
        sharePrefrenceClass = new SharePrefrenceClass(getApplicationContext());
        btnRecordManually = findViewById(R.id.btnRecordManually);
        btnRecordManually.setOnClickListener(this);

        imgBackGlucoseDetail = findViewById(R.id.imgBackGlucoseDetail);
        imgBackGlucoseDetail.setOnClickListener(this);

        txtDateTime = findViewById(R.id.txtDateTime);
        txtDateTime.setOnClickListener(this);

        txtBloodGlucose = findViewById(R.id.txtBloodGlucose);
        txtCurrentStatus = findViewById(R.id.txtCurrentStatus);
        txtInsulin = findViewById(R.id.txtInsulin);
        txtMedication = findViewById(R.id.txtMedication);
        txtMedication.setText("Medication " + sharePrefrenceClass.getMedicationGive());
        txtInsulin.setText("Insulin: " + sharePrefrenceClass.getInsulinGive() + " Units");


        date = sharePrefrenceClass.getSelectionGlucoseDate();
        txtDateTime.setText(DateHandler.dateFormat(date));

        Log.i(TAG, "onCreate: " + date);
        currentStatus = getIntent().getStringExtra("currentStatus");
        // Falls back to 50 when the intent carries no value, and the value is saved to preferences
        // before it is shown.
        value = getIntent().getIntExtra("value", 50);
        sharePrefrenceClass.setGlucoseValue(value);

        txtBloodGlucose.setText("" + value);
        txtCurrentStatus.setText(currentStatus);

        Log.i(TAG, "onCreate:value " + value);

        // Loads the day's rows for the incoming status, and onItemSelected replaces this list once
        // a spinner selection arrives.
        timeLogList = db.getGlucoseByDay(date, currentStatus);


        // The charts are looked up before the spinners are set up, since a selection callback can
        // come as soon as setSelection is called, and onItemSelected draws on them.
        dayBarChart = findViewById(R.id.day_chart);
        CustomBarChartRender barChartRender = new CustomBarChartRender(dayBarChart, dayBarChart.getAnimator(), dayBarChart
                .getViewPortHandler());
        // Day and week bars get radius 15, and month and year bars get 25.
        barChartRender.setRadius(15);
        dayBarChart.setRenderer(barChartRender);

        weekBarChart = findViewById(R.id.week_chart);
        CustomBarChartRender weekBarChartRender = new CustomBarChartRender(weekBarChart, weekBarChart.getAnimator(), weekBarChart
                .getViewPortHandler());
        weekBarChartRender.setRadius(15);
        weekBarChart.setRenderer(weekBarChartRender);

        mothBarChart = findViewById(R.id.month_chart);
        CustomBarChartRender mothBarChartRender = new CustomBarChartRender(mothBarChart, mothBarChart.getAnimator(), mothBarChart
                .getViewPortHandler());
        mothBarChartRender.setRadius(25);
        mothBarChart.setRenderer(mothBarChartRender);

        yearBarChart = findViewById(R.id.year_chart);
        CustomBarChartRender yearBarChartRender = new CustomBarChartRender(yearBarChart, yearBarChart.getAnimator(), yearBarChart
                .getViewPortHandler());
        yearBarChartRender.setRadius(25);
        yearBarChart.setRenderer(yearBarChartRender);

        spin = findViewById(R.id.spinner);
        spin.setOnItemSelectedListener(this);
        customAdapter = new CustomAdapter(getApplicationContext(), periodNames);
        spin.setAdapter(customAdapter);


        spinnerMedication = findViewById(R.id.spinnerMedication);
        spinnerMedication.setOnItemSelectedListener(this);
        medicationAdapter = new CustomAdapter(getApplicationContext(), medicationStatus);
        spinnerMedication.setAdapter(medicationAdapter);


        // Turns the stored status key into the spinner position of its label, so "PostMeal"
        // becomes position 2, "Post-meal". A key that matches no branch leaves the spinner at
        // position 0, and a null currentStatus throws here.
        if (currentStatus.equals("Fasting")) {
            spinnerMedication.setSelection(0);
        } else if (currentStatus.equals("PreMeal")) {
            spinnerMedication.setSelection(1);
        } else if (currentStatus.equals("PostMeal")) {
            spinnerMedication.setSelection(2);
        } else if (currentStatus.equals("BeforeSleep")) {
            spinnerMedication.setSelection(3);
        } else if (currentStatus.equals("General")) {
            spinnerMedication.setSelection(4);
        }
    }

    /**
     * Runs for a change in either spinner and ignores which one fired: it always re-reads both
     * current selections and redraws from that pair.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


        // The cast needs each adapter's getItem to return its position as an Integer, as
        // CustomAdapter does. A null or non-Integer item throws.
        String period = periodNames[(int) spin.getSelectedItem()];
        String medication = medicationStatus[(int) spinnerMedication.getSelectedItem()];


        // All charts are hidden first, so only the one made visible below remains on screen.
        dayBarChart.setVisibility(View.GONE);
        weekBarChart.setVisibility(View.GONE);
        mothBarChart.setVisibility(View.GONE);
        yearBarChart.setVisibility(View.GONE);

        // Only one of the four chains below can match, since period holds one of four labels. Each
        // chain maps the status label to its storage key, so Week with "Before sleep" calls
        // getGlucoseByWeek(date, "BeforeSleep"). If nothing matched, timeLogList would keep its
        // previous rows.
        if (period.equalsIgnoreCase("Days") && medication.equalsIgnoreCase("Fasting")) {
            timeLogList = db.getGlucoseByDay(date, "Fasting");
        } else if (period.equalsIgnoreCase("Days") && medication.equalsIgnoreCase("Pre-meal")) {
            timeLogList = db.getGlucoseByDay(date, "PreMeal");
        } else if (period.equalsIgnoreCase("Days") && medication.equalsIgnoreCase("Post-meal")) {
            timeLogList = db.getGlucoseByDay(date, "PostMeal");
        } else if (period.equalsIgnoreCase("Days") && medication.equalsIgnoreCase("Before sleep")) {
            timeLogList = db.getGlucoseByDay(date, "BeforeSleep");
        } else if (period.equalsIgnoreCase("Days") && medication.equalsIgnoreCase("General")) {
            timeLogList = db.getGlucoseByDay(date, "General");
        }
        if (period.equalsIgnoreCase("Week") && medication.equalsIgnoreCase("Fasting")) {
            timeLogList = db.getGlucoseByWeek(date, "Fasting");
        } else if (period.equalsIgnoreCase("Week") && medication.equalsIgnoreCase("Pre-meal")) {
            timeLogList = db.getGlucoseByWeek(date, "PreMeal");
        } else if (period.equalsIgnoreCase("Week") && medication.equalsIgnoreCase("Post-meal")) {
            timeLogList = db.getGlucoseByWeek(date, "PostMeal");
        } else if (period.equalsIgnoreCase("Week") && medication.equalsIgnoreCase("Before sleep")) {
            timeLogList = db.getGlucoseByWeek(date, "BeforeSleep");
        } else if (period.equalsIgnoreCase("Week") && medication.equalsIgnoreCase("General")) {
            timeLogList = db.getGlucoseByWeek(date, "General");
        }
        if (period.equalsIgnoreCase("Month") && medication.equalsIgnoreCase("Fasting")) {
            timeLogList = db.getGlucoseByMonth(date, "Fasting");
        } else if (period.equalsIgnoreCase("Month") && medication.equalsIgnoreCase("Pre-meal")) {
            timeLogList = db.getGlucoseByMonth(date, "PreMeal");
        } else if (period.equalsIgnoreCase("Month") && medication.equalsIgnoreCase("Post-meal")) {
            timeLogList = db.getGlucoseByMonth(date, "PostMeal");
        } else if (period.equalsIgnoreCase("Month") && medication.equalsIgnoreCase("Before sleep")) {
            timeLogList = db.getGlucoseByMonth(date, "BeforeSleep");
        } else if (period.equalsIgnoreCase("Month") && medication.equalsIgnoreCase("General")) {
            timeLogList = db.getGlucoseByMonth(date, "General");
        }

        if (period.equalsIgnoreCase("Year") && medication.equalsIgnoreCase("Fasting")) {
            timeLogList = db.getGlucoseByYear(date, "Fasting");
        } else if (period.equalsIgnoreCase("Year") && medication.equalsIgnoreCase("Pre-meal")) {
            timeLogList = db.getGlucoseByYear(date, "PreMeal");
        } else if (period.equalsIgnoreCase("Year") && medication.equalsIgnoreCase("Post-meal")) {
            timeLogList = db.getGlucoseByYear(date, "PostMeal");
        } else if (period.equalsIgnoreCase("Year") && medication.equalsIgnoreCase("Before sleep")) {
            timeLogList = db.getGlucoseByYear(date, "BeforeSleep");
        } else if (period.equalsIgnoreCase("Year") && medication.equalsIgnoreCase("General")) {
            timeLogList = db.getGlucoseByYear(date, "General");
        }
        // Fills xAxisValues and yAxisValues, which the chart calls below read, so it must run
        // before them.
        dayData(timeLogList);
        // The later branches compare against lower-case "week" and "month", which still match
        // through equalsIgnoreCase. Any other period, which here is Year, falls to the else
        // branch.
        if (period.equalsIgnoreCase("Days")) {
            dayBarChart.setVisibility(View.VISIBLE);
            MPChartHelper.setBarChart(dayBarChart, xAxisValues, yAxisValues, "", 10f, null, 720, 0);
        } else if (period.equalsIgnoreCase("week")) {
            weekBarChart.setVisibility(View.VISIBLE);
            MPChartHelper.setBarChart(weekBarChart, xAxisValues, yAxisValues, "", 10f, null, 720, 0);
        } else if (period.equalsIgnoreCase("month")) {
            mothBarChart.setVisibility(View.VISIBLE);
            MPChartHelper.setBarChart(mothBarChart, xAxisValues, yAxisValues, "", 10f, null, 720, 0);
        } else {
            yearBarChart.setVisibility(View.VISIBLE);
            MPChartHelper.setBarChart(yearBarChart, xAxisValues, yAxisValues, "", 10f, null, 720, 0);
        }

        // Asks both spinners to redraw their rows, while the label arrays stay unchanged.
        customAdapter.notifyDataSetChanged();
        medicationAdapter.notifyDataSetChanged();

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Sorts dayList in place by time, then copies each reading's time into xAxisValues and its
     * total glucose into yAxisValues at the same index. An empty list yields two empty lists, and
     * a null list throws in Collections.sort.
     */
    private void dayData(List<TimeLog> dayList) {
        xAxisValues = new ArrayList<>();
        yAxisValues = new ArrayList<>();
        xAxisValues.clear();
        yAxisValues.clear();


        Collections.sort(dayList, new Comparator<TimeLog>() {

            public int compare(TimeLog Item1, TimeLog Item2) {
                // getTime is a String here, so the order is lexicographic: "08:30" comes before
                // "14:05", and this matches clock order when all times share one fixed-width
                // format.
                return Item1.getTime().compareTo(Item2.getTime());
            }

        });

        for (int i = 0; i < dayList.size(); i++) {
            xAxisValues.add(dayList.get(i).getTime());
            yAxisValues.add(dayList.get(i).getTotalGlucose());

        }

    }


    @Override
    public void onClick(View view) {
        // Opens the manual entry screen and finishes this one, so it is not left on the back
        // stack.
        if (view == btnRecordManually) {
            startActivity(new Intent(getApplicationContext(), GlucoseActivity.class));
            finish();
        } else if (view == imgBackGlucoseDetail) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the data source opened in onCreate before the activity is torn down.
        db.close();
        super.onDestroy();
    }
}
