package com.prinonex.well.common.ui.util;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.ddr.ui.panels.IXKria_Views_Utility;
import com.prinonex.interfaces.DynamicWellTopComponent;
import com.prinonex.interpretation.mod.Depletion_Module_Manager;
import com.prinonex.interpretation.mod.Interpretation_Module_Manager;
import com.prinonex.interpretation.mod.PorePressureCalculation_Module_Manager;
import com.prinonex.interpretation.mod.PorePressureComposite_Module_Manager;
import com.prinonex.melsatix.dataorg.PB_DataSeriesRegistry;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Project_IO_Manager;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.io.util.PB_ProjectRocktypesCache;
import com.prinonex.melsatix.workflow.dataorg.PrinonexAppProcess;
import com.prinonex.melsatix.workflow.dataorg.PrinonexProcessNode;
import com.prinonex.melsatix.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.melsatix.workflow.window.PBWorkflowExplorerTopComponent;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.result.analysis.mod.ResultAnalysis_Module_Manager;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.well.common.ui.actions.EnableChartPanelDragAction;
import com.prinonex.well.common.ui.actions.FitToScreenAction;
import com.prinonex.well.common.ui.actions.MasterPanelZoomOutAction;
import com.prinonex.well.common.ui.actions.MoveChartPanelNextAction;
import com.prinonex.well.common.ui.actions.MoveChartPanelPreviousAction;
import com.prinonex.well.common.ui.actions.TempleteAction;
import com.prinonex.well.common.ui.actions.XFEM_Well_Views_Action;
import com.prinonex.xkria.breakoutwidth.impl.mod.Breakoutwidth_Module_Manager;
import com.prinonex.xkria.centroidbuoyancy.impl.mod.CentroidBuoyancy_Module_Manager;
import com.prinonex.xkria.compositor.mod.Compositor_Module_Manager;
import com.prinonex.xkria.curvedata.compositor.mod.Curve_Data_Module_Manager;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.datagenerator.mod.DataGenerator_Module_Manager;
import com.prinonex.xkria.depthstretching.impl.mod.XKria_Depth_Stretching_Module_Manager;
import com.prinonex.xkria.energy.plots.util.CoreDepthUtil;
import com.prinonex.xkria.fracGradient.impl.mod.FGComposite_Module_Manager;
import com.prinonex.xkria.fracGradient.impl.mod.FractureGradient_Module_Manager;
import com.prinonex.xkria.horizontalstress.impl.mod.HorizontalStress_Module_Manager;
import com.prinonex.xkria.lithology.mod.Lithology_Module_Manager;
import com.prinonex.xkria.overburden.density.impl.mod.OverburdenComposite_Module_Manager;
import com.prinonex.xkria.overburden.density.impl.mod.Overburden_Module_Manager;
import com.prinonex.xkria.predicmw.impl.mod.PredictMW_Module_Manager;
import com.prinonex.xkria.pseudodensity.impl.mod.PseudoDensity_Module_Manager;
import com.prinonex.xkria.rockproperties.impl.mod.RockProperties_Module_Manager;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.utils.ChartPanelCacheRegistry;
import java.util.Set;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.MenuElement;
import org.json.JSONArray;
import org.json.JSONException;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Connects the wells views menu to the rest of the module. It switches views for a wellbore, keeps
 * the workflow explorer marker in step with the chosen view, and resets the per-well caches and
 * module managers.
 */
public class XKria_Views_Utility implements IXKria_Views_Utility {

    /**
     * Selects the radio button of the views menu whose text matches the given
     * view name.
     */
    public void setSelectedView(String viewName) {
        // The match ignores case. The loop does not stop at the first hit, so every radio item
        // with a matching text is selected.
        JMenuItem menuPresenter = ((XFEM_Well_Views_Action) SystemAction.get(XFEM_Well_Views_Action.class)).getMenuPresenter();
        MenuElement[] subElements = menuPresenter.getSubElements();
        for (int i = 0; i < subElements.length; i++) {
            if (subElements[i] instanceof JRadioButtonMenuItem) {
                // The item is read through getComponent with the same index as the sub-element
                // array. This relies on both lists keeping the same order.
                JRadioButtonMenuItem menuItem = (JRadioButtonMenuItem) menuPresenter.getComponent(i);
                if (menuItem.getText().equalsIgnoreCase(viewName)) {
                    menuItem.setSelected(true);
                }
            }
        }
    }

    private boolean isNewWell = false;
    private String viewName;

    @Override
    public void setNewWell(boolean isNew) {
        isNewWell = isNew;
    }

    @Override
    public void loadDefaultView() {
        // Any active chart filter is dropped before the product's default view loads.
        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        instance.setFilterEncapsulator(null);
        String defaultView = getDefaultViewForCurrentProduct();

        handleViewAction(defaultView);

    }

    @Override
    public void loadDefaultView(int mode) {
        String defaultView = getDefaultViewForCurrentProduct();

        handleViewAction(defaultView);
    }

    @Override
    public void handleViewAction(String wellID, String wellboreID) {

        handleViewAction(wellID, wellboreID, true);

    }

    /**
     * Loads the view stored for the given wellbore, falling back to the
     * default view when none is stored.
     *
     * @param wellID
     * @param wellboreID
     * @param saveView
     */
    @Override
    public void handleViewAction(String wellID, String wellboreID, boolean saveView) {
        // With no active project nothing is stored or shown, so the call is a no-op.
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if (activeProject == null) {
            return;
        }
        String viewName = null;
        String activeView = null;
        // Without a wellbore ID no stored view is looked up, and the code goes straight to the
        // default view ID.
        if (wellboreID != null) {
            activeView = XKria_View_Manager.getInstance().getViewForWellbore(wellID, wellboreID);
        }

        if (activeView != null) {
            viewName = getViewName(activeProject, wellID, wellboreID, activeView);
            XKria_View_Manager.getInstance().setCurrentViewForWellbore(wellID, wellboreID, activeView);
        }
        // When no stored view name resolves, only the wellbore's current view ID is set to the one
        // stored under "Default View". The view name stays null, so the final call returns at its
        // null check without loading any view.
        if (viewName == null) {
            String viewID;
            if (activeProject.isFileOpen()) {
                // This lookup takes the same open-file or path choice as getViewName.
                viewID = PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).
                        getViewIDForViewName(activeProject.getProject_Properties().getProjectName(),
                                wellID, wellboreID, MelsaTix_Manager.getInstance().getActiveProject().getHdfFile(),
                                "Default View");

            } else {
                viewID = PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).
                        getViewIDForViewName(activeProject.getProject_Properties().getProjectName(),
                                wellID, wellboreID, activeProject.getProject_Properties().getHDFFilePath(),
                                "Default View");

            }

            XKria_View_Manager.getInstance().setCurrentViewForWellbore(wellID, wellboreID, viewID);
        }
        // A null view name makes this call return without changing any view.
        handleViewAction(viewName, saveView);

    }

    /**
     * The file-open state only decides which HDF argument goes to the lookup: the open file
     * handle, or the file path.
     */
    public String getViewName(MelsaTix_Project activeProject, String wellID, String wellboreID, String activeView) {
        String viewName;
        if (activeProject.isFileOpen()) {
            viewName = PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).
                    getViewNameForViewID(activeProject.getProject_Properties().getProjectName(),
                            wellID, wellboreID, MelsaTix_Manager.getInstance().getActiveProject().getHdfFile(), activeView);
        } else {
            viewName = PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).
                    getViewNameForViewID(activeProject.getProject_Properties().getProjectName(),
                            wellID, wellboreID, activeProject.getProject_Properties().getHDFFilePath(), activeView);
        }
        return viewName;
    }

    public void handleViewAction(String viewName) {

        handleViewAction(viewName, true);

    }

    public void handleViewAction(String viewName, int importLogs) {

        handleViewAction(viewName, true, importLogs);

    }

    public void handleViewAction(String viewName, boolean saveView) {

        handleViewAction(viewName, saveView, 0);

    }

    public void handleViewAction(String viewName, boolean saveView, int importLogs) {

        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();

        boolean enabledFlag;

        // A null name returns before rendering is paused. Any non-null name pauses rendering at
        // the next step.
        if (viewName == null) {
            return;
        }

        /**
         * Adding this line here as this will pause all rendering of Chart
         * panels. This will have to be set back to true once the Chart Panels
         * are created again and rendered
         */
        GenericChartDisplaySetting.getInstance().setRenderChartPanelData(false);
        // The name is trimmed and matched ignoring case. Only "DTS View" disables the five
        // navigation actions, and every other view enables them again.
        if (viewName.trim().equalsIgnoreCase("DTS View")) {
            enabledFlag = false;
            ((MasterPanelZoomOutAction) SystemAction.get(MasterPanelZoomOutAction.class)).setEnabled(enabledFlag);
            ((MoveChartPanelNextAction) SystemAction.get(MoveChartPanelNextAction.class)).setEnabled(enabledFlag);
            ((MoveChartPanelPreviousAction) SystemAction.get(MoveChartPanelPreviousAction.class)).setEnabled(enabledFlag);
            ((EnableChartPanelDragAction) SystemAction.get(EnableChartPanelDragAction.class)).setEnabled(enabledFlag);
            ((FitToScreenAction) SystemAction.get(FitToScreenAction.class)).setEnabled(enabledFlag);

        } else {

            /**
             * Enabling the navigation actions for all other views.
             */
            enabledFlag = true;
            ((MasterPanelZoomOutAction) SystemAction.get(MasterPanelZoomOutAction.class)).setEnabled(enabledFlag);
            ((MoveChartPanelNextAction) SystemAction.get(MoveChartPanelNextAction.class)).setEnabled(enabledFlag);
            ((MoveChartPanelPreviousAction) SystemAction.get(MoveChartPanelPreviousAction.class)).setEnabled(enabledFlag);
            ((EnableChartPanelDragAction) SystemAction.get(EnableChartPanelDragAction.class)).setEnabled(enabledFlag);
            ((FitToScreenAction) SystemAction.get(FitToScreenAction.class)).setEnabled(enabledFlag);

        }

        // A view counts as a workflow view when its name matches a process node. The "Default
        // View" override below wins over any such match. An empty result becomes the sentinel "Not
        // A Work Flow View", which picks the third branch. The result therefore always falls into
        // exactly one of the three branches below.
        String workFlowViewName = getWorkFlowNodeName(viewName);
        // The match is exact and case-sensitive, unlike the "DTS View" test above.
        if (viewName.equals("Default View")) {
            workFlowViewName = "Default View";
        }
        if (workFlowViewName.trim().equals("")) {
            workFlowViewName = "Not A Work Flow View";
        }

        if (workFlowViewName.equals("Default View")) {
            TopComponent tc = WindowManager.getDefault().findTopComponent("PBWorkflowExplorerTopComponent");
            if (tc != null) {
                PBWorkflowExplorerTopComponent c1 = (PBWorkflowExplorerTopComponent) tc;
                c1.clearMarker();
                _resetWorkFlowViews(activeProject);
            }
            // The project is marked as file-open only for the duration of this load. Its earlier
            // state is put back at the end of the branch, so a project that was closed stays
            // closed.
            boolean fileOpen = activeProject.isFileOpen();
            if (fileOpen == false) {
                activeProject.setFileOpen(true);
            }
            // The "openingproject" system property must be set before this runs. While a project
            // is opening its value is not "false", so the current view is not saved and the
            // progress panel is left alone.
            String property = System.getProperty("openingproject");
            if (property.equalsIgnoreCase("false")) {
                if (saveView) {
                    XKria_Views_Utility.getInstance().saveView();
                    PrinonexProgressPanel.getInstance().setProxyProgress(1, 100);
                }
            }

            final String projectName = activeProject.getProject_Properties().getProjectName();
            // This requires an active well with an active wellbore in the project.
            final String uid = activeProject.getActiveWell().getUid();
            final String activeWellbore = activeProject.getActiveWellbore(uid);
            // Per-well series data, chart caches and module managers are cleared before the
            // default view is built. Otherwise the new panels could pick up state from the
            // previous view of this wellbore.
            clearRegistoryData(projectName, uid, activeWellbore);
            _setCoreDepthShift(activeProject);
            // The returned view ID is captured here because the deferred task below needs it. That
            // task notifies the chart panels of exactly this view.
            final String viewID = setDefaultView(activeProject.getHdfFile(), activeProject, viewName);
            ((TempleteAction) SystemAction.get(TempleteAction.class)).performAction();

            XKria_Views_Utility.getInstance().updateSettings(activeProject, viewName);

            // Rendering was paused at the top of this method. In this branch it is resumed only
            // once the window system is ready, after the panels have been rebuilt.
            WindowManager.getDefault().invokeWhenUIReady(new Runnable() {

                @Override
                public void run() {
                    /**
                     * Resetting the render Chart Panels to true as the Panels
                     * are created and can be rendered
                     */
                    GenericChartDisplaySetting.getInstance().setRenderChartPanelData(true);
                    ChartPanelCacheRegistry.getInstance().notifyChartPanelsForView(projectName, uid, activeWellbore, viewID, true);
                }
            });

            if (fileOpen == false) {
                activeProject.setFileOpen(false);
            }

        } else if (!workFlowViewName.equals("Not A Work Flow View")) {
            /**
             * This is for the case where we are loading a work flow view
             */
            TopComponent tc = WindowManager.getDefault().findTopComponent("PBWorkflowExplorerTopComponent");
            if (tc != null) {
                PBWorkflowExplorerTopComponent c1 = (PBWorkflowExplorerTopComponent) tc;
                c1.clearMarker();
                _resetWorkFlowViews(activeProject);
                _setCoreDepthShift(activeProject);
                // An importLogs value of 0 is the default passed by the overloads without that
                // argument. It uses the plain highlight call. Any other value is forwarded to the
                // explorer.
                if (importLogs == 0) {
                    c1.highlightNode2(workFlowViewName);
                } else {
                    c1.highlightNode2(workFlowViewName, importLogs);

                }
                /**
                 * This will  save the plot settings for Drilling Reports View.
                 */
                if (viewName.equalsIgnoreCase("Drilling Reports View")) {
                    updateSettings(activeProject, viewName);
                }
            }
        } else {
            // This branch handles views that match no workflow node. The explorer marker is
            // cleared, but the view is triggered directly rather than through a node highlight.
            TopComponent tc = WindowManager.getDefault().findTopComponent("PBWorkflowExplorerTopComponent");
            if (tc != null) {
                PBWorkflowExplorerTopComponent c1 = (PBWorkflowExplorerTopComponent) tc;
                c1.clearMarker();
                _resetWorkFlowViews(activeProject);
                _setCoreDepthShift(activeProject);
            }
            boolean fileOpen = activeProject.isFileOpen();
            if (fileOpen == false) {
                activeProject.setFileOpen(true);
            }
            /**
             * Triggering the View
             */
            triggerViewHandler(activeProject, viewName);
            // The progress panel is finished here only outside project opening, which mirrors the
            // check in the default-view branch.
            String property = System.getProperty("openingproject");
            if (property.equalsIgnoreCase("false")) {
                PrinonexProgressPanel.getInstance().setLabelMessage("Loading Settings");
                PrinonexProgressPanel.getInstance().setProxyProgress(100, 100);
                PrinonexProgressPanel.getInstance().finish();
            }

            if (fileOpen == false) {
                activeProject.setFileOpen(false);
            }
        }
    }

    /**
     * For every open dynamic well window, the stored depth shift is loaded into CoreDepthUtil
     * under the key "wellID_wellboreID". For well "W1" and wellbore "B2" the key is "W1_B2".
     * Windows with no stored shift are skipped. A stored value that is not a JSON array makes this
     * throw JSONException.
     */
    private void _setCoreDepthShift(MelsaTix_Project activeProject) throws JSONException {
        String projectName = activeProject.getProject_Properties().getProjectName();
        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();
        for (TopComponent t : set) {
            if (t instanceof DynamicWellTopComponent) {
                DynamicWellTopComponent top = (DynamicWellTopComponent) t;
                String wellID = top.getWellId();
                String wellboreID = top.getWellBoreId();
                String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
                String depthShift = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getShiftDepth(projectName, wellID, wellboreID);
                if (depthShift != null) {
                    JSONArray jsonDepthShift = new JSONArray(depthShift);
                    String keyID = wellID + "_" + wellboreID;
                    CoreDepthUtil.getInstance().setJsonDepthShift(keyID, jsonDepthShift);
                }
            }
        }

    }

    /**
     * Only the PetraView product reloads the workflow graph from the project file. The graph is
     * cleared first, so nodes from an earlier load do not stay. Date-format listeners are cleared
     * for every product.
     */
    private void _resetWorkFlowViews(MelsaTix_Project activeProject) {
        if (ProductInfoRegistry.getInstance().isCurrentProduct(
                "PetraView")) {
            PB_Project_IO_Manager well_IO_Manager = PB_Project_IO_Manager.getInstance(
                    activeProject.getProject_Properties().getHDFFilePath());

            String workflowXML = well_IO_Manager.getProjectWorkFlow(
                    activeProject.getProject_Properties().getProjectName());
            PB_Workflow_Visibility_Manager workflow_Visibility_Manager = PB_Workflow_Visibility_Manager.getInstance();
            workflow_Visibility_Manager.clearGraph();
            workflow_Visibility_Manager.loadWorkFlow(workflowXML);
        }
        GenericChartDisplaySetting.getInstance().clearDateFormatChangeListeners();
    }

    /**
     * This always returns "" for PetraView. For other products it also returns "" when there is no
     * app process or no process name matches. The loop does not stop at the first match, so the
     * last matching node wins.
     */
    public String getWorkFlowNodeName(String viewName) {
        String workFlowViewName = "";
        if (!ProductInfoRegistry.getInstance().isCurrentProduct("PetraView")) {
            PrinonexAppProcess prinonexAppProcess = PB_Workflow_Visibility_Manager.
                    getInstance().getPrinonexAppProcess();
            String property = System.getProperty(
                    PB_Workflow_Visibility_Manager.workflowFlagName);
            if (prinonexAppProcess != null) {
                /**
                 * 1) Assumption the view names are same as that of the process
                 * Names 2)In case some of them are not the same for the view
                 * names and the process names, this has to be corrected.
                 */
                for (PrinonexProcessNode spn : prinonexAppProcess.getProcessNodes()) {
                    String processName = spn.getProcessName();
                    if (processName == null) {
                        continue;
                    }
                    // With the workflow flag set to "true", an exact process-name match is
                    // accepted. A name ending in " View" is still matched by the next check. For
                    // example, process "Lithology" matches both "Lithology" and "Lithology View".
                    if (property != null
                            && property.equalsIgnoreCase("true") && viewName.equals(processName)) {
                        workFlowViewName = processName;
                    } else if (viewName.equals(processName + " View")
                            || viewName.equals(processName)) {
                        workFlowViewName = processName;
                    }
                }
            }
        }
        return workFlowViewName;
    }

    /**
     * This method clears the data from the registry corresponding to the
     * series.
     */
    public void clearRegistoryData(final String projectName, final String wellId, String wellBoreId) {
        // This clears the registry, the chart cache and then the module managers, all scoped to
        // the one well and wellbore. Other wells keep their state.
        PB_DataSeriesRegistry.clearRegistry(wellId, wellBoreId);
        ChartPanelCacheRegistry.getInstance().clearCache(projectName, wellId, wellBoreId);
        resetSingletonInstances(wellId, wellBoreId);
    }

    /**
     * These resets apply to one wellbore. The project rocktypes cache is not touched here, only in
     * the no-argument reset.
     */
    public void resetSingletonInstances(String wellId, String wellBoreId) {
        Compositor_Module_Manager.reset(wellId, wellBoreId);
        FractureGradient_Module_Manager.reset(wellId, wellBoreId);
        HorizontalStress_Module_Manager.reset(wellId, wellBoreId);
        Interpretation_Module_Manager.reset(wellId, wellBoreId);
        Overburden_Module_Manager.reset(wellId, wellBoreId);
        OverburdenComposite_Module_Manager.reset(wellId, wellBoreId);
        PorePressureCalculation_Module_Manager.reset(wellId, wellBoreId);
        PorePressureComposite_Module_Manager.reset(wellId, wellBoreId);
        RockProperties_Module_Manager.reset(wellId, wellBoreId);
        Breakoutwidth_Module_Manager.reset(wellId, wellBoreId);
        Curve_Data_Module_Manager.reset(wellId, wellBoreId);
        DataGenerator_Module_Manager.reset(wellId, wellBoreId);
        Lithology_Module_Manager.reset(wellId, wellBoreId);
        PredictMW_Module_Manager.reset(wellId, wellBoreId);
        PseudoDensity_Module_Manager.reset(wellId, wellBoreId);
        ResultAnalysis_Module_Manager.reset(wellId, wellBoreId);
        XKria_Depth_Stretching_Module_Manager.reset(wellId, wellBoreId);
        FGComposite_Module_Manager.reset(wellId, wellBoreId);

        CentroidBuoyancy_Module_Manager.reset(wellId, wellBoreId);
        Depletion_Module_Manager.reset(wellId, wellBoreId);

        /**
         * Resetting the dataflowprovider
         */
        DataFlowProvider.reset(wellId, wellBoreId);
    }

    /**
     * This resets every module manager for all wells, along with the project rocktypes cache and
     * the data flow provider.
     */
    public void resetSingletonInstances() {
        Compositor_Module_Manager.reset();
        FractureGradient_Module_Manager.reset();
        HorizontalStress_Module_Manager.reset();
        Interpretation_Module_Manager.reset();
        Overburden_Module_Manager.reset();
        OverburdenComposite_Module_Manager.reset();
        PorePressureCalculation_Module_Manager.reset();
        PorePressureComposite_Module_Manager.reset();
        RockProperties_Module_Manager.reset();
        Breakoutwidth_Module_Manager.reset();
        Curve_Data_Module_Manager.reset();
        DataGenerator_Module_Manager.reset();
        Lithology_Module_Manager.reset();
        PredictMW_Module_Manager.reset();
        PseudoDensity_Module_Manager.reset();
        ResultAnalysis_Module_Manager.reset();
        XKria_Depth_Stretching_Module_Manager.reset();
        FGComposite_Module_Manager.reset();
        PB_ProjectRocktypesCache.reset();
        CentroidBuoyancy_Module_Manager.reset();
        Depletion_Module_Manager.reset();

        /**
         * Resetting the dataflowprovider
         */
        DataFlowProvider.reset();
    }
}
