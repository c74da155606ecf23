/*
 * Connects the generic callbacks of AbstractSubViews_Utility to XKria_Views_Utility. Each override
 * hands its arguments on to the matching method there, so the actual panel work happens in that
 * class. applyMasterPanelSetings and addExtraLogs accept the settings as Object and act only on
 * XKria_MasterPanel_Settings, silently doing nothing for any other type. A single shared instance
 * comes from getInstance.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.xkria.energy.plots.mod.IXkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.util.AbstractSubViews_Utility;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;

import java.awt.Component;
import java.util.List;

import javax.swing.JPanel;

public class SubViews_Utility extends AbstractSubViews_Utility {

    private static SubViews_Utility _singleton;

    public static SubViews_Utility getInstance() {
        if (_singleton == null) {
            _singleton = new SubViews_Utility();
        }

        return _singleton;
    }

    /**
     * Settings of any other type, or null, fail the instanceof test and leave the panel untouched.
     */
    @Override
    public void applyMasterPanelSetings(Object panel_Settings, IXkria_Log_Master_Panel log_Master_Panel, Component[] components, String location, boolean reorder) {
        if (panel_Settings instanceof XKria_MasterPanel_Settings) {
            XKria_MasterPanel_Settings kria_MasterPanel_Settings = (XKria_MasterPanel_Settings) panel_Settings;
            XKria_Views_Utility.getInstance().applyMasterPanelSetings(kria_MasterPanel_Settings, log_Master_Panel, components, location, reorder);
        }

    }

    /**
     * Does nothing without an active project; the project is passed first and the argument order
     * changes when handing on.
     */
    @Override
    public void addExtraLogs(Object panel_Settings, boolean templateloaded, JPanel logPanel, String wellID, String wellboreID) {

        if (panel_Settings instanceof XKria_MasterPanel_Settings) {
            XKria_MasterPanel_Settings kria_MasterPanel_Settings = (XKria_MasterPanel_Settings) panel_Settings;

            MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();

            if (activeProject != null) {
                XKria_Views_Utility.getInstance().addExtraLogs(activeProject, kria_MasterPanel_Settings, wellID, wellboreID, templateloaded, logPanel);
            }
        }
    }

    /**
     * Passes the XKria_Views_Utility instance itself as an extra argument, and does not check the
     * type of the settings the way the other two overrides do.
     */
    @Override
    public void updateSettingsList(Component[] scrollPaneComponents, List<XKria_ChartPanel_Settings> idsList, boolean fixedPane, String currentViewName) {
        XKria_Views_Utility instance = XKria_Views_Utility.getInstance();
        instance.updateSettingsList(scrollPaneComponents, instance, idsList, fixedPane, currentViewName);

    }
}
