/*
 * Screen for entering one blood pressure reading. Two horizontal rulers pick the systolic and
 * diastolic values, a spinner picks the medication status, a text field takes the pulse rate, and
 * tapping the date label opens a date picker. The chosen date is kept in shared preferences as a
 * "year-MM-dd 12:59:59" string: it is written at startup and again on each pick, and the save
 * handler reads it back from there. On save, the reading goes to the pressure data source, which
 * is opened in onCreate and closed in onDestroy. The values are also stored in preferences, then
 * the detail screen starts and this one finishes.
 */
package com.health.fitness.stepcounter;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.health.fitness.stepcounter.Database.PressureDataSource;
import com.health.fitness.stepcounter.picker.HorizontalRuler;
import com.health.fitness.stepcounter.picker.HorizontalRulerDivisor;
import com.health.fitness.stepcounter.util.DateHandler;
import com.health.fitness.stepcounter.util.SharePrefrenceClass;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class BloodPressureActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    SharePrefrenceClass sharePrefrenceClass;
    private Spinner spinner;
    /**
     * Labels in spinner order; onItemSelected maps a position back to one of these strings, so the
     * order must match what the adapter shows.
     */
    String[] medicationNames = {"None", "Taken", "NonTaken"};
    CustomAdapter customAdapter;
    private HorizontalRuler horizontalRulerSystolic;
    private HorizontalRuler horizontalRulerDiastolic;
    /**
     * Today's date from Calendar, with a 0-based month; it is also the date the picker opens on.
     */
    private int mYear, mMonth, mDay;
    private PressureDataSource pressureDataSource;
    private static final String TAG = BloodPressureActivity.class.getSimpleName();
    String selectionDate;
    /**
     * onCreate stores the full string with the time suffix here, while onDateSet stores only the
     * date part and builds the full string in a local.
     */
    String date;
    ImageView imgBackPressure;
    TextView txtSave;
    TextView txtCancle;
    private EditText edtPulseRate;
    TextView txtCurrentDatePressure;
    /**
     * Default matches the first spinner entry.
     */
    String medication="None";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_pressure);

        // Opened here and closed in onDestroy; the save handler writes through it, so it must be
        // open before any click.
        pressureDataSource=new PressureDataSource(BloodPressureActivity.this);
        pressureDataSource.open();

        sharePrefrenceClass=new SharePrefrenceClass(getApplicationContext());
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // The 1-based month and the day are padded to two digits, so the third month with day 5
        // gives year-03-05 12:59:59.
        if (mDay<10){

            DecimalFormat formatter = new DecimalFormat("00");
            String dayLog=String.valueOf(formatter.format(mDay));
            date=(mYear)+"-"+formatter.format(mMonth+1)+"-"+dayLog+" "+"12:59:59";

        }else {
            // The day is already two digits here, so only the month is padded; day 15 of the first
            // month gives year-01-15 12:59:59.
            date=(mYear)+"-"+new DecimalFormat("00").format(mMonth+1)+"-"+mDay+" "+"12:59:59";
        }
        imgBackPressure=(ImageView)findViewById(R.id.imgBackPressure);
        imgBackPressure.setOnClickListener(this);
        txtCancle=(TextView)findViewById(R.id.txtCancle);
        txtCancle.setOnClickListener(this);
        txtSave=(TextView)findViewById(R.id.txtSave);
        txtSave.setOnClickListener(this);
        edtPulseRate=(EditText)findViewById(R.id.edtPulseRate);

        txtCurrentDatePressure=(TextView)findViewById(R.id.txtCurrentDatePressure);
        txtCurrentDatePressure.setOnClickListener(this);
        // Unpadded day-month-year order, so the fifth of the third month gives 5-3-year 12:59:59,
        // unlike the format of date.
        selectionDate=mDay+"-"+(mMonth+1)+"-"+mYear+" "+"12:59:59";
        txtCurrentDatePressure.setText(DateHandler.monthNameFormat(date));
        // Seeding the preference with today means save has a date even if the picker is never
        // opened.
        sharePrefrenceClass.setSelectionPressureDate(date);

        spinner = (Spinner) findViewById(R.id.spinner);
        // Spinner click listener
        spinner.setOnItemSelectedListener(this);
        customAdapter = new CustomAdapter(getApplicationContext(), medicationNames);
        spinner.setAdapter(customAdapter);
        //HorizontalRuler systolic
        ArrayList<Object> elements = new ArrayList<>();
        // Systolic scale of 100 to 300 inclusive, 201 boxed Integer entries; the value read back
        // at save is one of these objects.
        for (int x = 100; x <= 300; x++) {
            elements.add(x);
        }
        horizontalRulerSystolic = (HorizontalRuler) findViewById(R.id.horizontalRulerSystolic);
        horizontalRulerSystolic.setElements(elements);
        horizontalRulerSystolic.setLabelBackgroundColor(R.color.darkgraytext);
        horizontalRulerSystolic.setLabelTextColor(BloodPressureActivity.this.getResources().getColor(R.color.white_text));
        // The ruler starts centered on 120.
        horizontalRulerSystolic.setInitValue(120);
        horizontalRulerSystolic.setFadingEdge(100);
        horizontalRulerSystolic.setDivisorColor(R.color.white_text);
        horizontalRulerSystolic.setValueColor(BloodPressureActivity.this.getResources().getColor(R.color.white_text));
        horizontalRulerSystolic.addNewDivisor(new HorizontalRulerDivisor(5, 4));

        //HorizontalRuler diastolic

        ArrayList<Object> elements1 = new ArrayList<>();
        // Diastolic scale of 0 to 110 inclusive, 111 entries, starting at 30.
        for (int va = 0; va <= 110; va++) {
            elements1.add(va);

        }
        horizontalRulerDiastolic = (HorizontalRuler) findViewById(R.id.horizontalRulerDiastolic);
        horizontalRulerDiastolic.setElements(elements1);
        horizontalRulerDiastolic.setLabelBackgroundColor(R.color.darkgraytext);
        horizontalRulerDiastolic.setLabelTextColor(BloodPressureActivity.this.getResources().getColor(R.color.white_text));
        horizontalRulerDiastolic.setInitValue(30);
        horizontalRulerDiastolic.setFadingEdge(100);
        horizontalRulerDiastolic.setDivisorColor(R.color.white_text);
        horizontalRulerDiastolic.setValueColor(BloodPressureActivity.this.getResources().getColor(R.color.white_text));
        horizontalRulerDiastolic.addNewDivisor(new HorizontalRulerDivisor(5, 4));

    }

    @Override
    protected void onDestroy() {
        pressureDataSource.close();
        super.onDestroy();
    }

    /**
     * Called when an item in the spinner dropdown list is selected.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Each branch stores the matching label, so the preference always holds the last
        // selection; with these three labels every position reaches one branch.
        if (medicationNames[position].equals("None")) {
            medication="None";
             sharePrefrenceClass.setMedicationGivePressure(medication);
        } else if (medicationNames[position].equals("Taken")) {
            medication="Taken";
            sharePrefrenceClass.setMedicationGivePressure(medication);
        } else if (medicationNames[position].equals("NonTaken")) {
            medication="NonTaken";
            sharePrefrenceClass.setMedicationGivePressure(medication);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View view) {
        // Dispatch compares view identity with the stored views; cancel and back both finish
        // without saving anything.
        if (view == txtCancle) {
            finish();
        } else if (view == txtSave) {
            Log.i(TAG, "onClick111: " + sharePrefrenceClass.getSelectionPressureDate());
            // Stores systolic, the selected date from preferences, the current time and diastolic.
            // The String.valueOf then parseInt round trip turns the ruler's Object into an int,
            // which works because every element is an Integer.
            pressureDataSource.createTimeLog(Integer.parseInt(String.valueOf(horizontalRulerSystolic.getCenteredValue())), sharePrefrenceClass.getSelectionPressureDate(), DateHandler.getCurrentTime(),Integer.parseInt(String.valueOf(horizontalRulerDiastolic.getCenteredValue())));

            // The pulse rate is stored as raw text without parsing, so empty input is saved as an
            // empty string.
            String rate=edtPulseRate.getText().toString();
            sharePrefrenceClass.setPlusrate(rate);
            sharePrefrenceClass.setSystolicValue(Integer.parseInt(String.valueOf(horizontalRulerSystolic.getCenteredValue())));
            sharePrefrenceClass.setDiastolicValue(Integer.parseInt(String.valueOf(horizontalRulerDiastolic.getCenteredValue())));
            Intent intent=new Intent(getApplicationContext(),BloodPressureDetailActivity.class);
            // Only systolic travels as an extra; diastolic and pulse rate reach the detail screen
            // through preferences.
            intent.putExtra("value",Integer.parseInt(String.valueOf(horizontalRulerSystolic.getCenteredValue())));
            startActivity(intent);
            // Finishing after startActivity keeps back navigation from the detail screen from
            // returning to this form.
            finish();

        }
        else if (view==txtCurrentDatePressure){
           // The picker always opens on the date captured in onCreate, not on the last date
           // picked, because mYear, mMonth and mDay are never updated.
           final DatePickerDialog datePickerDialog=new DatePickerDialog(BloodPressureActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog,new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // set day of month , month and year value in the text view


                    if (dayOfMonth<10){

                        DecimalFormat formatter = new DecimalFormat("00");
                        String dayLog=String.valueOf(formatter.format(dayOfMonth));
                         // Same format as in onCreate: day and month padded, the month shifted
                         // from 0-based to 1-based.
                         date=(year)+"-"+formatter.format(monthOfYear+1)+"-"+dayLog;
                        // Same fixed 12:59:59 time as in onCreate, so every stored selection
                        // string has one format.
                        String dateTime=date+" "+"12:59:59";
                        sharePrefrenceClass.setSelectionPressureDate(dateTime);
                        txtCurrentDatePressure.setText(DateHandler.monthNameFormat(dateTime));

                    }else {
                         // Picking day 20 with month index 10 gives year-11-20.
                         date=(year)+"-"+new DecimalFormat("00").format(monthOfYear+1)+"-"+dayOfMonth;
                        String dateTime=date+" "+"12:59:59";
                        sharePrefrenceClass.setSelectionPressureDate(dateTime);
                        txtCurrentDatePressure.setText(DateHandler.monthNameFormat(dateTime));
                    }
                }
            }, mYear, mMonth, mDay);
           datePickerDialog.show();
            // Sets the latest selectable date to the current time, so future dates can't be
            // picked.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        }
        else if (view==imgBackPressure){
            finish();

        }
    }
}
