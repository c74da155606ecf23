package com.prinonex.interpretation.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.unitsystem.UOM;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.dataflow.mod.ModuleManagerRegistry;
import com.prinonex.xkria.nct.mod.NCT_Module_Manager;

import java.util.ArrayList;
import java.util.List;

import static com.prinonex.interpretation.mod.Interpretation_Module_Manager.*;

/**
 * Pore pressure of a wellbore by Eaton's method, from each sonic and resistivity log the data flow
 * gives the module and the normal compaction trend of its kind (from the NCT module's track):
 * Pp = Sv - (Sv - Ph) * (DTn / DT)^3 for sonic and Pp = Sv - (Sv - Ph) * (R / Rn)^1.2 for
 * resistivity, with the overburden Sv and the hydrostatic pressure Ph of the normally pressured
 * area. Managers are kept per well and wellbore until reset.
 */
public class PorePressureCalculation_Module_Manager {

    /** NCT type, unit category of its logs and Eaton exponent of each kind of log. */
    private static final Object[][] KINDS = {{"sonic", "Slowness", 3.0}, {"resistivity", "Resistivity", 1.2}};

    /**
     * Keyed by well and wellbore only.
     */
    private static final ModuleManagerRegistry<PorePressureCalculation_Module_Manager> INSTANCES
            = new ModuleManagerRegistry<>(0, ModuleManagerRegistry.SAME);

    private final String wellID;
    private final String wellboreID;

    private PorePressureCalculation_Module_Manager(String wellID, String wellboreID) {
        this.wellID = wellID;
        this.wellboreID = wellboreID;
    }

    public static synchronized PorePressureCalculation_Module_Manager getInstance(String wellID, String wellboreID) {
        return INSTANCES.getInstance(() -> new PorePressureCalculation_Module_Manager(wellID, wellboreID), wellID, wellboreID);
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
     * One pore pressure curve "Eaton &lt;log&gt;" per sonic or resistivity log, at its samples where
     * the trend, the overburden and the hydrostatic pressure are known; sonic logs first.
     */
    public List<DataSeries> getPorePressures() {
        List<DataSeries> list = new ArrayList<DataSeries>();
        // Null when the flow holds no such module. Then no trend is read and the list stays empty.
        String uid = moduleUID(getClass(), wellID, wellboreID);
        DataSeries sv = overburden(wellID, wellboreID);
        DataSeries ph = Interpretation_Module_Manager.forWellbore(wellID, wellboreID).getHydrostaticPressure();
        for (Object[] kind : KINDS) {
            ModuleDescriptor nct = DataFlowProvider.getInstance(wellID, wellboreID).getModuleDescriptorWithParams(NCT_Module_Manager.class.getName(), (String) kind[0]);
            // computed is true so the trend itself is taken, not a stored log shown on the NCT
            // track.
            DataSeries trend = nct == null || uid == null ? null : trackCurve(NCT_Module_Manager.getInstance(nct.getUID(), (String) kind[0], wellID, wellboreID)
                    .createInputChartPanel(), (String) kind[1], true);
            if (trend == null) {
                continue;
            }
            for (DataSeries log : inputLogs(uid, wellID, wellboreID, (String) kind[1], null)) {
                DataSeries pp = newCurve("Eaton " + log.getKey(), "Pressure", "Pa");
                UOM x = log.getXunits();
                for (int k = 0; k < log.getItemCount(); k++) {
                    double md = depthOf(log, k);
                    // Each value is brought into the trend's unit so the ratio has no unit. The
                    // trend's units exist because its category matched.
                    double value = x.convert(log.getX(k).doubleValue(), x.getCurrentUnitSymbol(), trend.getXunits().getCurrentUnitSymbol());
                    double normal = valueAt(trend, md);
                    // Example (sonic): DTn 100 and DT 125 give a ratio of 0.8, cubed 0.512. With
                    // Sv 50 MPa and Ph 20 MPa, Pp = 50 - 30 * 0.512 = 34.64 MPa.
                    double ratio = kind[0].equals("sonic") ? normal / value : value / normal;
                    double s = valueAt(sv, md);
                    double p = s - (s - valueAt(ph, md)) * Math.pow(ratio, (Double) kind[2]);
                    // Depths outside the trend, the overburden or the hydrostatic pressure give
                    // NaN, and a zero reading can give an infinity. Both are dropped, so a log can
                    // yield an empty curve.
                    if (!Double.isNaN(p) && !Double.isInfinite(p)) {
                        pp.add(p, md);
                    }
                }
                pp.sortY();
                list.add(pp);
            }
        }
        return list;
    }
}
