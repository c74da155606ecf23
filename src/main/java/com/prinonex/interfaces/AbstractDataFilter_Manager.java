package com.prinonex.interfaces;

import com.prinonex.data.DataFilterEncapsulator;

import org.jfree.chart.ChartPanel;
import org.openide.util.Lookup;

/**
 * Applies data filters to chart tracks. The filter module provides the implementation and
 * registers it in the default lookup (META-INF/services).
 */
public abstract class AbstractDataFilter_Manager {

    /** The registered implementation, or null when no filter module is installed. */
    public static AbstractDataFilter_Manager getInstance() {
        // Looked up on every call, not cached. Callers must handle null when no filter module is
        // installed.
        return Lookup.getDefault().lookup(AbstractDataFilter_Manager.class);
    }

    /** Filters the data shown in the track by the filter. */
    public abstract void applyFilterToTrack(ChartPanel chartPanel, DataFilterEncapsulator filter);
}
