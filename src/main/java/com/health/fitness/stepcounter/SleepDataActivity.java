/*
 * Runs a screen where the user sets a sleep span by dragging the two thumbs of a circular range
 * slider. Each thumb angle becomes a 12-hour clock time through getMinute. The start time is
 * paired with yesterday's date or the day before a picked date, and the end time with today's or
 * the picked date. diffrenceHour turns the pair into an "X hrs Y mins" total. Every slider move
 * writes the times and hours to SharePrefrenceClass, and Save reads those preferences back to
 * write a record through SleepDataSource and open SleepChartDetailActivity. The stored record type
 * decides whether Save logs today's sleep or back-fills the picked date.
 */
package com.health.fitness.stepcounter;

import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bozapro.circularsliderrange.CircularSliderRange;
import com.bozapro.circularsliderrange.ThumbEvent;
import com.health.fitness.stepcounter.Database.SleepDataSource;
import com.health.fitness.stepcounter.util.DateHandler;
import com.health.fitness.stepcounter.util.SharePrefrenceClass;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SleepDataActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "SleepDataActivity";
    public String startDate;
    /**
     * Only an initial value; onCreate replaces it with getMinute(105), which is "07:00 AM".
     */
    public String endDate = "7:00 AM";
    /**
     * Hold the last successfully parsed start and end instants from diffrenceHour; a failed parse
     * leaves the previous value in place.
     */
    Date date1, date2;
    /**
     * Whole-hour part of the latest span, after the modulo 24 in diffrenceHour.
     */
    int differenthour;
    /**
     * Slider thumb angles in degrees. Each degree is 4 minutes of the day, so the 240-degree limit
     * used by the listeners equals 16 hours.
     */
    double endAngle, startAngle;
    /**
     * selectionStart and selectionDate are the "y-M-d" dates that the start and end times are
     * attached to in record mode. They are set first in onCreate and again when a date is picked.
     */
    String currentDate, selectionDate, selectionStart;
    /**
     * Full "date time AM/PM" strings in the form that diffrenceHour parses: startdate is the sleep
     * start and enddate the wake time.
     */
    String startdate, enddate;
    /**
     * The plain fields describe today and the "1" fields describe yesterday. Months are 1-based
     * here because 1 is added to Calendar.MONTH.
     */
    int thisYear, thisMonth, thisDay, thisDay1, thisYear1, thisMonth1, hours = 0;
    /**
     * Last text produced by diffrenceHour, also saved as the total sleep preference.
     */
    String totalHour;
    Calendar startCal, endCal;
    private TextView txtCurrentDate, txtSave, txtCancle, txtStartDate, txtStartTime, txtEndDate, txtEndTime, txtTotalSleepHour;
    private RatingBar ratingBar;
    private SleepDataSource sleepDataSource;
    private ImageView imgBackSleep;
    private final String SLEEP = "sleep";
    /**
     * Record type. "default" means Save logs today's sleep; any other value means Save back-fills
     * the picked date. onResume and Save reload it from preferences.
     */
    String data = "default";
    /**
     * Today's date, passed as the initial date of the date picker.
     */
    int mYear;
    int mMonth;
    int mDay;
    SharePrefrenceClass sharePrefrenceClass;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_data);

        sharePrefrenceClass = new SharePrefrenceClass(getApplicationContext());
        final CircularSliderRange mCircle = (CircularSliderRange) findViewById(R.id.circular);
        currentDate = sharePrefrenceClass.getDatePreference();

        txtCurrentDate = (TextView) findViewById(R.id.txtCurrentDate);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        txtCurrentDate.setOnClickListener(this);

        txtSave = (TextView) findViewById(R.id.txtSave);
        txtSave.setOnClickListener(this);

        imgBackSleep = (ImageView) findViewById(R.id.imgBackSleep);
        imgBackSleep.setOnClickListener(this);

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH); // current day


        txtCancle = (TextView) findViewById(R.id.txtCancle);
        txtCancle.setOnClickListener(this);
        txtTotalSleepHour = (TextView) findViewById(R.id.txtTotalSleepHour);
        txtTotalSleepHour.setOnClickListener(this);
        txtStartDate = (TextView) findViewById(R.id.txtStartDate);
        txtStartDate.setOnClickListener(this);
        txtStartTime = (TextView) findViewById(R.id.txtStartTime);
        txtStartTime.setOnClickListener(this);
        txtEndDate = (TextView) findViewById(R.id.txtEndDate);
        txtEndDate.setOnClickListener(this);
        txtEndTime = (TextView) findViewById(R.id.txtEndTime);
        txtEndTime.setOnClickListener(this);

        // Initial thumbs at 345 and 105 degrees, which getMinute turns into 11:00 PM and 07:00 AM.
        // The whole view is then rotated -90 degrees; the angle values themselves are unchanged.
        mCircle.setStartAngle(345);
        mCircle.setEndAngle(105);
        mCircle.setRotation(-90);

        // Opened here and closed in onDestroy, so every database call in this screen runs while it
        // is open.
        sleepDataSource = new SleepDataSource(this);
        sleepDataSource.open();

        // These fields must match the thumbs set above, because getMaxSleepHours and the listeners
        // read them before any thumb has moved.
        startAngle = 345;
        endAngle = 105;

        startDate = getMinute(startAngle);
        endDate = getMinute(endAngle);


        startCal = Calendar.getInstance();
        startCal.add(Calendar.DATE, -1);
        startCal.set(Calendar.SECOND, 0);
        startCal.set(Calendar.HOUR, 11);
        startCal.set(Calendar.AM_PM, Calendar.PM);

        endCal = Calendar.getInstance();
        endCal.set(Calendar.SECOND, 0);
        endCal.set(Calendar.HOUR, 7);
        endCal.set(Calendar.AM_PM, Calendar.AM);


        final Calendar c1 = Calendar.getInstance();
        //got current date
        thisYear = c1.get(Calendar.YEAR);
        thisMonth = c1.get(Calendar.MONTH) + 1;
        c1.getDisplayName(thisMonth, Calendar.LONG, Locale.getDefault());
        String monthname = (String) DateFormat.format("MMM", new Date());

        thisDay = c1.get(Calendar.DAY_OF_MONTH);

        Calendar calendar = Calendar.getInstance();

        //got date one day before
        calendar.add(Calendar.DATE, -1);
        thisYear1 = calendar.get(Calendar.YEAR);
        thisMonth1 = calendar.get(Calendar.MONTH) + 1;

        thisDay1 = calendar.get(Calendar.DATE);
        final String monthname1 = (String) DateFormat.format("MMM", calendar);

        // Start is dated yesterday and end today, so an overnight span such as 11:00 PM to 07:00
        // AM parses as a positive difference of 8 hours.
        startdate = thisYear1 + "-" + thisMonth1 + "-" + thisDay1 + " " + startDate;

        enddate = thisYear + "-" + thisMonth + "-" + thisDay + " " + endDate;

        // The chosen times are both shown and stored, so Save can read them from preferences even
        // if no thumb is ever moved.
        txtStartDate.setText(monthname1 + " " + thisDay1);
        txtStartTime.setText(startDate);
        sharePrefrenceClass.setSleepStartTime(startDate);

        txtEndDate.setText(monthname + " " + thisDay);
        txtEndTime.setText(endDate);
        sharePrefrenceClass.setSleepEndTime(endDate);

        if (data.equals("default")) {

        } else {

        }

        ratingBar = (RatingBar) findViewById(R.id.ratingBar);

        // Until a date is picked, record mode counts from the day before today, as the picker would.
        selectionStart = thisYear1 + "-" + thisMonth1 + "-" + thisDay1;
        selectionDate = thisYear + "-" + thisMonth + "-" + thisDay;
        // Shows today's date through the same "12:59:59" suffixed form that the date picker
        // stores.
        txtCurrentDate.setText(DateHandler.monthNameFormat(selectionDate + " " + "12" + ":" + "59" + ":" + "59"));
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {

                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });



        // Each callback records the new angle and recomputes the time strings and the span. It
        // then refreshes the labels and writes the start, end and hour values to preferences,
        // which is all that Save later uses.
        mCircle.setOnSliderRangeMovedListener(new CircularSliderRange.OnSliderRangeMovedListener() {
            @Override
            public void onStartSliderMoved(double startAngel) {
                // Default mode dates the start with yesterday; record mode uses selectionStart,
                // the day before the picked date.
                if (data.equals("default")) {
                    startAngle = startAngel;
                    // An arc over 240 degrees (16 hours) moves the start thumb back to 240 degrees
                    // before the end thumb. The time is still computed from the dragged angle held
                    // in startAngle.
                    if (getMaxSleepHours() > 240) {
                        mCircle.setStartAngle(endAngle - 240);
                        startDate = getMinute(startAngle);
                        startdate = thisYear1 + "-" + thisMonth1 + "-" + thisDay1 + " " + startDate;

                        differenthour = diffrenceHour(startdate, enddate);

                        txtStartTime.setText(startDate);
                        sharePrefrenceClass.setSleepStartTime(startDate);

                        txtEndDate.setText(monthname + " " + thisDay);
                        txtEndTime.setText(endDate);
                        sharePrefrenceClass.setSleepEndTime(endDate);

                        sharePrefrenceClass.setSleepHour(differenthour);
                        txtStartDate.setText(monthname1 + " " + thisDay1);
                    } else {
                        startDate = getMinute(startAngle);
                        startdate = thisYear1 + "-" + thisMonth1 + "-" + thisDay1 + " " + startDate;

                        differenthour = diffrenceHour(startdate, enddate);

                        txtStartTime.setText(startDate);
                        sharePrefrenceClass.setSleepStartTime(startDate);

                        txtEndDate.setText(monthname + " " + thisDay);
                        txtEndTime.setText(endDate);
                        sharePrefrenceClass.setSleepEndTime(endDate);

                        sharePrefrenceClass.setSleepHour(differenthour);
                        txtStartDate.setText(monthname1 + " " + thisDay1);
                    }
                } else {
                    // Record mode: identical steps, but the start is dated from selectionStart so
                    // the span ends on the picked date.
                    startAngle = startAngel;
                    if (getMaxSleepHours() > 240) {
                        mCircle.setStartAngle(endAngle - 240);
                        startDate = getMinute(startAngle);
                        startdate = selectionStart + " " + startDate;

                        differenthour = diffrenceHour(startdate, enddate);

                        txtStartTime.setText(startDate);
                        sharePrefrenceClass.setSleepStartTime(startDate);

                        txtEndDate.setText(monthname + " " + thisDay);
                        txtEndTime.setText(endDate);
                        sharePrefrenceClass.setSleepEndTime(endDate);

                        sharePrefrenceClass.setSleepHour(differenthour);
                        txtStartDate.setText(monthname1 + " " + thisDay1);
                    } else {
                        startDate = getMinute(startAngle);
                        startdate = selectionStart + " " + startDate;

                        differenthour = diffrenceHour(startdate, enddate);

                        txtStartTime.setText(startDate);
                        sharePrefrenceClass.setSleepStartTime(startDate);

                        txtEndDate.setText(monthname + " " + thisDay);
                        txtEndTime.setText(endDate);
                        sharePrefrenceClass.setSleepEndTime(endDate);

                        sharePrefrenceClass.setSleepHour(differenthour);
                        txtStartDate.setText(monthname1 + " " + thisDay1);
                    }
                }
            }

            @Override
            public void onEndSliderMoved(double endAngel) {
                // Mirrors the start handler for the wake time. In default mode enddate is always
                // dated today.
                if (data.equals("default")) {
                    endAngle = endAngel;
                    if (getMaxSleepHours() > 240) {
                        // Over 240 degrees, the end thumb is moved to 240 degrees after the start
                        // thumb.
                        mCircle.setEndAngle(startAngle + 240);
                        endDate = getMinute(endAngle);

                        txtStartDate.setText(monthname1 + " " + thisDay1);
                        enddate = thisYear + "-" + thisMonth + "-" + thisDay + " " + endDate;

                        differenthour = diffrenceHour(startdate, enddate);

                        txtStartTime.setText(startDate);
                        sharePrefrenceClass.setSleepStartTime(startDate);

                        sharePrefrenceClass.setSleepHour(differenthour);
                        txtEndTime.setText(endDate);
                        sharePrefrenceClass.setSleepEndTime(endDate);
                    } else {
                        endDate = getMinute(endAngle);
                        txtStartDate.setText(monthname1 + " " + thisDay1);
                        enddate = thisYear + "-" + thisMonth + "-" + thisDay + " " + endDate;

                        differenthour = diffrenceHour(startdate, enddate);

                        txtStartTime.setText(startDate);
                        sharePrefrenceClass.setSleepHour(differenthour);
                        sharePrefrenceClass.setSleepStartTime(startDate);

                        txtEndTime.setText(endDate);
                        sharePrefrenceClass.setSleepEndTime(endDate);
                    }
                } else {
                    // Record mode dates the end with selectionDate. This branch stores only the
                    // hour count, not the start and end time preferences.
                    endAngle = endAngel;
                    if (getMaxSleepHours() > 240) {
                        mCircle.setEndAngle(startAngle + 240);
                        endDate = getMinute(endAngle);

                        txtStartDate.setText(monthname1 + " " + thisDay1);
                        enddate = selectionDate + " " + endDate;

                        differenthour = diffrenceHour(startdate, enddate);

                        txtStartTime.setText(startDate);
                        sharePrefrenceClass.setSleepHour(differenthour);
                        txtEndTime.setText(endDate);
                    } else {
                        endDate = getMinute(endAngle);
                        txtStartDate.setText(monthname1 + " " + thisDay1);
                        enddate = selectionDate + " " + endDate;

                        differenthour = diffrenceHour(startdate, enddate);

                        txtStartTime.setText(startDate);
                        sharePrefrenceClass.setSleepHour(differenthour);
                        txtEndTime.setText(endDate);
                    }
                }
            }

            @Override
            public void onStartSliderEvent(ThumbEvent event) {

            }

            @Override
            public void onEndSliderEvent(ThumbEvent event) {

            }
        });
    }

    /**
     * Parses both strings and returns the whole hours between them. It also sets totalHour, shows
     * it and saves it as the total sleep text.
     */
    public int diffrenceHour(String date, String end) {
        // "hh" is the 1-12 hour field, so the "a" marker decides AM or PM. getMinute always writes
        // " AM" or " PM", so the marker is matched against the English strings.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH);
        try {

            date1 = simpleDateFormat.parse(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {

            date2 = simpleDateFormat.parse(end);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Example: yesterday 11:00 PM to today 07:30 AM is 30,600,000 ms. That gives 510 minutes,
        // which % 60 reduces to 30 mins, and 8 hours, which % 24 leaves as 8.
        long difference = date2.getTime() - date1.getTime();
        long differenceDatesm = difference / (60 * 1000) % 60;
        long differenceDateh = difference / (60 * 60 * 1000) % 24;

        // Above 16 hours the text is fixed at "16 hrs 0 mins", but the returned value is still the
        // uncapped hour part.
        if (differenceDateh > 16) {
            totalHour = "16" + " hrs " + "0" + " mins";
            txtTotalSleepHour.setText(totalHour);
            sharePrefrenceClass.setSleepTotalHour(totalHour);
        } else {
            totalHour = differenceDateh + " hrs " + differenceDatesm + " mins";
            txtTotalSleepHour.setText(totalHour);
            sharePrefrenceClass.setSleepTotalHour(totalHour);
        }
        return (int) differenceDateh;

    }


    /**
     * Maps an angle to a time of day at 4 minutes per degree (1440 / 360) and drops any fractional
     * minute. Example: 100.3 degrees is 401.2 minutes, truncated to 401, which is hour 6 and
     * minute 41, so "06:41 AM".
     */
    public String getMinute(double angle) {
        double minute = angle * 1440 / 360;
        int int_part = (int) minute;
        int remain = int_part % 60;
        int h = int_part / 60;
        StringBuilder sb = new StringBuilder();
        // Hours 12 to 23 are shown as h - 12 with " PM": 345 degrees gives 1380 minutes, which is
        // hour 23, so "11:00 PM". Noon therefore shows as "00:xx PM".
        if (h >= 12) {
            int d = h - 12;
            if (d < 10)
                sb.append(String.format("%02d", d));
            else
                sb.append(d);
            sb.append(":");
            if (remain < 10)
                sb.append(String.format("%02d", remain));
            else sb.append(remain);
            sb.append(" PM");
        } else {
            // Hours 0 to 11 are zero-padded with " AM", so 105 degrees gives 420 minutes and
            // "07:00 AM".
            if (h < 10)
                sb.append(String.format("%02d", h));
            else
                sb.append(h);
            sb.append(":");
            if (remain < 10)
                sb.append(String.format("%02d", remain));
            else sb.append(remain);
            sb.append(" AM");
        }
        return sb.toString();
    }

    /**
     * Writes a sleep time log entry of the given hours with the fixed "sleep" type, the given
     * start text and the current time. It then updates today's date log with the same hour count
     * and logs the update result.
     */
    private void addSleep(int consumed, String startTime) {
        sleepDataSource.getConsumedPercentage();
        sleepDataSource.createTimeLog(consumed, SLEEP, startTime, DateHandler.getCurrentTime());
        Log.i(TAG, "addSleep:hours " + consumed);
        Log.i(TAG, "addSleep:updated " + sleepDataSource.updateConsumedSleepForTodayDateLog(consumed));
    }

    @Override
    public void onClick(View v) {
        if (v == txtSave) {


            // Read fresh here because another screen may have changed the record type since
            // onResume.
            data = sharePrefrenceClass.getRecordType();

            if (data.equals("default")) {
                launchDate();
            } else {
                Log.i(TAG, "onClick: " + SharePrefrenceClass.getCurrentDate());
                // Back-fill runs only when the picked date differs from today and has no stored
                // record. In both other cases the user sees a toast and nothing is written.
                if (!sharePrefrenceClass.getSelectionDate().equals(SharePrefrenceClass.getCurrentDate())) {

                    if (!sleepDataSource.isCurrentDateExist(sharePrefrenceClass.getSelectionDate())) {
                        // Stores the hour count from the last slider move together with the
                        // constant 16, under the picked date.
                        sleepDataSource.createInsertDateLog(sharePrefrenceClass.getSleepHour(), 16, sharePrefrenceClass.getSelectionDate());
                        startActivity(new Intent(getApplicationContext(), SleepChartDetailActivity.class));
                        Toast.makeText(this, "record type...", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(this, "already exist data ...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "already exist data...", Toast.LENGTH_SHORT).show();
                }

                // Record mode lasts for one Save: the type goes back to "default" whether or not a
                // record was written.
                data = "default";
                sharePrefrenceClass.setRecordType(data);
            }

        } else if (v == txtCancle) {
            finish();
        } else if (v == txtCurrentDate) {


            DatePickerDialog datePickerDialog = new DatePickerDialog(this,

                    android.R.style.Theme_DeviceDefault_Light_Dialog,

                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // Days below 10 are zero-padded in both dates; larger days need no
                            // padding. Example: picking March 5 gives selectionDate "Y-03-05" and
                            // selectionStart "Y-3-04", and the month field still parses because
                            // the format reads it as a number.
                            if (dayOfMonth < 10) {
                                NumberFormat f = new DecimalFormat("00");
                                String day = String.valueOf(f.format(dayOfMonth));
                                String days = String.valueOf(f.format(dayOfMonth - 1));
                                selectionDate = year + "-" + f.format(monthOfYear + 1) + "-" + day;
                                selectionStart = year + "-" + (monthOfYear + 1) + "-" + days;
                                String selectionDateTime = selectionDate + " " + "12" + ":" + "59" + ":" + "59";
                                sharePrefrenceClass.setSelectionDate(selectionDateTime);
                                txtCurrentDate.setText(DateHandler.monthNameFormat(selectionDateTime));
                            } else {
                                selectionStart = year + "-" + (monthOfYear + 1) + "-" + (dayOfMonth - 1);
                                selectionDate = year + "-" + new DecimalFormat("00").format(monthOfYear + 1) + "-" + dayOfMonth;
                                String selectionDateTime = selectionDate + " " + "12" + ":" + "59" + ":" + "59";
                                sharePrefrenceClass.setSelectionDate(selectionDateTime);
                                txtCurrentDate.setText(DateHandler.monthNameFormat(selectionDateTime));
                            }
                            // Re-dates the current times to the new day, so the next thumb move
                            // measures the span ending on the picked date.
                            startdate = selectionStart + " " + startDate;
                            enddate = selectionDate + " " + endDate;
                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
            DatePicker datePicker = datePickerDialog.getDatePicker();
            // Limits the picker to today and earlier, so no future date can be picked.
            datePicker.setMaxDate(System.currentTimeMillis());
        } else if (v == imgBackSleep) {
            finish();
        }

    }

    /**
     * Returns the arc from the start thumb to the end thumb in degrees, not in hours, wrapping
     * past 0. Example: start 345 and end 105 give -240, then 360 - 240 = 120 degrees, which is 8
     * hours at 4 minutes per degree.
     */
    public int getMaxSleepHours() {
        double diff = endAngle - startAngle;
        if (diff < 0) {
            diff = 360 - Math.abs(diff);
        }
        return (int) diff;
    }

    /**
     * Default-mode save. It logs the stored hour count against today's date and resets the
     * selection date to today. It then opens the chart screen and closes this one.
     */
    private void launchDate() {
        sharePrefrenceClass.setRecordType(data);
        Log.i(TAG, "onClick: " + sharePrefrenceClass.getSleepHour());
        addSleep(sharePrefrenceClass.getSleepHour(), DateHandler.getCurrentDate());
        Log.i(TAG, "launchDate:total " + sleepDataSource.geConsumedSleepForToadyDateLog());
        sharePrefrenceClass.setSelectionDate(DateHandler.getCurrentDate());
        startActivity(new Intent(getApplicationContext(), SleepChartDetailActivity.class));
        finish();
    }


    @Override
    protected void onDestroy() {
        sleepDataSource.close();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Loaded before any user interaction, so the slider listeners choose the branch for the
        // stored record type.
        data = sharePrefrenceClass.getRecordType();
        super.onResume();
    }
}
