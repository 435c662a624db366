/*
 * Shows a sleep history screen. onCreate reads the stored sleep start, end and total from shared
 * preferences and builds today's date string. It then opens SleepDataSource, loads the day, week,
 * month and year lists once, and gives each of the four bar charts a rounded-bar renderer.
 * Choosing a spinner entry shows one chart and hides the other three. It then turns that period's
 * list into x labels and y values and passes them to MPChartHelper. The database stays open from
 * onCreate until onDestroy closes it.
 */
package com.health.fitness.stepcounter;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.health.fitness.stepcounter.Database.SleepDataSource;
import com.health.fitness.stepcounter.Model.DateLog;
import com.health.fitness.stepcounter.Model.TimeLog;
import com.health.fitness.stepcounter.util.CustomBarChartRender;
import com.health.fitness.stepcounter.util.DateHandler;
import com.health.fitness.stepcounter.util.MPChartHelper;
import com.health.fitness.stepcounter.util.SharePrefrenceClass;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SleepChartDetailActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * These labels fill the spinner and are also the exact strings onItemSelected compares
     * against, so renaming an entry means changing both places.
     */
    String[] periodNames = {"Days", "Week", "Month", "Year"};
    CustomAdapter customAdapter;
    private static final String TAG = SleepChartDetailActivity.class.getSimpleName();
    private TextView txtCurrentDate, txtTotalSleepHour, txtSleepTimeStart, txtSleepTimeEnd, txtCalBurn, txtAveBedtime, txtAveWalktime, txtAveTimeSlept, txtCurrentDateTime;
    private LinearLayout linearRate;
    private Spinner spin;
    /**
     * date holds today as "yyyy-MM-dd 12:59:59", built in onCreate and passed unchanged to the
     * week, month and year queries.
     */
    String date, date1;

    Context context;
    private Button btnRecordManually;
    private ImageView imgBackSleepDetail;
    private int mDay;
    private int mYear;
    private int mMonth;
    private int mHour, mMinute;
    private  int thisDay,thisMonth,thisYear;
    private String startTime;
    private String endTime;
    private String totalHour;
    /**
     * Holds the record type read from preferences; the manual-record button overwrites it with
     * "record".
     */
    private String data;

    SharePrefrenceClass sharePrefrenceClass;
    SleepDataSource db;

    BarChart dayBarChart, weekBarChart, mothBarChart, yearBarChart;
    /**
     * The four source lists are loaded once in onCreate; the axis lists below are rebuilt from
     * them on every spinner selection.
     */
    List<TimeLog> dayValues;
    List<DateLog> weekValues, monthValues, yearValues;
    private List<String> xAxixWeekValues, xAxisMonthValues, xAxisYearValues;
    private List<Float> yAxisWeekValues, yAxisMonthValues, yAxisYearValues;
    private List<String> xAxisDayValues;
    private List<Float> yAxisDayValues;
    private MediaPlayer mediaPlayer;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_chart_detail);
        context = this;
        sharePrefrenceClass = new SharePrefrenceClass(getApplicationContext());


        txtCurrentDate = findViewById(R.id.txtCurrentDate);
        txtTotalSleepHour = findViewById(R.id.txtTotalSleepHour);
        txtSleepTimeStart = findViewById(R.id.txtSleepTimeStart);
        txtSleepTimeEnd = findViewById(R.id.txtSleepTimeEnd);
        txtCalBurn = findViewById(R.id.txtCalBurn);
        txtAveBedtime = findViewById(R.id.txtAveBedtime);
        txtAveWalktime = findViewById(R.id.txtAveWalktime);
        txtAveTimeSlept = findViewById(R.id.txtAveTimeSlept);
        btnRecordManually = findViewById(R.id.btnRecordManually);
        imgBackSleepDetail = findViewById(R.id.imgBackSleepDetail);
        txtCurrentDateTime = findViewById(R.id.txtCurrentDateTime);
        linearRate = findViewById(R.id.linearRate);
        linearRate.setOnClickListener(this);
        imgBackSleepDetail.setOnClickListener(this);

        // Get current year, month and day

        final Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, which is why the date string below adds 1 to mMonth.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // The three stored strings are shown as they are, with no parsing or reformatting.
        startTime = sharePrefrenceClass.getSleepStartTime();
        Log.i(TAG, "onCreate:startTime" + startTime);
        endTime = sharePrefrenceClass.getSleepEndTime();
        Log.i(TAG, "onCreate:endTime" + endTime);
        totalHour = sharePrefrenceClass.getSleepTotalHour();
        Log.i(TAG, "onCreate:totalHour" + totalHour);

        txtAveBedtime.setText(startTime);
        txtAveWalktime.setText(endTime);
        txtAveTimeSlept.setText(totalHour);
        // The headline total and the average time slept both show the same stored string.
        txtTotalSleepHour.setText(totalHour);

        data = sharePrefrenceClass.getRecordType();
        Log.i(TAG, "onCreate:data " + data);

        // The month (made one-based with +1) and the day are zero-padded: month index 2 is written
        // as "03" and day 5 as "05". The week, month and year queries below all receive this
        // same string.
        if(mDay < 10){
            String DayNumberSuffix = String.valueOf(new DecimalFormat("00").format(mDay));
            date = mYear + "-" + new DecimalFormat("00").format(mMonth + 1) + "-" + DayNumberSuffix + " 12:59:59";
        }else {
            // No padding is needed here because a day of 10 or more already has two digits; for
            // example, mMonth 10 and mDay 21 give "...-11-21 12:59:59".
            date = mYear + "-" + new DecimalFormat("00").format(mMonth + 1) + "-" + mDay + " 12:59:59";
        }

        txtCurrentDate.setText(DateHandler.dateFormat(date));
        Log.i(TAG, "onCreate:date " + date);

        // The source must be opened before the queries below, and it stays open for the activity's
        // lifetime until onDestroy closes it.
        db = new SleepDataSource(this);
        db.open();


        // Unlike the week, month and year queries, the day query takes no date argument.
        dayValues = db.getSleepByDay();

        weekValues = db.getSleepByWeek(date);

        // This local int shadows the String field totalHour, so the field and the text views set
        // above are not affected by it.
        int totalHour = sharePrefrenceClass.getSleepHour();
        Log.i(TAG, "onCreate:getTotalHour" + totalHour);

        monthValues = db.getSleepByMonth(date);
        yearValues = db.getSleepByYear(date);

        Log.i(TAG, "onCreate: weekValues" + weekValues.size());

        spin = (Spinner) findViewById(R.id.spinner);
        spin.setOnItemSelectedListener(this);
        customAdapter = new CustomAdapter(getApplicationContext(), periodNames);
        // Setting the adapter makes the Spinner report its initial selection, position 0, so the
        // "Days" chart is drawn without any user action.
        spin.setAdapter(customAdapter);

        // Day Data

        dayBarChart = findViewById(R.id.day_chart);
        // Each chart gets its own renderer instance: day and week use radius 15, and month and
        // year use 25.
        CustomBarChartRender customBarChartRender = new CustomBarChartRender(dayBarChart, dayBarChart.getAnimator(), dayBarChart.getViewPortHandler());
        customBarChartRender.setRadius(15);
        dayBarChart.setRenderer(customBarChartRender);

        // Week Data
        weekBarChart = findViewById(R.id.week_chart);
        CustomBarChartRender customBarChartRender1 = new CustomBarChartRender(weekBarChart, weekBarChart.getAnimator(), weekBarChart.getViewPortHandler());
        customBarChartRender1.setRadius(15);
        weekBarChart.setRenderer(customBarChartRender1);

        // Month Data
        mothBarChart = findViewById(R.id.month_chart);
        CustomBarChartRender customBarChartRender2 = new CustomBarChartRender(mothBarChart, mothBarChart.getAnimator(), mothBarChart.getViewPortHandler());
        customBarChartRender2.setRadius(25);
        mothBarChart.setRenderer(customBarChartRender2);

        // Year Data
        yearBarChart = findViewById(R.id.year_chart);
        CustomBarChartRender customBarChartRender3 = new CustomBarChartRender(yearBarChart, yearBarChart.getAnimator(), yearBarChart.getViewPortHandler());
        customBarChartRender3.setRadius(25);
        yearBarChart.setRenderer(customBarChartRender3);

        btnRecordManually.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the field and the stored preference are set to "record" before
                // SleepDataActivity starts. finish() then removes this screen, so Back does not
                // return to it.
                data = "record";
                sharePrefrenceClass.setRecordType(data);

                startActivity(new Intent(getApplicationContext(), SleepDataActivity.class));
                finish();
            }
        });

    }

    // Today's entries in the order they were saved, each labelled with its time of day.
    private void dayData() {
        // Fresh lists are made on each call, so picking "Days" again does not append duplicate
        // bars.
        xAxisDayValues = new ArrayList<>();
        yAxisDayValues = new ArrayList<>();
        for (int i = 0; i < dayValues.size(); i++) {
            xAxisDayValues.add(dayValues.get(i).getTime().toString());
            yAxisDayValues.add(Float.valueOf(dayValues.get(i).getAmount()));
        }
    }

    private void weekData() {

        // Both axis lists are replaced on each call, so repeated selections rebuild the chart
        // rather than add to it.
        xAxixWeekValues = new ArrayList<>();
        yAxisWeekValues = new ArrayList<>();
        // This sorts weekValues in place by date so that bar positions run in date order; because
        // it changes the shared list, later calls find it already ordered.
        Collections.sort(weekValues, new Comparator<DateLog>() {
            @Override
            public int compare(DateLog o1, DateLog o2) {
                return o1.getDate().compareTo(o2.getDate());
            }
        });

        for (int i = 0; i < weekValues.size(); i++) {

            // Label i and value i come from the same entry, so the x and y lists stay the same
            // length and stay aligned.
            xAxixWeekValues.add(DateHandler.dayFormat(weekValues.get(i).getDate()));
            yAxisWeekValues.add(Float.valueOf(weekValues.get(i).getSleepTotal()));
        }
    }

    private void yearData() {

        xAxisYearValues = new ArrayList<>();
        yAxisYearValues = new ArrayList<>();

        // Unlike the week and month lists, yearValues is not sorted, so the bars follow the order
        // getSleepByYear returned.
        for (int i = 0; i < yearValues.size(); i++) {

            xAxisYearValues.add(DateHandler.monthFormat(yearValues.get(i).getDate()));
            yAxisYearValues.add(Float.valueOf(
                    (yearValues.get(i).getSleepTotal())));
        }
    }

    private void monthData() {

        xAxisMonthValues = new ArrayList<>();
        yAxisMonthValues = new ArrayList<>();
        // This sort runs in place for the same reason as the week sort: labels and values are
        // taken by index after ordering.
        Collections.sort(monthValues, new Comparator<DateLog>() {
            @Override
            public int compare(DateLog o1, DateLog o2) {
                return o1.getDate().compareTo(o2.getDate());
            }
        });

        for (int i = 0; i < monthValues.size(); i++) {

            // Month bars are labelled with dayFormat, the same formatter the week uses, so each
            // bar is a single dated entry.
            xAxisMonthValues.add(DateHandler.dayFormat(monthValues.get(i).getDate()));
            yAxisMonthValues.add(Float.valueOf(monthValues.get(i).getSleepTotal()));
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {

        // The branches compare label text, so the literals here must match the periodNames
        // entries. position indexes periodNames directly because the adapter is built from the
        // same array.
        if (periodNames[position].equals("Days")) {

            // Exactly one chart is VISIBLE in each branch, and the other three are GONE so they
            // take no layout space.
            dayBarChart.setVisibility(View.VISIBLE);
            weekBarChart.setVisibility(View.GONE);
            mothBarChart.setVisibility(View.GONE);
            yearBarChart.setVisibility(View.GONE);
            dayBarChart.notifyDataSetChanged();
            dayData();
            // All four branches pass identical styling arguments to MPChartHelper; only the chart
            // and its two lists differ.
            MPChartHelper.setBarChart(dayBarChart, xAxisDayValues, yAxisDayValues, "", 10f, null,16,0);
            // Refreshes the spinner's item views after the chart switch.
            customAdapter.notifyDataSetChanged();

        } else if (periodNames[position].equals("Week")) {

            dayBarChart.setVisibility(View.GONE);
            weekBarChart.setVisibility(View.VISIBLE);
            mothBarChart.setVisibility(View.GONE);
            yearBarChart.setVisibility(View.GONE);
            weekBarChart.notifyDataSetChanged();
            weekData();
            MPChartHelper.setBarChart(weekBarChart, xAxixWeekValues, yAxisWeekValues, "", 10f, null,16,0);
            customAdapter.notifyDataSetChanged();

        } else if (periodNames[position].equals("Month")) {

            dayBarChart.setVisibility(View.GONE);
            weekBarChart.setVisibility(View.GONE);
            mothBarChart.setVisibility(View.VISIBLE);
            yearBarChart.setVisibility(View.GONE);

            // The axis lists must be rebuilt before setBarChart reads them; the month and year
            // branches do not call notifyDataSetChanged on the chart first.
            monthData();
            MPChartHelper.setBarChart(mothBarChart, xAxisMonthValues, yAxisMonthValues, "", 10f, null,16,0);

            customAdapter.notifyDataSetChanged();
        } else if (periodNames[position].equals("Year")) {

            dayBarChart.setVisibility(View.GONE);
            weekBarChart.setVisibility(View.GONE);
            mothBarChart.setVisibility(View.GONE);
            yearBarChart.setVisibility(View.VISIBLE);

            yearData();
            MPChartHelper.setBarChart(yearBarChart, xAxisYearValues, yAxisYearValues, "", 10f, null,16,0);
            customAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    @Override
    protected void onDestroy() {
        // Closes the source opened in onCreate before the superclass tears down the activity.
        db.close();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

            // Views are compared by reference because only the back image and the rate row
            // register this activity as their click listener; the record button has its own
            // anonymous listener.
            if (view == imgBackSleepDetail){
                finish();
            }else if(view == linearRate){
                // The store link is built from this app's own package name.
                final String appPackageName = getPackageName();
                // Open the store app, falling back to the web page if no store is installed
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }

    }
}
