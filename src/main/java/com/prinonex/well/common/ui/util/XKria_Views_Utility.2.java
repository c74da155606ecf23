package com.prinonex.well.common.ui.util;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.common.utils.ViewRenderingLogger;
import com.prinonex.datapreparation.ui.DataPreparationPanel;
import com.prinonex.ddr.ui.panels.DDR_MasterPanel;
import com.prinonex.ddr.ui.panels.IXKria_Views_Utility;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.result.analysis.ui.ResultAnalysisPanel;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.breakoutwidth.impl.ui.Breakout_MasterPanel2;
import com.prinonex.xkria.depthstretching.ui.XKria_Depth_Stretching_Master_Panel_U1;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.predicmw.impl.ui.PredictMW_MasterPanel2;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.utils.ViewStatus;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import javax.swing.JPanel;
import org.jfree.data.Range;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * Saves the layout of open well windows into the project's HDF store, one master settings object
 * per window, keyed by the window's well and wellbore.
 */
public class XKria_Views_Utility implements IXKria_Views_Utility {

    /**
     * Reads any stored sub-view settings for the active well and wellbore, fills them from the
     * panel currently shown in the given window, then writes them under newWellboreId. Returns
     * without writing when a log-style panel has no chart components.
     */
    private void _saveViewToHDF(WellTopComponent topComponent, String projectName, String hdfFilePath, String wellID, String oldWellboreID, String newWellboreId, String newWellboreName) {

        PrinonexProgressPanel.getInstance().setLabelMessage("Saving View...", false);

        // first find the active well
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            ObjWell activeWell = activeProject.getActiveWell();
            if (activeWell != null) {

                String wellId = activeWell.getUid();
                String activeWellbore = activeProject.getActiveWellbore(wellId);
                String currentViewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(topComponent.getWellId(), topComponent.getWellBoreId());
                String newViewId = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(topComponent.getWellId(), newWellboreId);
                boolean hasSubViewExists = false;
                String viewDataset = null;
                XKria_MasterPanel_Settings masterPanel_Settings = new XKria_MasterPanel_Settings();
                String currentViewName;
                // An open project file is passed as a handle; otherwise the lookup reopens by
                // hdfFilePath. Both branches must yield the same view name, sub-view flag and
                // dataset.
                if (activeProject.isFileOpen()) {
                    currentViewName = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getViewNameForViewID(projectName, wellId, activeWellbore,
                                                                                                           activeProject.getHdfFile(), currentViewID);
                    hasSubViewExists = PB_WellBore_IO_Manager.getInstance(hdfFilePath).isSubViewExists(activeProject.getHdfFile(), projectName, wellId,
                                                                                                        activeWellbore, currentViewID);
                    if (hasSubViewExists) {
                        viewDataset = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getViewDataset(activeProject.getHdfFile(), projectName, wellId,
                                                                                                       activeWellbore, currentViewID);
                    }
                } else {
                    currentViewName = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getViewNameForViewID(projectName, wellId, activeWellbore,
                                                                                                           hdfFilePath, currentViewID);
                    hasSubViewExists = PB_WellBore_IO_Manager.getInstance(hdfFilePath).isSubViewExists(projectName, wellId, activeWellbore, currentViewID);
                    if (hasSubViewExists) {
                        viewDataset = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getViewDataset(projectName, wellId, activeWellbore, currentViewID);
                    }
                }
                // A stored dataset is deserialized so settings not gathered below, such as those
                // written by other panels, are kept instead of reset.
                if (viewDataset != null) {
                    StringBuffer sb = new StringBuffer(viewDataset);
                    masterPanel_Settings = (XKria_MasterPanel_Settings) XKria_View_Manager.getObjectInfoFromString(sb);
                }
                // Deserialization can yield null, so fall back to empty settings; the later
                // setters need an object.
                if (masterPanel_Settings == null)
                    masterPanel_Settings = new XKria_MasterPanel_Settings();
                if (!ViewStatus.getInstance().isViewActive(topComponent.getWellBoreId(), currentViewID)) {
                }

                XKria_MasterPanel_Settings subViewSettings = null;
                List<XKria_ChartPanel_Settings> idsList = new ArrayList<XKria_ChartPanel_Settings>();
                XKria_Views_Utility instance = XKria_Views_Utility.getInstance();
                XKria_View_Manager kria_View_Manager = XKria_View_Manager.getInstance();

                JPanel logPanelContainer = null;
                Component[] scrollPaneComponents = null;
                Component[] fixedPaneComponents = null;
                boolean welldesignDisplayed = false;
                JPanel currentPanel = topComponent.getCurrentPanel();
                Xkria_Log_Master_Panel masterPanel = null;
                // Each panel type exposes its charts differently. The DDR panel writes its own
                // settings and leaves masterPanel null, so it skips the range and chart capture
                // below.
                if (currentPanel instanceof DDR_MasterPanel) {
                    DDR_MasterPanel ddrMasterPanel = (DDR_MasterPanel) currentPanel;
                    ddrMasterPanel.saveDDRInfo();
                    ddrMasterPanel.saveTabsLegendsSetting(masterPanel_Settings);
                    ddrMasterPanel.saveIsShowFormationName(masterPanel_Settings);
                } else if (currentPanel instanceof Breakout_MasterPanel2) {
                    Breakout_MasterPanel2 bMasterPanel = (Breakout_MasterPanel2) currentPanel;
                    bMasterPanel.getMainPlotPanel();
                    masterPanel = bMasterPanel.getLogMasterPanel();
                    scrollPaneComponents = bMasterPanel.getMainPlotPanel().getComponents();
                    // Row-header (fixed) components are captured only while the well design column
                    // is shown.
                    if (masterPanel.isWellDesignDisplayed()) {
                        fixedPaneComponents = masterPanel.getRowHeaderPanel().getComponents();
                    }
                } else if (currentPanel instanceof PredictMW_MasterPanel2) {
                    PredictMW_MasterPanel2 pMasterPanel = (PredictMW_MasterPanel2) currentPanel;

                    scrollPaneComponents = pMasterPanel.getComponents();
                    masterPanel = pMasterPanel.getLogMasterPanel();
                    if (masterPanel.isWellDesignDisplayed()) {
                        fixedPaneComponents = masterPanel.getRowHeaderPanel().getComponents();
                    }
                } else if (topComponent.getCurrentPanel() instanceof DataPreparationPanel) {
                    // This branch takes the panel from the window's first child rather than from
                    // getCurrentPanel.
                    DataPreparationPanel dpreparationPanel = (DataPreparationPanel) topComponent.getComponent(0);
                    dpreparationPanel.saveDataPreparationView();
                    masterPanel = dpreparationPanel.getLogsPanel().getMasterPanel();
                    scrollPaneComponents = masterPanel.getChartCollectionPanel().getComponents();
                } else if (currentPanel instanceof XKria_Depth_Stretching_Master_Panel_U1) {
                    XKria_Depth_Stretching_Master_Panel_U1 pMasterPanel = (XKria_Depth_Stretching_Master_Panel_U1) currentPanel;
                    masterPanel = (Xkria_Log_Master_Panel) pMasterPanel.getLogMasterPanel();
                    scrollPaneComponents = masterPanel.getChartCollectionPanel().getComponents();
                } else if (currentPanel instanceof ResultAnalysisPanel) {
                    ResultAnalysisPanel resultPanel = (ResultAnalysisPanel) currentPanel;
                    resultPanel.saveCurrentView();
                    scrollPaneComponents = resultPanel.getScrollPaneComponents();
                    masterPanel = resultPanel.getResult1Panel();
                    // The result panel supplies finished settings; when they are non-null they
                    // replace everything gathered here.
                    subViewSettings = resultPanel.getKria_MasterPanel_Settings();
                    if (masterPanel.isWellDesignDisplayed()) {
                        fixedPaneComponents = masterPanel.getRowHeaderPanel().getComponents();
                    }
                    welldesignDisplayed = masterPanel.getRowHeaderPanel().isWellDesignDisplayed();
                } else if (currentPanel instanceof Xkria_Log_Master_Panel) {
                    masterPanel = (Xkria_Log_Master_Panel) currentPanel;
                    scrollPaneComponents = masterPanel.getChartCollectionPanel().getComponents();
                    if (masterPanel.isWellDesignDisplayed()) {
                        fixedPaneComponents = masterPanel.getRowHeaderPanel().getComponents();
                    }
                    welldesignDisplayed = masterPanel.getRowHeaderPanel().isWellDesignDisplayed();
                }
                // Without sub-view settings, rebuild from masterPanel: depth range, well design
                // flag, data filter and chart list.
                if (subViewSettings == null) {
                    if (masterPanel != null) {
                        welldesignDisplayed = masterPanel.getRowHeaderPanel().isWellDesignDisplayed();
                        Range range = masterPanel.getDisplayRange();
                        if (range != null) {
                            double lowerBound = range.getLowerBound();
                            double upperBound = range.getUpperBound();
                            boolean isTVDMode = masterPanel.isTVDMode();
                            // In TVD mode the shown range is converted to MD first and then
                            // through getDepthfromSITo, so the stored bounds never hold raw TVD.
                            // The TVD flag is saved as well so the range can be shown again the
                            // same way.
                            if (isTVDMode) {
                                lowerBound = masterPanel.getMD(lowerBound);
                                upperBound = masterPanel.getMD(upperBound);
                                lowerBound = masterPanel.getDepthfromSITo(lowerBound);
                                upperBound = masterPanel.getDepthfromSITo(upperBound);
                            }

                            masterPanel_Settings.setRangeMax(upperBound);
                            masterPanel_Settings.setRangeMin(lowerBound);
                            masterPanel_Settings.setTvdMode(isTVDMode);
                        }
                    }
                    // Set even when masterPanel is null, in which case the flag stays false unless
                    // a branch above set it.
                    masterPanel_Settings.setWellDesignDisplayed(welldesignDisplayed);
                    if (masterPanel != null) {
                        masterPanel_Settings.setDataFilterEncapsulator(masterPanel.getDataFilterEncapsulator());
                    }
                    // return if there was nothing to save
                    if ((scrollPaneComponents == null || scrollPaneComponents.length == 0) && !(currentPanel instanceof DDR_MasterPanel)) {
                        return;
                    }

                    if (!(currentPanel instanceof DDR_MasterPanel)) {
                        // Clears the rendering log entry for this view before the chart settings
                        // are collected again under the same view name.
                        ViewRenderingLogger.getInstance().clearViewFromProperty(currentViewName);
                        boolean fixedComponent = false;
                        // Scrolling charts are gathered first and fixed row-header charts after,
                        // into one list, with the flag telling the two apart.
                        _getSettings(scrollPaneComponents, instance, idsList, fixedComponent, currentViewName);

                        if (fixedPaneComponents != null) {
                            fixedComponent = true;
                            _getSettings(fixedPaneComponents, instance, idsList, fixedComponent, currentViewName);
                        }
                        masterPanel_Settings.setChartPanelSettingList(idsList);
                    }
                } else {
                    masterPanel_Settings = subViewSettings;
                }
                // remember the current view for the new wellbore and save the settings into it
                kria_View_Manager.setCurrentViewForWellbore(wellID, newWellboreId, currentViewID);
                // Uses the window's well ID, not the active well's, for the target path.
                kria_View_Manager.saveSettingsToCurrentView(projectName, topComponent.getWellId(), newWellboreId,hdfFilePath, masterPanel_Settings);
            }
        }
    }

    /**
     * Saves only the window matching both the active well and the active wellbore. Skipped while a
     * project is being opened, so a half-loaded state is not written back.
     */
    public void saveView() {

        // Any value other than exactly "true" counts as not opening.
        String property = System.getProperty("openingproject", "false");
        if (!property.equals("true")) {
            MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
            // return immediatly if active project has not been set
            if (activeProject == null) return;

            ObjWell activeWell = activeProject.getActiveWell();
            // return immediately if active well has not been set
            if (activeWell == null) return;

            String uid = activeWell.getUid();
            String activeWellbore = activeProject.getActiveWellbore(uid);
            String projectName = activeProject.getProject_Properties().getProjectName();
            String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
            String currentViewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(uid, activeWellbore);

            if (!ViewStatus.getInstance().isViewActive(activeWellbore, currentViewID)) {
            }
            // get the list of opened widget
            TopComponent.Registry reg = TopComponent.getRegistry();
            final Set<TopComponent> set = reg.getOpened();
            Iterator<TopComponent> iter = set.iterator();

            while (iter.hasNext()) {
                TopComponent t = iter.next();
                if (t instanceof WellTopComponent) {
                    WellTopComponent top = (WellTopComponent) t;

                    // checks both the well id and the wellbore id
                    if (top.getWell().getUid().equalsIgnoreCase(uid) && top.getWellBoreId().equalsIgnoreCase(activeWellbore)) {
                        _saveViewToHDF(top, projectName,hdfFilePath);
                    }
                }
            }
        }
    }

    /**
     * Saves every open well window of the active project, whatever its well, as long as no project
     * is being opened.
     */
    public void saveAllViews() {

        String property = System.getProperty("openingproject", "false");
        if (!property.equals("true")) {
            MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
            // return immediatly if active project has not been set
            if (activeProject == null) return;
            String projectName = activeProject.getProject_Properties().getProjectName();
            String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
            // get the list of opened widget
            TopComponent.Registry reg = TopComponent.getRegistry();
            final Set<TopComponent> set = reg.getOpened();
            Iterator<TopComponent> iter = set.iterator();

            while (iter.hasNext()) {
                TopComponent t = iter.next();
                if (t instanceof WellTopComponent) {
                    WellTopComponent component = (WellTopComponent) t;

                    // abstract well displays are not saved
                    if (!component.isAbstractWellDisplay()) {
                        _saveViewToHDF(component, projectName, hdfFilePath);
                    }
                }
            }
        }
    }

}
