package com.prinonex.well.common.ui.util;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.data.PB_LogDiscriptor;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.ddr.ui.panels.IXKria_Views_Utility;
import com.prinonex.melsatix.dataorg.PB_DataSeriesRegistry;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_Data_Accessor;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.workflow.window.PBWorkflowExplorerTopComponent;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.well.common.ui.actions.TempleteAction;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.utils.ChartPanelCacheRegistry;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ncsa.hdf.object.h5.H5File;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjLog;

public class XKria_Views_Utility implements IXKria_Views_Utility{

    @Override
    public void handleViewAction(H5File hdfFile, String viewName) {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if (viewName == null) {
            return;
        }
        // Chart rendering is suspended before the view is rebuilt so panels do not redraw with
        // half-switched settings. Only the default-view branch turns it back on, from the UI-ready
        // callback below.
        GenericChartDisplaySetting.getInstance().setRenderChartPanelData(false);
        String workFlowViewName = null;
        // The view name is sorted into one of three cases: the literal "Default View", a workflow
        // node name, or (when the lookup is blank) the "Not A Work Flow View" marker that selects
        // the last branch.
        workFlowViewName = getWorkFlowNodeName(viewName);
        // "Default View" is forced here so the default branch runs whatever the workflow lookup
        // returned for that name.
        if (viewName.equals("Default View")) {
            workFlowViewName = "Default View";
        }
        // The lookup result must not be null, since trim() is called on it.
        if (workFlowViewName.trim().equals("")) {
            workFlowViewName = "Not A Work Flow View";
        }
        if (workFlowViewName.equals("Default View")) {
            TopComponent tc = WindowManager.getDefault().findTopComponent("PBWorkflowExplorerTopComponent");
            if (tc != null) {
                PBWorkflowExplorerTopComponent c1 = (PBWorkflowExplorerTopComponent) tc;
                c1.clearMarker();


            }

            // This branch needs an active project with an active well; the name, well uid and
            // wellbore are captured once and reused by the deferred runnable below.
            String projectName = activeProject.getProject_Properties().getProjectName();
            String uid = activeProject.getActiveWell().getUid();
            String activeWellbore = activeProject.getActiveWellbore(uid);

            // Registry data for the active wellbore is cleared before the new view is set, so
            // panels do not pick up series cached for the previous view.
            clearRegistoryData(projectName, uid, activeWellbore);

            // The view id returned here is the one the chart panels are notified for once the UI
            // is ready; it is "" when there is no active project or well.
            String viewID = setDefaultView(hdfFile, activeProject, viewName);
            ((TempleteAction) SystemAction.get(TempleteAction.class)).performAction();
            // Settings are updated only after the template action has run, so they apply to the
            // rebuilt view.
            XKria_Views_Utility.getInstance().updateSettings(activeProject, viewName);

            // Re-enabling rendering and notifying the cached panels is deferred until the window
            // system is ready, so panels redraw once, after the switch.
            WindowManager.getDefault().invokeWhenUIReady(new Runnable() {

                @Override
                public void run() {
                    GenericChartDisplaySetting.getInstance().setRenderChartPanelData(true);
                    ChartPanelCacheRegistry.getInstance().notifyChartPanelsForView(projectName, uid, activeWellbore, viewID, true);

                }
            });

        } else if (!workFlowViewName.equals("Not A Work Flow View")) {
            TopComponent tc = WindowManager.getDefault().findTopComponent("PBWorkflowExplorerTopComponent");
            if (tc != null) {
                PBWorkflowExplorerTopComponent c1 = (PBWorkflowExplorerTopComponent) tc;
                c1.clearMarker();
                // For a workflow view the explorer node is highlighted instead of loading the view
                // here; any previous marker is cleared first.
                c1.highlightNode2(workFlowViewName);


            }
        } else {

            triggerViewHandler(activeProject, viewName);

            // The "openingproject" system property must be set before this branch runs, because
            // equalsIgnoreCase is called on it directly.
            String property = System.getProperty("openingproject");
            // The progress panel is finished only when no project is being opened, so it is not
            // closed in the middle of a project load.
            if (property.equalsIgnoreCase("false")) {
                PrinonexProgressPanel.getInstance().setLabelMessage("Loading Settings");
                PrinonexProgressPanel.getInstance().setProxyProgress(100, 100);

                PrinonexProgressPanel.getInstance().finish();
            }

        }



    }

    /**
     * Older overload. It starts from the first wellbore stored for the well (the list must not be
     * empty). It then relabels every open window of the active well without stopping, so the last
     * matching window decides which wellbore the view id is looked up for.
     */
    private void setDefaultView(MelsaTix_Project activeProject, String viewName) {
        if (activeProject != null) {
            if (activeProject.getActiveWell() == null) {
                return;
            } else {
                String uid = activeProject.getActiveWell().getUid();
                MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
                String projectName = project_Properties.getProjectName();

                String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
                PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
                List<String> wellboreNodesList = instance.getWellboreNodesList(hfdFilePath, projectName, uid);
                String wellboreName = wellboreNodesList.get(0);
                TopComponent.Registry reg = TopComponent.getRegistry();
                Set<TopComponent> set = reg.getOpened();
                for (Iterator<TopComponent> it = set.iterator(); it.hasNext();) {
                    TopComponent t = it.next();
                    if (t instanceof WellTopComponent) {
                        WellTopComponent top1 = (WellTopComponent) t;
                        if (top1.getWell().getUid().equalsIgnoreCase(uid)) {
                            wellboreName = top1.getActiveBoreID();
                            String spaces = "    ";

                            String wellboreNameForWellboreID = PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getWellboreNameForWellboreID(projectName, uid, hfdFilePath, top1.getActiveBoreID());
                            String labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + activeProject.getActiveWell().getName() + "_" + wellboreNameForWellboreID + " [" + viewName + "] " + spaces + "</b>" + "</FONT> </html>";
                            top1.setHtmlDisplayName(labelText);

                        }
                    }

                }


                String viewID = instance.getViewIDForViewName(projectName, uid, wellboreName, activeProject.getProject_Properties().getHDFFilePath(), viewName);
                XKria_View_Manager.getInstance().setCurrentViewForWellbore(uid, wellboreName, viewID);

            }

        }
    }

    /**
     * Makes viewName the current view of the active wellbore and returns its view id, or "" when
     * there is no active project or active well. Only the first open window that shows both the
     * active well and the active wellbore is relabelled and cleared.
     */
    private String setDefaultView(H5File hdffile, MelsaTix_Project activeProject, String viewName) {
        if (activeProject != null) {
            if (activeProject.getActiveWell() == null) {
                return "";
            } else {
                String uid = activeProject.getActiveWell().getUid();
                MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
                String projectName = project_Properties.getProjectName();

                String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
                PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
                String wellboreName = activeProject.getActiveWellbore(uid);
                TopComponent.Registry reg = TopComponent.getRegistry();
                Set<TopComponent> set = reg.getOpened();
                for (Iterator<TopComponent> it = set.iterator(); it.hasNext();) {
                    TopComponent t = it.next();
                    if (t instanceof WellTopComponent) {
                        WellTopComponent top1 = (WellTopComponent) t;
                        if (top1.getWell().getUid().equalsIgnoreCase(uid)) {

                            if (top1.getWellBoreId().equalsIgnoreCase(wellboreName)) {
                                // From here on the window's active bore id, not the project's
                                // wellbore, is used for the view id lookup and the current-view
                                // entry.
                                wellboreName = top1.getActiveBoreID();
                                String spaces = "    ";

                                String wellboreNameForWellboreID = PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getWellboreNameForWellboreID(projectName, uid, hdffile, top1.getActiveBoreID());
                                String labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + activeProject.getActiveWell().getName() + "_" + wellboreNameForWellboreID + " [" + viewName + "] " + spaces + "</b>" + "</FONT> </html>";
                                top1.setHtmlDisplayName(labelText);
                                top1.clear();

                                break;
                            }

                        }
                    }

                }
                // If no matching window is open, the project's active wellbore is used unchanged.
                String viewID = instance.getViewIDForViewName(projectName, uid, wellboreName, hdffile, viewName);
                XKria_View_Manager.getInstance().setCurrentViewForWellbore(uid, wellboreName, viewID);
                return viewID;
            }

        }
        return "";
    }

    /**
     * Reads the log from the active project's HDF file by mnemonic; an active project is required.
     */
    public DataSeries getLogForTemplate(String wellID, String wellBoareID, String logMnemonics) {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        return PB_Data_Accessor.getInstance(hfdFilePath).getNormalLog(activeProject, wellID, wellBoareID, logMnemonics);
    }

    /**
     * Gathers the panel's logs and hands them to the well display. Log descriptors take
     * precedence; the plain input ids are used only when the panel has no descriptors. Logs are
     * added even when none were found, as long as the panel overlays formations.
     */
    public void _invokeAppropriateModule(String uid, String wellboreID, XKria_ChartPanel_Settings panel, boolean templateLoaded) {
        List<String> inputIDs = panel.getInputIDs();
        List<PB_LogDiscriptor> logProperties = panel.getLogProperties();
        String hfdFilePath = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties().getHDFFilePath();
        HashMap<String, DataSeries> logsWithID = new HashMap<String, DataSeries>();
        if (logProperties != null) {
            for (PB_LogDiscriptor logDesc : logProperties) {
                // Descriptors with a null or blank well, wellbore or data id are skipped.
                if (logDesc.getWellID() != null && !logDesc.getWellID().trim().isEmpty() && logDesc.getWellBoreID() != null && !logDesc.getWellBoreID().trim().isEmpty()
                        && logDesc.getDataID() != null && !logDesc.getDataID().trim().isEmpty()) {

                    DataSeries seriesFromObjLog = null;
                    // The shared registry is consulted only when reference data is in use;
                    // otherwise every log is read from the file.
                    if (PB_DataSeriesRegistry.useReferenceData()) {
                        seriesFromObjLog = PB_DataSeriesRegistry.getInstance().getDataSeries(logDesc.getDataID(), logDesc.getWellID(), logDesc.getWellBoreID());
                    }
                    if (seriesFromObjLog == null) {
                        // not cached: read the log object from the HDF file
                        Object objectForUid;
                        // An open project file is read through its H5File handle; otherwise the
                        // log dataset is looked up by file path.
                        if (MelsaTix_Manager.getInstance().getActiveProject().isFileOpen()) {
                            H5File hdfFile = MelsaTix_Manager.getInstance().getActiveProject().getHdfFile();
                            String projectName = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();
                            String logDatasetForUID = PB_Log_IO_Manager.getInstance(hfdFilePath).getlogDatasetForUID(hdfFile, projectName, logDesc.getWellID(), logDesc.getWellBoreID(), logDesc.getDataID());
                            objectForUid = PB_Data_Accessor.getInstance(hfdFilePath).getObjLogFromDataset(logDatasetForUID, ObjLog.class);
                        } else {
                            String logDatasetForUID = PB_Log_IO_Manager.getInstance(hfdFilePath).getlogDatasetForUID(hfdFilePath, logDesc.getWellID(), logDesc.getWellBoreID(), logDesc.getDataID());
                            objectForUid = PB_Data_Accessor.getInstance(hfdFilePath).getObjLogFromDataset(logDatasetForUID, ObjLog.class);
                        }
                        // The instanceof test also covers null, so logs that are missing or of
                        // another type are left out of the map.
                        if (objectForUid != null && objectForUid instanceof ObjLog) {
                            ObjLog objLog = (ObjLog) objectForUid;
                            seriesFromObjLog = PB_Data_Accessor.getInstance(hfdFilePath).getSeriesFromObjLog(objLog.getName(), objLog);
                            seriesFromObjLog.setLogID(logDesc.getDataID());
                            seriesFromObjLog.setWellID(logDesc.getWellID());
                            seriesFromObjLog.setWellboreID(logDesc.getWellBoreID());
                            // Series read from the file here are not put into the registry cache,
                            // unlike in the overlay method.
                            logsWithID.put(logDesc.getDataID(), seriesFromObjLog);
                        }
                    } else {
                        // A cached series is used as it is; its log, well and wellbore ids are not
                        // rewritten.
                        logsWithID.put(logDesc.getDataID(), seriesFromObjLog);
                    }
                }
            }
        } else if (inputIDs != null) {
            for (int i = 0; i < inputIDs.size(); i++) {
                DataSeries seriesFromObjLog = null;
                if (PB_DataSeriesRegistry.useReferenceData()) {
                    // In the input-id path every log is looked up in the panel's well, but the
                    // series read from the file is tagged with the uid argument.
                    seriesFromObjLog = PB_DataSeriesRegistry.getInstance().getDataSeries(inputIDs.get(i), panel.getWellID(), wellboreID);
                }
                if (seriesFromObjLog == null) {
                    Object objectForUid;
                    if (MelsaTix_Manager.getInstance().getActiveProject().isFileOpen()) {
                        H5File hdfFile = MelsaTix_Manager.getInstance().getActiveProject().getHdfFile();
                        String projectName = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();
                        String logDatasetForUID = PB_Log_IO_Manager.getInstance(hfdFilePath).getlogDatasetForUID(hdfFile, projectName, panel.getWellID(), wellboreID, inputIDs.get(i));
                        objectForUid = PB_Data_Accessor.getInstance(hfdFilePath).getObjLogFromDataset(logDatasetForUID, ObjLog.class);
                    } else {
                        String logDatasetForUID = PB_Log_IO_Manager.getInstance(hfdFilePath).getlogDatasetForUID(hfdFilePath, panel.getWellID(), wellboreID, inputIDs.get(i));
                        objectForUid = PB_Data_Accessor.getInstance(hfdFilePath).getObjLogFromDataset(logDatasetForUID, ObjLog.class);
                    }
                    if (objectForUid != null && objectForUid instanceof ObjLog) {
                        ObjLog objLog = (ObjLog) objectForUid;
                        seriesFromObjLog = PB_Data_Accessor.getInstance(hfdFilePath).getSeriesFromObjLog(objLog.getName(), objLog);
                        seriesFromObjLog.setLogID(inputIDs.get(i));
                        seriesFromObjLog.setWellID(uid);
                        seriesFromObjLog.setWellboreID(wellboreID);
                        logsWithID.put(inputIDs.get(i), seriesFromObjLog);
                    }
                } else {
                    logsWithID.put(inputIDs.get(i), seriesFromObjLog);
                }
            }
        }
        if (!logsWithID.isEmpty() || panel.isIsFormationOverlayed()) {
            _addLogToPerticularWell(uid, wellboreID, logsWithID, panel, templateLoaded);
        }
    }

    /**
     * Returns the panel's overlay series keyed by data id, in input order. Only descriptors
     * flagged as overlaid are used. Series read from the file are cached when reference data is in
     * use.
     */
    public LinkedHashMap<String, DataSeries> _getInputSeriesMapOverlay(String wellID, String wellboreID, XKria_ChartPanel_Settings panel) {
        List<String> inputIDs = panel.getInputIDs();
        List<PB_LogDiscriptor> logProperties = panel.getLogProperties();
        LinkedHashMap<String, DataSeries> logsWithID = new LinkedHashMap<String, DataSeries>();
        String hfdFilePath = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties().getHDFFilePath();
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String projectName = activeProject.getProject_Properties().getProjectName();
        if (logProperties != null) {
            for (PB_LogDiscriptor logProperty : logProperties) {
                if (logProperty != null && logProperty.isIsOverlayedLog()) {

                    DataSeries dataSeries = null;
                    if (PB_DataSeriesRegistry.useReferenceData()) {
                        dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(logProperty.getDataID(), logProperty.getWellID(), logProperty.getWellBoreID());
                    }
                    if (dataSeries == null) {
                        // The open H5File is used only when the project reports the file as open
                        // and actually holds a handle.
                        if (activeProject.isFileOpen() && activeProject.getHdfFile() != null) {

                            dataSeries = PB_Log_IO_Manager.getInstance(hfdFilePath).getDataSeriesForLogID(activeProject.getHdfFile(), projectName, logProperty.getWellID(), logProperty.getWellBoreID(), logProperty.getDataID());
                        } else {
                            dataSeries = PB_Log_IO_Manager.getInstance(hfdFilePath).getDataSeriesForLogID(projectName, logProperty.getWellID(), logProperty.getWellBoreID(), logProperty.getDataID());
                        }

                        if (dataSeries != null) {
                            dataSeries.setLogID(logProperty.getDataID());
                            dataSeries.setWellID(logProperty.getWellID());
                            dataSeries.setWellboreID(logProperty.getWellBoreID());
                            logsWithID.put(logProperty.getDataID(), dataSeries);
                            if (PB_DataSeriesRegistry.useReferenceData()) {
                                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(dataSeries, logProperty.getDataID(), logProperty.getWellID(), logProperty.getWellBoreID());

                            }
                        }

                    } else {
                        logsWithID.put(logProperty.getDataID(), dataSeries);
                    }
                }
            }
        } else if (inputIDs != null) {

            for (int i = 0; i < inputIDs.size(); i++) {
                DataSeries dataSeries = null;
                if (PB_DataSeriesRegistry.useReferenceData()) {
                    dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(inputIDs.get(i), wellID, wellboreID);
                }
                if (dataSeries == null) {
                    if (activeProject.isFileOpen() && activeProject.getHdfFile() != null) {
                        dataSeries = PB_Log_IO_Manager.getInstance(hfdFilePath).getDataSeriesForLogID(activeProject.getHdfFile(), projectName, wellID, wellboreID, inputIDs.get(i));
                    } else {
                        dataSeries = PB_Log_IO_Manager.getInstance(hfdFilePath).getDataSeriesForLogID(projectName, wellID, wellboreID, inputIDs.get(i));
                    }
                    if (dataSeries != null) {
                        dataSeries.setLogID(inputIDs.get(i));
                        dataSeries.setWellID(wellID);
                        dataSeries.setWellboreID(wellboreID);
                        logsWithID.put(inputIDs.get(i), dataSeries);
                        if (PB_DataSeriesRegistry.useReferenceData()) {
                            PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(dataSeries, inputIDs.get(i), wellID, wellboreID);

                        }

                    }
                } else {
                    logsWithID.put(inputIDs.get(i), dataSeries);
                }
            }
        }
        // series that do not belong to the active wellbore are marked as global
        Set<Map.Entry<String, DataSeries>> entrySet = logsWithID.entrySet();
        // Each series is compared with the active well and wellbore; any series from another well
        // or wellbore is marked global. This needs an active well, and every series must carry
        // well and wellbore ids.
        for (Iterator<Map.Entry<String, DataSeries>> it = entrySet.iterator(); it.hasNext();) {
            Map.Entry<String, DataSeries> entry = it.next();


            DataSeries dataseries = entry.getValue();
            String activeWellId = activeProject.getActiveWell().getUid();
            String activeWellboreId = activeProject.getActiveWellbore(activeWellId);
            if (!dataseries.getWellID().equals(activeWellId) || !dataseries.getWellboreID().equals(activeWellboreId)) {
                dataseries.setGlobalSeries(true);
            }

        }

        return logsWithID;

    }

    /**
     * Builds seismic overlay series keyed by data id. Both the descriptor list and the input ids
     * must be non-null, and nothing is added unless reference data is in use. The raw series is
     * cached, and the map holds the series derived from it with the panel's cut-off.
     */
    public HashMap<String, DataSeries> getOverlaySeismicWithID(String wellID, String wellboreID, XKria_ChartPanel_Settings panel) {
        List<String> inputIDs = panel.getInputIDs();
        List<PB_LogDiscriptor> logProperties = panel.getLogProperties();
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();

        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();

        HashMap<String, DataSeries> logsWithID = new HashMap<String, DataSeries>();
        if (logProperties != null && inputIDs != null) {
            for (PB_LogDiscriptor logProperty : logProperties) {
                if (logProperty.getWellID() != null && !logProperty.getWellID().trim().isEmpty() && logProperty.getWellBoreID() != null && !logProperty.getWellBoreID().trim().isEmpty()
                        && logProperty.getDataID() != null && !logProperty.getDataID().trim().isEmpty()) {

                    if (PB_DataSeriesRegistry.useReferenceData()) {
                        DataSeries dataSeries = null;

                        dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(logProperty.getDataID(), logProperty.getWellID(), logProperty.getWellBoreID());
                        if (dataSeries == null) {
                            // The fallback read always goes through the project's H5File handle,
                            // with no check on whether the file is open.
                            dataSeries = PB_Log_IO_Manager.getInstance(hfdFilePath).getDataSeriesForLogID(activeProject.getHdfFile(), projectName, logProperty.getWellID(), logProperty.getWellBoreID(), logProperty.getDataID());
                        }
                        if (dataSeries != null) {
                            dataSeries.setLogID(logProperty.getDataID());
                            dataSeries.setWellID(logProperty.getWellID());
                            dataSeries.setWellboreID(logProperty.getWellBoreID());
                            PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(dataSeries, logProperty.getDataID(), logProperty.getWellID(), logProperty.getWellBoreID());
                            double cutOff = panel.getCutOff();
                            DataSeries referenceDataSeries = getSeismicDataset(dataSeries, cutOff);
                            logsWithID.put(logProperty.getDataID(), referenceDataSeries);

                        }
                    }
                }
            }
        }
        return logsWithID;

    }
}
