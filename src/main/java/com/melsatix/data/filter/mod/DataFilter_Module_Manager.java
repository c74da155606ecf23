package com.melsatix.data.filter.mod;

import com.prinonex.data.DataFilterEncapsulator;
import com.prinonex.data.PB_LogDiscriptor;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.interfaces.AbstractDataFilter_Manager;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Applies data filters to tracks. A filter lists the data sets (log descriptors) to show: a log of
 * a track stays visible when the filter lists it (same log id, and same well and wellbore when the
 * descriptor names them) and is hidden otherwise; data that is not a log is not filtered. A null or
 * empty filter shows everything. The track keeps the filter, so that it is saved with the view.
 */
public class DataFilter_Module_Manager extends AbstractDataFilter_Manager {

    /**
     * Kept by getInstance only. A manager made through the public constructor is a separate
     * object, which does no harm since the class holds no other state.
     */
    private static DataFilter_Module_Manager instance;

    /** Also made by the lookup, where the filter module registers this manager. */
    public DataFilter_Module_Manager() {
    }

    public static synchronized DataFilter_Module_Manager getInstance() {
        if (instance == null) {
            instance = new DataFilter_Module_Manager();
        }
        return instance;
    }

    @Override
    public void applyFilterToTrack(ChartPanel chartPanel, DataFilterEncapsulator filter) {
        // Plots other than XYPlot are left as they are, and the filter is then not stored on the
        // panel either.
        if (chartPanel == null || !(chartPanel.getChart().getPlot() instanceof XYPlot)) {
            return;
        }
        if (chartPanel instanceof CompareResultChartPanel) {
            ((CompareResultChartPanel) chartPanel).setDataFilterEncapsulator(filter);
        } else if (chartPanel instanceof GenericChartPanel) {
            ((GenericChartPanel) chartPanel).setDataFilterEncapsulator(filter);
        }
        // Decided once, before the loops: a null filter, a null descriptor list and an empty one
        // all show every log.
        boolean all = filter == null || filter.getDescriptorList() == null || filter.getDescriptorList().isEmpty();
        XYPlot plot = chartPanel.getChart().getXYPlot();
        for (int i = 0; i < plot.getDatasetCount(); i++) {
            XYDataset dataset = plot.getDataset(i);
            if (!(dataset instanceof XYSeriesCollection) || plot.getRenderer(i) == null) {
                continue;
            }
            XYSeriesCollection collection = (XYSeriesCollection) dataset;
            for (int s = 0; s < collection.getSeriesCount(); s++) {
                // Series that are not DataSeries, or carry no log id, keep whatever visibility
                // they had; the filter neither hides nor shows them.
                if (!(collection.getSeries(s) instanceof DataSeries) || ((DataSeries) collection.getSeries(s)).getLogID() == null) {
                    continue;
                }
                boolean visible = all || listed(filter, (DataSeries) collection.getSeries(s));
                // The index s is the series index within dataset i, which is how renderer i
                // addresses its series.
                plot.getRenderer(i).setSeriesVisible(s, visible);
            }
        }
    }

    private static boolean listed(DataFilterEncapsulator filter, DataSeries series) {
        for (PB_LogDiscriptor descriptor : filter.getDescriptorList()) {
            // The log id must match exactly. Well and wellbore ids match ignoring case, and a null
            // id on either side counts as a match.
            if (series.getLogID().equals(descriptor.getDataID())
                    && (descriptor.getWellID() == null || series.getWellID() == null || descriptor.getWellID().equalsIgnoreCase(series.getWellID()))
                    && (descriptor.getWellBoreID() == null || series.getWellboreID() == null
                    || descriptor.getWellBoreID().equalsIgnoreCase(series.getWellboreID()))) {
                return true;
            }
        }
        return false;
    }
}
