/*
 * Robolectric tests drive the settings screen through its own views and dialogs, then read back
 * labels, spinner positions and stored preferences to check what each action kept. Helpers open
 * the screen either directly or through the dashboard's drawer intent. After each UI action the
 * main looper is idled, so posted work such as spinner selection callbacks has run before any
 * assertion. Dialogs are fetched with ShadowDialog's latest dialog, so each helper reads its
 * dialog right after the click that opened it. Stored values are read through fresh
 * SharePrefrenceClass or PrefsHelper calls rather than through the activity.
 */
package com.health.fitness.stepcounter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.health.fitness.stepcounter.Database.WeightDataSource;
import com.health.fitness.stepcounter.util.DateHandler;
import com.health.fitness.stepcounter.util.PrefsHelper;
import com.health.fitness.stepcounter.util.SharePrefrenceClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private SettingActivity open() {
        // setup runs create, start, resume and visible; the idle that follows drains anything the
        // activity posted during those steps, before the test touches its views.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        return activity;
    }

    // Settings is reached from the dashboard's drawer; the dashboard seeds today's rows first.
    private SettingActivity openFromDashboard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The click does not launch anything here: the shadow only records the started intent. The
        // test checks the intent's target and then builds the settings screen with that same
        // intent, so the activity receives whatever the dashboard put in it.
        main.findViewById(R.id.txtSetting).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Runs every task queued on the paused main looper. Without it, selection listeners and
        // posted label updates would not yet have run when the assertions read the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The dialog's own input, the one view in its custom frame.
    private static EditText input(AlertDialog dialog) {
        // R.id.custom is the frame that AlertDialog uses for a view passed to setView. The cast
        // assumes the EditText is that frame's first child.
        return (EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
    }

    private static void select(Spinner spinner, int position) {
        // Spinner selection listeners are delivered through the looper, so the idle after
        // setSelection is what makes the screen react to the new unit.
        spinner.setSelection(position);
        idle();
    }

    // Opens the weight dialog, types the text and taps OK.
    private AlertDialog enterWeight(SettingActivity activity, String text) {
        activity.findViewById(R.id.linearWeight).performClick();
        idle();
        // This is the dialog the click just showed, because no other dialog opens in between.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        input(dialog).setText(text);
        // The caller checks isShowing on the returned dialog to tell whether the value was
        // accepted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void weightDialogKeepsOutOfRangeValuesAndStoresAGoodOne() {
        SettingActivity activity = openFromDashboard();
        // Both the empty string and 2 are rejected: the dialog stays up and the input shows the
        // error. The next check shows that 3 is accepted.
        for (String bad : new String[]{"", "2"}) {
            AlertDialog dialog = enterWeight(activity, bad);
            assertTrue(dialog.isShowing());
            assertEquals("Enter valid number", String.valueOf(input(dialog).getError()));
        }
        assertFalse(enterWeight(activity, "3").isShowing());
        assertEquals("3 Kg", text(activity, R.id.txtWeight));
        // Three digits at most: the 10000 bound is never reached, 9999 becomes 999.
        assertFalse(enterWeight(activity, "9999").isShowing());
        assertEquals("999 Kg", text(activity, R.id.txtWeight));
        // The accepted weight is stored as the text that was kept, read back through a new
        // preferences object.
        assertEquals("999", new SharePrefrenceClass(activity).getWeightNeed());
    }

    // Opens a dialog from the given view: OK with empty fields toasts and keeps it open; then the
    // values are typed into the fields and OK closes it.
    private static void fill(SettingActivity activity, int opener, int[] fields, String... values) {
        activity.findViewById(opener).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clears earlier toasts, so the assertion below sees only the one raised by this empty OK
        // tap.
        ShadowToast.reset();
        dialog.findViewById(R.id.txtOk).performClick();
        assertEquals("Please enter your value..", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // fields and values are paired by index, so values must hold at least as many entries as
        // fields.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) dialog.findViewById(fields[i])).setText(values[i]);
        }
        dialog.findViewById(R.id.txtOk).performClick();
        assertFalse(dialog.isShowing());
    }

    private static String text(SettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void heightAndGoalDialogsToastOnEmptyAndStoreGoodValues() {
        SettingActivity activity = open();
        SharePrefrenceClass prefs = new SharePrefrenceClass(activity);

        // Position 0 is feet and inches. The label joins feet, a dot and inches, so 5 and 11 give
        // 5.11 (Feet).
        select((Spinner) activity.findViewById(R.id.spinner), 0);
        fill(activity, R.id.linearHeight, new int[]{R.id.edtFeet, R.id.edtInch}, "5", "11");
        assertEquals("5.11 (Feet) ", text(activity, R.id.txtHeight));
        assertEquals("5", prefs.getFeet());
        assertEquals("11", prefs.getInch());

        // Position 1 switches to centimetres, which use their own label, txtHeightCm.
        select((Spinner) activity.findViewById(R.id.spinner), 1);
        fill(activity, R.id.linearHeight, new int[]{R.id.edtCm}, "170");
        assertEquals("170 (Cm) ", text(activity, R.id.txtHeightCm));
        assertEquals("170", prefs.getCm());

        // The goal dialog opens from the goal label itself, and the goal is read back as an int
        // through PrefsHelper.
        fill(activity, R.id.txtGoalStep, new int[]{R.id.edtStep}, "8000");
        assertEquals(8000, PrefsHelper.getStepNeedPrefs(RuntimeEnvironment.getApplication()));
    }

    // Picks both units, leaves the screen and opens it again.
    private SettingActivity pickAndReopen(int weightUnit, int heightUnit) {
        // A controller is kept so the test can drive pause, stop and destroy. The chosen units
        // must then survive in storage, not in this activity instance.
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
        idle();
        select((Spinner) screen.get().findViewById(R.id.spinner1), weightUnit);
        select((Spinner) screen.get().findViewById(R.id.spinner), heightUnit);
        // This instance is torn down before open() builds a fresh one, so the positions seen next
        // can only come from stored state.
        screen.pause().stop().destroy();
        return open();
    }

    @Test
    public void unitSpinnersKeepTheirChoiceWhenTheScreenIsReopened() {
        // Position 0 on both spinners is pounds and feet. The Lbs and feet labels become visible,
        // and the stored unit types read Lbs and Feet.
        SettingActivity again = pickAndReopen(0, 0);
        assertEquals(0, ((Spinner) again.findViewById(R.id.spinner1)).getSelectedItemPosition());
        assertEquals(0, ((Spinner) again.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertEquals(View.VISIBLE, again.findViewById(R.id.txtWeightLbs).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.txtHeight).getVisibility());
        assertEquals("Lbs", new SharePrefrenceClass(again).getWeightType());
        assertEquals("Feet", new SharePrefrenceClass(again).getHeightType());

        // Position 0 is also where an unrestored spinner starts, so go back to Kg and cm.
        again = pickAndReopen(1, 1);
        assertEquals(1, ((Spinner) again.findViewById(R.id.spinner1)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) again.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertEquals(View.VISIBLE, again.findViewById(R.id.txtWeight).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.txtHeightCm).getVisibility());
    }

    @Test
    public void switchingUnitsShowsTheStoredWeightAndHeight() {
        // Seeds today's weight row. Its first value, 80, is what the Lbs label shows after
        // switching units.
        WeightDataSource weights = new WeightDataSource(RuntimeEnvironment.getApplication());
        weights.open();
        weights.createDateLog(80, 70, DateHandler.getCurrentDate());
        SharePrefrenceClass prefs = new SharePrefrenceClass(RuntimeEnvironment.getApplication());
        // Feet, inches and centimetres are stored before the screen opens, so switching the height
        // spinner to feet reads 5 and 11 back as 5.11 (Feet).
        prefs.setFeet("5");
        prefs.setInch("11");
        prefs.setCm("180");
        // Opens in Kg and cm; the other unit's label is filled on switching.
        SettingActivity activity = open();

        select((Spinner) activity.findViewById(R.id.spinner1), 0);
        assertEquals("80 Lbs", text(activity, R.id.txtWeightLbs));
        select((Spinner) activity.findViewById(R.id.spinner), 0);
        assertEquals("5.11 (Feet) ", text(activity, R.id.txtHeight));
    }

    @Test
    public void privacyLinkAndClearDataConfirmation() {
        SettingActivity activity = open();
        // The policy label starts an ACTION_VIEW intent. Only the start of its data string is
        // compared.
        activity.findViewById(R.id.txtPolicy).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().startsWith("http://www.privacypolicycenter.com/view.php"));

        // Runs AsyncTask work inline on the calling thread, so the clear-data task completes
        // during the click and the idle that follows.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity.findViewById(R.id.txtClearData).performClick();
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to Clear App Data?", shadowOf(confirm).getMessage().toString());
        // Confirming starts the clearing. After idling, the confirmation has been dismissed.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(confirm.isShowing());
        // The progress dialog has come and gone; the toast is shown before `pm clear` runs.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof android.app.ProgressDialog);
        assertFalse(progress.isShowing());
        assertEquals("successfully clear app data...", ShadowToast.getTextOfLatestToast());
    }
}
