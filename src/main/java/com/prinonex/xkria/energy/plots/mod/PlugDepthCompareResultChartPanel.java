package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.xkria.energy.plots.ui.panels.CoreDepthImagePanel;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;

import java.awt.BasicStroke;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.ui.Layer;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.TextAnchor;
import org.json.JSONObject;

/**
 * A plug depth track: a line with the sample name at the depth of each core plug of the wellbore
 * (its COREIMAGE_DEPTH, in metres). The plug images are shown at the same depths in the image
 * track linked to it.
 */
public class PlugDepthCompareResultChartPanel extends CompareResultChartPanel {

    /**
     * Group name passed to depthItems to find the plug samples.
     */
    static final String THIN_SECTIONS = "Thin_Sections";

    /** The plugs shown: group path, id, depth and height in metres. */
    private final List<Object[]> plugs = new ArrayList<Object[]>();
    private Xkria_Log_Master_Panel masterPanel;
    private CoreDepthImagePanel imagePanel;

    public PlugDepthCompareResultChartPanel(JFreeChart chart, boolean enableSmartRenderer, boolean enableRemovePanel) {
        super(chart, enableSmartRenderer, enableRemovePanel);
        setClassName(PlugDepthCompareResultChartPanel.class.getName());
        setType(PlugDepthCompareResultChartPanel.class.getName());
        JMenuItem add = new JMenuItem("Show Plug Samples");
        add.addActionListener(e -> addWellborePlugs());
        getPopup().add(add);
    }

    public void setMasterPanel(Xkria_Log_Master_Panel masterPanel) {
        this.masterPanel = masterPanel;
    }

    /** The track that shows the images of the plugs. */
    public void setImagePanel(CoreDepthImagePanel imagePanel) {
        this.imagePanel = imagePanel;
        // Plugs shown already are passed to the newly linked panel, so the image track can be
        // linked before or after plugs are added.
        for (Object[] plug : plugs) {
            imagePanel.addImage((String) plug[0], (String) plug[1], (Double) plug[2], (Double) plug[3]);
        }
    }

    /**
     * Shows every plug sample of the wellbore that has a depth.
     */
    public void addWellborePlugs() {
        String well = masterPanel != null ? masterPanel.getWellID() : getWellUid();
        String wellbore = masterPanel != null ? masterPanel.getWellBoreID() : getWellBore();
        for (Object[] item : TrackSupport.depthItems(well, wellbore, THIN_SECTIONS)) {
            addPlug((String) item[0], (String) item[1], (Double) item[2], (Double) item[3]);
        }
    }

    /**
     * Marks the plug with the id at the depth (metres); a plug shown already is not added twice.
     */
    public void addPlug(String group, String id, double depth, double height) {
        // Duplicates are matched by id only.
        for (Object[] plug : plugs) {
            if (plug[1].equals(id)) {
                return;
            }
        }
        // Recorded with no image check; only the top depth is marked, and the height goes to the
        // image track.
        plugs.add(new Object[]{group, id, depth, height});
        // Depth is stored in metres but the marker sits at the display depth.
        ValueMarker marker = new ValueMarker(TrackSupport.displayDepthOfMetres(this, depth), Color.DARK_GRAY, new BasicStroke(1.5f));
        marker.setLabel(id);
        // Label sits above the line at its left end.
        marker.setLabelAnchor(RectangleAnchor.TOP_LEFT);
        marker.setLabelTextAnchor(TextAnchor.BOTTOM_LEFT);
        // Marker on range axis index 0, drawn over the curves.
        getChart().getXYPlot().addRangeMarker(0, marker, Layer.FOREGROUND);
        if (imagePanel != null) {
            imagePanel.addImage(group, id, depth, height);
        }
    }

    /**
     * The plugs shown, as JSON: {"plugs":[{"group":..,"id":..,"depth":..,"height":..}]}.
     */
    public String getViewLayoutSetings() {
        return TrackSupport.itemsLayout("plugs", plugs, "group", "id", "depth", "height");
    }

    /**
     * Shows the plugs a saved view lists.
     */
    public void restoreView(XKria_ChartPanel_Settings settings) {
        List<JSONObject> saved = TrackSupport.savedItems(settings, "plugs");
        if (saved == null) {
            return;
        }
        for (JSONObject o : saved) {
            // height is optional and defaults to 0; group, id and depth must be present or
            // getString/getDouble throw.
            addPlug(o.getString("group"), o.getString("id"), o.getDouble("depth"), o.optDouble("height", 0));
        }
    }
}
