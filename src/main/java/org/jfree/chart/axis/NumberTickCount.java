package org.jfree.chart.axis;

/**
 * A fixed number of tick units laid over one axis range: the axis shows ticks from min, one tick
 * unit apart, while its range is still min to max.
 */
public class NumberTickCount {

    private final int tickCount;
    private final double min;
    private final double max;

    /**
     * @param tickCount the number of tick units that fit in the range
     * @param min the lower bound of the range the count was made for
     * @param max the upper bound of the range the count was made for
     */
    public NumberTickCount(int tickCount, double min, double max) {
        this.tickCount = tickCount;
        this.min = min;
        this.max = max;
    }

    public int getTickCount() {
        return tickCount;
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    /**
     * True when the count was made for this range (bounds equal within a millionth of its length).
     */
    public boolean appliesTo(double lower, double upper) {
        // The tolerance scales with the range. For 0 to 500 it is 0.0005, so bounds of 0.0004 and
        // 500.0003 still match. When min equals max the tolerance is zero, and only exact bounds
        // match.
        double tolerance = Math.abs(max - min) * 1e-6;
        return Math.abs(lower - min) <= tolerance && Math.abs(upper - max) <= tolerance;
    }
}
