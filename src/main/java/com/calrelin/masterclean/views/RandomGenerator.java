/*
 * Hands out random floats and ints from one shared Random, so every instance draws from the same
 * sequence.
 */
package com.calrelin.masterclean.views;

import java.util.Random;

/**
 * Random numbers for the rain flakes.
 */
public class RandomGenerator {

    private static final Random RANDOM = new Random();

    /**
     * A float in [lower, upper).
     */
    public float getRandom(float lower, float upper) {
        // With lower 2, upper 5 and nextFloat 0.5, the result is 2 + 0.5 × 3 = 3.5.
        return lower + RANDOM.nextFloat() * (upper - lower);
    }

    /**
     * A float in [0, upper).
     */
    public float getRandom(float upper) {
        return RANDOM.nextFloat() * upper;
    }

    /**
     * An int in [0, upper), or 0 when upper is not positive (a view not yet laid out).
     */
    public int getRandom(int upper) {
        return upper > 0 ? RANDOM.nextInt(upper) : 0;
    }
}
