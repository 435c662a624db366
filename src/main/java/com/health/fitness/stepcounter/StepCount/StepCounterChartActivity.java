/*
 * Shows the user's step history as week, month or year bar charts, together with today's steps,
 * distance, calories and an adjustable daily step goal. onCreate opens StepCounterSource, queries
 * all three periods for a date string built from today, and fills the counters. The spinner
 * selection then decides which calendar row and chart are visible: it turns the last loaded
 * DateLog list for that period into label and value lists and hands them to MPChartHelper with the
 * saved goal. The three calendar rows open pickers whose callbacks build a new query string,
 * reload only that period and redraw its chart. The one database connection opened in onCreate is
 * closed in onDestroy.
 */
package com.health.fitness.stepcounter.StepCount;

import android.app.DatePickerDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.health.fitness.stepcounter.CustomAdapter;
import com.health.fitness.stepcounter.Database.StepCounterSource;
import com.health.fitness.stepcounter.Model.DateLog;
import com.health.fitness.stepcounter.Model.TimeLog;
import com.health.fitness.stepcounter.R;
import com.health.fitness.stepcounter.util.CustomBarChartRender;
import com.health.fitness.stepcounter.util.DateHandler;
import com.health.fitness.stepcounter.util.MPChartHelper;
import com.health.fitness.stepcounter.util.PrefsHelper;
import com.health.fitness.stepcounter.util.SharePrefrenceClass;
import com.health.fitness.stepcounter.util.YearMonthPickerDialog;
import com.health.fitness.stepcounter.util.YearPickerDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Handles its own view clicks and the period spinner's selections, since both listener interfaces
 * are implemented here and registered with this.
 */
public class StepCounterChartActivity extends AppCompatActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener {
    ImageView imgDecre, imgIncre, imgBackSleep;
    TextView txtStep, txtTotalStep, txtTargetStep;
    /**
     * Holds today's step count while onCreate shows it, then the stored step goal, which the +/-
     * buttons change and save.
     */
    int targetStep;
    SharePrefrenceClass sharePrefrenceClass;
    private Spinner spin;
    private TextView txtMonthMonth, txtYearYear, txtMonthYear, txtYearMonth;
    private TextView txtMonth, txtYear;
    private TextView txtKm, txtCal;
    /**
     * Today's date, set once in onCreate with a zero-based month. It seeds every picker and is
     * never updated by a pick, so each picker opens at today.
     */
    private int mYear, mMonth, mDay;
    /**
     * Week query string in the form year-MM-dd 12:59:59, built in onCreate and rebuilt by the day
     * picker before getStepByWeek is called again.
     */
    String date;
    private LinearLayout linearCalender, linearCalenderMonth, linearCalenderYear;
    private BarChart barChart;
    private List<String> xAxisValues;
    private List<Float> yAxisValues;
    private List<String> xAxisDayValues;
    private List<Float> yAxisDayValues;
    private int mHour, mMinute;
    private MediaPlayer mediaPlayer;
    String TAG = "StepCounterChartActivity";

    StepCounterSource db;

    /**
     * Only one of these three charts is visible at a time; every branch that shows one sets the
     * other two to GONE.
     */
    BarChart weekBarChart, yearBarChart, mothBarChart;
    List<TimeLog> dayValues;
    /**
     * Results of the latest query for each period. They are replaced by the pickers and read by
     * weekData, monthData and yearData when the charts are redrawn.
     */
    List<DateLog> weekValues, monthValues, yearValues;

    /**
     * Both the spinner's items and the keys compared in onItemSelected, so renaming a label here
     * changes which branch it selects.
     */
    String[] periodNames = {"Week", "Month", "Year"};

    CustomAdapter customAdapter;
    Context context;
    private int thisYear;
    private int thisMonth;
    private int thisDay;
    private List<String> xAxisWeekValues;
    private List<Float> yAxisWeekValues;
    private List<String> xAxisMonthValues;
    private List<Float> yAxisMonthValues;
    private List<String> xAxisYearValues;
    private List<Float> yAxisYearValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_counter_chart);

        imgDecre = findViewById(R.id.imgDecre);
        imgIncre = findViewById(R.id.imgIncre);
        imgBackSleep = findViewById(R.id.imgBackSleep);
        txtStep = findViewById(R.id.txtStep);
        txtTotalStep = findViewById(R.id.txtTotalStep);
        txtTargetStep = findViewById(R.id.txtTargetStep);
        txtYear = findViewById(R.id.txtYear);
        txtMonth = findViewById(R.id.txtMonth);
        txtYearMonth = findViewById(R.id.txtYearMonth);
        txtMonthMonth = findViewById(R.id.txtMonthMonth);
        txtYearYear = findViewById(R.id.txtYearYear);
        txtMonthYear = findViewById(R.id.txtMonthYear);
        txtCal = findViewById(R.id.txtCal);
        txtKm = findViewById(R.id.txtKm);
        linearCalender = findViewById(R.id.linearCalender);
        linearCalenderMonth = findViewById(R.id.linearCalenderMonth);
        linearCalenderYear = findViewById(R.id.linearCalenderYear);
        linearCalender.setOnClickListener(this);
        linearCalenderMonth.setOnClickListener(this);
        linearCalenderYear.setOnClickListener(this);

        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // The query date string pads the month and day to two digits, e.g. day 7 becomes "07".
        // The same format is built in onDateSet.
        if (mDay < 10) {
            String string = String.valueOf(new DecimalFormat("00").format(mDay));
            date = mYear + "-" + new DecimalFormat("00").format(mMonth + 1) + "-" + string + " 12:59:59";
        } else {
            date = mYear + "-" + new DecimalFormat("00").format(mMonth + 1) + "-" + mDay + " 12:59:59";
        }

        // The connection must be open before the three period queries and the today-count calls
        // below.
        db = new StepCounterSource(this);
        db.open();

        weekValues = db.getStepByWeek(date);
        monthValues = db.getStepByMonth(date);
        yearValues = db.getStepByYear(date);

        // Today's count is divided by 1.3123359580052 to get meters, then scaled to km; e.g. 1000
        // steps gives about 762 m, shown as 0.762.
        float distanceInMeters = (float) (db.geConsumedStepForToadyDateLog() / 1.3123359580052);
        float distanceInKm = (float) (distanceInMeters * 0.001);
        Log.i(TAG, "onCreate: kmStep" + distanceInKm);
        // Calories are 0.05 per step, so 1000 steps shows 50.0. The count is fetched from the
        // database again for each use.
        double cl = 0.05 * db.geConsumedStepForToadyDateLog();

        txtKm.setText("" + distanceInKm);
        txtCal.setText("" + cl);
        targetStep = db.geConsumedStepForToadyDateLog();
        txtStep.setText("" + targetStep);



        // The listener is attached before the adapter, and the charts are only drawn from
        // onItemSelected, not here.
        spin =  findViewById(R.id.spinner);
        spin.setOnItemSelectedListener(this);

        //Creating the Adapter
        customAdapter = new CustomAdapter(getApplicationContext(),  periodNames);
        spin.setAdapter(customAdapter);

        context = this;
        weekBarChart = (BarChart) findViewById(R.id.week_chart);

        // Each chart gets its own CustomBarChartRender bound to that chart's animator and viewport
        // handler. Week bars use radius 15; month and year bars use 25.
        CustomBarChartRender weekRender = new CustomBarChartRender(weekBarChart, weekBarChart.getAnimator(),
                weekBarChart.getViewPortHandler());
        weekRender.setRadius(15);
        weekBarChart.setRenderer(weekRender);

        mothBarChart = (BarChart) findViewById(R.id.month_chart);
        CustomBarChartRender monthRender = new CustomBarChartRender(mothBarChart, mothBarChart.getAnimator(),
                mothBarChart.getViewPortHandler());
        monthRender.setRadius(25);
        mothBarChart.setRenderer(monthRender);

        yearBarChart = (BarChart) findViewById(R.id.year_chart);

        CustomBarChartRender yearRender = new CustomBarChartRender(yearBarChart, yearBarChart.getAnimator(),
                yearBarChart.getViewPortHandler());
        yearRender.setRadius(25);
        yearBarChart.setRenderer(yearRender);


       
        Log.i(TAG, "onCreate:hour " + targetStep);
        // Order matters: targetStep still holds today's count at this point, so the total label
        // shows steps taken, and only then is the field switched to the stored goal.
        txtTotalStep.setText("" + targetStep);
        targetStep = PrefsHelper.getStepNeedPrefs(getApplicationContext());
        txtTargetStep.setText("" + targetStep);

        imgIncre.setOnClickListener(this);
        imgDecre.setOnClickListener(this);
        imgBackSleep.setOnClickListener(this);

        final Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        Log.i(TAG, "# thisYear : " + currentYear);

        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        calendar.getDisplayName(currentMonth, Calendar.LONG, Locale.getDefault());
        Log.i(TAG, "@ thisMonth : " + currentMonth);

        // Full month name of the current date in the default locale, shown with the current year
        // on the week row.
        String month = (String) DateFormat.format("MMMM", new Date());
        Log.i(TAG, "onCreate:month " + month);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        Log.i(TAG, "$ thisDay : " + currentDay);

        txtYear.setText("" + currentYear);
        txtMonth.setText("" + month);

    }

    //week data
    private void weekData() {
        // New lists are created on each call, so redrawing never adds to old bars. Each DateLog
        // becomes one bar labelled by DateHandler.dayFormat. An empty weekValues gives empty axes.
        xAxisWeekValues = new ArrayList<>();
        yAxisWeekValues = new ArrayList<Float>();
        for (int i = 0; i < weekValues.size(); i++) {
            xAxisWeekValues.add(DateHandler.dayFormat(weekValues.get(i).getDate()));
            yAxisWeekValues.add((float) (weekValues.get(i).getStepTotal()));
        }
    }

    //month data
    private void monthData() {
        // Same as the week mapping but over monthValues, still one bar per entry with a day-format
        // label.
        xAxisMonthValues = new ArrayList<>();
        yAxisMonthValues = new ArrayList<Float>();
        for (int i = 0; i < monthValues.size(); i++) {
            xAxisMonthValues.add(DateHandler.dayFormat(monthValues.get(i).getDate()));
            yAxisMonthValues.add((float) (monthValues.get(i).getStepTotal()));
        }
    }

    //year data
    private void yearData() {
        // Year entries are labelled with DateHandler.monthFormat instead of a day label; values
        // are the entries' step totals cast to float.
        xAxisYearValues = new ArrayList<>();
        yAxisYearValues = new ArrayList<Float>();
        for (int i = 0; i < yearValues.size(); i++) {
            xAxisYearValues.add(DateHandler.monthFormat(yearValues.get(i).getDate()));
            yAxisYearValues.add((float) (yearValues.get(i).getStepTotal()));
        }
    }

    /**
     * Dispatches by comparing the clicked view against the stored views. The goal buttons save
     * through PrefsHelper, and the calendar rows open pickers that reload one period.
     */
    @Override
    public void onClick(View view) {
        // The goal only drops by 10 while it is above 100: 110 goes to 100, then 100 stays, while
        // 105 goes to 95. Both branches still refresh the labels and save the value.
        if (view == imgDecre) {
            if (targetStep > 100) {
                targetStep = targetStep - 10;
                txtStep.setText("" + targetStep);
                txtTargetStep.setText("" + targetStep);
                PrefsHelper.setStepNeedPrefs(getApplicationContext(), targetStep);
            } else {
                txtStep.setText("" + targetStep);
                txtTargetStep.setText("" + targetStep);
                PrefsHelper.setStepNeedPrefs(getApplicationContext(), targetStep);
            }
        } else if (view == imgIncre) {
            // There is no upper bound; each click adds 10 and saves it. txtStep now shows the goal
            // instead of today's count.
            targetStep = targetStep + 10;
            txtStep.setText("" + targetStep);
            txtTargetStep.setText("" + targetStep);
            PrefsHelper.setStepNeedPrefs(getApplicationContext(), targetStep);
        } else if (view == imgBackSleep) {
            StepCounterChartActivity.this.finish();
        } else if (view == linearCalender) {
            // The callback re-formats the picked day the same way onCreate does, reloads only the
            // week data and switches the view to the week chart.
            final DatePickerDialog datePickerDialog = new DatePickerDialog(
                    this, android.R.style.Theme_DeviceDefault_Light_Dialog, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                    if (dayOfMonth < 10) {
                        String string = String.valueOf(new DecimalFormat("00").format(dayOfMonth));
                        date = year + "-" + new DecimalFormat("00").format(monthOfYear + 1) + "-" + string + " 12:59:59";
                    } else {
                        date = year + "-" + new DecimalFormat("00").format(monthOfYear + 1) + "-" + dayOfMonth + " 12:59:59";
                    }

                    Toast.makeText(StepCounterChartActivity.this, "" + date, Toast.LENGTH_SHORT).show();
                    // Only weekValues is replaced here. The month and year lists keep their
                    // previous query results.
                    weekValues = db.getStepByWeek(date);
                    weekBarChart.setVisibility(View.VISIBLE);
                    mothBarChart.setVisibility(View.GONE);
                    yearBarChart.setVisibility(View.GONE);
                    weekBarChart.notifyDataSetChanged();
                    weekData();
                    // The goal is read back from preferences, so a goal changed with the +/-
                    // buttons is used on the next redraw.
                    MPChartHelper.setBarChart(weekBarChart, xAxisWeekValues, yAxisWeekValues, "",
                            10f, null, PrefsHelper.getStepNeedPrefs(getApplicationContext()), 0);
                    customAdapter.notifyDataSetChanged();
                }
            }, mYear, mMonth, mDay);
            datePickerDialog.show();
            // Caps the calendar at the current moment, so days after today cannot be picked.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        } else if (view == linearCalenderMonth) {
            // The month picker starts at today's year and month from mYear and mMonth.
            Calendar cal = Calendar.getInstance();
            cal.set(mYear, mMonth, mDay);
            new YearMonthPickerDialog(this, cal, new YearMonthPickerDialog.OnDateSetListener() {
                @Override
                public void onYearMonthSet(int year, int month) {
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.YEAR, year);
                    cal.set(Calendar.MONTH, month);
                    cal.set(Calendar.DAY_OF_MONTH, 30);
                    SimpleDateFormat month_date = new SimpleDateFormat("MMMM yyyy");

                    // The query string always uses day 30 and the picked month plus one, e.g.
                    // month index 1 gives -02-30. It is passed as text to getStepByMonth without a
                    // calendar check.
                    String monthDate = year + "-" + new DecimalFormat("00").format(month + 1) + "-" + "30" + " 12:59:59";

                    Toast.makeText(StepCounterChartActivity.this, "" + monthDate, Toast.LENGTH_SHORT).show();
                    monthValues = db.getStepByMonth(monthDate);

                    // Picking a month forces the month chart visible, whatever the spinner shows.
                    weekBarChart.setVisibility(View.GONE);
                    mothBarChart.setVisibility(View.VISIBLE);
                    yearBarChart.setVisibility(View.GONE);
                    monthData();
                    MPChartHelper.setBarChart(mothBarChart, xAxisMonthValues, yAxisMonthValues, "",
                            10f, null, PrefsHelper.getStepNeedPrefs(getApplicationContext()), 0);


                    cal.getDisplayName(month + 1, Calendar.LONG, Locale.getDefault());

                    // The month label is formatted in the default locale from a fresh Calendar
                    // set to the first day of the chosen month, so no day rolls it over.
                    SimpleDateFormat DF = new SimpleDateFormat("MMMM");
                    Calendar cal1 = Calendar.getInstance();
                    cal1.set(year, month, 1);
                    String dateStr = DF.format(cal1.getTime());
                    txtMonthMonth.setText(dateStr);
                    txtYearMonth.setText("" + year);
                }
            }).show();
        } else if (view == linearCalenderYear) {
            // The year picker also starts at today. Its callback passes both a year and a month,
            // and the month is used in the query string.
            Calendar cal = Calendar.getInstance();
            cal.set(mYear, mMonth, mDay);
            new YearPickerDialog(this, cal, new YearPickerDialog.OnDateSetListener() {
                @Override
                public void onYearMonthSet(int year, int month) {
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.YEAR, year);
                    cal.set(Calendar.MONTH, mMonth);
                    cal.set(Calendar.DAY_OF_MONTH, 30);

                    // Built like the month string: picked year, callback month plus one, and day
                    // 30.
                    String yearDate = year + "-" + new DecimalFormat("00").format(month + 1) + "-" + "30" + " 12:59:59";

                    Toast.makeText(StepCounterChartActivity.this, "" + yearDate, Toast.LENGTH_SHORT).show();
                    // Only yearValues is reloaded; the callback then shows and redraws the year
                    // chart and updates the year label.
                    yearValues = db.getStepByYear(yearDate);

                    weekBarChart.setVisibility(View.GONE);
                    mothBarChart.setVisibility(View.GONE);
                    yearBarChart.setVisibility(View.VISIBLE);
                    yearData();
                    MPChartHelper.setBarChart(yearBarChart, xAxisYearValues, yAxisYearValues, "",
                            10f, null, PrefsHelper.getStepNeedPrefs(getApplicationContext()), 0);
                    txtYearYear.setText("" + year);
                }
            }).show();
        }
    }

    /**
     * Switches the visible calendar row and chart to the selected period and redraws it from the
     * data last loaded for that period. Nothing is queried here, so a picked date stays in effect
     * when switching back.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        // The entry is found by comparing periodNames[i] with its text, not by position.
        if (periodNames[i].equals("Week")) {
            linearCalenderMonth.setVisibility(View.GONE);
            linearCalenderYear.setVisibility(View.GONE);
            linearCalender.setVisibility(View.VISIBLE);
            weekBarChart.setVisibility(View.VISIBLE);
            mothBarChart.setVisibility(View.GONE);
            yearBarChart.setVisibility(View.GONE);
            // The week branch is the only one that also calls notifyDataSetChanged on its chart
            // before rebuilding the axis lists.
            weekBarChart.notifyDataSetChanged();
            weekData();
            MPChartHelper.setBarChart(weekBarChart, xAxisWeekValues, yAxisWeekValues, "",
                    10f, null, PrefsHelper.getStepNeedPrefs(getApplicationContext()), 0);
            customAdapter.notifyDataSetChanged();
        } else if (periodNames[i].equals("Month")) {
            linearCalenderMonth.setVisibility(View.VISIBLE);
            linearCalenderYear.setVisibility(View.GONE);
            linearCalender.setVisibility(View.GONE);
            weekBarChart.setVisibility(View.GONE);
            mothBarChart.setVisibility(View.VISIBLE);
            yearBarChart.setVisibility(View.GONE);
            monthData();
            MPChartHelper.setBarChart(mothBarChart, xAxisMonthValues, yAxisMonthValues, "",
                    10f, null, PrefsHelper.getStepNeedPrefs(getApplicationContext()), 0);
            customAdapter.notifyDataSetChanged();
        } else if (periodNames[i].equals("Year")) {
            linearCalenderMonth.setVisibility(View.GONE);
            linearCalenderYear.setVisibility(View.VISIBLE);
            linearCalender.setVisibility(View.GONE);
            weekBarChart.setVisibility(View.GONE);
            mothBarChart.setVisibility(View.GONE);
            yearBarChart.setVisibility(View.VISIBLE);
            yearData();
            MPChartHelper.setBarChart(yearBarChart, xAxisYearValues, yAxisYearValues, "",
                    10f, null, PrefsHelper.getStepNeedPrefs(getApplicationContext()), 0);
            customAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Nothing changes when the selection is cleared, so the last shown chart stays visible.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Closes the connection opened in onCreate before the activity is torn down. Picker callbacks
     * use the same db object, so they depend on it being open.
     */
    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }
}
