package com.prinonex.xkria.compositor.util;

import com.prinonex.xkria.compositor.mod.Compositor_Module_Manager;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.title.TextTitle;

/**
 * The input track of a compositor: the logs of its type (getType()) of the track's well and
 * wellbore with their composite.
 */
public class CompositorInputChartPanel extends GenericChartPanel {

    /**
     * The uid identifies the compositor; type, well and wellbore come from the panel's setters and
     * must be set before update.
     */
    private final String moduleUID;

    /**
     * @param moduleUID the uid of the compositor in the data flow
     */
    public CompositorInputChartPanel(JFreeChart chart, String moduleUID) {
        super(chart);
        this.moduleUID = moduleUID;
    }

    /** Shows the wellbore name in the track's title. */
    public void setWellboreName(String wellboreName) {
        // Subtitles are cleared first, so calling this again replaces the title instead of adding
        // another.
        getChart().clearSubtitles();
        getChart().addSubtitle(new TextTitle(getType() + " composite (" + wellboreName + ")"));
    }

    /** Reads the logs of the track's well and wellbore again and shows them with their composite. */
    @Override
    public void update() {
        // The manager is looked up on every update, so after a reset a new one reads the logs
        // afresh.
        Compositor_Module_Manager manager = Compositor_Module_Manager.getInstance(moduleUID, getType(), getWellUid(), getWellBore());
        Xkria_Log_Plot_Manager.getInstance().showModuleSeries(this, manager.getInputSeries(null));
    }
}
