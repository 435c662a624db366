/*
 * Shows the user's current weight, height and goal weight, and plots stored weight history as bar
 * charts by day, week, month or year. onCreate opens the WeightDataSource, queries the week, month
 * and year series for today's date, reads the unit and height settings from SharePrefrenceClass,
 * and wires up the views. Each spinner selection turns one series into x labels and y values and
 * passes them to MPChartHelper. The calendar rows build a date string in the same "yyyy-MM-dd
 * 12:59:59" shape, query one series again and redraw that chart. The plus and minus buttons move
 * the in-memory totalWeight between 20 and 200 and save it as the weight target, and the database
 * stays open from onCreate until onDestroy.
 */
package com.health.fitness.stepcounter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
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
import com.health.fitness.stepcounter.Database.WeightDataSource;
import com.health.fitness.stepcounter.Model.DateLog;
import com.health.fitness.stepcounter.Model.TimeLog;
import com.health.fitness.stepcounter.data.DataBaseWeightHandler;
import com.health.fitness.stepcounter.data.WeightModel;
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

/**
 * The activity is registered as the click listener on several views and as the spinner's selection
 * listener, so onClick tells the views apart by reference and onItemSelected tells the spinner
 * rows apart by position.
 */
public class WeightDetailsActivity extends AppCompatActivity implements View.OnClickListener ,AdapterView.OnItemSelectedListener{

    String TAG=WeightDetailsActivity.class.getSimpleName();
    private ImageView imgBackWeight;
    private LinearLayout linearWeightFeet,lineaWeightCm;
    private TextView txtWeightFeet,txtWeightFeetType,txtWeightInch,txtWeightInchType,txtWeightCmType,txtWeightCm,txtWeightType,txtWeight;
    private TextView txtGoalWeight,txtYearMonth,txtGoalWeightType,txtMonthMonth,txtYearYear,txtMonthYear;
    private ImageView imgDecreWeight,imgIncreWeight;
    private LinearLayout linearCalender,linearCalenderMonth,linearCalenderYear;
    /**
     * Whole-number current weight, parsed in onCreate. It is the shown weight, it becomes the goal
     * once plus or minus is pressed, and weekData and monthData use it in place of days that have
     * no entry.
     */
    private int totalWeight;
    /**
     * weightType is read once from preferences. Only the exact text "Lbs" selects pound labels;
     * onClick replaces any other value in this field with "kg".
     */
    private String weightType,heightValue,feetValue,inchValue,lbsValue,cmValue,kgValue,targetWeight;
    private TextView txtYear,txtMonth;
    Context context;
    private Spinner spin;
    /**
     * Today's date, captured once in onCreate, with mMonth zero-based. The pickers always open on
     * these values because no pick ever updates them.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * Query date string that is written by onCreate, by the date picker callback and by
     * DatePickerFragment, and then passed to the database.
     */
    String date;
    private int thisYear, thisMonth, thisDay;
    SharePrefrenceClass sharePrefrenceClass;
    BarChart dayBarChart,weekBarChart,mothBarChart,yearBarChart;
    public static BarChart barChart;
    ArrayList<WeightModel> mlist;
    private float mBarWidth = .85f;
    /**
     * onItemSelected compares the selected entry with these exact strings, so renaming an entry
     * means changing the matching branch as well.
     */
    String[] periodNames = {"Days", "Week", "Month", "Year"};

    List<TimeLog> dayValues;
    List<DateLog> weekValues;
    List<DateLog> monthValues;
    List<DateLog> yearValues;
    /**
     * Each builder method replaces both lists of its pair, so label k and value k always describe
     * the same bar.
     */
    private List<String> xAxisDayValues;
    private List<Float> yAxisDayValues;
    private List<String> xAxisValues;
    private List<Float> yAxisValues;
    private List<String> xAxisMonthValues;
    private List<Float> yAxisMonthValues;
    private List<String> xAxisYearValues;
    private List<Float> yAxisYearValues;
    WeightDataSource db;
    private List<String> xAxixWeekValues;
    private List<Float> yAxisWeekValues;
    CustomAdapter customAdapter;
    private int Place;
    DataBaseWeightHandler dataBaseWeightHandler;
    WeightModel weightModel;
    ArrayList<String> dates=new ArrayList<>();
    ArrayList<String> total_weight=new ArrayList<>();
    ArrayList<String> decre_sleep=new ArrayList<>();
    ArrayList<String> target_sleep=new ArrayList<>();
    ArrayList<String> goal_weight=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_details);
        context = this;
        // The source is opened before any of the queries below and stays open until onDestroy
        // closes it.
        db = new WeightDataSource(context);
        db.open();
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth =c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, hence the +1. The month and day are padded to two
        // digits, so month index 2 and day 7 give "-03-07". Every query string in this class
        // uses the same "year-month-day 12:59:59" shape.
        if(mDay<10){
            DecimalFormat formatter = new DecimalFormat("00");
            String day = formatter.format(mDay);
            date = mYear + "-" + formatter.format(mMonth+1) + "-" + day + " 12:59:59";
        }else{
            date = mYear + "-" + new DecimalFormat("00").format(mMonth+1) + "-" + mDay + " 12:59:59";
        }

        Log.i(TAG, "onCreate: "+date);

        // Every series is loaded once for today's date. The week, month and year series are
        // replaced only when their picker is used; the day query takes no date.
        dayValues = db.getWeightByDay();
        weekValues=db.getWeightByWeek(date);
        monthValues=db.getWeightByMonth(date);
        yearValues=db.getWeightByYear(date);
        imgBackWeight = (ImageView) findViewById(R.id.imgBackWeight);
        txtYear = (TextView) findViewById(R.id.txtYear);
        txtMonth = (TextView) findViewById(R.id.txtMonth);
        barChart=(BarChart)findViewById(R.id.barChart);

        linearWeightFeet = (LinearLayout) findViewById(R.id.linearWeightFeet);
        lineaWeightCm = (LinearLayout) findViewById(R.id.lineaWeightCm);
        txtWeightFeet = (TextView) findViewById(R.id.txtWeightFeet);
        txtWeightFeetType = (TextView) findViewById(R.id.txtWeightFeetType);
        txtWeightInch = (TextView) findViewById(R.id.txtWeightInch);
        txtWeightInchType = (TextView) findViewById(R.id.txtWeightInchType);
        txtWeightCmType = (TextView) findViewById(R.id.txtWeightCmType);
        txtWeightCm = (TextView) findViewById(R.id.txtWeightCm);

        txtGoalWeight = (TextView) findViewById(R.id.txtGoalWeight);
        txtGoalWeightType = (TextView) findViewById(R.id.txtGoalWeightType);
        txtWeightType = (TextView) findViewById(R.id.txtWeightType);
        txtWeight = (TextView) findViewById(R.id.txtWeight);
        imgDecreWeight = (ImageView) findViewById(R.id.imgDecreWeight);
        imgIncreWeight = (ImageView) findViewById(R.id.imgIncreWeight);
        linearCalender=(LinearLayout)findViewById(R.id.linearCalender);
        imgDecreWeight.setOnClickListener(this);
        imgIncreWeight.setOnClickListener(this);
        txtYear=(TextView)findViewById(R.id.txtYear);
        txtMonth=(TextView)findViewById(R.id.txtMonth);
        txtYearMonth=(TextView)findViewById(R.id.txtYearMonth);
        txtMonthMonth=(TextView)findViewById(R.id.txtMonthMonth);
        txtYearYear=(TextView)findViewById(R.id.txtYearYear);
        txtMonthYear=(TextView)findViewById(R.id.txtMonthYear);
        linearCalender=(LinearLayout)findViewById(R.id.linearCalender);
        linearCalenderMonth=(LinearLayout)findViewById(R.id.linearCalenderMonth);
        linearCalenderYear=(LinearLayout)findViewById(R.id.linearCalenderYear);

        linearCalender.setOnClickListener(this);
        linearCalenderMonth.setOnClickListener(this);
        linearCalenderYear.setOnClickListener(this);
        sharePrefrenceClass = new SharePrefrenceClass(getApplicationContext());
        weightType=sharePrefrenceClass.getWeightType();
        heightValue=sharePrefrenceClass.getHeightType();
        feetValue=sharePrefrenceClass.getFeet();
        inchValue=sharePrefrenceClass.getInch();
        lbsValue=sharePrefrenceClass.getlBS();
        cmValue=sharePrefrenceClass.getCm();
        kgValue=sharePrefrenceClass.getKg();
        spin = (Spinner)findViewById(R.id.spinner);
        // The listener is set before the adapter, so the spinner's first selection, including
        // position 0 ("Days"), reaches onItemSelected.
        spin.setOnItemSelectedListener(this);
        customAdapter = new CustomAdapter(getApplicationContext(), periodNames);
        spin.setAdapter(customAdapter);
        Log.i(TAG, "onCreate: mlist"+mlist);
        Log.i(TAG, "onCreate:weightType"+weightType);
        Log.i(TAG, "onCreate:heightValue"+heightValue);
        Log.i(TAG, "onCreate:feetValue"+feetValue);
        Log.i(TAG, "onCreate:inchValue "+inchValue);
        Log.i(TAG, "onCreate: lbsValue"+lbsValue);
        Log.i(TAG, "onCreate: cmValue"+cmValue);
        Log.i(TAG, "onCreate: kgValue"+kgValue);

        // The returned value becomes text here and is parsed below with Integer.parseInt, so it
        // has to print as a whole number or parseInt throws NumberFormatException.
        targetWeight=""+db.geConsumedWeightForToadyDateLog();
        Log.i(TAG, "onCreate: targetWeight"+targetWeight);

        // Both branches parse the weight in the same way. With "Lbs" both labels show that text;
        // otherwise the weight label reads "Kg" and the goal label shows the stored type
        // unchanged.
        if(weightType.equals("Lbs"))
        {
            totalWeight=Integer.parseInt(targetWeight);
            txtWeightType.setText(weightType);
            txtGoalWeightType.setText(weightType);
            txtWeight.setText(""+totalWeight);

        }else{
            totalWeight=Integer.parseInt(targetWeight);
            txtWeightType.setText("Kg");
            txtGoalWeightType.setText(weightType);
            txtWeight.setText(""+totalWeight);
        }
        // Only "Feet" shows the feet and inch row; any other height type shows the centimetre row
        // and a short toast instead.
        if(heightValue.equals("Feet")){
            linearWeightFeet.setVisibility(View.VISIBLE);
            lineaWeightCm.setVisibility(View.GONE);
            txtWeightFeet.setText(feetValue);
            txtWeightInch.setText(inchValue);
            txtWeightFeetType.setText("ft");
            txtWeightInchType.setText("in");
        }
        else{
            linearWeightFeet.setVisibility(View.GONE);
            lineaWeightCm.setVisibility(View.VISIBLE);
            txtWeightCm.setText(cmValue);
            txtWeightCmType.setText("cm");
            Toast.makeText(context, "cm..", Toast.LENGTH_SHORT).show();
        }

        // The goal text comes from the stored target and does not follow totalWeight until plus or
        // minus is pressed.
        txtGoalWeight.setText(""+sharePrefrenceClass.getWeightTarget());
        imgBackWeight.setOnClickListener(this);
        // get calendar instance to be able to select what date if null, takes current system date
        Calendar calendar = Calendar.getInstance();
        // get current year
        int year = calendar.get(Calendar.YEAR);
        Log.i(TAG, "# thisYear : " + year);
        // get current month
        int month = calendar.get(Calendar.MONTH) + 1;
        calendar.getDisplayName(month, Calendar.LONG, Locale.getDefault());
        Log.i(TAG, "@ thisMonth : " + month);
        // The month name is formatted with the "MMMM" pattern in the default locale. The same year
        // and month then go to all three header pairs, so each picker row starts on the current
        // period.
        String mont=(String)DateFormat.format("MMMM", new Date());
        Log.i(TAG, "onCreate:month "+mont);
        // get current day
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        Log.i(TAG, "$ thisDay : " + day);
        txtYear.setText(""+year);
        txtMonth.setText(""+mont);
        txtMonthMonth.setText(""+mont);
        txtYearMonth.setText(""+year);
        txtMonthYear.setText(""+mont);
        txtYearYear.setText(""+year);

        // Each chart gets its own CustomBarChartRender, built from that chart's animator and
        // viewport handler. The day and week charts use radius 15, and the month and year charts
        // use 25.
        dayBarChart = (BarChart) findViewById(R.id.day_chart);
        CustomBarChartRender renderer = new CustomBarChartRender(dayBarChart, dayBarChart.getAnimator(),
                dayBarChart.getViewPortHandler());
        renderer.setRadius(15);
        dayBarChart.setRenderer(renderer);
        weekBarChart = (BarChart) findViewById(R.id.week_chart);
        CustomBarChartRender renderer1= new CustomBarChartRender(weekBarChart, weekBarChart.getAnimator(),
                weekBarChart.getViewPortHandler());
        renderer1.setRadius(15);
        weekBarChart.setRenderer(renderer1);

        mothBarChart = (BarChart) findViewById(R.id.month_chart);
        CustomBarChartRender renderer2= new CustomBarChartRender(mothBarChart, mothBarChart.getAnimator(),
                mothBarChart.getViewPortHandler());
        renderer2.setRadius(25);
        mothBarChart.setRenderer(renderer2);
        yearBarChart = (BarChart) findViewById(R.id.year_chart);
        CustomBarChartRender renderer3= new CustomBarChartRender(yearBarChart, yearBarChart.getAnimator(),
                yearBarChart.getViewPortHandler());
        renderer3.setRadius(25);
        yearBarChart.setRenderer(renderer3);
    }



    /**
     * Turns weekValues into day labels through DateHandler.dayFormat and into bar heights. A total
     * of zero counts as no entry and is drawn at totalWeight: totals 0 and 72 with totalWeight 70
     * give bars 70 and 72. The Days and Week choices and both date pickers call this method.
     */
    private void weekData() {
        xAxixWeekValues = new ArrayList<>();
        yAxisWeekValues = new ArrayList<>();

        for (int i = 0; i <weekValues.size(); i++) {
            xAxixWeekValues.add(DateHandler.dayFormat(weekValues.get(i).getDate() ));
            // days without an entry show the current weight
            if(weekValues.get(i).getWeightTotal()==0){
                yAxisWeekValues.add((float)totalWeight);
            }else{
                yAxisWeekValues.add((float) weekValues.get(i).getWeightTotal());
            }
        }
    }
    /**
     * Month labels come from DateHandler.monthFormat, and totals are copied unchanged, so a month
     * with a total of zero keeps a zero-height bar instead of being filled.
     */
    private void yearData() {
        xAxisYearValues = new ArrayList<>();
        yAxisYearValues= new ArrayList<>();

        for (int i = 0; i <yearValues.size(); i++) {
            xAxisYearValues.add(DateHandler.monthFormat(yearValues.get(i).getDate() ));
            yAxisYearValues.add((float) yearValues.get(i).getWeightTotal());
        }
    }
    /**
     * Follows the same steps as weekData over monthValues, including drawing zero totals at
     * totalWeight.
     */
    private void monthData() {
        xAxisMonthValues = new ArrayList<>();
        yAxisMonthValues= new ArrayList<>();

        for (int i = 0; i <monthValues.size(); i++) {
            xAxisMonthValues.add(DateHandler.dayFormat(monthValues.get(i).getDate() ));
            if(monthValues.get(i).getWeightTotal()==0){
                yAxisMonthValues.add((float)totalWeight);
            }else{
                yAxisMonthValues.add((float) monthValues.get(i).getWeightTotal());
            }
        }
    }
    @Override
    public void onClick(View v) {
        if(v==imgBackWeight){
            finish();
        }else  if(v==imgDecreWeight){

            // Values other than "Lbs" are rewritten to "kg" in the field itself. After the first
            // press the goal label therefore shows lowercase "kg", while onCreate had shown "Kg"
            // or the stored type.
            if(weightType.equals("Lbs"))
            {
                decre(weightType);
            }else{
                weightType="kg";
                decre(weightType);
            }
        }else  if(v==imgIncreWeight){

            if(weightType.equals("Lbs"))
            {
                incre(weightType);
            }else{
                weightType="kg";
                incre(weightType);
            }
        }else  if(v==linearCalender){

            // The dialog opens on the date captured in onCreate and uses the device's default
            // light dialog theme.
            DatePickerDialog datePickerDialog = new DatePickerDialog(WeightDetailsActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog,new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    // Uses the same padding as onCreate. The picker's month is zero-based, so
                    // month 8 becomes "09".
                    if(day<10){
                        DecimalFormat formatter = new DecimalFormat("00");
                        String dayNew = formatter.format(day);
                        date = year + "-" + formatter.format(month + 1) + "-" + dayNew + " 12:59:59";
                    }else{
                        date = year + "-" + new DecimalFormat("00").format(month + 1) + "-" + day+ " 12:59:59";
                    }

                    Toast.makeText(WeightDetailsActivity.this, "" + date, Toast.LENGTH_SHORT).show();
                    // Only the week series is queried again, and the week chart is shown even if
                    // "Days" is selected in the spinner, which keeps its current row.
                    weekValues=db.getWeightByWeek(date);
                    dayBarChart.setVisibility(View.GONE);
                    weekBarChart.setVisibility(View.VISIBLE);
                    mothBarChart.setVisibility(View.GONE);
                    yearBarChart.setVisibility(View.GONE);
                    weekData();
                    MPChartHelper.setBarChart(weekBarChart, xAxixWeekValues, yAxisWeekValues, "", 10f, null, sharePrefrenceClass.getWeightTarget(),0);
                }
            },mYear, mMonth, mDay);
            datePickerDialog.show();
            // The limit is set after show() and still applies to the open picker, so days after
            // the current time can't be chosen.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        }else  if(v==linearCalenderMonth){
            Calendar now = Calendar.getInstance();

            // The calendar is set to the onCreate date so that the year and month picker opens
            // there.
            now.set(mYear,mMonth,mDay);
            YearMonthPickerDialog yearMonthPickerDialog = new YearMonthPickerDialog(this, now, new YearMonthPickerDialog.OnDateSetListener() {
                @Override
                public void onYearMonthSet(int year, int month) {
                    Calendar now2 =Calendar.getInstance();
                    now2.set(Calendar.YEAR, year);
                    now2.set(Calendar.MONTH,month);
                    now2.set(Calendar.DATE, 30);

                    SimpleDateFormat sdformat = new SimpleDateFormat("MMMM yyyy");
                    // The day is always 30 and the month is padded after adding one, so a picked
                    // month index 5 gives "-06-30 12:59:59" after the year.
                    String monthDate = year + "-" + new DecimalFormat("00").format(month +1 ) + "-" + 30+ " 12:59:59";
                    Toast.makeText(WeightDetailsActivity.this, "" + monthDate, Toast.LENGTH_SHORT).show();
                    monthValues=db.getWeightByMonth(monthDate);
                    dayBarChart.setVisibility(View.GONE);
                    weekBarChart.setVisibility(View.GONE);
                    mothBarChart.setVisibility(View.VISIBLE);
                    yearBarChart.setVisibility(View.GONE);

                    monthData();
                    MPChartHelper.setBarChart(mothBarChart, xAxisMonthValues, yAxisMonthValues, "", 10f, null, sharePrefrenceClass.getWeightTarget(),0);
                    now2.getDisplayName(month + 1, Calendar.LONG, Locale.getDefault());
                    Calendar cal = Calendar.getInstance();
                    SimpleDateFormat monthDisplay = new SimpleDateFormat("MMMM");
                    // The name is formatted from day 1 of the picked month, so the day always
                    // exists and the month name matches the pick.
                    cal.set(year, month, 1);
                    String monthName = monthDisplay.format(cal.getTime());

                    // Only the month row's headers change; the year row and the date row keep
                    // their earlier text.
                    txtMonthMonth.setText(""+monthName);
                    txtYearMonth.setText(""+year);

                }
            });
            yearMonthPickerDialog.show();
        }else  if(v==linearCalenderYear){
            Calendar now = Calendar.getInstance();

            now.set(mYear,mMonth,mDay);
            YearPickerDialog yearMonthPickerDialog = new YearPickerDialog(this, now, new YearPickerDialog.OnDateSetListener() {
                @Override
                public void onYearMonthSet(int year, int month) {

                    Calendar now2 =Calendar.getInstance();
                    now2.set(Calendar.YEAR, year);
                    now2.set(Calendar.MONTH, mMonth);
                    now2.set(Calendar.DATE, 30);
                    // The year string takes the month passed to this callback, plus one, with day
                    // 30, in the same shape as the month query.
                    String yearDate = year + "-" + new DecimalFormat("00").format(month + 1) + "-" + 30+ " 12:59:59";
                    Toast.makeText(WeightDetailsActivity.this, "" + yearDate, Toast.LENGTH_SHORT).show();
                    yearValues=db.getWeightByYear(yearDate);
                    dayBarChart.setVisibility(View.GONE);
                    weekBarChart.setVisibility(View.GONE);
                    mothBarChart.setVisibility(View.GONE);
                    yearBarChart.setVisibility(View.VISIBLE);
                    yearData();
                    MPChartHelper.setBarChart(yearBarChart, xAxisYearValues, yAxisYearValues, "", 10f, null, sharePrefrenceClass.getWeightTarget(),0);
                    // Only the year row's header is updated; the month name shown beside it stays
                    // as set in onCreate.
                    txtYearYear.setText("" + year);
                }
            });
            yearMonthPickerDialog.show();
        }
    }
    /**
     * Lowers the weight by one and saves it as the target only while it is above 20: 21 becomes 20
     * and is saved, while 20 is shown again without saving. The charts are not redrawn, although
     * later week and month fills use the new totalWeight.
     */
    private void decre(String weightType) {
        txtGoalWeightType.setText(weightType);
        if(totalWeight>20){
            totalWeight--;
            txtWeight.setText(""+totalWeight);
            sharePrefrenceClass.setWeightTarget(totalWeight);
            txtGoalWeight.setText(""+totalWeight);
        }else{
            txtWeight.setText(""+totalWeight);
            txtGoalWeight.setText(""+totalWeight);
        }
    }
    /**
     * Mirrors decre with a ceiling of 200: 199 becomes 200 and is saved, while 200 stays 200 and
     * nothing is written.
     */
    private void incre(String weightType)
    {
        txtGoalWeightType.setText(weightType);
        if(totalWeight<200){
            totalWeight++;
            txtWeight.setText(""+totalWeight);
            sharePrefrenceClass.setWeightTarget(totalWeight);
            txtGoalWeight.setText(""+totalWeight);
        }else{
            txtWeight.setText(""+totalWeight);
            txtGoalWeight.setText(""+totalWeight);
        }
    }

    /**
     * Adds nothing to the superclass call, so the series and charts are not reloaded when the
     * activity comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super .onResume();
    }

    @Override
    protected void onDestroy() {
        // Closes the source opened in onCreate, before the superclass teardown. The spinner and
        // picker callbacks query db, so they must not run after this point.
        db.close();
        super.onDestroy();
    }

    /**
     * The annotation silences Lint's warning about a fragment that is not a public static class.
     * As an inner class it can be created only with an activity instance, and it writes that
     * activity's date, weekValues and charts directly.
     */
    @SuppressLint("ValidFragment")
    public class DatePickerFragment extends DialogFragment implements  DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // get calendar instance to be able to select what date if null, takes current system date
            Calendar calendar = Calendar.getInstance();

            // get current year
            int year = calendar.get(Calendar.YEAR);

            // get current month
            int month = calendar.get(Calendar.MONTH);

            // get current day
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // Create a new date picker instance with current date
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT,this,year,month,day);
            // Like the calendar-row picker, this dialog opens on the current date and refuses any
            // day after the current time.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            return  datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Performs the same steps as the calendar-row date handler: it pads the date, queries
            // the week series again, shows only the week chart and redraws it.
            if(day<10){
                DecimalFormat formatter = new DecimalFormat("00");
                String dayNew = formatter.format(day);
                date = year + "-" + formatter.format(month + 1) + "-" + dayNew + " 12:59:59";
            }else{
                date = year + "-" + new DecimalFormat("00").format(month + 1) + "-" + day+ " 12:59:59";
            }

            Toast.makeText(WeightDetailsActivity.this, "" + date, Toast.LENGTH_SHORT).show();
            weekValues=db.getWeightByWeek(date);
            dayBarChart.setVisibility(View.GONE);
            weekBarChart.setVisibility(View.VISIBLE);
            mothBarChart.setVisibility(View.GONE);
            yearBarChart.setVisibility(View.GONE);
            weekData();
            MPChartHelper.setBarChart(weekBarChart, xAxixWeekValues, yAxisWeekValues, "", 10f, null, sharePrefrenceClass.getWeightTarget(),0);
        }

    }
    /**
     * Position i indexes periodNames, so the adapter must list the names in the same order. A
     * Spinner usually reports its first selection once laid out, which is how the Days chart is
     * first drawn.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
        // "Days" draws the day chart from the week series built by weekData, the same data that
        // "Week" uses, and shares the date row with "Week".
        if (periodNames[i].equals("Days")) {
            linearCalenderMonth.setVisibility(View.GONE);
            linearCalenderYear.setVisibility(View.GONE);
            linearCalender.setVisibility(View.VISIBLE);
            dayBarChart.setVisibility(View.VISIBLE);
            weekBarChart.setVisibility(View.GONE);
            mothBarChart.setVisibility(View.GONE);
            yearBarChart.setVisibility(View.GONE);
            dayBarChart.notifyDataSetChanged();
            weekData();
            MPChartHelper.setBarChart(dayBarChart, xAxixWeekValues, yAxisWeekValues, "", 10f, null, sharePrefrenceClass.getWeightTarget(),0);
            customAdapter.notifyDataSetChanged();
        } else if (periodNames[i].equals("Week")) {
            linearCalenderMonth.setVisibility(View.GONE);
            linearCalenderYear.setVisibility(View.GONE);
            linearCalender.setVisibility(View.VISIBLE);
            dayBarChart.setVisibility(View.GONE);
            weekBarChart.setVisibility(View.VISIBLE);
            mothBarChart.setVisibility(View.GONE);
            yearBarChart.setVisibility(View.GONE);
            weekBarChart.notifyDataSetChanged();
            weekData();
            MPChartHelper.setBarChart(weekBarChart, xAxixWeekValues, yAxisWeekValues, "", 10f, null, sharePrefrenceClass.getWeightTarget(),0);
            customAdapter.notifyDataSetChanged();
        }
        else if (periodNames[i].equals("Month")) {
            linearCalender.setVisibility(View.GONE);
            linearCalenderMonth.setVisibility(View.VISIBLE);
            linearCalenderYear.setVisibility(View.GONE);
            dayBarChart.setVisibility(View.GONE);
            weekBarChart.setVisibility(View.GONE);
            mothBarChart.setVisibility(View.VISIBLE);
            yearBarChart.setVisibility(View.GONE);
            monthData();
            MPChartHelper.setBarChart(mothBarChart, xAxisMonthValues, yAxisMonthValues, "", 10f, null, sharePrefrenceClass.getWeightTarget(),0);
            customAdapter.notifyDataSetChanged();
        }
        else if (periodNames[i].equals("Year")) {
            linearCalenderYear.setVisibility(View.VISIBLE);
            linearCalenderMonth.setVisibility(View.GONE);
            linearCalender.setVisibility(View.GONE);
            dayBarChart.setVisibility(View.GONE);
            weekBarChart.setVisibility(View.GONE);
            mothBarChart.setVisibility(View.GONE);
            yearBarChart.setVisibility(View.VISIBLE);
            yearData();
            MPChartHelper.setBarChart(yearBarChart, xAxisYearValues, yAxisYearValues, "", 10f, null, sharePrefrenceClass.getWeightTarget(),0);
            customAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Leaves the body empty, so the chart and calendar row from the previous selection stay
     * visible.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
