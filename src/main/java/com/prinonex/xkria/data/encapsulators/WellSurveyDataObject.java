package com.prinonex.xkria.data.encapsulators;

import com.prinonex.dataorg.WellPathEncapsulator;

import java.util.HashMap;
import java.util.Map;

/**
 * The well paths (MD to TVD along the survey) of the wellbores loaded in the session, keyed by
 * wellbore id.
 */
public final class WellSurveyDataObject {

    /**
     * Made lazily under the class lock in getInstance. All map access is synchronized on the
     * instance, because the HashMap itself is not thread-safe.
     */
    private static WellSurveyDataObject instance;

    private final Map<String, WellPathEncapsulator> wellPaths = new HashMap<>();

    private WellSurveyDataObject() {
    }

    public static synchronized WellSurveyDataObject getInstance() {
        if (instance == null) {
            instance = new WellSurveyDataObject();
        }
        return instance;
    }

    /** The well path of the wellbore, or null when none is known. */
    public synchronized WellPathEncapsulator getWellPathEncapsulator(String wellboreID) {
        return wellPaths.get(wellboreID);
    }

    /** Sets or replaces the well path of the wellbore. */
    public synchronized void setWellPathEncapsulator(String wellboreID, WellPathEncapsulator wellPath) {
        // A null well path is stored as given, and then reads the same as an unknown wellbore.
        wellPaths.put(wellboreID, wellPath);
    }

    /** Forgets the well path of the wellbore, for example when its survey is removed. */
    public synchronized void removeWellPath(String wellboreID) {
        wellPaths.remove(wellboreID);
    }
}
