/*
 * Walks the first-run path from the start screen through gender choice and the body details form
 * to the dashboard, checking the form's refusals, the units and values it stores in preferences,
 * and what the dashboard then shows. The second test uses centimetres and kilograms, and checks
 * that a later start goes straight to the dashboard and that the onboarding weight is stored only
 * once. Both start screen and dashboard are checked to ask before exiting on back. Each step
 * builds the next activity from the intent the previous screen started.
 */
package com.health.fitness.stepcounter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.health.fitness.stepcounter.Database.WeightDataSource;
import com.health.fitness.stepcounter.util.SharePrefrenceClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Test
    public void onboardingRejectsBadValuesThenStoresGoodOnesAndOpensDashboard() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btnGetStarted).performClick();
        Intent toGender = next(start, SelectGenderActivity.class);

        SelectGenderActivity genderScreen = Robolectric.buildActivity(SelectGenderActivity.class, toGender).setup().get();
        genderScreen.findViewById(R.id.frmeFemale).performClick();
        Intent toDetails = next(genderScreen, UserDetailActivity.class);
        // The picked gender travels to the details form as the "gender" extra.
        assertEquals("Female", toDetails.getStringExtra("gender"));

        UserDetailActivity details = Robolectric.buildActivity(UserDetailActivity.class, toDetails).setup().get();
        details.findViewById(R.id.btnDone).performClick();
        // Done with empty fields is refused with a toast.
        assertEquals("please enter value...", ShadowToast.getTextOfLatestToast());
        // Feet typed as "05" gets the zero-value toast and no screen starts; typing "5" then lets
        // Done pass.
        type(details, R.id.edtFeet, "05");
        type(details, R.id.edtInch, "7");
        type(details, R.id.edtLbs, "150");
        details.findViewById(R.id.btnDone).performClick();
        assertEquals("Not allow value 0..", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(details).getNextStartedActivity());

        type(details, R.id.edtFeet, "5");
        details.findViewById(R.id.btnDone).performClick();
        Intent toMain = next(details, MainActivity.class);
        assertTrue(details.isFinishing());
        SharePrefrenceClass prefs = new SharePrefrenceClass(RuntimeEnvironment.getApplication());
        assertEquals("Female", prefs.getGenderType());
        // With no unit tapped, height is stored as Feet and weight as Lbs.
        assertEquals("Feet", prefs.getHeightType());
        assertEquals("5", prefs.getFeet());
        assertEquals("7", prefs.getInch());
        assertEquals("Lbs", prefs.getWeightType());
        assertEquals("150", prefs.getlBS());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        assertEquals("150", text(main, R.id.txtWeight));
        assertEquals("Lbs", text(main, R.id.txtWeightType));
    }

    @Test
    public void otherUnitsAreStoredSecondLaunchSkipsToDashboardAndBackAsksExit() {
        assertBackAsksExit(Robolectric.buildActivity(StartActivity.class).setup().get());
        SelectGenderActivity genderScreen = Robolectric.buildActivity(SelectGenderActivity.class).setup().get();
        genderScreen.findViewById(R.id.frameMale).performClick();
        Intent toDetails = next(genderScreen, UserDetailActivity.class);
        UserDetailActivity details = Robolectric.buildActivity(UserDetailActivity.class, toDetails).setup().get();
        // Tapping these switches the form to centimetres and kilograms, so edtCm and edtKg are the
        // fields read.
        details.findViewById(R.id.txtCm).performClick();
        details.findViewById(R.id.txtKg).performClick();
        // A height of 0 cm is refused with the same toast.
        type(details, R.id.edtCm, "0");
        type(details, R.id.edtKg, "68");
        details.findViewById(R.id.btnDone).performClick();
        assertEquals("Not allow value 0..", ShadowToast.getTextOfLatestToast());
        type(details, R.id.edtCm, "172");
        details.findViewById(R.id.btnDone).performClick();
        Intent toMain = next(details, MainActivity.class);
        SharePrefrenceClass prefs = new SharePrefrenceClass(RuntimeEnvironment.getApplication());
        assertEquals("Cm", prefs.getHeightType());
        assertEquals("172", prefs.getCm());
        assertEquals("Kg", prefs.getWeightType());
        assertEquals("68", prefs.getKg());

        // First dashboard launch stores the onboarding weight; a later launch does not add it again.
        MainActivity first = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        assertEquals("68", text(first, R.id.txtWeight));
        assertEquals("Kg", text(first, R.id.txtWeightType));

        // With onboarding done, the start screen goes straight to the dashboard and finishes
        // itself.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        next(start, MainActivity.class);
        assertTrue(start.isFinishing());
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        WeightDataSource weights = new WeightDataSource(again);
        weights.open();
        // Two dashboard launches still leave a single weight row, holding 68.
        assertEquals(1, weights.getWeightByDay().size());
        assertEquals(68, weights.getWeightByDay().get(0).getAmount());

        assertBackAsksExit(again);
    }

    // Back shows the exit question; "no" keeps the screen, "yes" finishes it.
    private static void assertBackAsksExit(Activity activity) {
        // The first back press and the "no" button dismiss the dialog and leave the screen open;
        // the second back press with "yes" finishes it.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to Exit?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    private static Intent next(Activity activity, Class<?> screen) {
        // Asserts the next started screen's class and returns its intent for building that screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
