package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.plot.MDTVDGapRenderer;

import org.jfree.data.xy.XYDataset;

/**
 * The renderer of log tracks: draws the well's logs in MD or TVD along its wellbore's survey, and
 * each series in the display unit of its unit category unless another unit was chosen for it, so
 * the track follows the unit settings of the project.
 */
public class DynamicUnitAndWellMDTVDRenderer extends MDTVDGapRenderer {

    public DynamicUnitAndWellMDTVDRenderer(XYDataset dataset, String wellID, String wellboreID) {
        super(dataset, wellID, wellboreID);
    }

    /**
     * The display unit of the series' unit category, or its own unit when the category is not
     * known.
     */
    @Override
    protected String defaultSeriesUnit(int series) {
        // Falls back to the parent's unit when the series has no category display unit.
        String unit = categoryDisplayUnit(getXUnits(getRenderedDataset(), series));
        return unit != null ? unit : super.defaultSeriesUnit(series);
    }
}
