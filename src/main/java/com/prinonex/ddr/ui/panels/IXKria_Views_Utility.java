package com.prinonex.ddr.ui.panels;

import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.xkria.energy.plots.ui.panels.AreaPanel;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;

import javax.swing.JPanel;

import ncsa.hdf.object.h5.H5File;

import org.jfree.chart.ChartPanel;

/**
 * Views of a well window: saving the settings of its tracks and loading a stored view back into
 * the window of the active well and wellbore.
 */
public interface IXKria_Views_Utility {

    /** Settings of an area track, as they are stored in a view. */
    XKria_ChartPanel_Settings getAreaPanelSettings(AreaPanel areaPanel);

    /** Settings of a chart track, as they are stored in a view. */
    XKria_ChartPanel_Settings getChartPanelSettings(ChartPanel chartPanel);

    /** Marks whether the view being loaded belongs to a well that was just created. */
    void setNewWell(boolean isNew);

    /** Loads the default view of the current product. */
    void loadDefaultView();

    /** Loads the default view of the current product; mode tells how the view is loaded. */
    void loadDefaultView(int mode);

    /** Loads the view stored for the wellbore, saving the view shown before. */
    void handleViewAction(String wellID, String wellboreID);

    /** Loads the view stored for the wellbore; saveView tells whether the view shown before is saved. */
    void handleViewAction(String wellID, String wellboreID, boolean saveView);

    /** Loads the named view, reading through the given open project file. */
    void handleViewAction(H5File hdfFile, String viewName);

    /** Adds the logs of the stored panel settings that the loaded view does not show yet. */
    void addExtraLogs(MelsaTix_Project activeProject, XKria_MasterPanel_Settings panel_Settings, String uid,
            String wellboreName, boolean templateloaded, JPanel logPanel);

    /** Restores the named view into the well window of the active well and wellbore. */
    boolean triggerViewHandler(MelsaTix_Project activeProject, String viewName);
}
