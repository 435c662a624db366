/*
 * Collects the user's height and weight, each in a unit chosen by tapping its label, with a
 * birth-date picker whose maximum is the current moment. The gender passed in the launching Intent
 * is saved at once. onClick either switches the unit fields or, for the done button, calls
 * validation, which checks the inputs for the active unit pair, stores them in SharePrefrenceClass
 * and calls nextActivity. nextActivity clears the isSecondRun flag, opens MainActivity with the
 * saved weight type and closes this screen.
 */
package com.health.fitness.stepcounter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.health.fitness.stepcounter.date.DatePicker;
import com.health.fitness.stepcounter.util.SharePrefrenceClass;

import java.util.Calendar;

public class UserDetailActivity extends AppCompatActivity implements View.OnClickListener{

    DatePicker datePicker;
    private String TAG ="UserDetailActivity";
    private ImageView imgBackDetail;
    private EditText edtKg;
    private EditText edtLbs;
    private EditText edtCm;
    private EditText edtInch;
    private EditText edtFeet;
    private TextView txtKg;
    private TextView txtCm;
    private TextView txtFeet;
    private TextView txtLbs;
    SharePrefrenceClass sharePrefrenceClass;
    private Button btnDone;
    private LinearLayout linearFeet;
    private LinearLayout linearCm;
    private LinearLayout linearLbs;
    private LinearLayout linearKg;
    private String gender;
    private String weightType;
    /**
     * Active height unit, "feet" or "cm", switched by onClick; together with weight it selects the
     * branch that validation runs.
     */
    String  tall = "feet"  ;
    /**
     * Active weight unit, "lbs" or "kg", switched the same way as tall.
     */
    String  weight = "lbs" ;
    private int weightNeed;
    private String kgValue;
    private String lbsValue;
    private String feetValue;
    private String inchValue;
    private String cmValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        datePicker = (DatePicker)findViewById(R.id.datePicker);
        imgBackDetail = (ImageView)findViewById(R.id.imgBackDetail);
        btnDone = (Button)findViewById(R.id.btnDone);

        edtKg = (EditText)findViewById(R.id.edtKg);
        edtLbs = (EditText)findViewById(R.id.edtLbs);
        edtCm = (EditText)findViewById(R.id.edtCm);
        edtInch = (EditText)findViewById(R.id.edtInch);
        edtFeet = (EditText)findViewById(R.id.edtFeet);

        txtKg = (TextView)findViewById(R.id.txtKg);
        txtCm = (TextView)findViewById(R.id.txtCm);
        txtFeet = (TextView)findViewById(R.id.txtFeet);
        txtLbs = (TextView)findViewById(R.id.txtLbs);

        linearFeet = (LinearLayout)findViewById(R.id.linearFeet);
        linearCm = (LinearLayout)findViewById(R.id.linearCm);
        linearLbs = (LinearLayout)findViewById(R.id.linearLbs);
        linearKg = (LinearLayout)findViewById(R.id.linearKg);
        sharePrefrenceClass =new SharePrefrenceClass(getApplicationContext());

        // getStringExtra returns null when the extra is absent, and that null is passed to
        // setGenderType as is.
        gender = getIntent().getStringExtra("gender");
        sharePrefrenceClass.setGenderType(gender);
        Log.i(TAG, "gender: "+gender);


        imgBackDetail.setOnClickListener(this);
        txtFeet.setOnClickListener(this);
        txtCm.setOnClickListener(this);
        txtLbs.setOnClickListener(this);
        txtKg.setOnClickListener(this);

        btnDone.setOnClickListener(this);


        /** @param onDateSelectedListener fires whenever the selector gets a new input */
        datePicker.setOnDateSelectedListener(new DatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
            }
        });
        /** @param maxDate setMaxDate method sets Calendar.getInstance() as the max Date */
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        Log.i(TAG, "# thisYear : "+year);
        int month = cal.get(Calendar.MONTH); //it is 0 based
        Log.i(TAG, "@ thisMonth : "+month);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        Log.i(TAG, "$ thisDay : "+day);
        // Reapplies the same date while keeping the time of day from getInstance, so the maximum
        // passed to setMaxDate is the current moment.
        cal.set(year, month, day);
        datePicker.setMaxDate(cal.getTimeInMillis());
    }

    @Override
    public void onClick(View view) {
        // Each unit tap highlights the chosen label, dims its partner and shows only the matching
        // input row; text already typed in the hidden row is left in place.
        if (view == imgBackDetail){
            finish();
        }else if (view == txtCm){
            tall = "cm";
            txtCm.setTextColor(getResources().getColor(R.color.btnEnd));
            txtFeet.setTextColor(getResources().getColor(R.color.gray_text));
            linearCm.setVisibility(View.VISIBLE);
            linearFeet.setVisibility(View.GONE);
        }else if (view == txtFeet){
            tall = "feet";
            txtCm.setTextColor(getResources().getColor(R.color.gray_text));
            txtFeet.setTextColor(getResources().getColor(R.color.btnEnd));
            linearCm.setVisibility(View.GONE);
            linearFeet.setVisibility(View.VISIBLE);
        }else if (view == txtKg){
            weight = "kg";
            txtLbs.setTextColor(getResources().getColor(R.color.gray_text));
            txtKg.setTextColor(getResources().getColor(R.color.btnEnd));
            linearKg.setVisibility(View.VISIBLE);
            linearLbs.setVisibility(View.GONE);
        }else if (view == txtLbs){
            weight = "lbs";
            txtKg.setTextColor(getResources().getColor(R.color.gray_text));
            txtLbs.setTextColor(getResources().getColor(R.color.btnEnd));
            linearLbs.setVisibility(View.VISIBLE);
            linearKg.setVisibility(View.GONE);
        }else if (view == btnDone){
            validation();
        }
    }

    /**
     * Runs one branch for the current unit pair. Each branch rejects an empty required field with
     * a toast, then rejects a height or weight that begins with "0" (so "0" and "075" fail while
     * "75" passes), and otherwise saves the units and values and moves on.
     */
    private void validation() {
        if ((tall.equals("feet")) && (weight.equals("lbs"))){
            // Inches are required in feet mode, but they are not checked for a leading zero, so
            // "0" inches is accepted.
            if ((edtFeet.getText().length() == 0) || ((edtInch.getText().length() == 0))
                    || ((edtLbs.getText().length() == 0))){
                Toast.makeText(this, "please enter value...", Toast.LENGTH_SHORT).show();
            }else {
                feetValue = edtFeet.getText().toString();
                inchValue = edtInch.getText().toString();
                lbsValue = edtLbs.getText().toString();
                if (feetValue.startsWith("0") || lbsValue.startsWith("0")){
                    Toast.makeText(this, "Not allow value 0..", Toast.LENGTH_SHORT).show();
                }else {
                    // Unit names are stored capitalized, unlike the lowercase tall and weight
                    // values used for branching here.
                    sharePrefrenceClass.setWeightType("Lbs");
                    sharePrefrenceClass.setHeightType("Feet");
                    sharePrefrenceClass.setFeet(feetValue);
                    sharePrefrenceClass.setInch(inchValue);
                    sharePrefrenceClass.setlBS(lbsValue);
                    // The weight need is saved as the raw weight text in the chosen unit, e.g.
                    // "150" for 150 lbs, with no conversion.
                    sharePrefrenceClass.setWeightNeed(lbsValue);
                    nextActivity();
                }

            }
        }else if (tall.equals("cm") && weight.equals("lbs")) {
            if ((edtCm.getText().length() == 0) || ((edtLbs.getText().length() == 0))){
                Toast.makeText(this, "please enter value...", Toast.LENGTH_SHORT).show();
            }else {
                cmValue = edtCm.getText().toString();
                lbsValue = edtLbs.getText().toString();
                if (cmValue.startsWith("0") || lbsValue.startsWith("0")){
                    Toast.makeText(this, "Not allow value 0..", Toast.LENGTH_SHORT).show();
                }else {
                    sharePrefrenceClass.setWeightType("Lbs");
                    sharePrefrenceClass.setHeightType("Cm");
                    // In cm mode only the centimetre value is stored for height; the feet and inch
                    // preferences are not written by this branch.
                    sharePrefrenceClass.setlBS(lbsValue);
                    sharePrefrenceClass.setCm(cmValue);
                    sharePrefrenceClass.setWeightNeed(lbsValue);
                    nextActivity();
                }

            }
        }else if (tall.equals("feet") && weight.equals("kg")){
            if ((edtFeet.getText().length() == 0) || ((edtInch.getText().length() == 0))
                    || ((edtKg.getText().length() == 0))){
                Toast.makeText(this, "please enter value...", Toast.LENGTH_SHORT).show();
            }else {
                feetValue = edtFeet.getText().toString();
                kgValue = edtKg.getText().toString();
                inchValue = edtInch.getText().toString();
                if (feetValue.startsWith("0") || kgValue.startsWith("0")){
                    Toast.makeText(this, "Not allow value 0..", Toast.LENGTH_SHORT).show();
                }else {
                    sharePrefrenceClass.setWeightType("Kg");
                    sharePrefrenceClass.setHeightType("Feet");
                    sharePrefrenceClass.setFeet(feetValue);
                    sharePrefrenceClass.setInch(inchValue);
                    sharePrefrenceClass.setKg(kgValue);
                    // As with pounds, the weight need is the kilogram text exactly as typed.
                    sharePrefrenceClass.setWeightNeed(kgValue);
                    nextActivity();
                }

            }
        }else if (tall.equals("cm") && weight.equals("kg")){
            if ((edtCm.getText().length() == 0) || ((edtKg.getText().length() == 0))){
                Toast.makeText(this, "please enter value...", Toast.LENGTH_SHORT).show();
            }else {
                cmValue = edtCm.getText().toString();
                kgValue = edtKg.getText().toString();
                if (cmValue.startsWith("0") || kgValue.startsWith("0")){
                    Toast.makeText(this, "Not allow value 0..", Toast.LENGTH_SHORT).show();
                }else {
                    sharePrefrenceClass.setWeightType("Kg");
                    sharePrefrenceClass.setHeightType("Cm");
                    sharePrefrenceClass.setCm(cmValue);
                    sharePrefrenceClass.setKg(kgValue);
                    sharePrefrenceClass.setWeightNeed(kgValue);
                    nextActivity();
                }

            }
        }
    }

    /**
     * Called only from validation after a complete save for the chosen units, so MainActivity
     * always starts with the profile stored.
     */
    private void nextActivity() {
        // Clear the isSecondRun flag
        SharedPreferences isFirstRunPref = getSharedPreferences("PREFERENCE_GENDER", MODE_PRIVATE);
        // commit writes synchronously, so the flag is stored before MainActivity is started.
        isFirstRunPref.edit().putBoolean("isSecondRun", false).commit();

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // Read back from preferences, so it is "Lbs" or "Kg" as just saved by validation.
        weightType = sharePrefrenceClass.getWeightType();
        intent.putExtra("weightType",weightType);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from MainActivity does not
        // return to it.
        finish();
    }
}
