package com.prinonex.xkria.energy.plots.util;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.xmlbeans.XmlException;
import org.openide.util.Exceptions;
import org.witsml.schemas.x1Series.ObjFormationMarker;
import org.witsml.schemas.x1Series.ObjFormationMarkers;

/**
 * The formation tops of the wellbores as the log tracks overlay them, read from the project file
 * once per wellbore. When the tops of a wellbore are saved again, the tracks showing them are
 * redrawn.
 */
public class PBFormationDataCacheRegistry {

    /**
     * One formation: its name, top and bottom measured depth in metres, and colour.
     */
    public static class Formation {

        private final String name;
        private final double top;
        private final double bottom;
        private final Color color;

        public Formation(String name, double top, double bottom, Color color) {
            this.name = name;
            this.top = top;
            this.bottom = bottom;
            this.color = color;
        }

        public String getName() {
            return name;
        }

        /** Top MD in metres. */
        public double getTop() {
            return top;
        }

        /** Bottom MD in metres. */
        public double getBottom() {
            return bottom;
        }

        public Color getColor() {
            return color;
        }
    }

    private static PBFormationDataCacheRegistry instance;

    private final Map<String, List<Formation>> formations = new HashMap<String, List<Formation>>();
    /** Popup menus of tracks that overlay formations, by the "well/wellbore" key they show. */
    private final Map<PrinonexChartPanelPopupMenu, String> overlays = new WeakHashMap<PrinonexChartPanelPopupMenu, String>();

    private PBFormationDataCacheRegistry() {
    }

    public static synchronized PBFormationDataCacheRegistry getInstance() {
        if (instance == null) {
            instance = new PBFormationDataCacheRegistry();
        }
        return instance;
    }

    /**
     * The formations of the wellbore in order of depth; empty when it has none.
     */
    public synchronized List<Formation> getFormations(String wellUid, String wellboreID) {
        // This "well/wellbore" key must match the one used by addFormationOverlay and
        // updateFormationSeries, or overlays are not redrawn.
        String key = wellUid + "/" + wellboreID;
        List<Formation> list = formations.get(key);
        if (list == null) {
            // Read once per key. Empty results are cached too, so they are not read again until
            // updateFormationSeries is called.
            list = readFormations(wellUid, wellboreID);
            formations.put(key, list);
        }
        // The cached list itself is returned and shared by all callers.
        return list;
    }

    /**
     * Reads the wellbore's tops again and redraws the formation overlays of its tracks.
     */
    public void updateFormationSeries(String wellUid, String wellboreID) {
        String key = wellUid + "/" + wellboreID;
        List<PrinonexChartPanelPopupMenu> toRefresh = new ArrayList<PrinonexChartPanelPopupMenu>();
        // Matching popups are collected under the lock but redrawn after it is released, so other
        // threads are not blocked during the redraw.
        synchronized (this) {
            formations.put(key, readFormations(wellUid, wellboreID));
            for (Map.Entry<PrinonexChartPanelPopupMenu, String> entry : overlays.entrySet()) {
                if (key.equals(entry.getValue())) {
                    toRefresh.add(entry.getKey());
                }
            }
        }
        for (PrinonexChartPanelPopupMenu popup : toRefresh) {
            popup.refreshFormationOverlay();
        }
    }

    /**
     * Registers the popup of a track showing the formations of the wellbore, so that its overlay
     * is redrawn when the tops change.
     */
    public synchronized void addFormationOverlay(PrinonexChartPanelPopupMenu popup, String wellUid, String wellboreID) {
        overlays.put(popup, wellUid + "/" + wellboreID);
    }

    private static List<Formation> readFormations(String wellUid, String wellboreID) {
        List<Formation> list = new ArrayList<Formation>();
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project == null || wellUid == null || wellboreID == null) {
            return list;
        }
        String xml = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                .getFormationDataset(null, project.getProject_Properties().getProjectName(), wellUid, wellboreID);
        if (xml == null || xml.trim().isEmpty()) {
            return list;
        }
        try {
            ObjFormationMarkers markers = ObjFormationMarkers.Factory.parse(xml);
            for (ObjFormationMarker marker : markers.getFormationMarkerArray()) {
                // Markers without a top MD are skipped.
                if (marker.getMdTopSample() == null) {
                    continue;
                }
                double top = marker.getMdTopSample().getDoubleValue();
                // A missing bed thickness makes the bottom equal to the top.
                double thickness = marker.getThicknessBed() == null ? 0 : marker.getThicknessBed().getDoubleValue();
                list.add(new Formation(marker.getName(), top, top + thickness, color(marker.getFormationColor())));
            }
        } catch (XmlException ex) {
            Exceptions.printStackTrace(ex);
        }
        // Sorted by top MD, so the order of the markers in the XML does not matter.
        Collections.sort(list, (a, b) -> Double.compare(a.getTop(), b.getTop()));
        return list;
    }

    private static Color color(String rgb) {
        if (rgb != null) {
            try {
                // The colour is read as a decimal RGB integer, for example "16711680" gives red
                // (0xFF0000). Any other text, a hex string included, gives grey.
                return new Color(Integer.parseInt(rgb.trim()));
            } catch (NumberFormatException ex) {
                // not a colour: grey below
            }
        }
        return Color.GRAY;
    }
}
