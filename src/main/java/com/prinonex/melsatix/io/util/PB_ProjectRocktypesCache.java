package com.prinonex.melsatix.io.util;

import com.prinonex.xkria.data.encapsulators.RockDataEncapsulator;
import java.util.HashMap;
import java.util.Map;

/**
 * The rock types read from the project file, of the project and of its wellbores, by key, so
 * that they are read once until {@link #reset()}.
 */
public class PB_ProjectRocktypesCache {

    /**
     * Shared by all projects: the key is the project name for a project's list and
     * "project/wellUid/wellbore" for a wellbore's; only non-null lists are put.
     */
    private static final Map<String, RockDataEncapsulator> ROCK_TYPES = new HashMap<>();

    private PB_ProjectRocktypesCache() {
    }

    static synchronized RockDataEncapsulator get(String key) {
        return ROCK_TYPES.get(key);
    }

    static synchronized void put(String key, RockDataEncapsulator rockTypes) {
        ROCK_TYPES.put(key, rockTypes);
    }

    /** Forgets all cached rock types, so they are read from the file again. */
    public static synchronized void reset() {
        ROCK_TYPES.clear();
    }
}
