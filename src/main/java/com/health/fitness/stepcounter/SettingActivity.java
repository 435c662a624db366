/*
 * Settings screen that shows and edits body weight, height, daily step goal and gender display,
 * and can wipe the app's data. onCreate opens a weight data source, reads the saved units from
 * SharePrefrenceClass and fills the matching label with today's weight or the stored height; two
 * spinners then switch units and write the choice back to prefs. Clicks go through one onClick
 * that opens input dialogs, which save to prefs or to the weight database. The weight source is
 * opened in onCreate and closed in onDestroy, so every query on it belongs between those two
 * calls. Clearing data runs a confirm dialog, then a short AsyncTask behind a progress dialog,
 * then a package clear command.
 */
package com.health.fitness.stepcounter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.health.fitness.stepcounter.Database.DrinkDbHelper;
import com.health.fitness.stepcounter.Database.WeightDataSource;
import com.health.fitness.stepcounter.util.DateHandler;
import com.health.fitness.stepcounter.util.PrefsHelper;
import com.health.fitness.stepcounter.util.SharePrefrenceClass;

/**
 * The activity is its own click listener; every registered view reaches the single onClick below,
 * which tells them apart by reference.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout linearWeight;
    private LinearLayout linearHeight;
    private LinearLayout linearImperial;
    private LinearLayout linearMetric;
    private ImageView imgBackSetting;
    private TextView txtGender;
    private TextView txtWeight;
    private TextView txtHeightCm;
    private TextView txtHeight;
    private TextView txtWeightLbs;
    private TextView txtPolicy;
    private TextView txtClearData;
    private TextView txtGoalStep;
    /**
     * Current unit strings: weightType is "Lbs" or "Kg", heightType is "Feet" or lowercase "cm";
     * only equals("Lbs") and equals("Feet") are ever tested, so the case of the other value does
     * not matter here.
     */
    private String weightType;
    private String heightType;
    private static final String TAG = "SettingActivity";
    /**
     * spinner picks the height unit and spinner1 the weight unit; their positions index HeightName
     * and weightUnits.
     */
    private Spinner spinner, spinner1;

    SharePrefrenceClass sharePrefrenceClass;
    CustomAdapter customAdapter;
    HeightAdapter heightAdapter;
    String gender;
    /**
     * Index 0 and 1 are the spinner positions saved in prefs, so both arrays must keep this order.
     */
    String weightUnits[] = {"Lbs", "Kg"};
    String HeightName[] = {"Feet", "Cm"};
    private WeightDataSource weightDataSource;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        sharePrefrenceClass = new SharePrefrenceClass(getApplicationContext());
        weightDataSource = new WeightDataSource(this);
        // Must be opened before the geConsumedWeightForToadyDateLog calls just below and in the
        // spinner listener.
        weightDataSource.open();
        linearWeight = (LinearLayout) findViewById(R.id.linearWeight);
        linearHeight = (LinearLayout) findViewById(R.id.linearHeight);
        imgBackSetting = (ImageView) findViewById(R.id.imgBackSetting);
        txtGender = (TextView) findViewById(R.id.txtGender);
        txtWeight = (TextView) findViewById(R.id.txtWeight);
        txtHeightCm = (TextView) findViewById(R.id.txtHeightCm);
        spinner1 = (Spinner) findViewById(R.id.spinner1);
        spinner = (Spinner) findViewById(R.id.spinner);
        txtHeight = (TextView) findViewById(R.id.txtHeight);
        txtWeightLbs = (TextView) findViewById(R.id.txtWeightLbs);
        txtPolicy = (TextView) findViewById(R.id.txtPolicy);
        txtPolicy.setOnClickListener(this);

        txtGoalStep = (TextView) findViewById(R.id.txtGoalStep);
        txtGoalStep.setOnClickListener(this);

        txtClearData = (TextView) findViewById(R.id.txtClearData);
        txtClearData.setOnClickListener(this);

        linearWeight.setOnClickListener(this);
        linearHeight.setOnClickListener(this);
        imgBackSetting.setOnClickListener(this);

        weightType = sharePrefrenceClass.getWeightType();
        heightType = sharePrefrenceClass.getHeightType();

        // Any stored weight type other than "Lbs" is treated as Kg and shown in txtWeight, so
        // txtWeight is the Kg label and txtWeightLbs the pound label.
        if (weightType.equals("Lbs")) {
            txtWeightLbs.setText(weightDataSource.geConsumedWeightForToadyDateLog() + " " + weightType);
            txtWeightLbs.setVisibility(View.VISIBLE);
        } else {
            weightType = "Kg";
            txtWeight.setText(weightDataSource.geConsumedWeightForToadyDateLog() + " " + weightType);
            txtWeight.setVisibility(View.VISIBLE);
        }

        // Feet and inches are joined as text, not converted: feet "5" and inch "11" show as "5.11
        // (Feet) ".
        if (heightType.equals("Feet")) {
            heightType = "Feet";
            String str = sharePrefrenceClass.getFeet() + "." + sharePrefrenceClass.getInch() + " (" + "Feet" + ") ";
            txtHeight.setText(str);
        } else {
            heightType = "cm";
            String str = sharePrefrenceClass.getCm() + " (" + "Cm" + ") ";
            txtHeightCm.setText(str);
        }

        txtGender.setText(sharePrefrenceClass.getGenderType());


        // Each adapter gets the same array its listener indexes by position.
        customAdapter = new CustomAdapter(getApplicationContext(), weightUnits);
        spinner1.setAdapter(customAdapter);
        heightAdapter = new HeightAdapter(getApplicationContext(), HeightName);
        spinner.setAdapter(heightAdapter);

        /**
         * Height selection
         */
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is Feet and 1 is Cm; each branch hides the other label so only one
                // height label is visible, then saves both the index and the type string.
                if (HeightName[position].equals("Feet")) {
                    sharePrefrenceClass.setSpinnnerHeight(position);
                    sharePrefrenceClass.setHeightType("Feet");
                    txtHeightCm.setVisibility(View.GONE);
                    txtHeight.setText(sharePrefrenceClass.getFeet() + "." + sharePrefrenceClass.getInch() + " (" + "Feet" + ") ");
                    txtHeight.setVisibility(View.VISIBLE);

                    heightType = "Feet";
                    sharePrefrenceClass.setHeightType(heightType);
                } else if (HeightName[position].equals("Cm")) {
                    txtHeightCm.setText(sharePrefrenceClass.getCm() + " (" + "Cm" + ") ");
                    txtHeightCm.setVisibility(View.VISIBLE);
                    txtHeight.setVisibility(View.GONE);
                    sharePrefrenceClass.setSpinnnerHeight(position);
                    sharePrefrenceClass.setHeightType("cm");
                    heightType = "cm";
                    sharePrefrenceClass.setHeightType(heightType);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /**
         * Weight selection
         */
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // position indexes weightUnits, so reordering {"Lbs", "Kg"} would change which
                // unit each saved spinner index means.
                if (weightUnits[position].equals("Lbs")) {
                    // Only the unit suffix changes between branches; the stored weight number is
                    // shown unconverted in either unit.
                    txtWeightLbs.setText(weightDataSource.geConsumedWeightForToadyDateLog() + " " + "Lbs");
                    txtWeightLbs.setVisibility(View.VISIBLE);
                    txtWeight.setVisibility(View.GONE);
                    sharePrefrenceClass.setSpinnnerWeight(position);
                    sharePrefrenceClass.setWeightType("Lbs");
                } else if (weightUnits[position].equals("Kg")) {
                    txtWeightLbs.setVisibility(View.GONE);
                    txtWeight.setText(weightDataSource.geConsumedWeightForToadyDateLog() + " " + "Kg");
                    txtWeight.setVisibility(View.VISIBLE);
                    sharePrefrenceClass.setSpinnnerWeight(position);
                    sharePrefrenceClass.setWeightType("Kg");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // This runs after the listener is attached, so restoring the saved position also fires
        // onItemSelected, which sets which weight label is visible and writes the unit back to
        // prefs. The saved index must be 0 or 1 to match weightUnits.
        spinner1.setSelection(sharePrefrenceClass.getSpinnerWeight());
        // These logs read the index back from prefs after setSelection, so they show the value the
        // listeners may just have rewritten.
        Log.i(TAG, "onCreate: " + sharePrefrenceClass.getSpinnerWeight());
        spinner.setSelection(sharePrefrenceClass.getSpinnerHeight());
        Log.i(TAG, "onCreate:height " + sharePrefrenceClass.getSpinnerHeight());

    }

    /*Weight dialog*/
    public void stepsDialog() {
        // TYPE_CLASS_NUMBER limits input to digits and the length filter caps it at three, so
        // accepted entries run from 3 to 999.
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setTextColor(getResources().getColor(R.color.black_text));
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});


        // The OK button gets a null listener here and a real one in onShow, because a builder-set
        // button always dismisses the dialog; replacing its click listener after show keeps the
        // dialog open when input is invalid.
        final AlertDialog d = new AlertDialog.Builder(this, R.style.Theme_MaterialComponents_Light_Dialog_Alert)
                .setView(input)
                .setTitle(Html.fromHtml("<font color='#7265e3'>" + getResources().getString(R.string.weight) + "</font>"))
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        d.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button b = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The length check runs first, so an empty field never reaches parseInt.
                        // Example: "2" is rejected with an error, while "75" calls
                        // getWeightData(75) and closes the dialog.
                        if (input.getText().toString().trim().length() > 0
                                && (Integer.parseInt(input.getText().toString())) >= 3
                                && (Integer.parseInt(input.getText().toString())) <= 10000) {
                            getWeightData(Integer.parseInt(input.getText().toString()));
                            d.dismiss();
                        } else {
                            input.setError("Enter valid number");


                        }


                    }
                });
            }
        });
        d.show();
    }

    /*Feet and inch Dialog*/
    public void showDialog(final Activity activity) {
        // Not cancelable, so only OK or Cancel closes it. OK needs both fields non-empty, stores
        // the raw strings with no range check and updates only the feet label.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alert_layout);
        final EditText edtFeet = (EditText) dialog.findViewById(R.id.edtFeet);
        final EditText edtInch = (EditText) dialog.findViewById(R.id.edtInch);
        final TextView txtcancel = (TextView) dialog.findViewById(R.id.txtCancle);
        final TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk);

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty inch field also puts the error on the feet field, since setError is
                // only ever called on edtFeet.
                if (edtFeet.getText().length() == 0 || edtInch.getText().length() == 0) {
                    edtFeet.setError("Enter valid number");
                    Toast.makeText(activity, "Please enter your value..", Toast.LENGTH_SHORT).show();

                } else {
                    sharePrefrenceClass.setFeet(edtFeet.getText().toString());
                    sharePrefrenceClass.setInch(edtInch.getText().toString());
                    String str = edtFeet.getText().toString() + "." + edtInch.getText().toString() + " (" + "Feet" + ") ";
                    txtHeight.setText(str);
                    dialog.dismiss();
                }

            }
        });

        txtcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();

    }

    /*Cm Dialog*/

    public void showDialogCm(final Activity activity) {
        // Same flow as the feet dialog for a single cm field; the text is saved as typed and shown
        // in txtHeightCm.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.height_cm_layout);
        final EditText edtCm = (EditText) dialog.findViewById(R.id.edtCm);
        final TextView txtcancel = (TextView) dialog.findViewById(R.id.txtCancle);
        final TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk);
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtCm.getText().length() == 0) {
                    edtCm.setError("Enter valid number");
                    Toast.makeText(activity, "Please enter your value..", Toast.LENGTH_SHORT).show();

                } else {
                    sharePrefrenceClass.setCm(edtCm.getText().toString());
                    String str = edtCm.getText().toString() + (" (" + "Cm" + ") ");
                    txtHeightCm.setText(str);
                    dialog.dismiss();


                }

            }
        });

        txtcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();

    }

    /*Set Step Goal */
    public void showDialogGoalStep(final Activity activity) {
        // Saves the daily step goal through PrefsHelper; the text is parsed to an int only after
        // the empty check passes.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.seeting_goal);
        final EditText edtCm = (EditText) dialog.findViewById(R.id.edtStep);
        final TextView txtcancel = (TextView) dialog.findViewById(R.id.txtCancle);
        final TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk);
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtCm.getText().length() == 0) {
                    edtCm.setError("Enter valid number");
                    Toast.makeText(activity, "Please enter your value..", Toast.LENGTH_SHORT).show();

                } else {
                    String str = edtCm.getText().toString();

                    // Parsing uses the raw text; nothing in this method limits its length or range
                    // before parseInt.
                    PrefsHelper.setStepNeedPrefs(getApplicationContext(), Integer.parseInt(str));
                    dialog.dismiss();


                }

            }
        });

        txtcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();

    }


    /*Metric and Imperial dialog*/
    public void showDialogMetric(final Activity activity) {
        // Unit picker backed by its own "Pref" preferences file, which stores the id of the last
        // checked radio button under the key "Pref".
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.height_imperial);
        final RadioButton radioKg = (RadioButton) dialog.findViewById(R.id.radioKg);
        final RadioButton radioLbs = (RadioButton) dialog.findViewById(R.id.radioLbs);

        final LinearLayout linearKg = (LinearLayout) dialog.findViewById(R.id.linearKg);
        final LinearLayout liearLbs = (LinearLayout) dialog.findViewById(R.id.liearLbs);

        RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup1);

        SharedPreferences sharedPreferences = getSharedPreferences("Pref", Context.MODE_PRIVATE);
        final SharedPreferences.Editor sE = sharedPreferences.edit();
        // The default 0 matches neither case, so on first use no radio button starts checked.
        int radioState = sharedPreferences.getInt("Pref", 0);

        switch (radioState) {
            case R.id.radioKg:
                radioKg.setChecked(true);
                break;
            case R.id.radioLbs:
                radioLbs.setChecked(true);
                break;
        }


        final Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        final Button btnCancle = (Button) dialog.findViewById(R.id.btnCancle);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            int state = 0;

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {

                // Each change clears the whole "Pref" file before writing the new id, then also
                // records the weight unit through SharePrefrenceClass.
                switch (id) {
                    case R.id.radioKg:
                        sE.clear();
                        sE.putInt("Pref", id);
                        sE.apply();
                        sharePrefrenceClass.setSpinnnerWeight(id);
                        sharePrefrenceClass.setWeightType("Kg");
                        break;
                    case R.id.radioLbs:
                        sE.clear();
                        sE.putInt("Pref", id);
                        sE.apply();
                        sharePrefrenceClass.setSpinnnerWeight(id);
                        sharePrefrenceClass.setWeightType("Lbs");
                        break;
                }
            }
        });


        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();

    }

    /**
     * Writes a "WEIGHT" time entry stamped with the current date and time, copies today's weight
     * into the date log, refreshes the label for the saved unit and mirrors today's value into
     * prefs as a string.
     */
    private void getWeightData(int weightNeed) {

        weightDataSource.createTimeLog(weightNeed, "WEIGHT", DateHandler.getCurrentDate(), DateHandler.getCurrentTime());
        weightDataSource.updateConsumedWeightInDateLog(weightDataSource.geConsumedWeightForToadyDateLog(), DateHandler.getCurrentDate());
        // updateConsumedWeightForTodayDateLog is called while building the log message, so
        // removing this log line would also drop that update.
        Log.i(TAG, "getWeightData: " + weightDataSource.updateConsumedWeightForTodayDateLog(weightNeed));
        weightType = sharePrefrenceClass.getWeightType();

        // The unit is re-read from prefs because a spinner may have changed it since onCreate.
        if (weightType.equals("Lbs")) {
            txtWeightLbs.setText(weightDataSource.geConsumedWeightForToadyDateLog() + " " + weightType);
        } else {
            weightType = "Kg";
            txtWeight.setText(weightDataSource.geConsumedWeightForToadyDateLog() + " " + weightType);
        }


        /**
         * weight data in sharedprefs
         */
        sharePrefrenceClass.setWeightNeed(weightDataSource.geConsumedWeightForToadyDateLog() + "");

        Log.i(TAG, "getWeightData1: " + weightNeed);

    }

    @Override
    protected void onDestroy() {
        // Closes the connection opened in onCreate before the activity is torn down.
        weightDataSource.close();
        super.onDestroy();
    }

    /**
     * A null where clause makes SQLite delete every row, so both drink tables are emptied while
     * the tables themselves remain.
     */
    public void clearDrunkData() {
        DrinkDbHelper db = new DrinkDbHelper(getApplicationContext());
        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
        // The time table is emptied before the date table, and the database is closed once both
        // deletes finish.
        sqLiteDatabase.delete(DrinkDbHelper.TIME_TABLE_NAME, null, null);
        sqLiteDatabase.delete(DrinkDbHelper.DATE_TABLE_NAME, null, null);
        sqLiteDatabase.close();
    }

    /**
     * Runs the shell "pm clear" command on this app's own package, which erases its data and stops
     * the process.
     */
    private void clearAppData() {
        try {
            // clearing app data
            Toast.makeText(this, "successfully clear app data...", Toast.LENGTH_SHORT).show();
            String packageName = getApplicationContext().getPackageName();
            Runtime runtime = Runtime.getRuntime();
            runtime.exec("pm clear " + packageName);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Clear app data confirmation dialog
    private void dailogRate() {
        // Confirm dialog for clearing data: Yes starts LoaderTask and No only closes the dialog.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, R.style.Theme_MaterialComponents_Light_Dialog);
        builder.setTitle("Exit");
        builder.setMessage("Are you sure you want to Clear App Data?");

        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.cancel();
                new LoaderTask().execute();


            }
        });

        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.cancel();

            }
        });
        builder.show();
    }

    @Override
    public void onClick(View v) {

        // Each branch compares against a view bound in onCreate; a click from any other view does
        // nothing.
        if (v == linearWeight) {
            stepsDialog();
        } else if (v == linearHeight) {
            // The height type is read from prefs on each click, so a unit changed by the spinner
            // picks the right dialog; any value other than "Feet" opens the cm dialog.
            heightType = sharePrefrenceClass.getHeightType();
            if (heightType.equals("Feet")) {
                showDialog(this);
            } else {
                heightType = "cm";
                showDialogCm(this);
            }

        } else if (v == imgBackSetting) {
            finish();

        } else if (v == txtPolicy) {

            // Opens the privacy policy page in whatever app handles ACTION_VIEW for web links.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.privacypolicycenter.com/view.php?v=YOUR_POLICY_ID&n=Health")));

        } else if (v == txtClearData) {
            dailogRate();
        } else if (v == txtGoalStep) {
            showDialogGoalStep(this);
        }
    }

    /**
     * Inner, non-static task so it can build its dialog on the activity and call clearAppData.
     * onPreExecute and onPostExecute run on the UI thread, doInBackground on a worker thread.
     */
    class LoaderTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot dismiss it during the two-second wait.
            progressDialog = new ProgressDialog(SettingActivity.this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
            progressDialog.setMessage("Erase Data...");
            progressDialog.setTitle(getResources().getString(R.string.app_name));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... integers) {
            try {

                // Only a fixed two-second pause runs in the background; the clearing itself
                // happens later in onPostExecute.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                // An interrupt only prints the stack trace; onPostExecute still runs and clears
                // the data.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is dismissed first, so it is gone before clearAppData ends the process.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            clearAppData();
        }
    }
}
