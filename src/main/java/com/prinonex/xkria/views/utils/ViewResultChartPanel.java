package com.prinonex.xkria.views.utils;

import java.util.List;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

/**
 * A chart panel showing a result track in a view, tagged with what identifies the track when the
 * view is saved: the class name and type of the result, its input log ids and its well and
 * wellbore.
 */
public class ViewResultChartPanel extends ChartPanel {

    private final String className;
    private final String type;
    /**
     * The list is kept as passed, so changes the caller makes to it later show here.
     */
    private final List<String> inputIDs;
    private final String wellUid;
    /**
     * The tags are fixed at construction and identify the track when the view is saved.
     */
    private final String wellBore;

    public ViewResultChartPanel(JFreeChart chart, String className, String type, List<String> inputIDs, String wellUid, String wellBore) {
        super(chart);
        this.className = className;
        this.type = type;
        this.inputIDs = inputIDs;
        this.wellUid = wellUid;
        this.wellBore = wellBore;
    }

    public String getClassName() {
        return className;
    }

    public String getType() {
        return type;
    }

    public List<String> getInputIDs() {
        return inputIDs;
    }

    public String getWellUid() {
        return wellUid;
    }

    public String getWellBore() {
        return wellBore;
    }
}
