package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

import org.jfree.chart.JFreeChart;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An info node track: core description data of the wellbore's info nodes (categories by depth, one
 * column per property) drawn as points, one series per category, each column at its own place
 * across the track. The data is the JSON of the node:
 * {"value":[{"key":depth,"value":[{"key":column,"value":category},..]},..]}.
 */
public class AnnotationCompareResultChartPanel extends CompareResultChartPanel {

    /**
     * This is the last part of the wellbore group path that the info nodes are listed under.
     */
    static final String INFO_NODES = "Info_Nodes";

    /** The nodes shown: group path and id. */
    private final List<String[]> nodes = new ArrayList<String[]>();
    private Xkria_Log_Master_Panel masterPanel;

    public AnnotationCompareResultChartPanel(JFreeChart chart, boolean enableSmartRenderer, boolean enableRemovePanel) {
        super(chart, enableSmartRenderer, enableRemovePanel);
        setClassName(AnnotationCompareResultChartPanel.class.getName());
        setType(AnnotationCompareResultChartPanel.class.getName());
        JMenuItem add = new JMenuItem("Show Info Nodes");
        // The popup item loads every node of the wellbore at once.
        add.addActionListener(e -> addWellboreNodes());
        getPopup().add(add);
    }

    public void setMasterPanel(Xkria_Log_Master_Panel masterPanel) {
        this.masterPanel = masterPanel;
    }

    /** Shows every info node of the wellbore. */
    public void addWellboreNodes() {
        // A set master panel takes priority over the track's own well and wellbore.
        String well = masterPanel != null ? masterPanel.getWellID() : getWellUid();
        String wellbore = masterPanel != null ? masterPanel.getWellBoreID() : getWellBore();
        String group = TrackSupport.wellboreGroup(well, wellbore, INFO_NODES);
        for (String id : TrackSupport.groupMembers(group)) {
            addInfoNode(group, id);
        }
    }

    /**
     * Shows the data of the info node with the id under the group; a node shown already is not
     * added twice.
     */
    public void addInfoNode(String group, String id) {
        for (String[] node : nodes) {
            // Duplicates are judged by id alone, so the same id under another group is still
            // skipped.
            if (node[1].equals(id)) {
                return;
            }
        }
        XYDataset dataset = getChart().getXYPlot().getDataset();
        String hdf = TrackSupport.hdfFilePath();
        // Without a series collection or an HDF file, nothing is loaded and the node is not
        // recorded.
        if (!(dataset instanceof XYSeriesCollection) || hdf == null) {
            return;
        }
        String json = PrinonexHDF_FileIO2.getDatasetasString(hdf, group + "/" + id);
        if (json == null || json.trim().isEmpty()) {
            return;
        }
        // The node is recorded before parsing. A JSON failure removes it again, but points added
        // before the failure stay in the chart.
        nodes.add(new String[]{group, id});
        XYSeriesCollection collection = (XYSeriesCollection) dataset;
        UOM depthUnits = XKria_Unit_Conversion_Utility.getInstance().getCurrentUOMForCategory("Measured Depth");
        // Categories have no unit, so x uses a unitless UOM; depth uses the current measured depth
        // unit.
        UOM unitless = UOMRegistry.createUOM("unitless");
        unitless.setCurrentUnitSymbol("unitless");
        try {
            JSONArray rows = new JSONObject(json).getJSONArray("value");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                // Rows whose key ends in no number are skipped.
                double depth = depthOf(row.getString("key"));
                if (Double.isNaN(depth)) {
                    continue;
                }
                JSONArray cells = row.getJSONArray("value");
                // Columns split the track width into equal slots, with each point at its slot
                // centre; e.g. 4 columns give x = 0.125, 0.375, 0.625, 0.875. Math.max keeps an
                // empty row from dividing by zero.
                double step = 1.0 / Math.max(1, cells.length());
                for (int j = 0; j < cells.length(); j++) {
                    String category = cells.getJSONObject(j).getString("value");
                    // There is one series per category across all nodes and columns, found by key,
                    // so the same category in two columns shares a series.
                    int index = collection.indexOf(category);
                    DataSeries series;
                    if (index < 0) {
                        series = new DataSeries(category, unitless, depthUnits, false, true);
                        collection.addSeries(series);
                    } else {
                        series = (DataSeries) collection.getSeries(index);
                    }
                    series.add(j * step + step / 2, depth);
                }
            }
        } catch (JSONException ex) {
            // Only the last entry is removed, which is this node since it was added just above.
            nodes.remove(nodes.size() - 1);
        }
    }

    /** A depth key, a number or a name ending in "_" and a number; NaN for others. */
    private static double depthOf(String key) {
        // Takes the text after the last underscore, or the whole key when there is none:
        // "Top_1520.5" gives 1520.5, and "1520.5" gives the same.
        String text = key.substring(key.lastIndexOf('_') + 1);
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException ex) {
            return Double.NaN;
        }
    }

    /**
     * The nodes shown, as JSON {"nodes":[{"group":..,"id":..}]}; empty text when none is shown.
     */
    public String getViewLayoutSetings() {
        if (nodes.isEmpty()) {
            // Returns empty text, not an empty nodes list, when no node is shown.
            return "";
        }
        return TrackSupport.itemsLayout("nodes", nodes, "group", "id");
    }

    /** Shows the nodes a saved view lists. */
    public void restoreView(XKria_ChartPanel_Settings settings) {
        List<JSONObject> saved = TrackSupport.savedItems(settings, "nodes");
        // When TrackSupport finds no saved nodes, the track is left as it is.
        if (saved == null) {
            return;
        }
        for (JSONObject o : saved) {
            // addInfoNode skips ids already shown, so restoring the same view twice adds nothing
            // new.
            addInfoNode(o.getString("group"), o.getString("id"));
        }
    }
}
