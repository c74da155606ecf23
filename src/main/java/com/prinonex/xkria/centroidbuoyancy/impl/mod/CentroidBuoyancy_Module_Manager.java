package com.prinonex.xkria.centroidbuoyancy.impl.mod;

import com.prinonex.xkria.dataflow.mod.ModuleManagerRegistry;

/**
 * The centroid and buoyancy module of a wellbore. Managers are kept per module uid, well and
 * wellbore until reset.
 */
public class CentroidBuoyancy_Module_Manager {

    /**
     * Keyed by module uid, well and wellbore, so each module in the data flow gets its own manager
     * for a wellbore.
     */
    private static final ModuleManagerRegistry<CentroidBuoyancy_Module_Manager> INSTANCES
            = new ModuleManagerRegistry<>(1, ModuleManagerRegistry.SAME_NOT_NULL);

    /**
     * Holds no state; instances are made only through getInstance.
     */
    private CentroidBuoyancy_Module_Manager() {
    }

    public static synchronized CentroidBuoyancy_Module_Manager getInstance(String uid, String wellID, String wellboreID) {
        return INSTANCES.getInstance(CentroidBuoyancy_Module_Manager::new, uid, wellID, wellboreID);
    }

    /** Forgets the managers of the wellbore. */
    public static synchronized void reset(String wellID, String wellboreID) {
        INSTANCES.reset(wellID, wellboreID);
    }

    /** Forgets the managers of all wellbores. */
    public static synchronized void reset() {
        INSTANCES.reset();
    }
}
