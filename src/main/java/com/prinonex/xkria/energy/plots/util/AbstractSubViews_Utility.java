package com.prinonex.xkria.energy.plots.util;

import com.prinonex.xkria.energy.plots.mod.IXkria_Log_Master_Panel;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;

import java.awt.Component;
import java.util.List;

import javax.swing.JPanel;

/**
 * The view operations a sub view (a panel holding a log master panel inside a larger display)
 * needs from the views utility of the application, without depending on it.
 */
public abstract class AbstractSubViews_Utility {

    /**
     * Applies the saved master panel settings to the track components of the given location
     * ("fixedPanel" or "nonFixedPanel"), reordering them when asked.
     */
    public abstract void applyMasterPanelSetings(Object panel_Settings, IXkria_Log_Master_Panel log_Master_Panel, Component[] components, String location, boolean reorder);

    /**
     * Adds the extra logs a saved view lists for the wellbore to the log panel.
     */
    public abstract void addExtraLogs(Object panel_Settings, boolean templateloaded, JPanel logPanel, String wellID, String wellboreID);

    /**
     * Appends the settings of the track components to the list.
     */
    public abstract void updateSettingsList(Component[] scrollPaneComponents, List<XKria_ChartPanel_Settings> idsList, boolean fixedPane, String currentViewName);
}
