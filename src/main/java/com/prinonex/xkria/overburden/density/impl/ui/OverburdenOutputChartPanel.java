package com.prinonex.xkria.overburden.density.impl.ui;

import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.overburden.density.impl.mod.Overburden_Module_Manager;

import org.jfree.chart.JFreeChart;

/**
 * The overburden output track: overburden stress and gradient of the track's well and wellbore.
 */
public class OverburdenOutputChartPanel extends GenericChartPanel {

    /**
     * Only the ids are kept. Each update looks the manager up again, so the panel keeps working
     * after the registry is reset.
     */
    private final String moduleUID;
    private final String moduleType;

    /**
     * @param moduleUID the uid of the module in the data flow
     * @param moduleType the type the module's manager is made with
     */
    public OverburdenOutputChartPanel(JFreeChart chart, String moduleUID, String moduleType) {
        super(chart);
        this.moduleUID = moduleUID;
        this.moduleType = moduleType;
    }

    /** Reads the logs and well information again and shows the overburden calculated anew. */
    @Override
    public void update() {
        // Passing no file makes the logs come from the project file. Well and wellbore are the
        // panel's current ones, not those it was created with.
        Overburden_Module_Manager manager = Overburden_Module_Manager.getInstance(moduleUID, moduleType, getWellUid(), getWellBore());
        Xkria_Log_Plot_Manager.getInstance().showModuleSeries(this, manager.getOutputSeries(null));
    }
}
