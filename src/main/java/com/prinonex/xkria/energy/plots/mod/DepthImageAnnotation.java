package com.prinonex.xkria.energy.plots.mod;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.annotations.AbstractXYAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;

/**
 * An image stretched over a depth interval, across the whole width of the track.
 */
final class DepthImageAnnotation extends AbstractXYAnnotation {

    private final String id;
    private final Image image;
    private final double top;
    private final double bottom;

    /**
     * @param top top of the image as drawn (depth axis value)
     * @param bottom bottom of the image as drawn
     */
    DepthImageAnnotation(String id, Image image, double top, double bottom) {
        this.id = id;
        this.image = image;
        this.top = top;
        this.bottom = bottom;
    }

    String getId() {
        return id;
    }

    @Override
    public void draw(Graphics2D g2, XYPlot plot, Rectangle2D dataArea, ValueAxis domainAxis, ValueAxis rangeAxis,
            int rendererIndex, PlotRenderingInfo info) {
        // top and bottom become screen y. Either may be the smaller one, depending on axis
        // orientation.
        double y0 = rangeAxis.valueToJava2D(top, dataArea, plot.getRangeAxisEdge());
        double y1 = rangeAxis.valueToJava2D(bottom, dataArea, plot.getRangeAxisEdge());
        int y = (int) Math.min(y0, y1);
        // At least 1 pixel, so a zero-height interval still shows as a line.
        int h = (int) Math.max(1, Math.abs(y1 - y0));
        // The x axis is ignored; the image fills the data area width. Coordinates are truncated to
        // whole pixels.
        g2.drawImage(image, (int) dataArea.getX(), y, (int) dataArea.getWidth(), h, null);
    }
}
