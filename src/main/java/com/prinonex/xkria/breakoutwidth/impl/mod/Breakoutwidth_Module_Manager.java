package com.prinonex.xkria.breakoutwidth.impl.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.breakoutwidth.impl.util.Breakout_Depth_Iterator_Utility;
import com.prinonex.xkria.dataflow.mod.ModuleManagerRegistry;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;

import java.util.Arrays;
import java.util.List;

import static com.prinonex.interpretation.mod.Interpretation_Module_Manager.*;
import static com.prinonex.xkria.breakoutwidth.impl.util.Breakout_Depth_Iterator_Utility.*;

/**
 * The breakout width of a vertical wellbore from the stress concentration at its wall (Kirsch):
 * the effective hoop stress SHmax + Shmin - 2 (SHmax - Shmin) cos 2t - 2 Pp - dP, at the angle t
 * from the SHmax azimuth, with dP = Pw - Pp the difference of the mud pressure and the pore
 * pressure, exceeds the UCS over the width
 * wBO = 180 - acos((SHmax + Shmin - 2 Pp - dP - UCS) / (2 (SHmax - Shmin))) degrees; 0 where it
 * nowhere exceeds it, 180 where it does all round. Inputs are the rows of the depth iterator.
 * Managers are kept per well and wellbore until reset.
 */
public class Breakoutwidth_Module_Manager {

    /**
     * One manager per well and wellbore; getInstance makes it on first use and returns the same
     * one until reset.
     */
    private static final ModuleManagerRegistry<Breakoutwidth_Module_Manager> INSTANCES
            = new ModuleManagerRegistry<>(0, ModuleManagerRegistry.SAME);

    private final String wellID;
    private final String wellboreID;

    private Breakoutwidth_Module_Manager(String wellID, String wellboreID) {
        this.wellID = wellID;
        this.wellboreID = wellboreID;
    }

    public static synchronized Breakoutwidth_Module_Manager getInstance(String wellID, String wellboreID) {
        return INSTANCES.getInstance(() -> new Breakoutwidth_Module_Manager(wellID, wellboreID), wellID, wellboreID);
    }

    /** Forgets the manager and the depth iterator of the wellbore. */
    public static synchronized void reset(String wellID, String wellboreID) {
        // The iterator is reset too, so the next manager reads its rows afresh instead of showing
        // those from before the reset.
        INSTANCES.reset(wellID, wellboreID);
        Breakout_Depth_Iterator_Utility.reset(wellID, wellboreID);
    }

    /** Forgets the managers and depth iterators of all wellbores. */
    public static synchronized void reset() {
        INSTANCES.reset();
        Breakout_Depth_Iterator_Utility.reset();
    }

    /**
     * The breakout width in degrees for the stresses, pressures and UCS (in one unit); the
     * horizontal stresses may be given either way round.
     */
    private static double breakoutWidth(double shmax, double shmin, double pp, double pw, double ucs) {
        // This is SHmax + Shmin - 2 Pp - dP - UCS, since 2 Pp + (Pw - Pp) = Pp + Pw.
        double excess = shmax + shmin - pp - pw - ucs;
        // The absolute value lets the stresses come either way round; when they are equal, range
        // is 0 and the width can only be 0 or 180, so no division by zero is reached.
        double range = 2 * Math.abs(shmax - shmin);
        // A missing input (NaN) gives NaN, which getBreakoutWidth leaves out.
        if (Double.isNaN(excess)) {
            return Double.NaN;
        }
        // Clamping here keeps the argument of acos between -1 and 1.
        if (excess >= range) {
            return 180;
        }
        if (excess <= -range) {
            return 0;
        }
        // For example SHmax 60, Shmin 40, Pp 20, Pw 25, UCS 40: excess 15, range 40, acos(0.375)
        // is about 68.0, so the width is about 112.0 degrees.
        return 180 - Math.toDegrees(Math.acos(excess / range));
    }

    /**
     * The mud pressure at which breakouts start, where the hoop stress at the wall in the Shmin
     * direction equals the UCS: Pw = 3 SHmax - Shmin - Pp - UCS.
     */
    public static double collapsePressure(double shmax, double shmin, double pp, double ucs) {
        // Unlike breakoutWidth, the order of the stresses matters here: shmax must be the larger.
        // For example SHmax 60, Shmin 40, Pp 20, UCS 40 gives 80, and with Pw 80 breakoutWidth
        // gives exactly 0.
        return 3 * shmax - shmin - pp - ucs;
    }

    /** The breakout width "Breakout Width" in degrees at the depths where all inputs are known. */
    public DataSeries getBreakoutWidth() {
        DataSeries width = newCurve("Breakout Width", "angle", "dega");
        // getRows reads the rows only on first use; later calls reuse them until the iterator
        // reads again or is reset.
        for (double[] row : Breakout_Depth_Iterator_Utility.getInstance(wellID, wellboreID).getRows()) {
            double w = breakoutWidth(row[SHMAX], row[SHMIN], row[PP], row[PW], row[UCS]);
            // Rows with any missing input are left out, so the curve may have gaps but holds no
            // NaN.
            if (!Double.isNaN(w)) {
                width.add(w, row[MD]);
            }
        }
        return width;
    }

    /**
     * Adds to the master panel the input track (SHmax, Shmin, pore and mud pressure as equivalent
     * mud weight, the UCS and the caliper logs the data flow gives the module) and the output
     * track (the breakout width); both are updated when the depth iterator reads its rows again.
     */
    public void addTracks(Xkria_Log_Master_Panel master) {
        Breakout_Depth_Iterator_Utility iterator = Breakout_Depth_Iterator_Utility.getInstance(wellID, wellboreID);
        Xkria_Log_Plot_Manager plots = Xkria_Log_Plot_Manager.getInstance();
        GenericChartPanel input = plots.createModuleTrack("Breakout Inputs", wellID, wellboreID, () -> {
            List<double[]> rows = iterator.getRows();
            List<DataSeries> curves = forDisplay(Arrays.asList(column(rows, SHMAX, "SHmax"), column(rows, SHMIN, "Shmin"),
                    column(rows, PP, "Pore Pressure"), column(rows, PW, "Mud Pressure")), wellboreID);
            DataSeries ucs = column(rows, UCS, "UCS");
            // An empty UCS curve is left out, so a wellbore without rock properties shows no UCS
            // entry.
            if (ucs.getItemCount() > 0) {
                curves.add(ucs);
            }
            // The caliper logs are those the data flow gives this module as Hole Size; they are
            // shown as read and are not part of the rows.
            curves.addAll(inputLogs(moduleUID(getClass(), wellID, wellboreID), wellID, wellboreID, "Hole Size", null));
            return curves;
        });
        GenericChartPanel output = plots.createModuleTrack("Breakout Width", wellID, wellboreID,
                () -> forDisplay(Arrays.asList(getBreakoutWidth()), wellboreID));
        // Each track is drawn once now, then registered so the iterator redraws it whenever it
        // reads the rows again.
        for (GenericChartPanel track : Arrays.asList(input, output)) {
            track.update();
            iterator.addTrack(track);
            master.addCompositor(track);
        }
    }
}
