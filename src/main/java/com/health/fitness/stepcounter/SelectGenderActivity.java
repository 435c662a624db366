/*
 * Lets the user pick a gender by tapping one of two frames, marks the choice with a check image
 * and moves straight on to the next screen. firstTime reads a flag from the PREFERENCE_GENDER
 * preferences to choose between UserDetailActivity, which receives the gender as an extra, and
 * MainActivity.
 */
package com.health.fitness.stepcounter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class SelectGenderActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView imgBack,imgMaleDone,imgFemaleDone;
    private FrameLayout frameMale,frameFemale;
    /**
     * Defaults to Male and is overwritten by whichever frame is tapped.
     */
    String gender="Male";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the title feature to be requested before setContentView, and the
        // fullscreen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_select_gender);

        imgBack=findViewById(R.id.imgBack);
        frameMale=findViewById(R.id.frameMale);
        frameFemale=findViewById(R.id.frmeFemale);

        imgMaleDone=findViewById(R.id.imgMaleDone);
        imgFemaleDone=findViewById(R.id.imgFemaleDone);

        frameFemale.setOnClickListener(this);
        frameMale.setOnClickListener(this);

        imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
          if(v == imgBack){
              finish();
          }else  if(v == frameMale){
              gender="Male";
              imgMaleDone.setVisibility(View.VISIBLE);
              imgFemaleDone.setVisibility(View.GONE);
              firstTime();

          }else if(v == frameFemale){
              gender="Female";
              imgFemaleDone.setVisibility(View.VISIBLE);
              imgMaleDone.setVisibility(View.GONE);
              firstTime();
          }
    }
    /**
     * Writes isFirstRun as false to the PREFERENCE file with commit, which blocks until the write
     * finishes, then hands the gender to UserDetailActivity and finishes.
     */
    private void dealy(){
        SharedPreferences prefs = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
        prefs.edit().putBoolean("isFirstRun", false).commit();


        Intent i=new Intent(getApplicationContext(),UserDetailActivity.class);
        i.putExtra("gender",gender);
        startActivity(i);
        finish();
    }
    private void firstTime(){
        SharedPreferences prefs = getSharedPreferences("PREFERENCE_GENDER", MODE_PRIVATE);
        // A missing isSecondRun key counts as true, so unless false has been stored, the user goes
        // to UserDetailActivity.
        Boolean isSecondRun = prefs.getBoolean("isSecondRun", true);
        if (isSecondRun) {
            dealy();
        }
        else{
            startActivity(new Intent(getApplicationContext(),MainActivity.class));
            finish();
        }

    }
}
