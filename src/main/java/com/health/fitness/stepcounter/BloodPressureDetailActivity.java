package com.health.fitness.stepcounter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.health.fitness.stepcounter.Database.PressureDataSource;
import com.health.fitness.stepcounter.Model.TimeLog;
import com.health.fitness.stepcounter.util.DateHandler;
import com.health.fitness.stepcounter.util.MPChartHelper;
import com.health.fitness.stepcounter.util.SharePrefrenceClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the blood pressure reading BloodPressureActivity just saved and a chart of the systolic
 * values around its date, by day, week, month or year as picked in the spinner.
 */
public class BloodPressureDetailActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    String[] periodNames = {"Days", "Week", "Month", "Year"};
    private PressureDataSource db;
    private String date;
    private BarChart chart;
    private ImageView imgBackPressureDetail;
    private Button btnRecordManually;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_pressure_detail);

        db = new PressureDataSource(this);
        db.open();
        SharePrefrenceClass sharePrefrenceClass = new SharePrefrenceClass(getApplicationContext());
        // The systolic value comes in the intent, the rest of the reading from preferences.
        date = sharePrefrenceClass.getSelectionPressureDate();
        ((TextView) findViewById(R.id.txtDateTime)).setText(DateHandler.dateFormat(date));
        ((TextView) findViewById(R.id.txtPressure)).setText(getIntent().getIntExtra("value", sharePrefrenceClass.getSystolicValue()) + "/" + sharePrefrenceClass.getDiasystolicValue() + " mmHg");
        ((TextView) findViewById(R.id.txtPulseRate)).setText("Pulse: " + sharePrefrenceClass.getPlusrate() + " bpm");
        ((TextView) findViewById(R.id.txtMedication)).setText("Medication " + sharePrefrenceClass.getMedicationGivePressure());

        imgBackPressureDetail = (ImageView) findViewById(R.id.imgBackPressureDetail);
        imgBackPressureDetail.setOnClickListener(this);
        btnRecordManually = (Button) findViewById(R.id.btnRecordManually);
        btnRecordManually.setOnClickListener(this);
        chart = (BarChart) findViewById(R.id.chart);

        // The spinner reports its first selection after layout, which draws the day chart.
        Spinner spin = (Spinner) findViewById(R.id.spinner);
        spin.setOnItemSelectedListener(this);
        spin.setAdapter(new CustomAdapter(getApplicationContext(), periodNames));
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        List<TimeLog> logs;
        if (position == 0) {
            logs = db.getPressureByDay(date);
        } else if (position == 1) {
            logs = db.getPressureByWeek(date);
        } else if (position == 2) {
            logs = db.getPressureByMonth(date);
        } else {
            logs = db.getPressureByYear(date);
        }
        // The time field holds the reading time, the day of the month or the month name. The
        // source maps the systolic column to getTotaldai; per day, week and month values are sums.
        List<String> xAxisValues = new ArrayList<>();
        List<Float> yAxisValues = new ArrayList<>();
        for (TimeLog log : logs) {
            xAxisValues.add(log.getTime());
            yAxisValues.add((float) log.getTotaldai());
        }
        // The limit line marks a systolic of 120.
        MPChartHelper.setBarChart(chart, xAxisValues, yAxisValues, "", 10f, null, 120, 0);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onClick(View view) {
        if (view == btnRecordManually) {
            startActivity(new Intent(getApplicationContext(), BloodPressureActivity.class));
            finish();
        } else if (view == imgBackPressureDetail) {
            finish();
        }
    }
}
