package com.health.fitness.stepcounter.picker;

/**
 * A longer, numbered tick of a HorizontalRuler: every {@code interval} elements the tick is
 * {@code heightFactor} times as long as a plain one, e.g. (5, 4) marks every fifth value.
 */
public class HorizontalRulerDivisor {
    final int interval;
    final int heightFactor;

    public HorizontalRulerDivisor(int interval, int heightFactor) {
        this.interval = interval;
        this.heightFactor = heightFactor;
    }
}
