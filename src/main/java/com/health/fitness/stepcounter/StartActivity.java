/*
 * Entry screen that stores today's day of month and then routes the user by two first-run flags.
 * The flag "isFirstRun" comes from the "PREFERENCE" preferences and "isSecondRun" from
 * "PREFERENCE_GENDER", and both default to true. While the first is true, Get Started opens
 * SelectGenderActivity. Otherwise, while the second is true, it opens UserDetailActivity. When
 * both are false, MainActivity opens at once with no tap. This class only reads the flags and
 * never writes them. Back asks for confirmation before closing.
 */
package com.health.fitness.stepcounter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.health.fitness.stepcounter.util.AdManager;
import com.health.fitness.stepcounter.util.SharePrefrenceClass;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class StartActivity extends AppCompatActivity {
    Button btnGetStarted;
    SharePrefrenceClass sharePrefrenceClass;
    String TAG = "StartActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        new AdManager(StartActivity.this);
        sharePrefrenceClass = new SharePrefrenceClass(getApplicationContext());
        btnGetStarted = findViewById(R.id.btnGetStarted);

        Calendar calendar = Calendar.getInstance();
        int thisYear = calendar.get(Calendar.YEAR);
        Log.i(TAG, "# thisYear : " + thisYear);
        int thisMonth = calendar.get(Calendar.MONTH) + 1;
        calendar.getDisplayName(thisMonth, Calendar.LONG, Locale.getDefault());
        Log.i(TAG, "@ thisMonth : " + thisMonth);
        String monthname = (String) DateFormat.format("MMMM", new Date());
        Log.i(TAG, "onCreate:month " + monthname);
        int thisDay = calendar.get(Calendar.DAY_OF_MONTH);
        Log.i(TAG, "$ thisDay : " + thisDay);
        // Stores only the day of the month (1 to 31), not a full date.
        sharePrefrenceClass.setTodayDate(thisDay);


        // Runs after the day is stored, so the day is saved even when the user is sent straight on
        // to MainActivity.
        firstTime();
    }

    private void firstTime() {
        SharedPreferences preferences = getSharedPreferences("PREFERENCE", MODE_PRIVATE);

        Boolean isFirstRun = preferences.getBoolean("isFirstRun", true);

        SharedPreferences preferences1 = getSharedPreferences("PREFERENCE_GENDER", MODE_PRIVATE);
        Boolean isSecondRun = preferences1.getBoolean("isSecondRun", true);
        // On a fresh install both preferences are empty and both defaults are true, so this branch
        // is taken and the button opens gender selection.
        if (isFirstRun) {
            btnGetStarted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(), SelectGenderActivity.class));
                    finish();
                }
            });
        } else if (isSecondRun) {
            btnGetStarted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(), UserDetailActivity.class));
                    finish();
                }
            });
        } else {
            // Finishing here drops the start screen from the back stack, so Back from MainActivity
            // does not return to it.
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Builds the exit confirmation. Yes cancels the dialog and finishes this activity; No only
     * cancels the dialog.
     */
    private void dailogRate() {



        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.Theme_MaterialComponents_Light_Dialog);

        // set title
        alertDialogBuilder.setTitle("Exit");

        // set dialog message
        alertDialogBuilder
                .setMessage("Are you sure you want to Exit?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                        finish();
                    }
                })

                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Does not call the superclass, so Back never closes this screen without the confirmation
     * dialog.
     */
    @Override
    public void onBackPressed() {
        dailogRate();
    }
}
