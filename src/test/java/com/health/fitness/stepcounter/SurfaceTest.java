/*
 * Robolectric tests that call the two day-grouped database handlers and ArrowTextView directly,
 * with no activity. The first test adds rows, then reads them back for today, for "0" and for a
 * day with no rows. The second test builds attributes in code, lays the view out at exactly 100 by
 * 100 pixels, draws it into a bitmap and samples pixels.
 */
package com.health.fitness.stepcounter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.health.fitness.stepcounter.common.ArrowTextView;
import com.health.fitness.stepcounter.data.DataBaseSleepHandler;
import com.health.fitness.stepcounter.data.DataBaseWeightHandler;
import com.health.fitness.stepcounter.data.SleepModel;
import com.health.fitness.stepcounter.data.WeightModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * First-commit code no screen reaches: the two handlers (declared by the sleep and weight
 * screens but never made) and ArrowTextView (used by no layout).
 */
@RunWith(RobolectricTestRunner.class)
public class SurfaceTest {

    // Rows of one local day are grouped: the summed column adds up, the others come from a row.
    @Test
    public void handlersSumOneColumnPerDayAndFilterByDay() {
        Context context = RuntimeEnvironment.getApplication();
        // Today as yyyy-MM-dd, the form the handlers filter on and return from getDate.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

        DataBaseSleepHandler sleep = new DataBaseSleepHandler(context);
        // Two sleep rows for today: the first column is summed (3 + 4 = 7), while the decrease of
        // 1 and the target of 8 come from a row.
        sleep.addSleep(3, 1, 8);
        sleep.addSleep(4, 1, 8);
        List<SleepModel> sleepDays = sleep.getSleep(today);
        assertEquals(1, sleepDays.size());
        assertEquals(7, sleepDays.get(0).getIncre_sleep());
        assertEquals(1, sleepDays.get(0).getDecre_sleep());
        assertEquals(8, sleepDays.get(0).getTarget_sleep());
        assertEquals(today, sleepDays.get(0).getDate());
        // The argument "0" gives the one grouped day, and a day without rows gives an empty list.
        assertEquals(1, sleep.getSleep("0").size());
        assertTrue(sleep.getSleep("2000-01-31").isEmpty());

        DataBaseWeightHandler weight = new DataBaseWeightHandler(context);
        // For weight it is the second column that is summed (1 + 2 = 3); the total of 70 and the
        // goal of 65 come from a row.
        weight.addWeight(70, 1, 65);
        weight.addWeight(70, 2, 65);
        List<WeightModel> weightDays = weight.getWeight(today);
        assertEquals(1, weightDays.size());
        assertEquals(3, weightDays.get(0).getDecre_weight());
        assertEquals(70, weightDays.get(0).getTotalweight());
        assertEquals(65, weightDays.get(0).getGoal_weight());
        assertEquals(1, weight.getWeight("0").size());
        assertTrue(weight.getWeight("2000-01-31").isEmpty());
    }

    // The styleable attributes shape the bubble: colour, a 20 px arrow under an 80 px box and
    // rounded corners.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void arrowTextViewDrawsTheBubbleFromItsAttributes() {
        // Sizes given in px are used as exact pixels whatever the screen density.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.bgColor, "#ff0000ff")
                .addAttribute(R.attr.bgRadius, "20px")
                .addAttribute(R.attr.arrowWidth, "40px")
                .addAttribute(R.attr.arrowHeight, "20px")
                .build();
        ArrowTextView view = new ArrowTextView(RuntimeEnvironment.getApplication(), attrs);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        // Native graphics mode makes Robolectric really rasterise, so the pixels read below are
        // what the view drew.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        // Inside the box (y 40) and inside the arrow below the box's 80 px bottom (y 90) are blue.
        // Beside the 40 px arrow and in the rounded corner is transparent.
        assertEquals(Color.BLUE, bitmap.getPixel(50, 40));
        assertEquals(Color.BLUE, bitmap.getPixel(50, 90));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(10, 90));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(2, 2));
    }
}
