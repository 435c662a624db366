/*
 * Shows a confirm dialog that names the glass size from PrefsHelper. On OK the size is parsed to
 * ml, stored as a timed log entry and added to today's water total through the DrinkDataSource
 * passed in, then a broadcast is sent. Cancel writes nothing.
 */
package com.health.fitness.stepcounter.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.health.fitness.stepcounter.Database.DrinkDataSource;
import com.health.fitness.stepcounter.R;

/**
 * Asks to add one glass of water (the glass size in ml) to today's total and time log, the same
 * way the water screen does, then tells the dashboard to refresh.
 */
public class AddDialog {
    private final String GLASS = "glass";
    private final Activity activity;
    private final DrinkDataSource drinkDataSource;

    public AddDialog(Activity activity, DrinkDataSource drinkDataSource) {
        this.activity = activity;
        this.drinkDataSource = drinkDataSource;
    }

    public void show() {
        // Read once when the dialog opens, so the amount in the message always matches the amount
        // added on OK, e.g. "250" shows 250 ml and adds 250.
        final String sizeStr = PrefsHelper.getGlassSizePrefs(activity.getApplicationContext());
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage("Add a glass of water (" + sizeStr + " ml)?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int glassSize = Integer.valueOf(sizeStr);
                        drinkDataSource.createTimeLog(glassSize, GLASS, DateHandler.getCurrentDate(), DateHandler.getCurrentTime());
                        drinkDataSource.updateConsumedWaterForTodayDateLog(glassSize);
                        // Sent after both writes, so a screen that refreshes on it reads the new
                        // total.
                        activity.sendBroadcast(new Intent("com.update.view.action"));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
