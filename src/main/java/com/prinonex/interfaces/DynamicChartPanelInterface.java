package com.prinonex.interfaces;

import com.prinonex.data.DataFilterEncapsulator;
import com.prinonex.data.util.CustomTrackDetails;
import java.util.Map;

/**
 * A chart track whose data filter, custom-track details, depth extent and legend texts are saved
 * with a view.
 */
public interface DynamicChartPanelInterface {

    /** The data filter of the track, or null when it has none. */
    DataFilterEncapsulator getDataFilterEncapsulator();

    /** The custom-track details of the track, or null when it is not a custom track. */
    CustomTrackDetails getCustomTrackDetails();

    /** The top of the depth range the track's data spans. */
    double getMinRange();

    /** The bottom of the depth range the track's data spans; 0 when it is not known. */
    double getMaxRange();

    /** The legend text of each log of the track by series key, live. */
    Map<String, String> getLegendsMap();

    /**
     * Replaces the map that getLegendsMap returns. That map is live, so later edits to it show in
     * the legends.
     */
    void setLegendsMap(Map<String, String> legendsMap);
}
