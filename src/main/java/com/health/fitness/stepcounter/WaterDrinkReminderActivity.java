/*
 * Shows a water-intake screen with a counter of glasses drunk today against a goal in glasses,
 * plus four bar charts of drinking history by day, week, month and year. onCreate opens the
 * DrinkDataSource, loads all four data sets, wires the views and listeners, and reads the glass
 * size and daily goal from PrefsHelper; the database stays open until onDestroy closes it. Tapping
 * the add button logs one glass, updates today's total and redraws the day chart, while the plus
 * and minus buttons change the goal in 250 ml steps. The spinner chooses which chart and which
 * picker row are visible, and the week, month and year pickers each re-query their own period
 * before the matching data method turns the rows into axis lists for MPChartHelper.setBarChart.
 */
package com.health.fitness.stepcounter;

import android.app.DatePickerDialog;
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
import com.health.fitness.stepcounter.Database.DrinkDataSource;
import com.health.fitness.stepcounter.Model.DateLog;
import com.health.fitness.stepcounter.Model.TimeLog;
import com.health.fitness.stepcounter.util.CustomBarChartRender;
import com.health.fitness.stepcounter.util.DateHandler;
import com.health.fitness.stepcounter.util.MPChartHelper;
import com.health.fitness.stepcounter.util.PrefsHelper;
import com.health.fitness.stepcounter.util.YearMonthPickerDialog;
import com.health.fitness.stepcounter.util.YearPickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static android.content.ContentValues.TAG;

/**
 * Serves as both the spinner listener and the shared click listener; onClick tells its views apart
 * by comparing references, so a view must be one of the stored fields to be handled.
 */
public class WaterDrinkReminderActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * onItemSelected compares against these exact strings, so renaming an entry here without
     * changing those comparisons leaves that period with no branch at all.
     */
    String[] periodNames = {"Days", "Week", "Month", "Year"};
    private ImageView imgBackWater, imgAddWater, imgIncre, imgDecre;
    /**
     * glassSize is the container size in ml from preferences, drunkGlass and goalGlass are counts
     * of 250 ml glasses, and needWater holds an amount in ml that is written to preferences.
     * mYear, mMonth and mDay seed the pickers, with mMonth 0-based as Calendar returns it.
     */
    private int mYear, mMonth, mDay, mHour, mMinute, glassSize, drunkGlass, needWater,
            thisDay, thisMonth, thisYear, goalGlass;
    private TextView txtYearDay, txtMonthDay, txtYear, txtMonth, txtYearMonth, txtMonthMonth,
            txtYearYear, txtMonthYear, txtAddDrink, txtWater, txtAddGlass, txtDrunkWater, txtGoalWater;
    private LinearLayout linearCalender, linearCalenderYear, linearCalenderMonth, linearDayCalender;
    CustomAdapter customAdapter;
    /**
     * The axis lists pair by index, so the i-th label in an x list belongs to the i-th value in
     * the matching y list; the data methods rebuild both from scratch on every call.
     */
    private List<String> xAxisDayValues;
    private List<Float> yAxisDayValues;
    private List<String> xAxixWeekValues;
    private List<Float> yAxisWeekValues;
    private List<String> xAxisMonthValues;
    private List<Float> yAxisMonthValues;
    private List<String> xAxisYearValues;
    private List<Float> yAxisYearValues;

    private Spinner spin;
    /**
     * Opened in onCreate and closed in onDestroy; every query and write on this screen goes
     * through this one instance.
     */
    DrinkDataSource db;
    BarChart dayBarChart, weekBarChart, mothBarChart, yearBarChart;
    /**
     * Raw query results: dayValues holds per-entry TimeLog rows, and the other three hold per-date
     * DateLog totals. They are converted into chart lists only when the matching data method runs.
     */
    List<TimeLog> dayValues;
    List<DateLog> weekValues;
    List<DateLog> monthValues;
    List<DateLog> yearValues;
    /**
     * Type tag passed with every time-log entry that the add button creates.
     */
    private final String GLASS = "glass";
    /**
     * Created once in onCreate and reused for every added glass, then released in onDestroy.
     */
    private MediaPlayer mediaPlayer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.water_drink_reminder);
        db = new DrinkDataSource(this);
        // The database must be open before the four initial queries and the read of today's total
        // below.
        db.open();
        // The date captured here becomes the initial selection of the week, month and year pickers
        // for the life of the screen.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        String currentDate = mYear + "-" + (mMonth + 1) + "-" + mDay + " 12:59:59";

        // All four periods are loaded up front with the no-argument queries, so switching the
        // spinner only redraws from these lists until a picker or the add button replaces one.
        dayValues = db.getDrinkByDay();
        weekValues = db.getDrinkByWeek();
        monthValues = db.getDrinkByMonth();
        yearValues = db.getDrinkByYear();

        imgBackWater = (ImageView) findViewById(R.id.imgBackWater);
        txtAddDrink = (TextView) findViewById(R.id.txtAddDrink);
        imgAddWater = (ImageView) findViewById(R.id.imgAddWater);
        txtYearDay = (TextView) findViewById(R.id.txtYearDay);
        txtMonthDay = (TextView) findViewById(R.id.txtMonthDay);
        txtYear = (TextView) findViewById(R.id.txtYear);
        txtMonth = (TextView) findViewById(R.id.txtMonth);
        txtYearMonth = (TextView) findViewById(R.id.txtYearMonth);
        txtMonthMonth = (TextView) findViewById(R.id.txtMonthMonth);
        txtYearYear = (TextView) findViewById(R.id.txtYearYear);
        txtMonthYear = (TextView) findViewById(R.id.txtMonthYear);
        txtAddGlass = (TextView) findViewById(R.id.txtAddGlass);
        txtDrunkWater = (TextView) findViewById(R.id.txtDrunkWater);
        txtGoalWater = (TextView) findViewById(R.id.txtGoalWater);
        linearDayCalender = (LinearLayout) findViewById(R.id.linearDayCalender);
        linearCalender = (LinearLayout) findViewById(R.id.linearCalender);
        linearCalenderMonth = (LinearLayout) findViewById(R.id.linearCalenderMonth);
        linearCalenderYear = (LinearLayout) findViewById(R.id.linearCalenderYear);
        linearCalender.setOnClickListener(this);
        linearCalenderMonth.setOnClickListener(this);
        linearCalenderYear.setOnClickListener(this);
        txtWater = (TextView) findViewById(R.id.txtWater);
        imgIncre = (ImageView) findViewById(R.id.imgIncre);
        imgDecre = (ImageView) findViewById(R.id.imgDecre);
        imgDecre.setOnClickListener(this);
        imgIncre.setOnClickListener(this);
        // Today's total is stored in ml and shown in 250 ml glasses with integer division, so 600
        // ml reads as 2 and any remainder under 250 is dropped.
        drunkGlass =  db.geConsumedWaterForToadyDateLog()/250;
        // The goal preference is also in ml; a 2000 ml goal gives 8 glasses by the same integer
        // division.
        goalGlass = PrefsHelper.getWaterNeedPrefs(getApplicationContext())/250;
        txtWater.setText(goalGlass + "");
        txtAddGlass.setText(drunkGlass + "");
        txtDrunkWater.setText(drunkGlass + "");
        // Shows the same number as goalGlass, computed again from the preference.
        txtGoalWater.setText(PrefsHelper.getWaterNeedPrefs(getApplicationContext())/250 + "");
        // The sound is prepared once here, so each tap only calls start on the existing player.
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.splash_water);

        imgBackWater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The spinner delivers its initial selection to onItemSelected after layout, once onCreate
        // has finished, so the charts assigned below are already set when the first chart is
        // drawn.
        spin = (Spinner) findViewById(R.id.spinner);
        spin.setOnItemSelectedListener(this);
        customAdapter = new CustomAdapter(getApplicationContext(), periodNames);
        spin.setAdapter(customAdapter);

        // Must run before any add tap, because the add handler logs glassSize; Integer.valueOf
        // throws NumberFormatException if the stored size is not an integer string.
        loadContainerSizePrefs();

        //---------Day Chart-----------------------
        dayBarChart = (BarChart) findViewById(R.id.day_chart);
        // Each chart gets its own renderer built from that chart's animator and viewport handler;
        // the radius is 15 for the day and week charts and 25 for the month and year charts.
        CustomBarChartRender customBarChartRender = new CustomBarChartRender(dayBarChart, dayBarChart.getAnimator(), dayBarChart.getViewPortHandler());
        customBarChartRender.setRadius(15);
        dayBarChart.setRenderer(customBarChartRender);

        //------WeekChart------------------------
        weekBarChart = (BarChart) findViewById(R.id.week_chart);
        CustomBarChartRender weekCustomBarChartRender = new CustomBarChartRender(weekBarChart, weekBarChart.getAnimator(), weekBarChart.getViewPortHandler());
        weekCustomBarChartRender.setRadius(15);
        weekBarChart.setRenderer(weekCustomBarChartRender);

        //---------MonthChart------------------------
        mothBarChart = (BarChart) findViewById(R.id.month_chart);
        CustomBarChartRender monthCustomBarChartRender = new CustomBarChartRender(mothBarChart, mothBarChart.getAnimator(), mothBarChart.getViewPortHandler());
        monthCustomBarChartRender.setRadius(25);
        mothBarChart.setRenderer(monthCustomBarChartRender);

        //-------YearChart---------------------
        yearBarChart = (BarChart) findViewById(R.id.year_chart);
        CustomBarChartRender yearCustomBarChartRender = new CustomBarChartRender(yearBarChart, yearBarChart.getAnimator(), yearBarChart.getViewPortHandler());
        yearCustomBarChartRender.setRadius(25);
        yearBarChart.setRenderer(yearCustomBarChartRender);

        Log.i(TAG, "onCreate: "+PrefsHelper.getWaterDrunkPrefs(getApplicationContext()));
        // The order matters: the log entry and the day total are written before the total is read
        // back, so the counters and the day chart include the glass just added.
        imgAddWater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The log entry and the day total both record glassSize in ml; the on-screen
                // counter below is the new day total in 250 ml glasses, as in onCreate.
                db.createTimeLog(glassSize, GLASS, DateHandler.getCurrentDate(), DateHandler.getCurrentTime());
                Log.i(TAG, "addGlass: " + glassSize);
                db.updateConsumedWaterForTodayDateLog(glassSize);
                playSound();
                // The count is re-read from the database rather than incremented locally, so it
                // always matches the stored total; with 250 ml glasses each tap raises it by
                // exactly one.
                drunkGlass = db.geConsumedWaterForToadyDateLog()/250;
                txtAddGlass.setText(drunkGlass + "");
                txtDrunkWater.setText(drunkGlass + "");
                // Only the day list is re-queried here; the week, month and year lists keep their
                // earlier contents until a picker replaces them.
                dayValues = db.getDrinkByDay();
                dayData();
                // The last argument is 90 for the day chart and 0 for the other three charts
                // everywhere in this class, and the goal passed is read fresh from preferences in
                // ml.
                MPChartHelper.setBarChart(dayBarChart, xAxisDayValues, yAxisDayValues, "", 10,null,
                        PrefsHelper.getWaterNeedPrefs(getApplicationContext()),90);
                // The day total in ml, e.g. two 300 ml glasses give 600, stored as the drunk amount.
                needWater = db.geConsumedWaterForToadyDateLog();
                // After each tap the drunk preference holds the database day total in ml, not a
                // glass count.
                PrefsHelper.setWaterDrunkPrefs(getApplicationContext(), needWater);
                Log.i(TAG, "onClick:needWater "+needWater);


            }
        });

        // A second Calendar fills the period labels; thisMonth is made 1-based here.
        final Calendar c2 = Calendar.getInstance();
        thisYear = c2.get(Calendar.YEAR);
        Log.i(TAG, "# thisYear : " + thisYear);
        thisMonth = c2.get(Calendar.MONTH) + 1;
        String thisMonthStr = c2.getDisplayName(thisMonth, Calendar.LONG, Locale.getDefault());
        Log.i(TAG, "@ thisMonth : " + thisMonth);
        // The label text comes from the MMMM pattern, which gives the full month name in the
        // default locale.
        String month = (String) DateFormat.format("MMMM", new Date());
        Log.i(TAG, "onCreate:month " + month);
        thisDay = c2.get(Calendar.DAY_OF_MONTH);
        Log.i(TAG, "$ thisDay : " + thisDay);
        // Every period row starts on the current month and year, whatever period the spinner shows
        // first.
        txtYear.setText("" + thisYear);
        txtMonth.setText("" + month);
        txtYear.setText("" + thisYear);
        txtMonth.setText("" + month);
        txtMonthMonth.setText("" + month);
        txtYearMonth.setText("" + thisYear);
        txtMonthYear.setText("" + month);
        txtYearYear.setText("" + thisYear);
        txtMonthDay.setText("" + month);
        txtYearDay.setText("" + thisYear);


    }

    /**
     * Plays only while the sound preference is on, and always through the single player created in
     * onCreate.
     */
    private void playSound() {
        if (PrefsHelper.getSoundsPrefs(getApplicationContext())) {
            mediaPlayer.start();
        }
    }

    /**
     * The preference is read as a string, so a stored "300" becomes glassSize 300 and the label
     * "300 ml".
     */
    private void loadContainerSizePrefs() {
        String sizeStr = PrefsHelper.getGlassSizePrefs(getApplicationContext());
        glassSize = Integer.valueOf(sizeStr);
        txtAddDrink.setText(sizeStr + " ml");
    }

    /**
     * Builds fresh lists from dayValues with one bar per logged entry, labelled with its time's
     * toString and valued by its amount; an empty result gives empty lists and an empty chart.
     */
    private void dayData() {
        xAxisDayValues = new ArrayList<>();
        yAxisDayValues = new ArrayList<>();
        for (int i = 0; i < dayValues.size(); i++) {
            xAxisDayValues.add(dayValues.get(i).getTime().toString());
            yAxisDayValues.add((float) dayValues.get(i).getAmount());
        }

    }

    /**
     * One bar per DateLog row, labelled by DateHandler.dayFormat of its date and valued by its
     * water drunk.
     */
    private void weekData() {
        xAxixWeekValues = new ArrayList<>();
        yAxisWeekValues = new ArrayList<>();
        for (int i = 0; i < weekValues.size(); i++) {
            xAxixWeekValues.add(DateHandler.dayFormat(weekValues.get(i).getDate()));
            yAxisWeekValues.add((float) weekValues.get(i).getWaterDrunk());
        }

    }

    /**
     * Same shape as weekData, but the labels come from monthFormat, so each bar stands for one row
     * of the year query.
     */
    private void yearData() {
        xAxisYearValues = new ArrayList<>();
        yAxisYearValues = new ArrayList<>();
        for (int i = 0; i < yearValues.size(); i++) {

            xAxisYearValues.add(DateHandler.monthFormat(yearValues.get(i).getDate()));

            yAxisYearValues.add((float) yearValues.get(i).getWaterDrunk());

        }
    }

    /**
     * Uses the same day label format as the week chart, with one bar per row of the month query.
     */
    private void monthData() {
        xAxisMonthValues = new ArrayList<>();
        yAxisMonthValues = new ArrayList<>();
        for (int i = 0; i < monthValues.size(); i++) {
            xAxisMonthValues.add(DateHandler.dayFormat(monthValues.get(i).getDate()));
            yAxisMonthValues.add((float) monthValues.get(i).getWaterDrunk());

        }
    }



    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
        if (periodNames[position].equals("Days")) {
            linearCalenderMonth.setVisibility(View.GONE);
            linearCalenderYear.setVisibility(View.GONE);
            linearCalender.setVisibility(View.GONE);
            linearDayCalender.setVisibility(View.VISIBLE);
            dayBarChart.setVisibility(View.VISIBLE);
            weekBarChart.setVisibility(View.GONE);
            mothBarChart.setVisibility(View.GONE);
            yearBarChart.setVisibility(View.GONE);
            dayBarChart.notifyDataSetChanged();
            dayData();
            MPChartHelper.setBarChart(dayBarChart, xAxisDayValues, yAxisDayValues, "", 10, null, PrefsHelper.getWaterNeedPrefs(getApplicationContext()),90);
            // Refreshes the spinner's item views after every switch, in all four branches alike.
            customAdapter.notifyDataSetChanged();

        } else if (periodNames[position].equals("Week")) {
            linearCalenderMonth.setVisibility(View.GONE);
            linearCalenderYear.setVisibility(View.GONE);
            linearCalender.setVisibility(View.VISIBLE);
            linearDayCalender.setVisibility(View.GONE);
            dayBarChart.setVisibility(View.GONE);
            weekBarChart.setVisibility(View.VISIBLE);
            mothBarChart.setVisibility(View.GONE);
            yearBarChart.setVisibility(View.GONE);
            weekBarChart.notifyDataSetChanged();
            weekData();
            // Redraws the week chart from weekValues, which holds either the initial query or the
            // last week picked.
            MPChartHelper.setBarChart(weekBarChart, xAxixWeekValues, yAxisWeekValues, "", 10, null,PrefsHelper.getWaterNeedPrefs(getApplicationContext()),0);
            customAdapter.notifyDataSetChanged();
        } else if (periodNames[position].equals("Month")) {
            linearCalenderMonth.setVisibility(View.VISIBLE);
            linearCalenderYear.setVisibility(View.GONE);
            linearCalender.setVisibility(View.GONE);
            linearDayCalender.setVisibility(View.GONE);
            dayBarChart.setVisibility(View.GONE);
            weekBarChart.setVisibility(View.GONE);
            mothBarChart.setVisibility(View.VISIBLE);
            yearBarChart.setVisibility(View.GONE);
            monthData();
            // Redraws from monthValues, which a month picker choice may already have replaced.
            MPChartHelper.setBarChart(mothBarChart, xAxisMonthValues, yAxisMonthValues, "", 10, null,PrefsHelper.getWaterNeedPrefs(getApplicationContext()),0);
            customAdapter.notifyDataSetChanged();
        } else if (periodNames[position].equals("Year")) {
            linearCalenderMonth.setVisibility(View.GONE);
            linearCalenderYear.setVisibility(View.VISIBLE);
            linearCalender.setVisibility(View.GONE);
            linearDayCalender.setVisibility(View.GONE);
            dayBarChart.setVisibility(View.GONE);
            weekBarChart.setVisibility(View.GONE);
            mothBarChart.setVisibility(View.GONE);
            yearBarChart.setVisibility(View.VISIBLE);
            yearData();
            // Redraws from yearValues, which a year picker choice may already have replaced.
            MPChartHelper.setBarChart(yearBarChart, xAxisYearValues, yAxisYearValues, "", 10, null,PrefsHelper.getWaterNeedPrefs(getApplicationContext()),0);
            customAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onClick(View view) {
        if (view == imgDecre) {
            // The decrement stops at zero; either way the goal is written back as glasses times
            // 250, so going from 8 to 7 glasses stores 1750 ml.
            if (goalGlass > 0) {
                goalGlass--;
                txtWater.setText(goalGlass + "");
                needWater = (goalGlass * 250);
                txtGoalWater.setText(goalGlass + "");
                PrefsHelper.setWaterNeedPrefs(getApplicationContext(), needWater);

            } else {
                txtWater.setText(goalGlass + "");
                needWater = (goalGlass * 250);
                txtGoalWater.setText(goalGlass + "");
                PrefsHelper.setWaterNeedPrefs(getApplicationContext(), needWater);
            }

        } else if (view == imgIncre) {
            // Going from 8 to 9 glasses stores 2250 ml; the labels show the glass count while the
            // preference keeps millilitres.
            if (goalGlass >= 0) {
                goalGlass++;
                needWater = (goalGlass * 250);
                // The new goal reaches the charts only at their next redraw; the chart on screen
                // is not redrawn by this tap.
                PrefsHelper.setWaterNeedPrefs(getApplicationContext(), needWater);
                txtWater.setText(goalGlass + "");
                txtGoalWater.setText(goalGlass + "");
            } else {
                needWater = (goalGlass * 250);
                PrefsHelper.setWaterNeedPrefs(getApplicationContext(), needWater);
                txtWater.setText(goalGlass + "");
                txtGoalWater.setText(goalGlass + "");
            }


        } else if (view == linearCalender) {
            // The dialog opens on the date captured in onCreate, and the listener below re-queries
            // and redraws only the week chart.
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    android.R.style.Theme_DeviceDefault_Light_Dialog,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            // DatePicker months are 0-based, hence the +1. Month and day are
                            // zero-padded, so month index 2 gives "-03-".
                            String currentDate = year + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth) + " 12:59:59";
                            Toast.makeText(WaterDrinkReminderActivity.this, "" + currentDate, Toast.LENGTH_SHORT).show();
                            // The week query takes the picked date string; only weekValues is
                            // replaced.
                            weekValues = db.getDrinkByWeek(currentDate);
                            dayBarChart.setVisibility(View.GONE);
                            weekBarChart.setVisibility(View.VISIBLE);
                            mothBarChart.setVisibility(View.GONE);
                            yearBarChart.setVisibility(View.GONE);
                            weekBarChart.notifyDataSetChanged();
                            weekData();
                            MPChartHelper.setBarChart(weekBarChart, xAxixWeekValues, yAxisWeekValues, "", 10, null,PrefsHelper.getWaterNeedPrefs(getApplicationContext()),0);
                            customAdapter.notifyDataSetChanged();

                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
            // Limiting the maximum date to now keeps the picker from selecting any day after
            // today.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        } else if (view == linearCalenderMonth) {
            Calendar cal = Calendar.getInstance();
            // The dialog is seeded with the date captured in onCreate, not the last month picked.
            cal.set(mYear, mMonth, mDay);
            YearMonthPickerDialog yearMonthPickerDialog = new YearMonthPickerDialog(WaterDrinkReminderActivity.this, cal, new YearMonthPickerDialog.OnDateSetListener() {

                @Override
                public void onYearMonthSet(int year, int month) {
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.YEAR, year);
                    cal.set(Calendar.MONTH, month);
                    cal.set(Calendar.DATE, 30);
                    SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy");
                    int tempMonth = month + 1;
                    // The query string is built from the picked year, with a 1-based month and
                    // day 30.
                    String currentDate = year + "-" + String.format("%02d", tempMonth) + "-" + "30" + " 12:59:59";
                    Toast.makeText(WaterDrinkReminderActivity.this, "" + currentDate, Toast.LENGTH_SHORT).show();
                    // Only monthValues is replaced; the other charts keep their data.
                    monthValues = db.getDrinkByMonth(currentDate);
                    dayBarChart.setVisibility(View.GONE);
                    weekBarChart.setVisibility(View.GONE);
                    mothBarChart.setVisibility(View.VISIBLE);
                    yearBarChart.setVisibility(View.GONE);
                    monthData();
                    MPChartHelper.setBarChart(mothBarChart, xAxisMonthValues, yAxisMonthValues, "", 10, null,PrefsHelper.getWaterNeedPrefs(getApplicationContext()),0);
                    String thisMonth = cal.getDisplayName(tempMonth, Calendar.LONG, Locale.getDefault());
                    Calendar calendar = Calendar.getInstance();
                    // The month label comes from a Calendar set to the first day of the picked
                    // month, so no shorter month rolls over, formatted in the default locale.
                    SimpleDateFormat monthDate = new SimpleDateFormat("MMMM");
                    calendar.set(year, month, 1);
                    String monthName = monthDate.format(calendar.getTime());
                    // Both month-row labels switch to the picked month and year, while the week
                    // and year rows keep their text.
                    txtMonthMonth.setText(monthName);
                    txtYearMonth.setText(year + "");


                }
            });
            yearMonthPickerDialog.show();
        } else if (view == linearCalenderYear) {
            Calendar cal = Calendar.getInstance();
            // As with the month picker, the dialog starts from the creation date each time it
            // opens.
            cal.set(mYear, mMonth, mDay);

            YearPickerDialog yearPickerDialog2 = new YearPickerDialog(WaterDrinkReminderActivity.this, cal, new YearPickerDialog.OnDateSetListener() {

                @Override
                public void onYearMonthSet(int year, int month) {
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.YEAR, year);
                    cal.set(Calendar.MONTH, mMonth);
                    cal.set(Calendar.DATE, 30);
                    int tempMonth = month + 1;
                    // The year query uses the picked year with a 1-based, zero-padded month and
                    // day 30, in the same form as the other pickers.
                    String currentDate = year + "-" + String.format("%02d", tempMonth) + "-" + "30" + " 12:59:59";
                    Toast.makeText(WaterDrinkReminderActivity.this, "" + currentDate, Toast.LENGTH_SHORT).show();
                    // Only the year chart is re-queried, and only its year label is rewritten.
                    yearValues = db.getDrinkByYear(currentDate);
                    dayBarChart.setVisibility(View.GONE);
                    weekBarChart.setVisibility(View.GONE);
                    mothBarChart.setVisibility(View.GONE);
                    yearBarChart.setVisibility(View.VISIBLE);
                    yearData();
                    MPChartHelper.setBarChart(yearBarChart, xAxisYearValues, yAxisYearValues, "", 10, null,PrefsHelper.getWaterNeedPrefs(getApplicationContext()),0);
                    txtYearYear.setText("" + year);

                }
            });
            yearPickerDialog2.show();
        }

    }

    @Override
    protected void onDestroy() {
        // The player is released and the database closed before the superclass call, and no
        // listener here may use either afterwards.
        mediaPlayer.release();
        db.close();
        super.onDestroy();
    }

}
