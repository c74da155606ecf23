package com.prinonex.interpretation.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.dataflow.mod.ModuleManagerRegistry;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jfree.chart.ChartPanel;

import static com.prinonex.interpretation.mod.Interpretation_Module_Manager.*;

/**
 * The composite pore pressure of a wellbore. Its sources, in order of priority: the depleted
 * pressure (Depletion module), the pore pressure logs the data flow gives the module (names with a
 * word starting with "pore" or "pp"), the pore pressures by Eaton's method and the hydrostatic
 * pressure of the normally pressured area; each depth takes the first source covering it. The
 * input track shows the sources, the output track the composite, as equivalent mud weight.
 * Managers are kept per module uid, well and wellbore until reset.
 */
public class PorePressureComposite_Module_Manager {

    /**
     * Keyed by module uid, well and wellbore.
     */
    private static final ModuleManagerRegistry<PorePressureComposite_Module_Manager> INSTANCES
            = new ModuleManagerRegistry<>(1, ModuleManagerRegistry.SAME);

    private final String uid;
    private final String wellID;
    private final String wellboreID;

    private PorePressureComposite_Module_Manager(String uid, String wellID, String wellboreID) {
        this.uid = uid;
        this.wellID = wellID;
        this.wellboreID = wellboreID;
    }

    public static synchronized PorePressureComposite_Module_Manager getInstance(String uid, String wellID, String wellboreID) {
        return INSTANCES.getInstance(() -> new PorePressureComposite_Module_Manager(uid, wellID, wellboreID), uid, wellID, wellboreID);
    }

    /** The manager of the wellbore's pore pressure composite module. */
    public static PorePressureComposite_Module_Manager forWellbore(String wellID, String wellboreID) {
        return getInstance(moduleUID(PorePressureComposite_Module_Manager.class, wellID, wellboreID), wellID, wellboreID);
    }

    /** Forgets the managers of the wellbore. */
    public static synchronized void reset(String wellID, String wellboreID) {
        INSTANCES.reset(wellID, wellboreID);
    }

    /** Forgets the managers of all wellbores. */
    public static synchronized void reset() {
        INSTANCES.reset();
    }

    /** The sources of the composite in Pa, in order of priority. */
    private List<DataSeries> getSources() {
        List<DataSeries> sources = new ArrayList<DataSeries>();
        // The first source wins wherever it has samples. splice treats a null source as covering
        // nothing.
        sources.add(Depletion_Module_Manager.getInstance(wellID, wellboreID).getDepletedPressure());
        for (DataSeries log : inputLogs(uid, wellID, wellboreID, null, null, "pore", "pp")) {
            // Converted to Pa. A matching log that is neither pressure nor emw becomes empty and
            // covers no depth.
            sources.add(toPressure(log, log.getKey(), wellboreID));
        }
        sources.addAll(PorePressureCalculation_Module_Manager.getInstance(wellID, wellboreID).getPorePressures());
        // Placed last, so it only fills depths that no other source covers.
        sources.add(Interpretation_Module_Manager.forWellbore(wellID, wellboreID).getHydrostaticPressure());
        return sources;
    }

    /** The composite pore pressure "Pore Pressure" in Pa. */
    public DataSeries getPorePressure() {
        // Rebuilt from the sources on each call; nothing is cached here.
        return splice("Pore Pressure", getSources());
    }

    /** The input track: the sources of the composite. */
    public ChartPanel createPorePress_CompositePanel() {
        GenericChartPanel cp = Xkria_Log_Plot_Manager.getInstance().createModuleTrack("Pore Pressure Composite", wellID, wellboreID,
                () -> forDisplay(getSources(), wellboreID));
        cp.update();
        return cp;
    }

    /** The output track "porepressure.composite.output" of type "emw": the composite of the manager. */
    public ChartPanel createOutputChartPanel(PorePressureComposite_Module_Manager manager) {
        // The curve comes from the given manager, which need not be this one. The track's well and
        // wellbore are this manager's.
        GenericChartPanel cp = Xkria_Log_Plot_Manager.getInstance().createModuleTrack("Pore Pressure", wellID, wellboreID,
                () -> forDisplay(Collections.singletonList(manager.getPorePressure()), wellboreID));
        cp.setClassName("porepressure.composite.output");
        cp.setType("emw");
        cp.update();
        return cp;
    }
}
