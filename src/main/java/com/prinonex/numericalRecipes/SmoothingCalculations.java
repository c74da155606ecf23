package com.prinonex.numericalRecipes;

import java.util.Arrays;

/**
 * Moving-window smoothing of a sampled curve. The window of span points is centred on the point
 * and cut at the ends of the array; NaN samples in the window are ignored, and a NaN point stays
 * NaN so gaps in a log are kept.
 */
public class SmoothingCalculations {

    private static final SmoothingCalculations INSTANCE = new SmoothingCalculations();

    private SmoothingCalculations() {
    }

    public static SmoothingCalculations getInstance() {
        return INSTANCE;
    }

    /**
     * Mean of the window of span points around values[index].
     */
    public double computeSmoothPoint(int span, int index, double[] values) {
        double[] window = window(span, index, values);
        if (window.length == 0) {
            return Double.NaN;
        }
        double sum = 0;
        for (double v : window) {
            sum += v;
        }
        return sum / window.length;
    }

    /**
     * Median of the window of span points around values[index]. With an even number of samples
     * it is the mean of the two middle ones.
     */
    public double computeMedianSmoothPoint(int span, int index, double[] values) {
        double[] window = window(span, index, values);
        if (window.length == 0) {
            return Double.NaN;
        }
        // Sorting the fresh window array leaves values untouched.
        Arrays.sort(window);
        int mid = window.length / 2;
        if (window.length % 2 == 1) {
            return window[mid];
        }
        return (window[mid - 1] + window[mid]) / 2;
    }

    /**
     * The non-NaN samples from index - span/2 to index + span/2 inside the array; empty when
     * values[index] is NaN.
     */
    private double[] window(int span, int index, double[] values) {
        // A NaN centre gives an empty window, so both smoothing methods return NaN and gaps stay
        // gaps.
        if (Double.isNaN(values[index])) {
            return new double[0];
        }
        // A span below 1 acts as 1. An even span acts as the next odd one: span 4 gives half 2,
        // i.e. 5 points. With span 5, index 1 and 10 values the window is cut to indices 0..3.
        int half = Math.max(span, 1) / 2;
        int from = Math.max(0, index - half);
        int to = Math.min(values.length - 1, index + half);
        double[] window = new double[to - from + 1];
        int n = 0;
        for (int i = from; i <= to; i++) {
            if (!Double.isNaN(values[i])) {
                window[n++] = values[i];
            }
        }
        // Trimmed to the non-NaN count. This is never 0 here, since the centre itself is not NaN.
        return Arrays.copyOf(window, n);
    }
}
