package com.prinonex.xkria.views.utils;

import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.jfree.chart.ChartPanel;

/**
 * The track chart panels built for the views of the open wells, cached per project, well,
 * wellbore, view and track key (such as "overburden.input"), so that a view loaded again reuses
 * its panels instead of building them anew.
 */
public class ChartPanelCacheRegistry {

    private static ChartPanelCacheRegistry instance;

    /** Panels by [project, well, wellbore, view, key]. */
    private final Map<List<String>, ChartPanel> cache = new LinkedHashMap<>();

    private ChartPanelCacheRegistry() {
    }

    public static synchronized ChartPanelCacheRegistry getInstance() {
        if (instance == null) {
            instance = new ChartPanelCacheRegistry();
        }
        return instance;
    }

    /**
     * The cached panel of the track, or null when there is none. A panel handed out again gets its
     * domain axis labels brought to the current display units by the plot manager.
     */
    public synchronized ChartPanel getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager plotManager, String projectName, String wellUid,
            String wellboreID, String viewID, String key) {
        // A fresh key list is built on each call and matches because List equality is by content.
        ChartPanel cp = cache.get(Arrays.asList(projectName, wellUid, wellboreID, viewID, key));
        if (cp != null && plotManager != null) {
            // Without a plot manager the panel is returned as cached, its axis labels unchanged.
            plotManager.updateDomainAxisForLabel(cp);
        }
        return cp;
    }

    /** Caches the panel of the track, replacing one cached before under the same key. */
    public synchronized void addChartPanelToCache(String projectName, String wellUid, String wellboreID, String viewID, String key, ChartPanel cp) {
        cache.put(Arrays.asList(projectName, wellUid, wellboreID, viewID, key), cp);
    }

    /** Drops the panels of all views of the well. */
    public synchronized void clearCache(String projectName, String wellUid) {
        // A two-element prefix drops every key starting with it: [p, w] removes both [p, w, wb1,
        // v1, k] and [p, w, wb2, v3, k2].
        _remove(Arrays.asList(projectName, wellUid));
    }

    /** Drops the panels of all views of the wellbore. */
    public synchronized void clearCache(String projectName, String wellUid, String wellboreID) {
        _remove(Arrays.asList(projectName, wellUid, wellboreID));
    }

    /** Drops the panels of the view. */
    public synchronized void clearCache(String projectName, String wellUid, String wellboreID, String viewID) {
        _remove(Arrays.asList(projectName, wellUid, wellboreID, viewID));
    }

    /**
     * Turns change notification of the charts of the view on or off; turning it on redraws them
     * once, after the view has been built while rendering was paused.
     */
    public void notifyChartPanelsForView(String projectName, String wellUid, String wellboreID, String viewID, boolean notify) {
        List<ChartPanel> panels = new ArrayList<>();
        List<String> prefix = Arrays.asList(projectName, wellUid, wellboreID, viewID);
        // Panels are gathered under the lock and changed after it is released, so chart change
        // events and repaints run without holding the registry.
        synchronized (this) {
            for (Map.Entry<List<String>, ChartPanel> entry : cache.entrySet()) {
                // Keys have five elements, so the four-element prefix is always within range and
                // selects every track of the view.
                if (entry.getKey().subList(0, prefix.size()).equals(prefix)) {
                    panels.add(entry.getValue());
                }
            }
        }
        for (ChartPanel cp : panels) {
            if (cp.getChart() != null) {
                // setNotify(true) makes the chart fire a change event, which redraws it with
                // everything added while notification was off.
                cp.getChart().setNotify(notify);
            }
            if (notify) {
                cp.repaint();
            }
        }
    }

    private void _remove(List<String> prefix) {
        // Removing through the iterator avoids a concurrent modification error; prefixes have two
        // to four elements, never more than the keys.
        for (Iterator<List<String>> it = cache.keySet().iterator(); it.hasNext();) {
            if (it.next().subList(0, prefix.size()).equals(prefix)) {
                it.remove();
            }
        }
    }
}
