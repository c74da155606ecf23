package com.prinonex.xkria.energy.plots.mod;

import org.jfree.data.Range;

/**
 * A panel of depth tracks sharing one depth range, as the view settings restore it.
 */
public interface IXkria_Log_Master_Panel {

    /**
     * Sets the depth range the tracks show when zoomed out, given in MD in the depth display unit,
     * and whether depths are shown as TVD.
     */
    void setDisplayRange(Range range, boolean tvdMode);

    /** Shows the display range on every track. */
    void zoomOutRange();

    /**
     * Makes range the display range and shows on every track the part given by depthRange[0] and
     * depthRange[1] (the visible bounds saved with a view).
     */
    void zoomOutRange(Range range, double[] depthRange);
}
