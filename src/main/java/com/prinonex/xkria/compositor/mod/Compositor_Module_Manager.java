package com.prinonex.xkria.compositor.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.compositor.util.CompositorInputChartPanel;
import com.prinonex.xkria.curvedata.compositor.mod.Curve_Data_Module_Manager;
import com.prinonex.xkria.dataflow.mod.ModuleManagerRegistry;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;

import java.util.ArrayList;
import java.util.List;

import ncsa.hdf.object.h5.H5File;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

/**
 * The compositor of one kind of log (such as "caliper") of a wellbore: its input track shows the
 * wellbore's logs of that kind, as the data flow names them, and, when there are several, their
 * composite curve (see Curve_Data_Module_Manager). Managers are kept per module uid, type, well
 * and wellbore until reset.
 */
public class Compositor_Module_Manager {

    /**
     * Keyed by module uid, type, well and wellbore; the same uid with another type is a different
     * manager.
     */
    private static final ModuleManagerRegistry<Compositor_Module_Manager> INSTANCES
            = new ModuleManagerRegistry<>(2, ModuleManagerRegistry.SAME_NOT_NULL);

    private final String uid;
    private final String type;
    private final String wellID;
    private final String wellboreID;

    private Compositor_Module_Manager(String uid, String type, String wellID, String wellboreID) {
        this.uid = uid;
        this.type = type;
        this.wellID = wellID;
        this.wellboreID = wellboreID;
    }

    public static synchronized Compositor_Module_Manager getInstance(String uid, String type, String wellID, String wellboreID) {
        return INSTANCES.getInstance(() -> new Compositor_Module_Manager(uid, type, wellID, wellboreID), uid, type, wellID, wellboreID);
    }

    /** Forgets the managers of the wellbore. */
    public static synchronized void reset(String wellID, String wellboreID) {
        INSTANCES.reset(wellID, wellboreID);
    }

    /** Forgets the managers of all wellbores. */
    public static synchronized void reset() {
        INSTANCES.reset();
    }

    /** The composite curve of the wellbore's logs of the type, read from the project file; null when it has none. */
    public DataSeries getComposite() {
        // Null file and unit, so the logs are read from the project file and the composite keeps
        // the first log's unit.
        return Curve_Data_Module_Manager.getInstance(uid, null, wellID, wellboreID).getCompositeCurve(null, null);
    }

    /** The input track, its logs read from the project file. */
    public ChartPanel createInputChartPanelWithID() {
        return createInputChartPanelWithID(null);
    }

    /** The input track, its logs read through the open file. */
    public ChartPanel createInputChartPanelWithID(H5File file) {
        JFreeChart chart = Xkria_Log_Plot_Manager.getInstance().createDepthTrackChart(type + " composite", null, wellID, wellboreID);
        CompositorInputChartPanel panel = new CompositorInputChartPanel(chart, uid);
        panel.setType(type);
        panel.setWellUid(wellID);
        panel.setWellBore(wellboreID);
        // The series are read once here, when the track is made; CompositorInputChartPanel.update
        // reads them again.
        Xkria_Log_Plot_Manager.getInstance().showModuleSeries(panel, getInputSeries(file));
        return panel;
    }

    /** The logs of the type and, when there are several, their composite. */
    public List<DataSeries> getInputSeries(H5File file) {
        Curve_Data_Module_Manager curves = Curve_Data_Module_Manager.getInstance(uid, null, wellID, wellboreID);
        List<DataSeries> series = new ArrayList<DataSeries>(curves.getInputLogs(file));
        // A single log is its own composite, so the composite is added only for two or more logs;
        // no logs gives an empty list.
        if (series.size() > 1) {
            series.add(curves.getCompositeCurve(file, null));
        }
        return series;
    }
}
