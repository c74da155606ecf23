package com.prinonex.melsatix.dataorg;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.ReferenceDataSeries;
import java.util.HashMap;
import java.util.Map;

/**
 * The data series of logs read from the project file, kept by well, wellbore and log id so that
 * charts can share them through reference series instead of reading the file again. Whether the
 * cache is used at all is the global switch {@link #useReferenceData()}.
 */
public class PB_DataSeriesRegistry {

    /** The system property that turns the use of cached reference data on ("true"). */
    static final String REFERENCE_DATA_PROPERTY = "data.series.reference";

    /**
     * Created lazily under the class lock, so there is only one instance.
     */
    private static PB_DataSeriesRegistry instance;

    /** Well id to wellbore to log id to series. */
    private final Map<String, Map<String, Map<String, DataSeries>>> cache = new HashMap<>();

    private PB_DataSeriesRegistry() {
    }

    public static synchronized PB_DataSeriesRegistry getInstance() {
        if (instance == null) {
            instance = new PB_DataSeriesRegistry();
        }
        return instance;
    }

    /** Whether charts show cached series through reference series; off unless the system property says "true". */
    public static boolean useReferenceData() {
        // Read on each call, so a change to the property takes effect at once.
        return Boolean.parseBoolean(System.getProperty(REFERENCE_DATA_PROPERTY, "false"));
    }

    /** Forgets the series of the well's wellbore. */
    public static void clearRegistry(String wellId, String wellboreId) {
        // Locks the instance, the same monitor the synchronized instance methods use, so clearing
        // never interleaves with a lookup or an add.
        synchronized (getInstance()) {
            Map<String, Map<String, DataSeries>> wellbores = getInstance().cache.get(wellId);
            if (wellbores != null) {
                wellbores.remove(wellboreId);
            }
        }
    }

    /** Forgets the series of all wellbores of the well. */
    public static void clearRegistry(String wellId) {
        synchronized (getInstance()) {
            getInstance().cache.remove(wellId);
        }
    }

    /** The cached series of the log, or null when it is not cached. */
    public synchronized DataSeries getDataSeries(String logId, String wellId, String wellboreId) {
        Map<String, Map<String, DataSeries>> wellbores = cache.get(wellId);
        Map<String, DataSeries> logs = wellbores == null ? null : wellbores.get(wellboreId);
        // A missing well, wellbore or log all give null.
        return logs == null ? null : logs.get(logId);
    }

    /** Keeps the series as the one of the log, replacing one kept before. */
    public synchronized void addDataSeriesTOCache(DataSeries series, String logId, String wellId, String wellboreId) {
        // Creates the well and wellbore maps when they are missing.
        cache.computeIfAbsent(wellId, k -> new HashMap<>()).computeIfAbsent(wellboreId, k -> new HashMap<>()).put(logId, series);
    }

    /** A series that shows the items of the given one without copying them; null for none. */
    public ReferenceDataSeries getReferenceDataSeries(DataSeries series) {
        // Does not touch the cache, so it needs no lock.
        return series == null ? null : new ReferenceDataSeries(series);
    }

    /** Gives the cached series of the log the new name as its key. */
    public synchronized void renameLogInCache(String logId, String newName, String wellId, String wellboreId) {
        // The cache map is still keyed by the log id; only the series key changes. Every chart
        // sharing the series sees the new key.
        DataSeries series = getDataSeries(logId, wellId, wellboreId);
        if (series != null) {
            series.setKey(newName);
        }
    }
}
