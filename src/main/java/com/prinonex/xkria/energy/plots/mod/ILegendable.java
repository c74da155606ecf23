package com.prinonex.xkria.energy.plots.mod;

/**
 * A track that can show a legend of its logs in place of its value axes.
 */
public interface ILegendable {

    /**
     * The track decides how legend and value axes are swapped.
     */
    void setShowLegend(boolean showLegend);
}
