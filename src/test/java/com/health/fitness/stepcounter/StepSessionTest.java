package com.health.fitness.stepcounter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import com.health.fitness.stepcounter.Database.StepCounterSource;
import com.health.fitness.stepcounter.Model.TimeLog;
import com.health.fitness.stepcounter.util.DateHandler;
import com.health.fitness.stepcounter.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The walking session: accelerometer peaks become steps once counting has started, and Stop adds
 * the session to today's step total.
 */
@RunWith(RobolectricTestRunner.class)
public class StepSessionTest {

    // A step's jolt and the dip after it, in m/s^2 (gravity alone is 9.81).
    private static final float[] PEAK = {0f, 4f, 19f};
    private static final float[] DIP = {0f, -2f, 6.5f};

    private Sensor accelerometer;
    private ShadowSensorManager sensors;

    @Test
    public void sessionCountsPeaksAfterThreeSecondsAndStopSavesThemToToday() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PrefsHelper.setStepNeedPrefs(app, 3);
        StepCounterSource steps = new StepCounterSource(app);
        steps.open();
        // Today's row, as the dashboard seeds it, with 100 steps from earlier in the day.
        steps.createDateLog(100, 3, DateHandler.getCurrentDate());
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);

        ActivityController<StepCountStartActivity> controller =
                Robolectric.buildActivity(StepCountStartActivity.class).create();
        StepCountStartActivity activity = controller.get();
        TextView count = activity.findViewById(R.id.tv_steps_count);

        // Within the first 3 s a step is not counted.
        step();
        assertEquals("0", count.getText().toString());

        controller.start().postCreate(null).resume().visible();
        waitUntilCounting(activity);
        step();
        step();
        assertEquals("2/3", count.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());

        // The step that reaches the goal brings the toast.
        step();
        assertEquals("3/3", count.getText().toString());
        assertEquals("You have Reached The Limit of Number of Steps You have Set Today!!",
                ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.linear_stop).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(103, steps.geConsumedStepForToadyDateLog());
        List<TimeLog> logs = steps.getAllTimeLogs(null, DateHandler.getCurrentDate().substring(0, 10));
        assertEquals(1, logs.size());
        assertEquals(3, logs.get(0).getTotalStep());
    }

    // One step: a peak and the dip after it. The app counts at most one step per 300 ms of wall
    // time, so each step waits a little longer than that first.
    private void step() throws InterruptedException {
        Thread.sleep(350);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, PEAK).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, DIP).build());
    }

    // The screen's java.util.Timer ticks each second of wall time and posts to the main looper;
    // the first tick 3 s after the screen opened turns counting on.
    private static void waitUntilCounting(StepCountStartActivity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!activity.isPlaying && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("counting did not start", activity.isPlaying);
    }
}
