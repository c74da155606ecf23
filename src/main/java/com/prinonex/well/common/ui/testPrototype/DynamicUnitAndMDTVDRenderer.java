package com.prinonex.well.common.ui.testPrototype;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.AbstractXYDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * A log-track renderer that draws the depth (y) values of its series in a chosen length unit,
 * converting them on the fly from the unit of each series (the y unit of a {@link DataSeries},
 * else metres), and that leaves a gap in a line wherever two neighbouring points are further
 * apart in depth than the gap interval.
 */
public class DynamicUnitAndMDTVDRenderer extends XYLineAndShapeRenderer {

    private static final String DEFAULT_UNIT = "m";

    /**
     * A single length converter serves every series, whatever unit each one is stored in.
     */
    private final UOM lengthUnit = UOMRegistry.createUOM("length");
    private String currentYUnit = DEFAULT_UNIT;
    /** The largest depth step drawn as a line, in the current unit; NaN draws every step. */
    private double gapInterval = Double.NaN;

    private XYDataset source;
    private UnitDataset converted;

    public DynamicUnitAndMDTVDRenderer(boolean lines, boolean shapes) {
        super(lines, shapes);
    }

    /** Sets the largest depth step, in the current unit, still drawn as a line. */
    public void setGapInterval(double gapInterval) {
        this.gapInterval = gapInterval;
        // The change event makes the plot redraw with the new gaps.
        fireChangeEvent();
    }

    /** The unit the depths are drawn in. */
    public String getCurrentYUnit() {
        return currentYUnit;
    }

    public void setCurrentYUnit(String currentYUnit) {
        this.currentYUnit = currentYUnit;
        // The next draw and range lookup use the new unit; the cached view reads currentYUnit live
        // and needs no rebuild.
        fireChangeEvent();
    }

    @Override
    public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info, XYPlot plot,
            ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item, CrosshairState crosshairState, int pass) {
        // The converted view is passed down, so drawPrimaryLine and drawPrimaryLineAsPath, and
        // isGap through them, see depths in the current unit, the unit of gapInterval.
        super.drawItem(g2, state, dataArea, info, plot, domainAxis, rangeAxis, converted(dataset), series, item, crosshairState, pass);
    }

    /** The depth range in the current unit, so that the depth axis fits the drawn values. */
    @Override
    public Range findRangeBounds(XYDataset dataset) {
        return dataset == null ? null : super.findRangeBounds(converted(dataset));
    }

    @Override
    protected void drawPrimaryLine(XYItemRendererState state, Graphics2D g2, XYPlot plot, XYDataset dataset, int pass, int series,
            int item, ValueAxis domainAxis, ValueAxis rangeAxis, Rectangle2D dataArea) {
        // In segment mode the line from the previous point is simply left out.
        if (!isGap(dataset, series, item)) {
            super.drawPrimaryLine(state, g2, plot, dataset, pass, series, item, domainAxis, rangeAxis, dataArea);
        }
    }

    @Override
    protected void drawPrimaryLineAsPath(XYItemRendererState state, Graphics2D g2, XYPlot plot, XYDataset dataset, int pass,
            int series, int item, ValueAxis domainAxis, ValueAxis rangeAxis, Rectangle2D dataArea) {
        if (isGap(dataset, series, item)) {
            // the path goes on with a move to this point instead of a line
            ((State) state).setLastPointGood(false);
        }
        super.drawPrimaryLineAsPath(state, g2, plot, dataset, pass, series, item, domainAxis, rangeAxis, dataArea);
    }

    /** Whether the depth step from the previous point to this one exceeds the gap interval. */
    private boolean isGap(XYDataset dataset, int series, int item) {
        // The first item has no previous point, and a NaN interval never breaks a line.
        if (item == 0 || Double.isNaN(gapInterval)) {
            return false;
        }
        // For example, with interval 10, a step from 1500 to 1512 breaks the line, while 1500 to
        // 1510 is drawn. A NaN depth makes the difference NaN and the test false.
        return Math.abs(dataset.getYValue(series, item) - dataset.getYValue(series, item - 1)) > gapInterval;
    }

    private XYDataset converted(XYDataset dataset) {
        // One view is kept, matched by identity; a different dataset replaces it. The view only
        // wraps the dataset, so rebuilding it is cheap.
        if (dataset != source) {
            source = dataset;
            converted = new UnitDataset(dataset);
        }
        return converted;
    }

    /** The unit the depths of the series are stored in. */
    private static String seriesUnit(XYDataset dataset, int series) {
        // Only a DataSeries inside an XYSeriesCollection carries a unit; any other dataset is
        // taken to be in metres.
        if (dataset instanceof XYSeriesCollection && ((XYSeriesCollection) dataset).getSeries(series) instanceof DataSeries) {
            UOM units = ((DataSeries) ((XYSeriesCollection) dataset).getSeries(series)).getYunits();
            if (units != null && units.getCurrentUnitSymbol() != null) {
                return units.getCurrentUnitSymbol();
            }
        }
        return DEFAULT_UNIT;
    }

    /** A view of a dataset with its y values in the current unit. */
    private class UnitDataset extends AbstractXYDataset {

        private final XYDataset dataset;

        UnitDataset(XYDataset dataset) {
            this.dataset = dataset;
        }

        @Override
        public int getSeriesCount() {
            return dataset.getSeriesCount();
        }

        @Override
        public Comparable getSeriesKey(int series) {
            return dataset.getSeriesKey(series);
        }

        @Override
        public int getItemCount(int series) {
            return dataset.getItemCount(series);
        }

        @Override
        public Number getX(int series, int item) {
            // X values pass through unchanged; only depths are converted.
            return dataset.getX(series, item);
        }

        @Override
        public Number getY(int series, int item) {
            return getYValue(series, item);
        }

        @Override
        public double getYValue(int series, int item) {
            double y = dataset.getYValue(series, item);
            String unit = seriesUnit(dataset, series);
            // NaN and values already in the current unit are returned unchanged. For example, 1000
            // ft shown in m is 304.8.
            return Double.isNaN(y) || unit.equals(currentYUnit) ? y : lengthUnit.convert(y, unit, currentYUnit);
        }
    }
}
