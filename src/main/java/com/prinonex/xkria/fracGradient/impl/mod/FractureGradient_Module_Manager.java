package com.prinonex.xkria.fracGradient.impl.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.interpretation.mod.PorePressureComposite_Module_Manager;
import com.prinonex.xkria.dataflow.mod.ModuleManagerRegistry;


import static com.prinonex.interpretation.mod.Interpretation_Module_Manager.*;

/**
 * The fracture gradient of a wellbore by Eaton's method in the Matthews-Kelly form,
 * FG = K * (Sv - Pp) + Pp with K = v / (1 - v), from the overburden Sv, the composite pore
 * pressure Pp and Poisson's ratio v of the rock properties module, at the depths of the pore
 * pressure. Managers are kept per well and wellbore until reset.
 */
public class FractureGradient_Module_Manager {

    private static final ModuleManagerRegistry<FractureGradient_Module_Manager> INSTANCES
            = new ModuleManagerRegistry<>(0, ModuleManagerRegistry.SAME);

    private final String wellID;
    private final String wellboreID;

    private FractureGradient_Module_Manager(String wellID, String wellboreID) {
        this.wellID = wellID;
        this.wellboreID = wellboreID;
    }

    public static synchronized FractureGradient_Module_Manager getInstance(String wellID, String wellboreID) {
        return INSTANCES.getInstance(() -> new FractureGradient_Module_Manager(wellID, wellboreID), wellID, wellboreID);
    }

    /** Forgets the manager of the wellbore. */
    public static synchronized void reset(String wellID, String wellboreID) {
        INSTANCES.reset(wellID, wellboreID);
    }

    /** Forgets the managers of all wellbores. */
    public static synchronized void reset() {
        INSTANCES.reset();
    }

    /** Poisson's ratio of the wellbore's rock properties module; null when it has none. */
    public DataSeries getPoissonsRatio() {
        return rockProperty(wellID, wellboreID, "poisson");
    }

    /** The fracture gradient "Fracture Gradient" in Pa, where the overburden and Poisson's ratio are known. */
    public DataSeries getFractureGradient() {
        DataSeries sv = overburden(wellID, wellboreID);
        DataSeries nu = getPoissonsRatio();
        DataSeries pp = PorePressureComposite_Module_Manager.forWellbore(wellID, wellboreID).getPorePressure();
        DataSeries fg = newCurve("Fracture Gradient", "Pressure", "Pa");
        // The result has the depths of the pore pressure; depths with no pore pressure point get
        // no value.
        for (int k = 0; k < pp.getItemCount(); k++) {
            // In these series X is the value and Y the MD; fg.add takes them in the same order.
            double md = pp.getY(k).doubleValue();
            double p = pp.getX(k).doubleValue();
            double v = valueAt(nu, md);
            // Example: v = 0.25 gives K = 1/3; with Sv = 60 MPa and Pp = 30 MPa, FG = 1/3 * 30 +
            // 30 = 40 MPa.
            double value = v / (1 - v) * (valueAt(sv, md) - p) + p;
            // The value is NaN where the overburden or Poisson's ratio is not known at the depth;
            // those depths are left out.
            if (!Double.isNaN(value)) {
                fg.add(value, md);
            }
        }
        return fg;
    }
}
