package com.prinonex.melsatix.io.util;

import java.util.HashMap;
import java.util.Map;
import org.witsml.schemas.x1Series.ObjFormationMarker;

/**
 * The formation tops of one wellbore as last saved, one cache per well and wellbore.
 */
public class PB_FormationsCache {

    private static final Map<String, PB_FormationsCache> CACHES = new HashMap<>();

    private ObjFormationMarker[] formationMarkerArray = new ObjFormationMarker[0];

    private PB_FormationsCache() {
    }

    /** The cache of the well's wellbore, made on first use. */
    public static synchronized PB_FormationsCache getInstance(String wellUid, String wellbore) {
        // The key joins well uid and wellbore with "/". Caches are made on demand and never
        // removed.
        return CACHES.computeIfAbsent(wellUid + "/" + wellbore, k -> new PB_FormationsCache());
    }

    public synchronized void setFormationMarkerArray(ObjFormationMarker[] formationMarkerArray) {
        // Null is stored as an empty array. The clone keeps later changes to the caller's array
        // out of the cache, but the markers themselves are shared.
        this.formationMarkerArray = formationMarkerArray == null ? new ObjFormationMarker[0] : formationMarkerArray.clone();
    }
}
