package com.prinonex.xkria.energy.plots.renderer;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.XYDataset;

/**
 * A log track renderer that draws each series as a smooth curve: the path runs through the
 * midpoints between samples, curving around each sample (quadratic segments), with display units
 * as for the other log tracks.
 */
public class DynUnitSplinerenderer extends DynamicUnitAndWellMDTVDRenderer {

    /** The last sample drawn, in screen coordinates, or null at the start of a curve. */
    private float[] lastPoint;

    public DynUnitSplinerenderer(XYDataset dataset, String wellID, String wellboreID) {
        super(dataset, wellID, wellboreID);
        setDrawSeriesLineAsPath(true);
    }

    @Override
    protected void drawPrimaryLineAsPath(XYItemRendererState state, Graphics2D g2, XYPlot plot, XYDataset dataset,
            int pass, int series, int item, ValueAxis domainAxis, ValueAxis rangeAxis, Rectangle2D dataArea) {
        State s = (State) state;
        // A new series resets the stored sample, so its curve does not start from the end of the
        // previous series.
        if (item == 0) {
            lastPoint = null;
        } else if (isGapBefore(dataset, series, item)) {
            // A gap ends the curve at its last sample; the next sample then starts a new subpath
            // with moveTo.
            finishCurve(s);
        }
        double tx = domainAxis.valueToJava2D(dataset.getXValue(series, item), dataArea, plot.getDomainAxisEdge());
        double ty = rangeAxis.valueToJava2D(dataset.getYValue(series, item), dataArea, plot.getRangeAxisEdge());
        if (!Double.isNaN(tx) && !Double.isNaN(ty)) {
            boolean vertical = plot.getOrientation() == PlotOrientation.VERTICAL;
            float x = (float) (vertical ? tx : ty);
            float y = (float) (vertical ? ty : tx);
            if (s.isLastPointGood() && lastPoint != null) {
                // The previous sample is the control point and the curve ends at the midpoint. For
                // example, samples at (0,0) and (10,10) give a segment ending at (5,5).
                s.seriesPath.quadTo(lastPoint[0], lastPoint[1], (lastPoint[0] + x) / 2f, (lastPoint[1] + y) / 2f);
            } else {
                s.seriesPath.moveTo(x, y);
            }
            lastPoint = new float[]{x, y};
            s.setLastPointGood(true);
        } else {
            // A sample with a NaN coordinate ends the curve, like a gap.
            finishCurve(s);
        }
        // The last item ends the curve and draws the whole path at once.
        if (item == s.getLastItemIndex()) {
            finishCurve(s);
            lastPoint = null;
            drawFirstPassShape(g2, pass, series, item, s.seriesPath);
        }
    }

    /**
     * Ends the curve being drawn at its last sample.
     */
    private void finishCurve(State s) {
        if (lastPoint != null && s.isLastPointGood()) {
            // The curve otherwise stops at the last midpoint, so a straight line carries it on to
            // the final sample.
            s.seriesPath.lineTo(lastPoint[0], lastPoint[1]);
        }
        s.setLastPointGood(false);
    }
}
