package com.prinonex.interpretation.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.dataflow.mod.ModuleManagerRegistry;

import java.util.ArrayList;
import java.util.List;

import static com.prinonex.interpretation.mod.Interpretation_Module_Manager.*;

/**
 * The depleted reservoir pressure of a wellbore: the pressure logs the data flow gives the module
 * whose names say they are depleted (a word starting with "deplet"), spliced into one curve in the
 * order of their names. Managers are kept per well and wellbore until reset.
 */
public class Depletion_Module_Manager {

    /**
     * One manager is kept for each well and wellbore pair, until reset.
     */
    private static final ModuleManagerRegistry<Depletion_Module_Manager> INSTANCES
            = new ModuleManagerRegistry<>(0, ModuleManagerRegistry.SAME);

    private final String wellID;
    private final String wellboreID;

    private Depletion_Module_Manager(String wellID, String wellboreID) {
        this.wellID = wellID;
        this.wellboreID = wellboreID;
    }

    /**
     * Synchronized with reset, so lookup and removal of managers do not interleave.
     */
    public static synchronized Depletion_Module_Manager getInstance(String wellID, String wellboreID) {
        return INSTANCES.getInstance(() -> new Depletion_Module_Manager(wellID, wellboreID), wellID, wellboreID);
    }

    /** Forgets the manager of the wellbore. */
    public static synchronized void reset(String wellID, String wellboreID) {
        INSTANCES.reset(wellID, wellboreID);
    }

    /** Forgets the managers of all wellbores. */
    public static synchronized void reset() {
        INSTANCES.reset();
    }

    /** The depleted pressure "Depleted Pressure" in Pa; empty when the wellbore has no such log. */
    public DataSeries getDepletedPressure() {
        List<DataSeries> logs = new ArrayList<DataSeries>();
        // Takes only the wellbore's "Pressure" logs with a word starting with "deplet" in their
        // names. Each is converted to pressure in Pa before splicing.
        for (DataSeries log : inputLogs(moduleUID(getClass(), wellID, wellboreID), wellID, wellboreID, "Pressure", null, "deplet")) {
            logs.add(toPressure(log, log.getKey(), wellboreID));
        }
        // With no matching log, the list is empty and the result is an empty series.
        return splice("Depleted Pressure", logs);
    }
}
