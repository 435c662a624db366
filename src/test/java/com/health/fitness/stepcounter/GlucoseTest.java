/*
 * Fills the glucose form with a value, insulin units, a status and a medication choice, saves it,
 * and builds the detail screen from the intent the form started. It then checks the detail texts
 * and that the reading appears in the day chart and, after switching spinners, in the week chart
 * for its status only. The second test saves an empty form and expects a toast with no navigation.
 * Spinner selections run through the main looper, so select() idles after each one.
 */
package com.health.fitness.stepcounter;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GlucoseTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void select(android.app.Activity activity, int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    @Test
    public void savedReadingShowsOnDetailScreenAndInItsStatusCharts() {
        GlucoseActivity form = Robolectric.buildActivity(GlucoseActivity.class).setup().get();
        idle();
        ((EditText) form.findViewById(R.id.edtGlucose)).setText("110");
        ((EditText) form.findViewById(R.id.edtInsulin)).setText("4");
        // Status position 2 is the one the detail screen later shows as "PostMeal".
        select(form, R.id.spinnerStatus, 2);
        // Medication position 1 later shows as "Medication Taken".
        select(form, R.id.spinner, 1);
        form.findViewById(R.id.txtSave).performClick();
        assertTrue(form.isFinishing());
        Intent intent = shadowOf(form).getNextStartedActivity();
        assertEquals(GlucoseDetailChartActivity.class.getName(), intent.getComponent().getClassName());

        GlucoseDetailChartActivity detail = Robolectric.buildActivity(GlucoseDetailChartActivity.class, intent).setup().get();
        idle();
        assertEquals("110", text(detail, R.id.txtBloodGlucose));
        assertEquals("PostMeal", text(detail, R.id.txtCurrentStatus));
        assertEquals("Insulin: 4 Units", text(detail, R.id.txtInsulin));
        assertEquals("Medication Taken", text(detail, R.id.txtMedication));
        // The detail screen's spinnerMedication opens at position 2, the same index as the status
        // picked on the form.
        assertEquals(2, ((Spinner) detail.findViewById(R.id.spinnerMedication)).getSelectedItemPosition());

        BarChart day = detail.findViewById(R.id.day_chart);
        assertEquals(View.VISIBLE, day.getVisibility());
        assertEquals(1, day.getEntries().size());
        assertEquals(110f, day.getEntries().get(0).getY(), 0f);

        // Position 1 switches from the day chart to the week chart, hiding the day chart.
        select(detail, R.id.spinner, 1);
        BarChart week = detail.findViewById(R.id.week_chart);
        assertEquals(View.VISIBLE, week.getVisibility());
        assertEquals(View.GONE, day.getVisibility());
        assertEquals(1, week.getEntries().size());
        assertEquals(110f, week.getEntries().get(0).getY(), 0f);
        // The reading is filed under its status only.
        select(detail, R.id.spinnerMedication, 0);
        assertEquals(0, week.getEntries().size());

        // The record button leads back to the form.
        detail.findViewById(R.id.btnRecordManually).performClick();
        assertEquals(GlucoseActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyValueToastsAndStaysOnTheForm() {
        GlucoseActivity form = Robolectric.buildActivity(GlucoseActivity.class).setup().get();
        idle();
        // With the value field empty, save shows a toast, does not finish the form, and starts no
        // screen.
        form.findViewById(R.id.txtSave).performClick();
        assertEquals("Please enter blood glucose", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
