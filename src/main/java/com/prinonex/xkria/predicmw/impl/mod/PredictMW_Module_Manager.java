package com.prinonex.xkria.predicmw.impl.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.interpretation.mod.PorePressureComposite_Module_Manager;
import com.prinonex.xkria.breakoutwidth.impl.mod.Breakoutwidth_Module_Manager;
import com.prinonex.xkria.breakoutwidth.impl.util.Breakout_Depth_Iterator_Utility;
import com.prinonex.xkria.dataflow.mod.ModuleManagerRegistry;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.fracGradient.impl.mod.FGComposite_Module_Manager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.prinonex.interpretation.mod.Interpretation_Module_Manager.*;
import static com.prinonex.xkria.breakoutwidth.impl.util.Breakout_Depth_Iterator_Utility.*;

/**
 * The predicted mud weight window of a wellbore: from the pore pressure (composite) or, where it
 * is higher, the shear failure (collapse) pressure at which breakouts start (see
 * Breakoutwidth_Module_Manager), up to the fracture gradient (composite); shown as equivalent mud
 * weight with the mud weight logs the data flow gives the module (names with a word starting with
 * "mud" or "mw"). Managers are kept per well and wellbore until reset.
 */
public class PredictMW_Module_Manager {

    private static final ModuleManagerRegistry<PredictMW_Module_Manager> INSTANCES
            = new ModuleManagerRegistry<>(0, ModuleManagerRegistry.SAME);

    private final String wellID;
    private final String wellboreID;

    private PredictMW_Module_Manager(String wellID, String wellboreID) {
        this.wellID = wellID;
        this.wellboreID = wellboreID;
    }

    public static synchronized PredictMW_Module_Manager getInstance(String wellID, String wellboreID) {
        return INSTANCES.getInstance(() -> new PredictMW_Module_Manager(wellID, wellboreID), wellID, wellboreID);
    }

    /** Forgets the manager of the wellbore. */
    public static synchronized void reset(String wellID, String wellboreID) {
        INSTANCES.reset(wellID, wellboreID);
    }

    /** Forgets the managers of all wellbores. */
    public static synchronized void reset() {
        INSTANCES.reset();
    }

    /**
     * "Pore Pressure", "Shear Failure", "Minimum Mud Weight" (the higher of the two) and
     * "Fracture Gradient" in Pa, then the mud weight logs.
     */
    public List<DataSeries> getMudWeightWindow() {
        DataSeries pp = PorePressureComposite_Module_Manager.forWellbore(wellID, wellboreID).getPorePressure();
        DataSeries collapse = newCurve("Shear Failure", "Pressure", "Pa");
        DataSeries minimum = newCurve("Minimum Mud Weight", "Pressure", "Pa");
        // Each row is indexed by the column constants MD, PP, SHMAX, SHMIN and UCS, imported
        // statically.
        for (double[] row : Breakout_Depth_Iterator_Utility.getInstance(wellID, wellboreID).getRows()) {
            double pc = Breakoutwidth_Module_Manager.collapsePressure(row[SHMAX], row[SHMIN], row[PP], row[UCS]);
            // Depths without a collapse pressure get no point in either curve. The minimum mud
            // weight therefore has a gap there and does not fall back to the pore pressure.
            if (!Double.isNaN(pc)) {
                collapse.add(pc, row[MD]);
                // A collapse pressure of 30 MPa against a pore pressure of 35 MPa gives a minimum
                // of 35 MPa.
                minimum.add(Math.max(pc, row[PP]), row[MD]);
            }
        }
        // The order of the list is the order documented above: the four pressures first, then the
        // mud weight logs.
        List<DataSeries> window = new ArrayList<DataSeries>(Arrays.asList(pp, collapse, minimum,
                FGComposite_Module_Manager.forWellbore(wellID, wellboreID).getFractureGradient()));
        // The module uid is the one the data flow holds for this class, and only logs given to
        // that module are included.
        window.addAll(inputLogs(moduleUID(getClass(), wellID, wellboreID), wellID, wellboreID, null, null, "mud", "mw"));
        return window;
    }

    /** Adds to the master panel the track of the mud weight window, as equivalent mud weight. */
    public void addTracks(Xkria_Log_Master_Panel master) {
        GenericChartPanel track = Xkria_Log_Plot_Manager.getInstance().createModuleTrack("Mud Weight Window", wellID, wellboreID,
                () -> forDisplay(getMudWeightWindow(), wellboreID));
        // Filled once before it is added, so the track is never shown empty.
        track.update();
        master.addCompositor(track);
    }
}
