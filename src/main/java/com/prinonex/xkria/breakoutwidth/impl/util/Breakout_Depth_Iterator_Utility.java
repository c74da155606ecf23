package com.prinonex.xkria.breakoutwidth.impl.util;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.breakoutwidth.impl.mod.Breakoutwidth_Module_Manager;
import com.prinonex.xkria.dataflow.mod.ModuleManagerRegistry;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.horizontalstress.impl.mod.HorizontalStress_Module_Manager;

import java.util.ArrayList;
import java.util.List;

import static com.prinonex.interpretation.mod.Interpretation_Module_Manager.*;

/**
 * The depths the breakout calculation of a wellbore goes through, each with its inputs in Pa: SHmax,
 * Shmin and the pore pressure of the horizontal stress module, the mud pressure of the mud weight
 * logs the data flow gives the breakout module (names with a word starting with "mud" or "mw") and
 * the UCS of the rock properties module, at the depths of Shmin. The rows read are kept until they
 * are read again, which updates the tracks showing them. Kept per well and wellbore until reset.
 */
public class Breakout_Depth_Iterator_Utility {

    /** The columns of a row. */
    public static final int MD = 0;
    /**
     * Every row has all six columns; a column is NaN where its curve has no value at that depth.
     */
    public static final int SHMAX = 1;
    public static final int SHMIN = 2;
    public static final int PP = 3;
    public static final int PW = 4;
    public static final int UCS = 5;

    private static final ModuleManagerRegistry<Breakout_Depth_Iterator_Utility> INSTANCES
            = new ModuleManagerRegistry<>(0, ModuleManagerRegistry.SAME);

    private final String wellID;
    private final String wellboreID;
    /**
     * Tracks are only ever added here; they are dropped only when the wellbore is reset.
     */
    private final List<GenericChartPanel> tracks = new ArrayList<GenericChartPanel>();
    /**
     * Null until first read; that null is what makes getRows read them.
     */
    private List<double[]> rows;

    private Breakout_Depth_Iterator_Utility(String wellID, String wellboreID) {
        this.wellID = wellID;
        this.wellboreID = wellboreID;
    }

    public static synchronized Breakout_Depth_Iterator_Utility getInstance(String wellID, String wellboreID) {
        return INSTANCES.getInstance(() -> new Breakout_Depth_Iterator_Utility(wellID, wellboreID), wellID, wellboreID);
    }

    /** Forgets the rows and tracks of the wellbore. */
    public static synchronized void reset(String wellID, String wellboreID) {
        INSTANCES.reset(wellID, wellboreID);
    }

    /** Forgets the rows and tracks of all wellbores. */
    public static synchronized void reset() {
        INSTANCES.reset();
    }

    /**
     * Reads the rows of the well's wellbore, unless reuse is true and they were read already; after
     * reading, the tracks showing them are updated.
     */
    public void initializeInputData(String wellID, String wellboreID, boolean reuse) {
        if (reuse && rows != null) {
            return;
        }
        List<DataSeries> stresses = HorizontalStress_Module_Manager.forWellbore(wellID, wellboreID).getStresses(null);
        List<DataSeries> mud = new ArrayList<DataSeries>();
        // Each mud log becomes a pressure in Pa before the logs are spliced into one Mud Pressure
        // curve.
        for (DataSeries log : inputLogs(moduleUID(Breakoutwidth_Module_Manager.class, wellID, wellboreID), wellID, wellboreID, "emw", null, "mud", "mw")) {
            mud.add(toPressure(log, log.getKey(), wellboreID));
        }
        DataSeries pw = splice("Mud Pressure", mud);
        DataSeries ucs = toPressure(rockProperty(wellID, wellboreID, "ucs"), "UCS", wellboreID);
        // Shmin is the third stress curve; SHMAX is taken from the fourth and PP from the second.
        DataSeries shmin = stresses.get(2);
        List<double[]> read = new ArrayList<double[]>();
        // Only Shmin's depths make rows; the other curves are interpolated to them and give NaN
        // outside their own depths.
        for (int k = 0; k < shmin.getItemCount(); k++) {
            double md = shmin.getY(k).doubleValue();
            read.add(new double[]{md, valueAt(stresses.get(3), md), shmin.getX(k).doubleValue(), valueAt(stresses.get(1), md),
                valueAt(pw, md), valueAt(ucs, md)});
        }
        // Set before the tracks update, since their update calls getRows; were rows still null,
        // each update would read the rows again.
        rows = read;
        // Copied so that a track added during an update does not break the loop.
        for (GenericChartPanel track : new ArrayList<GenericChartPanel>(tracks)) {
            track.update();
        }
    }

    /** The rows of the wellbore, read first when they were not yet. */
    public List<double[]> getRows() {
        initializeInputData(wellID, wellboreID, true);
        return rows;
    }

    /** Has the track updated whenever the rows are read again. */
    public void addTrack(GenericChartPanel track) {
        tracks.add(track);
    }

    /** The column of the rows as a curve in Pa named key, where it has a value. */
    public static DataSeries column(List<double[]> rows, int column, String key) {
        // Labelled as pressure in Pa whatever the column, so it suits only the pressure columns.
        DataSeries curve = newCurve(key, "Pressure", "Pa");
        for (double[] row : rows) {
            if (!Double.isNaN(row[column])) {
                curve.add(row[column], row[MD]);
            }
        }
        return curve;
    }
}
