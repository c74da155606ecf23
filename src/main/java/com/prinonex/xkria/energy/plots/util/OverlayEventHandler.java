/*
 * Puts series onto an existing track chart. Each series is matched against the plot's datasets by
 * the key of their first series; on a match the dataset at that index is replaced in place, while
 * unmatched series are gathered and handed over together, in input order, to
 * Xkria_Log_Plot_Manager.addOverlayedLogToExistingPlot, which gives them their own axes.
 */
package com.prinonex.xkria.energy.plots.util;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.SeismicDataSeries;
import com.prinonex.dataorg.XYDataSeriesCollection;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.energy.plots.renderer.SeismicRenderer;

import java.util.LinkedHashMap;
import java.util.List;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Puts series on a track as overlays: a series whose key the track already shows replaces that
 * one; any other is added with its own value axis.
 */
public class OverlayEventHandler {

    private OverlayEventHandler() {
    }

    /**
     * Overlays the series on the chart. Seismic series are drawn with a seismic renderer.
     */
    public static void overlaySeries(ChartPanel cp, List<DataSeries> seriesList, String uid, String wellbore) {
        XYPlot plot = cp.getChart().getXYPlot();
        // Keyed by log id, or by the series key when there is none; insertion order is kept, and a
        // later series with the same id replaces the earlier entry.
        LinkedHashMap<String, DataSeries> added = new LinkedHashMap<String, DataSeries>();
        for (DataSeries series : seriesList) {
            int index = indexOfKey(plot, series.getKey());
            if (index < 0) {
                String id = series.getLogID() != null ? series.getLogID() : series.getKey().toString();
                added.put(id, series);
                continue;
            }
            // The matched index gets a new collection holding only this series, so any other
            // series of the old dataset there leave the plot.
            XYDataSeriesCollection collection = new XYDataSeriesCollection();
            collection.addSeries(series);
            plot.setDataset(index, collection);
            // A seismic series needs a SeismicRenderer; one already in place is kept, otherwise
            // the old renderer's first series paint is carried over, black when there was no
            // renderer.
            if (series instanceof SeismicDataSeries && !(plot.getRenderer(index) instanceof SeismicRenderer)) {
                SeismicRenderer renderer = new SeismicRenderer(collection, uid, wellbore);
                renderer.setSeriesPaint(0, plot.getRenderer(index) == null ? java.awt.Color.BLACK : plot.getRenderer(index).getSeriesPaint(0));
                plot.setRenderer(index, renderer);
            }
        }
        // The manager is called only when some series found no match.
        if (!added.isEmpty()) {
            Xkria_Log_Plot_Manager.getInstance().addOverlayedLogToExistingPlot(cp, added, uid, wellbore);
        }
    }

    /**
     * Only XYSeriesCollection datasets with at least one series are compared, on their first key
     * alone; -1 when none matches.
     */
    private static int indexOfKey(XYPlot plot, Comparable key) {
        for (int i = 0; i < plot.getDatasetCount(); i++) {
            XYDataset dataset = plot.getDataset(i);
            if (dataset instanceof XYSeriesCollection && dataset.getSeriesCount() > 0
                    && dataset.getSeriesKey(0).equals(key)) {
                return i;
            }
        }
        return -1;
    }
}
