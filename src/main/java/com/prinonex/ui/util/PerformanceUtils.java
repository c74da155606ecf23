package com.prinonex.ui.util;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Measures the loading of a view: the time since reset and how often each kind of step ran (for
 * example tracks built or logs read), written to the log by printCount.
 */
public class PerformanceUtils {

    private static final Logger LOG = Logger.getLogger(PerformanceUtils.class.getName());
    private static PerformanceUtils instance;

    /**
     * Insertion order, so printCount lists the kinds of step in the order they were first counted
     * since the last reset.
     */
    private final Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
    private String processLabel = "";
    /**
     * Starts at creation, so before the first reset the elapsed time counts from the first
     * getInstance call.
     */
    private long startTime = System.currentTimeMillis();

    private PerformanceUtils() {
    }

    public static synchronized PerformanceUtils getInstance() {
        if (instance == null) {
            instance = new PerformanceUtils();
        }
        return instance;
    }

    /** Clears the counts and restarts the clock. */
    public synchronized void reset() {
        counts.clear();
        startTime = System.currentTimeMillis();
    }

    /** Names the process being measured, such as the view being loaded. */
    public synchronized void setProcessLabel(String processLabel) {
        this.processLabel = processLabel;
    }

    /** Counts one more step of the given kind. */
    public synchronized void increment(String key) {
        Integer count = counts.get(key);
        // A kind not counted yet starts at 1.
        counts.put(key, count == null ? 1 : count + 1);
    }

    /** Counts one more opening of the project file. */
    public void hdfOpened() {
        increment("project file opened");
    }

    /** Writes the process label, the elapsed time and the counts to the log. */
    public synchronized void printCount() {
        long elapsed = System.currentTimeMillis() - startTime;
        StringBuilder text = new StringBuilder();
        // For example "Well view: 1250 ms, tracks built = 4, project file opened = 1". The label
        // is kept across reset.
        text.append(processLabel).append(": ").append(elapsed).append(" ms");
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            text.append(", ").append(entry.getKey()).append(" = ").append(entry.getValue());
        }
        LOG.info(text.toString());
    }
}
