package com.prinonex.interfaces;

import com.prinonex.data.DataFilterEncapsulator;
import com.prinonex.data.util.CustomTrackDetails;

/**
 * A chart track whose data filter and custom-track details are saved with a view.
 */
public interface DynamicChartPanelInterface {

    /** The data filter of the track, or null when it has none. */
    DataFilterEncapsulator getDataFilterEncapsulator();

    /** The custom-track details of the track, or null when it is not a custom track. */
    CustomTrackDetails getCustomTrackDetails();
}
