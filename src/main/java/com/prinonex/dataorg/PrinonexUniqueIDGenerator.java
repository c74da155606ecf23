package com.prinonex.dataorg;

/**
 * Generates ids for wells, wellbores, logs and other stored objects.
 */
public class PrinonexUniqueIDGenerator {

    private static long lastID;

    private PrinonexUniqueIDGenerator() {
    }

    /**
     * Returns a new id: the current time in milliseconds, or one more than the previous id when
     * that is not larger, so ids never repeat within a run and keep growing across runs.
     */
    public static synchronized long getUniqueID() {
        // Two calls within millisecond 1000 give 1000 and 1001; a call at time 1001 then gives
        // 1002. The first call gives the current time, as lastID starts at 0.
        lastID = Math.max(lastID + 1, System.currentTimeMillis());
        return lastID;
    }
}
