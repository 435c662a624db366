/*
 * Runs the app's home dashboard. On creation it opens the drink, sleep, weight and step data
 * sources and reads stored preferences and today's logs. It then fills the step ring, distance,
 * water glasses, sleep hours, weight, glucose and blood-pressure fields, and a bar chart of steps
 * per day. onCreate seeds database rows before the screen is refreshed from them: first-run rows,
 * then missing dates, then today's rows and need values. onResume re-reads preferences and today's
 * logs, so values changed on other screens show on return, and the four sources stay open until
 * onDestroy closes them. Clicks on cards, buttons and drawer entries open detail screens, and a
 * loaded interstitial ad is shown after a two-second loading dialog.
 */
package com.health.fitness.stepcounter;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.github.mikephil.charting.charts.BarChart;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.health.fitness.stepcounter.Database.DrinkDataSource;
import com.health.fitness.stepcounter.Database.SleepDataSource;
import com.health.fitness.stepcounter.Database.StepCounterSource;
import com.health.fitness.stepcounter.Database.WeightDataSource;
import com.health.fitness.stepcounter.Model.TimeLog;
import com.health.fitness.stepcounter.StepCount.StepCounterChartActivity;
import com.health.fitness.stepcounter.data.GlobalClass;
import com.health.fitness.stepcounter.data.ReportModel;
import com.health.fitness.stepcounter.util.AddDialog;
import com.health.fitness.stepcounter.util.AlarmHelper;
import com.health.fitness.stepcounter.util.CustomBarChartRender;
import com.health.fitness.stepcounter.util.DateHandler;
import com.health.fitness.stepcounter.util.MPChartHelper;
import com.health.fitness.stepcounter.util.NativeAdCustomPlayer;
import com.health.fitness.stepcounter.util.PrefsHelper;
import com.health.fitness.stepcounter.util.SharePrefrenceClass;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

/**
 * One onClick handles every registered view by comparing the clicked view against the stored
 * fields, so a view is only handled if it is both assigned to a field here and given this listener
 * in onCreate.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {


    private static final String PREFS_NAME = "";
    private TextView txtWeight;
    private BroadcastReceiver updateUIReciver;
    private StepCounterSource stepCounterSource;
    private WeightDataSource weightDataSource;
    private DrinkDataSource drinkDataSource;
    private SleepDataSource sleepDataSource;
    public static final float ALPHA = 0.7f;
    private String gender, feetValue, inchValue, lbsValue, cmValue, kgValue;
    private TextView txtSetting, txtHome, txtRateUs, txtShareUs, txtPrivacy, txtGoalStep, txtWeightType, txtSleepHour, txtGetStep, txtDay, txtGlucose, txtSystolicPressure, txtDiastolicType, txtTotalHour;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private List<String> xAxisDayValues;
    private List<Float> yAxisDayValues;
    private int sleepHour;
    List<TimeLog> dayValues;
    private Button btnToday, btnViewStatisticWeight, btnViewStatisticSleep, btnViewStatisticWater, btnRecordBloodPressure, btnRecordGlucose;
    private BarChart day_chart;
    private SensorManager mSensorManager;
    private Sensor senAccelerometer;
    private ImageView imgDrawer;
    private LinearLayout linearWater, linearWeight, linearSleep, linaerStepCount;
    int goalWeight;
    float[] cachedAccelerometer = {0f, 0f, 0f};
    float cachedAcceleration = 0f;
    private long lastStepCountTime = 0;
    /**
     * onClick opens the step chart screen only while both flags are false; both start false.
     */
    boolean isPlaying = false;
    boolean isPaused = false;
    Context context;
    long total_seconds = System.currentTimeMillis();
    long temp_total = 0;
    TextView txtDrinkGlass, tv_steps, tv_steps_count, iv_play;
    Vibrator vibrator;
    String currentDate;
    long temp_milis;
    ArcProgress progress;
    RelativeLayout relativenativead;
    private int glucoseValue;
    TextView txtTotalGlass;
    /**
     * Step goal read in onCreate from the saved preference key "steps", with the field's current
     * value (0 at that point) passed as the default. It is the step need used when today's step
     * row is created and when onActivityResult rewrites that need.
     */
    int glsteps;
    private int numSteps;
    private String TAG = "MainActivity";
    private String weightValue;
    private final String SLEEP = "sleep";
    /**
     * Type tag stored with each weight time log written by getWeightData.
     */
    private final String WEIGHT = "weight";
    private final String STEP = "weight";
    private String data = "default";
    LinearLayout ll_progress, ll_timer;
    private InterstitialAd interstitialAds;
    SharePrefrenceClass sharePrefrenceClass;
    Timer timer;
    private String weightType;
    int thisDay;
    private int getSleepHour;
    int targetHour;
    ReportModel reportModel;
    ArrayList<ReportModel> last_steps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must be assigned before the preference, vibrator and data-source calls below, which all
        // take this field.
        context = this;
        // Ad loading starts early; if it succeeds, the listener later shows the loading dialog and
        // the ad over this screen.
        AdLoard();
        tv_steps_count = findViewById(R.id.tv_steps_count);
        iv_play = findViewById(R.id.iv_start);
        tv_steps = findViewById(R.id.tv_steps);
        txtTotalHour = findViewById(R.id.txtTotalHour);
        progress = findViewById(R.id.progress_circular);
        txtGetStep = findViewById(R.id.txtGetStep);
        txtGoalStep = findViewById(R.id.txtGoalStep);
        txtDrinkGlass = findViewById(R.id.txtDrinkGlass);
        day_chart = findViewById(R.id.day_chart);

        txtTotalGlass = findViewById(R.id.txtTotalGlass);

        btnViewStatisticWater = findViewById(R.id.btnViewStatisticWater);
        btnViewStatisticWater.setOnClickListener(this);
        relativenativead = findViewById(R.id.relativenativead);
        // The helper gets the container to fill; no reference to it is kept here.
        new NativeAdCustomPlayer(this, relativenativead);

        txtHome = findViewById(R.id.txtHome);
        txtSetting = findViewById(R.id.txtSetting);
        txtRateUs = findViewById(R.id.txtRateUs);
        txtShareUs = findViewById(R.id.txtShareUs);
        txtPrivacy = findViewById(R.id.txtPrivacy);
        btnRecordBloodPressure = findViewById(R.id.btnRecordBloodPressure);
        btnRecordBloodPressure.setOnClickListener(this);
        btnRecordGlucose = findViewById(R.id.btnRecordGlucose);
        btnRecordGlucose.setOnClickListener(this);
        txtGlucose = findViewById(R.id.txtGlucose);
        txtDiastolicType = findViewById(R.id.txtDiastolicType);
        txtSystolicPressure = findViewById(R.id.txtSystolicPressure);
        txtHome.setOnClickListener(this);
        txtSetting.setOnClickListener(this);
        txtRateUs.setOnClickListener(this);
        txtShareUs.setOnClickListener(this);
        txtPrivacy.setOnClickListener(this);
        linearWater = findViewById(R.id.linearWater);
        linearWater.setOnClickListener(this);
        linaerStepCount = findViewById(R.id.linaerStepCount);
        linaerStepCount.setOnClickListener(this);
        linearWeight = findViewById(R.id.linearWeight);
        linearWeight.setOnClickListener(this);
        linearSleep = findViewById(R.id.linearSleep);
        linearSleep.setOnClickListener(this);
        // The current field value, 0 on a fresh activity, is passed as the fallback when nothing
        // is saved under "steps".
        glsteps = GlobalClass.callSavedPreferences2("steps", glsteps, context);

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        drinkDataSource = new DrinkDataSource(this);
        // All four sources are opened here and stay open while the activity lives; onDestroy
        // closes them. Every later query in this class depends on them.
        drinkDataSource.open();
        sleepDataSource = new SleepDataSource(this);
        sleepDataSource.open();
        weightDataSource = new WeightDataSource(this);
        weightDataSource.open();
        stepCounterSource = new StepCounterSource(this);
        stepCounterSource.open();
        // Per-day step logs feeding the bar chart; dayData turns them into axis lists and onResume
        // reloads them.
        dayValues = stepCounterSource.getStepByDay();
        int glsteps = this.glsteps;
        txtGetStep.setText(stepCounterSource.geConsumedStepForToadyDateLog() + " steps");
        // Value is only logged. Worked example: 1312 steps / 1.3123359580052 ≈ 999.7, then × 0.001
        // ≈ 1.0.
        float kmStep = (float) (stepCounterSource.geConsumedStepForToadyDateLog() / 1.3123359580052);
        float km = (float) (kmStep * 0.001);
        Log.i(TAG, "onCreate: kmStep" + km);
        imgDrawer = (ImageView) findViewById(R.id.imgDrawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        txtWeightType = (TextView) findViewById(R.id.txtWeightType);
        txtWeight = (TextView) findViewById(R.id.txtWeight);
        txtDay = (TextView) findViewById(R.id.txtDay);
        btnToday = (Button) findViewById(R.id.btnToday);
        btnToday.setOnClickListener(this);
        txtSleepHour = (TextView) findViewById(R.id.txtSleepHour);
        btnViewStatisticWeight = (Button) findViewById(R.id.btnViewStatisticWeight);
        btnViewStatisticWeight.setOnClickListener(this);
        btnViewStatisticSleep = findViewById(R.id.btnViewStatisticSleep);
        btnViewStatisticSleep.setOnClickListener(this);
        imgDrawer.setOnClickListener(this);
        // Built on the application context so the preferences wrapper does not hold this activity;
        // every profile value below is read through it.
        sharePrefrenceClass = new SharePrefrenceClass(getApplicationContext());
        weightType = sharePrefrenceClass.getWeightType();
        gender = sharePrefrenceClass.getGenderType();
        feetValue = sharePrefrenceClass.getFeet();
        inchValue = sharePrefrenceClass.getInch();
        lbsValue = sharePrefrenceClass.getlBS();
        cmValue = sharePrefrenceClass.getCm();
        kgValue = sharePrefrenceClass.getKg();
        glucoseValue = sharePrefrenceClass.getGlucoseValue();
        txtGlucose.setText("" + glucoseValue);
        txtDiastolicType.setText(sharePrefrenceClass.getDiasystolicValue() + "");
        // The trailing slash joins the systolic and diastolic fields so they read as one pair on
        // screen.
        txtSystolicPressure.setText(sharePrefrenceClass.getSystolicValue() + "/");
        txtGoalStep.setText(PrefsHelper.getStepNeedPrefs(getApplicationContext()) + "");
        Log.i(TAG, "onCreate:currentDate" + currentDate);
        Log.i(TAG, "onCreate:gender " + gender);
        // Year and month are only logged; only the day of month is kept, in thisDay.
        Calendar calendar = Calendar.getInstance();
        int thisYear = calendar.get(Calendar.YEAR);
        Log.i(TAG, "# thisYear : " + thisYear);
        int thisMonth = calendar.get(Calendar.MONTH) + 1;
        calendar.getDisplayName(thisMonth, Calendar.LONG, Locale.getDefault());
        Log.i(TAG, "@ thisMonth : " + thisMonth);
        String month = (String) DateFormat.format("MMMM", new Date());
        Log.i(TAG, "onCreate:month " + month);
        thisDay = calendar.get(Calendar.DAY_OF_MONTH);
        Log.i(TAG, "$ thisDay : " + thisDay);
        sleepHour = sharePrefrenceClass.getSleepHour();
        Log.i(TAG, "gender: " + gender);
        Log.i(TAG, "feetValue: " + feetValue);
        Log.i(TAG, "inchValue: " + inchValue);
        Log.i(TAG, "lbsValue: " + lbsValue);
        Log.i(TAG, "cmValue: " + cmValue);
        Log.i(TAG, "kgValue: " + kgValue);
        Log.i(TAG, "weightType: " + weightType);
        Log.i(TAG, "sleepHour: " + sleepHour);
        weightValue = sharePrefrenceClass.getWeightNeed();
        // Last stored visit date, kept in the field as read here. onResume later overwrites the
        // preference, but not this field, and launchDate compares the field against today.
        currentDate = sharePrefrenceClass.getDatePreference();
        Log.i(TAG, "onCreate: weightValue" + weightValue);
        // weightType must be non-null here or equals throws. Both branches show the same stored
        // weight; only the unit label differs, with any value other than "Lbs" displayed as "Kg".
        if (weightType.equals("Lbs")) {
            txtWeightType.setText(weightType);
            txtWeight.setText(weightDataSource.geConsumedWeightForToadyDateLog() + "");
        } else {
            txtWeightType.setText("Kg");
            txtWeight.setText(weightDataSource.geConsumedWeightForToadyDateLog() + "");

        }
        txtSleepHour.setText(sleepHour + "");
        targetHour = sharePrefrenceClass.getSleepTargetHour();
        // A stored target of 0 is treated as unset and 12 is shown; the default is not written
        // back to preferences.
        if (targetHour == 0) {
            targetHour = 12;
            txtTotalHour.setText(targetHour + "");
        } else {
            txtTotalHour.setText(targetHour + "");
        }
        goalWeight = sharePrefrenceClass.getWeightTarget();
        // Same rule for the weight goal: 0 falls back to 150 in memory only.
        if (goalWeight == 0) {
            goalWeight = 150;

        }

        // Order matters. First-run rows and the initial weight are written first, then missing
        // dates are back-filled, then the receiver is registered. The water count is refreshed
        // before initData creates today's rows and rewrites the need values.
        checkAppFirstTimeRun();
        getTimeFromAndroid();
        missingDate();
        // Must run on every creation, because onDestroy unregisters unconditionally and
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerUIBroadcastReceiver();
        updateView();
        initData();
        AlarmHelper.setDBAlarm(context);
        // The start button has its own listener rather than going through the shared onClick.
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), StepCountStartActivity.class));

            }
        });
        // The rounded-bar renderer (radius 15) is installed on the chart before it is filled with
        // data.
        CustomBarChartRender chartRender = new CustomBarChartRender(day_chart, day_chart.getAnimator(), day_chart.getViewPortHandler());
        chartRender.setRadius(15);
        day_chart.setRenderer(chartRender);
        // Builds xAxisDayValues and yAxisDayValues; it must run before the chart call below, which
        // would otherwise get null lists.
        dayData();
        MPChartHelper.setBarChartStastis(day_chart, xAxisDayValues, yAxisDayValues, "", 7f, null, PrefsHelper.getStepNeedPrefs(getApplicationContext()), 0);
        // Distance shown is steps × 0.05 as an unrounded double, e.g. 2000 steps → 100.0.
        double tv_dis = ((double) stepCounterSource.geConsumedStepForToadyDateLog()) * 0.05;
        tv_steps.setText("" + tv_dis);
        // Integer math truncates. Example: 4500 steps with a goal of 6000 gives 450000 / 6000 =
        // 75. The stored goal must be non-zero, since integer division by zero throws
        // ArithmeticException.
        int stepPercent = (stepCounterSource.geConsumedStepForToadyDateLog() * 100 / PrefsHelper.getStepNeedPrefs(getApplicationContext()));
        // Values over 100 are capped for display, e.g. 7500 of 6000 → 125 → shown as 100%.
        if (stepPercent >= 100) {
            progress.setProgress(100);
            tv_steps_count.setText("" + 100 + "%");
        } else {
            progress.setProgress(stepPercent);
            tv_steps_count.setText(stepPercent + "%");
        }
    }


    /**
     * Builds the interstitial from the unit id in resources and starts loading it. The listener
     * runs LoaderTask only once the ad reports loaded, so the loading dialog never appears for an
     * ad that failed.
     */
    public void AdLoard() {
        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.interstial_ads_id));
        interstitialAds.loadAd(new AdRequest.Builder().build());
        interstitialAds.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitialAds.isLoaded()) {
                    new LoaderTask().execute();

                }
            }

            // A failed load shows neither the dialog nor the ad.
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdOpened() {

            }

        });
    }

    /**
     * The lint suppression covers the implicit reference to MainActivity that this inner task
     * holds while it waits.
     */
    @SuppressLint("StaticFieldLeak")
    class LoaderTask extends AsyncTask<Void, Void, Void> {

        /**
         * Created on the main thread in onPreExecute and dismissed in onPostExecute.
         */
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(MainActivity.this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
            dialog.setMessage("Loading ads...");
            dialog.setTitle(getResources().getString(R.string.app_name));
            // Not cancelable, so the dialog stays up for the full wait.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Fixed two-second pause off the main thread; an interruption is only logged and
                // the task still finishes normally.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // A screen destroyed during the wait has lost the dialog's window, so neither is
            // touched.
            if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            // Dismissed before the ad is shown so the dialog is not left behind the ad.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();

            }
            interstitialAds.show();
        }
    }

    /**
     * Asks each of the four sources to create rows for dates that lack one, passing 0 as the first
     * value and the current need from PrefsHelper. The source decides which dates qualify.
     */
    private void missingDate() {
        int drinkNeed = PrefsHelper.getWaterNeedPrefs(context);
        drinkDataSource.createMissingDateLog(0, drinkNeed);

        int sleepNeed = PrefsHelper.getSleepNeedPrefs(context);
        sleepDataSource.createMissingDateLog(0, sleepNeed);

        int wightNeed = PrefsHelper.getWeightNeedPrefs(context);
        weightDataSource.createMissingDateLog(0, wightNeed);

        int stepNeed = PrefsHelper.getStepNeedPrefs(context);
        stepCounterSource.createMissingDateLog(0, stepNeed);

    }

    /**
     * Back press ends up here: "yes" closes the dialog and finishes the activity, "no" only closes
     * the dialog.
     */
    private void dailogRate() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this, R.style.Theme_MaterialComponents_Light_Dialog);
        alertDialog.setTitle("Exit");
        alertDialog.setMessage("Are you sure you want to Exit?");
        alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();

            }
        });
        alertDialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }


    /**
     * Chooses the sleep screen from the visit date in the field. A null date or one differing from
     * today opens SleepDataActivity and stores today's date. The differing case also toasts the
     * old date. A matching date opens SleepChartDetailActivity. Only the preference is updated,
     * not the field, so later clicks in the same activity instance repeat the first choice.
     */
    private void launchDate() {

        Log.i(TAG, "launchDate: " + currentDate);

        if (currentDate == null) {
            startActivity(new Intent(getApplicationContext(), SleepDataActivity.class));
            sharePrefrenceClass.setDatePreference(SharePrefrenceClass.getCurrentDate());
        } else if (!currentDate.equals(SharePrefrenceClass.getCurrentDate())) {
            startActivity(new Intent(getApplicationContext(), SleepDataActivity.class));
            Toast.makeText(context, "" + currentDate, Toast.LENGTH_SHORT).show();
            sharePrefrenceClass.setDatePreference(SharePrefrenceClass.getCurrentDate());
        } else {
            startActivity(new Intent(getApplicationContext(), SleepChartDetailActivity.class));
        }


    }

    /**
     * Ensures today's row exists in each source, then rewrites today's need values from current
     * preferences so a need changed since the row was created replaces the old one.
     */
    private void initData() {
        int drinkNeed = PrefsHelper.getWaterNeedPrefs(context);
        drinkDataSource.createDateLog(0, drinkNeed, DateHandler.getCurrentDate());

        int sleepNeed = PrefsHelper.getSleepNeedPrefs(context);
        sleepDataSource.createDateLog(0, sleepNeed, DateHandler.getCurrentDate());

        int wightNeed = PrefsHelper.getWeightNeedPrefs(context);
        weightDataSource.createDateLog(0, wightNeed, DateHandler.getCurrentDate());

        // The step row takes numSteps as its first value and glsteps as its need, unlike the other
        // three, which start at 0 with a PrefsHelper need.
        stepCounterSource.createDateLog(numSteps, glsteps, DateHandler.getCurrentDate());

        // Update Need Value
        drinkDataSource.updateWaterNeedForTodayDateLog(PrefsHelper.getWaterNeedPrefs(context));
        sleepDataSource.updateSleepNeedForTodayDateLog(PrefsHelper.getSleepNeedPrefs(context));
        weightDataSource.updateWeightNeedForTodayDateLog(PrefsHelper.getWeightNeedPrefs(context));
        // For steps, today's consumed count is written here rather than the need.
        stepCounterSource.updateConsumedStepForTodayDateLog(numSteps);
    }

    /**
     * Rebuilds both lists from scratch on every call, keeping them index-aligned: entry i is the
     * time label and step total of dayValues[i]. An empty dayValues yields empty lists.
     */
    private void dayData() {

        xAxisDayValues = new ArrayList<>();
        yAxisDayValues = new ArrayList<>();
        for (int i = 0; i < dayValues.size(); i++) {
            xAxisDayValues.add(dayValues.get(i).getTime().toString());
            yAxisDayValues.add(Float.valueOf(dayValues.get(i).getTotalStep()));
        }

    }

    /**
     * Runs only while the first-run flag is set. It creates today's rows and records the profile
     * weight as the first weight entry. The flag is cleared last, so a failure before that point
     * repeats the seeding on the next launch.
     */
    private void checkAppFirstTimeRun() {
        if (PrefsHelper.getFirstTimeRunPrefs(context)) {

            int drinkNeed = PrefsHelper.getWaterNeedPrefs(context);
            drinkDataSource.createDateLog(0, drinkNeed, DateHandler.getCurrentDate());

            int sleepNeed = PrefsHelper.getSleepNeedPrefs(context);
            sleepDataSource.createDateLog(0, sleepNeed, DateHandler.getCurrentDate());

            int wightNeed = PrefsHelper.getWeightNeedPrefs(context);
            weightDataSource.createDateLog(0, wightNeed, DateHandler.getCurrentDate());

            stepCounterSource.createDateLog(0, glsteps, DateHandler.getCurrentDate());

            if (weightType.equals("Lbs")) {
                // weightValue must be a whole-number string; null or text like "72.5" makes
                // Integer.parseInt throw NumberFormatException. Both branches parse it the same
                // way.
                getWeightData(Integer.parseInt(weightValue));
            } else {
                getWeightData((Integer.parseInt(weightValue)));
            }
            PrefsHelper.setFirstTimeRunPrefs(context, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 triggers a refresh; resultCode and data are ignored. It re-applies
        // need values, updates the water count and re-schedules or stops notification alarms.
        if (requestCode == 0) {
            drinkDataSource.updateWaterNeedForTodayDateLog(PrefsHelper.getWaterNeedPrefs(context));
            sleepDataSource.updateSleepNeedForTodayDateLog(PrefsHelper.getSleepNeedPrefs(context));
            weightDataSource.updateWeightNeedForTodayDateLog(PrefsHelper.getWeightNeedPrefs(context));
            stepCounterSource.updateStepNeedForTodayDateLog(glsteps);
            updateView();
            loadNotificationsPrefs();
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed first so no broadcast can call updateView after the sources
        // below are closed.
        unregisterReceiver(updateUIReciver);
        drinkDataSource.close();
        sleepDataSource.close();
        weightDataSource.close();
        stepCounterSource.close();
        super.onDestroy();
    }

    /**
     * AddDialog gets the already open drink source, so it can only be shown between onCreate and
     * onDestroy.
     */
    private void showAddDialog() {
        AddDialog dialog = new AddDialog(this, drinkDataSource);
        dialog.show();
    }

    private void updateView() {
        // Get Consumed Percentage
        drinkDataSource.getConsumedPercentage();
        int needWater = PrefsHelper.getWaterNeedPrefs(getApplicationContext());
        Log.i(TAG, "updateView:Need " + needWater);
        Log.i(TAG, "updateView:consumed " + String.valueOf(drinkDataSource.geConsumedWaterForToadyDateLog()));
        Log.i(TAG, "updateView:totalWeight " + weightDataSource.geConsumedWeightForToadyDateLog());
        Log.i(TAG, "updateView:lastWeight " + weightDataSource.geConsumedWeightForLastDateLog());
        Log.i(TAG, "updateView:totalStep " + stepCounterSource.geConsumedStepForToadyDateLog());
        Log.i(TAG, "updateView:needStep " + glsteps);
        // Glass count is consumed water divided by 250 with integer truncation, e.g. 1100 → 4.
        int drunkGlass = drinkDataSource.geConsumedWaterForToadyDateLog() / 250;
        Log.i(TAG, "updateView: drunkGlass" + drunkGlass);
        txtDrinkGlass.setText("" + drunkGlass);


    }

    /**
     * Any broadcast with action "com.update.view.action" refreshes the water count on the main
     * thread. The receiver lives from onCreate to onDestroy, so refreshes also arrive while the
     * screen is stopped.
     */
    private void registerUIBroadcastReceiver() {
        IntentFilter iff = new IntentFilter();
        iff.addAction("com.update.view.action");

        updateUIReciver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateView();

            }
        };
        registerReceiver(updateUIReciver, iff);
    }

    /**
     * With notifications enabled, both the notification alarm and its cancel alarm are scheduled;
     * otherwise notification alarms are stopped.
     */
    private void loadNotificationsPrefs() {
        if (PrefsHelper.getNotificationsPrefs(context)) {
            AlarmHelper.setNotificationsAlarm(context);
            AlarmHelper.setCancelNotificationAlarm(context);
        } else {
            AlarmHelper.stopNotificationsAlarm(context);
        }
    }

    /**
     * Writes a timestamped weight entry tagged WEIGHT for today, then sets today's consumed weight
     * to the same value so the dashboard reading matches the latest entry.
     */
    private void getWeightData(int weightValue) {
        Log.i(TAG, "getWeightData:Date" + DateHandler.getCurrentDate());
        weightDataSource.createTimeLog(weightValue, WEIGHT, DateHandler.getCurrentDate(), DateHandler.getCurrentTime());
        weightDataSource.updateConsumedWeightForTodayDateLog(weightValue);
        Log.i(TAG, "getWeightData: " + weightValue);

    }

    private void getTimeFromAndroid() {
        Date currentTime = new Date();
        Calendar calender = Calendar.getInstance();
        calender.setTime(currentTime);

        // Hours fall into buckets 6–11 morning, 12–16 afternoon, 17–20 evening and 21–23 night,
        // e.g. 14 → afternoon. Hours 0–5 match no branch, so txtDay keeps its layout text.
        int timing = calender.get(Calendar.HOUR_OF_DAY);

        if (timing >= 6 && timing < 12) {
            txtDay.setText("Good Morning...!!");

        } else if (timing >= 12 && timing < 17) {
            txtDay.setText("Good Afternoon...!!");

        } else if (timing >= 17 && timing < 21) {
            txtDay.setText("Good Evening...!!");

        } else if (timing >= 21 && timing < 24) {

            txtDay.setText("Good Night...!!");

        }
    }

    @Override
    public void onClick(View v) {
        if (v == imgDrawer) {
            drawerLayout.openDrawer(Gravity.LEFT);

        } else if (v == linearWeight) {
            // The weight card and the weight statistics button do the same thing: refresh
            // goalWeight from preferences and open the weight details screen.
            goalWeight = sharePrefrenceClass.getWeightTarget();
            startActivity(new Intent(getApplicationContext(), WeightDetailsActivity.class));

        } else if (v == btnViewStatisticWeight) {
            goalWeight = sharePrefrenceClass.getWeightTarget();

            startActivity(new Intent(getApplicationContext(), WeightDetailsActivity.class));


        } else if (v == btnViewStatisticSleep) {

            Log.i(TAG, "onClick: sleepHour" + sleepHour);
            // The statistics button routes through launchDate, while the sleep card below always
            // opens SleepDetailsActivity.
            launchDate();
        } else if (v == linearSleep) {
            Log.i(TAG, "onClick: sleepHour" + sleepHour);
            startActivity(new Intent(getApplicationContext(), SleepDetailsActivity.class));
        } else if (v == btnToday) {

            if (!isPaused && !isPlaying) {
                startActivity(new Intent(context, StepCounterChartActivity.class));

            }
        } else if (v == linaerStepCount) {
            if (!isPaused && !isPlaying) {
                startActivity(new Intent(context, StepCounterChartActivity.class));

            }
        } else if (v == btnViewStatisticWater) {
            startActivity(new Intent(getApplicationContext(), WaterDrinkReminderActivity.class));

        } else if (v == linearWater) {
            startActivity(new Intent(getApplicationContext(), WaterDrinkReminderActivity.class));
        } else if (v == txtShareUs) {

            final String appPackageName = getPackageName();

            try {
                // Tries the store app's market scheme first; if no app handles it, the same
                // details page opens over https. Share and rate behave the same.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
            drawerLayout.closeDrawer(GravityCompat.START);

        } else if (v == txtRateUs) {
            final String appPackageName = getPackageName();

            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
            drawerLayout.closeDrawer(GravityCompat.START);

        } else if (v == txtSetting) {
            startActivity(new Intent(getApplicationContext(), SettingActivity.class));
            drawerLayout.closeDrawer(GravityCompat.START);

        } else if (v == txtHome) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (v == txtPrivacy) {

            // Opens the privacy page in whatever app handles web links, then closes the drawer.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.privacypolicycenter.com/view.php?v=RUxSYVJ0NjNhdWVFaUozS3h2RjZQZz09&n=Health")));
            drawerLayout.closeDrawer(GravityCompat.START);

        } else if (v == btnRecordGlucose) {
            startActivity(new Intent(getApplicationContext(), GlucoseActivity.class));

        } else if (v == btnRecordBloodPressure) {
            startActivity(new Intent(getApplicationContext(), BloodPressureActivity.class));

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads preferences that other screens may have changed, so returning here shows
        // current sleep, weight type and glucose values.
        targetHour = sharePrefrenceClass.getSleepTargetHour();
        sleepHour = sharePrefrenceClass.getSleepHour();
        weightType = sharePrefrenceClass.getWeightType();
        txtTotalHour.setText(targetHour + "");
        txtSleepHour.setText(sleepHour + "");
        txtWeight.setText(weightDataSource.geConsumedWeightForToadyDateLog() + "");
        // Total glasses are the water need divided by 250, truncated, e.g. 2000 → 8.
        int totalGlass = (PrefsHelper.getWaterNeedPrefs(getApplicationContext()) / 250);
        txtTotalGlass.setText("" + totalGlass);
        txtWeightType.setText(weightType);
        glucoseValue = sharePrefrenceClass.getGlucoseValue();
        txtGlucose.setText("" + glucoseValue);
        // Stamps today's date on every resume, so launchDate's "different date" case only appears
        // when the activity is created on a later day than the last resume.
        sharePrefrenceClass.setDatePreference(SharePrefrenceClass.getCurrentDate());
        // Keeps the screen on whenever this window is visible; the flag is not cleared anywhere in
        // this class.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        /*Step Percenatage*/
        int stepPercent = (stepCounterSource.geConsumedStepForToadyDateLog() * 100 / PrefsHelper.getStepNeedPrefs(getApplicationContext()));
        if (stepPercent >= 100) {
            progress.setProgress(100);
            tv_steps_count.setText("" + 100 + "%");
        } else {
            progress.setProgress(stepPercent);
            tv_steps_count.setText(stepPercent + "%");

        }

        int drunkGlass = drinkDataSource.geConsumedWaterForToadyDateLog() / 250;
        Log.i(TAG, "updateView: drunkGlass" + drunkGlass);
        txtDrinkGlass.setText("" + drunkGlass);
        double dis = ((double) stepCounterSource.geConsumedStepForToadyDateLog()) * 0.05;
        tv_steps.setText("" + dis);
        txtGoalStep.setText("" + PrefsHelper.getStepNeedPrefs(getApplicationContext()));
        txtGetStep.setText(stepCounterSource.geConsumedStepForToadyDateLog() + " steps");
        // Reloads per-day steps and rebuilds the chart so steps logged elsewhere show on return.
        dayValues = stepCounterSource.getStepByDay();
        dayData();
        MPChartHelper.setBarChartStastis(day_chart, xAxisDayValues, yAxisDayValues, "", 7f, null, PrefsHelper.getStepNeedPrefs(getApplicationContext()), 0);
        txtDiastolicType.setText(sharePrefrenceClass.getDiasystolicValue() + "");
        txtSystolicPressure.setText(sharePrefrenceClass.getSystolicValue() + "/");


    }


    @Override
    public void onBackPressed() {
        dailogRate();

    }
}
