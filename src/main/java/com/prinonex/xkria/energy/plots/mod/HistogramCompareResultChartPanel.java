/*
 * Draws logs as horizontal bars against depth, with a popup item for picking logs of the wellbore
 * and a JSON list for saving and restoring a view. chooseLog and restoreView both go through
 * addLog, so its duplicate check covers every way a log arrives. addLog records the well, wellbore
 * and id in logs, then gives the log its own dataset, BarRenderer and domain axis under one shared
 * plot index. The inner renderer turns each sample into a bar from zero to its value.
 */
package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.XYDataSeriesCollection;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.XYDataset;
import org.json.JSONObject;

/**
 * A histogram track: logs drawn as horizontal bars from zero to the value of each sample, each bar
 * reaching half way to the neighbouring samples in depth.
 */
public class HistogramCompareResultChartPanel extends CompareResultChartPanel {

    /** The logs shown: well, wellbore and log id. */
    private final List<String[]> logs = new ArrayList<String[]>();
    /**
     * When null, the track's own well and wellbore ids are used instead.
     */
    private Xkria_Log_Master_Panel masterPanel;

    public HistogramCompareResultChartPanel(JFreeChart chart, boolean enableSmartRenderer, boolean enableRemovePanel) {
        super(chart, enableSmartRenderer, enableRemovePanel);
        setClassName(HistogramCompareResultChartPanel.class.getName());
        setType(HistogramCompareResultChartPanel.class.getName());
        JMenuItem add = new JMenuItem("Show Log...");
        add.addActionListener(e -> chooseLog());
        getPopup().add(add);
    }

    public void setMasterPanel(Xkria_Log_Master_Panel masterPanel) {
        this.masterPanel = masterPanel;
    }

    /** Lets the user pick a log of the wellbore to show. */
    private void chooseLog() {
        String well = masterPanel != null ? masterPanel.getWellID() : getWellUid();
        String wellbore = masterPanel != null ? masterPanel.getWellBoreID() : getWellBore();
        for (String logID : TrackSupport.chooseLogIDs(this, "Histogram Track", well, wellbore)) {
            addLog(well, wellbore, logID);
        }
    }

    /**
     * Shows the log of the well's wellbore with the id as bars; a log shown already is not added
     * twice.
     */
    public void addLog(String well, String wellbore, String logID) {
        // Logs are matched on id alone, so the same id from another wellbore is also skipped.
        for (String[] log : logs) {
            if (log[2].equals(logID)) {
                return;
            }
        }
        // When the log cannot be read, the track and the logs list stay unchanged.
        DataSeries series = TrackSupport.readLog(well, wellbore, logID);
        if (series == null) {
            return;
        }
        // Tagging the series lets the inherited getLogPaths resolve its project path from the
        // series' own well and wellbore rather than the track's.
        series.setLogID(logID);
        series.setWellID(well);
        series.setWellboreID(wellbore);
        logs.add(new String[]{well, wellbore, logID});
        putInputID(logID);
        XYPlot plot = getChart().getXYPlot();
        // Index 0 is reused while the first dataset is missing or empty; otherwise the log goes
        // after the last dataset, e.g. with datasets 0 and 1 filled it gets 2. The colour is the
        // index mod 10, so the log at index 10 takes the same colour as index 0.
        int index = plot.getDataset(0) == null || plot.getDataset(0).getSeriesCount() == 0 ? 0 : plot.getDatasetCount();
        XYDataSeriesCollection collection = new XYDataSeriesCollection();
        collection.addSeries(series);
        BarRenderer renderer = new BarRenderer(collection, well, wellbore);
        renderer.setSeriesPaint(0, Xkria_Log_Plot_Manager.getInstance().getColors()[index % 10]);
        NumberAxisExt axis = new NumberAxisExt(series.getKey() + " (" + renderer.getCurrentSeriesUnit(0) + ")");
        // Every bar starts at zero, so the axis must include zero for the bar bases to be visible.
        axis.setAutoRangeIncludesZero(true);
        plot.setDataset(index, collection);
        plot.setRenderer(index, renderer);
        plot.setDomainAxis(index, axis);
        // Each log has its own value axis, so logs in different units are scaled independently.
        plot.mapDatasetToDomainAxis(index, index);
        Xkria_Log_Plot_Manager.getInstance().updateAccessLabelColor(this);
        Xkria_Log_Plot_Manager.getInstance().updateDomainRange(this);
    }

    /**
     * The logs shown, as JSON {"logs":[{"well":..,"wellbore":..,"id":..}]}; empty text when none
     * is shown.
     */
    public String getViewLayoutSetings() {
        // No logs gives empty text rather than an empty JSON list.
        return logs.isEmpty() ? "" : TrackSupport.itemsLayout("logs", logs, "well", "wellbore", "id");
    }

    /** Shows the logs a saved view lists. */
    public void restoreView(XKria_ChartPanel_Settings settings) {
        // A null result means the saved view lists no logs, so nothing is added.
        List<JSONObject> saved = TrackSupport.savedItems(settings, "logs");
        if (saved == null) {
            return;
        }
        for (JSONObject o : saved) {
            addLog(o.getString("well"), o.getString("wellbore"), o.getString("id"));
        }
    }

    /**
     * Draws each sample as a bar from zero to its value over its share of the depth.
     */
    private static final class BarRenderer extends MDTVDGapRenderer {

        BarRenderer(XYDataset dataset, String wellID, String wellboreID) {
            super(dataset, wellID, wellboreID);
        }

        @Override
        public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info,
                XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item,
                CrosshairState crosshairState, int pass) {
            // Bars are filled in the first pass only, and hidden items are skipped.
            if (pass != 0 || !getItemVisible(series, item)) {
                return;
            }
            // Values come from the renderer's display dataset: x is the log value and y the depth
            // on the vertical range axis.
            XYDataset view = getDisplayDataset(dataset);
            double x = view.getXValue(series, item);
            double y = view.getYValue(series, item);
            if (Double.isNaN(x) || Double.isNaN(y)) {
                return;
            }
            int last = view.getItemCount(series) - 1;
            // Each side reaches half way to the neighbouring depth: for depths 100, 110 and 130
            // the middle bar spans 105 to 120. A missing or NaN neighbour stops that side at the
            // sample's own depth.
            double above = item > 0 ? view.getYValue(series, item - 1) : Double.NaN;
            double below = item < last ? view.getYValue(series, item + 1) : Double.NaN;
            double top = Double.isNaN(above) ? y : (y + above) / 2;
            double bottom = Double.isNaN(below) ? y : (y + below) / 2;
            double x0 = domainAxis.valueToJava2D(0, dataArea, plot.getDomainAxisEdge());
            double x1 = domainAxis.valueToJava2D(x, dataArea, plot.getDomainAxisEdge());
            double y0 = rangeAxis.valueToJava2D(top, dataArea, plot.getRangeAxisEdge());
            double y1 = rangeAxis.valueToJava2D(bottom, dataArea, plot.getRangeAxisEdge());
            // Taking min and abs keeps the rectangle valid for negative values or inverted axes;
            // the one-pixel floor keeps a bar with no neighbours visible.
            Rectangle2D bar = new Rectangle2D.Double(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.max(1, Math.abs(y1 - y0)));
            Paint paint = getItemPaint(series, item);
            g2.setPaint(paint);
            g2.fill(bar);
        }
    }
}
