package com.prinonex.xkria.pseudodensity.impl.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.curvedata.compositor.mod.Curve_Data_Module_Manager;
import com.prinonex.xkria.dataflow.mod.ModuleManagerRegistry;


import ncsa.hdf.object.h5.H5File;

/**
 * Pseudo density of a wellbore from its sonic: Gardner's relation rho = 0.23 * V^0.25 (rho in
 * g/cm3, V in ft/s, V = 10^6 / DT with DT in us/ft) applied to the composite of the sonic logs the
 * data flow names for the module. Managers are kept per module uid, well and wellbore until reset.
 */
public class PseudoDensity_Module_Manager {

    private static final ModuleManagerRegistry<PseudoDensity_Module_Manager> INSTANCES
            = new ModuleManagerRegistry<>(1, ModuleManagerRegistry.SAME_NOT_NULL);

    private final String uid;
    private final String wellID;
    private final String wellboreID;

    private PseudoDensity_Module_Manager(String uid, String wellID, String wellboreID) {
        this.uid = uid;
        this.wellID = wellID;
        this.wellboreID = wellboreID;
    }

    public static synchronized PseudoDensity_Module_Manager getInstance(String uid, String wellID, String wellboreID) {
        return INSTANCES.getInstance(() -> new PseudoDensity_Module_Manager(uid, wellID, wellboreID), uid, wellID, wellboreID);
    }

    /** Forgets the managers of the wellbore. */
    public static synchronized void reset(String wellID, String wellboreID) {
        INSTANCES.reset(wellID, wellboreID);
    }

    /** Forgets the managers of all wellbores. */
    public static synchronized void reset() {
        INSTANCES.reset();
    }

    /**
     * The curve "Pseudo Density" in g/cm3 against MD in metres, read through the file when it is
     * given; null when the wellbore has no sonic.
     */
    public DataSeries getPseudoDensity(H5File file) {
        // The sonic is asked for in us/ft because the relation below needs 10^6 / DT in ft/s.
        DataSeries sonic = Curve_Data_Module_Manager.getInstance(uid, null, wellID, wellboreID).getCompositeCurve(file, "us/ft");
        if (sonic == null) {
            return null;
        }
        DataSeries density = Curve_Data_Module_Manager.newCurve("Pseudo Density", "Density", "g/cm3");
        for (int k = 0; k < sonic.getItemCount(); k++) {
            double dt = sonic.getX(k).doubleValue();
            // Zero, negative and NaN slownesses get no point, which keeps infinities and NaN out
            // of the curve.
            if (dt > 0) {
                // A DT of 100 us/ft gives V = 10000 ft/s, and 10000^0.25 = 10, so the density is
                // 2.3 g/cm3.
                density.add(0.23 * Math.pow(1e6 / dt, 0.25), sonic.getY(k));
            }
        }
        return density;
    }
}
