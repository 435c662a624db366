package com.health.fitness.stepcounter;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.health.fitness.stepcounter.Database.GlucoseDataSource;
import com.health.fitness.stepcounter.util.DateHandler;
import com.health.fitness.stepcounter.util.SharePrefrenceClass;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * Screen for entering one blood glucose reading: value, status, insulin units, medication status
 * and a reading date that defaults to today. Save stores it and opens GlucoseDetailChartActivity.
 */
public class GlucoseActivity extends AppCompatActivity implements View.OnClickListener {
    // The status is stored as the time log's container type, which the chart queries filter by.
    String[] statusNames = {"Fasting", "PreMeal", "PostMeal", "BeforeSleep", "General"};
    String[] medicationNames = {"None", "Taken", "NonTaken"};
    SharePrefrenceClass sharePrefrenceClass;
    private GlucoseDataSource glucoseDataSource;
    private int mYear, mMonth, mDay;
    String date;
    ImageView imgBackGlucose;
    TextView txtSave;
    TextView txtCancle;
    TextView txtCurrentDateGlucose;
    private EditText edtGlucose, edtInsulin;
    private Spinner spinnerStatus, spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glucose);

        glucoseDataSource = new GlucoseDataSource(this);
        glucoseDataSource.open();
        sharePrefrenceClass = new SharePrefrenceClass(getApplicationContext());

        imgBackGlucose = (ImageView) findViewById(R.id.imgBackGlucose);
        imgBackGlucose.setOnClickListener(this);
        txtCancle = (TextView) findViewById(R.id.txtCancle);
        txtCancle.setOnClickListener(this);
        txtSave = (TextView) findViewById(R.id.txtSave);
        txtSave.setOnClickListener(this);
        txtCurrentDateGlucose = (TextView) findViewById(R.id.txtCurrentDateGlucose);
        txtCurrentDateGlucose.setOnClickListener(this);
        edtGlucose = (EditText) findViewById(R.id.edtGlucose);
        edtInsulin = (EditText) findViewById(R.id.edtInsulin);

        spinnerStatus = (Spinner) findViewById(R.id.spinnerStatus);
        spinnerStatus.setAdapter(new CustomAdapter(getApplicationContext(), statusNames));
        spinner = (Spinner) findViewById(R.id.spinner);
        spinner.setAdapter(new CustomAdapter(getApplicationContext(), medicationNames));

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        setDate(mYear, mMonth, mDay);
    }

    /**
     * Builds the reading date as yyyy-MM-dd 12:59:59, month and day zero-padded so the chart
     * queries can read it, and shows it.
     */
    private void setDate(int year, int monthOfYear, int dayOfMonth) {
        DecimalFormat formatter = new DecimalFormat("00");
        date = year + "-" + formatter.format(monthOfYear + 1) + "-" + formatter.format(dayOfMonth) + " 12:59:59";
        txtCurrentDateGlucose.setText(DateHandler.monthNameFormat(date));
    }

    @Override
    public void onClick(View view) {
        if (view == txtCancle || view == imgBackGlucose) {
            finish();
        } else if (view == txtSave) {
            String text = edtGlucose.getText().toString();
            if (text.isEmpty()) {
                Toast.makeText(this, "Please enter blood glucose", Toast.LENGTH_SHORT).show();
                return;
            }
            int value = Integer.parseInt(text);
            // The adapters' getItem returns the position, which indexes the label arrays.
            String status = statusNames[(int) spinnerStatus.getSelectedItem()];
            glucoseDataSource.createTimeLog(value, status, date, DateHandler.getCurrentTime());

            sharePrefrenceClass.setGlucoseValue(value);
            sharePrefrenceClass.setSelectionGlucoseDate(date);
            // Insulin is optional: an empty field stores 0 units.
            String insulin = edtInsulin.getText().toString();
            sharePrefrenceClass.setInsulinGive(insulin.isEmpty() ? 0 : Integer.parseInt(insulin));
            sharePrefrenceClass.setMedicationGive(medicationNames[(int) spinner.getSelectedItem()]);

            // The detail screen reads the date, insulin and medication from preferences and the
            // status and value from the intent. Finishing keeps Back from returning to this form.
            Intent intent = new Intent(getApplicationContext(), GlucoseDetailChartActivity.class);
            intent.putExtra("currentStatus", status);
            intent.putExtra("value", value);
            startActivity(intent);
            finish();
        } else if (view == txtCurrentDateGlucose) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                    setDate(year, monthOfYear, dayOfMonth);
                }
            }, mYear, mMonth, mDay);
            datePickerDialog.show();
            // No future date can be chosen.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
    }
}
