package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.plot.MDTVDGapRenderer;

import org.jfree.data.xy.XYDataset;

/**
 * Draws the segments of a normal compaction trend: straight lines between their end points, with
 * the end points always marked.
 */
public class NCTSegmentRenderer extends MDTVDGapRenderer {

    public NCTSegmentRenderer(XYDataset dataset, String wellID, String wellboreID) {
        super(dataset, wellID, wellboreID);
        // End points are marked even on a single segment.
        setBaseShapesVisible(true);
        setBaseLinesVisible(true);
    }
}
