package com.prinonex.xkria.overburden.density.impl.ui;

import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.overburden.density.impl.mod.OverburdenComposite_Module_Manager;

import org.jfree.chart.JFreeChart;

/**
 * The overburden input track: the density logs, pseudo density and bulk density of the track's
 * well and wellbore.
 */
public class Overburden_Compositer_Panel extends GenericChartPanel {

    /**
     * Only the ids are kept. Each update looks the manager up again, so a reset of the registry
     * does not leave the panel with a forgotten manager.
     */
    private final String moduleUID;
    private final String moduleType;

    /**
     * @param moduleUID the uid of the module in the data flow
     * @param moduleType the type the module's manager is made with
     */
    public Overburden_Compositer_Panel(JFreeChart chart, String moduleUID, String moduleType) {
        super(chart);
        this.moduleUID = moduleUID;
        this.moduleType = moduleType;
    }

    /** Reads the logs again and shows the bulk density anew. */
    @Override
    public void update() {
        OverburdenComposite_Module_Manager manager
                = OverburdenComposite_Module_Manager.getInstance(moduleUID, moduleType, getWellUid(), getWellBore());
        // Passing no file makes the logs come from the project file rather than from a file opened
        // for the first display.
        Xkria_Log_Plot_Manager.getInstance().showModuleSeries(this, manager.getInputSeries(null));
    }
}
