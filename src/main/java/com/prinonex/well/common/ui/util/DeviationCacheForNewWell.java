/*
 * Keeps well path objects in memory, keyed by wellbore id, so a path can be stored once and
 * fetched again. clear and removeWellPath drop entries.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.dataorg.WellPathEncapsulator;

import java.util.HashMap;

/**
 * The caching of Well Path
 */
public class DeviationCacheForNewWell {

    private HashMap<String, WellPathEncapsulator> wellPathEncapsulators = new HashMap<String, WellPathEncapsulator>();

    public int getTotalObjectsInMemory(){
        return wellPathEncapsulators.size();
    }

    /**
     * Storing under an id that is already present replaces the previous object.
     */
    public void setWellPathEncapsulator(String wellBore, WellPathEncapsulator wellPathEncapsulator) {
        wellPathEncapsulators.put(wellBore, wellPathEncapsulator);
    }

    public void clear() {
        wellPathEncapsulators.clear();
    }

    public void removeWellPath(String wellboreId) {
        wellPathEncapsulators.remove(wellboreId);
    }

    /**
     * Returns null for an id that was never stored or has been removed.
     */
    public WellPathEncapsulator getWellPathEncapsulator(String wellBore) {
        return wellPathEncapsulators.get(wellBore);
    }


}
