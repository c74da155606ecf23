/*
 * Draws seismic traces as wiggles, with the area beyond a cutoff filled in a solid colour.
 * toDisplayValue multiplies each value from the superclass by the gain. drawItem acts in pass 0 on
 * every item after the first: it reads that item and the one before it from the getDisplayDataset
 * view. When either amplitude exceeds the cutoff and no gap separates the two samples, it fills
 * the polygon between that segment and the cutoff line. The fill is painted before super.drawItem,
 * so the wiggle line stays on top. Each setter fires a change event so the track repaints.
 */
package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.plot.MDTVDGapRenderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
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
 * Draws seismic traces (amplitude against depth) as wiggles: the amplitude is multiplied by the
 * gain, and the part of the wiggle beyond the cutoff is filled with the seismic colour.
 */
public class SeismicRenderer extends MDTVDGapRenderer {

    /**
     * Defaults to 0, so positive amplitudes are filled until another cutoff is set.
     */
    private double cutoff;
    private double amplitudeGain = 1.0;
    /**
     * Kept as a packed int. Color(int) ignores the alpha bits, so the fill is always opaque.
     */
    private int seismicColor = Color.BLACK.getRGB();

    public SeismicRenderer(XYDataset dataset, String wellID, String wellboreID) {
        super(dataset, wellID, wellboreID);
    }

    /** Amplitudes beyond this value are filled. */
    public void setCutoff(double cutoff) {
        this.cutoff = cutoff;
        fireChangeEvent();
    }

    /** The factor amplitudes are multiplied by when drawn. */
    public void setAmplitudeGain(double amplitudeGain) {
        this.amplitudeGain = amplitudeGain;
        fireChangeEvent();
    }

    /** RGB of the fill. */
    public void setSeismicColor(int seismicColor) {
        this.seismicColor = seismicColor;
        fireChangeEvent();
    }

    @Override
    protected double toDisplayValue(XYDataset source, int series, double value, double rawDepth) {
        // The gain is applied after the superclass conversion: gain 2 turns 0.3 into 0.6, and a
        // gain of 0 flattens the trace to zero.
        return super.toDisplayValue(source, series, value, rawDepth) * amplitudeGain;
    }

    @Override
    public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info,
            XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item,
            CrosshairState crosshairState, int pass) {
        // item > 0 because a segment needs the previous sample.
        if (pass == 0 && item > 0 && getItemVisible(series, item)) {
            XYDataset view = getDisplayDataset(dataset);
            double x0 = view.getXValue(series, item - 1);
            double y0 = view.getYValue(series, item - 1);
            double x1 = view.getXValue(series, item);
            double y1 = view.getYValue(series, item);
            // If both ends are at or below the cutoff, there is nothing to fill. NaN endpoints are
            // skipped because they have no screen position.
            if (!Double.isNaN(x0) && !Double.isNaN(y0) && !Double.isNaN(x1) && !Double.isNaN(y1)
                    && (x0 > cutoff || x1 > cutoff) && !isGapBefore(view, series, item)) {
                fillBeyondCutoff(g2, dataArea, plot, domainAxis, rangeAxis, x0, y0, x1, y1);
            }
        }
        super.drawItem(g2, state, dataArea, info, plot, domainAxis, rangeAxis, dataset, series, item, crosshairState, pass);
    }

    /**
     * Fills the part of the segment from (x0, y0) to (x1, y1) lying beyond the cutoff, back to the
     * cutoff line.
     */
    private void fillBeyondCutoff(Graphics2D g2, Rectangle2D dataArea, XYPlot plot, ValueAxis domainAxis,
            ValueAxis rangeAxis, double x0, double y0, double x1, double y1) {
        double ya = y0;
        double yb = y1;
        double xa = x0;
        double xb = x1;
        // At most one end is clipped. If only the second end is beyond the cutoff, the start moves
        // to the crossing; if only the first is, the end does; if both are, the whole segment is
        // used. Division by zero cannot happen: in either clipping branch the two x values lie on
        // opposite sides of the cutoff.
        if (x0 <= cutoff) {
            // Linear interpolation of the crossing depth. With cutoff 0, (x0, y0) = (-1, 100) and
            // (x1, y1) = (3, 104), ya = 100 + 4 * 1 / 4 = 101.
            ya = y0 + (y1 - y0) * (cutoff - x0) / (x1 - x0);
            xa = cutoff;
        } else if (x1 <= cutoff) {
            yb = y0 + (y1 - y0) * (cutoff - x0) / (x1 - x0);
            xb = cutoff;
        }
        RectangleEdge xEdge = plot.getDomainAxisEdge();
        RectangleEdge yEdge = plot.getRangeAxisEdge();
        // Walks from the cutoff at the start depth, along the clipped segment, and back to the
        // cutoff at the end depth. After one end is clipped, this collapses to a triangle.
        double[][] points = {{cutoff, ya}, {xa, ya}, {xb, yb}, {cutoff, yb}};
        GeneralPath area = new GeneralPath();
        for (int i = 0; i < points.length; i++) {
            double tx = domainAxis.valueToJava2D(points[i][0], dataArea, xEdge);
            double ty = rangeAxis.valueToJava2D(points[i][1], dataArea, yEdge);
            // In horizontal orientation the domain axis runs vertically, so screen x and y are
            // swapped.
            float px = (float) (plot.getOrientation() == PlotOrientation.VERTICAL ? tx : ty);
            float py = (float) (plot.getOrientation() == PlotOrientation.VERTICAL ? ty : tx);
            if (i == 0) {
                area.moveTo(px, py);
            } else {
                area.lineTo(px, py);
            }
        }
        area.closePath();
        g2.setPaint(new Color(seismicColor));
        g2.fill(area);
    }
}
