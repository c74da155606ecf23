package com.prinonex.datapreparation.utils;

import com.prinonex.data.DataFilterEncapsulator;
import com.prinonex.data.PB_LogDiscriptor;
import com.prinonex.data.util.CustomTrackDetails;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.interfaces.DynamicChartPanelInterface;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * A cross plot of two logs of a wellbore: one point for each depth of the X log where the Y log
 * has data, at the X log's value and the Y log's value there (interpolated linearly between its
 * samples). Values are shown in the units the logs are stored in. In a view it is identified like
 * a track, by id, class name, type, well, wellbore and the ids of its two logs.
 */
public class CrossPlotChartPanel extends ChartPanel implements DynamicChartPanelInterface {

    /** Class name and type of cross plots in a view. */
    static final String CLASS_NAME = "datapreparation.crossplot";
    static final String TYPE = "crossplot";

    private String id;
    private String className = CLASS_NAME;
    private String type = TYPE;
    private final String wellUid;
    private final String wellBore;
    private final List<String> inputIDs = new ArrayList<String>();
    private Map<String, String> legendsMap = new HashMap<String, String>();
    private double minDepth = Double.NaN;
    private double maxDepth = Double.NaN;

    /**
     * @param xLog the log along the X axis, with its log id
     * @param yLog the log along the Y axis, with its log id
     */
    public CrossPlotChartPanel(String wellID, String wellboreID, DataSeries xLog, DataSeries yLog) {
        // No chart yet: the chart is built from the logs below and set at the end with setChart.
        super(null);
        this.wellUid = wellID;
        this.wellBore = wellboreID;
        inputIDs.add(xLog.getLogID());
        inputIDs.add(yLog.getLogID());
        // Not sorted and allowing duplicates: points keep the X log's order, and equal X values
        // all show.
        XYSeries points = new XYSeries(yLog.getKey() + " vs " + xLog.getKey(), false, true);
        // In a DataSeries the depths are the Y array and the log values the X array.
        double[] yDepths = yLog.getYArray();
        double[] yValues = yLog.getXArray();
        // Indices of the Y samples, sorted by depth so that valueAt can walk them from shallow to
        // deep without changing the arrays.
        Integer[] order = new Integer[yDepths.length];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        Arrays.sort(order, (a, b) -> Double.compare(yDepths[a], yDepths[b]));
        for (int i = 0; i < xLog.getItemCount(); i++) {
            double depth = xLog.getY(i).doubleValue();
            double y = valueAt(depth, yDepths, yValues, order);
            double x = xLog.getX(i).doubleValue();
            // A point needs both values. X samples that are NaN or outside the Y log's depths are
            // left out and do not widen the depth range.
            if (!Double.isNaN(x) && !Double.isNaN(y)) {
                points.add(x, y);
                minDepth = Double.isNaN(minDepth) ? depth : Math.min(minDepth, depth);
                maxDepth = Double.isNaN(maxDepth) ? depth : Math.max(maxDepth, depth);
            }
        }
        NumberAxis xAxis = new NumberAxis(label(xLog));
        // The axes fit the data instead of stretching to zero.
        xAxis.setAutoRangeIncludesZero(false);
        NumberAxis yAxis = new NumberAxis(label(yLog));
        yAxis.setAutoRangeIncludesZero(false);
        // Shapes only, no lines, so the plot is a scatter of points.
        XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(false, true);
        renderer.setSeriesPaint(0, Color.BLUE);
        XYPlot plot = new XYPlot(new XYSeriesCollection(points), xAxis, yAxis, renderer);
        plot.setBackgroundPaint(Color.WHITE);
        plot.setDomainGridlinePaint(Color.LIGHT_GRAY);
        plot.setRangeGridlinePaint(Color.LIGHT_GRAY);
        // The final false means the chart has no legend.
        JFreeChart chart = new JFreeChart(points.getKey().toString(), JFreeChart.DEFAULT_TITLE_FONT, plot, false);
        chart.setBackgroundPaint(Color.WHITE);
        setChart(chart);
    }

    private static String label(DataSeries log) {
        String unit = log.getXunits() == null ? null : log.getXunits().getCurrentUnitSymbol();
        // The log's key, with its unit in brackets when it has one, e.g. "GR (API)".
        return unit == null ? log.getKey().toString() : log.getKey() + " (" + unit + ")";
    }

    /** The value of the log at the depth, linear between the samples around it; NaN outside its depths. */
    private static double valueAt(double depth, double[] depths, double[] values, Integer[] order) {
        // Stops at the first sorted depth that equals or passes the one asked for.
        for (int k = 0; k < order.length; k++) {
            double d = depths[order[k]];
            if (d == depth) {
                return values[order[k]];
            }
            if (d > depth) {
                // Shallower than the first sample gives NaN.
                if (k == 0) {
                    return Double.NaN;
                }
                double d0 = depths[order[k - 1]];
                double v0 = values[order[k - 1]];
                // Samples 100 -> 10 and 110 -> 20 give 10 + 5 * 10 / 10 = 15 at depth 105. d0 <
                // depth < d here, so the divisor is never zero.
                return v0 + (depth - d0) * (values[order[k]] - v0) / (d - d0);
            }
        }
        // Deeper than the last sample, or no samples at all, gives NaN.
        return Double.NaN;
    }

    /** The id of the cross plot in its view. */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWellUid() {
        return wellUid;
    }

    public String getWellBore() {
        return wellBore;
    }

    /** The log ids of the X and the Y log; the live list. */
    public List<String> getInputIDs() {
        return inputIDs;
    }

    /** Null: a cross plot is saved by its log ids, without log descriptors. */
    public List<PB_LogDiscriptor> getLogProperties() {
        return null;
    }

    /** Null: a cross plot shows all samples of its logs, it has no data filter. */
    @Override
    public DataFilterEncapsulator getDataFilterEncapsulator() {
        return null;
    }

    /** Null: a cross plot is restored by its track panel, not as a custom track. */
    @Override
    public CustomTrackDetails getCustomTrackDetails() {
        return null;
    }

    /** The shallowest depth of the points, in the X log's depth unit; 0 without points. */
    @Override
    public double getMinRange() {
        return Double.isNaN(minDepth) ? 0 : minDepth;
    }

    /** The deepest depth of the points, in the X log's depth unit; 0 without points. */
    @Override
    public double getMaxRange() {
        return Double.isNaN(maxDepth) ? 0 : maxDepth;
    }

    @Override
    public Map<String, String> getLegendsMap() {
        return legendsMap;
    }

    @Override
    public void setLegendsMap(Map<String, String> legendsMap) {
        // Null is replaced by an empty map, so getLegendsMap never returns null.
        this.legendsMap = legendsMap == null ? new HashMap<String, String>() : legendsMap;
    }
}
