package com.prinonex.xkria.lithology.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.lithology.util.LithologyChartPanel;
import com.prinonex.lithology.util.LithologyInputChartPanel;
import com.prinonex.xkria.curvedata.compositor.mod.Curve_Data_Module_Manager;
import com.prinonex.xkria.dataflow.mod.ModuleManagerRegistry;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;

import java.util.ArrayList;
import java.util.List;

import ncsa.hdf.object.h5.H5File;

import org.jfree.chart.ChartPanel;

/**
 * The lithology of a wellbore from its gamma ray: the cut-off track shows the composite of the
 * gamma ray logs the data flow names for the module, with the wellbore's gamma ray cut-offs; the
 * lithology track shows the lithology intervals. Managers are kept per module uid, well and
 * wellbore until reset.
 */
public class Lithology_Module_Manager {

    /**
     * Keyed by uid, well and wellbore; reset(well, wellbore) drops the entries of one wellbore.
     */
    private static final ModuleManagerRegistry<Lithology_Module_Manager> INSTANCES
            = new ModuleManagerRegistry<>(1, ModuleManagerRegistry.SAME_NOT_NULL);

    private final String uid;
    private final String wellID;
    private final String wellboreID;

    private Lithology_Module_Manager(String uid, String wellID, String wellboreID) {
        this.uid = uid;
        this.wellID = wellID;
        this.wellboreID = wellboreID;
    }

    /**
     * Synchronized like the reset methods, so a lookup and a reset never interleave on the
     * registry.
     */
    public static synchronized Lithology_Module_Manager getInstance(String uid, String wellID, String wellboreID) {
        return INSTANCES.getInstance(() -> new Lithology_Module_Manager(uid, wellID, wellboreID), uid, wellID, wellboreID);
    }

    /** Forgets the managers of the wellbore. */
    public static synchronized void reset(String wellID, String wellboreID) {
        INSTANCES.reset(wellID, wellboreID);
    }

    /** Forgets the managers of all wellbores. */
    public static synchronized void reset() {
        INSTANCES.reset();
    }

    /** The cut-off track of the given manager's wellbore, its gamma ray read from the project file. */
    public ChartPanel createCutOffDisplayPanel(Lithology_Module_Manager instance) {
        return createCutOffDisplayPanel(null, instance);
    }

    /**
     * The cut-off track of the given manager's wellbore, its gamma ray read through the open file,
     * with the cut-offs stored for the wellbore drawn over it.
     */
    public ChartPanel createCutOffDisplayPanel(H5File file, Lithology_Module_Manager instance) {
        // The argument, not this manager, supplies the uid, well and wellbore; this manager's own
        // fields are unused here.
        LithologyInputChartPanel panel = new LithologyInputChartPanel(Xkria_Log_Plot_Manager.getInstance()
                .createDepthTrackChart("Gamma Ray Cut-offs", null, instance.wellID, instance.wellboreID));
        panel.setWellUid(instance.wellID);
        panel.setWellBore(instance.wellboreID);
        DataSeries gammaRay = Curve_Data_Module_Manager.getInstance(instance.uid, null, instance.wellID, instance.wellboreID)
                .getCompositeCurve(file, null);
        List<DataSeries> series = new ArrayList<DataSeries>();
        // When no composite comes back, an empty list is shown, so the track still appears with no
        // curve.
        if (gammaRay != null) {
            series.add(gammaRay);
        }
        Xkria_Log_Plot_Manager.getInstance().showModuleSeries(panel, series);
        // Runs after the series are shown, so the cut-offs are drawn over the gamma ray.
        panel.updateCuttOffSegments();
        return panel;
    }

    /** The lithology track of the wellbore, empty until it is updated. */
    public ChartPanel createLithologyChartPanel() {
        // No series are added here; the track stays empty until it is updated.
        LithologyChartPanel panel = new LithologyChartPanel(Xkria_Log_Plot_Manager.getInstance()
                .createDepthTrackChart("Lithology", null, wellID, wellboreID));
        panel.setWellUid(wellID);
        panel.setWellBore(wellboreID);
        return panel;
    }
}
