package com.prinonex.xkria.energy.plots.mod;

import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import org.jfree.chart.LegendItem;

/**
 * A legend entry of a track's log whose text can be changed after the legend is built; it keeps
 * the log's series key.
 */
public class TrackLegendItem extends LegendItem {

    /**
     * The text the legend shows; the label passed to the superclass stays as built.
     */
    private String label;

    public TrackLegendItem(String seriesKey, String label, Shape line, Stroke stroke, Paint paint) {
        super(label, null, null, null, line, stroke, paint);
        this.label = label;
        setSeriesKey(seriesKey);
    }

    /**
     * Overridden so that the text set by setLabel is the one the legend reads.
     */
    @Override
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
