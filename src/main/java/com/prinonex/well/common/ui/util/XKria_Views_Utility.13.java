package com.prinonex.well.common.ui.util;
import com.prinonex.common.ui.components.PrinonexProjectPopupManager;
import com.prinonex.data.util.CustomTrackDetails;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.datapreparation.generic.common.actions.AddNewCrossPlot_Action;
import com.prinonex.datapreparation.panels.CrossPlotTrackPanel;
import com.prinonex.ddr.ui.panels.IXKria_Views_Utility;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.xkria.energy.plots.actions.AddCoreArea_Action;
import com.prinonex.xkria.energy.plots.actions.AddHistogramTrack_Action;
import com.prinonex.xkria.energy.plots.actions.AddInfoNodeTrack_Action;
import com.prinonex.xkria.energy.plots.actions.AddMultiHistogramPanel_Action;
import com.prinonex.xkria.energy.plots.actions.AddNewMultiImage_Action;
import com.prinonex.xkria.energy.plots.actions.AddNewPlugImage_Action;
import com.prinonex.xkria.energy.plots.actions.AddPlugDepth_Action;
import com.prinonex.xkria.energy.plots.mod.AnnotationCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.CoreAreaCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.HistogramCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.PlugDepthCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.SeismicCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.energy.plots.ui.panels.MultiHistogramPanel;
import com.prinonex.xkria.energy.plots.ui.panels.MultiImagePanel2;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;
import com.prinonex.xkria.views.utils.ChartPanelCacheRegistry;
import java.awt.Component;
import java.util.HashMap;
import java.util.List;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.data.Range;
import org.openide.util.actions.SystemAction;

public class XKria_Views_Utility implements IXKria_Views_Utility{

    private void _addCoreCharts(MelsaTix_Project activeProject, XKria_MasterPanel_Settings panel_Settings, Xkria_Log_Master_Panel masterPanel, String viewID) {

        // Core charts are only restored in PetraView
        if (!ProductInfoRegistry.getInstance().isCurrentProduct("PetraView")) {
            return;
        }

        boolean fileOpen = activeProject.isFileOpen();
        String projectName = activeProject.getProject_Properties().getProjectName();
        
        String uid = activeProject.getActiveWell().getUid();

        String activeWellbore = activeProject.getActiveWellbore(uid);

        // Uses the saved settings before the null check on panel_Settings below, so a null
        // settings object fails here.
        if (masterPanel.isWellDesignDisplayed()) {
            masterPanel.getRowHeaderPanel().showWellDesign(panel_Settings.isWellDesignDisplayed());
        }

        // The flag is switched on for the restore and, in this method, never switched back.
        if (!fileOpen) {
            activeProject.setFileOpen(true);
        }

        double[] depthRange = null;

        if (panel_Settings != null && panel_Settings.getChartPanelSettingList() != null) {
            int size = panel_Settings.getChartPanelSettingList().size();
            List<XKria_ChartPanel_Settings> panels_list = panel_Settings.getChartPanelSettingList();
            for (int i = 0; i < size; i++) {
                XKria_ChartPanel_Settings panel = panels_list.get(i);
                ChartPanel cp = null;
                // The cached panel looked up here is replaced only in the seismic branch.
                cp = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), projectName, uid, activeWellbore, viewID, panel.getUID());

                // Overwritten on every pass, so after the loop this holds the last panel's depth
                // range regardless of which branch handled it.
                depthRange=panel.getDepthAxisRange();
                if (panel.getClassName() != null && panel.getClassName().equalsIgnoreCase(MultiImagePanel2.class.getName())) {
                        ((AddNewMultiImage_Action) SystemAction.get(AddNewMultiImage_Action.class)).addTrackToMasterPanel(masterPanel, null, null);
                        // The panel is read back from the shared action right after adding the
                        // track, so the add call has to come first or the previous track's panel
                        // would be restored.
                        MultiImagePanel2 multiImagePanel = ((AddNewMultiImage_Action) SystemAction.get(AddNewMultiImage_Action.class)).getPanel();
                        multiImagePanel.restoreView(panel);
                } else if (panel.getClassName() != null && panel.getClassName().equalsIgnoreCase(MultiHistogramPanel.class.getName())) {
                        ((AddMultiHistogramPanel_Action) SystemAction.get(AddMultiHistogramPanel_Action.class)).addTrackToMasterPanel(masterPanel, null, null);
                        MultiHistogramPanel histPanel = ((AddMultiHistogramPanel_Action) SystemAction.get(AddMultiHistogramPanel_Action.class)).getPanel();
                        histPanel.restoreView(panel);
                 } else if (panel.getClassName() != null && panel.getClassName().equalsIgnoreCase(CoreAreaCompareResultChartPanel.class.getName())) {
                     // Core-style tracks are added over the full depth from zero to the master
                     // panel's maximum depth; the saved view is applied afterwards through
                     // restoreView.
                     Range range = new Range(0, masterPanel.getMaximumDepth());
                     ((AddCoreArea_Action) SystemAction.get(AddCoreArea_Action.class)).addTrackToMasterPanel(masterPanel, range, null);
                     CoreAreaCompareResultChartPanel corePanel = ((AddCoreArea_Action) SystemAction.get(AddCoreArea_Action.class)).getPanel();
                     corePanel.setMasterPanel(masterPanel);
                     corePanel.restoreView(panel);
                     // Zoomed out after each restored core-style track; the final display range is
                     // set once the loop ends.
                     masterPanel.zoomOutRange();
               } else if (panel.getClassName() != null && panel.getClassName().equalsIgnoreCase(PlugDepthCompareResultChartPanel.class.getName())) {
                     Range range = new Range(0, masterPanel.getMaximumDepth());
                     ((AddPlugDepth_Action) SystemAction.get(AddPlugDepth_Action.class)).addTrackToMasterPanel(masterPanel, range, null);
                     PlugDepthCompareResultChartPanel corePanel = ((AddPlugDepth_Action) SystemAction.get(AddPlugDepth_Action.class)).getPanel();
                     //Plug Depth Image Panel
                     ((AddNewPlugImage_Action) SystemAction.get(AddNewPlugImage_Action.class)).addTrackToMasterPanel(masterPanel, range, null);
                     corePanel.setImagePanel(((AddNewPlugImage_Action) SystemAction.get(AddNewPlugImage_Action.class)).getPanel());
                     // The master panel is set before restoreView on every compare-result panel,
                     // so the restore can rely on it.
                     corePanel.setMasterPanel(masterPanel);
                     corePanel.restoreView(panel);
                     masterPanel.zoomOutRange();
              } else if (panel.getClassName() != null && panel.getClassName().equalsIgnoreCase(AnnotationCompareResultChartPanel.class.getName())) {
                     Range range = new Range(0, masterPanel.getMaximumDepth());
                     ((AddInfoNodeTrack_Action) SystemAction.get(AddInfoNodeTrack_Action.class)).addTrackToMasterPanel(masterPanel, range, null);
                     AnnotationCompareResultChartPanel corePanel = ((AddInfoNodeTrack_Action) SystemAction.get(AddInfoNodeTrack_Action.class)).getPanel();
                     corePanel.setMasterPanel(masterPanel);
                     corePanel.restoreView(panel);
                     masterPanel.zoomOutRange();
              } else if (panel.getClassName() != null && panel.getClassName().equalsIgnoreCase(HistogramCompareResultChartPanel.class.getName())) {
                     Range range = new Range(0, masterPanel.getMaximumDepth());
                     ((AddHistogramTrack_Action) SystemAction.get(AddHistogramTrack_Action.class)).addTrackToMasterPanel(masterPanel, range, null);
                     HistogramCompareResultChartPanel corePanel = ((AddHistogramTrack_Action) SystemAction.get(AddHistogramTrack_Action.class)).getPanel();
                     corePanel.setMasterPanel(masterPanel);
                     corePanel.restoreView(panel);
                     masterPanel.zoomOutRange();
                } else if (panel.getClassName() != null && panel.getClassName().equalsIgnoreCase(CrossPlotTrackPanel.class.getName())) {
                     ((AddNewCrossPlot_Action) SystemAction.get(AddNewCrossPlot_Action.class)).addTrackToMasterPanel(masterPanel, null, null);
                     CrossPlotTrackPanel trackPanel = ((AddNewCrossPlot_Action) SystemAction.get(AddNewCrossPlot_Action.class)).getPanel();
                     trackPanel.restoreCrossPlot(panel);
                } else if (panel.isSeismicTrack()) {
                    // A seismic track is added only when overlay series were found; a null result
                    // skips the track without error.
                    HashMap<String, DataSeries> overlaySeriesWithID = getOverlaySeismicWithID(uid,activeWellbore,panel);
                    if(overlaySeriesWithID != null){
                        cp = masterPanel.addLogsWithIDOverlay(uid, activeWellbore, overlaySeriesWithID, panel);
                        // Only seismic compare-result panels get the extra overlay update; other
                        // returned panel types are left as added.
                        if (cp instanceof SeismicCompareResultChartPanel) {
                            updateSeismicChartPanel(panel, cp, overlaySeriesWithID, uid, activeWellbore);
                        }
                    }
                }
            }
        }


        // Only a four-element depth range is used, and only the one from the last chart setting in
        // the list, since each pass overwrites it; elements 2 and 3 become the display range. Any
        // other length, or null, falls back to the settings' min and max.
        if (depthRange != null && depthRange.length == 4) {
            masterPanel.setDisplayRange(new Range(depthRange[2], depthRange[3]), panel_Settings.isTvdMode());
            masterPanel.zoomOutRange((new Range(depthRange[2], depthRange[3])), depthRange);
        } else {
            masterPanel.setDisplayRange(new Range(panel_Settings.getRangeMin(), panel_Settings.getRangeMax()), panel_Settings.isTvdMode());
            masterPanel.zoomOutRange();
        }

    }


    @Override
    public void addExtraLogs(MelsaTix_Project activeProject, XKria_MasterPanel_Settings panel_Settings, String uid, String wellboreName, boolean templateloaded, JPanel logPanel) {

        boolean fileOpen = activeProject.isFileOpen();

        if (!fileOpen) {
            activeProject.setFileOpen(true);
        }

        if (panel_Settings != null && panel_Settings.getChartPanelSettingList() != null) {
            int index=0;
            int size = panel_Settings.getChartPanelSettingList().size();
            List<XKria_ChartPanel_Settings> panels_list = panel_Settings.getChartPanelSettingList();
            for (int i = 0; i < size; i++) {
                XKria_ChartPanel_Settings panel = panels_list.get(i);
                CustomTrackDetails customTrackDetails = panel.getCustomTrackDetails();
                // Custom tracks are recreated through the popup manager by class name, and the
                // type is passed only when it is not blank.
                if (customTrackDetails != null && customTrackDetails.isCustomTrack()) {
                    if (customTrackDetails.getType() != null && !customTrackDetails.getType().trim().isEmpty()) {
                        PrinonexProjectPopupManager.getinstance().triggerPreformAction(customTrackDetails.getClassName(), customTrackDetails.getType());
                    } else {
                        PrinonexProjectPopupManager.getinstance().triggerPreformAction(customTrackDetails.getClassName());
                    }
                } else if (!panel.isSeismicTrack() && !panel.getType().equals("template") && (panel.getType().equals("normal.log") || panel.getType().equals("log"))) {
                    _invokeAppropriateModule(uid, wellboreName, panel, templateloaded);
                } else if (panel.getType().equals("template") && logPanel != null) {
                    _applyTemplateSettings(panel, logPanel);
                }
            }
        }


        // Restores the project's file-open flag only when this method switched it on, so a project
        // that was already open stays open after the logs are added.
        if (!fileOpen) {
            activeProject.setFileOpen(false);
        }

    }

            /**
             * Applies one saved template chart setting to the matching chart already on the log
             * panel. A chart matches only when its id, well and wellbore all equal the setting's.
             */
            private void _applyTemplateSettings(XKria_ChartPanel_Settings panel,JPanel logPanel){
        boolean rangeApplied;
        Component[] components = logPanel.getComponents();
            for (Component component : components) {
                // Charts sit inside Resizable wrappers, so only wrapped components are checked,
                // one level deep.
                if (component instanceof Resizable) {
                    Resizable r = (Resizable) component;
                    if (r.getComp() instanceof CompareResultChartPanel) {
                        CompareResultChartPanel cp = (CompareResultChartPanel) r.getComp();
                        if (cp.getType().equals("template")) {
                            if (cp.getId().equals(panel.getUID()) && cp.getWellUid().equals(panel.getWellID()) && cp.getWellBore().equals(panel.getWellboreID())) {
                                rangeApplied = applySettings(cp, panel);
                                Xkria_Log_Plot_Manager.getInstance().updateDomainAxisForLabel(cp);
                                // The domain range is recalculated only when applySettings reports
                                // that no saved range was applied, so a saved range is never
                                // overwritten.
                                if (!rangeApplied) {
                                    Xkria_Log_Plot_Manager.getInstance().updateDomainRange(cp);
                                }
                                // Label colours are updated after the axis and range changes for
                                // each matched chart.
                                Xkria_Log_Plot_Manager.getInstance().updateAccessLabelColor(cp);
                            }
                        }
                    }else if (r.getComp() instanceof GenericChartPanel) {
                                GenericChartPanel cp = (GenericChartPanel) r.getComp();
                                if (cp.getType().equals("template")) {
                                    if (cp.getId().equals(panel.getUID()) && cp.getWellUid().equals(panel.getWellID()) && cp.getWellBore().equals(panel.getWellboreID())) {
                                        rangeApplied = applySettings(cp, panel);
                                        Xkria_Log_Plot_Manager.getInstance().updateDomainAxisForLabel(cp);
                                        if (!rangeApplied) {
                                            Xkria_Log_Plot_Manager.getInstance().updateDomainRange(cp);
                                        }
                                        Xkria_Log_Plot_Manager.getInstance().updateAccessLabelColor(cp);
                                    }
                                }
                            } 
                }
            }
    }
}
