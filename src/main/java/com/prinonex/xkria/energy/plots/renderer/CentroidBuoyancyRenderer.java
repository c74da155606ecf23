/*
 * Paints a translucent band over the depth range of each fluid series and then draws the series as
 * usual. When fluid zones are switched on, drawItem acts once per series in pass 0, at item 0. It
 * scans every y value of the series in the getDisplayDataset view and fills the data area between
 * the smallest and largest of them in the series colour. The band is painted before
 * super.drawItem, so the series line and shapes land on top of it. The setter fires a change event
 * so the chart redraws with or without the bands.
 */
package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.plot.MDTVDGapRenderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;

/**
 * Draws centroid and buoyancy pressure lines, one series per fluid; with fluid zones shown, the
 * depth interval each fluid series covers is shaded across the track in the series colour.
 */
public class CentroidBuoyancyRenderer extends MDTVDGapRenderer {

    /**
     * False by default, so no bands are drawn until setShowFluidZones(true) is called.
     */
    private boolean showFluidZones;

    public CentroidBuoyancyRenderer(XYDataset dataset, String wellID, String wellboreID) {
        super(dataset, wellID, wellboreID);
        setBaseShapesVisible(true);
    }

    public void setShowFluidZones(boolean showFluidZones) {
        this.showFluidZones = showFluidZones;
        fireChangeEvent();
    }

    @Override
    public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info,
            XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item,
            CrosshairState crosshairState, int pass) {
        // Requiring pass 0 and item 0 makes the band drawn once per series per redraw rather than
        // once per item.
        if (showFluidZones && pass == 0 && item == 0 && getItemVisible(series, item)) {
            XYDataset view = getDisplayDataset(dataset);
            // NaN means no value seen yet, so a series whose y values are all NaN leaves top NaN
            // and the fill below is skipped.
            double top = Double.NaN;
            double bottom = Double.NaN;
            for (int i = 0; i < view.getItemCount(series); i++) {
                double y = view.getYValue(series, i);
                if (!Double.isNaN(y)) {
                    // For y values 1200, NaN, 1350, 1100, this gives top 1100 and bottom 1350.
                    top = Double.isNaN(top) ? y : Math.min(top, y);
                    bottom = Double.isNaN(bottom) ? y : Math.max(bottom, y);
                }
            }
            if (!Double.isNaN(top)) {
                RectangleEdge yEdge = plot.getRangeAxisEdge();
                double y0 = rangeAxis.valueToJava2D(top, dataArea, yEdge);
                double y1 = rangeAxis.valueToJava2D(bottom, dataArea, yEdge);
                // Taking min and abs keeps the band correct even when the axis is inverted and y1
                // lies above y0 on screen.
                Rectangle2D zone = plot.getOrientation() == PlotOrientation.VERTICAL
                        ? new Rectangle2D.Double(dataArea.getX(), Math.min(y0, y1), dataArea.getWidth(), Math.abs(y1 - y0))
                        : new Rectangle2D.Double(Math.min(y0, y1), dataArea.getY(), Math.abs(y1 - y0), dataArea.getHeight());
                Paint paint = getItemPaint(series, 0);
                // Only a Color can be rebuilt with a new alpha, so gradient or other paints fall
                // back to gray.
                Color c = paint instanceof Color ? (Color) paint : Color.GRAY;
                // Alpha 50 of 255 leaves the band about one fifth opaque.
                g2.setPaint(new Color(c.getRed(), c.getGreen(), c.getBlue(), 50));
                g2.fill(zone);
            }
        }
        super.drawItem(g2, state, dataArea, info, plot, domainAxis, rangeAxis, dataset, series, item, crosshairState, pass);
    }
}
