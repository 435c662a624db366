/*
 * Runs the nested Launcher test through JUnit from a plain main method, so an app launch inside
 * Robolectric can be driven from the command line and reported by exit code. The test finds the
 * app's launch intent and builds that activity through its setup lifecycle. It then walks the
 * window's view tree printing visible text, and finally measures, lays out and draws the window
 * into a bitmap that is written as a PNG.
 */
package com.health.fitness.stepcounter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of the start, not a test: boots Robolectric as the device, launches the app the
 * way the launcher does (the manifest's MAIN/LAUNCHER entry), prints the texts of the screen it
 * shows and writes a screenshot to target/start-screen.png. Run it with `mvn -q test-compile
 * exec:exec` (see README).
 */
public class AppStart {

    public static void main(String[] args) {
        // runClasses runs the test in this process and collects failures instead of throwing them.
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exits with 1 when start() failed, so a calling build step stops there.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Native graphics mode makes root.draw render real pixels into the bitmap; the test runner
     * supplies the app, its manifest and the device environment.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launcher {

        @Test
        public void start() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // The activity class named in the launch intent is loaded by reflection; asSubclass
            // throws if that class is not an Activity.
            Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives the activity through create, start, resume and becoming visible, so
            // the window and its views exist before they are read.
            Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen: " + screen.getSimpleName());
            printTexts(root);

            // Measure and layout use exactly 1080 by 1920 pixels, the bitmap's size, so the whole
            // window is sized before drawing; if the root has no size, nothing lands in the
            // bitmap.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            // try-with-resources closes the file even if compress throws; the target directory has
            // to exist already.
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        }

        /**
         * Depth-first walk in child order; a view that is not VISIBLE returns at once, so its
         * whole subtree is skipped.
         */
        private static void printTexts(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }
    }
}
