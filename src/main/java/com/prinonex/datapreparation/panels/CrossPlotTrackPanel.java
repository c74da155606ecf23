package com.prinonex.datapreparation.panels;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.datapreparation.utils.CrossPlotChartPanel;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.json.JSONObject;

/**
 * A cross plot of two logs of a wellbore as a panel of its own (a track of a log master panel or
 * a plot of the data preparation view): the user picks the X and the Y log and the cross plot of
 * the two is shown below. Its settings are the JSON {"well":..,"wellbore":..,"x":..,"y":..} of
 * the log ids, saved with a view under "ViewLayout".
 */
public class CrossPlotTrackPanel extends JPanel {

    private final String wellID;
    private final String wellboreID;
    private final JComboBox<String> xBox = new JComboBox<String>();
    private final JComboBox<String> yBox = new JComboBox<String>();
    /** Log names by id, in the order of the combo boxes. */
    private final Map<String, String> logs = new HashMap<String, String>();
    private CrossPlotChartPanel chartPanel;

    public CrossPlotTrackPanel(String wellID, String wellboreID) {
        super(new BorderLayout());
        this.wellID = wellID;
        this.wellboreID = wellboreID;
        setBackground(Color.WHITE);
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        // Without an active project or both ids, the boxes stay empty and Plot changes nothing.
        if (project != null && wellID != null && wellboreID != null) {
            logs.putAll(PB_Log_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                    .getLogListWithID(project.getProject_Properties().getProjectName(), wellID, wellboreID));
        }
        // The names are listed in the map's iteration order.
        for (String name : logs.values()) {
            xBox.addItem(name);
            yBox.addItem(name);
        }
        JButton plot = new JButton("Plot");
        // The boxes hold names, and the ids are looked up at click time. With nothing selected,
        // idOf gets null and returns null, so plot leaves the track as it is.
        plot.addActionListener(e -> plot(idOf((String) xBox.getSelectedItem()), idOf((String) yBox.getSelectedItem())));
        JPanel selection = new JPanel(new FlowLayout(FlowLayout.LEFT));
        selection.add(xBox);
        selection.add(yBox);
        selection.add(plot);
        add(selection, BorderLayout.NORTH);
    }

    /**
     * A linear search by name: when two logs share a name, the first entry in iteration order
     * wins.
     */
    private String idOf(String name) {
        for (Map.Entry<String, String> entry : logs.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** Chooses the log with the id for the X axis, when the wellbore has it. */
    public void setXLog(String logID) {
        // Only the X box changes; no cross plot is drawn here. An id the wellbore lacks leaves the
        // selection as it is.
        if (logID != null && logs.containsKey(logID)) {
            xBox.setSelectedItem(logs.get(logID));
        }
    }

    /**
     * Shows the cross plot of the logs with the ids in place of the one shown; nothing changes
     * when either log cannot be read.
     */
    public void plot(String xLogID, String yLogID) {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project == null || xLogID == null || yLogID == null) {
            return;
        }
        PB_Log_IO_Manager io = PB_Log_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath());
        String projectName = project.getProject_Properties().getProjectName();
        DataSeries x = io.getDataSeriesForLogID(projectName, wellID, wellboreID, xLogID);
        DataSeries y = io.getDataSeriesForLogID(projectName, wellID, wellboreID, yLogID);
        // Both logs are read before anything is removed, so a failed read leaves the old chart in
        // place.
        if (x == null || y == null) {
            return;
        }
        if (chartPanel != null) {
            remove(chartPanel);
        }
        chartPanel = new CrossPlotChartPanel(wellID, wellboreID, x, y);
        // The id joins the two log ids with "/": ids 12 and 34 give "12/34".
        chartPanel.setId(xLogID + "/" + yLogID);
        // The boxes follow the plot shown, even when it came from restored settings and not from
        // the Plot button.
        xBox.setSelectedItem(logs.get(xLogID));
        yBox.setSelectedItem(logs.get(yLogID));
        add(chartPanel, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    /** The settings JSON of the cross plot shown; empty when none is shown. */
    public String getDPSettings() {
        // Empty rather than null, because CrossPlotPanel skips plots whose settings are empty.
        if (chartPanel == null) {
            return "";
        }
        // Index 0 is the X log and index 1 the Y log, the order in which CrossPlotChartPanel adds
        // them.
        return new JSONObject().put("well", wellID).put("wellbore", wellboreID).put("x", chartPanel.getInputIDs().get(0))
                .put("y", chartPanel.getInputIDs().get(1)).toString();
    }

    /** Shows the cross plot a saved view setting names under "ViewLayout". */
    public void restoreCrossPlot(XKria_ChartPanel_Settings settings) {
        HashMap<String, String> paths = settings.getInputLogsPath();
        // Settings without input paths or without a ViewLayout entry leave the track as it is.
        String layout = paths == null ? null : paths.get("ViewLayout");
        if (layout == null || layout.trim().isEmpty()) {
            return;
        }
        JSONObject o = new JSONObject(layout);
        // optString with a null default gives null for a missing key, so plot then changes
        // nothing.
        plot(o.optString("x", null), o.optString("y", null));
    }
}
