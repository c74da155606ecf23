package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.plot.MDTVDGapRenderer;

import java.awt.BasicStroke;

import org.jfree.data.xy.XYDataset;

/**
 * Draws a line the user moves on a track (such as a trend line) with a fixed dashed stroke and
 * end markers; its stroke and colour are its own and are not taken from saved view settings.
 */
public class LineMovementRenderer extends MDTVDGapRenderer {

    public LineMovementRenderer(XYDataset dataset, String wellID, String wellboreID) {
        super(dataset, wellID, wellboreID);
        // 2 px dashed line, 8 on and 4 off, with round caps and joins.
        setBaseStroke(new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f, new float[]{8f, 4f}, 0f));
        // Without this, per-series strokes would replace the dashed base stroke.
        setAutoPopulateSeriesStroke(false);
        setBaseShapesVisible(true);
    }
}
