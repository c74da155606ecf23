package com.prinonex.common.utils;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Records how often the panels of a view were painted, to help find views that render too
 * often. Counts are kept as properties keyed "view|panel class|component type" and are logged
 * at level FINE as they are added.
 */
public class ViewRenderingLogger {

    private static final Logger LOG = Logger.getLogger(ViewRenderingLogger.class.getName());
    private static final String SEPARATOR = "|";
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static ViewRenderingLogger instance;

    /**
     * Counts are kept as decimal text, because Properties holds strings.
     */
    private final Properties paintCounts = new Properties();

    private ViewRenderingLogger() {
    }

    public static synchronized ViewRenderingLogger getInstance() {
        if (instance == null) {
            instance = new ViewRenderingLogger();
        }
        return instance;
    }

    /**
     * Adds the paint count of one panel of the view to what is recorded for the same view, panel
     * class and component type, and logs the total.
     */
    public synchronized void addPaintCount(String viewName, String panelName, String componentType, int paintCount) {
        // The separator closes off the view name, so clearing by prefix matches whole view names
        // only.
        String key = viewName + SEPARATOR + panelName + SEPARATOR + componentType;
        // An unknown key counts from 0. Both methods are synchronized, so this read, add and write
        // cannot interleave.
        int total = paintCount + Integer.parseInt(paintCounts.getProperty(key, "0"));
        paintCounts.setProperty(key, Integer.toString(total));
        LOG.log(Level.FINE, "View \"{0}\": {1} ({2}) painted {3} times",
                new Object[]{viewName, panelName, componentType, total});
    }

    /** Forgets every count recorded for the view. */
    public synchronized void clearViewFromProperty(String viewName) {
        // With the separator, clearing "Well" leaves the counts of "Well 2" alone.
        String prefix = viewName + SEPARATOR;
        // stringPropertyNames returns a set that is not backed by the properties, so removing keys
        // inside the loop is allowed.
        for (String key : paintCounts.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                paintCounts.remove(key);
            }
        }
    }
}
