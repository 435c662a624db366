/*
 * Shows the user's sleep records as bar charts by day, week, month or year, and lets the user
 * change a stored target sleep hour. onCreate opens a SleepDataSource and loads all four series
 * once. The week, month and year series are keyed on today's date string. It also fits each chart
 * with a CustomBarChartRender and fills the header labels from shared preferences and the current
 * date. The spinner callback picks which chart and which calendar row are visible, rebuilds that
 * period's axis lists from the loaded records and passes them to MPChartHelper. Each calendar row
 * opens a picker whose callback reloads one series for the picked date and redraws its chart; the
 * data source stays open until onDestroy.
 */
package com.health.fitness.stepcounter;

import android.app.AlertDialog;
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
import com.health.fitness.stepcounter.Database.SleepDataSource;
import com.health.fitness.stepcounter.Model.DateLog;
import com.health.fitness.stepcounter.Model.TimeLog;
import com.health.fitness.stepcounter.data.DataBaseSleepHandler;
import com.health.fitness.stepcounter.data.SleepModel;
import com.health.fitness.stepcounter.util.CustomBarChartRender;
import com.health.fitness.stepcounter.util.DateHandler;
import com.health.fitness.stepcounter.util.MPChartHelper;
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

public class SleepDetailsActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    String TAG = "SleepDetailsActivity";
    ImageView imgIncre, imgDecre, imgBackSleep;
    TextView txtHours, txtTotalSleep, txtTargetSleep;
    private TextView txtYear, txtMonth, txtYearMonth, txtMonthMonth, txtYearYear, txtMonthYear;
    private BarChart barChart;
    private List<String> xAxisValues;
    private List<Float> yAxisValues;

    private List<String> xAxisDayValues;
    private List<Float> yAxisDayValues;

    BarChart dayBarChart;
    private LinearLayout linearCalender;
    private Spinner spin;
    /**
     * mYear, mMonth and mDay hold today's date with a zero-based month, as Calendar.MONTH returns
     * it. They seed the query string in onCreate and the start position of every picker, and no
     * picker callback changes them. thisMonth, by contrast, is one-based.
     */
    private int mYear, mMonth, mDay, thisYear, thisMonth, thisDay;
    SleepDataSource db;
    private String monthname;
    /**
     * The four loaded series. Week, month and year are replaced by their picker callbacks. The day
     * series is loaded only in onCreate, and its query takes no date.
     */
    List<TimeLog> dayValues;
    List<DateLog> weekValues;
    List<DateLog> monthValues;
    List<DateLog> yearValues;
    SharePrefrenceClass sharePrefrenceClass;
    /**
     * Holds the stored sleep hour only until onCreate replaces it with the stored target. From
     * then on the +/- buttons keep it between 0 and 14.
     */
    int taggetHour;
    SleepModel sleepModel;
    ArrayList<SleepModel> mlist;
    String date, date1;

    CustomAdapter customAdapter;
    Context context;
    BarChart weekBarChart, mothBarChart, yearBarChart;
    private LinearLayout linearCalenderMonth;
    private LinearLayout linearCalenderYear;
    private List<String> xAxixWeekValues;
    private List<Float> yAxisWeekValues;
    private List<String> xAxisMonthValues, xAxisYearValues;
    private List<Float> yAxisMonthValues, yAxisYearValues;
    private int mHour;
    private int mMinute;
    private MediaPlayer mediaPlayer;

    ArrayList<String> incre_sleep = new ArrayList<>();
    ArrayList<String> dates = new ArrayList<>();
    ArrayList<String> decre_sleep = new ArrayList<>();
    ArrayList<String> target_sleep = new ArrayList<>();
    ArrayList<String> total_sleep = new ArrayList<>();

    /**
     * onItemSelected matches these labels by string equality, so renaming an entry means changing
     * the matching branch there too.
     */
    String periodNames[]={"Days",
            "Week",
            "Month",
            "Year"};

    DataBaseSleepHandler dataBaseSleepHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sleep_details);

        imgDecre = findViewById(R.id.imgDecre);
        imgIncre = findViewById(R.id.imgIncre);
        imgBackSleep = findViewById(R.id.imgBackSleep);
        txtHours = findViewById(R.id.txtHours);
        txtTotalSleep = findViewById(R.id.txtTotalSleep);
        txtTargetSleep = findViewById(R.id.txtTargetSleep);
        txtYear = findViewById(R.id.txtYear);
        txtMonth = findViewById(R.id.txtMonth);
        txtYearMonth = findViewById(R.id.txtYearMonth);
        txtMonthMonth = findViewById(R.id.txtMonthMonth);
        txtYearYear = findViewById(R.id.txtYearYear);
        txtMonthYear = findViewById(R.id.txtMonthYear);
        barChart = findViewById(R.id.barChart);
        linearCalender = findViewById(R.id.linearCalender);
        linearCalenderMonth = findViewById(R.id.linearCalenderMonth);
        linearCalenderYear = findViewById(R.id.linearCalenderYear);

        linearCalender.setOnClickListener(this);
        linearCalenderMonth.setOnClickListener(this);
        linearCalenderYear.setOnClickListener(this);


        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // The month and day are zero-padded, so the 5th of March gives "<year>-03-05 12:59:59".
        // The date picker callback builds the same string shape, so both must change together.
        if (mDay < 10) {
            String output = new DecimalFormat("00").format((mDay));
            date = mYear + "-" + new DecimalFormat("00").format(mMonth + 1) + "-" + output + " " + "12:59:59";
        } else {
            date = mYear + "-" + new DecimalFormat("00").format(mMonth + 1) + "-" + mDay + " " + "12:59:59";
        }
        Log.i(TAG, "onCreate:date " + date);

        db = new SleepDataSource(this);
        db.open();
        dayValues = db.getSleepByDay();
        // Week, month and year all query with the same "<year>-<MM>-<dd> 12:59:59" string built
        // above.
        weekValues = db.getSleepByWeek(date);
        monthValues = db.getSleepByMonth(date);
        yearValues = db.getSleepByYear(date);
        Log.i(TAG, "onCreate: weekValues" + weekValues.size());

        sharePrefrenceClass = new SharePrefrenceClass(getApplicationContext());
        taggetHour = sharePrefrenceClass.getSleepHour();

        spin = (Spinner) findViewById(R.id.spinner);
        spin.setOnItemSelectedListener(this);
        // The spinner's first selection callback comes after layout, not during setAdapter. By
        // then the chart fields below are assigned, so the Days chart can be drawn from
        // onItemSelected.
        customAdapter = new CustomAdapter(getApplicationContext(), periodNames);
        spin.setAdapter(customAdapter);



        context = this;
        /* Draw graph */
        dayBarChart = findViewById(R.id.day_chart);
        // Each chart gets its own renderer built from that chart's animator and viewport handler.
        // Day and week bars use radius 15; month and year bars use 25.
        CustomBarChartRender customBarChartRender=new CustomBarChartRender(dayBarChart,dayBarChart.getAnimator(),dayBarChart.getViewPortHandler());
        customBarChartRender.setRadius(15);
        dayBarChart.setRenderer(customBarChartRender);


        weekBarChart = findViewById(R.id.week_chart);

        CustomBarChartRender customBarChartRender1=new CustomBarChartRender(weekBarChart,weekBarChart.getAnimator(),weekBarChart.getViewPortHandler());
        customBarChartRender1.setRadius(15);
        weekBarChart.setRenderer(customBarChartRender1);


        mothBarChart = findViewById(R.id.month_chart);
        CustomBarChartRender customBarChartRender2=new CustomBarChartRender(mothBarChart,mothBarChart.getAnimator(),mothBarChart.getViewPortHandler());
        customBarChartRender2.setRadius(25);
        mothBarChart.setRenderer(customBarChartRender2);

        yearBarChart = findViewById(R.id.year_chart);
        CustomBarChartRender customBarChartRender3=new CustomBarChartRender(yearBarChart,yearBarChart.getAnimator(),yearBarChart.getViewPortHandler());
        customBarChartRender3.setRadius(25);
        yearBarChart.setRenderer(customBarChartRender3);


        Log.i(TAG, "onCreate: mlist" + mlist);
        Log.i(TAG, "onCreate:hour " + taggetHour);
        // Both hour fields start from the stored sleep hour. The target field, and the counter
        // that the +/- buttons change, start from the stored target.
        txtHours.setText("" + taggetHour);
        txtTotalSleep.setText("" + taggetHour);
        taggetHour = sharePrefrenceClass.getSleepTargetHour();


        imgIncre.setOnClickListener(this);
        imgDecre.setOnClickListener(this);
        imgBackSleep.setOnClickListener(this);

        Calendar calendar = Calendar.getInstance();
        thisYear = calendar.get(Calendar.YEAR);
        Log.i(TAG, "# thisYear : " + thisYear);
        thisMonth = calendar.get(Calendar.MONTH) + 1;
        calendar.getDisplayName(thisMonth, Calendar.LONG, Locale.getDefault());
        Log.i(TAG, "@ thisMonth : " + thisMonth);
        // The full month name in the device locale, used to label all three calendar rows at
        // start.
        monthname = (String) DateFormat.format("MMMM", new Date());
        Log.i(TAG, "onCreate:month " + monthname);
        thisDay = calendar.get(Calendar.DAY_OF_MONTH);
        Log.i(TAG, "$ thisDay : " + thisDay);

        // All three calendar rows start on the current year and month name. The month and year
        // rows are rewritten later, by their pickers.
        txtYear.setText("" + thisYear);
        txtMonth.setText("" + monthname);
        txtMonthMonth.setText("" + monthname);
        txtYearMonth.setText("" + thisYear);
        txtMonthYear.setText("" + monthname);
        txtYearYear.setText("" + thisYear);
        txtTargetSleep.setText(""+sharePrefrenceClass.getSleepTargetHour());

    }

    /**
     * Builds parallel label and value lists, so index i on the x axis pairs with amount i on the y
     * axis. Each label is the record's time as a string. An empty dayValues gives two empty lists.
     */
    private void dayData() {
        xAxisDayValues = new ArrayList<>();
        yAxisDayValues = new ArrayList<>();
        for (int i = 0; i < dayValues.size(); i++) {
            xAxisDayValues.add(dayValues.get(i).getTime().toString());
            yAxisDayValues.add(Float.valueOf(dayValues.get(i).getAmount()));
        }
    }

    /**
     * Week labels come from DateHandler.dayFormat and values from each record's sleep total. The
     * lists are rebuilt from scratch on each call, so repeated calls never pile up entries.
     */
    private void weekData() {
        xAxixWeekValues = new ArrayList<>();
        yAxisWeekValues = new ArrayList<>();
        for (int i = 0; i < weekValues.size(); i++) {
            xAxixWeekValues.add(DateHandler.dayFormat(weekValues.get(i).getDate()));
            yAxisWeekValues.add(Float.valueOf(weekValues.get(i).getSleepTotal()));
        }
    }

    /**
     * Same shape as weekData, but each bar is labelled with DateHandler.monthFormat, giving one
     * bar per returned record.
     */
    private void yearData() {
        xAxisYearValues = new ArrayList<>();
        yAxisYearValues = new ArrayList<>();
        for (int i = 0; i < yearValues.size(); i++) {
            xAxisYearValues.add(DateHandler.monthFormat(yearValues.get(i).getDate()));
            yAxisYearValues.add(Float.valueOf(yearValues.get(i).getSleepTotal()));
        }
    }

    /**
     * Month bars are labelled with DateHandler.dayFormat, like the week chart, but read from
     * monthValues.
     */
    private void monthData() {
        xAxisMonthValues = new ArrayList<>();
        yAxisMonthValues = new ArrayList<>();
        for (int i = 0; i < monthValues.size(); i++) {
            xAxisMonthValues.add(DateHandler.dayFormat(monthValues.get(i).getDate()));
            yAxisMonthValues.add(Float.valueOf(monthValues.get(i).getSleepTotal()));
        }
    }


    /**
     * Dispatches by view identity, comparing against the fields bound in onCreate. A view that
     * matches none of them does nothing.
     */
    @Override
    public void onClick(View v) {

        if (v == imgDecre) {
            // The target never goes below 0. At 0 a press only rewrites both labels and does not
            // touch the stored preference.
            if (taggetHour > 0) {
                taggetHour = taggetHour - 1;
                txtHours.setText("" + taggetHour);
                // Each accepted step is stored at once, so the target survives leaving the screen
                // without any save action.
                sharePrefrenceClass.setSleepTargetHour(taggetHour);
                txtTargetSleep.setText(""+taggetHour);
            } else {
                txtHours.setText("" + taggetHour);
                txtTargetSleep.setText(""+taggetHour);
            }

        } else if (v == imgIncre) {
            // The ceiling is 14. With the target at 13, one press gives 14 and stores it; a
            // further press leaves 14 and writes nothing.
            if (taggetHour < 14) {
                taggetHour = taggetHour + 1;
                txtHours.setText("" + taggetHour);
                sharePrefrenceClass.setSleepTargetHour(taggetHour);
                txtTargetSleep.setText(""+taggetHour);
            } else {
                txtHours.setText("" + taggetHour);
                txtTargetSleep.setText(""+taggetHour);
            }

        }
        else if (v == imgBackSleep) {
            finish();
        } else if (v==linearCalender){
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // Builds the same string shape as onCreate. For example, day 7 of
                            // January (monthOfYear 0) gives "<year>-01-07 12:59:59".
                            if (dayOfMonth < 10) {
                                String output = new DecimalFormat("00").format((dayOfMonth));
                                date1 = year + "-" + new DecimalFormat("00").format(monthOfYear + 1) + "-" + output + " " + "12:59:59";
                            } else {
                                date1 = year + "-" + new DecimalFormat("00").format(monthOfYear + 1) + "-" + dayOfMonth + " " + "12:59:59";
                            }
                            Toast.makeText(SleepDetailsActivity.this, "" + date1, Toast.LENGTH_SHORT).show();

                            // Only the week series is reloaded, and the week chart is shown even
                            // when the spinner is on Days. dayValues is not affected by the picked
                            // date.
                            weekValues = db.getSleepByWeek(date1);
                            dayBarChart.setVisibility(View.GONE);
                            weekBarChart.setVisibility(View.VISIBLE);
                            mothBarChart.setVisibility(View.GONE);
                            yearBarChart.setVisibility(View.GONE);

                            weekBarChart.notifyDataSetChanged();
                            weekData();
                            MPChartHelper.setBarChart(weekBarChart, xAxixWeekValues, yAxisWeekValues, "", 10f,null, 16,0);

                            customAdapter.notifyDataSetChanged();
                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
            // Setting the maximum to the current time stops dates after now from being picked.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        } else if(v == linearCalenderMonth){
            final Calendar cal = Calendar.getInstance();
            cal.set(mYear, mMonth, mDay);
            YearMonthPickerDialog pd = new YearMonthPickerDialog(this, cal, new YearMonthPickerDialog.OnDateSetListener() {

                @Override
                public void onYearMonthSet(int year, int month) {
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.YEAR, year);
                    cal.set(Calendar.MONTH, month);
                    // The query string always uses day 30 with the picked month plus one,
                    // zero-padded. For example, month index 4 gives "<year>-05-30 12:59:59".
                    int dayval = 30;
                    cal.set(Calendar.DAY_OF_MONTH, dayval);

                    new SimpleDateFormat("MMMM yyyy");

                    int m = month + 1;

                    String date3 = year + "-" + new DecimalFormat("00").format(m) + "-" + dayval + " " + "12:59:59";

                    Toast.makeText(SleepDetailsActivity.this, "" + date3, Toast.LENGTH_SHORT).show();

                    // Replaces monthValues. Switching the spinner back to Month later redraws this
                    // picked month, not the current one.
                    monthValues = db.getSleepByMonth(date3);

                    dayBarChart.setVisibility(View.GONE);
                    weekBarChart.setVisibility(View.GONE);
                    mothBarChart.setVisibility(View.VISIBLE);
                    yearBarChart.setVisibility(View.GONE);

                    monthData();
                    MPChartHelper.setBarChart(mothBarChart, xAxisMonthValues, yAxisMonthValues, "", 10f,null, 16,0);

                    cal.getDisplayName(m, Calendar.LONG, Locale.getDefault());

                    Calendar c = Calendar.getInstance();
                    // The label is the month name in the default locale, taken from the first day
                    // of the picked month so that no shorter month rolls over.
                    SimpleDateFormat sdf = new SimpleDateFormat("MMMM");
                    c.set(year, month, 1);
                    String month_nam = sdf.format(c.getTime());
                    txtMonthMonth.setText(month_nam);
                    txtYearMonth.setText("" + year);
                }
            });
            pd.show();
        } else if(v==linearCalenderYear){
            final Calendar cal = Calendar.getInstance();
            cal.set(mYear, mMonth, mDay);
            // The year picker's callback also receives a month. That month, not mMonth, goes into
            // the query string.
            YearPickerDialog pd = new YearPickerDialog(this, cal, new YearPickerDialog.OnDateSetListener() {

                @Override
                public void onYearMonthSet(int year, int month) {
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.YEAR, year);
                    cal.set(Calendar.MONTH, mMonth);
                    int dayval = 30;
                    cal.set(Calendar.DAY_OF_MONTH, dayval);

                    String date2 = year + "-" + new DecimalFormat("00").format(month + 1) + "-" + dayval + " " + "12:59:59";

                    Toast.makeText(SleepDetailsActivity.this, "" + date2, Toast.LENGTH_SHORT).show();

                    // Replaces yearValues, so returning to Year through the spinner shows the
                    // picked year's data.
                    yearValues = db.getSleepByYear(date2);

                    dayBarChart.setVisibility(View.GONE);
                    weekBarChart.setVisibility(View.GONE);
                    mothBarChart.setVisibility(View.GONE);
                    yearBarChart.setVisibility(View.VISIBLE);

                    yearData();
                    MPChartHelper.setBarChart(yearBarChart, xAxisYearValues, yAxisYearValues, "", 10f,null, 16,0);
                    // Only the year label changes; txtMonthYear keeps the month name set in
                    // onCreate.
                    txtYearYear.setText("" + year);
                }
            });
            pd.show();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Closes the data source that onCreate opened, before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }

    /**
     * Each branch shows exactly one chart and the calendar row for its period. Days and Week share
     * linearCalender, whose picker reloads only the week series. Each branch rebuilds its axis
     * lists from whatever series is currently loaded, with no new query.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        if (periodNames[position].equals("Days")) {

            linearCalenderMonth.setVisibility(View.GONE);
            linearCalenderYear.setVisibility(View.GONE);
            linearCalender.setVisibility(View.VISIBLE);

            dayBarChart.setVisibility(View.VISIBLE);
            weekBarChart.setVisibility(View.GONE);
            mothBarChart.setVisibility(View.GONE);
            yearBarChart.setVisibility(View.GONE);

            dayBarChart.notifyDataSetChanged();
            dayData();
            MPChartHelper.setBarChart(dayBarChart, xAxisDayValues, yAxisDayValues, "", 10f,null, 16,0);

            customAdapter.notifyDataSetChanged();
        } else if (periodNames[position].equals("Week")) {
            linearCalenderMonth.setVisibility(View.GONE);
            linearCalenderYear.setVisibility(View.GONE);
            linearCalender.setVisibility(View.VISIBLE);

            dayBarChart.setVisibility(View.GONE);
            weekBarChart.setVisibility(View.VISIBLE);
            mothBarChart.setVisibility(View.GONE);
            yearBarChart.setVisibility(View.GONE);

            weekBarChart.notifyDataSetChanged();
            weekData();
            MPChartHelper.setBarChart(weekBarChart, xAxixWeekValues, yAxisWeekValues, "", 10f,null, 16,0);
            customAdapter.notifyDataSetChanged();
        } else if (periodNames[position].equals("Month")) {
            linearCalenderMonth.setVisibility(View.VISIBLE);
            linearCalenderYear.setVisibility(View.GONE);
            linearCalender.setVisibility(View.GONE);

            dayBarChart.setVisibility(View.GONE);
            weekBarChart.setVisibility(View.GONE);
            mothBarChart.setVisibility(View.VISIBLE);
            yearBarChart.setVisibility(View.GONE);

            // Unlike the Days and Week branches, this branch does not call notifyDataSetChanged on
            // the chart before rebuilding.
            monthData();
            MPChartHelper.setBarChart(mothBarChart, xAxisMonthValues, yAxisMonthValues, "", 10f,null, 16,0);
            customAdapter.notifyDataSetChanged();
        } else if (periodNames[position].equals("Year")) {
            linearCalenderMonth.setVisibility(View.GONE);
            linearCalenderYear.setVisibility(View.VISIBLE);
            linearCalender.setVisibility(View.GONE);

            dayBarChart.setVisibility(View.GONE);
            weekBarChart.setVisibility(View.GONE);
            mothBarChart.setVisibility(View.GONE);
            yearBarChart.setVisibility(View.VISIBLE);
            yearData();
            MPChartHelper.setBarChart(yearBarChart, xAxisYearValues, yAxisYearValues, "", 10f,null, 16,0);
            customAdapter.notifyDataSetChanged();
        }
    }


}
