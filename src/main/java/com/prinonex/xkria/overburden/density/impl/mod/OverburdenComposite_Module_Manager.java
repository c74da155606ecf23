package com.prinonex.xkria.overburden.density.impl.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.curvedata.compositor.mod.Curve_Data_Module_Manager;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.dataflow.mod.ModuleManagerRegistry;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.overburden.density.impl.ui.Overburden_Compositer_Panel;
import com.prinonex.xkria.pseudodensity.impl.mod.PseudoDensity_Module_Manager;

import java.util.ArrayList;
import java.util.List;

import ncsa.hdf.object.h5.H5File;

import org.jfree.chart.ChartPanel;

/**
 * The bulk density the overburden of a wellbore is integrated from: the composite of the density
 * logs the data flow names for the module and, above and below them, the pseudo density from the
 * wellbore's sonic. Its input track shows the density logs, the pseudo density and that bulk
 * density. Managers are kept per module uid, type, well and wellbore until reset.
 */
public class OverburdenComposite_Module_Manager {

    /**
     * Keyed by uid, type, well and wellbore; reset(well, wellbore) drops the entries of one
     * wellbore.
     */
    private static final ModuleManagerRegistry<OverburdenComposite_Module_Manager> INSTANCES
            = new ModuleManagerRegistry<>(2, ModuleManagerRegistry.SAME_NOT_NULL);

    private final String uid;
    private final String type;
    private final String wellID;
    private final String wellboreID;

    private OverburdenComposite_Module_Manager(String uid, String type, String wellID, String wellboreID) {
        this.uid = uid;
        this.type = type;
        this.wellID = wellID;
        this.wellboreID = wellboreID;
    }

    public static synchronized OverburdenComposite_Module_Manager getInstance(String uid, String type, String wellID, String wellboreID) {
        return INSTANCES.getInstance(() -> new OverburdenComposite_Module_Manager(uid, type, wellID, wellboreID),
                uid, type, wellID, wellboreID);
    }

    /** Forgets the managers of the wellbore. */
    public static synchronized void reset(String wellID, String wellboreID) {
        INSTANCES.reset(wellID, wellboreID);
    }

    /** Forgets the managers of all wellbores. */
    public static synchronized void reset() {
        INSTANCES.reset();
    }

    /** The input track, its logs read from the project file. */
    public ChartPanel createInputChartPanel() {
        return createInputChartPanel(null);
    }

    /** The input track, its logs read through the open file. */
    public ChartPanel createInputChartPanel(H5File file) {
        Overburden_Compositer_Panel panel = new Overburden_Compositer_Panel(Xkria_Log_Plot_Manager.getInstance()
                .createDepthTrackChart("Overburden Density", null, wellID, wellboreID), uid, type);
        panel.setWellUid(wellID);
        panel.setWellBore(wellboreID);
        Xkria_Log_Plot_Manager.getInstance().showModuleSeries(panel, getInputSeries(file));
        return panel;
    }

    /** The density logs, the pseudo density and the bulk density, those there are. */
    public List<DataSeries> getInputSeries(H5File file) {
        // Copied, so adding the pseudo and bulk densities leaves the list from getInputLogs
        // untouched.
        List<DataSeries> series = new ArrayList<DataSeries>(Curve_Data_Module_Manager.getInstance(uid, null, wellID, wellboreID).getInputLogs(file));
        DataSeries pseudo = pseudoDensity(wellID, wellboreID, file);
        if (pseudo != null) {
            series.add(pseudo);
        }
        // bulkDensity calls pseudoDensity again, so the pseudo density is fetched twice per call.
        DataSeries bulk = bulkDensity(uid, wellID, wellboreID, file);
        if (bulk != null) {
            series.add(bulk);
        }
        return series;
    }

    /** The pseudo density of the wellbore's data flow, or null when it has none. */
    private static DataSeries pseudoDensity(String wellID, String wellboreID, H5File file) {
        // The pseudo density module is found by its class name in the wellbore's data flow.
        ModuleDescriptor desc = DataFlowProvider.getInstance(wellID, wellboreID)
                .getModuleDescriptorForClassName(PseudoDensity_Module_Manager.class.getName());
        return desc == null ? null : PseudoDensity_Module_Manager.getInstance(desc.getUID(), wellID, wellboreID).getPseudoDensity(file);
    }

    /**
     * The bulk density "Overburden Density" in kg/m3 against MD in metres, sorted: the composite
     * of the module's density logs, and the pseudo density where they have no sample (above their
     * top and below their bottom). Null when the wellbore has neither.
     */
    static DataSeries bulkDensity(String uid, String wellID, String wellboreID, H5File file) {
        // Requested in kg/m3 so the samples can be copied into the bulk curve unchanged.
        DataSeries density = Curve_Data_Module_Manager.getInstance(uid, null, wellID, wellboreID).getCompositeCurve(file, "kg/m3");
        DataSeries pseudo = pseudoDensity(wellID, wellboreID, file);
        if (density == null && pseudo == null) {
            return null;
        }
        DataSeries bulk = Curve_Data_Module_Manager.newCurve("Overburden Density", "Density", "kg/m3");
        // With no density samples these bounds make every pseudo sample lie above the top, so the
        // whole pseudo density is used.
        double top = Double.POSITIVE_INFINITY;
        double bottom = Double.NEGATIVE_INFINITY;
        if (density != null && density.getItemCount() > 0) {
            // Taken from the first and last samples, which relies on the composite being sorted by
            // increasing MD.
            top = density.getY(0).doubleValue();
            bottom = density.getY(density.getItemCount() - 1).doubleValue();
            for (int k = 0; k < density.getItemCount(); k++) {
                bulk.add(density.getX(k), density.getY(k));
            }
        }
        for (int k = 0; pseudo != null && k < pseudo.getItemCount(); k++) {
            double depth = pseudo.getY(k).doubleValue();
            // The comparisons are strict, and gaps inside the density range are not filled.
            // Example: density from 1000 to 2000 m keeps pseudo samples at 500 and 2500 m but
            // drops those at 1000 and 1500 m.
            if (depth < top || depth > bottom) {
                // Pseudo values are converted from g/cm3 to kg/m3; for example, 2.3 becomes 2300.
                bulk.add(pseudo.getXunits().convert(pseudo.getX(k).doubleValue(), "g/cm3", "kg/m3"), depth);
            }
        }
        // Pseudo samples above the top are appended after the density samples, so the curve must
        // be re-sorted by MD.
        bulk.sortY();
        return bulk;
    }
}
