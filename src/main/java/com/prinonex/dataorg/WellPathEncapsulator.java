package com.prinonex.dataorg;

import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;

import java.util.Arrays;

/**
 * The path of a wellbore as pairs of measured depth and true vertical depth from its survey,
 * used to turn an MD into a TVD and back by linear interpolation between stations. Outside the
 * surveyed range the nearest end section is extended; a path with a single station or none is
 * taken as vertical.
 */
public class WellPathEncapsulator {

    private final double[] md;
    private final double[] tvd;
    private final String depthUnit;
    private final UOM length = UOMRegistry.createUOM("length");

    /**
     * Builds the path from the survey stations, whose depths are in depthUnit. Stations where
     * either depth is NaN are left out.
     */
    public WellPathEncapsulator(double[] md, double[] tvd, String depthUnit) {
        // md and tvd are read at the same index, so tvd must be at least as long as md; only md's
        // length is used.
        double[] m = new double[md.length];
        double[] t = new double[md.length];
        int n = 0;
        for (int i = 0; i < md.length; i++) {
            if (!Double.isNaN(md[i]) && !Double.isNaN(tvd[i])) {
                m[n] = md[i];
                t[n] = tvd[i];
                n++;
            }
        }
        // Trimmed copies, so later changes to the caller's arrays do not affect the path.
        this.md = Arrays.copyOf(m, n);
        this.tvd = Arrays.copyOf(t, n);
        this.depthUnit = depthUnit;
    }

    /**
     * Returns the TVD at the given MD, both in the path's depth unit.
     */
    public double getTVD(double measuredDepth) {
        return interpolate(md, tvd, measuredDepth);
    }

    /**
     * Returns the TVD at the given MD, with the MD given in fromUnit and the TVD returned in
     * toUnit.
     */
    public double getTVD(double measuredDepth, String fromUnit, String toUnit) {
        // The MD is brought into the path's unit first, because the stations are stored in that
        // unit.
        double value = length.convert(measuredDepth, fromUnit, depthUnit);
        return length.convert(getTVD(value), depthUnit, toUnit);
    }

    /**
     * Returns the MD at the given TVD, both in the path's depth unit. Where the path passes the
     * same TVD more than once, the shallowest MD is returned.
     */
    public double getMD(double trueVerticalDepth) {
        return interpolate(tvd, md, trueVerticalDepth);
    }

    /**
     * Interpolates y at x on the first section whose x range holds x, or extends the first or
     * last section. A section with no change in x gives its start y.
     */
    private static double interpolate(double[] xs, double[] ys, double x) {
        // With one station at MD 100 and TVD 95, an MD of 200 gives a TVD of 195; with no station
        // the two depths are taken as equal.
        if (xs.length < 2) {
            // vertical: the offset between the two depths stays the same
            return xs.length == 0 ? x : x - xs[0] + ys[0];
        }
        int last = xs.length - 1;
        int i;
        if (x < Math.min(xs[0], xs[1])) {
            i = 0;
        } else {
            // When no section holds x, the last section is extended past its end. A NaN x also
            // ends up here and gives NaN.
            i = last - 1;
            for (int k = 0; k < last; k++) {
                // Sections are searched in order, so where several hold x, as for a TVD passed
                // more than once, the first one wins.
                if (x >= Math.min(xs[k], xs[k + 1]) && x <= Math.max(xs[k], xs[k + 1])) {
                    i = k;
                    break;
                }
            }
        }
        double dx = xs[i + 1] - xs[i];
        // A section with the same x at both ends, such as a horizontal stretch when an MD is
        // looked up from a TVD, would otherwise divide by zero.
        if (dx == 0) {
            return ys[i];
        }
        // Stations MD 0, 100, 200 at TVD 0, 90, 170 give a TVD of 130 at MD 150, and 210 at MD 250
        // with the last section extended.
        return ys[i] + (x - xs[i]) * (ys[i + 1] - ys[i]) / dx;
    }
}
