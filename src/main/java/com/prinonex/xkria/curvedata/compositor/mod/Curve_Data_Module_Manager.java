package com.prinonex.xkria.curvedata.compositor.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.dataflow.mod.ModuleManagerRegistry;

import java.util.ArrayList;
import java.util.List;

import ncsa.hdf.object.h5.H5File;

/**
 * The curve data a calculation module works on: the wellbore's logs of one unit category that the
 * module reads (all its logs when no category is given), spliced into one composite curve against
 * measured depth in metres. Where logs overlap, the log that starts deeper is taken (the later
 * run); logs starting at the same depth are taken in the order of their names, the last winning.
 * Managers are kept per module, category, well and wellbore until reset.
 */
public class Curve_Data_Module_Manager {

    /**
     * Keyed by uid, category, well and wellbore, so one module keeps a separate manager for each
     * category.
     */
    private static final ModuleManagerRegistry<Curve_Data_Module_Manager> INSTANCES
            = new ModuleManagerRegistry<>(2, ModuleManagerRegistry.SAME_NOT_NULL);

    private final String uid;
    private final String category;
    private final String wellID;
    private final String wellboreID;

    private Curve_Data_Module_Manager(String uid, String category, String wellID, String wellboreID) {
        this.uid = uid;
        this.category = category;
        this.wellID = wellID;
        this.wellboreID = wellboreID;
    }

    /**
     * @param uid the uid of the module in the data flow
     * @param category the unit category of the logs, or null for every log the module reads
     */
    public static synchronized Curve_Data_Module_Manager getInstance(String uid, String category, String wellID, String wellboreID) {
        return INSTANCES.getInstance(() -> new Curve_Data_Module_Manager(uid, category, wellID, wellboreID),
                uid, category, wellID, wellboreID);
    }

    /** Forgets the managers of the wellbore. */
    public static synchronized void reset(String wellID, String wellboreID) {
        INSTANCES.reset(wellID, wellboreID);
    }

    /** Forgets the managers of all wellbores. */
    public static synchronized void reset() {
        INSTANCES.reset();
    }

    /** The input logs the composite is made of, by log id in the order of their names. */
    public List<DataSeries> getInputLogs(H5File file) {
        // A new list, so callers may add to it without changing what the data flow holds.
        return new ArrayList<DataSeries>(DataFlowProvider.getInstance(wellID, wellboreID).getInputLogs(uid, category, file).values());
    }

    /**
     * The composite curve of the input logs, read through the file when it is given, named
     * "&lt;category&gt; Composite" after the first log; its values are in unit (in the first
     * log's unit when unit is null) and its depths are MD in metres, sorted. Null when the
     * wellbore has no such log.
     */
    public DataSeries getCompositeCurve(H5File file, String unit) {
        List<DataSeries> logs = getInputLogs(file);
        if (logs.isEmpty()) {
            return null;
        }
        // the logs of the data flow all have units with a category
        UOM first = logs.get(0).getXunits();
        // Every log's values are converted to this unit, so logs in different units can be
        // spliced.
        String toUnit = unit != null ? unit : first.getCurrentUnitSymbol();
        DataSeries composite = newCurve(first.getCategory() + " Composite", first.getCategory(), toUnit);
        // All ranges are found before splicing, since each sample is checked against the range of
        // every other log.
        double[][] ranges = new double[logs.size()][];
        for (int i = 0; i < logs.size(); i++) {
            ranges[i] = depthRange(logs.get(i));
        }
        for (int i = 0; i < logs.size(); i++) {
            DataSeries log = logs.get(i);
            for (int k = 0; k < log.getItemCount(); k++) {
                double depth = depthInMetres(log, log.getY(k).doubleValue());
                double value = log.getX(k).doubleValue();
                // Samples without a depth or value are dropped, as are those a later log covers.
                // For example, with log A at 1000–2000 m and log B at 1500–2500 m, A is kept only
                // above 1500 m and B throughout.
                if (Double.isNaN(depth) || Double.isNaN(value) || takenByLaterLog(ranges, i, depth)) {
                    continue;
                }
                UOM x = log.getXunits();
                composite.add(x.convert(value, x.getCurrentUnitSymbol(), toUnit), depth);
            }
        }
        // Samples are added log by log, so they are sorted afterwards; valueAt needs the depths
        // ascending.
        composite.sortY();
        return composite;
    }

    /** Whether a log that starts deeper than log i (or as deep, after it) covers the depth. */
    private static boolean takenByLaterLog(double[][] ranges, int i, double depth) {
        for (int j = 0; j < ranges.length; j++) {
            // A log with no valued sample has a NaN range, and every comparison with NaN is false,
            // so it never takes over; its own samples are all dropped by the NaN check anyway.
            boolean later = ranges[j][0] > ranges[i][0] || (ranges[j][0] == ranges[i][0] && j > i);
            // A later log takes its whole span from top to bottom, gaps inside it included.
            if (j != i && later && depth >= ranges[j][0] && depth <= ranges[j][1]) {
                return true;
            }
        }
        return false;
    }

    /** Top and bottom MD in metres of the samples of the log that have a value. */
    private static double[] depthRange(DataSeries log) {
        double top = Double.NaN;
        double bottom = Double.NaN;
        for (int k = 0; k < log.getItemCount(); k++) {
            double depth = depthInMetres(log, log.getY(k).doubleValue());
            if (!Double.isNaN(depth) && !Double.isNaN(log.getX(k).doubleValue())) {
                // Top and bottom are the least and greatest depth, so the samples need not be
                // sorted.
                top = Double.isNaN(top) ? depth : Math.min(top, depth);
                bottom = Double.isNaN(bottom) ? depth : Math.max(bottom, depth);
            }
        }
        return new double[]{top, bottom};
    }

    /** A depth of the log in metres; a log without a depth unit is taken in the measured depth display unit. */
    private static double depthInMetres(DataSeries log, double depth) {
        UOM y = log.getYunits();
        // Without a depth unit the measured depth display unit is assumed, so changing that
        // setting changes how such logs are read.
        String from = y != null && y.getCurrentUnitSymbol() != null ? y.getCurrentUnitSymbol()
                : UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString();
        return UOMRegistry.createUOM("length").convert(depth, from, "m");
    }

    /**
     * A new empty curve of values of the unit category, held in unit, against MD in metres.
     */
    public static DataSeries newCurve(Comparable<?> key, String category, String unit) {
        // An unknown category gets a unitless unit labelled with the category's name, so the curve
        // still carries it.
        UnitCategory uc = category == null ? null : UOMRegistry.getUnitCategoryForName(category);
        UOM xunits = uc == null ? UOMRegistry.createUOM("unitless") : uc.getUom();
        if (uc == null) {
            xunits.setCategory(category);
        }
        xunits.setCurrentUnitSymbol(unit);
        // Depths are always MD in metres, whatever the display unit.
        UOM yunits = UOMRegistry.getUnitCategoryForName("Measured Depth").getUom();
        yunits.setCurrentUnitSymbol("m");
        return new DataSeries(key, xunits, yunits, false, true);
    }

    /** The TVD in metres at an MD in metres along the wellbore's survey; the MD when it has none. */
    public static double toTVD(String wellboreID, double mdMetres) {
        WellPathEncapsulator path = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreID);
        // Without a survey the wellbore is taken as vertical, with TVD equal to MD.
        return path == null ? mdMetres : path.getTVD(mdMetres, "m", "m");
    }

    /**
     * The value of a curve sorted by depth at the depth, interpolated linearly between its
     * samples; NaN outside its depths.
     */
    public static double valueAt(DataSeries curve, double depth) {
        // A null or empty curve gives NaN, as does a depth outside the curve.
        int n = curve == null ? 0 : curve.getItemCount();
        if (n == 0 || depth < curve.getY(0).doubleValue() || depth > curve.getY(n - 1).doubleValue()) {
            return Double.NaN;
        }
        int low = 0;
        int high = n - 1;
        // Binary search for the samples on either side of the depth; the depths must be ascending.
        // Among equal depths, low ends on the last sample not deeper than the depth.
        while (high - low > 1) {
            int mid = (low + high) / 2;
            if (curve.getY(mid).doubleValue() <= depth) {
                low = mid;
            } else {
                high = mid;
            }
        }
        double d0 = curve.getY(low).doubleValue();
        double d1 = curve.getY(high).doubleValue();
        double v0 = curve.getX(low).doubleValue();
        // Equal neighbouring depths give the lower sample's value instead of dividing by zero. For
        // example, 10 at 1000 m and 20 at 1100 m give 12.5 at 1025 m.
        return d1 == d0 || depth == d0 ? v0 : v0 + (depth - d0) * (curve.getX(high).doubleValue() - v0) / (d1 - d0);
    }
}
