/*
 * Runs a live step-counting session from the accelerometer and shows today's stored totals beside
 * it. onCreate loads today's steps and the per-day log from StepCounterSource to fill the calorie,
 * distance, goal-progress and bar-chart views. It then starts a one-second Timer that, after three
 * seconds, calls startTimer, which zeroes numSteps and sets isPlaying. From then on
 * onSensorChanged smooths each reading, counts a step when the smoothed magnitude crosses a
 * threshold, and refreshes the labels from the session count. Tapping the stop area saves the
 * session count to the log and to today's total, then closes the screen, and onDestroy closes the
 * data source.
 */
package com.health.fitness.stepcounter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.github.mikephil.charting.charts.BarChart;
import com.health.fitness.stepcounter.Database.StepCounterSource;
import com.health.fitness.stepcounter.Model.TimeLog;
import com.health.fitness.stepcounter.data.GlobalClass;
import com.health.fitness.stepcounter.util.CustomBarChartRender;
import com.health.fitness.stepcounter.util.DateHandler;
import com.health.fitness.stepcounter.util.MPChartHelper;
import com.health.fitness.stepcounter.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StepCountStartActivity extends AppCompatActivity  implements SensorEventListener {

    /**
     * Weight given to the newest magnitude in the smoothing step; the previous smoothed value
     * keeps 1 - ALPHA, which is 0.3.
     */
    public static final float ALPHA = 0.7f;
    private final String STEP = "step";
    /**
     * Copy of the latest raw x, y and z readings, overwritten on each accelerometer event.
     */
    float[] cachedAccelerometer = {0, 0, 0};
    /**
     * Smoothed acceleration magnitude carried between events; it starts at 0, so the first
     * readings climb toward the real magnitude before any step can count.
     */
    float cachedAcceleration = 0;
    private ArcProgress progress;
    private TextView tv_km, txtGoals, tv_steps_count, txtCal;
    private ImageView imgBackStep;
    private LinearLayout linear_top;
    private BarChart day_chart;
    int glsteps;
    List<TimeLog> dayValues;
    Context context;
    private SensorManager mSensorManager;
    private Sensor senAccelerometer;
    Vibrator v;
    /**
     * Wall-clock time in milliseconds of the last counted step, used to require more than 300 ms
     * between counts.
     */
    private long lastStepCountTime = 0;
    /**
     * Steps counted in the current session only; today's stored total lives in StepCounterSource.
     */
    private int numSteps;
    private StepCounterSource stepCounterSource;
    /**
     * Gate for counting in onSensorChanged; set only by startTimer and cleared when the stop area
     * is tapped.
     */
    boolean isPlaying = false;
    boolean isPaused = false;
    /**
     * Start of the three-second countdown, then reset by startTimer to the moment counting begins.
     */
    long temp_milis;
    Timer t;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_count_start);

        context = this;
        tv_steps_count = (TextView) findViewById(R.id.tv_steps_count);
        linear_top = (LinearLayout) findViewById(R.id.linear_stop);


        txtGoals = (TextView) findViewById(R.id.txtGoals);
        tv_km = (TextView) findViewById(R.id.tv_km);
        txtCal = (TextView) findViewById(R.id.txtCal);
        imgBackStep = (ImageView) findViewById(R.id.imgBackStep);
        progress = (ArcProgress) findViewById(R.id.progress_circular);
        day_chart = (BarChart) findViewById(R.id.day_chart);

        // The source stays open for the life of the activity and is closed in onDestroy.
        stepCounterSource = new StepCounterSource(this);
        stepCounterSource.open();
        dayValues = stepCounterSource.getStepByDay();

        // Reads the saved "steps" preference, using glsteps, still 0 here, as the fallback.
        glsteps = GlobalClass.callSavedPreferences2("steps", glsteps, context);
        v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        senAccelerometer = mSensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (senAccelerometer != null) {
            // Registered here at the fastest rate; onResume registers again at the normal rate and
            // onPause unregisters, so no steps are counted while the activity is in the
            // background.
            mSensorManager.registerListener((SensorEventListener) context, senAccelerometer,
                    SensorManager.SENSOR_DELAY_FASTEST);
        }

        temp_milis = System.currentTimeMillis();

        // Calories are 0.05 per stored step today, e.g. 200 steps show "10.0 Cal".
        double calories = stepCounterSource.geConsumedStepForToadyDateLog() * (0.05);
        txtCal.setText(String.valueOf(calories) + " Cal");

        // Divides today's steps by 1.3123359580052 and scales by 0.001, e.g. 1000 steps give about
        // 0.762 Km.
        float kmStep = (float) ((float) (stepCounterSource.geConsumedStepForToadyDateLog() / 1.3123359580052) * 0.001);
        Log.i("TAG", "onCreate: kmStep" + kmStep);
        tv_km.setText(String.valueOf(kmStep) + " Km");


        txtGoals.setText(PrefsHelper.getStepNeedPrefs(getApplicationContext()) + "");

        // Integer percentage of the goal: 2500 of 5000 gives 50, and anything at or past the goal
        // is clamped to 100 below. The goal must be nonzero, as integer division by zero throws.
        int stepCount = (100 * stepCounterSource.geConsumedStepForToadyDateLog()) / PrefsHelper.getStepNeedPrefs(getApplicationContext());
        if (stepCount >= 100) {
            progress.setProgress(100);
        } else {
            progress.setProgress(stepCount);
        }

        // A renderer with radius 15 replaces the chart's default bar drawing before the data is
        // applied.
        CustomBarChartRender renderer = new CustomBarChartRender(day_chart, day_chart.getAnimator(), day_chart.getViewPortHandler());
        renderer.setRadius(15);
        day_chart.setRenderer(renderer);
        // Must run before the chart setup, which reads the two axis lists it fills.
        dayData();
        MPChartHelper.setBarChart(day_chart, xAxisDayValues, yAxisDayValues, "", 7f, null, PrefsHelper.getStepNeedPrefs(getApplicationContext()), 0);


        if (isPaused == false) {

            // Start counting once three seconds have passed
            t = new Timer();
            // Ticks every second starting at once; each tick hops to the UI thread, and the first
            // tick at least three seconds after temp_milis cancels the Timer and calls startTimer.
            t.scheduleAtFixedRate(new TimerTask() {

                @Override
                public void run() {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ScaleAnimation scale = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF
                                    , .5f, Animation.RELATIVE_TO_SELF, .5f);
                            AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
                            AnimationSet set = new AnimationSet(false);
                            set.addAnimation(scale);
                            set.addAnimation(alpha);
                            set.setDuration(1000);

                            long seconds = (System.currentTimeMillis() - temp_milis) / 1000;

                            if (seconds >= 3) {
                                t.cancel();
                                startTimer();
                            }

                        }
                    });

                }

            }, 0, 1000);

        } else {
            // When paused, counting resumes at once, and startTimer keeps the existing numSteps.
            startTimer();
        }

        imgBackStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        linear_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Canceling the Timer here means a tap during the first three seconds ends the
                // countdown before counting begins.
                isPlaying = false;
                isPaused = false;
                t.cancel();
                // An empty session writes nothing; otherwise it is added as a time-log entry and
                // to today's total before the labels are recalculated from the updated total.
                if (numSteps > 0) {
                    stepCounterSource.createTimeLog(numSteps, STEP, DateHandler.getCurrentDate(), DateHandler.getCurrentTime());
                    stepCounterSource.updateConsumedStepForTodayDateLog(numSteps);
                    Log.i("TAG", "onClick: " + numSteps);
                }

                double calories = stepCounterSource.geConsumedStepForToadyDateLog() * (0.05);
                txtCal.setText(String.valueOf(calories) + " Cal");

                float kmStep = (float) ((float) (stepCounterSource.geConsumedStepForToadyDateLog() / 1.3123359580052) * 0.001);
                Log.i("TAG", "onCreate: kmStep" + kmStep);
                tv_km.setText(String.valueOf(kmStep) + " Km");

                finish();
            }
        });

    }

    private List<String> xAxisDayValues;
    private List<Float> yAxisDayValues;

    /**
     * Builds parallel x labels and y values from the per-day log, one pair per TimeLog in the same
     * order; an empty log gives empty lists.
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
     * Marks the start of counting: a fresh start zeroes numSteps, while a resume from pause keeps
     * it.
     */
    public void startTimer() {

        temp_milis = System.currentTimeMillis();

        if (isPaused == false) {
            numSteps = 0;
        }

        isPaused = false;
        isPlaying = true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int arg1) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        Sensor source = event.sensor;
        long changeTime = System.currentTimeMillis();

        // Events from other sensor types are ignored; only accelerometer events feed the count.
        if (source.getType() == Sensor.TYPE_ACCELEROMETER) {

            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            // Low-pass filter on the acceleration magnitude
            cachedAcceleration = (float) (((1 - ALPHA) * cachedAcceleration)
                    + (ALPHA * Math.sqrt(x * x + y * y + z * z)));

            System.arraycopy(event.values, 0, cachedAccelerometer, 0,
                    event.values.length);

            // A step needs the smoothed magnitude above 11.5, more than 300 ms since the last
            // counted step, and isPlaying. For example, a previous value of 9.8 and a new
            // magnitude of 14 give 0.3 × 9.8 + 0.7 × 14 = 12.74, which passes the threshold.
            if (cachedAcceleration > 11.5 && (changeTime - lastStepCountTime) > 300 && isPlaying) {

                numSteps++;

                lastStepCountTime = changeTime;
                ScaleAnimation scale = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF
                        , .5f, Animation.RELATIVE_TO_SELF, .5f);
                AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
                AnimationSet set = new AnimationSet(false);
                set.addAnimation(scale);
                set.addAnimation(alpha);
                set.setDuration(1000);

                tv_steps_count.setText(String.valueOf(numSteps)+"/" + String.valueOf(PrefsHelper.getStepNeedPrefs(context)));

                // Equality makes the vibration and message fire once, on the exact step that
                // reaches the goal, not on later steps.
                if (numSteps == PrefsHelper.getStepNeedPrefs(context)) {
                    v.vibrate(500);
                    Toast.makeText(context, "You have Reached The Limit of Number of Steps You have Set Today!!", Toast.LENGTH_SHORT).show();
                }
                // Live labels here use the session count only, not the stored daily total shown at
                // start.
                double calories = numSteps * (0.05);
                txtCal.setText(String.valueOf(calories) + " Cal");

                float kmStep = (float) ((float) (numSteps / 1.3123359580052) * 0.001);
                Log.i("TAG", "onCreate: kmStep" + kmStep);
                tv_km.setText(String.valueOf(kmStep) + " Km");
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops sensor delivery while the activity is not in the foreground.
        mSensorManager.unregisterListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the display on while this activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mSensorManager.registerListener(this, senAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);

    }

    @Override
    protected void onDestroy() {
        // Releases the source opened in onCreate before the superclass teardown.
        stepCounterSource.close();
        super.onDestroy();
    }

}
