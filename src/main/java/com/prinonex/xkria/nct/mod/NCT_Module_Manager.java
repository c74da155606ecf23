package com.prinonex.xkria.nct.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.curvedata.compositor.mod.Curve_Data_Module_Manager;
import com.prinonex.xkria.dataflow.mod.ModuleManagerRegistry;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;

import java.util.ArrayList;
import java.util.List;

import ncsa.hdf.object.h5.H5File;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

/**
 * The normal compaction trend of one kind of log (such as "sonic" or "resistivity") of a
 * wellbore: the exponential trend ln(value) = a + b * TVD fitted by least squares to the composite
 * of the wellbore's logs of that kind. Its input track shows those logs and the trend. Managers are
 * kept per module uid, type, well and wellbore until reset.
 */
public class NCT_Module_Manager {

    /**
     * Keyed by uid, type, well and wellbore; reset(well, wellbore) drops the entries of one
     * wellbore.
     */
    private static final ModuleManagerRegistry<NCT_Module_Manager> INSTANCES
            = new ModuleManagerRegistry<>(2, ModuleManagerRegistry.SAME_NOT_NULL);

    private final String uid;
    private final String type;
    private final String wellID;
    private final String wellboreID;

    private NCT_Module_Manager(String uid, String type, String wellID, String wellboreID) {
        this.uid = uid;
        this.type = type;
        this.wellID = wellID;
        this.wellboreID = wellboreID;
    }

    public static synchronized NCT_Module_Manager getInstance(String uid, String type, String wellID, String wellboreID) {
        return INSTANCES.getInstance(() -> new NCT_Module_Manager(uid, type, wellID, wellboreID), uid, type, wellID, wellboreID);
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

    /** The input track, its logs read through the open file; updating it fits the trend again. */
    public ChartPanel createInputChartPanel(H5File file) {
        JFreeChart chart = Xkria_Log_Plot_Manager.getInstance().createDepthTrackChart("NCT " + type, null, wellID, wellboreID);
        GenericChartPanel panel = new GenericChartPanel(chart) {
            @Override
            public void update() {
                // Updates always read with a null file, from the project file, not through the
                // file given at creation.
                Xkria_Log_Plot_Manager.getInstance().showModuleSeries(this, getInputSeries(null));
            }
        };
        panel.setWellUid(wellID);
        panel.setWellBore(wellboreID);
        Xkria_Log_Plot_Manager.getInstance().showModuleSeries(panel, getInputSeries(file));
        return panel;
    }

    /** The logs of the type and their normal compaction trend, when one can be fitted. */
    private List<DataSeries> getInputSeries(H5File file) {
        Curve_Data_Module_Manager curves = Curve_Data_Module_Manager.getInstance(uid, null, wellID, wellboreID);
        // Copied, so adding the trend leaves the list from getInputLogs untouched.
        List<DataSeries> series = new ArrayList<DataSeries>(curves.getInputLogs(file));
        DataSeries trend = getTrend(curves.getCompositeCurve(file, null));
        if (trend != null) {
            series.add(trend);
        }
        return series;
    }

    /**
     * The trend fitted to the composite's positive values against TVD, at the composite's depths,
     * in its unit; null without two samples at different TVDs.
     */
    private DataSeries getTrend(DataSeries composite) {
        if (composite == null) {
            return null;
        }
        List<double[]> points = new ArrayList<double[]>();
        for (int k = 0; k < composite.getItemCount(); k++) {
            // In these series X holds the log value and Y the measured depth.
            double value = composite.getX(k).doubleValue();
            double md = composite.getY(k).doubleValue();
            // Non-positive values are dropped because their logarithm is -Infinity or NaN.
            if (value > 0) {
                // Each point is {MD, TVD, ln(value)}.
                points.add(new double[]{md, Curve_Data_Module_Manager.toTVD(wellboreID, md), Math.log(value)});
            }
        }
        double meanZ = 0;
        double meanY = 0;
        for (double[] p : points) {
            // With no points this loop does not run, so there is no division by zero.
            meanZ += p[1] / points.size();
            meanY += p[2] / points.size();
        }
        double szy = 0;
        double szz = 0;
        for (double[] p : points) {
            szy += (p[1] - meanZ) * (p[2] - meanY);
            szz += (p[1] - meanZ) * (p[1] - meanZ);
        }
        // The slope is undefined with fewer than two points or when every point has the same TVD.
        if (points.size() < 2 || szz == 0) {
            return null;
        }
        // Least-squares slope and intercept. Example: TVD 1000 with ln 4.0 and TVD 2000 with ln
        // 3.0 give means 1500 and 3.5, szy -500, szz 500000, so b = -0.001 and a = 5.0.
        double b = szy / szz;
        double a = meanY - b * meanZ;
        // The trend takes the composite's unit category and symbol, so both plot on the same axis.
        DataSeries trend = Curve_Data_Module_Manager.newCurve("Normal Compaction Trend", composite.getXunits().getCategory(),
                composite.getXunits().getCurrentUnitSymbol());
        for (double[] p : points) {
            // Evaluated at each kept sample's TVD and plotted at its MD, so the trend has no
            // points where the log value is not positive.
            trend.add(Math.exp(a + b * p[1]), p[0]);
        }
        return trend;
    }
}
