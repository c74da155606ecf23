package com.prinonex.xkria.fracGradient.impl.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.interpretation.mod.PorePressureComposite_Module_Manager;
import com.prinonex.xkria.dataflow.mod.ModuleManagerRegistry;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jfree.chart.ChartPanel;

import static com.prinonex.interpretation.mod.Interpretation_Module_Manager.*;

/**
 * The composite fracture gradient of a wellbore: the fracture gradient logs the data flow gives
 * the module (names with a word starting with "frac", "fg", "lot" or "fit", such as leak-off
 * tests) where they cover a depth, elsewhere the fracture gradient by Eaton's method (see
 * FractureGradient_Module_Manager). The input track shows the overburden, the pore pressure,
 * Poisson's ratio and both fracture gradients, the output track the composite, as equivalent mud
 * weight. Managers are kept per module uid, well and wellbore until reset.
 */
public class FGComposite_Module_Manager {

    private static final ModuleManagerRegistry<FGComposite_Module_Manager> INSTANCES
            = new ModuleManagerRegistry<>(1, ModuleManagerRegistry.SAME);

    private final String uid;
    private final String wellID;
    private final String wellboreID;

    private FGComposite_Module_Manager(String uid, String wellID, String wellboreID) {
        this.uid = uid;
        this.wellID = wellID;
        this.wellboreID = wellboreID;
    }

    public static synchronized FGComposite_Module_Manager getInstance(String uid, String wellID, String wellboreID) {
        return INSTANCES.getInstance(() -> new FGComposite_Module_Manager(uid, wellID, wellboreID), uid, wellID, wellboreID);
    }

    /** The manager of the wellbore's fracture gradient composite module. */
    public static FGComposite_Module_Manager forWellbore(String wellID, String wellboreID) {
        // The uid comes from this class, the well and the wellbore, so repeated calls for one
        // wellbore reach the same manager until reset.
        return getInstance(moduleUID(FGComposite_Module_Manager.class, wellID, wellboreID), wellID, wellboreID);
    }

    /** Forgets the managers of the wellbore. */
    public static synchronized void reset(String wellID, String wellboreID) {
        INSTANCES.reset(wellID, wellboreID);
    }

    /** Forgets the managers of all wellbores. */
    public static synchronized void reset() {
        INSTANCES.reset();
    }

    /** The fracture gradient logs in Pa, in the order of their names. */
    private List<DataSeries> getFractureGradientLogs() {
        List<DataSeries> list = new ArrayList<DataSeries>();
        for (DataSeries log : inputLogs(uid, wellID, wellboreID, null, null, "frac", "fg", "lot", "fit")) {
            // Each log is converted to Pa so it can be spliced with the Eaton curve, which is in
            // Pa.
            list.add(toPressure(log, log.getKey(), wellboreID));
        }
        return list;
    }

    /** The composite fracture gradient "Fracture Gradient" in Pa. */
    public DataSeries getFractureGradient() {
        // getFractureGradientLogs builds a new list on every call, so adding the Eaton curve to it
        // changes nothing shared.
        List<DataSeries> sources = getFractureGradientLogs();
        // Added last because the logs take precedence where they cover a depth and the Eaton curve
        // only fills the rest; keep it at the end of the list.
        sources.add(FractureGradient_Module_Manager.getInstance(wellID, wellboreID).getFractureGradient());
        return splice("Fracture Gradient", sources);
    }

    /** The input track "FG.composite" of type "emw". */
    public ChartPanel createFG_CompositePanel() {
        // The curves are computed inside the supplier, not once here, so they are read again
        // whenever the track asks for them.
        GenericChartPanel cp = Xkria_Log_Plot_Manager.getInstance().createModuleTrack("Fracture Gradient Composite", wellID, wellboreID, () -> {
            FractureGradient_Module_Manager fg = FractureGradient_Module_Manager.getInstance(wellID, wellboreID);
            List<DataSeries> curves = new ArrayList<DataSeries>();
            curves.add(overburden(wellID, wellboreID));
            curves.add(PorePressureComposite_Module_Manager.forWellbore(wellID, wellboreID).getPorePressure());
            curves.add(fg.getPoissonsRatio());
            curves.add(fg.getFractureGradient());
            // The raw logs follow the four computed curves, so the computed curves keep the first
            // places in the track.
            curves.addAll(getFractureGradientLogs());
            return forDisplay(curves, wellboreID);
        });
        cp.setClassName("FG.composite");
        cp.setType("emw");
        // update() runs after the class name and type are set, so the track is filled with both
        // already in place.
        cp.update();
        return cp;
    }

    /** The output track "FG.composite.output" of type "emw": the composite of the manager. */
    public ChartPanel createOutputChartPanel(FGComposite_Module_Manager manager) {
        GenericChartPanel cp = Xkria_Log_Plot_Manager.getInstance().createModuleTrack("Fracture Gradient", wellID, wellboreID,
                () -> forDisplay(Collections.singletonList(manager.getFractureGradient()), wellboreID));
        cp.setClassName("FG.composite.output");
        cp.setType("emw");
        cp.update();
        return cp;
    }
}
