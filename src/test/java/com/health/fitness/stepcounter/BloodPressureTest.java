/*
 * Fills the blood pressure form as a user would, by dragging its two rulers, typing the pulse,
 * picking medication and tapping save. It then builds the detail screen from the intent the form
 * started and checks that screen's texts and bar chart, plus the dashboard's pressure figures. The
 * second test first picks 5 March through the form's date dialog and checks that the reading lands
 * in that week's chart. idle() runs queued main-looper work, which is needed after spinner
 * selections and clicks before their effects can be read.
 */
package com.health.fitness.stepcounter;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.health.fitness.stepcounter.picker.HorizontalRuler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BloodPressureTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Drags the ruler left by the given number of steps, as a finger would.
    private static void drag(HorizontalRuler ruler, int steps) {
        // One step is 10 dp converted to pixels, e.g. density 1.0 and 15 steps moves the finger
        // 150 px, from x=500 to x=350; the expected 135 comes from the form's 120 plus these 15
        // steps.
        float spacing = 10 * ruler.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        float x = 500;
        // Down, move and up are sent in that order at one point in time, and moving the finger
        // left raises the ruler's value by the number of steps.
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x - steps * spacing, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x - steps * spacing, 10, 0));
    }

    // Fills the form (systolic 120 + 15, diastolic 30 + 50, pulse 72, medication Taken), saves it
    // and opens the detail screen with the intent the form started.
    private BloodPressureDetailActivity saveReading(BloodPressureActivity form) {
        drag((HorizontalRuler) form.findViewById(R.id.horizontalRulerSystolic), 15);
        drag((HorizontalRuler) form.findViewById(R.id.horizontalRulerDiastolic), 50);
        ((EditText) form.findViewById(R.id.edtPulseRate)).setText("72");
        ((Spinner) form.findViewById(R.id.spinner)).setSelection(1);
        // Spinner selection reaches its listener through the looper, so the queue is run before
        // save to make the medication choice count.
        idle();
        form.findViewById(R.id.txtSave).performClick();
        // Save must both finish the form and start the detail screen; getNextStartedActivity takes
        // that recorded intent off the queue.
        assertTrue(form.isFinishing());
        Intent intent = shadowOf(form).getNextStartedActivity();
        assertEquals(BloodPressureDetailActivity.class.getName(), intent.getComponent().getClassName());
        BloodPressureDetailActivity detail = Robolectric.buildActivity(BloodPressureDetailActivity.class, intent).setup().get();
        idle();
        return detail;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void savedReadingShowsOnDetailScreenDayChartAndDashboard() {
        BloodPressureActivity form = Robolectric.buildActivity(BloodPressureActivity.class).setup().get();
        idle();
        BloodPressureDetailActivity detail = saveReading(form);

        assertEquals("135/80 mmHg", text(detail, R.id.txtPressure));
        assertEquals("Pulse: 72 bpm", text(detail, R.id.txtPulseRate));
        assertEquals("Medication Taken", text(detail, R.id.txtMedication));
        BarChart chart = detail.findViewById(R.id.chart);
        // The day chart holds one bar, whose height is the systolic value 135.
        assertEquals(1, chart.getEntries().size());
        assertEquals(135f, chart.getEntries().get(0).getY(), 0f);

        // A fresh dashboard reads the saved reading, showing systolic with a trailing slash and
        // diastolic on its own.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("135/", text(main, R.id.txtSystolicPressure));
        assertEquals("80", text(main, R.id.txtDiastolicType));
    }

    // A reading saved for a picked date in March shows in that date's week chart; SQLite reads
    // the stored date only if the month is zero-padded.
    @Test
    public void readingPickedForAMarchDateShowsInThatWeeksChart() {
        Calendar march = Calendar.getInstance();
        // Takes 5 March of this year, or of last year if that date is still ahead, so the picked
        // date is never in the future.
        march.set(march.get(Calendar.YEAR), Calendar.MARCH, 5);
        if (march.after(Calendar.getInstance())) {
            march.add(Calendar.YEAR, -1);
        }
        int year = march.get(Calendar.YEAR);

        BloodPressureActivity form = Robolectric.buildActivity(BloodPressureActivity.class).setup().get();
        idle();
        form.findViewById(R.id.txtCurrentDatePressure).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate sets the dialog's date, and pressing its positive button passes that date to
        // the form.
        picker.updateDate(year, Calendar.MARCH, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        BloodPressureDetailActivity detail = saveReading(form);

        assertEquals("05 Mar " + year, text(detail, R.id.txtDateTime));
        ((Spinner) detail.findViewById(R.id.spinner)).setSelection(1);
        idle();
        BarChart chart = detail.findViewById(R.id.chart);
        assertEquals(1, chart.getEntries().size());
        assertEquals(135f, chart.getEntries().get(0).getY(), 0f);
        // The first bar's label is the day of the month zero-padded, "05".
        assertEquals("05", chart.getXAxis().getValueFormatter().getFormattedValue(0, chart.getXAxis()));
    }
}
