package com.prinonex.xkria.rockproperties.impl.util;

import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.rockproperties.impl.mod.RockProperties_Module_Manager;

import org.jfree.chart.JFreeChart;

/**
 * A rock property track: the property its type (getType()) names, of the track's well and
 * wellbore.
 */
public class RockPropertiesOutputChartPanel1 extends GenericChartPanel {

    /**
     * Only the uid is kept. The well, wellbore and property type are read from the panel on each
     * update.
     */
    private final String moduleUID;

    /**
     * @param moduleUID the uid of the rock properties module in the data flow
     */
    public RockPropertiesOutputChartPanel1(JFreeChart chart, String moduleUID) {
        super(chart);
        this.moduleUID = moduleUID;
    }

    /** Reads the logs again and shows the property calculated anew. */
    @Override
    public void update() {
        RockProperties_Module_Manager manager = RockProperties_Module_Manager.getInstance(moduleUID, getWellUid(), getWellBore());
        // The type comes from setType. An unset or unknown type shows an empty track.
        Xkria_Log_Plot_Manager.getInstance().showModuleSeries(this, manager.getPropertySeries(getType()));
    }
}
