package com.prinonex.well.common.ui.util;

import com.prinonex.ddr.ui.panels.IXKria_Views_Utility;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.workflow.dataorg.PrinonexAppProcess;
import com.prinonex.melsatix.workflow.dataorg.PrinonexProcessNode;
import com.prinonex.melsatix.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.well.common.ui.actions.XFEM_Add_View_Action;
import com.prinonex.well.common.ui.actions.XFEM_Well_Views_Action;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.utils.ChartPanelCacheRegistry;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import ncsa.hdf.object.h5.H5File;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.common.utils.ViewRenderingLogger;
import com.prinonex.datapreparation.ui.DataPreparationPanel;
import com.prinonex.ddr.ui.panels.DDR_MasterPanel;
import com.prinonex.result.analysis.ui.ResultAnalysisPanel;
import com.prinonex.xkria.breakoutwidth.impl.ui.Breakout_MasterPanel2;
import com.prinonex.xkria.depthstretching.ui.XKria_Depth_Stretching_Master_Panel_U1;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.predicmw.impl.ui.PredictMW_MasterPanel2;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;
import com.prinonex.xkria.views.utils.ViewStatus;
import java.awt.Component;
import java.util.ArrayList;
import javax.swing.JPanel;
import org.jfree.data.Range;
import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.datapreparation.panels.CrossPlotTrackPanel;
import com.prinonex.datapreparation.utils.CrossPlotChartPanel;
import com.prinonex.interfaces.PaintCountableInterface;
import com.prinonex.melsatix.ui.util.PBIdentifiableCoreImageNode;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.xkria.energy.plots.mod.AnnotationCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.CoreAreaCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.HistogramCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.PlugDepthCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.ui.panels.AreaPanel;
import com.prinonex.xkria.energy.plots.ui.panels.DepthedAreaPanel;
import com.prinonex.xkria.energy.plots.ui.panels.MultiHistogramPanel;
import com.prinonex.xkria.energy.plots.ui.panels.MultiImagePanel2;
import java.util.HashMap;
import java.util.Map;
import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.data.DataFilterEncapsulator;
import com.prinonex.interfaces.DynamicChartPanelInterface;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.xkria.energy.plots.mod.DrillingReportChartPanel;
import com.prinonex.xkria.energy.plots.ui.panels.HDFImagePanel;
import com.prinonex.xkria.energy.plots.ui.panels.ISeismicSettingUpdateble;
import com.prinonex.xkria.views.XKria_ChartPanel_ColorSettings;
import com.prinonex.xkria.views.XKria_ChartPanel_StrokeSettings;
import com.prinonex.xkria.views.XKria_ChartPanel_UnitSettings;
import com.prinonex.xkria.views.utils.TemplateChartPanel;
import com.prinonex.xkria.views.utils.ViewResultChartPanel;
import java.awt.Color;
import java.awt.Paint;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import com.prinonex.common.ui.util.XKria_Shape;
import com.prinonex.dataorg.TimePeriodValuesExt;
import com.prinonex.interfaces.PressureUpdatable;
import com.prinonex.plot.XYLineAndShapeRendererExt;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.energy.plots.renderer.DynUnitSplinerenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicPorePressureRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;
import com.prinonex.xkria.views.XKria_Stroke;
import java.awt.BasicStroke;
import java.awt.Shape;
import javax.swing.JLabel;
import org.jfree.chart.axis.LogarithmicAxisExt;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.TimePeriodValues;
import org.jfree.data.time.TimePeriodValuesCollection;
import com.prinonex.interfaces.DynamicWellTopComponent;
import com.prinonex.interpretation.mod.Depletion_Module_Manager;
import com.prinonex.interpretation.mod.Interpretation_Module_Manager;
import com.prinonex.interpretation.mod.PorePressureCalculation_Module_Manager;
import com.prinonex.interpretation.mod.PorePressureComposite_Module_Manager;
import com.prinonex.melsatix.dataorg.PB_DataSeriesRegistry;
import com.prinonex.melsatix.io.PB_Project_IO_Manager;
import com.prinonex.melsatix.io.util.PB_ProjectRocktypesCache;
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
import javax.swing.MenuElement;
import org.json.JSONArray;
import org.json.JSONException;
import org.openide.windows.WindowManager;
import com.prinonex.data.PB_LogDiscriptor;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.melsatix.io.PB_Data_Accessor;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import java.util.LinkedHashMap;
import org.witsml.schemas.x1Series.ObjLog;
import com.prinonex.dataorg.ReferenceDataSeries;
import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.melsatix.io.PB_SensorData_IO_Manager;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;
import org.openide.util.Exceptions;
import com.prinonex.xkria.energy.plots.mod.IXkria_Log_Master_Panel;
import java.util.Collections;
import com.melsatix.data.filter.mod.DataFilter_Module_Manager;
import com.prinonex.data.util.CustomTrackDetails;
import java.awt.Container;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.LegendItemSource;
import org.jfree.chart.annotations.XYNormalTitleAnnotation;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.Title;
import com.prinonex.xkria.energy.plots.mod.LineMovementRenderer;
import com.prinonex.xkria.energy.plots.renderer.CentroidBuoyancyRenderer;
import com.prinonex.xkria.energy.plots.util.Dynamic_Unit_Renderer_Provider;
import java.util.Map.Entry;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberTickCount;
import org.jfree.chart.axis.NumberTickUnit;
import com.prinonex.xkria.energy.plots.mod.NCTSegmentRenderer;
import com.prinonex.common.ui.components.PrinonexProjectPopupManager;
import com.prinonex.datapreparation.generic.common.actions.AddNewCrossPlot_Action;
import com.prinonex.xkria.energy.plots.actions.AddCoreArea_Action;
import com.prinonex.xkria.energy.plots.actions.AddHistogramTrack_Action;
import com.prinonex.xkria.energy.plots.actions.AddInfoNodeTrack_Action;
import com.prinonex.xkria.energy.plots.actions.AddMultiHistogramPanel_Action;
import com.prinonex.xkria.energy.plots.actions.AddNewMultiImage_Action;
import com.prinonex.xkria.energy.plots.actions.AddNewPlugImage_Action;
import com.prinonex.xkria.energy.plots.actions.AddPlugDepth_Action;
import com.prinonex.xkria.energy.plots.mod.SeismicCompareResultChartPanel;
import com.prinonex.datapreparation.generic.common.popups.TwoDimensionalBasedMenuItem;
import com.prinonex.dataorg.SeismicDataSeries;
import com.prinonex.hdf.io.time.PrinonexHDF_FileIO;
import com.prinonex.plot.XYTextAnnotationExt;
import com.prinonex.xkria.energy.plots.ui.panels.DepthedHDFImagePanel;
import java.awt.BorderLayout;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.jfree.chart.title.TextTitle;
import org.jfree.ui.RectangleInsets;
import com.prinonex.dataorg.XYDataSeriesCollection;
import com.prinonex.xkria.energy.plots.mod.ILegendable;
import com.prinonex.xkria.energy.plots.mod.TrackLegendItem;
import com.prinonex.xkria.energy.plots.renderer.SeismicRenderer;
import com.prinonex.xkria.energy.plots.util.OverlayEventHandler;

/**
 * Saves the layout of open well windows into the project's HDF store, one master settings object
 * per window, keyed by the window's well and wellbore.
 *
 * Gathers the layout of the panel shown in a well top component and saves it as the current view's
 * settings, one entry per chart, area or image panel in display order.
 *
 * Connects the wells views menu to the rest of the module. It switches views for a wellbore, keeps
 * the workflow explorer marker in step with the chosen view, and resets the per-well caches and
 * module managers.
 *
 * Bridges plot settings to chart renderers: only renderers that are MDTVDGapRenderer take units,
 * strokes or shapes; every other renderer is left untouched.
 *
 * Implements the view-restore hook of IXKria_Views_Utility: rebuilds the saved tracks of a named
 * view into the master panel of the open well window for the active well and wellbore.
 */
public class XKria_Views_Utility implements IXKria_Views_Utility {

    /**
     * Name of the view whose settings were last applied through the H5File form of updateSettings.
     * applyMasterPanelSetings reads it to leave the legend check alone for the "Predict Mud Weight
     * View" and "Breakout Width View" views, and it skips legend status entirely while this is
     * still null. Because the instance is shared, the value stays until the next apply, whichever
     * window that is for.
     */
    private String viewName;
    /**
     * Key prefixes of a depthed area panel's flat path map. Each prefix is followed by the image's
     * map key, so an image under key "k" is described by "depth_k", "height_k" and so on.
     * getDepthedAreaPanelSettings and restoreDepthedAreaPanel write the same text as literals, so
     * both sides must agree with these values.
     */
    protected static final String IMAGEHEIGHT = "height_";
    protected static final String IMAGEDEPTH = "depth_";
    protected static final String COREIMAGE = "coreimage_";
    protected static final String WELLBOREID = "wellboreid_";
    protected static final String WELLID = "wellid_";
    protected static final String TYPE = "type_";
    protected static final String ROOTGROUP = "rootgroup_";
    protected static final String KEYID = "keyid_";
    protected static final int NORMAL_MODE = 0;

    /**
     * Lazily created shared instance. Code in this class calls getInstance() rather than using
     * this, so every caller sees the same view name and new-well flag.
     */
    private static XKria_Views_Utility singleton;

    /**
     * Creates the instance on the first call and returns that same object afterwards. There is no
     * locking, so the first call is expected from one thread at a time.
     */
    public static XKria_Views_Utility getInstance(){
        if(singleton == null){
            singleton = new XKria_Views_Utility();
        }
        return singleton;
    }

    private List<String> viweNameList;

    /**
     * Default view names returned by getDefaultViewForCurrentProduct. The first is also returned
     * when the current product name matches none of the names checked there, and "Default View" is
     * the name the switching code sends down its default branch.
     */
    private String GEOSMART_DEFAULTVIEW = "Default View";
    private String XGLASS_DEFAULTVIEW = "DTS View";
    private String XGLASSDB_DEFAULTVIEW = "DTS DB View";
    private String PETRAVIEW_DEFAULTVIEW = "Logs View";
    private static final String PSEUDO_DENSITY = "Pseudo Density";
    /**
     * Panel location given to tracks that sit in the master panel's row header rather than in the
     * scrollable chart collection. Restore compares an entry's location with "fixedPanel" or
     * "nonFixedPanel" to choose its container.
     */
    private static final String FIXED_PANEL = "fixedPanel";
    /**
     * Key under which the min/max-only tick setting of the depth (range) axis is stored, beside
     * the per-log keys of the domain axes.
     */
    protected static final String DEPTH_AXIS_KEY = "depthAxis";

    /**
     * Deletes one view of the active well from the HDF store and picks the view to show next for
     * that wellbore. When the workflow flag system property is "true", the next view is the one
     * named after the first process node; otherwise it is the view named "Default View". That ID
     * becomes current in XKria_View_Manager, and the well window title is rebuilt from it. Only
     * then are the cached chart panels of the removed view ID dropped. With no active well,
     * nothing is deleted.
     */
    public void removeCurrentView(String wellbore_UID, String viewID){
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();

        ObjWell activeWell = activeProject.getActiveWell();
        if(activeWell==null){
            return;
        }
        String wellID = activeProject.getActiveWell().getUid();


        MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
        String title = project_Properties.getProjectName();

        String hdfFilePath = project_Properties.getHDFFilePath();

        PB_WellBore_IO_Manager well_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
        well_IO_Manager.removeViewFromHDF(title, wellID, wellbore_UID, viewID);

        PrinonexAppProcess prinonexAppProcess = PB_Workflow_Visibility_Manager.getInstance().getPrinonexAppProcess();
        String activeViewID="";

        String string = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
        
        //If Workflow is started then use the process widget view name
        if(string!=null && string.equalsIgnoreCase("true")){
            if(prinonexAppProcess !=null){
                // Only the first process node is consulted. With the flag set but no process or no
                // nodes, activeViewID stays the empty string, and that empty ID is what gets
                // stored as current.
                Iterator liteNodeIterator = prinonexAppProcess.getProcessNodes().iterator();
                if(liteNodeIterator.hasNext()){
                    PrinonexProcessNode spn = (PrinonexProcessNode) liteNodeIterator.next();
                    String processName = spn.getProcessName();
                    activeViewID = well_IO_Manager.getViewIDForViewName(title, wellID, wellbore_UID, hdfFilePath, processName.trim());
                }
         }

        }
        //If Workflow is not started set the Default view
        else{
             activeViewID = well_IO_Manager.getViewIDForViewName(title, wellID, wellbore_UID, hdfFilePath, "Default View");
        }

        // The current view must be set before the label update below, because
        // updateActiveWellTopComponentLabel reads the view name from this current ID.
        XKria_View_Manager.getInstance().setCurrentViewForWellbore(wellID, wellbore_UID, activeViewID);

        //now update the title of the well
        updateActiveWellTopComponentLabel();

        // Cache entries are cleared by the removed view's ID only, so cached panels of the view
        // just made current remain usable.
        ChartPanelCacheRegistry.getInstance().clearCache(title, wellID, wellbore_UID, viewID);

    }


    /**
     * Rebuilds the HTML title of each open WellTopComponent that shows the active well and its
     * active wellbore. The title holds the well name, an underscore, the wellbore name, the view
     * name in brackets and trailing spaces. The view name is looked up from the ID that
     * XKria_View_Manager currently holds for that wellbore, so this should run after the current
     * view changes. Precondition: the project has an active well.
     */
    public void updateActiveWellTopComponentLabel() {
    MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
    PB_WellBore_IO_Manager well_IO_Manager = PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath());
    ObjWell activeWell = activeProject.getActiveWell();
    String activeWellboreID = activeProject.getActiveWellbore(activeWell.getUid());
    String activeViewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(activeWell.getUid(), activeProject.getActiveWellbore(activeWell.getUid()));
    final String viewName = well_IO_Manager.getViewNameForViewID(activeProject.getProject_Properties().getProjectName(), activeWell.getUid(), activeProject.getActiveWellbore(activeWell.getUid()), activeProject.getProject_Properties().getHDFFilePath(), activeViewID);

    TopComponent.Registry reg = TopComponent.getRegistry();

    Set<TopComponent> set = reg.getOpened();

    for (TopComponent t : set) {

        if (t instanceof WellTopComponent) {

            WellTopComponent wellTopComponent = (WellTopComponent) t;

            // The well ID must match exactly, while the wellbore ID is compared ignoring case; the
            // window must agree with the active selection on both.
            if (wellTopComponent.getWellId().equals(activeWell.getUid()) && wellTopComponent.getWellBoreId().equalsIgnoreCase(activeWellboreID)) {
               String spaces = "    ";
               // The displayed wellbore name is resolved from the window's active bore ID, which
               // is a separate value from the wellbore ID used for matching above.
               String activeWellboreName = PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getWellboreNameForWellboreID(activeProject.getProject_Properties().getProjectName(), activeWell.getUid(), activeProject.getProject_Properties().getHDFFilePath(), wellTopComponent.getActiveBoreID());

               String labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + activeWell.getName() + "_" + activeWellboreName + " [ " + viewName + " ] " + spaces + "</b></FONT> </html>";
               wellTopComponent.setHtmlDisplayName(labelText);
            }
        }

         }

    }

    /**
     * Rebuilds the views submenu of the wells-views action from the views stored for the active
     * well and wellbore in the given open HDF file. It adds one radio item per stored view ID,
     * labelled with the view's name. The item whose trimmed name equals the current view name,
     * ignoring case, starts selected. At the end the current view is loaded again through
     * handleViewAction, so refreshing the menu also reloads the view shown.
     */
    public void refreshViewMenuItems(H5File file){

        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();

        ObjWell activeWell = activeProject.getActiveWell();
        if(activeWell==null){
            return;
        }
        String wellUID = activeProject.getActiveWell().getUid();
        MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
        String auswahl = project_Properties.getProjectName();

        String hdfFilePath =  project_Properties.getHDFFilePath();
        PB_WellBore_IO_Manager well_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);

        String wellboreUID = activeProject.getActiveWellbore(wellUID);

        List<String> viewNodesList = well_IO_Manager.getViewNodesList(file, auswahl,wellUID,wellboreUID);

        // A null list means no views are stored for this wellbore. The menu is then left as it
        // was, and nothing is reloaded.
        if(viewNodesList == null) return;

        String currentActiveViewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellUID, wellboreUID);
        String currentViewName = well_IO_Manager.getViewNameForViewID(auswahl, wellUID, wellboreUID, file, currentActiveViewID);

        JMenuItem menuPresenter = SystemAction.get(XFEM_Well_Views_Action.class).getMenuPresenter();
        // All old items are removed first, so refreshing repeatedly does not pile up duplicate
        // entries.
        menuPresenter.removeAll();
        // One ButtonGroup holds all items, so selecting one view clears the others.
        ButtonGroup group = new ButtonGroup();
        for(String viewNode : viewNodesList){
            String nodeName = well_IO_Manager.getViewNameForViewID(auswahl, wellUID, wellboreUID, file, viewNode);
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(nodeName);
            if(nodeName!=null && nodeName.trim().equalsIgnoreCase(currentViewName)){
                item.setSelected(true);
            }
            group.add(item);
            item.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // A radio item's action command defaults to its text when none is set, so the
                    // view name shown on the item is the one that gets loaded.
                    handleViewAction(e.getActionCommand());
                }
            });
            menuPresenter.add(item);
        }
        // Reloads the current view by name after the menu is rebuilt. A null current name makes
        // handleViewAction return without doing anything.
        handleViewAction(currentViewName);
    }

    /**
     * Same menu rebuild as the H5File overload, but every lookup goes through the HDF file path.
     * The wellbore is the first one listed for the active well rather than the project's active
     * wellbore, so the well is expected to have at least one wellbore node.
     */
    public void refreshViewMenuItems(){
        //Get The List Of Views From the HDF file
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();

        ObjWell activeWell = activeProject.getActiveWell();
        if(activeWell==null){
            return;
        }
        String wellUID = activeProject.getActiveWell().getUid();


        MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
        String auswahl = project_Properties.getProjectName();

        String hdfFilePath = project_Properties.getHDFFilePath();
        PB_WellBore_IO_Manager well_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);

        PB_WellBore_IO_Manager wellIOManager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);

        List<String> wellboreNodesList = wellIOManager.getWellboreNodesList(hdfFilePath, auswahl, wellUID);

        String wellboreUID = wellboreNodesList.get(0);

        List<String> viewNodesList = well_IO_Manager.getViewNodesList(hdfFilePath, auswahl,wellUID,wellboreUID);

        if(viewNodesList == null) return;

        String currentActiveViewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellUID, wellboreUID);
        String currentViewName = well_IO_Manager.getViewNameForViewID(auswahl, wellUID, wellboreUID, hdfFilePath, currentActiveViewID);

        JMenuItem menuPresenter = SystemAction.get(XFEM_Well_Views_Action.class).getMenuPresenter();

        //Create Menu Items
        menuPresenter.removeAll();
        ButtonGroup group = new ButtonGroup();
        for(String viewNode : viewNodesList){
            String nodeName = well_IO_Manager.getViewNameForViewID(auswahl, wellUID, wellboreUID, hdfFilePath, viewNode);
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(nodeName);
            if(nodeName.trim().equalsIgnoreCase(currentViewName)){
                item.setSelected(true);
            }
            group.add(item);
            item.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    handleViewAction(e.getActionCommand());
                }

            });
            menuPresenter.add(item);
        }
        handleViewAction(currentViewName);
    }

    public void saveView(String projectTitle) {
   }

        /**
         * Makes the named view current for the active well's active wellbore if a stored view has
         * that name, and creates it otherwise. Each HDF lookup uses the project's open H5File when
         * one is held and the file is marked open, and the file path otherwise. A stored name
         * matches when it equals viewName after trimming both, ignoring case. On a match, the
         * view's ID becomes current and the matching window titles are rebuilt. A missing project,
         * active well or view list leaves everything as it is.
         */
        public void chaeckViewAndActivate(MelsaTix_Project activeProject, final String viewName){

        if(activeProject==null || activeProject.getActiveWell()==null){
            return;
        }
        String title = activeProject.getProject_Properties().getProjectName();
        String hdfPath = activeProject.getProject_Properties().getHDFFilePath();
        ObjWell activeWell = activeProject.getActiveWell();
        String wellID = activeWell.getUid();
        String activeWellboreID = activeProject.getActiveWellbore(wellID);
        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfPath);

        List<String> viewNodesList = null;

        if(activeProject.getHdfFile()!=null && activeProject.isFileOpen()){
            viewNodesList = wellBore_IO_Manager.getViewNodesList(activeProject.getHdfFile(), title, wellID, activeProject.getActiveWellbore(wellID));
        } else {
            viewNodesList = wellBore_IO_Manager.getViewNodesList(hdfPath, title, wellID, activeProject.getActiveWellbore(wellID));
        }

        if(viewNodesList==null){
            return;
        }

        String nodeName="";


        boolean isViewPresent = false;
        for(String viewNode : viewNodesList){
            if(activeProject.getHdfFile()!=null && activeProject.isFileOpen()){
                nodeName = wellBore_IO_Manager.getViewNameForViewID(title, wellID, activeProject.getActiveWellbore(wellID), activeProject.getHdfFile(), viewNode);
            } else {
                nodeName = wellBore_IO_Manager.getViewNameForViewID(title, wellID, activeProject.getActiveWellbore(wellID), hdfPath, viewNode);
            }
            if(nodeName!=null && nodeName.trim().equalsIgnoreCase(viewName.trim())){
                isViewPresent = true;
                break;
            }
            else if(nodeName!=null && nodeName.equals(viewName.split(" View")[0].equals(viewName))){
                isViewPresent = true;
                break;
            }
        }

        // The ID is looked up by the trimmed name, while the title built below shows viewName as
        // given, untrimmed.
        if(isViewPresent){
            String activeViewID="";
            if(activeProject.getHdfFile()!=null && activeProject.isFileOpen()){
                activeViewID = wellBore_IO_Manager.getViewIDForViewName(title, wellID, activeProject.getActiveWellbore(wellID), activeProject.getHdfFile(), viewName.trim());
            } else {
                activeViewID = wellBore_IO_Manager.getViewIDForViewName(title, wellID, activeProject.getActiveWellbore(wellID), hdfPath, viewName.trim());
            }
            XKria_View_Manager.getInstance().setCurrentViewForWellbore(wellID, activeProject.getActiveWellbore(wellID), activeViewID);
            //Update the label of the matching well TopComponents
            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();

            for(TopComponent t : set){
                if(t instanceof WellTopComponent){
                    final WellTopComponent wellTopComponent = (WellTopComponent) t;
                    // Windows are matched by well UID and wellbore ID, both ignoring case.
                    if(wellTopComponent.getWell().getUid().equalsIgnoreCase(wellID) && wellTopComponent.getWellBoreId().equalsIgnoreCase(activeWellboreID)){
                       String spaces = "    ";
                       String activeWellboreName="";
                       if(activeProject.getHdfFile()!=null && activeProject.isFileOpen()){
                            activeWellboreName = PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getWellboreNameForWellboreID(title, wellID, activeProject.getHdfFile(), wellTopComponent.getActiveBoreID());
                       } else {
                            activeWellboreName = PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getWellboreNameForWellboreID(title, wellID, hdfPath, wellTopComponent.getActiveBoreID());
                       }

                        String labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + activeProject.getActiveWell().getName() + "_" + activeWellboreName + " [ " + viewName + " ] " + spaces + "</b></FONT> </html>";
                        wellTopComponent.setHtmlDisplayName(labelText);
                    }
                }

            }



        } else {
            // No stored view matched, so the add-view action creates one under the trimmed name,
            // passing the open H5File when there is one.
            if(activeProject.getHdfFile()!=null && activeProject.isFileOpen()){
                SystemAction.get(XFEM_Add_View_Action.class).createView(viewName.trim(), activeProject.getHdfFile());
            } else {
                SystemAction.get(XFEM_Add_View_Action.class).createView(viewName.trim());
            }

        }


    }

   
    /**
     * Saves the layout of the window showing the active well and wellbore under newWellboreID, so
     * a view can be carried over to another wellbore. Nothing is saved while the "openingproject"
     * system property is "true", or without an active project and well. The remaining arguments
     * are passed on to _saveViewToHDF, which uses wellID when it records the current view for the
     * new wellbore.
     */
    public void saveAllViews(String wellID, String oldWellboreID, String newWellboreID, String newWellboreName){
        // The property defaults to "false" when unset, so saving is the normal case.
        String openingProjectFlag = System.getProperty("openingproject","false");

        //Views are not saved while a project is being opened
        if(openingProjectFlag.equals("true")){
            return;
        }
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if(activeProject==null || activeProject.getActiveWell()==null){
            return;
        }

        String activeWellboreID = activeProject.getActiveWellbore(activeProject.getActiveWell().getUid());
        String title = activeProject.getProject_Properties().getProjectName();
        String hdfPath = activeProject.getProject_Properties().getHDFFilePath();

        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();

        for(TopComponent t : set){
            if(t instanceof WellTopComponent){
                WellTopComponent wellTopComponent = (WellTopComponent) t;
                // Only the window matching the active well and active wellbore, both ignoring
                // case, is saved.
                if(wellTopComponent.getWell().getUid().equalsIgnoreCase(activeProject.getActiveWell().getUid()) && wellTopComponent.getWellBoreId().equalsIgnoreCase(activeWellboreID)){
                    _saveViewToHDF(wellTopComponent,title,hdfPath,wellID,oldWellboreID,newWellboreID,newWellboreName);
                }
            }
        }
    }

    /**
     * Captures one window's layout and stores it as the settings of the window's current view,
     * filed under newWellboreId instead of the window's own wellbore. When a sub-view dataset
     * exists, it starts from the settings already stored for the current view, so fields it does
     * not overwrite keep their stored values. It then reads the shown panel's tracks, display
     * depth range and well-design flag, converts the tracks through _getSettings, makes the view
     * current for the new wellbore and saves. It returns without saving when there is no active
     * project or well, or no track components (DDR panels excepted).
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
                // The current view ID comes from the window's own well and wellbore, while the
                // name and sub-view lookups below use the active well and its active wellbore.
                String currentViewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(topComponent.getWellId(), topComponent.getWellBoreId());
                String newViewId = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(topComponent.getWellId(), newWellboreId);
                boolean hasSubViewExists = false;
                String viewDataset = null;
                XKria_MasterPanel_Settings masterPanel_Settings = new XKria_MasterPanel_Settings();
                String currentViewName;
                // With the project file open, lookups go through the open H5File; otherwise they
                // go through the HDF file path.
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
                // A stored sub-view dataset is a serialized settings string. It is decoded into
                // the starting settings object, and a null result is replaced by empty settings.
                if (viewDataset != null) {
                    StringBuffer sb = new StringBuffer(viewDataset);
                    masterPanel_Settings = (XKria_MasterPanel_Settings) XKria_View_Manager.getObjectInfoFromString(sb);
                }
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
                // The panel shown in the window decides where tracks are read from. The scroll
                // components are the track list, and the fixed components come from the row header
                // of the log master panel when a well design is shown.
                JPanel currentPanel = topComponent.getCurrentPanel();
                Xkria_Log_Master_Panel masterPanel = null;
                if (currentPanel instanceof DDR_MasterPanel) {
                    DDR_MasterPanel ddrMasterPanel = (DDR_MasterPanel) currentPanel;
                    // DDR panels save their own data and write tab legend indexes and
                    // formation-name flags straight into the settings. They contribute no track
                    // list, so the track capture below is skipped for them.
                    ddrMasterPanel.saveDDRInfo();
                    ddrMasterPanel.saveTabsLegendsSetting(masterPanel_Settings);
                    ddrMasterPanel.saveIsShowFormationName(masterPanel_Settings);
                } else if (currentPanel instanceof Breakout_MasterPanel2) {
                    Breakout_MasterPanel2 bMasterPanel = (Breakout_MasterPanel2) currentPanel;
                    bMasterPanel.getMainPlotPanel();
                    masterPanel = bMasterPanel.getLogMasterPanel();
                    scrollPaneComponents = bMasterPanel.getMainPlotPanel().getComponents();
                    // Row-header (fixed) components are captured when the panel has a well design
                    // column, shown or hidden.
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
                    // This branch casts the window's first child rather than the current panel, so
                    // the data preparation panel is expected to be component 0 of the window. It
                    // also saves its own view before its log master panel is read.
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
                    // The result analysis panel saves its own view and may supply ready-made
                    // settings. When those are non-null, they replace everything gathered here,
                    // including the depth range.
                    resultPanel.saveCurrentView();
                    scrollPaneComponents = resultPanel.getScrollPaneComponents();
                    masterPanel = resultPanel.getResult1Panel();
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
                // Depth range and track capture run only when the panel supplied no settings of
                // its own.
                if (subViewSettings == null) {
                    if (masterPanel != null) {
                        welldesignDisplayed = masterPanel.getRowHeaderPanel().isWellDesignDisplayed();
                        Range range = masterPanel.getDisplayRange();
                        if (range != null) {
                            double lowerBound = range.getLowerBound();
                            double upperBound = range.getUpperBound();
                            boolean isTVDMode = masterPanel.isTVDMode();
                            // In TVD mode the displayed bounds are TVD depths. Each one is
                            // converted back to MD and then passed through getDepthfromSITo before
                            // storage, and the TVD flag is stored alongside so restore can hand
                            // both to setDisplayRange.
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
                    // The well-design flag is stored even when there is no master panel; in that
                    // case it is false.
                    masterPanel_Settings.setWellDesignDisplayed(welldesignDisplayed);
                    if (masterPanel != null) {
                        // The master panel's data filter is saved at view level; each track also
                        // stores its own filter through getChartPanelSettings.
                        masterPanel_Settings.setDataFilterEncapsulator(masterPanel.getDataFilterEncapsulator());
                    }
                    // return if there was nothing to save
                    if ((scrollPaneComponents == null || scrollPaneComponents.length == 0) && !(currentPanel instanceof DDR_MasterPanel)) {
                        return;
                    }

                    if (!(currentPanel instanceof DDR_MasterPanel)) {
                        // Paint counts logged for this view name are cleared before _getSettings
                        // records fresh counts for each paint-countable track.
                        ViewRenderingLogger.getInstance().clearViewFromProperty(currentViewName);
                        boolean fixedComponent = false;
                        // Scrollable tracks are captured first and row-header tracks after them,
                        // into the same list. The row-header ones are marked "fixedPanel" so
                        // restore can send them back. Saved indexes restart at 0 for each array,
                        // so an index is a position within its own container, and a scroll track
                        // and a fixed track can both have index 0.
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
                kria_View_Manager.saveSettingsToCurrentView(projectName, topComponent.getWellId(), newWellboreId,hdfFilePath, masterPanel_Settings);
            }
        }
    }

    /**
     * Saves the layout of the window showing the active well and wellbore into that wellbore's
     * current view. Nothing is saved while the "openingproject" system property is "true", or when
     * no project or well is active. Only windows matching both the well UID and the wellbore ID,
     * ignoring case, are saved.
     */
    public void saveView() {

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
                        // Saved under the window's own well and wellbore; see the three-argument
                        // _saveViewToHDF.
                        _saveViewToHDF(top, projectName,hdfFilePath);
                    }
                }
            }
        }
    }

    /**
     * Saves every open well window under its own current view, whatever well it shows, skipping
     * abstract well displays. Nothing is saved while a project is being opened or when no project
     * is active.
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

  /**
   * Same capture as the seven-argument form, but the settings are written under the window's own
   * well and wellbore rather than a new wellbore, and the current view is not re-recorded. The
   * current view ID is read for the window's well and wellbore. The view name and any stored
   * sub-view dataset are looked up with the active well and its active wellbore.
   */
  private void _saveViewToHDF(final WellTopComponent topComponent, final String projectName, final String hfdFilePath) {
		PrinonexProgressPanel.getInstance().setLabelMessage("Saving View...", false);
			MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
			if (activeProject != null) {
				ObjWell activeWell = activeProject.getActiveWell();
				if (activeWell != null) {
					String wellId = activeWell.getUid();
					String activeWellbore = activeProject.getActiveWellbore(wellId);
					String currentViewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(topComponent.getWellId(), topComponent.getWellBoreId());
					boolean hasSubViewExists = false;
					String viewDataset = null;
					XKria_MasterPanel_Settings masterPanel_Settings = new XKria_MasterPanel_Settings();
					String currentViewName;
					if (activeProject.isFileOpen()) {

						currentViewName = PB_WellBore_IO_Manager.getInstance(hfdFilePath).getViewNameForViewID(projectName, wellId, activeWellbore, activeProject.getHdfFile(), currentViewID);
						hasSubViewExists = PB_WellBore_IO_Manager.getInstance(hfdFilePath).isSubViewExists(activeProject.getHdfFile(),projectName,wellId, activeWellbore, currentViewID);
						if(hasSubViewExists){
							viewDataset = PB_WellBore_IO_Manager.getInstance(hfdFilePath).getViewDataset(activeProject.getHdfFile(),projectName,wellId, activeWellbore, currentViewID);
						}
					} else {
						currentViewName = PB_WellBore_IO_Manager.getInstance(hfdFilePath).getViewNameForViewID(projectName, wellId, activeWellbore, hfdFilePath, currentViewID);
						hasSubViewExists = PB_WellBore_IO_Manager.getInstance(hfdFilePath).isSubViewExists(projectName,wellId, activeWellbore, currentViewID);
						if(hasSubViewExists){
							viewDataset = PB_WellBore_IO_Manager.getInstance(hfdFilePath).getViewDataset(projectName,wellId, activeWellbore, currentViewID);
						}
					}
			
					// Stored settings, when present, are the starting point, so fields not
					// overwritten below keep their saved values. A null decode falls back to empty
					// settings.
					if(viewDataset!=null){
						final StringBuffer sb = new StringBuffer(viewDataset);
						masterPanel_Settings = (XKria_MasterPanel_Settings) XKria_View_Manager.getObjectInfoFromString(sb);
					}	
					if(masterPanel_Settings==null){
						masterPanel_Settings = new XKria_MasterPanel_Settings();
					}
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
					// DDR panels fill the settings from their own state and have no track list to
					// capture.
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
					}  else if (topComponent.getCurrentPanel() instanceof DataPreparationPanel) {
						final DataPreparationPanel dpreparationPanel = (DataPreparationPanel) topComponent.getComponent(0);
						dpreparationPanel.saveDataPreparationView();
						masterPanel = dpreparationPanel.getLogsPanel().getMasterPanel();
						scrollPaneComponents = masterPanel.getChartCollectionPanel().getComponents();
					} else if (currentPanel instanceof XKria_Depth_Stretching_Master_Panel_U1) {
						XKria_Depth_Stretching_Master_Panel_U1 pMasterPanel = (XKria_Depth_Stretching_Master_Panel_U1) currentPanel;
						masterPanel = (Xkria_Log_Master_Panel) pMasterPanel.getLogMasterPanel();
						scrollPaneComponents = masterPanel.getChartCollectionPanel().getComponents();
						
					} else if (currentPanel instanceof ResultAnalysisPanel) {						
						final ResultAnalysisPanel resultPanel = (ResultAnalysisPanel) currentPanel;
						resultPanel.saveCurrentView();
						scrollPaneComponents = resultPanel.getScrollPaneComponents();
						masterPanel = resultPanel.getResult1Panel();
						subViewSettings = resultPanel.getKria_MasterPanel_Settings();
						if(masterPanel.isWellDesignDisplayed()){
							fixedPaneComponents = masterPanel.getRowHeaderPanel().getComponents(); 	
						    }
						 welldesignDisplayed = masterPanel.getRowHeaderPanel().isWellDesignDisplayed();
					} 
					else if (currentPanel instanceof Xkria_Log_Master_Panel) {
						masterPanel = (Xkria_Log_Master_Panel) currentPanel;
							scrollPaneComponents = masterPanel.getChartCollectionPanel().getComponents();
							if(masterPanel.isWellDesignDisplayed()){
							    fixedPaneComponents = masterPanel.getRowHeaderPanel().getComponents(); 	
							    }
							 welldesignDisplayed = masterPanel.getRowHeaderPanel().isWellDesignDisplayed();
						}
						// Range and tracks are gathered only when the panel supplied no settings
						// of its own; otherwise those settings are saved as they are.
						if(subViewSettings==null){
						if (masterPanel != null) {
							welldesignDisplayed = masterPanel.getRowHeaderPanel().isWellDesignDisplayed();
							final Range range = masterPanel.getDisplayRange();
							if (range != null) {
								double lowerBound = range.getLowerBound();
								double upperBound = range.getUpperBound();
								boolean isTVDMode = masterPanel.isTVDMode();
								// TVD bounds are turned back into MD and then passed through
								// getDepthfromSITo, and the TVD flag is stored so restore knows
								// the original mode.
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
						masterPanel_Settings.setWellDesignDisplayed(welldesignDisplayed);

						if (masterPanel != null) {
							masterPanel_Settings.setDataFilterEncapsulator(masterPanel.getDataFilterEncapsulator());
						}

						// With no track components the method ends without saving, except for DDR
						// panels, whose settings were already filled from the panel itself.
						if (scrollPaneComponents == null || scrollPaneComponents.length == 0) {

							if (!(currentPanel instanceof DDR_MasterPanel)) {
								return;
							}
						}
						if (!(currentPanel instanceof DDR_MasterPanel)) {
							
							ViewRenderingLogger.getInstance().clearViewFromProperty(currentViewName);
							// false marks scrollable tracks. The second call passes true, so
							// row-header tracks are saved with the "fixedPanel" location.
							_getSettings(scrollPaneComponents, instance, idsList, false,
									currentViewName);
							if (fixedPaneComponents != null) {
								_getSettings(fixedPaneComponents, instance, idsList, true,
										currentViewName);
							}

							masterPanel_Settings.setChartPanelSettingList(idsList);
						}
						}else{
							masterPanel_Settings = subViewSettings;
						}
						// Written under the window's own well and wellbore, into whichever view is
						// current for them.
						kria_View_Manager.saveSettingsToCurrentView(projectName, topComponent.getWellId(), topComponent.getWellBoreId(), hfdFilePath, masterPanel_Settings);
				}
			}
}
   /**
    * Public entry to _getSettings, so other classes can append a component array's track settings
    * to an existing list with the same rules and index numbering.
    */
   public void updateSettingsList(Component[] scrollPaneComponents,XKria_Views_Utility instance,List<XKria_ChartPanel_Settings> idsList,boolean fixedPane,String currentViewName){
     
	_getSettings( scrollPaneComponents,  instance, idsList,  fixedPane, currentViewName);
	   
   }

  /**
   * Turns each component of a track container into an XKria_ChartPanel_Settings appended to
   * idsList, recording the array position i as its index. Resizable wrappers are unwrapped first.
   * Multi-image and multi-histogram panels are checked on their own, and paint counts are logged
   * for any paint-countable component. Then at most one of the compare-result, generic, cross-plot
   * track, cross-plot chart, depthed area and area branches applies, tried in that order.
   * Components matching none of these checks are skipped, leaving an unused index.
   */
  private void _getSettings(Component[] scrollPaneComponents, final XKria_Views_Utility instance, final List<XKria_ChartPanel_Settings> idsList, boolean fixedPane, String currentViewName) {

		for (int i = 0; i < scrollPaneComponents.length; i++) {
			Component component = scrollPaneComponents[i];
			// Unwrap resizable containers to reach the wrapped panel
			if (component instanceof Resizable) {
				final Resizable rcp = ((Resizable) scrollPaneComponents[i]);
				component = rcp.getComp();
			}
			if (component instanceof MultiImagePanel2) {
				final MultiImagePanel2 currentPanel = (MultiImagePanel2) component;
				// Only panels whose type is "MULTI_IMAGE_PANEL" are saved; their layout string
				// goes under "ViewLayout" in the path map.
				if (currentPanel.getImagePanelType().equalsIgnoreCase("MULTI_IMAGE_PANEL")) {
					final XKria_ChartPanel_Settings settings = new XKria_ChartPanel_Settings();
					HashMap<String, String> path = new HashMap<String, String>();
					settings.setClassName(MultiImagePanel2.class.getName());
					settings.setIndex(i);
					path.put("ViewLayout", currentPanel.getViewLayoutSetings());
					settings.setInputLogsPath(path);
					idsList.add(settings);
				}
			}
			// Multi-histogram panels of type "MULTI_HISTOGRAM_PANEL" write their own state into
			// the settings through saveCurrentView.
			if (component instanceof MultiHistogramPanel) {
				final MultiHistogramPanel histPanel = (MultiHistogramPanel) component;
				if (histPanel.getImagePanelType().equalsIgnoreCase("MULTI_HISTOGRAM_PANEL")) {
					final XKria_ChartPanel_Settings settings = new XKria_ChartPanel_Settings();
					settings.setClassName(MultiHistogramPanel.class.getName());
					settings.setIndex(i);
					histPanel.saveCurrentView(settings);
					idsList.add(settings);
				}
			}
			// Paint counts are logged for the view under the component's class name and type;
			// applyMasterPanelSetings later resets them to 0.
			if (component instanceof PaintCountableInterface) {
				PaintCountableInterface componentCast = (PaintCountableInterface) component;
				String componentType = componentCast.getComponentType();
				String panelName = componentCast.getClass().getName();
				int paintCount = componentCast.getPaintCount();
				ViewRenderingLogger.getInstance().addPaintCount(currentViewName, panelName, componentType, paintCount);
			}
			if (component instanceof CompareResultChartPanel) {
				final CompareResultChartPanel chartPanel = (CompareResultChartPanel) component;
				String id = chartPanel.getId();
				// A compare-result track without an ID gets a new unique one, written back to the
				// panel, so its saved UID and the panel agree on later saves and in template
				// matching.
				if (id == null || id.trim().equals("")) {
					final long uniqueID = PrinonexUniqueIDGenerator.getUniqueID();
					id = Long.toString(uniqueID);
					chartPanel.setId(id);
				}
				
				// General chart state comes from getChartPanelSettings. The lines below add
				// identity, index, location and data specific to the subtype.
				final XKria_ChartPanel_Settings settings = instance.getChartPanelSettings(chartPanel);
				settings.setUID(id);
				settings.setIndex(i);
				settings.setCustomTrackDetails(chartPanel.getCustomTrackDetails());
				settings.setWellDesign(chartPanel.isWellDesign());
				// Row-header tracks are marked so restore can put them back in the fixed panel;
				// scrollable tracks keep the default location.
				if (fixedPane) {
					settings.setPanelLocation("fixedPanel");
				}
				// Core-area and plug-depth tracks store their layout string and their own class
				// name, which restore uses to pick the matching add action.
				if (component instanceof CoreAreaCompareResultChartPanel) {
					final CoreAreaCompareResultChartPanel corePanel = (CoreAreaCompareResultChartPanel) component;
					final HashMap<String, String> path = new HashMap<String, String>();
					path.put("ViewLayout", corePanel.getViewLayoutSetings());
					settings.setInputLogsPath(path);
					settings.setClassName(CoreAreaCompareResultChartPanel.class.getName());
				}
				if (component instanceof PlugDepthCompareResultChartPanel) {
					final PlugDepthCompareResultChartPanel corePanel = (PlugDepthCompareResultChartPanel) component;
					final HashMap<String, String> path = new HashMap<String, String>();
					path.put("ViewLayout", corePanel.getViewLayoutSetings());
					settings.setInputLogsPath(path);
					settings.setClassName(PlugDepthCompareResultChartPanel.class.getName());
				}
				if (component instanceof AnnotationCompareResultChartPanel) {
					final AnnotationCompareResultChartPanel corePanel = (AnnotationCompareResultChartPanel) component;
					final HashMap<String, String> path = new HashMap<String, String>();
					// An annotation or histogram track whose layout string is empty is skipped by
					// continue, so no entry at all is saved for it, although an ID may already
					// have been assigned to the panel.
					if(corePanel.getViewLayoutSetings().isEmpty())
						continue;
					path.put("ViewLayout", corePanel.getViewLayoutSetings());
					settings.setInputLogsPath(path);
					settings.setClassName(AnnotationCompareResultChartPanel.class.getName());
				}
				if (component instanceof HistogramCompareResultChartPanel) {
					final HistogramCompareResultChartPanel corePanel = (HistogramCompareResultChartPanel) component;
					final HashMap<String, String> path = new HashMap<String, String>();
					if(corePanel.getViewLayoutSetings().isEmpty())
						continue;
					path.put("ViewLayout", corePanel.getViewLayoutSetings());
					settings.setInputLogsPath(path);
					settings.setClassName(HistogramCompareResultChartPanel.class.getName());
				}
			
				idsList.add(settings);
			} else if (component instanceof GenericChartPanel) {
				// Generic tracks keep their existing ID as the UID, which may be null; no new ID
				// is generated for them.
				final GenericChartPanel chartPanel = (GenericChartPanel) component;
				String id = chartPanel.getId();
				final String depthLabel = chartPanel.getChart().getXYPlot().getDomainAxis().getLabel();
				final XKria_ChartPanel_Settings settings = instance.getChartPanelSettings(chartPanel);
				settings.setUID(id);
				settings.setIndex(i);
				settings.setCustomTrackDetails(chartPanel.getCustomTrackDetails());
				if (fixedPane) {
					settings.setPanelLocation("fixedPanel");
				}
				idsList.add(settings);
			}else if (component instanceof CrossPlotTrackPanel) {
				final CrossPlotTrackPanel crossPlotTrackPanel = (CrossPlotTrackPanel) component;
				// A cross-plot track is saved only when its settings string is non-empty. Each
				// CrossPlotChartPanel child then becomes its own entry, all with the track's index
				// i, class name CrossPlotTrackPanel and the shared string under "ViewLayout". A
				// track holding two charts therefore yields two entries with the same index.
				String crossPlotSettings = crossPlotTrackPanel.getDPSettings();
				if (!crossPlotSettings.isEmpty())
				{
				    
					int count = crossPlotTrackPanel.getComponentCount();
					for(int j=0;j<count;j++)
					{
						if(crossPlotTrackPanel.getComponent(j) instanceof CrossPlotChartPanel)
						{
							CrossPlotChartPanel chartPanel = (CrossPlotChartPanel) crossPlotTrackPanel.getComponent(j);
							String id = chartPanel.getId();
							final String depthLabel = chartPanel.getChart().getXYPlot().getDomainAxis().getLabel();
							final XKria_ChartPanel_Settings settings = instance.getChartPanelSettings(chartPanel);
							settings.setClassName(CrossPlotTrackPanel.class.getName());
							settings.setUID(id);
							settings.setIndex(i);
							final HashMap<String, String> path = new HashMap<String, String>();
							path.put("ViewLayout", crossPlotSettings);
							settings.setInputLogsPath(path);
							settings.setCustomTrackDetails(chartPanel.getCustomTrackDetails());
							if (fixedPane) {
								settings.setPanelLocation("fixedPanel");
							}
							idsList.add(settings);
						}
							
					}
				}				
					
			}
			else if (component instanceof CrossPlotChartPanel) {
				// A bare cross-plot chart, not inside a track panel, keeps the class name chosen
				// by getChartPanelSettings.
				final CrossPlotChartPanel chartPanel = (CrossPlotChartPanel) component;
				String id = chartPanel.getId();
				final String depthLabel = chartPanel.getChart().getXYPlot().getDomainAxis().getLabel();
				final XKria_ChartPanel_Settings settings = instance.getChartPanelSettings(chartPanel);
				settings.setUID(id);
				settings.setIndex(i);
				settings.setCustomTrackDetails(chartPanel.getCustomTrackDetails());
				if (fixedPane) {
					settings.setPanelLocation("fixedPanel");
				}
				idsList.add(settings);
			}
			else if (component instanceof DepthedAreaPanel) {
				// Area panels store image locations rather than chart state; see the two
				// area-settings methods.
				final DepthedAreaPanel areaPanel = (DepthedAreaPanel) component;
				final XKria_ChartPanel_Settings settings = instance.getDepthedAreaPanelSettings(areaPanel);
				settings.setIndex(i);
				if (fixedPane) {
					settings.setPanelLocation("fixedPanel");
				}
				idsList.add(settings);
			} else if (component instanceof AreaPanel) {
				final AreaPanel areaPanel = (AreaPanel) component;
				final XKria_ChartPanel_Settings settings = instance.getAreaPanelSettings(areaPanel);
				settings.setIndex(i);
				if (fixedPane) {
					settings.setPanelLocation("fixedPanel");
				}
				idsList.add(settings);
			}

		}
	}

 

	/**
	 * Records a depthed area panel as a flat string map. For each core image node under map key k,
	 * eight entries are written, such as "keyid_"+k holding the node's ID and "depth_"+k holding
	 * its image depth as text. restoreDepthedAreaPanel reads the other seven entries under the
	 * node ID found in each "keyid_" entry, so it finds them again only when the map key equals
	 * the node's ID.
	 */
	public XKria_ChartPanel_Settings getDepthedAreaPanelSettings(final DepthedAreaPanel areaPanel) {
		final XKria_ChartPanel_Settings settings = new XKria_ChartPanel_Settings();
		settings.setClassName(DepthedAreaPanel.class.getName());
		settings.setChartPanelwidth(areaPanel.getWidth());

		final Map<String, PBIdentifiableCoreImageNode> map = areaPanel.getMap();

		final HashMap<String, String> path = new HashMap<String, String>();
		
		for (String key : map.keySet()) {
			final PBIdentifiableCoreImageNode coreNode = map.get(key);
			path.put("keyid_" + key, coreNode.getId());
			path.put("rootgroup_" + key, coreNode.getHdfPath());
			path.put("type_" + key, coreNode.getType());
			path.put("wellid_" + key, coreNode.getWellID());
			path.put("wellboreid_" + key, coreNode.getWellboreID());
			path.put("coreimage_" + key, Boolean.toString(coreNode.isCoreImage()));
			path.put("depth_" + key, Double.toString(coreNode.getImageDepth()));
			path.put("height_" + key, Double.toString(coreNode.getDepthHeight()));

		}
		settings.setInputLogsPath(path);
		return settings;
	}

	/**
	 * Records an area panel as "count", the number of all child components, plus "dsName",
	 * "rootGroup" and "imageName" entries suffixed by the child's position for each HDFImagePanel
	 * child. Other children are counted but get no entries. With three children where child 1 is
	 * not an image panel, the map holds count "3" and entries for positions 0 and 2 only, while
	 * reloadHDFImagePanel walks positions 0 to 2.
	 */
	@Override
	public XKria_ChartPanel_Settings getAreaPanelSettings(AreaPanel areaPanel) {
		XKria_ChartPanel_Settings settings = new XKria_ChartPanel_Settings();
		settings.setClassName(AreaPanel.class.getName());
		settings.setChartPanelwidth(areaPanel.getWidth());
		int count = areaPanel.getComponentCount();
		HashMap<String, String> path = new HashMap<String, String>();		
		path.put("count", count+"");
		for(int i = 0; i < count; i++){
			
			 if(areaPanel.getComponent(i) instanceof HDFImagePanel){
				 HDFImagePanel comp = (HDFImagePanel) areaPanel.getComponent(i);
				 if(comp!=null){
					 String dsName = comp.getDsName();
					 String rootGroup = comp.getRootGroup();
					 String imageName = comp.getImageName();
					 path.put("dsName"+i, dsName);
					 path.put("rootGroup"+i, rootGroup); 
					 path.put("imageName"+i, imageName);
				 }	
				
			}
			
		}
		settings.setInputLogsPath(path);
		return settings;
		
	}


	/**
	 * Captures the display state of one chart panel. A data filter is taken from any
	 * DynamicChartPanelInterface. Then the first matching family among compare-result, generic,
	 * cross-plot, view-result and template panels records class name, inputs, well IDs, axes,
	 * grid, width, colors, ranges and tick units. After the branch, every panel gets log-scale
	 * flags, legends, gradient type, ignore-gap and mixed-mode maps, background, strokes, units,
	 * grid color, axis inversion and min/max flags. That common part casts the panel to
	 * DynamicChartPanelInterface and the background and grid paints to Color, so every panel
	 * passed in must satisfy both.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public XKria_ChartPanel_Settings getChartPanelSettings(ChartPanel chartPanel) {
		
		XKria_ChartPanel_Settings settings = new XKria_ChartPanel_Settings();
		if(chartPanel instanceof DynamicChartPanelInterface){
			DynamicChartPanelInterface cp =(DynamicChartPanelInterface) chartPanel;
			DataFilterEncapsulator dataFilterEncapsulator = cp.getDataFilterEncapsulator();
			settings.setDataFilterEncapsulator(dataFilterEncapsulator);
		}
		if(chartPanel instanceof CompareResultChartPanel){
			CompareResultChartPanel cp =(CompareResultChartPanel) chartPanel;
			
			//Min Max
			_saveDepthRange(cp, settings);
			
			// The class name reported by the panel is what restore compares against to recognise
			// the same kind of track.
			settings.setClassName(cp.getClassName());
			
			// Seismic tracks are flagged and keep amplitude gain, cutoff and color, which the
			// seismic restore path applies to renderers and series.
			if (chartPanel instanceof ISeismicSettingUpdateble) {
				ISeismicSettingUpdateble seismicPanel = (ISeismicSettingUpdateble) chartPanel;
				settings.setSeismicTrack(true);
				settings.setAmplitude(seismicPanel.getAmplitudeGain());
				settings.setCutOff(seismicPanel.getCutoff());
				settings.setSeismicColor(seismicPanel.getSeismicColor());
				
			}
			
			// Input IDs, log descriptors and log paths identify which series the track shows;
			// applyMasterPanelSetings compares input IDs to recognise the same track later.
			settings.setInputIDs(cp.getInputIDs());
			settings.setLogProperties(cp.getLogProperties());
			settings.setInputLogsPath(cp.getLogPaths());
			settings.setGradientStatusMap(cp.getGradientStatusMap());
			
			// Only the first domain axis's min/max-only tick flag is kept here; per-log flags are
			// stored separately by _getMinMaxRangeAxisSetting.
			if(cp.getChart().getXYPlot().getDomainAxis(0) instanceof NumberAxisExt){
				NumberAxisExt axis = (NumberAxisExt) cp.getChart().getXYPlot().getDomainAxis(0);
				settings.setIsShowMinMaxTick(axis.isShowMinMaxOnly());
			}
			
			settings.setType(cp.getType());
			settings.setWellID(cp.getWellUid());
			settings.setWellboreID(cp.getWellBore());
			// The range axis is the depth axis; its visibility is stored only when the plot has
			// one.
			ValueAxis rangeAxis = cp.getChart().getXYPlot().getRangeAxis();
			if(rangeAxis!=null){
				settings.setShowDepthAxis(rangeAxis.isVisible());
			}
			// Check boxes of the Display menu are stored by their position in its popup, e.g. {0:
			// true, 2: false} when positions 0 and 2 are check boxes. applySettings uses the same
			// position as the index of the renderer whose series 0 it shows or hides.
			if((Object) cp instanceof DrillingReportChartPanel){
				DrillingReportChartPanel dcp = (DrillingReportChartPanel) (Object) cp;
				JMenu menu = dcp.getDisplayMenu();
				Component[] menus = menu.getPopupMenu().getComponents();
				HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>(); 
				for(int i=0;i<menus.length;i++){
					Component m = menus[i];
					if(m instanceof JCheckBoxMenuItem){
						JCheckBoxMenuItem cbm = (JCheckBoxMenuItem)m;
						map.put(i, cbm.isSelected());
					}
				}
				settings.setMenusSelection(map);
			}
			
			settings.setHorizontalGridLineVisible(cp.getChart().getXYPlot().isRangeGridlinesVisible());
			
			settings.setVerticalGridLineVisible(cp.getChart().getXYPlot().isDomainGridlinesVisible());
			
			settings.setChartPanelwidth(cp.getWidth());
			
			XYPlot xyPlot = cp.getChart().getXYPlot();
			
			List<XKria_ChartPanel_ColorSettings> listColorSettings = new ArrayList<XKria_ChartPanel_ColorSettings>();
			
			// This first pass keys colors by series index for series with items. It also reads the
			// MD/TVD state from any MDTVDGapRenderer: mode 0 gives "MD", and any other mode gives
			// "TVD". Its color list is replaced by _getColorSettings further down, so what
			// survives from this pass is the MD/TVD state.
			for(int i=0;i<xyPlot.getDatasetCount();i++){
				
				XKria_ChartPanel_ColorSettings  colorSettings = new XKria_ChartPanel_ColorSettings();
				
				colorSettings.setDatasetIndex(i);
				
				XYDataset dataset = xyPlot.getDataset(i);
				
				if(dataset instanceof XYSeriesCollection){
					
					XYSeriesCollection coll = (XYSeriesCollection) dataset;
					
					HashMap<Integer, Integer> colorMap = new HashMap<Integer, Integer>();
					
					HashMap<Integer, Integer> colorTransparencyMap = new HashMap<Integer, Integer>();
					
					for(int k=0;k<coll.getSeriesCount();k++){
						
						XYSeries series = coll.getSeries(k);
						if(series.getItemCount()>0){
							
							// Series paints are cast to Color; a series with no paint set is left
							// out of the maps.
							Color seriesColor = (Color) xyPlot.getRenderer(i).getSeriesPaint(k);
							if(seriesColor!=null){
								Integer rgB = seriesColor.getRGB();
								colorTransparencyMap.put(k,seriesColor.getAlpha());
								colorMap.put(k,rgB);
								if(xyPlot.getRenderer(i) instanceof MDTVDGapRenderer){
									MDTVDGapRenderer mdTvd = (MDTVDGapRenderer) xyPlot.getRenderer(i);
									int rendererMode = mdTvd.getRendererMode();
									if(rendererMode == 0){
										settings.setMdTvdState("MD");
									}else{
										settings.setMdTvdState("TVD");
									}
								}
							}
							
						}
						
					}
                    colorSettings.setColorTransparencyMap(colorTransparencyMap);					
					colorSettings.setColorMap(colorMap);
					
				}
				listColorSettings.add(colorSettings);
			}
			settings.setColorSettings(listColorSettings);
			//DomainAxis Range
			Map<String, double[]> domainAxisRangeMap = _getDomainAxisRangeMap(xyPlot);
			settings.setDomainAxisRangeMap(domainAxisRangeMap);
			//DomainTickUnitMap
			HashMap<String, Double> domainAxisTickUnitMap = _getDomainAxisTickUnitMap(xyPlot);
			settings.setTickUnitsSettingMap(domainAxisTickUnitMap);
			
			HashMap<Integer, Boolean> seriesVisibleMap = _getSeriesVisibleMap(xyPlot);
			settings.setSeriesVisible(seriesVisibleMap);
			
			//Gap interval map
			HashMap<Integer, Double> gapIntervalMap = _getGapIntervalMap(xyPlot);
			settings.setGapIntervalMap(gapIntervalMap);
			
			//Xcolor Settings
			listColorSettings = _getColorSettings(xyPlot);
			settings.setColorSettings(listColorSettings);	
			
			HashMap<String, Boolean> domainAxisAutoTickUnitMap = _getDomainAxisAutoTickUnitMap(xyPlot);
			settings.setAutoTickUnitsSettingMap(domainAxisAutoTickUnitMap);
			
			// Formation fill and annotation flags live in the custom popup menu, so panels with
			// another popup type save neither.
			JPopupMenu popup = cp.getPopupMenu();
			if(popup instanceof PrinonexChartPanelPopupMenu){
				PrinonexChartPanelPopupMenu spopup = (PrinonexChartPanelPopupMenu) popup;
				settings.setIsFormationFill(spopup.getFillFormationMenuItem().isSelected());
				settings.setIsShowFormationAnnotation(spopup.getShowFormationAnnotationMenuItem().isSelected());
			}
			
			// On restore, the overlay flags decide whether formations and lithology are switched
			// back on through the popup triggers.
			settings.setIsFormationOverlayed(cp.isFormationOverlayed());
			settings.setIsLithologyOverlayed(cp.isLithlogyOverlayed());
			
			settings.setShowLegend(((CompareResultChartPanel)chartPanel).isShowLegend());
			
			
		}
		else if(chartPanel instanceof GenericChartPanel){
			// Generic panels record the same families of state as compare-result panels, minus the
			// MD/TVD pass, seismic values and drilling menus. They add the fluid-zones menu state
			// when the panel offers that item.
			GenericChartPanel cp =(GenericChartPanel) chartPanel;
			//Min Max
			_saveDepthRange(cp, settings);
			
			settings.setClassName(cp.getClassName());
			settings.setInputIDs(cp.getInputIDs());
			settings.setLogProperties(cp.getLogProperties());
			settings.setType(cp.getType());
			settings.setWellID(cp.getWellUid());
			settings.setWellboreID(cp.getWellBore());
			settings.setShowDepthAxis(cp.getChart().getXYPlot().getRangeAxis().isVisible());
			settings.setHorizontalGridLineVisible(cp.getChart().getXYPlot().isRangeGridlinesVisible());
			settings.setVerticalGridLineVisible(cp.getChart().getXYPlot().isDomainGridlinesVisible());
			if(cp.getChart().getXYPlot().getDomainAxis(0) instanceof NumberAxisExt){
				NumberAxisExt axis = (NumberAxisExt) cp.getChart().getXYPlot().getDomainAxis(0);
				settings.setIsShowMinMaxTick(axis.isShowMinMaxOnly());
			}
			settings.setChartPanelwidth(cp.getWidth());
			XYPlot xyPlot = cp.getChart().getXYPlot();
			//Xcolor Settings
			List<XKria_ChartPanel_ColorSettings> listColorSettings = _getColorSettings(xyPlot);
			settings.setColorSettings(listColorSettings);
			
			//DomainAxis Range
			Map<String, double[]> domainAxisRangeMap = _getDomainAxisRangeMap(xyPlot);
			settings.setDomainAxisRangeMap(domainAxisRangeMap);
			
			HashMap<Integer, Boolean> seriesVisibleMap = _getSeriesVisibleMap(xyPlot);
			settings.setSeriesVisible(seriesVisibleMap);
			
			//Gap interval map
			HashMap<Integer, Double> gapIntervalMap = _getGapIntervalMap(xyPlot);
			settings.setGapIntervalMap(gapIntervalMap);
			
			HashMap<String, Double> domainAxisTickUnitMap = _getDomainAxisTickUnitMap(xyPlot);
			settings.setTickUnitsSettingMap(domainAxisTickUnitMap);
			
			HashMap<String, Boolean> domainAxisAutoTickUnitMap = _getDomainAxisAutoTickUnitMap(xyPlot);
			settings.setAutoTickUnitsSettingMap(domainAxisAutoTickUnitMap);
			
			// The fluid-zones item is optional; when it is absent, the saved flag keeps its
			// default.
			JCheckBoxMenuItem item = cp.getShowFluidZonesMenuItem();
			if(item != null){
				settings.setShowFluidZoneSelected(item.isSelected());
			}
			
			JPopupMenu popup = cp.getPopupMenu();
			if(popup instanceof PrinonexChartPanelPopupMenu){
				PrinonexChartPanelPopupMenu spopup = (PrinonexChartPanelPopupMenu) popup;
				settings.setIsFormationFill(spopup.getFillFormationMenuItem().isSelected());
				settings.setIsShowFormationAnnotation(spopup.getShowFormationAnnotationMenuItem().isSelected());
			}
			
			settings.setIsFormationOverlayed(cp.isFormationOverlayed());
			settings.setIsLithologyOverlayed(cp.isLithlogyOverlayed());
			
			settings.setShowLegend(((GenericChartPanel)chartPanel).isShowLegend());
			
		}
		else if(chartPanel instanceof CrossPlotChartPanel){
			// Cross-plot charts store a subset: no gap intervals, auto tick flags, popup flags,
			// fluid zones or legend flag.
			CrossPlotChartPanel cp =(CrossPlotChartPanel) chartPanel;
			//Min Max
			_saveDepthRange(cp, settings);
			
			settings.setClassName(cp.getClassName());
			settings.setInputIDs(cp.getInputIDs());
			settings.setLogProperties(cp.getLogProperties());
			settings.setType(cp.getType());
			settings.setWellID(cp.getWellUid());
			settings.setWellboreID(cp.getWellBore());
			settings.setShowDepthAxis(cp.getChart().getXYPlot().getRangeAxis().isVisible());
			settings.setHorizontalGridLineVisible(cp.getChart().getXYPlot().isRangeGridlinesVisible());
			settings.setVerticalGridLineVisible(cp.getChart().getXYPlot().isDomainGridlinesVisible());
			if(cp.getChart().getXYPlot().getDomainAxis(0) instanceof NumberAxisExt){
				NumberAxisExt axis = (NumberAxisExt) cp.getChart().getXYPlot().getDomainAxis(0);
				settings.setIsShowMinMaxTick(axis.isShowMinMaxOnly());
			}
			settings.setChartPanelwidth(cp.getWidth());
			XYPlot xyPlot = cp.getChart().getXYPlot();
			//Xcolor Settings
			List<XKria_ChartPanel_ColorSettings> listColorSettings = _getColorSettings(xyPlot);
			settings.setColorSettings(listColorSettings);
			
			//DomainAxis Range
			Map<String, double[]> domainAxisRangeMap = _getDomainAxisRangeMap(xyPlot);
			settings.setDomainAxisRangeMap(domainAxisRangeMap);
			
			HashMap<Integer, Boolean> seriesVisibleMap = _getSeriesVisibleMap(xyPlot);
			settings.setSeriesVisible(seriesVisibleMap);
			
			HashMap<String, Double> domainAxisTickUnitMap = _getDomainAxisTickUnitMap(xyPlot);
			settings.setTickUnitsSettingMap(domainAxisTickUnitMap);
		}
		else if(chartPanel instanceof ViewResultChartPanel){
			// View-result charts store inputs but no log descriptors, series visibility, gap
			// intervals or min/max tick flag.
			ViewResultChartPanel cp =(ViewResultChartPanel) chartPanel;
			//Min Max
			_saveDepthRange(cp, settings);
			
			settings.setClassName(cp.getClassName());
			settings.setInputIDs(cp.getInputIDs());
			settings.setType(cp.getType());
			settings.setWellID(cp.getWellUid());
			settings.setWellboreID(cp.getWellBore());
			settings.setShowDepthAxis(cp.getChart().getXYPlot().getRangeAxis().isVisible());
			settings.setHorizontalGridLineVisible(cp.getChart().getXYPlot().isRangeGridlinesVisible());
			settings.setVerticalGridLineVisible(cp.getChart().getXYPlot().isDomainGridlinesVisible());
			settings.setChartPanelwidth(cp.getWidth());
			XYPlot xyPlot = cp.getChart().getXYPlot();
			//Xcolor Settings
			List<XKria_ChartPanel_ColorSettings> listColorSettings = _getColorSettings(xyPlot);
			settings.setColorSettings(listColorSettings);
			
			//DomainAxis Range
			Map<String, double[]> domainAxisRangeMap = _getDomainAxisRangeMap(xyPlot);
			settings.setDomainAxisRangeMap(domainAxisRangeMap);
			
			

			HashMap<String, Double> domainAxisTickUnitMap = _getDomainAxisTickUnitMap(xyPlot);
			settings.setTickUnitsSettingMap(domainAxisTickUnitMap);
			
		}else if(chartPanel instanceof TemplateChartPanel){
			// Template charts store no class name, inputs or well IDs in this branch, only depth
			// range, axis visibility, grid, colors, width, ranges and tick units.
			TemplateChartPanel cp =(TemplateChartPanel) chartPanel;
			//Min Max
			_saveDepthRange(cp, settings);
			
			settings.setShowDepthAxis(cp.getChart().getXYPlot().getRangeAxis().isVisible());
			settings.setHorizontalGridLineVisible(cp.getChart().getXYPlot().isRangeGridlinesVisible());
			
			settings.setVerticalGridLineVisible(cp.getChart().getXYPlot().isDomainGridlinesVisible());
			
			XYPlot xyPlot = cp.getChart().getXYPlot();
			List<XKria_ChartPanel_ColorSettings> listColorSettings = new ArrayList<XKria_ChartPanel_ColorSettings>();
			
			// This local color pass also covers series without items and sets no log key, so
			// _updateColorSettings applies these entries by dataset index.
			for(int i=0;i<xyPlot.getDatasetCount();i++){
				
				XKria_ChartPanel_ColorSettings  colorSettings = new XKria_ChartPanel_ColorSettings();
				
				colorSettings.setDatasetIndex(i);
				
				XYDataset dataset = xyPlot.getDataset(i);
				
				if(dataset instanceof XYSeriesCollection){
					
					XYSeriesCollection coll = (XYSeriesCollection) dataset;
					
					HashMap<Integer, Integer> colorMap = new HashMap<Integer, Integer>();
					
                    HashMap<Integer, Integer> colorTransparencyMap = new HashMap<Integer, Integer>();
					
					for(int k=0;k<coll.getSeriesCount();k++){
						
						coll.getSeries(k);
						
							
							Color seriesColor = (Color) xyPlot.getRenderer(i).getSeriesPaint(k);
							if(seriesColor!=null){
								Integer rgB = seriesColor.getRGB();
								colorTransparencyMap.put(k,seriesColor.getAlpha());
								colorMap.put(k,rgB);
								if(xyPlot.getRenderer(i) instanceof MDTVDGapRenderer){
									MDTVDGapRenderer mdTvd = (MDTVDGapRenderer) xyPlot.getRenderer(i);
									int rendererMode = mdTvd.getRendererMode();
									if(rendererMode == 0){
										settings.setMdTvdState("MD");
									}else{
										settings.setMdTvdState("TVD");
									}
								}
							}
							
						
						
					}
					colorSettings.setColorTransparencyMap(colorTransparencyMap);
					
					colorSettings.setColorMap(colorMap);
				}
				
				listColorSettings.add(colorSettings);
			}
			settings.setChartPanelwidth(cp.getWidth());
			settings.setColorSettings(listColorSettings);
			//DomainAxis Range
			Map<String, double[]> domainAxisRangeMap = _getDomainAxisRangeMap(xyPlot);
			settings.setDomainAxisRangeMap(domainAxisRangeMap);
			
			

			HashMap<String, Double> domainAxisTickUnitMap = _getDomainAxisTickUnitMap(xyPlot);
			settings.setTickUnitsSettingMap(domainAxisTickUnitMap);
		}
		// Common tail for every panel type. It works on the plot directly, so it runs even when no
		// branch above matched.
		XYPlot xyPlot = chartPanel.getChart().getXYPlot();
		_setDomainLogScaleStatus(xyPlot, settings);
		settings.setLegendsMap(_getLegendsMap(chartPanel));
		int type = _getGradientRenderingType(xyPlot);
		settings.setGradientRenderingType(type);
		settings.setIgnoreGapStatusMap(_getIgnorGapStatus(xyPlot));
		settings.setMixedModeStatusMap(_getMixedModeStatus(xyPlot));
		// Plot background transparency is stored as the plot's 0–1 alpha; _getColorSettings stores
		// the same value scaled to 0–255 for each dataset.
		settings.setPlotBgTransparency(xyPlot.getBackgroundAlpha());
		// Requires a Color background paint; applySettings turns the stored RGB int back into a
		// Color.
		settings.setBackGroundColor(((Color)xyPlot.getBackgroundPaint()).getRGB());
		
		//Stroke Settings
		List<XKria_ChartPanel_StrokeSettings> strokeSettingList = _getStrokeAndShapeSettings(xyPlot);
		settings.setStrokeSettings(strokeSettingList);
		
		//Unit Settings
		List<XKria_ChartPanel_UnitSettings> unitSettingList = _getUnitSettingsList(xyPlot);
		settings.setUnitSettings(unitSettingList);
		
		// The domain gridline paint is saved as the single grid color; applySettings uses it for
		// both domain and range gridlines.
		Paint domainGridlinePaint = xyPlot.getDomainGridlinePaint();
		
		settings.setGridColor(((Color)domainGridlinePaint).getRGB());
		
		_setAxisInvertStatus(xyPlot, settings);
		
		// Min/max-only flags are keyed by log and by "depthAxis"; see _getMinMaxRangeAxisSetting.
		settings.setMinMaxRangeAxisSetting(_getMinMaxRangeAxisSetting(xyPlot));
		
		return settings;
	}

	/**
	 * Stores the depth axis as four numbers: the visible lower and upper bound, then the panel's
	 * min and max range. A max range of 0.0 counts as unset and is replaced by the visible upper
	 * bound. For example, visible 1000–2500 with min 0 and max 0 gives [1000, 2500, 0, 2500].
	 * Restore uses elements 2 and 3 as the master panel's display range. The casts require a
	 * DynamicChartPanelInterface.
	 */
	private void _saveDepthRange(ChartPanel cp, XKria_ChartPanel_Settings settings) {
		if(cp.getChart().getXYPlot().getRangeAxis()!=null){
			Range range = cp.getChart().getXYPlot().getRangeAxis().getRange();
			double[] rangeArray = new double[4];
			rangeArray[0]=range.getLowerBound();
			rangeArray[1]=range.getUpperBound();
			rangeArray[2]=((DynamicChartPanelInterface) cp).getMinRange();
			if(((DynamicChartPanelInterface) cp).getMaxRange()==0.0)			
				rangeArray[3]=range.getUpperBound();
			else			
				rangeArray[3]=((DynamicChartPanelInterface) cp).getMaxRange();
			
			
			settings.setDepthAxisRange(rangeArray);
		}else{
			System.out.println("Chart panel range axis is null");
		}
	}	

	/**
	 * Records the inverted flag per axis index, leaving out axes that look like placeholders. A
	 * domain axis counts when its label does not contain "dummy" and its tick label paint is not
	 * the same object as a new JLabel's background, or when its label contains "dummy (gapi)".
	 * Range axes use the same test without that exception. Domain axes with no label are skipped.
	 * The indexes are the plot's axis indexes, which _updateAxisInversion uses to apply the flags.
	 */
	private void _setAxisInvertStatus(XYPlot xyPlot,
			XKria_ChartPanel_Settings settings) {
		// set domain axis invert status
		JLabel lbl = new JLabel();
		for (int i = 0; i < xyPlot.getDomainAxisCount(); i++) {
			ValueAxis domainAxis = xyPlot.getDomainAxis(i);
			if (domainAxis != null
					&& domainAxis.getLabel() != null
					&& ((!domainAxis.getLabel().trim().toLowerCase()
							.contains("dummy") && domainAxis
							.getTickLabelPaint() != lbl.getBackground()) || domainAxis
							.getLabel().trim().toLowerCase()
							.contains("dummy (gapi)"))) {
				settings.setDomainAxisInverted(i, domainAxis.isInverted());
			}
		}
		// set range axis invert status
		for (int i = 0; i < xyPlot.getRangeAxisCount(); i++) {
			ValueAxis rangeAxis = xyPlot.getRangeAxis(i);
			if (!rangeAxis.getLabel().trim().toLowerCase().contains("dummy")
					&& rangeAxis.getTickLabelPaint() != lbl.getBackground())
				settings.setRangeAxisInverted(i, rangeAxis.isInverted());
		}
	}

	/**
	 * Stores true for each domain axis index holding a LogarithmicAxisExt and false otherwise,
	 * including empty axis slots, so the indexes line up with the plot's domain axes.
	 */
	private void _setDomainLogScaleStatus(XYPlot xyPlot,
			XKria_ChartPanel_Settings settings) {

		// set domain axis log scale status
		int domainAxisCount = xyPlot.getDomainAxisCount();
		for (int i = 0; i < domainAxisCount; i++) {
			ValueAxis domainAxis = xyPlot.getDomainAxis(i);

			if (domainAxis instanceof LogarithmicAxisExt) {
				settings.setIsDomainLogScale(i, true);
			} else {
				settings.setIsDomainLogScale(i, false);
			}
		}
	}

	/**
	 * Maps each dataset's first series key to whether its domain axis picks tick units
	 * automatically, or to false when the dataset has no axis. Datasets that are not
	 * XYSeriesCollection, or that have no series, are left out. When two datasets' first series
	 * share a key, the later one's value is kept.
	 */
	private HashMap<String, Boolean> _getDomainAxisAutoTickUnitMap(XYPlot xyPlot) {
		HashMap<String, Boolean> domainAxisAutoTickUnitMap = new HashMap<String, Boolean>();

		int datasetCount = xyPlot.getDatasetCount();
		for (int i = 0; i < datasetCount; i++) {
			XYDataset dataset = xyPlot.getDataset(i);
			if (dataset instanceof XYSeriesCollection) {
				XYSeriesCollection collection = (XYSeriesCollection) dataset;
				if (collection.getSeriesCount() > 0) {
					XYSeries series = collection.getSeries(0);
					String logKey = series.getKey().toString();
					ValueAxis domainAxis = xyPlot.getDomainAxisForDataset(i);
					boolean autoTickUnitSelection = false;
					if (domainAxis != null)
						autoTickUnitSelection = domainAxis
								.isAutoTickUnitSelection();
					domainAxisAutoTickUnitMap
							.put(logKey, autoTickUnitSelection);
				}
			}
		}

		return domainAxisAutoTickUnitMap;
	}

	/**
	 * Stores the tick unit size of each dataset's NumberAxis domain axis under its first series
	 * key. A size of exactly 1.0, or an axis that is not a NumberAxis, is stored as NaN, which
	 * _updateTickUnits treats as no fixed unit. For example, a 0.5 unit is stored as 0.5 and a 1.0
	 * unit as NaN.
	 */
	private HashMap<String, Double> _getDomainAxisTickUnitMap(XYPlot xyPlot) {
		HashMap<String, Double> domainAxisTickUnitMap = new HashMap<String, Double>();

		int datasetCount = xyPlot.getDatasetCount();
		for (int i = 0; i < datasetCount; i++) {
			XYDataset dataset = xyPlot.getDataset(i);
			if (dataset instanceof XYSeriesCollection) {
				XYSeriesCollection collection = (XYSeriesCollection) dataset;
				if (collection.getSeriesCount() > 0) {
					XYSeries series = collection.getSeries(0);
					String logKey = series.getKey().toString();
					ValueAxis domainAxis = xyPlot.getDomainAxisForDataset(i);

					if (domainAxis != null
							&& domainAxis instanceof NumberAxis) {
						double size = ((NumberAxis) domainAxis).getTickUnit()
								.getSize();
						if (size != 1.0)
							domainAxisTickUnitMap.put(logKey, size);
						else
							domainAxisTickUnitMap.put(logKey, Double.NaN);
					} else {
						domainAxisTickUnitMap.put(logKey, Double.NaN);

					}
				}
			}
		}

		return domainAxisTickUnitMap;
	}

	/**
	 * Stores each dataset's domain axis bounds as [lower, upper] under its first series key in
	 * lower case; updateDomainRanges lowercases the live key the same way before the lookup.
	 */
	private Map<String, double[]> _getDomainAxisRangeMap(XYPlot xyPlot) {
		Map<String, double[]> domainAxisRangeMap = new HashMap<String, double[]>();

		int datasetCount = xyPlot.getDatasetCount();
		for (int i = 0; i < datasetCount; i++) {
			XYDataset dataset = xyPlot.getDataset(i);
			ValueAxis axis = xyPlot.getDomainAxisForDataset(i);
			if (axis != null) {
				Range range = axis.getRange();
				if (dataset instanceof XYSeriesCollection) {
					XYSeriesCollection collection = (XYSeriesCollection) dataset;
					if (collection.getSeriesCount() > 0) {
						XYSeries series = collection.getSeries(0);
						String label = series.getKey().toString();
						double[] array = new double[2];
						array[0] = range.getLowerBound();
						array[1] = range.getUpperBound();

						domainAxisRangeMap.put(label.toLowerCase(), array);
					}
				}
			}
		}
		return domainAxisRangeMap;
	}

	/**
	 * Builds an axis label from the dataset's first series key and the renderer's unit for series
	 * 0. For a PressureUpdatable renderer, rendering type 1 appends " EMW_" with the datum label,
	 * type 2 appends " Gradient_" with the datum label, and type 0 appends only the unit in
	 * brackets; any other type gives the bare key. For example, key "PP", type 0 and unit "ppg"
	 * give "PP (ppg)". Renderers that are not MDTVDGapRenderer, and datasets without series,
	 * return the given label.
	 */
	private String getUpdatedLabel(XYPlot xyPlot, int index, String label) {
		XYDataset dataset = xyPlot.getDataset(index);
		XYItemRenderer renderer = xyPlot.getRenderer(index);
		if(!(dataset instanceof XYSeriesCollection)) {
			return label;
		}
		if(((XYSeriesCollection) dataset).getSeriesCount() == 0){
			return label;
		}
		String xLabel = ((XYSeriesCollection) dataset).getSeries(0).getKey()
				.toString();

		if (renderer instanceof MDTVDGapRenderer) {
			MDTVDGapRenderer dGapRenderer = (MDTVDGapRenderer) renderer;

			if (renderer instanceof PressureUpdatable
					&& dataset instanceof XYSeriesCollection) {
				PressureUpdatable pressRender = (PressureUpdatable) renderer;

				if (pressRender.getRenderingType() == 1) {
					xLabel = xLabel
							+ " EMW_"
							+ Xkria_Log_Plot_Manager
									.getDatumLabel(dGapRenderer.getDatum())
							+ " ("
							+ dGapRenderer.getCurrentSeriesUnit(0) + ")";
				} else if (pressRender.getRenderingType() == 2) {
					xLabel = xLabel
							+ " Gradient_"
							+ Xkria_Log_Plot_Manager
									.getDatumLabel(dGapRenderer.getDatum())
							+ " ("
							+ dGapRenderer.getCurrentSeriesUnit(0) + ")";
				} else if (pressRender.getRenderingType() == 0) {
					xLabel = xLabel + " ("
							+ dGapRenderer.getCurrentSeriesUnit(0) + ")";
				}
				label = xLabel;
			} else {
				label = xLabel + " (" + dGapRenderer.getCurrentSeriesUnit(0)
						+ ")";
			}
		}

		return label;
	}

	/**
	 * Builds one color entry per dataset index. For an XYSeriesCollection it stores the first
	 * series key as the log key and, for each series with items, its RGB and alpha keyed by series
	 * index. It also copies the plot background, with alpha scaled from 0–1 to 0–255 and
	 * truncated, so 0.5 becomes 127. Other dataset kinds get an entry holding only the index,
	 * which keeps list positions aligned with dataset indexes.
	 */
	private List<XKria_ChartPanel_ColorSettings> _getColorSettings(XYPlot xyPlot) {
		List<XKria_ChartPanel_ColorSettings> listColorSettings = new ArrayList<XKria_ChartPanel_ColorSettings>();
		for (int i = 0; i < xyPlot.getDatasetCount(); i++) {
			XKria_ChartPanel_ColorSettings colorSettings = new XKria_ChartPanel_ColorSettings();
			colorSettings.setDatasetIndex(i);

			XYDataset dataset = xyPlot.getDataset(i);
			if (dataset instanceof XYSeriesCollection) {
				XYSeriesCollection collection = (XYSeriesCollection) dataset;
				if (collection.getSeriesCount() > 0) {
					XYSeries series = collection.getSeries(0);
					String logKey = series.getKey().toString();
					colorSettings.setLogKey(logKey);
				}
			}

			if (dataset instanceof XYSeriesCollection) {
				XYSeriesCollection coll = (XYSeriesCollection) dataset;
				HashMap<Integer, Integer> colorTransparencyMap = new HashMap<Integer, Integer>();
				HashMap<Integer, Integer> colorMap = new HashMap<Integer, Integer>();
				for (int k = 0; k < coll.getSeriesCount(); k++) {
					XYSeries series = coll.getSeries(k);
					if (series.getItemCount() > 0) {
						Color seriesColor = (Color) xyPlot.getRenderer(i)
								.getSeriesPaint(k);
						if (seriesColor != null) {
							Integer rgB = seriesColor.getRGB();
							colorTransparencyMap.put(k, seriesColor.getAlpha());
							colorMap.put(k, rgB);
						}
					}
				}
				int alpha = (int) (xyPlot.getBackgroundAlpha() * 255);
				Color color = (Color) xyPlot.getBackgroundPaint();
				int cl = color.getRGB();
				colorSettings.setPlotBackgroundAlpha(alpha);
				colorSettings.setPlotBackgroundColor(cl);
				colorSettings.setColorTransparencyMap(colorTransparencyMap);
				colorSettings.setColorMap(colorMap);
			}
			listColorSettings.add(colorSettings);
		}
		return listColorSettings;

	}

	/**
	 * Numbers the visibility flags with one running counter across all datasets, advancing only
	 * for series that have items and a renderer. For example, dataset 0 with series A (has items)
	 * and B (empty) plus dataset 1 with C (has items) gives {0: A, 1: C}. _updateSeriesVisible
	 * repeats this walk, so the flags line up only when the plot has the same non-empty series at
	 * restore.
	 */
	private HashMap<Integer, Boolean> _getSeriesVisibleMap(XYPlot xyPlot) {
		HashMap<Integer, Boolean> seriesVisibleSettings = new HashMap<Integer, Boolean>();

		int index = 0;
		for (int i = 0; i < xyPlot.getDatasetCount(); i++) {
			XYDataset dataset = xyPlot.getDataset(i);
			if (dataset instanceof XYSeriesCollection) {
				XYSeriesCollection coll = (XYSeriesCollection) dataset;
				for (int k = 0; k < coll.getSeriesCount(); k++) {
					XYSeries series = coll.getSeries(k);
					if (series.getItemCount() > 0) {
						XYItemRenderer renderer = xyPlot
								.getRendererForDataset(dataset);
						if (renderer != null) {
							boolean isvisible = renderer.isSeriesVisible(k);
							seriesVisibleSettings.put(index++, isvisible);
						}
					}
				}
			}
		}
		return seriesVisibleSettings;
	}

	/**
	 * Stores each MDTVDGapRenderer's gap interval under its dataset index. The inner loop writes
	 * the same value once per series, so the result is one entry per dataset that has at least one
	 * series.
	 */
	private HashMap<Integer, Double> _getGapIntervalMap(XYPlot xyPlot) {
		HashMap<Integer, Double> gapIntervalSettings = new HashMap<Integer, Double>();

		for (int i = 0; i < xyPlot.getDatasetCount(); i++) {
			XYDataset dataset = xyPlot.getDataset(i);
			if (dataset instanceof XYSeriesCollection) {
				XYSeriesCollection coll = (XYSeriesCollection) dataset;
				for (int k = 0; k < coll.getSeriesCount(); k++) {
					coll.getSeries(k);
					if (xyPlot.getRenderer(i) instanceof MDTVDGapRenderer) {
						MDTVDGapRenderer mdRender = (MDTVDGapRenderer) xyPlot
								.getRenderer(i);
						if (mdRender != null) {
							double gapInterval = mdRender.getGapInterval();
							gapIntervalSettings.put(i, gapInterval);
						}
					}
				}
			}
		}
		return gapIntervalSettings;
	}

	/**
	 * Returns the rendering type of the first DynamicPorePressureRenderer, or -1 when there is
	 * none; updateGradientRenderingStatus treats -1 as nothing to restore.
	 */
	private int _getGradientRenderingType(XYPlot plot) {
		int type = -1;
		for (int i = 0; i < plot.getRendererCount(); i++) {
			XYItemRenderer renderer = plot.getRenderer(i);
			if (renderer instanceof DynamicPorePressureRenderer) {
				DynamicPorePressureRenderer dGapRenderer = (DynamicPorePressureRenderer) renderer;
				type = dGapRenderer.getRenderingType();
				break;
			}
		}
		return type;
	}

	/**
	 * Stores each MDTVDGapRenderer's mixed rendering flag under its renderer index. Other
	 * renderers get no entry and are left alone on restore.
	 */
	private HashMap<Integer, Boolean> _getMixedModeStatus(XYPlot xyPlot) {
		HashMap<Integer, Boolean> hashMap = new HashMap<Integer, Boolean>();

		for (int i = 0; i < xyPlot.getRendererCount(); i++) {
			XYItemRenderer renderer = xyPlot.getRenderer(i);
			if (renderer instanceof MDTVDGapRenderer) {
				MDTVDGapRenderer dGapRenderer = (MDTVDGapRenderer) renderer;
				hashMap.put(i, dGapRenderer.isMixedRenderingMode());
			}
		}

		return hashMap;
	}

	/**
	 * Same layout as the mixed-mode map, for the ignore-gaps flag.
	 */
	private HashMap<Integer, Boolean> _getIgnorGapStatus(XYPlot xyPlot) {
		HashMap<Integer, Boolean> hashMap = new HashMap<Integer, Boolean>();

		for (int i = 0; i < xyPlot.getRendererCount(); i++) {
			XYItemRenderer renderer = xyPlot.getRenderer(i);
			if (renderer instanceof MDTVDGapRenderer) {
				MDTVDGapRenderer dGapRenderer = (MDTVDGapRenderer) renderer;
				hashMap.put(i, dGapRenderer.isIgnoreGaps());
			}
		}

		return hashMap;
	}

	/**
	 * Builds one unit entry per dataset drawn by an MDTVDGapRenderer, mapping each series key to
	 * the renderer's current unit. The log key is the first series key of an XYSeriesCollection,
	 * or the log ID of a TimePeriodValuesExt series, so restore can find the dataset again by key.
	 * A DynUnitSplinerenderer dataset with no series stores series 0's unit under the key "0".
	 * Datasets drawn by other renderers add no entry.
	 */
	private List<XKria_ChartPanel_UnitSettings> _getUnitSettingsList(XYPlot xyPlot) {
		int datasetCount = xyPlot.getDatasetCount();
		List<XKria_ChartPanel_UnitSettings> unitSettingList = new ArrayList<XKria_ChartPanel_UnitSettings>();
		for (int i = 0; i < datasetCount; i++) {
			XKria_ChartPanel_UnitSettings chartPanel_UnitSettings = new XKria_ChartPanel_UnitSettings();
			chartPanel_UnitSettings.setDatasetIndex(i);
			XYDataset dataset = xyPlot.getDataset(i);
			
			if (dataset instanceof XYSeriesCollection) {
				XYSeriesCollection collection = (XYSeriesCollection) dataset;
				if (collection.getSeriesCount() > 0) {
					XYSeries series = collection.getSeries(0);
					String logKey = series.getKey().toString();
					chartPanel_UnitSettings.setLogKey(logKey);
				}
			} else if(dataset instanceof TimePeriodValuesCollection){
				TimePeriodValuesCollection collection = (TimePeriodValuesCollection) dataset;
				if (collection.getSeriesCount() > 0) {
					TimePeriodValues s = collection.getSeries(0);
					if((Object) s instanceof TimePeriodValuesExt) {
						TimePeriodValuesExt series = (TimePeriodValuesExt) (Object) s;
						chartPanel_UnitSettings.setLogKey(series.getLogID());
					}
				}
			}
			HashMap<String, String> hashMap = new HashMap<String, String>();
			// The renderer is looked up through the dataset, so it is the one the plot actually
			// uses to draw that dataset.
			XYItemRenderer renderer = xyPlot.getRendererForDataset(dataset);
			if (renderer instanceof MDTVDGapRenderer) {
				MDTVDGapRenderer dGapRenderer = (MDTVDGapRenderer) renderer;
				if (xyPlot.getDataset(i) != null) {
					for (int j = 0; j < dataset.getSeriesCount(); j++) {
						String currentSeriesUnit = dGapRenderer.getCurrentSeriesUnit(j);
						hashMap.put(dataset.getSeriesKey(j).toString(), currentSeriesUnit);
					}
					if (dataset.getSeriesCount() == 0) {
						if (renderer instanceof DynUnitSplinerenderer) {
							String currentSeriesUnit = dGapRenderer.getCurrentSeriesUnit(0);
							hashMap.put("0", currentSeriesUnit);
						}
					}
				}
				chartPanel_UnitSettings.setUnitMap(hashMap);
				unitSettingList.add(chartPanel_UnitSettings);
			}else if (renderer instanceof XYLineAndShapeRendererExt) {
				XYLineAndShapeRendererExt render = (XYLineAndShapeRendererExt) renderer;
				hashMap.put(dataset.getSeriesKey(0).toString(), render.getCurrentYUnit());
			} 
		}
		return unitSettingList;
	}

	/**
	 * Builds one entry per renderer index drawn by an MDTVDGapRenderer, holding per-series-key
	 * maps of stroke, shape and line visibility. Strokes are copied field by field from the series
	 * BasicStroke. A series whose shape visibility is set explicitly stores a selected XKria_Shape
	 * with its type (unless -1) when visible, and null when hidden. With no explicit flag, a
	 * DynamicUnitAndWellMDTVDRenderer series that has a shape stores one, marked selected only if
	 * the first series has items.
	 */
	private List<XKria_ChartPanel_StrokeSettings> _getStrokeAndShapeSettings(XYPlot xyPlot) {
		int rendererCount = xyPlot.getRendererCount();
		List<XKria_ChartPanel_StrokeSettings> strokeSettingList = new ArrayList<XKria_ChartPanel_StrokeSettings>();
		for (int i = 0; i < rendererCount; i++) {
			XKria_ChartPanel_StrokeSettings strokeSetting = new XKria_ChartPanel_StrokeSettings();
			strokeSetting.setRenderIndex(i);
			XYDataset dataset = xyPlot.getDataset(i);
			if (dataset instanceof XYSeriesCollection) {
				XYSeriesCollection collection = (XYSeriesCollection) dataset;
				if (collection.getSeriesCount() > 0) {
					XYSeries series = collection.getSeries(0);
					String logKey = series.getKey().toString();
					strokeSetting.setLogKey(logKey);
				}
			}
			HashMap<String, XKria_Stroke> strokeMap = new HashMap<String, XKria_Stroke>();
			HashMap<String, XKria_Shape> shapeMap = new HashMap<String, XKria_Shape>();
			HashMap<String, Boolean> showLineMap = new HashMap<String, Boolean>();
			XYItemRenderer renderer = xyPlot.getRenderer(i);
			if (renderer instanceof MDTVDGapRenderer) {
				MDTVDGapRenderer dGapRenderer = (MDTVDGapRenderer) renderer;
				if (xyPlot.getDataset(i) != null) {
					for (int j = 0; j < xyPlot.getDataset(i).getSeriesCount(); j++) {
						// Series strokes are cast to BasicStroke; a series with no stroke stores
						// no entry.
						BasicStroke seriesStroke = (BasicStroke) dGapRenderer.getSeriesStroke(j);
						XKria_Stroke kria_Stroke = null;
						if (seriesStroke != null) {
							kria_Stroke = new XKria_Stroke();
							kria_Stroke.setWidth(seriesStroke.getLineWidth());
							kria_Stroke.setJoin(seriesStroke.getLineJoin());
							kria_Stroke.setCap(seriesStroke.getEndCap());
							kria_Stroke.setMiterlimit(seriesStroke.getMiterLimit());
							kria_Stroke.setDashPhase(seriesStroke.getDashPhase());
							kria_Stroke.setDashArray(seriesStroke.getDashArray());
							strokeMap.put(dataset.getSeriesKey(j).toString(), kria_Stroke);
						}

						// Line visibility defaults to true, and the finally block records a value
						// even if reading the flag throws, so every series gets a show-line entry.
						boolean display = true;
						try {
							display = dGapRenderer.getSeriesLinesVisible(j);
						} catch (Exception e) {
						} finally {
							showLineMap.put(dataset.getSeriesKey(j).toString(), display);
						}

						if (renderer instanceof XYLineAndShapeRenderer) {
							XYLineAndShapeRenderer lineAndShapeRenderer = (XYLineAndShapeRenderer) renderer;
							XKria_Shape xkriaShape = null;
							Shape seriesShape = lineAndShapeRenderer.getSeriesShape(j);
							if (lineAndShapeRenderer.getSeriesShapesVisible(j) != null) {
								Boolean seriesShapesVisible = lineAndShapeRenderer.getSeriesShapesVisible(j);
								if (seriesShapesVisible) {
									xkriaShape = new XKria_Shape();
									int _getShapeSelected = dGapRenderer.getShapeSelection(j);
									if (_getShapeSelected != -1)
										xkriaShape.setShapeTypeSelected(_getShapeSelected);
									xkriaShape.setShapeSelected(true);
								}
								shapeMap.put(dataset.getSeriesKey(j).toString(), xkriaShape);
							} else {
								if (seriesShape != null && renderer instanceof DynamicUnitAndWellMDTVDRenderer) {
									int count = 0;
									if (dataset instanceof XYSeriesCollection) {
										XYSeriesCollection collection = (XYSeriesCollection) dataset;
										if (collection.getSeriesCount() > 0) {
											XYSeries series = collection.getSeries(0);
											count = series.getItemCount();

										}
									}
									xkriaShape = new XKria_Shape();
									xkriaShape.setShapeSelected(count > 0);
									shapeMap.put(dataset.getSeriesKey(j).toString(), xkriaShape);
								}
							}
						}
					}
				}
				strokeSetting.setSeriesStrokeMap(strokeMap);
				strokeSetting.setSeriesShapeMap(shapeMap);
				strokeSetting.setSeriesShowLineMap(showLineMap);
				strokeSettingList.add(strokeSetting);
			}

		}
		return strokeSettingList;
	}

    /**
     * Selects the radio button of the views menu whose text matches the given
     * view name.
     */
    public void setSelectedView(String viewName) {
        // For each radio item among the submenu's elements, the component at the same position is
        // read and selected when its text equals viewName, ignoring case. Within the shared
        // ButtonGroup this deselects the others.
        JMenuItem menuPresenter = SystemAction.get(XFEM_Well_Views_Action.class).getMenuPresenter();
        MenuElement[] subElements = menuPresenter.getSubElements();
        for (int i = 0; i < subElements.length; i++) {
            if (subElements[i] instanceof JRadioButtonMenuItem) {
                JRadioButtonMenuItem menuItem = (JRadioButtonMenuItem) menuPresenter.getComponent(i);
                if (menuItem.getText().equalsIgnoreCase(viewName)) {
                    menuItem.setSelected(true);
                }
            }
        }
    }

    /**
     * While true, applyMasterPanelSetings skips setLegendStatus and resets this flag to false on
     * the first compare-result track it handles, so later tracks get legend status again.
     */
    private boolean isNewWell = false;

    @Override
    public void setNewWell(boolean isNew) {
        isNewWell = isNew;
    }

    /**
     * Clears the shared display filter, then loads the current product's default view through
     * handleViewAction, which saves the outgoing layout on the paths that save.
     */
    @Override
    public void loadDefaultView() {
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
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if (activeProject == null) {
            return;
        }
        String viewName = null;
        String activeView = null;
        // A null wellbore skips the stored-view lookup and goes straight to the default view.
        if (wellboreID != null) {
            activeView = XKria_View_Manager.getInstance().getViewForWellbore(wellID, wellboreID);
        }

        if (activeView != null) {
            viewName = getViewName(activeProject, wellID, wellboreID, activeView);
            XKria_View_Manager.getInstance().setCurrentViewForWellbore(wellID, wellboreID, activeView);
        }
        // When no view is stored, or its name cannot be resolved, the wellbore's "Default View" ID
        // is made current. viewName stays null, so the final handleViewAction returns at once and
        // only the current-view record changes.
        if (viewName == null) {
            String viewID;
            if (activeProject.isFileOpen()) {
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
        handleViewAction(viewName, saveView);

    }

    /**
     * Resolves a view name from its ID through the open H5File when the project file is open, and
     * through the HDF file path otherwise.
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

    /**
     * These overloads fill in saveView as true and importLogs as 0.
     */
    public void handleViewAction(String viewName) {

        handleViewAction(viewName, true);

    }

    public void handleViewAction(String viewName, int importLogs) {

        handleViewAction(viewName, true, importLogs);

    }

    public void handleViewAction(String viewName, boolean saveView) {

        handleViewAction(viewName, saveView, 0);

    }

    /**
     * Loads a view by name for the active well and wellbore; a null name does nothing. Chart
     * rendering is paused first and switched back on by a deferred task in the default branch and
     * in triggerViewHandler. Navigation actions are disabled only for "DTS View". The name is then
     * classified. "Default View" is rebuilt through setDefaultView and updateSettings. A name
     * matching a workflow process is handed to the workflow explorer, which highlights that node.
     * Any other name is rebuilt by triggerViewHandler.
     */
    public void handleViewAction(String viewName, boolean saveView, int importLogs) {

        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();

        boolean enabledFlag;

        if (viewName == null) {
            return;
        }

        /**
         * Adding this line here as this will pause all rendering of Chart
         * panels. This will have to be set back to true once the Chart Panels
         * are created again and rendered
         */
        GenericChartDisplaySetting.getInstance().setRenderChartPanelData(false);
        // "DTS View", trimmed and compared ignoring case, turns off zoom-out, track moving,
        // dragging and fit-to-screen; every other view turns them back on.
        if (viewName.trim().equalsIgnoreCase("DTS View")) {
            enabledFlag = false;
            SystemAction.get(MasterPanelZoomOutAction.class).setEnabled(enabledFlag);
            SystemAction.get(MoveChartPanelNextAction.class).setEnabled(enabledFlag);
            SystemAction.get(MoveChartPanelPreviousAction.class).setEnabled(enabledFlag);
            SystemAction.get(EnableChartPanelDragAction.class).setEnabled(enabledFlag);
            SystemAction.get(FitToScreenAction.class).setEnabled(enabledFlag);

        } else {

            /**
             * Enabling the navigation actions for all other views.
             */
            enabledFlag = true;
            SystemAction.get(MasterPanelZoomOutAction.class).setEnabled(enabledFlag);
            SystemAction.get(MoveChartPanelNextAction.class).setEnabled(enabledFlag);
            SystemAction.get(MoveChartPanelPreviousAction.class).setEnabled(enabledFlag);
            SystemAction.get(EnableChartPanelDragAction.class).setEnabled(enabledFlag);
            SystemAction.get(FitToScreenAction.class).setEnabled(enabledFlag);

        }

        // getWorkFlowNodeName returns "" when no process matches, and that becomes the sentinel
        // "Not A Work Flow View". "Default View" always takes the default branch, even if a
        // process carries that name.
        String workFlowViewName = getWorkFlowNodeName(viewName);
        if (viewName.equals("Default View")) {
            workFlowViewName = "Default View";
        }
        if (workFlowViewName.trim().equals("")) {
            workFlowViewName = "Not A Work Flow View";
        }

        // In the default branch, the explorer's marker and the workflow are reset, the old layout
        // is saved, and the wellbore's registries are cleared. Then core depth shifts are
        // reloaded, the default view is made current, and its stored settings are applied to the
        // window.
        if (workFlowViewName.equals("Default View")) {
            TopComponent tc = WindowManager.getDefault().findTopComponent("PBWorkflowExplorerTopComponent");
            if (tc != null) {
                PBWorkflowExplorerTopComponent c1 = (PBWorkflowExplorerTopComponent) tc;
                c1.clearMarker();
                _resetWorkFlowViews(activeProject);
            }
            // The project is marked file-open for this branch, so code that checks isFileOpen
            // takes its open-file path. The flag is put back afterwards if it was false.
            boolean fileOpen = activeProject.isFileOpen();
            if (fileOpen == false) {
                activeProject.setFileOpen(true);
            }
            // The property is read without a default, so it must be set. The layout is saved only
            // when it is "false" and saveView is true.
            String property = System.getProperty("openingproject");
            if (property.equalsIgnoreCase("false")) {
                if (saveView) {
                    XKria_Views_Utility.getInstance().saveView();
                    PrinonexProgressPanel.getInstance().setProxyProgress(1, 100);
                }
            }

            final String projectName = activeProject.getProject_Properties().getProjectName();
            final String uid = activeProject.getActiveWell().getUid();
            final String activeWellbore = activeProject.getActiveWellbore(uid);
            // The data registry, chart panel cache and module managers for this wellbore are reset
            // only after the old layout has been saved above.
            clearRegistoryData(projectName, uid, activeWellbore);
            // Depth shifts are reloaded for every open dynamic well window, not only the active
            // one.
            _setCoreDepthShift(activeProject);
            // Retitles and clears the matching window and makes the named view current. The
            // returned ID is kept for the deferred cache notification.
            final String viewID = setDefaultView(activeProject.getHdfFile(), activeProject, viewName);
            // The template action runs before the stored settings are applied; updateSettings then
            // restyles the tracks present in the window.
            SystemAction.get(TempleteAction.class).performAction();

            XKria_Views_Utility.getInstance().updateSettings(activeProject, viewName);

            // Runs once the window system's UI is ready: rendering is switched back on and the
            // cached chart panels of this view are told to refresh. The values it uses are final
            // locals captured when the task is created.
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

            // The file-open flag is restored right after the deferred task is scheduled; the task
            // itself may run later.
            if (fileOpen == false) {
                activeProject.setFileOpen(false);
            }

        } else if (!workFlowViewName.equals("Not A Work Flow View")) {
            /**
             * This is for the case where we are loading a work flow view
             */
            TopComponent tc = WindowManager.getDefault().findTopComponent("PBWorkflowExplorerTopComponent");
            // In the workflow branch the view is loaded by highlighting its process node, so with
            // no explorer window open nothing is loaded.
            if (tc != null) {
                PBWorkflowExplorerTopComponent c1 = (PBWorkflowExplorerTopComponent) tc;
                c1.clearMarker();
                _resetWorkFlowViews(activeProject);
                _setCoreDepthShift(activeProject);
                // importLogs 0 uses the plain highlight; any other value is passed on to the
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
            // For other views, the explorer marker and workflow are reset when the explorer
            // exists. triggerViewHandler then saves the old layout, clears the registries and
            // rebuilds the tracks from the stored settings.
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
            // The progress panel is completed only outside project opening, that is, when the
            // property is "false".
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
     * For each open dynamic well window, reads the stored depth-shift JSON for its well and
     * wellbore and registers the parsed array in CoreDepthUtil under "wellID_wellboreID", e.g.
     * "w1_b2". Windows without a stored shift leave any earlier entry for that key in place.
     * JSONException is neither caught nor declared by the callers, so it is unchecked here, and a
     * malformed string ends the calling view switch.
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
     * For one product only, clears the workflow graph and reloads the project's workflow XML into
     * the visibility manager. For every product, it then drops the date-format change listeners of
     * the shared display setting.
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
     * Returns the workflow process name matching a view name. It returns "" when none matches or
     * when the current product is the one excluded by name. A view matches a process when it
     * equals the process name or that name followed by " View"; for example, process "Lithology"
     * matches "Lithology View". All processes are checked and a later match overwrites an earlier
     * one, so the last matching process wins.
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
        // Clears the data series registry first, then the chart panel cache for all views of the
        // wellbore, then the per-wellbore module managers. This cache call passes no view ID,
        // unlike the one in removeCurrentView.
        PB_DataSeriesRegistry.clearRegistry(wellId, wellBoreId);
        ChartPanelCacheRegistry.getInstance().clearCache(projectName, wellId, wellBoreId);
        resetSingletonInstances(wellId, wellBoreId);
    }

    /**
     * Resets the per-well, per-wellbore state of each listed module manager, and then of the data
     * flow provider. The project rocktypes cache is reset only by the no-argument form.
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
     * Resets every listed module manager for all wells, plus the project rocktypes cache and the
     * data flow provider.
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

    /**
     * Variant of the name-based switch for an already open H5File. It never saves the current
     * layout and leaves navigation actions and the file-open flag alone. Its default branch skips
     * the workflow reset and the core depth shift, and its workflow branch highlights the process
     * node without an import option. Rendering is paused here and switched back on by the default
     * branch's deferred task or by triggerViewHandler.
     */
    @Override
    public void handleViewAction(H5File hdfFile, String viewName) {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if (viewName == null) {
            return;
        }
        GenericChartDisplaySetting.getInstance().setRenderChartPanelData(false);
        String workFlowViewName = null;
        workFlowViewName = getWorkFlowNodeName(viewName);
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


            }

            String projectName = activeProject.getProject_Properties().getProjectName();
            String uid = activeProject.getActiveWell().getUid();
            String activeWellbore = activeProject.getActiveWellbore(uid);

            clearRegistoryData(projectName, uid, activeWellbore);

            // View lookups in this branch go through the given H5File rather than the project's.
            String viewID = setDefaultView(hdfFile, activeProject, viewName);
            SystemAction.get(TempleteAction.class).performAction();
            XKria_Views_Utility.getInstance().updateSettings(activeProject, viewName);

            WindowManager.getDefault().invokeWhenUIReady(new Runnable() {

                @Override
                public void run() {
                    GenericChartDisplaySetting.getInstance().setRenderChartPanelData(true);
                    ChartPanelCacheRegistry.getInstance().notifyChartPanelsForView(projectName, uid, activeWellbore, viewID, true);

                }
            });

        } else if (!workFlowViewName.equals("Not A Work Flow View")) {
            // The process node is highlighted only when the workflow explorer window exists.
            TopComponent tc = WindowManager.getDefault().findTopComponent("PBWorkflowExplorerTopComponent");
            if (tc != null) {
                PBWorkflowExplorerTopComponent c1 = (PBWorkflowExplorerTopComponent) tc;
                c1.clearMarker();
                c1.highlightNode2(workFlowViewName);


            }
        } else {

            triggerViewHandler(activeProject, viewName);

            String property = System.getProperty("openingproject");
            if (property.equalsIgnoreCase("false")) {
                PrinonexProgressPanel.getInstance().setLabelMessage("Loading Settings");
                PrinonexProgressPanel.getInstance().setProxyProgress(100, 100);

                PrinonexProgressPanel.getInstance().finish();
            }

        }



    }

    /**
     * Path-based variant. It retitles every open window of the active well, whatever wellbore it
     * shows, and makes the view current for the bore that the last such window reports as active.
     * With no such window, the well's first listed wellbore is used.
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
                // The first listed wellbore is only the fallback; a matching window's active bore
                // replaces it.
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
     * Retitles and clears the window showing the active well and wellbore, then looks up the view
     * ID in the given H5File and makes it current. The wellbore used for the lookup is that
     * window's active bore ID, or the project's active wellbore when no window matches. Returns
     * the view ID, or "" when there is no project or active well.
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
                // Starts as the project's active wellbore and becomes the matching window's active
                // bore ID.
                String wellboreName = activeProject.getActiveWellbore(uid);
                TopComponent.Registry reg = TopComponent.getRegistry();
                Set<TopComponent> set = reg.getOpened();
                for (Iterator<TopComponent> it = set.iterator(); it.hasNext();) {
                    TopComponent t = it.next();
                    if (t instanceof WellTopComponent) {
                        WellTopComponent top1 = (WellTopComponent) t;
                        if (top1.getWell().getUid().equalsIgnoreCase(uid)) {

                            // Only the first window matching both IDs is updated; the loop stops
                            // there.
                            if (top1.getWellBoreId().equalsIgnoreCase(wellboreName)) {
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
                String viewID = instance.getViewIDForViewName(projectName, uid, wellboreName, hdffile, viewName);
                XKria_View_Manager.getInstance().setCurrentViewForWellbore(uid, wellboreName, viewID);
                return viewID;
            }

        }
        return "";
    }

    /**
     * Reads a normal log by mnemonic for the given well and wellbore, through the data accessor of
     * the active project's HDF file.
     */
    public DataSeries getLogForTemplate(String wellID, String wellBoareID, String logMnemonics) {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        return PB_Data_Accessor.getInstance(hfdFilePath).getNormalLog(activeProject, wellID, wellBoareID, logMnemonics);
    }

    /**
     * Collects the log series a saved track refers to and overlays them on the window of that well
     * and wellbore. Log descriptors take precedence over input IDs. Each series comes from the
     * data series registry when reference data is in use. On a miss, it is read as an ObjLog from
     * the HDF store, converted and stamped with its IDs. Series read from the store are not added
     * to the registry here. Nothing is overlaid when no series was found, unless the track
     * overlays formations.
     */
    public void _invokeAppropriateModule(String uid, String wellboreID, XKria_ChartPanel_Settings panel, boolean templateLoaded) {
        List<String> inputIDs = panel.getInputIDs();
        List<PB_LogDiscriptor> logProperties = panel.getLogProperties();
        String hfdFilePath = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties().getHDFFilePath();
        HashMap<String, DataSeries> logsWithID = new HashMap<String, DataSeries>();
        if (logProperties != null) {
            for (PB_LogDiscriptor logDesc : logProperties) {
                // A descriptor is used only when its well, wellbore and data IDs are all
                // non-blank.
                if (logDesc.getWellID() != null && !logDesc.getWellID().trim().isEmpty() && logDesc.getWellBoreID() != null && !logDesc.getWellBoreID().trim().isEmpty()
                        && logDesc.getDataID() != null && !logDesc.getDataID().trim().isEmpty()) {

                    DataSeries seriesFromObjLog = null;
                    if (PB_DataSeriesRegistry.useReferenceData()) {
                        seriesFromObjLog = PB_DataSeriesRegistry.getInstance().getDataSeries(logDesc.getDataID(), logDesc.getWellID(), logDesc.getWellBoreID());
                    }
                    if (seriesFromObjLog == null) {
                        // not cached: read the log object from the HDF file
                        Object objectForUid;
                        if (MelsaTix_Manager.getInstance().getActiveProject().isFileOpen()) {
                            H5File hdfFile = MelsaTix_Manager.getInstance().getActiveProject().getHdfFile();
                            String projectName = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();
                            String logDatasetForUID = PB_Log_IO_Manager.getInstance(hfdFilePath).getlogDatasetForUID(hdfFile, projectName, logDesc.getWellID(), logDesc.getWellBoreID(), logDesc.getDataID());
                            objectForUid = PB_Data_Accessor.getInstance(hfdFilePath).getObjLogFromDataset(logDatasetForUID, ObjLog.class);
                        } else {
                            String logDatasetForUID = PB_Log_IO_Manager.getInstance(hfdFilePath).getlogDatasetForUID(hfdFilePath, logDesc.getWellID(), logDesc.getWellBoreID(), logDesc.getDataID());
                            objectForUid = PB_Data_Accessor.getInstance(hfdFilePath).getObjLogFromDataset(logDatasetForUID, ObjLog.class);
                        }
                        // Objects that are not ObjLog are skipped, leaving that ID out of the map.
                        if (objectForUid != null && objectForUid instanceof ObjLog) {
                            ObjLog objLog = (ObjLog) objectForUid;
                            seriesFromObjLog = PB_Data_Accessor.getInstance(hfdFilePath).getSeriesFromObjLog(objLog.getName(), objLog);
                            seriesFromObjLog.setLogID(logDesc.getDataID());
                            seriesFromObjLog.setWellID(logDesc.getWellID());
                            seriesFromObjLog.setWellboreID(logDesc.getWellBoreID());
                            logsWithID.put(logDesc.getDataID(), seriesFromObjLog);
                        }
                    } else {
                        logsWithID.put(logDesc.getDataID(), seriesFromObjLog);
                    }
                }
            }
        } else if (inputIDs != null) {
            for (int i = 0; i < inputIDs.size(); i++) {
                DataSeries seriesFromObjLog = null;
                if (PB_DataSeriesRegistry.useReferenceData()) {
                    // In the input-ID path, the registry and file lookups use the track's saved
                    // well ID with the passed wellbore, while the series is stamped with the
                    // passed well ID.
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
        // A formation overlay needs no series, so in that case the track is added even with an
        // empty map.
        if (!logsWithID.isEmpty() || panel.isIsFormationOverlayed()) {
            _addLogToPerticularWell(uid, wellboreID, logsWithID, panel, templateLoaded);
        }
    }

    /**
     * Collects, in saved order, the series to overlay on an existing track. With descriptors, only
     * those flagged as overlaid logs are used; otherwise every input ID is. Each series comes from
     * the registry when reference data is in use, else from the log store through the open H5File
     * or the path, and series read from the store are added to the registry. The LinkedHashMap
     * keeps the saved order. The active project must have an active well, because the last step
     * compares each series with it.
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
                    // The open H5File is used only when the project both reports the file open and
                    // holds one.
                    if (dataSeries == null) {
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
                            // Series read from the store are cached, so later lookups of the same
                            // log hit the registry.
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
     * Builds seismic overlays for a saved track. It needs both descriptors and input IDs, and
     * reads only when reference data is in use. Each descriptor with non-blank IDs is taken from
     * the registry, or on a miss from the open H5File, then cached and converted by
     * getSeismicDataset into a seismic series thresholded at the track's cutoff. The returned map
     * is never null and is empty when nothing applied.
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

  /**
   * Loads the series of a saved track for a rebuild, from one of three sources. Without
   * descriptors, each input ID is read through the registry when reference data is in use, or
   * straight from the open H5File otherwise. With descriptors, each one with non-blank well,
   * wellbore and data IDs is read. Under reference data, "DTS" entries come from sensor traces and
   * the rest from the registry or the log store, wrapped as ReferenceDataSeries. With neither
   * descriptors nor input IDs it returns null.
   */
  public HashMap<String, DataSeries> getOverlaySeriesWithID(String wellID, String wellboreID, XKria_ChartPanel_Settings panel) {
        List<String> inputIDs = panel.getInputIDs();
        List<PB_LogDiscriptor> logProperties = panel.getLogProperties();
        MelsaTix_Manager melsaTixManager = MelsaTix_Manager.getInstance();
        MelsaTix_Project activeProject = melsaTixManager.getActiveProject();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        HashMap<String, DataSeries> logsWithID = new HashMap<String, DataSeries>();


        if (logProperties == null&&inputIDs!=null) {
            for (int i = 0; i < inputIDs.size(); i++) {
                
                
                  if (PB_DataSeriesRegistry.useReferenceData()){
                    DataSeries dataSeries=PB_DataSeriesRegistry.getInstance().getDataSeries(inputIDs.get(i),panel.getWellID(),panel.getWellboreID());
                      // On a registry miss with all IDs present, the log is read with the track's
                      // saved IDs, stamped with the passed well and wellbore IDs, cached and
                      // wrapped.
                      if (dataSeries==null&&(inputIDs.get(i)!=null&&panel.getWellID()!=null&&panel.getWellboreID()!=null)){
                        dataSeries = PB_Log_IO_Manager.getInstance(hfdFilePath).getDataSeriesForLogID(activeProject.getHdfFile(), projectName, panel.getWellID(), panel.getWellboreID(), inputIDs.get(i));
                          if(dataSeries!=null){
                               dataSeries.setLogID(inputIDs.get(i));
                               dataSeries.setWellID(wellID);
                               dataSeries.setWellboreID(wellboreID);
                              PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(dataSeries, inputIDs.get(i), panel.getWellID(), panel.getWellboreID());
                              ReferenceDataSeries referenceDataSeries = PB_DataSeriesRegistry.getInstance().getReferenceDataSeries(dataSeries);
                              logsWithID.put(inputIDs.get(i), referenceDataSeries);
                          }
                          
                      }
                      else {
                          ReferenceDataSeries referenceDataSeries = PB_DataSeriesRegistry.getInstance().getReferenceDataSeries(dataSeries);
                          logsWithID.put(inputIDs.get(i), referenceDataSeries);
                      }
                    
                }else{
                    // Without reference data, the series is put into the map unwrapped.
                    DataSeries dataSeries = PB_Log_IO_Manager.getInstance(hfdFilePath).getDataSeriesForLogID(activeProject.getHdfFile(), projectName, panel.getWellID(), panel.getWellboreID(), inputIDs.get(i));
                    if(dataSeries!=null){
                      dataSeries.setLogID(inputIDs.get(i));
                      dataSeries.setWellID(wellID);
                      dataSeries.setWellboreID(wellboreID);
                      logsWithID.put(inputIDs.get(i), dataSeries);
                    }
                    
                    }
                
            }
        } else if (logProperties != null) {
        
            for (PB_LogDiscriptor logProperty : logProperties) {

              // Descriptors missing any of the three IDs are skipped.
              if (logProperty.getWellID()==null||logProperty.getWellID().trim().isEmpty()||
                  logProperty.getWellBoreID()==null||logProperty.getWellBoreID().trim().isEmpty()||
                  logProperty.getDataID()==null||logProperty.getDataID().trim().isEmpty()) continue;
                
                if (PB_DataSeriesRegistry.useReferenceData()) {
                DataSeries dataSeries=null;
                
                // Sensor traces are read by path and trace time rather than by log ID. The path is
                // "/project/Wells/well/Wellbores/wellbore/type/dataID/traceType", built from the
                // descriptor's own project name. The map key is a composite of well, wellbore,
                // type, trace type, page index and series key, such as "w/b/DTS/T/3/key".
                if(logProperty.getDataType()!=null && logProperty.getDataType().equalsIgnoreCase("DTS")){
                  String currentIdTableName = "XY_ID_";
                  String currentDsTableName = "XY_DS_";

                  int pageIndex= logProperty.getPageIndex();


                  currentIdTableName = currentIdTableName + pageIndex;
                  currentDsTableName = currentDsTableName + pageIndex;

                  // trace time in ISO-8601 form
                  String traceTimeText = logProperty.getTraceID().replace(" ", "T") + "Z";

                  String dataPath = "/" + logProperty.getProjectName() +
                    "/Wells/" + logProperty.getWellID() +
                    "/Wellbores/" + logProperty.getWellBoreID() + "/" + logProperty.getDataType() + "/" + logProperty.getDataID() +

                    "/" + logProperty.getTraceType();

                  PB_SensorData_IO_Manager pb_sensor_IO_manager = PB_SensorData_IO_Manager.getInstance(hfdFilePath);

                  dataSeries=pb_sensor_IO_manager.getDataSeriesWithID(activeProject.getHdfFile(), dataPath, traceTimeText);
                  dataSeries.setLogID(logProperty.getWellID() + "/" + logProperty.getWellBoreID() + "/" + logProperty.getDataType() + "/" + logProperty.getTraceType()+"/"+pageIndex+"/"+dataSeries.getKey());
                  dataSeries.setWellID(logProperty.getWellID());
                  dataSeries.setWellboreID(logProperty.getWellBoreID());
                  dataSeries.setSeriesType(logProperty.getDataType());
                  logsWithID.put(dataSeries.getLogID(), dataSeries);
                }else{
                  // Non-sensor data is wrapped as a ReferenceDataSeries over the registry's copy.
                  // On a miss it is read from the store, flagged for core depth, cached and then
                  // wrapped.
                  dataSeries=PB_DataSeriesRegistry.getInstance().getDataSeries(logProperty.getDataID(), logProperty.getWellID(), logProperty.getWellBoreID());
                  if(dataSeries!=null){
                        ReferenceDataSeries referenceDataSeries = PB_DataSeriesRegistry.getInstance().getReferenceDataSeries(dataSeries);
                        logsWithID.put(logProperty.getDataID() , referenceDataSeries);
                  }
                  else {
                      dataSeries = PB_Log_IO_Manager.getInstance(hfdFilePath).getDataSeriesForLogID(activeProject.getHdfFile(), projectName, logProperty.getWellID(), logProperty.getWellBoreID(), logProperty.getDataID());
                      if(dataSeries!=null){
                          String coreDepthFromDataSet= PB_Log_IO_Manager.getInstance(hfdFilePath).getCoreDepthForUID(activeProject.getHdfFile(), projectName, logProperty.getWellID(), logProperty.getWellBoreID(), logProperty.getDataID());
                          boolean isCoreDepth=false;
                          if(coreDepthFromDataSet!=null && coreDepthFromDataSet.equalsIgnoreCase("1")){
                              isCoreDepth=true;
                          }
                          // The flag kept is whether the Y units' category is "Core Depth"; it
                          // replaces the stored flag read just above.
                          isCoreDepth=dataSeries.getYunits().getCategory().equalsIgnoreCase("Core Depth");
                          dataSeries.setLogID(logProperty.getDataID());
                          dataSeries.setWellID(logProperty.getWellID());
                          dataSeries.setWellboreID(logProperty.getWellBoreID());
                          dataSeries.setIsCoreDepth(isCoreDepth);
                          PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(dataSeries, logProperty.getDataID(), logProperty.getWellID(), logProperty.getWellBoreID());
                          ReferenceDataSeries referenceDataSeries = PB_DataSeriesRegistry.getInstance().getReferenceDataSeries(dataSeries);
                          logsWithID.put(logProperty.getDataID() , referenceDataSeries);
                      }
                  }
                  
                
                
                }
                
                }
                else{//if referendce data series is not there
                    // Without reference data, the series is read from the open H5File and added
                    // unwrapped.
                    DataSeries dataSeries = PB_Log_IO_Manager.getInstance(hfdFilePath).getDataSeriesForLogID(activeProject.getHdfFile(), projectName, logProperty.getWellID(), logProperty.getWellBoreID(), logProperty.getDataID());
                    if(dataSeries!=null){
                         dataSeries.setLogID(logProperty.getDataID());
                        
                         dataSeries.setWellID(logProperty.getWellID());
                         dataSeries.setWellboreID(logProperty.getWellBoreID());
                         logsWithID.put(logProperty.getDataID(), dataSeries);
                         
                    }
                }
            }
        } else {
            if (logProperties == null) {
                return null;
            }
     
            for (int i = 0; i < logProperties.size(); i++) {
                PB_LogDiscriptor get = logProperties.get(i);
                
                File file = new File("resources\\PB_Data_Properties.properties");
                if(file.exists()){
                    FileReader in = null;
                    try {
                        DataSeries ds=null;
                        in = new FileReader("resources\\PB_Data_Properties.properties");
                        Properties properties = new Properties();
                        properties.load(in);
                       String className = (String) properties.get(get.getDataType().replace(" ", "_"));
                        Object data = _getDataThroughReflection(className, hfdFilePath,get);
                        if (data != null && (data instanceof DataSeries)) {
                            ds = (DataSeries) data;
                            
                            String id=get.getTraceID();
                            if(get.getTraceID()==null)id=get.getDataID();
                            PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(ds, inputIDs.get(i), panel.getWellID(), panel.getWellboreID());
                            ReferenceDataSeries referenceDataSeries = PB_DataSeriesRegistry.getInstance().getReferenceDataSeries(ds);
                            logsWithID.put(id , referenceDataSeries);
                        }

                    } catch (FileNotFoundException ex) {
                         Exceptions.printStackTrace(ex);
                    } catch (IOException ex) {
                         Exceptions.printStackTrace(ex);
                    } finally {
                        try {
                            in.close();
                        } catch (IOException ex) {
                            Exceptions.printStackTrace(ex);
                        }

                    }





                }
                
            }
        }


         return logsWithID;


    }

  /**
   * Hands the series to each open window showing this well and wellbore whose current panel is a
   * WellDisplayPanelInterface with an Xkria_Log_Master_Panel; that panel adds them as a track.
   * Other windows are ignored.
   */
  private void _addLogToPerticularWell(String wellId, String wellboreID, HashMap<String, DataSeries> logsWithID, XKria_ChartPanel_Settings panel, boolean templateLoaded) {
        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();
        Iterator<TopComponent> iter = set.iterator();
        while (iter.hasNext()) {
            TopComponent topcomp = iter.next(); 
            if(topcomp instanceof WellTopComponent){
                WellTopComponent top1 =((WellTopComponent)topcomp);
                if(top1.getWell().getUid().equalsIgnoreCase(wellId)&&top1.getWellBoreId().equalsIgnoreCase(wellboreID)){
                    JPanel currentPanel = top1.getCurrentPanel();
                    if(currentPanel instanceof WellDisplayPanelInterface){
                        Object logMasterPanel = ((WellDisplayPanelInterface)currentPanel).getLogMasterPanel();
                        if(logMasterPanel instanceof Xkria_Log_Master_Panel){
                         ((Xkria_Log_Master_Panel)logMasterPanel).addLogsWithIDOverlay(wellId, top1.getWellBoreId(), logsWithID, panel, templateLoaded);
                        }
                        
                    }
                }
            }
        }
    }
  
  /**
   * These overloads fill in customView as false and importLogs as 0. customView true stops the
   * extra-log pass that one product runs before the settings are applied.
   */
  public void updateSettings(MelsaTix_Project activeProject, String viewName){
    updateSettings(activeProject, viewName, false);
  }
  
  public void updateSettings(MelsaTix_Project activeProject, String viewName, int importLogs){
    updateSettings(activeProject, viewName,false, importLogs);
  }
  
  public void updateSettings(MelsaTix_Project activeProject, String viewName, boolean customView){
    updateSettings(activeProject, viewName, customView, 0);
  }
  
  /**
   * Applies a view's stored settings to the tracks already present in the active window, without
   * rebuilding them. It marks the project file open, and when an H5File is then available it
   * delegates to the H5File form and restores the flag. The path-based code below runs only when
   * no H5File is available. It finds the window's track components, checks that the view is
   * active, decodes the stored settings and restyles the tracks. Without an active well it does
   * nothing.
   */
  public void updateSettings(MelsaTix_Project activeProject, String viewName, boolean customView, int importLogs){
    if(activeProject==null || activeProject.getActiveWell()==null)return;
    boolean wasFileAlreadyOpen = activeProject.isFileOpen();
    
        if(!wasFileAlreadyOpen)
        activeProject.setFileOpen(true);
    
    if (activeProject.isFileOpen()&&activeProject.getHdfFile()!=null) {
      updateSettings( activeProject.getHdfFile(), activeProject, viewName, customView,importLogs);
      // restore the file state the project had before this call
      if(!wasFileAlreadyOpen){
                activeProject.setFileOpen(false);
              } 
    }
    else{
      // For one product and non-custom views, the saved logs and custom tracks are added first, so
      // they exist when the settings are applied.
      if(ProductInfoRegistry.getInstance().isCurrentProduct("GEOSmart") && !customView) getInstance().triggerViewHandlerForExtraLogs(activeProject, viewName);
      
      String uid = activeProject.getActiveWell().getUid();
      String activeWellbore = activeProject.getActiveWellbore(uid);
      MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
      String projectName = project_Properties.getProjectName();
      String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
      PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
      String wellboreName=null;
      Set<TopComponent> set;
      TopComponent.Registry reg = TopComponent.getRegistry();
      set = reg.getOpened();
      JPanel logPanelContainer = null ;
      Component[] components = null ;
      Xkria_Log_Master_Panel log_Master_Panel=null;
      // wellboreName follows the active bore of each window of the active well, including windows
      // of other wellbores, until a window for the active wellbore yields its components.
      for (TopComponent t : set) {
          if(!(t instanceof WellTopComponent))continue;
          WellTopComponent top1 = ((WellTopComponent) t);
          if(!top1.getWell().getUid().equalsIgnoreCase(uid))continue;
          wellboreName= top1.getActiveBoreID();
          if(!top1.getWellBoreId().equalsIgnoreCase(activeWellbore))continue;
          
      
            if(top1.getCurrentPanel() instanceof Breakout_MasterPanel2){
              Breakout_MasterPanel2 bMasterPanel=(Breakout_MasterPanel2)top1.getCurrentPanel();
              components = bMasterPanel.getComponents();
              break;
            }else if(top1.getCurrentPanel() instanceof PredictMW_MasterPanel2){
              PredictMW_MasterPanel2 pMasterPanel=(PredictMW_MasterPanel2)top1.getCurrentPanel();
              components = pMasterPanel.getComponents();
              break;
            }else if(top1.getCurrentPanel()instanceof DataPreparationPanel){
              DataPreparationPanel dpreparationPanel=(DataPreparationPanel)top1.getCurrentPanel();
              Xkria_Log_Master_Panel masterPanel = dpreparationPanel.getLogsPanel().getMasterPanel();
              components = masterPanel.getChartCollectionPanel().getComponents();
            }else if(top1.getCurrentPanel() instanceof XKria_Depth_Stretching_Master_Panel_U1){
              XKria_Depth_Stretching_Master_Panel_U1 pMasterPanel=(XKria_Depth_Stretching_Master_Panel_U1)top1.getComponent(0);
              Xkria_Log_Master_Panel logMasterPanel = (Xkria_Log_Master_Panel) pMasterPanel.getLogMasterPanel();
              components = logMasterPanel.getChartCollectionPanel().getComponents();
            }else if(top1.getCurrentPanel() instanceof ResultAnalysisPanel){
              final ResultAnalysisPanel resultPanel=(ResultAnalysisPanel)top1.getCurrentPanel();
              components = resultPanel.getScrollPaneComponents();
              break;
            }else if(top1.getCurrentPanel() instanceof Xkria_Log_Master_Panel){
      
              log_Master_Panel=(Xkria_Log_Master_Panel)top1.getCurrentPanel();
              if( log_Master_Panel.getChartCollectionPanel()!=null){
            components = log_Master_Panel.getChartCollectionPanel().getComponents();
                break;
              }
              else {
                //we need to create new master panel here
                log_Master_Panel=Xkria_Log_Master_Panel.getMasterPanel(uid, wellboreName, true);
                top1.setCurrentPanel(log_Master_Panel);
              }
              
            }
      
      }
      // No window of the active well is open, so there is nothing to restyle.
      if(wellboreName==null)return;
      
      if(components==null||components.length==0){
      
        return;
      }
      String viewDataset="";
      
      String viewID=null;
       if(activeProject.isFileOpen()){
        viewID = instance.getViewIDForViewName(projectName, uid, wellboreName, activeProject.getHdfFile(), viewName);
        // An inactive view ends the method; on the open-file path the progress panel is finished
        // first.
        if(!ViewStatus.getInstance().isViewActive(wellboreName, viewID)){
          PrinonexProgressPanel.getInstance().finish();
          return;
        }
        viewDataset = instance.getViewDataset(activeProject.getHdfFile(), projectName, uid, wellboreName, viewID);
      }else{
                     viewID = instance.getViewIDForViewName(projectName, uid, wellboreName, activeProject.getProject_Properties().getHDFFilePath(), viewName);
         if(!ViewStatus.getInstance().isViewActive(wellboreName, viewID)){
          return;
        }
        viewDataset = instance.getViewDataset(projectName, uid, wellboreName, viewID);
      }
       
      if(viewDataset!=null){
    
        StringBuffer sb = new StringBuffer(viewDataset);
        XKria_MasterPanel_Settings panel_Settings = (XKria_MasterPanel_Settings) XKria_View_Manager.getObjectInfoFromString(sb);
        
        if(log_Master_Panel!=null){
          // Chart notification of the master panel is off while the settings are applied, and is
          // turned back on in finally even if applying fails.
          log_Master_Panel.setNotify(false);
          if(log_Master_Panel.isWellDesignDisplayed()){
            log_Master_Panel.getRowHeaderPanel().showWellDesign(panel_Settings.isWellDesignDisplayed());  
          }
          try{
            // Depth axis panels are added first, then scroll tracks, then row-header tracks, each
            // with reordering to the saved positions.
            createDepthAxisPanel(log_Master_Panel, panel_Settings, components);
            applyMasterPanelSetings(panel_Settings, log_Master_Panel, log_Master_Panel.getChartCollectionPanel().getComponents(), "nonFixedPanel", true);
            applyMasterPanelSetings(panel_Settings, log_Master_Panel, log_Master_Panel.getRowHeaderPanel().getComponents(),"fixedPanel", true);
           }catch(Exception e){
            e.printStackTrace(System.out);
          }finally{
            log_Master_Panel.setNotify(true);
          }
        }else{
          // Without a master panel, only the collected components are restyled, as non-fixed
          // tracks without reordering.
          createDepthAxisPanel(log_Master_Panel, panel_Settings, components);
          applyMasterPanelSetings(panel_Settings, log_Master_Panel, components);
        }
      }
    }
    
  }

  /**
   * These overloads fill in customView as false and importLogs as 0.
   */
  public void updateSettings(H5File hdfFile, MelsaTix_Project activeProject, String viewName) {
    updateSettings( hdfFile, activeProject, viewName, false);
  }

  public void updateSettings( H5File hdfFile, MelsaTix_Project activeProject, String viewName, boolean customView) {
    updateSettings( hdfFile, activeProject, viewName, customView, 0);
  }

	/**
	 * Applies a view's stored settings to the tracks already present in the window of the active
	 * well and wellbore. The window's panel kind decides which components and which log master
	 * panel are used. With a log master panel, scroll and row-header tracks are restyled with
	 * reordering, and depth axis panels are added. A DDR panel gets its legend tabs and
	 * formation-name flags; otherwise the components are restyled as non-fixed tracks. It returns
	 * early without a window, components or stored settings.
	 */
	public void updateSettings(H5File hdfFile, MelsaTix_Project activeProject, String viewName, boolean customView, int importLogs)
	{
		if(activeProject == null || activeProject.getActiveWell() == null)
		{
			return;
		}
		
		// For one product and non-custom views, the saved logs and custom tracks are added first,
		// so they exist when the settings are applied.
		if(ProductInfoRegistry.getInstance().isCurrentProduct("GEOSmart") && !customView)
		{
			XKria_Views_Utility.getInstance().triggerViewHandlerForExtraLogs(activeProject, viewName);
		}

		String uid = activeProject.getActiveWell().getUid();
		String activeWellbore = activeProject.getActiveWellbore(uid);

		DDR_MasterPanel ddrPanel = null;
		
		String projectName = null;
		MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
		projectName = project_Properties.getProjectName();
		String hfdFilePath=activeProject.getProject_Properties().getHDFFilePath();
		PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
		
		String wellboreName = null;
		TopComponent.Registry reg = TopComponent.getRegistry();
		final Set<TopComponent> set = reg.getOpened();
		Iterator<TopComponent> iterator = set.iterator();
		Component[] components = null;
		Xkria_Log_Master_Panel log_Master_Panel = null;

		while (iterator.hasNext()) {
			TopComponent t = iterator.next();
			if (t instanceof WellTopComponent) {
				WellTopComponent top = (WellTopComponent) t;
				if (top.getWell().getUid().equalsIgnoreCase(uid))
				{
					// wellboreName takes the active bore of each window of the active well,
					// including windows showing another wellbore.
					wellboreName = top.getActiveBoreID();
					if (top.getWellBoreId().equalsIgnoreCase(activeWellbore))
					{
						JPanel currentPanel = top.getCurrentPanel();
						if (currentPanel instanceof Breakout_MasterPanel2)
						{
							Breakout_MasterPanel2 bMasterPanel = (Breakout_MasterPanel2) currentPanel;
							log_Master_Panel = bMasterPanel.getLogMasterPanel();
							components = bMasterPanel.getMainPlotPanel().getComponents();
							break;
						} else if (currentPanel instanceof PredictMW_MasterPanel2)
						{
							// Cast from the window's first child, so the PredictMW panel is
							// expected to be component 0.
							PredictMW_MasterPanel2 pMasterPanel = (PredictMW_MasterPanel2) top.getComponent(0);
							components = pMasterPanel.getComponents();
							log_Master_Panel = pMasterPanel.getLogMasterPanel();
							break;
						} else if (currentPanel instanceof DDR_MasterPanel)
						{
							// DDR panels have no log master panel. The loop goes on, so a later
							// window of the same well and wellbore may replace these values.
							ddrPanel = (DDR_MasterPanel ) top.getComponent(0);
							components = ddrPanel.getComponents();
							log_Master_Panel = null;
						} else if (currentPanel instanceof DataPreparationPanel)
						{
							DataPreparationPanel dpreparationPanel =  (DataPreparationPanel) top.getComponent(0);
							log_Master_Panel = dpreparationPanel.getLogsPanel().getMasterPanel();
							components = log_Master_Panel.getChartCollectionPanel().getComponents();
						} else if (currentPanel instanceof XKria_Depth_Stretching_Master_Panel_U1)
						{
							XKria_Depth_Stretching_Master_Panel_U1 pMasterPanel = (XKria_Depth_Stretching_Master_Panel_U1) currentPanel;
							log_Master_Panel = (Xkria_Log_Master_Panel) pMasterPanel.getLogMasterPanel();
							components = log_Master_Panel.getChartCollectionPanel().getComponents();
						} else if (currentPanel instanceof ResultAnalysisPanel)
						{
							ResultAnalysisPanel resultPanel = (ResultAnalysisPanel) currentPanel;
							components = resultPanel.getScrollPaneComponents();
							log_Master_Panel = resultPanel.getResult1Panel();
							break;

						} else
						{
							// An unknown panel is replaced by a new log master panel. components
							// stays null, so the method returns below without applying anything.
							if (!(top.getCurrentPanel() instanceof Xkria_Log_Master_Panel))
							{
								log_Master_Panel = Xkria_Log_Master_Panel.getMasterPanel(uid, wellboreName, true);
								top.setCurrentPanel(log_Master_Panel);
							} else
							{
								log_Master_Panel = (Xkria_Log_Master_Panel) top.getCurrentPanel();
								if ( log_Master_Panel.getChartCollectionPanel() != null)
								{
									components = log_Master_Panel.getChartCollectionPanel().getComponents();
									break;
								}
							}
						}
					}
				}
			}
		}
		
		if(wellboreName == null)
		{
			return;
		}
		
		if( components == null || components.length == 0)
		{		
			return;		
		}
		
		String viewDataset = "";
				
		// The view ID is looked up for the bore the window reports, and the dataset is read
		// through the open H5File or the path.
		if( activeProject.isFileOpen() )
		{
			String viewID = instance.getViewIDForViewName(projectName, uid, wellboreName,activeProject.getHdfFile() , viewName);
			if(!ViewStatus.getInstance().isViewActive(wellboreName, viewID))
			{
				
			}
			viewDataset = instance.getViewDataset(activeProject.getHdfFile(), projectName, uid,wellboreName, viewID);
		}
		else
		{
			String viewID = instance.getViewIDForViewName(projectName, uid, wellboreName,activeProject.getProject_Properties().getHDFFilePath(), viewName);
			if(!ViewStatus.getInstance().isViewActive(wellboreName, viewID))
			{
				
			}
			viewDataset = instance.getViewDataset(projectName, uid,wellboreName, viewID);
		}
		
		if(viewDataset == null)
		{
			return;
		}
		
		StringBuffer sb = new StringBuffer(viewDataset);
		
		XKria_MasterPanel_Settings panel_Settings = (XKria_MasterPanel_Settings) XKria_View_Manager.getObjectInfoFromString(sb);
		
		if (panel_Settings == null)
		{
			return;
		}
		
		if( log_Master_Panel != null){
		log_Master_Panel.setNotify(false);
		if (log_Master_Panel.isWellDesignDisplayed()) {
			log_Master_Panel.getRowHeaderPanel().showWellDesign(panel_Settings.isWellDesignDisplayed());
		}
		
		// The view-level filter is set on the master panel before the tracks are restyled.
		log_Master_Panel.setDataFilterEncapsulator(panel_Settings.getDataFilterEncapsulator());
		try {
			// Stored in the shared instance so applyMasterPanelSetings can tell which view is
			// being applied.
			this.viewName = viewName;
			// Here tracks are restyled before the depth axis panels are added, the reverse of the
			// path-based form.
			applyMasterPanelSetings(panel_Settings, log_Master_Panel, log_Master_Panel.getChartCollectionPanel().getComponents(), "nonFixedPanel", true);
			applyMasterPanelSetings(panel_Settings, log_Master_Panel, log_Master_Panel.getRowHeaderPanel().getComponents(), "fixedPanel", true);
			createDepthAxisPanel(log_Master_Panel, panel_Settings, components);
			// The decoded settings object takes the panel's current TVD mode; this changes only
			// the in-memory copy.
			panel_Settings.setTvdMode(log_Master_Panel.isTVDMode());
		} catch (Exception e) {
			e.printStackTrace(System.out);
		} finally {
			log_Master_Panel.setNotify(true);
		}
	}
		else if(ddrPanel !=null && log_Master_Panel==null)
		{
			// DDR panels restore the legend shown in each of three tabs and whether formation
			// names are shown in each of them.
			int tab1 = panel_Settings.getTab1LegnedIndex();
			int tab2 = panel_Settings.getTab2LegnedIndex();
			int tab3 = panel_Settings.getTab3LegnedIndex();
			boolean showFormationName0 = panel_Settings.isShowFormationName0();
			boolean showFormationName1 = panel_Settings.isShowFormationName1();
			boolean showFormationName2 = panel_Settings.isShowFormationName2();
			ddrPanel.setLegendsSelection(tab1, tab2, tab3);
			ddrPanel.showFormationName(showFormationName0, showFormationName1, showFormationName2);
			ddrPanel.setViewUtility(this);
		}
		else
		{
			// For panels without a log master panel, depth axes and styles are applied to the
			// collected components as non-fixed tracks.
			createDepthAxisPanel(log_Master_Panel, panel_Settings, components);
		applyMasterPanelSetings(panel_Settings, log_Master_Panel, components);
		}
	}
	
	/**
	 * Adds the saved depth axis tracks. With a master panel, scroll and row-header components are
	 * handled separately by location, and failures are printed and ignored. Without one, the given
	 * components are treated as the scroll area.
	 */
	private void createDepthAxisPanel(Xkria_Log_Master_Panel log_Master_Panel, XKria_MasterPanel_Settings panel_Settings, Component[] components){
		if( log_Master_Panel != null){
			try {
				addDepthAxisPanel(panel_Settings, log_Master_Panel.getChartCollectionPanel().getComponents(), "nonFixedPanel");
				addDepthAxisPanel(panel_Settings, log_Master_Panel.getRowHeaderPanel().getComponents(), "fixedPanel");
			} catch (Exception e) {
				e.printStackTrace(System.out);
			} 
		}else {
			addDepthAxisPanel(panel_Settings, components, "nonFixedPanel");
		}
	}
	

	
	/**
	 * Restyles components as non-fixed tracks, without reordering and without the PMWV well-design
	 * exception.
	 */
	public void applyMasterPanelSetings(XKria_MasterPanel_Settings panel_Settings, Xkria_Log_Master_Panel log_Master_Panel, Component[] components) {
		applyMasterPanelSetings(panel_Settings, log_Master_Panel, components, "nonFixedPanel", false);
		
	}
	
	/**
	 * Re-adds the depth axis tracks saved for one location. The depth range and datum of the first
	 * wrapped compare-result or generic chart in the components serve as the reference. The saved
	 * list is sorted in place by its natural order. For each entry of this location whose UID and
	 * type are both "pb.depth.axis", a depth axis spanning that range is added at the saved index.
	 * Nothing is added when the components contain no such chart.
	 */
	private void addDepthAxisPanel(XKria_MasterPanel_Settings panel_Settings, Component[] components, String location)
	{
		if (panel_Settings == null || panel_Settings.getChartPanelSettingList() == null || components == null)
		{
			return;
		}
		List<XKria_ChartPanel_Settings> list = panel_Settings.getChartPanelSettingList();
		ChartPanel cp = null;
		Range range = null;
		int datum= 0;
		for (Component component : components)
		{
			if (component instanceof Resizable) {
				Resizable r = (Resizable) component;
				if (r.getComp() instanceof CompareResultChartPanel)
				{
					CompareResultChartPanel cp1 = (CompareResultChartPanel) r.getComp();
					range = cp1.getChart().getXYPlot().getRangeAxis().getRange();
					datum = cp1.getDatum();
					cp = cp1;
					break;
				}else if (r.getComp() instanceof GenericChartPanel )
				{
					GenericChartPanel cp1 = (GenericChartPanel) r.getComp();
					if( cp1.getChart().getXYPlot().getRangeAxis() != null){
					range = cp1.getChart().getXYPlot().getRangeAxis().getRange();
					}
					datum = cp1.getDatum();
					cp = cp1;
					break;
				}
			}
		}

		if( panel_Settings.getChartPanelSettingList() != null && cp!= null){
			Collections.sort(list);
			for (XKria_ChartPanel_Settings panel : list)
			{
				if(!panel.getPanelLocation().equals(location))
				{
					continue;
				}
				
				if( panel.getUID().equals("pb.depth.axis") && panel.getType().equals("pb.depth.axis") ){
					Xkria_Log_Plot_Manager.getInstance().addDepthAxisPanel(panel.getIndex(), cp, datum , range.getLowerBound(), range.getUpperBound());
				}
			}
		}
		
	}
	
	private void addDepthAxisPanel(XKria_ChartPanel_Settings panel, Xkria_Log_Master_Panel masterPanel, String location)
	{
		ChartPanel cp = null;
		Range range = null;
		int datum= 0;
		
		if( !panel.getPanelLocation().equals(location) )
		{
			return;
		}
		
		Component[] components = masterPanel.getChartCollectionPanel().getComponents();
		for (Component component : components)
		{
			if (component instanceof Resizable) {
				Resizable r = (Resizable) component;
				if (r.getComp() instanceof CompareResultChartPanel)
				{
					CompareResultChartPanel cp1 = (CompareResultChartPanel) r.getComp();
					range = cp1.getChart().getXYPlot().getRangeAxis().getRange();
					datum = cp1.getDatum();
					cp = cp1;
					break;
				}else if (r.getComp() instanceof GenericChartPanel )
				{
					GenericChartPanel cp1 = (GenericChartPanel) r.getComp();
					range = cp1.getChart().getXYPlot().getRangeAxis().getRange();
					datum = cp1.getDatum();
					cp = cp1;
					break;
				}
			}
		}
		
		if( panel.getUID().equals("pb.depth.axis") && panel.getType().equals("pb.depth.axis") ){
			Xkria_Log_Plot_Manager.getInstance().addDepthAxisPanel(panel.getIndex(), cp, datum , range.getLowerBound(), range.getUpperBound());
		}

	}
	/**
	 * Restyles tracks with isPMWV false, so well-design plots get normal legend handling.
	 */
	public void applyMasterPanelSetings(XKria_MasterPanel_Settings panel_Settings,	 IXkria_Log_Master_Panel log_Master_Panel, Component[] components, String location , boolean reorder) {
		applyMasterPanelSetings(panel_Settings, log_Master_Panel, components, location, reorder, false);
		
	}

	/**
	 * Matches each saved entry for one location to live tracks and applies it. First,
	 * compare-result plot backgrounds are set to white and well-design tracks get the shared
	 * display filter. Then, over the sorted list, a live compare-result or generic chart takes an
	 * entry when class name, type, well and wellbore agree, ignoring case. Non-template tracks
	 * must also agree on input IDs by position; templates must have a track ID equal to the saved
	 * UID. Last, the master panel's display range is set.
	 */
	protected void applyMasterPanelSetings(XKria_MasterPanel_Settings panel_Settings, IXkria_Log_Master_Panel log_Master_Panel, Component[] components, String location, boolean reorder, boolean isPMWV) {
		// depthRange ends as the depth range of the last entry in the sorted list. It is read
		// before the location check, so an entry belonging to the other area can decide the final
		// display range.
		double[] depthRange= null;
		// White backgrounds are set before the settings are applied, so a saved background color
		// replaces white on matched tracks.
		for (Component component : components) {
			if (component instanceof Resizable) {
				Resizable r = (Resizable) component;
				if (r.getComp() instanceof CompareResultChartPanel) {
					CompareResultChartPanel cp = (CompareResultChartPanel) r.getComp();
					cp.getChart().getPlot().setBackgroundPaint(Color.WHITE);
				}
			}
		}
		for (Component component : components) {
			if (component instanceof Resizable) {
				Resizable r = (Resizable) component;

				if (r.getComp() instanceof CompareResultChartPanel) {
					CompareResultChartPanel cp = (CompareResultChartPanel) r.getComp();
					if(cp.getType().equalsIgnoreCase("wellDesign")){
						GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
						DataFilterEncapsulator df = instance.getFilterEncapsulator();
						DataFilter_Module_Manager.getInstance().applyFilterToTrack(cp, df);
					}
				}
			}
		}
		if (panel_Settings != null && panel_Settings.getChartPanelSettingList() != null) {
			panel_Settings.getChartPanelSettingList().size();
			List<XKria_ChartPanel_Settings> list = panel_Settings.getChartPanelSettingList();
			if(panel_Settings.getChartPanelSettingList() != null){


				// Sorting reorders the settings object's own list, so later readers see it sorted.
				Collections.sort(list);
				for (XKria_ChartPanel_Settings panel : list) {
					depthRange= panel.getDepthAxisRange();
					if(!(panel.getPanelLocation().equals(location))){
						continue;
					}
					for (Component component : components) {


						// Paint counts are reset for every component on each pass over an entry.
						if (component instanceof PaintCountableInterface) {
							PaintCountableInterface componentCast = (PaintCountableInterface) component;

							componentCast.setPaintCount(0);
						}


						if (component instanceof Resizable) {
							Resizable r = (Resizable) component;
							if (r.getComp() instanceof CompareResultChartPanel) {
								CompareResultChartPanel cp = (CompareResultChartPanel) r.getComp();
								// With isPMWV set, well-design plots skip legend handling. Other
								// tracks get legend status only when not on a new well, the class
								// names match, a view name is known and the view is not one of the
								// two named ones.
								if(cp.getType().equalsIgnoreCase("WellDesign Plot") && isPMWV){
									
								}else{
									if(!isNewWell && cp.getClassName().equalsIgnoreCase(panel.getClassName()) && viewName!=null ){
										if(viewName.equalsIgnoreCase("Predict Mud Weight View") || viewName.equalsIgnoreCase("Breakout Width View")){
										}else {
											setLegendStatus(cp);
										}
									}else {

										isNewWell = false;
									}
								}

								cp.getChart().setNotify(false);
								boolean rangeApplied = false;
								if(panel.getPanelLocation().equals(location)){
									// Identity test: class name, type, saved well and wellbore
									// must all be present and equal, ignoring case.
									if (panel.getType() != null && panel.getWellID() != null && panel.getWellboreID() != null && cp.getWellUid() != null && cp.getClassName().equalsIgnoreCase(panel.getClassName()) && cp.getType().equalsIgnoreCase(panel.getType())
											&& cp.getWellUid().equalsIgnoreCase(panel.getWellID())
											&& cp.getWellBore().equalsIgnoreCase(panel.getWellboreID())) {
										boolean isSameLog = true;
										if (!cp.getType().equalsIgnoreCase("template")) {
											List<String> inputIDs = cp.getInputIDs();
											List<String> inputIDs1 = panel.getInputIDs();
											// Input IDs are compared only when both lists are
											// non-empty and of equal size, trimmed and
											// case-sensitive. Lists of different sizes still count
											// as the same log, e.g. live [a, b] and saved [a]. For
											// "normal.log" tracks of type "log", the check below
											// makes such a size difference count as a different
											// log.
											if (inputIDs != null && inputIDs1 != null && !inputIDs.isEmpty() && !inputIDs1.isEmpty() && inputIDs.size() == inputIDs1.size()) {
												for (int m = 0; m < inputIDs.size(); m++) {
													if (!inputIDs.get(m).trim().equals(inputIDs1.get(m).trim())) {
														isSameLog = false;
													}
												}
											}
											if (isSameLog && cp.getClassName().equals("normal.log") && cp.getType().equals("log")) {
												try {
													if (!(inputIDs.size() == inputIDs1.size())) {
														isSameLog = false;
													}
												} catch (Exception e) {
												}
											}
										} else if (cp.getType().equalsIgnoreCase("template")) {
											// Templates are matched by track ID against the saved
											// UID instead of by inputs.
											if (!cp.getId().equals(panel.getUID())) {
												isSameLog = false;
											}
										}


										// Restyle order: overlay logs, formations and lithology,
										// saved settings, width, position, domain label, range
										// when none was saved, label colors, then filter.
										if (isSameLog) {
											LinkedHashMap<String, DataSeries> inputSeriesMap = _getInputSeriesMapOverlay(panel.getWellID(), panel.getWellboreID(), panel);
											Xkria_Log_Plot_Manager.getInstance().addOverlayedLogToExistingPlot(cp, inputSeriesMap, panel.getWellID(), panel.getWellboreID());
											_applyOverlayFormations(cp.getPopup(), panel);
											_applyOverlayLithology(cp.getPopup(), panel);
											rangeApplied = applySettings(cp, panel);
											r.updateWidth(panel.getChartPanelwidth());
											// With reorder on, the wrapper is re-added at the
											// saved index when the parent has more children than
											// that index; adding an existing child at an index
											// moves it. For example, a track saved at index 2 in a
											// container of 5 moves to position 2, while one saved
											// at index 7 stays where it is.
											if (reorder) {
												Container parent = r.getParent();
												int componentCount = parent.getComponentCount();
												if (componentCount > panel.getIndex()) {
													parent.add(component, panel.getIndex());
												}
											}
											Xkria_Log_Plot_Manager.getInstance().updateDomainAxisForLabel(cp);
											if (!rangeApplied) {
												Xkria_Log_Plot_Manager.getInstance().updateDomainRange(cp);
											}
											Xkria_Log_Plot_Manager.getInstance().updateAccessLabelColor(cp);

											DataFilterEncapsulator dataFilterEncapsulator = panel.getDataFilterEncapsulator();
											// The saved filter is applied only when it has more
											// than nine descriptors. For well-design tracks, the
											// shared filter replaces it when one is set.
											if (dataFilterEncapsulator != null && dataFilterEncapsulator.getDescriptorList() != null && dataFilterEncapsulator.getDescriptorList().size() > 9) {
												if(cp.getType().equalsIgnoreCase("wellDesign")){
													GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
													DataFilterEncapsulator df = instance.getFilterEncapsulator();
													if(df != null){
														dataFilterEncapsulator = df;
													}
												}
												DataFilter_Module_Manager.getInstance().applyFilterToTrack(cp, dataFilterEncapsulator);
											}


											cp.getChart().setNotify(true);
										}
									}
								}

							} else if (r.getComp() instanceof GenericChartPanel) {
								GenericChartPanel cp = (GenericChartPanel) r.getComp();
								cp.getChart().setNotify(false);
								boolean rangeApplied = false;
								if(panel.getPanelLocation().equals(location)){
									// A generic track missing its class name or type takes them
									// from the saved entry and from its custom track details, so
									// the identity test below can match it.
									if (cp instanceof DynamicChartPanelInterface) {
										DynamicChartPanelInterface cpd = (DynamicChartPanelInterface) cp;
										CustomTrackDetails ctd = cpd.getCustomTrackDetails();
										if (cp.getClassName() == null && panel != null) {
											cp.setClassName(panel.getClassName());
										}
										if (cp.getType() == null && ctd != null) {
											cp.setType(ctd.getType());
										}
									}
									if (panel != null && cp.getClassName() != null && cp.getType() != null && cp.getWellUid() != null && cp.getWellBore() != null && panel.getType() != null && panel.getWellID() != null && panel.getWellboreID() != null
											&& cp.getClassName().equalsIgnoreCase(panel.getClassName())
											&& cp.getType().equalsIgnoreCase(panel.getType())
											&& cp.getWellUid().equalsIgnoreCase(panel.getWellID())
											&& cp.getWellBore().equalsIgnoreCase(panel.getWellboreID())) {
										boolean isSameLog = true;
										if (!cp.getType().equalsIgnoreCase("template")) {
											List<String> inputIDs = cp.getInputIDs();
											List<String> inputIDs1 = panel.getInputIDs();
											if (inputIDs != null && inputIDs1 != null && !inputIDs.isEmpty() && !inputIDs1.isEmpty() && inputIDs.size() == inputIDs1.size()) {
												for (int m = 0; m < inputIDs.size(); m++) {
													// A null input ID on either side is skipped rather
													// than counted as a mismatch.
													if (inputIDs.get(m) != null && inputIDs1.get(m) != null && !inputIDs.get(m).trim().equals(inputIDs1.get(m).trim())) {
														isSameLog = false;
													}
												}
											}
										} else if (cp.getType().equalsIgnoreCase("template")) {
											if (!cp.getId().equals(panel.getUID())) {
												isSameLog = false;
											}
										}


										if (isSameLog) {
											LinkedHashMap<String, DataSeries> inputSeriesMap = _getInputSeriesMapOverlay(panel.getWellID(), panel.getWellboreID(), panel);
											Xkria_Log_Plot_Manager.getInstance().addOverlayedLogToExistingPlot(cp, inputSeriesMap, panel.getWellID(), panel.getWellboreID());
											// Formation and lithology triggers need the custom
											// popup menu; other popups are left as they are.
											if (cp.getPopupMenu() instanceof PrinonexChartPanelPopupMenu) {
												_applyOverlayFormations((PrinonexChartPanelPopupMenu) cp.getPopupMenu(), panel);
											}
											if (cp.getPopupMenu() instanceof PrinonexChartPanelPopupMenu) {
												_applyOverlayLithology((PrinonexChartPanelPopupMenu) cp.getPopupMenu(), panel);
											}
											rangeApplied = applySettings(cp, panel);
											r.updateWidth(panel.getChartPanelwidth());
											if (reorder) {
												Container parent = r.getParent();
												int componentCount = parent.getComponentCount();
												if (componentCount > panel.getIndex()) {
													parent.add(component, panel.getIndex());
												}
											}
											Xkria_Log_Plot_Manager.getInstance().updateDomainAxisForLabel(cp);
											if (!rangeApplied) {
												Xkria_Log_Plot_Manager.getInstance().updateDomainRange(cp);
											}
											Xkria_Log_Plot_Manager.getInstance().updateAccessLabelColor(cp);

											DataFilterEncapsulator dataFilterEncapsulator = panel.getDataFilterEncapsulator();
											if (dataFilterEncapsulator != null && dataFilterEncapsulator.getDescriptorList() != null && dataFilterEncapsulator.getDescriptorList().size() > 9) {
												DataFilter_Module_Manager.getInstance().applyFilterToTrack(cp, dataFilterEncapsulator);
											}
											cp.getChart().setNotify(true);
										}
									}
								}
							}
						} else if (component instanceof CrossPlotChartPanel) {
							// Cross-plot charts are checked unwrapped, without a Resizable.
							_applyCrossPlotSettings((CrossPlotChartPanel) component, panel, location);
						}
					}
				}
				if (log_Master_Panel != null) {
					// A four-element depth range gives the display range from elements 2 and 3:
					// [1000, 2500, 0, 2500] shows 0–2500 and passes the whole array to
					// zoomOutRange. Otherwise the master settings' min and max are used with a
					// plain zoom out.
					if(depthRange!=null && depthRange.length==4){
						log_Master_Panel.setDisplayRange(new Range(depthRange[2],depthRange[3]), panel_Settings.isTvdMode());
						log_Master_Panel.zoomOutRange(new Range(depthRange[2],depthRange[3]),depthRange);
					}else{
						log_Master_Panel.setDisplayRange(new Range(panel_Settings.getRangeMin(), panel_Settings.getRangeMax()), panel_Settings.isTvdMode());
						log_Master_Panel.zoomOutRange();
					}
				}
			}
		}
	}
	/**
	 * Sets the popup's show-annotation check from the shared display setting's legend flag; panels
	 * without the custom popup menu keep theirs.
	 */
	private void setLegendStatus(Component component){
		GenericChartDisplaySetting displaySetting= GenericChartDisplaySetting.getInstance();
		if(component instanceof ChartPanel){
			ChartPanel cp = (ChartPanel) component;
			JPopupMenu popupMenu = cp.getPopupMenu();
			if(popupMenu instanceof PrinonexChartPanelPopupMenu){
				PrinonexChartPanelPopupMenu prinonexPopupMenu = (PrinonexChartPanelPopupMenu) popupMenu;
				prinonexPopupMenu.setShowAnnotationMenuItemSelected(displaySetting.isShowLegend());
			}
		}
	}

	/**
	 * Cross-plot form of the matching in applyMasterPanelSetings. It uses the same identity and
	 * input tests, but applies no overlays, width or reordering.
	 */
	private void _applyCrossPlotSettings(CrossPlotChartPanel cp, XKria_ChartPanel_Settings panel, String location) {
		cp.getChart().setNotify(false);
		boolean rangeApplied = false;
		if(!(panel.getPanelLocation().equals(location))){
			return;
		}

		if (panel != null && cp.getType() != null && cp.getWellUid() != null && cp.getWellBore() != null && panel.getType() != null && panel.getWellID() != null && panel.getWellboreID() != null
				&& cp.getClassName().equalsIgnoreCase(panel.getClassName())
				&& cp.getType().equalsIgnoreCase(panel.getType())
				&& cp.getWellUid().equalsIgnoreCase(panel.getWellID())
				&& cp.getWellBore().equalsIgnoreCase(panel.getWellboreID())) {
			boolean isSameLog = true;
			if (!cp.getType().equalsIgnoreCase("template")) {
				List<String> inputIDs = cp.getInputIDs();
				List<String> inputIDs1 = panel.getInputIDs();
				if (inputIDs != null && inputIDs1 != null && !inputIDs.isEmpty() && !inputIDs1.isEmpty() && inputIDs.size() == inputIDs1.size()) {
					for (int m = 0; m < inputIDs.size(); m++) {
						if (inputIDs.get(m) != null && inputIDs1.get(m) != null && !inputIDs.get(m).trim().equals(inputIDs1.get(m).trim())) {
							isSameLog = false;
						}
					}
				}
			} else if (cp.getType().equalsIgnoreCase("template")) {
				if (!cp.getId().equals(panel.getUID())) {
					isSameLog = false;
				}
			}


			if (isSameLog) {
				rangeApplied = applySettings(cp, panel);
				Xkria_Log_Plot_Manager.getInstance().updateDomainAxisForLabel(cp);
				if (!rangeApplied) {
					Xkria_Log_Plot_Manager.getInstance().updateDomainRange(cp);
				}
				Xkria_Log_Plot_Manager.getInstance().updateAccessLabelColor(cp);

				DataFilterEncapsulator dataFilterEncapsulator = panel.getDataFilterEncapsulator();
				if (dataFilterEncapsulator != null && dataFilterEncapsulator.getDescriptorList() != null && dataFilterEncapsulator.getDescriptorList().size() > 9) {
					DataFilter_Module_Manager.getInstance().applyFilterToTrack(cp, dataFilterEncapsulator);
				}
				cp.getChart().setNotify(true);
			}
		}
	}

	/**
	 * Sets each formation check box from the saved entry and calls the matching trigger.
	 * setSelected on a menu item fires no action event, so without the triggers only the check
	 * marks would change. Overlay comes first, then fill and annotation.
	 */
	private void _applyOverlayFormations(JPopupMenu popup, XKria_ChartPanel_Settings panel) {
		if (popup instanceof PrinonexChartPanelPopupMenu) {
			PrinonexChartPanelPopupMenu spopup = (PrinonexChartPanelPopupMenu) popup;
			spopup.getOverlayFormationsMenuItem().setSelected(panel.isIsFormationOverlayed());
			spopup.triggerOverlayFormation(panel.isIsFormationOverlayed());
			spopup.getFillFormationMenuItem().setSelected(panel.isIsFormationFill());
			spopup.getShowFormationAnnotationMenuItem().setSelected(panel.isIsShowFormationAnnotation());
			spopup.triggerFillFormation(panel.isIsFormationFill());
			spopup.triggerShowAnnotation(panel.isIsShowFormationAnnotation());
		}
	}

	/**
	 * Same pattern for the lithology overlay.
	 */
	private void _applyOverlayLithology(JPopupMenu popup, XKria_ChartPanel_Settings panel) {
		if (popup instanceof PrinonexChartPanelPopupMenu) {
			PrinonexChartPanelPopupMenu spopup = (PrinonexChartPanelPopupMenu) popup;
			spopup.getOverlayLithlogy().setSelected(panel.isIsLithologyOverlayed());
			spopup.triggerOverlayLithology(panel.isIsLithologyOverlayed());
		}
	}

	/**
	 * Renames the legend items in each title annotation of the plot from the panel's legends map,
	 * keyed by series key; a null or empty map leaves the legends alone. The panel must implement
	 * DynamicChartPanelInterface.
	 */
	private void updateLegendsText(ChartPanel cp) {
		Map<String, String> maps = ((DynamicChartPanelInterface) cp).getLegendsMap();
		if(maps == null || maps.size()==0){
			return ;
		}
		List annotations = cp.getChart().getXYPlot().getAnnotations();
		for (Object annotation : annotations) {
			if (annotation instanceof XYNormalTitleAnnotation) {
				XYNormalTitleAnnotation ann = (XYNormalTitleAnnotation) annotation;
				Title title = ann.getTitle();
				updateLegendTitle(title, maps);
			}
		}
	}

	/**
	 * Only LegendTitle titles are handled, and every item of every source is relabelled.
	 */
	private void updateLegendTitle(Title title, Map<String, String> maps) {
		if (title instanceof LegendTitle) {
			LegendTitle lTitle = (LegendTitle) title;
			LegendItemSource[] sources = lTitle.getSources();
			for (int s = 0; s < sources.length; s++) {
				LegendItemCollection legendItems = sources[s].getLegendItems();
				if (legendItems != null) {
					for (int i = 0; i < legendItems.getItemCount(); i++) {
						LegendItem item = legendItems.get(i);
						String key = (String) item.getSeriesKey();
						updateLableBlock(key, item, maps);

					}
				}
			}
		}
	}

	/**
	 * Items must be TrackLegendItem; a series key missing from the map sets a null label.
	 */
	private void updateLableBlock(String key, LegendItem item, Map<String, String> maps) {
		String value = maps.get(key);
		((TrackLegendItem) item).setLabel(value);
	}

    /**
     * Applies one saved entry to a live chart in a fixed order: gradient type, depth axis
     * visibility, drilling menu selections, grid lines, domain ranges, colors, log scale,
     * background, strokes and shapes, units, domain ranges again, grid color, tick units, auto
     * tick units, axis inversion, min/max ticks, series visibility, gap interval, ignore-gap,
     * mixed mode, fluid zones and legends. Returns whether a saved domain range was applied, which
     * callers use to decide whether to compute one themselves.
     */
    public boolean applySettings(ChartPanel cp, XKria_ChartPanel_Settings panel) {
        boolean rangeApplied = false;
        // Update gradient rendering status
        updateGradientRenderingStatus(cp, panel.getGradientRenderingType());
        XYPlot xyPlot = cp.getChart().getXYPlot();
        // The range map is keyed by lowercased first series key; see _getDomainAxisRangeMap.
        Map<String, double[]> domainAxisRangeMap = panel.getDomainAxisRangeMap();

        // Depth axis visibility
        cp.getChart().getXYPlot().getRangeAxis().setVisible(panel.isShowDepthAxis());

        //update drillingReport tools
        if ((Object) cp instanceof DrillingReportChartPanel) {
            DrillingReportChartPanel dcp = (DrillingReportChartPanel) (Object) cp;
            JMenu menu = dcp.getDisplayMenu();
            Component[] menus = menu.getPopupMenu().getComponents();
            HashMap<Integer, Boolean> map = panel.getMenusSelection();
            if (map != null) {
                for (int i = 0; i < menus.length; i++) {
                    Component m = menus[i];
                    if (m instanceof JCheckBoxMenuItem) {
                        JCheckBoxMenuItem cbm = (JCheckBoxMenuItem) m;
                        if (map.containsKey(i)) {
                            boolean selection = map.get(i);
                            cbm.setSelected(selection);
                            // Each check box position doubles as a renderer index: check box i
                            // shows or hides series 0 of renderer i.
                            cp.getChart().getXYPlot().getRenderer(i).setSeriesVisible(0, selection);
                        }
                    }
                }
            }
        }
        // Grid lines settings
        cp.getChart().getXYPlot().setRangeGridlinesVisible(panel.isHorizontalGridLineVisible());
        cp.getChart().getXYPlot().setDomainGridlinesVisible(panel.isVerticalGridLineVisible());

        HashMap<String, Double> tickUnitsSettingMap = panel.getTickUnitsSettingMap();
        HashMap<String, Boolean> autoTickUnitsSettingMap = panel.getAutoTickUnitsSettingMap();

        // Update domain ranges
        rangeApplied = updateDomainRanges(xyPlot, domainAxisRangeMap, tickUnitsSettingMap, panel, rangeApplied);

        // Color Settings
        List<XKria_ChartPanel_ColorSettings> colorSettings = panel.getColorSettings();
        // Colors are applied after the first range pass and before log scales; see
        // _updateColorSettings for which entries apply.
        _updateColorSettings(colorSettings, xyPlot);
        // The saved transparency replaces any background alpha set by the color entries just
        // applied.
        xyPlot.setBackgroundAlpha(panel.getPlotBgTransparency());

        // Log scale settings
        int domainAxisCount = xyPlot.getDomainAxisCount();
        int i = 0;
        // Empty axis slots advance a skip counter that shifts the saved index; with slot 1 empty,
        // axis 2 reads the flag saved at index 1. A non-log axis flagged as log is replaced by a
        // new LogarithmicAxisExt with the same label and inversion that allows negatives. A log
        // axis is never switched back to linear here.
        for (int datasetIndex = 0; datasetIndex < domainAxisCount; datasetIndex++) {
            ValueAxis domainAxis = xyPlot.getDomainAxis(datasetIndex);
            if (domainAxis == null) {
                i++;
            } else {
                if (!(domainAxis instanceof LogarithmicAxisExt)) {
                    if (panel.isLogScale(datasetIndex - i)) {
                        LogarithmicAxisExt axis = new LogarithmicAxisExt(domainAxis.getLabel());
                        axis.setInverted(domainAxis.isInverted());
                        axis.setAllowNegativesFlag(true);
                        xyPlot.setDomainAxis(datasetIndex, axis);
                    }
                }
            }
        }
        // Apply background settings
        xyPlot.setBackgroundPaint(new Color(panel.getBackGroundColor()));

        // Stroke / shape settings
        List<XKria_ChartPanel_StrokeSettings> strokeSettings = panel.getStrokeSettings();
        // Strokes and shapes are applied before units, and domain ranges are applied a second time
        // after both.
        _updateStrokeShapeSettings(xyPlot, strokeSettings);

        // Unit settings
        List<XKria_ChartPanel_UnitSettings> unitSettings = panel.getUnitSettings();
        _updateUnitsSettings(xyPlot, unitSettings);

        // Update domain ranges
        rangeApplied = updateDomainRanges(xyPlot, domainAxisRangeMap, tickUnitsSettingMap, panel, rangeApplied);

        // The one saved grid color is used for both domain and range gridlines.
        xyPlot.setDomainGridlinePaint(new Color(panel.getGridColor()));
        xyPlot.setRangeGridlinePaint(new Color(panel.getGridColor()));

        // Tick Units
        _updateTickUnits(tickUnitsSettingMap, xyPlot);
        // Auto Tick Units selection
        _updateAutoTickUnits(autoTickUnitsSettingMap, xyPlot);

        // Inversion maps are keyed by axis index, min/max flags by log key and "depthAxis", series
        // visibility by running index, and gap intervals by dataset index.
        HashMap<Integer, Boolean> domainAxisSetting = panel.getDomainAxisSetting();
        HashMap<Integer, Boolean> seriesVisible = panel.getSeriesVisible();
        HashMap<Integer, Boolean> rangeAxisSetting = panel.getRangeAxisSetting();
        HashMap<String, Boolean> minMaxRangeAxisSetting = panel.getMinMaxRangeAxisSetting();
        HashMap<Integer, Double> gapIntervalMap = panel.getGapIntervalMap();

        // Invert axis settings
        _updateAxisInversion(xyPlot, domainAxisSetting, rangeAxisSetting);

        // Show labels on tick units only
        _updateMinMaxAxisRange(xyPlot, minMaxRangeAxisSetting);

        // Update series visible status
        _updateSeriesVisible(xyPlot, seriesVisible);

        // Gap interval
        _updateGapInterval(xyPlot, gapIntervalMap);

        // Update ignore gap status
        _updateIgnoreGapStatus(cp, panel.getIgnoreGapStatusMap());

        // Update mixed mode status
        _updateMixedModeStatus(cp, panel.getMixedModeStatusMap());

        // Show Fluid Zones menu option
        _updateShowFluidZonesMenuItem(cp, panel.isShowFluidZoneSelected());

        // Update legends if any
        updateLegendsMap(cp, panel.getLegendsMap());
        // Show Legends
        _updateLegend(cp, panel.isShowLegend());

        return rangeApplied;
    }

    /**
     * Update domain range
     *
     * @param xyPlot
     * @param domainAxisRangeMap
     * @param tickUnitsSettingMap
     * @param panel
     * @param rangeApplied
     * @return whether a range was applied
     */
    private boolean updateDomainRanges(XYPlot xyPlot, Map<String, double[]> domainAxisRangeMap, HashMap<String, Double> tickUnitsSettingMap, XKria_ChartPanel_Settings panel, boolean rangeApplied) {
        // Update domain ranges
        for (int datasetIndex = 0; datasetIndex < xyPlot.getDatasetCount(); datasetIndex++) {
            XYDataset dataset = xyPlot.getDataset(datasetIndex);
            ValueAxis domainAxis = xyPlot.getDomainAxisForDataset(datasetIndex);
            // Date axes and datasets without a domain axis are skipped.
            if (domainAxis == null || (Object) domainAxis instanceof DateAxis) {
                continue;
            }
            if (dataset instanceof XYSeriesCollection) {
                XYSeriesCollection collection = (XYSeriesCollection) dataset;
                if (collection.getSeriesCount() > 0) {
                    XYSeries series = collection.getSeries(0);
                    String label = series.getKey().toString().toLowerCase();
                    // The first dataset whose key has no saved range ends the whole pass, so later
                    // datasets keep their current ranges.
                    if (domainAxisRangeMap.containsKey(label) == false) {
                        return rangeApplied;
                    }
                    double[] range = domainAxisRangeMap.get(label);
                    // A key stored with a null value falls back to comparing the text before the
                    // first "(", trimmed, with every saved key; for example, "gr (api)" matches a
                    // saved "gr (gapi)".
                    if (range == null) {
                        Iterator<Entry<String, double[]>> iterator = domainAxisRangeMap.entrySet().iterator();
                        while (iterator != null && iterator.hasNext()) {
                            Entry<String, double[]> entrySet = iterator.next();
                            String key = entrySet.getKey();
                            String[] labelSplit = label.split("\\(");
                            String[] keySplit = key.split("\\(");
                            String labelName = null;
                            String keyName = null;
                            if (labelSplit.length > 0 && keySplit.length > 0) {
                                labelName = labelSplit[0];
                                keyName = keySplit[0];
                            }

                            if (labelName != null && keyName != null && labelName.trim().equals(keyName.trim())) {
                                range = entrySet.getValue();
                                break;
                            }
                        }
                    }

                    // Override previously set range, if any
                    if (range != null) {
                        // A zero-width range is widened by one, so [5, 5] becomes [5, 6], because
                        // a JFreeChart value axis rejects a range of zero length. The stored array
                        // is changed too.
                        if (range[0] == range[1]) {
                            range[1] += 1;
                        }
                        domainAxis.setRange(range[0], range[1]);

                        // Only NumberAxisExt axes get the entry's min/max-only flag here.
                        if (domainAxis instanceof NumberAxisExt) {
                            NumberAxisExt axis = (NumberAxisExt) domainAxis;
                            if (axis != null && tickUnitsSettingMap != null) {
                                axis.setShowMinMaxOnly(panel.isIsShowMinMaxTick());
                                Double tickUnit = tickUnitsSettingMap.get(datasetIndex);
                                if (tickUnit != null) {
                                    axis.setTickUnit(new NumberTickUnit(tickUnit), false, true);
                                }
                            }
                        }

                        rangeApplied = true;
                    }
                }
            }
        }

        return rangeApplied;
    }

    /**
     * Update show fluid zones menu option
     *
     * @param cp
     * @param showFluidZones
     */
    private void _updateShowFluidZonesMenuItem(ChartPanel cp, boolean showFluidZones) {
        // Only generic panels offering the fluid-zones item are touched. Every centroid buoyancy
        // renderer gets the saved flag, and the item's check follows it.
        XYPlot plot = cp.getChart().getXYPlot();
        int rendererCount = plot.getRendererCount();
        if (cp instanceof GenericChartPanel) {
            GenericChartPanel gp = (GenericChartPanel) cp;
            JCheckBoxMenuItem menu = gp.getShowFluidZonesMenuItem();
            if (menu != null) {
                for (int rendererIndex = 0; rendererIndex < rendererCount; rendererIndex++) {
                    XYItemRenderer renderer = plot.getRenderer(rendererIndex);
                    if (renderer instanceof CentroidBuoyancyRenderer) {
                        ((CentroidBuoyancyRenderer) renderer).setShowFluidZones(showFluidZones);
                    }
                }
                menu.setSelected(showFluidZones);
            }
        }
    }

    /**
     * Sets automatic tick unit selection on each dataset's domain axis from the flag saved under
     * its first series key; keys with no saved flag leave the axis as it is.
     */
    private void _updateAutoTickUnits(HashMap<String, Boolean> autoTickUnitsSettingMap, XYPlot xyPlot) {
        if (autoTickUnitsSettingMap != null && xyPlot != null) {
            int datasetCount = xyPlot.getDatasetCount();
            for (int i = 0; i < datasetCount; i++) {
                XYDataset dataset = xyPlot.getDataset(i);
                if (dataset != null && dataset instanceof XYSeriesCollection) {
                    XYSeriesCollection collection = (XYSeriesCollection) dataset;
                    if (collection.getSeriesCount() > 0) {
                        XYSeries series = collection.getSeries(0);
                        String logKey = series.getKey().toString();
                        if (logKey != null) {
                            Boolean autoTickUnit = autoTickUnitsSettingMap.get(logKey);
                            ValueAxis domainAxis = xyPlot.getDomainAxisForDataset(i);
                            if (domainAxis != null) {
                                if (autoTickUnit != null) {
                                    domainAxis.setAutoTickUnitSelection(autoTickUnit);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * For each dataset whose first series key has a numeric saved tick unit, fixes its
     * NumberAxisExt domain axis to that unit over its current range. Automatic selection is turned
     * off and a tick count of (max − min) / unit, truncated, is set; a range of 0–150 with unit 40
     * gives a count of 3. NaN entries, a zero unit and other axis types are skipped.
     */
    private void _updateTickUnits(HashMap<String, Double> tickUnitsSettingMap, XYPlot xyPlot) {
        if (tickUnitsSettingMap != null && xyPlot != null) {
            int datasetCount = xyPlot.getDatasetCount();
            for (int i = 0; i < datasetCount; i++) {
                XYDataset dataset = xyPlot.getDataset(i);
                if (dataset != null && dataset instanceof XYSeriesCollection) {
                    XYSeriesCollection collection = (XYSeriesCollection) dataset;
                    if (collection.getSeriesCount() > 0) {
                        XYSeries series = collection.getSeries(0);
                        String logKey = series.getKey().toString();

                        // Tick unit setting
                        Double tickUnit = tickUnitsSettingMap.get(logKey);
                        if (tickUnit != null) {
                            if (!Double.isNaN(tickUnit)) {
                                ValueAxis domainAxis = xyPlot.getDomainAxisForDataset(i);
                                if (domainAxis != null) {
                                    if (domainAxis instanceof NumberAxisExt) {
                                        NumberAxisExt axis = (NumberAxisExt) domainAxis;
                                        axis.setAutoTickUnitSelection(true);
                                        Range range = axis.getRange();
                                        if (range != null) {
                                            double min = range.getLowerBound();
                                            double max = range.getUpperBound();
                                            if (!Double.isNaN(max) && !Double.isNaN(min) && tickUnit != 0) {
                                                int tickCount = (int) ((max - min) / tickUnit);
                                                // Fix the tick count and unit over the current axis range
                                                axis.setAutoTickUnitSelection(false, false);
                                                axis.setNumberTickCount(new NumberTickCount(tickCount, min, max));
                                                axis.setTickUnit(new NumberTickUnit(tickUnit), false, true);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Update colors and color transparencies for each series
     *
     * @param colorSettings
     * @param xyPlot
     */
    private void _updateColorSettings(List<XKria_ChartPanel_ColorSettings> colorSettings, XYPlot xyPlot) {
        for (int k = 0; k < colorSettings.size(); k++) {
            XKria_ChartPanel_ColorSettings colorSettings1 = colorSettings.get(k);

            int rendererCount = xyPlot.getRendererCount();
            // An entry is applied when the list has one entry per renderer, and otherwise for
            // every entry but the last. For example, 3 entries on a plot with 4 renderers apply
            // entries 0 and 1 only.
            if (colorSettings.size() == rendererCount || k <= colorSettings.size() - 2) {
                XYItemRenderer renderer = xyPlot.getRenderer(colorSettings1.getDatasetIndex());
                String logKey = colorSettings1.getLogKey();
                // With a log key, the renderer is found through the dataset whose first series has
                // that key (ignoring case), so colors follow the log even when the dataset order
                // changed. A LineMovementRenderer at the saved index keeps that renderer.
                if (logKey != null && !(renderer instanceof LineMovementRenderer)) {
                    // Look up the renderer through the dataset holding the log key
                    XYDataset dataset = findLogByKey(xyPlot, logKey);
                    renderer = xyPlot.getRendererForDataset(dataset);
                }
                HashMap<Integer, Integer> colorTransparencyMap = colorSettings1.getColorTransparencyMap();
                HashMap<Integer, Integer> colorMap = colorSettings1.getColorMap();

                Set<Entry<Integer, Integer>> entrySet = colorMap.entrySet();
                for (Object entity : entrySet) {
                    if (entity instanceof Entry) {
                        @SuppressWarnings("unchecked")
                        Entry<Integer, Integer> mapEntity = (Entry<Integer, Integer>) entity;
                        int series = mapEntity.getKey();
                        int color = mapEntity.getValue();
                        Integer get = colorTransparencyMap.get(series);

                        // A saved alpha replaces the color's own, so RGB 0xFF0000 with alpha 128
                        // becomes half-transparent red. Without one, the plain opaque color is
                        // set, except on a LineMovementRenderer.
                        if (get != null) {
                            if (renderer != null) {
                                Color color1 = new Color(color);
                                int r = color1.getRed();
                                int g = color1.getGreen();
                                int b = color1.getBlue();
                                int alphaValue = get;
                                Color cl = new Color(r, g, b, alphaValue);
                                renderer.setSeriesPaint(series, cl);
                            }
                        } else {
                            // No transparency set - apply the plain color
                            if (renderer != null && !(renderer instanceof LineMovementRenderer)) {
                                renderer.setSeriesPaint(series, new Color(color));
                            }
                        }
                    }
                }

                // Plot background color
                float alpha = ((float) colorSettings1.getPlotBackgroundAlpha()) / 255f;
                // Each applied entry also resets the plot background, so the last applied entry
                // decides it; a saved alpha of 127 gives about 0.498.
                int cl = colorSettings1.getPlotBackgroundColor();

                xyPlot.setBackgroundAlpha(alpha);
                xyPlot.setBackgroundPaint(new Color(cl));
            }
        }
    }

    /**
     * Update axis inversion
     *
     * @param xyPlot
     * @param domainAxisSetting
     * @param rangeAxisSetting
     */
    private void _updateAxisInversion(XYPlot xyPlot, HashMap<Integer, Boolean> domainAxisSetting, HashMap<Integer, Boolean> rangeAxisSetting) {
        // Invert domain axis settings
        for (int n = 0; n < xyPlot.getDomainAxisCount(); n++) {
            final int finalN = n;
            // A missing map entry unboxes to a NullPointerException that the catch absorbs, so
            // axes without a saved flag keep their current inversion.
            try {
                if (xyPlot.getDomainAxis(finalN) != null) {
                    xyPlot.getDomainAxis(finalN).setInverted(domainAxisSetting.get(finalN));
                }
            } catch (Exception ex) {
            }
        }
        // Invert range axis settings
        for (int m = 0; m < xyPlot.getRangeAxisCount(); m++) {
            final int finalM = m;
            try {
                xyPlot.getRangeAxis(finalM).setInverted(rangeAxisSetting.get(finalM));
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Update min max axis range
     *
     * @param xyPlot
     * @param minMaxRangeAxisSetting
     */
    private void _updateMinMaxAxisRange(XYPlot xyPlot, HashMap<String, Boolean> minMaxRangeAxisSetting) {
        // Restores the min/max-only tick flag of each dataset's NumberAxisExt domain axis from its
        // first series key, then the depth axis flag stored under "depthAxis".
        int datasetCount = xyPlot.getDatasetCount();
        for (int i = 0; i < datasetCount; i++) {
            XYDataset dataset = xyPlot.getDataset(i);
            if (dataset != null && dataset instanceof XYSeriesCollection) {
                XYSeriesCollection collection = (XYSeriesCollection) dataset;
                if (collection.getSeriesCount() > 0) {
                    XYSeries series = collection.getSeries(0);
                    String logKey = series.getKey().toString();
                    ValueAxis axis = xyPlot.getDomainAxisForDataset(i);
                    if (axis != null) {
                        if (axis instanceof NumberAxisExt) {
                            NumberAxisExt rangeAxis = (NumberAxisExt) axis;
                            if (minMaxRangeAxisSetting != null && minMaxRangeAxisSetting.get(logKey) != null) {
                                rangeAxis.setShowMinMaxOnly(minMaxRangeAxisSetting.get(logKey));
                            }
                        }
                    }
                }
            }
        }

        _updateMinMaxDepthRangeAxis(xyPlot, minMaxRangeAxisSetting);
    }

    /**
     * Update min max setting of the depth axis
     *
     * @param xyPlot
     * @param minMaxRangeAxisSetting
     */
    private void _updateMinMaxDepthRangeAxis(XYPlot xyPlot, HashMap<String, Boolean> minMaxRangeAxisSetting) {
        // A null map means nothing was saved, so the depth axis keeps its flag.
        if (minMaxRangeAxisSetting == null) {
            return;
        }
        ValueAxis axis = xyPlot.getRangeAxis();
        if (axis != null) {
            if (axis instanceof NumberAxisExt) {
                NumberAxisExt rangeAxis = (NumberAxisExt) axis;
                if (minMaxRangeAxisSetting.get("depthAxis") != null) {
                    rangeAxis.setShowMinMaxOnly(minMaxRangeAxisSetting.get("depthAxis"));
                }
            }
        }
    }

    /**
     * Update series visible
     *
     * @param xyPlot
     * @param seriesVisible
     */
    private void _updateSeriesVisible(XYPlot xyPlot, HashMap<Integer, Boolean> seriesVisible) {
        // Walks the datasets and non-empty series in the same order as _getSeriesVisibleMap and
        // consumes the same running index. The walk must therefore meet the same series with items
        // and renderers that capture did.
        int index = 0;
        for (int i = 0; i < xyPlot.getDatasetCount(); i++) {
            XYDataset dataset = xyPlot.getDataset(i);
            if (!(dataset instanceof XYSeriesCollection)) {
                continue;
            }

            XYSeriesCollection coll = (XYSeriesCollection) dataset;
            for (int k = 0; k < coll.getSeriesCount(); k++) {
                XYSeries series = coll.getSeries(k);
                if (series.getItemCount() > 0) {
                    XYItemRenderer renderer = xyPlot.getRendererForDataset(dataset);
                    if (renderer != null) {
                        renderer.setSeriesVisible(k, seriesVisible.get(index++));
                    }
                }
            }
        }
    }

    /**
     * Update gap interval
     *
     * @param xyPlot
     * @param gapInterval
     */
    private void _updateGapInterval(XYPlot xyPlot, HashMap<Integer, Double> gapInterval) {
        // update gap
        for (int i = 0; i < xyPlot.getDatasetCount(); i++) {
            // Gap intervals are keyed by dataset index and applied when the renderer at that same
            // index is an MDTVDGapRenderer.
            XYDataset dataset = xyPlot.getDataset(i);
            if (!(dataset instanceof XYSeriesCollection)) {
                continue;
            }

            XYSeriesCollection coll = (XYSeriesCollection) dataset;
            for (int k = 0; k < coll.getSeriesCount(); k++) {
                if (xyPlot.getRenderer(i) instanceof MDTVDGapRenderer) {
                    MDTVDGapRenderer mdRender = (MDTVDGapRenderer) xyPlot.getRenderer(i);
                    if (mdRender != null && (gapInterval.get(i) != null)) {
                        mdRender.setGapInterval(gapInterval.get(i));
                    }
                }
            }
        }
    }

    public void updateGradientRenderingStatus(ChartPanel cp, int renderingType) {
        if (renderingType != -1) {
            int rendererCount = cp.getChart().getXYPlot().getRendererCount();
            int datasetCount = cp.getChart().getXYPlot().getDatasetCount();
            for (int rendererIndex = 0; rendererIndex < rendererCount && rendererIndex < datasetCount; rendererIndex++) {
                XYItemRenderer renderer = cp.getChart().getXYPlot().getRenderer(rendererIndex);
                if (renderer instanceof DynamicPorePressureRenderer) {
                    if (cp.getChart().getXYPlot().getDataset(rendererIndex) instanceof XYSeriesCollection) {
                        DynamicPorePressureRenderer ppRenderer = (DynamicPorePressureRenderer) renderer;
                        XYSeriesCollection dataset = (XYSeriesCollection) cp.getChart().getXYPlot().getDataset(rendererIndex);
                        ppRenderer.setRenderingType(renderingType);

                        Dynamic_Unit_Renderer_Provider.getInstance().updatePressureRenderUnit(ppRenderer, dataset, ppRenderer.getWellID(), ppRenderer.getWellboreID(), renderingType);
                    }

                }
            }
        }
    }

    /**
     * Update mixed mode status
     *
     * @param cp
     * @param mixedModeMap
     */
    public void _updateMixedModeStatus(ChartPanel cp, HashMap<Integer, Boolean> mixedModeMap) {
        if (mixedModeMap != null) {
            int rendererCount = cp.getChart().getXYPlot().getRendererCount();
            for (int rendererIndex = 0; rendererIndex < rendererCount; rendererIndex++) {
                XYItemRenderer renderer = cp.getChart().getXYPlot().getRenderer(rendererIndex);
                if (renderer instanceof MDTVDGapRenderer) {
                    Boolean flag = mixedModeMap.get(rendererIndex);
                    if (flag != null) {
                        ((MDTVDGapRenderer) renderer).setMixedRenderingMode(flag);
                    }
                }
            }
        }
    }

    /**
     * Update ignore gap status
     *
     * @param cp
     * @param ignorGapMap
     */
    public void _updateIgnoreGapStatus(ChartPanel cp, HashMap<Integer, Boolean> ignorGapMap) {
        if (ignorGapMap != null) {
            int rendererCount = cp.getChart().getXYPlot().getRendererCount();
            for (int rendererIndex = 0; rendererIndex < rendererCount; rendererIndex++) {
                XYItemRenderer renderer = cp.getChart().getXYPlot().getRenderer(rendererIndex);
                if (renderer instanceof MDTVDGapRenderer) {
                    Boolean flag = ignorGapMap.get(rendererIndex);
                    if (flag != null) {
                        ((MDTVDGapRenderer) renderer).setIgnoreGaps(flag);
                    }
                }
            }
        }
    }

    public void updateUnitSettings(XYPlot xyPlot,
            List<XKria_ChartPanel_UnitSettings> unitSettings) {
        int rendererCount = xyPlot.getRendererCount();
        for (int m = 0; m < rendererCount; m++) {

            XYItemRenderer renderer = xyPlot.getRenderer(m);
            if (renderer instanceof MDTVDGapRenderer) {
                MDTVDGapRenderer dGapRenderer = (MDTVDGapRenderer) renderer;

                XKria_ChartPanel_UnitSettings chartPanel_UnitSettings = null;
                for (int z = 0; z < unitSettings.size(); z++) {
                    if (unitSettings.get(z).getDatasetIndex().intValue() == m) {
                        chartPanel_UnitSettings = unitSettings.get(z);
                        break;
                    }
                }
                if (chartPanel_UnitSettings != null) {

                    HashMap<String, String> unitMap = chartPanel_UnitSettings.getUnitMap();
                    if (unitMap != null) {
                        int seriesCount = xyPlot.getDataset(m).getSeriesCount();
                        for (int n = 0; n < seriesCount; n++) {
                            String unit = unitMap.get(xyPlot.getDataset(m).getSeriesKey(n).toString());
                            if (unit != null && !unit.contains("null") && !unit.trim().equals("")) {
                                dGapRenderer.setCurrentSeriesUnit(n, unit);
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Updates the units, and the matching domain axis labels, for all those
     * series for which a unit has been selected.
     *
     * @param xyPlot
     * @param unitSettings
     * @return the number of unit settings
     */
    private int _updateUnitsSettings(XYPlot xyPlot,
            List<XKria_ChartPanel_UnitSettings> unitSettings) {

        int settingsCount = unitSettings.size();

        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();


        for (int m = 0; m < settingsCount; m++) {

            XKria_ChartPanel_UnitSettings unitSetting = unitSettings.get(m);
            if (unitSetting == null) {
                continue;
            }

            XYDataset dataset = xyPlot.getDataset(m);
            XYItemRenderer renderer = xyPlot.getRendererForDataset(dataset);

            String logKey = unitSetting.getLogKey();


            if (logKey != null) {
                dataset = findLogByKey(xyPlot, logKey);
                renderer = xyPlot.getRendererForDataset(dataset);
            }


            if (!(renderer instanceof MDTVDGapRenderer)) {
                continue;
            }

            if (m >= unitSettings.size()) {
                continue;
            }

            MDTVDGapRenderer dGapRenderer = (MDTVDGapRenderer) renderer;


            if (logKey == null) {

                for (int n = 0; n < settingsCount; n++) {

                    if ((unitSettings.size() - 1) < n) {
                        continue;
                    }

                    XKria_ChartPanel_UnitSettings settings = unitSettings.get(n);
                    HashMap<String, String> unitMap = settings.getUnitMap();

                    if (xyPlot.getDataset(n) == null) {
                        continue;
                    }

                    for (int j = 0; j < xyPlot.getDataset(n).getSeriesCount(); j++) {
                        String key = (xyPlot.getDataset(n).getSeriesKey(j)).toString();
                        if (key == null) {
                            continue;
                        }
                        String unit = unitMap.get(key);

                        if (unit == null) {
                            continue;
                        }

                        ValueAxis axis = xyPlot.getDomainAxis(m);

                        if (instance.isCollapseDomainAxis()) {
                            axis = xyPlot.getDomainAxisForDataset(m);
                        }


                        if (axis == null) {
                            continue;
                        }


                        String label = axis.getLabel();

                        if (instance.isCollapseDomainAxis() || label.contains(xyPlot.getDataset(n).getSeriesKey(j).toString())) {
                            String[] split = label.split("\\(");
                            label = split[0].trim() + " (" + unit + ")";
                            axis.setLabel(label);
                            if (!instance.isCollapseDomainAxis()) {
                                axis = xyPlot.getDomainAxis(m);
                                if (axis != null) {
                                    axis.setLabel(label);
                                }
                            }
                            dGapRenderer.setCurrentSeriesUnit(j, unit);
                        }
                    }
                }
            } else {

                if (dataset == null) {
                    continue;
                }

                HashMap<String, String> unitMap = unitSetting.getUnitMap();

                for (int j = 0; j < dataset.getSeriesCount(); j++) {

                    String key = (dataset.getSeriesKey(j)).toString();
                    if (key == null) {
                        continue;
                    }
                    String unit = unitMap.get(key);

                    if (unit == null) {
                        continue;
                    }

                    int index = findIndexByLogKey(xyPlot, logKey);

                    if (index == -1) {
                        continue;
                    }


                    dGapRenderer.setCurrentSeriesUnit(j, unit);

                    ValueAxis axis = xyPlot.getDomainAxisForDataset(index);
                    if (instance.isCollapseDomainAxis()) {
                        axis = xyPlot.getDomainAxis(index);
                    }
                    if (axis == null) {
                        continue;
                    }

                    String label = axis.getLabel();

                    if (instance.isCollapseDomainAxis() || (label.contains(dataset.getSeriesKey(j).toString())) || isPseudoDensity(logKey)) {
                        String[] split = label.split("\\(");
                        label = split[0].trim() + " (" + unit + ")";

                        if (key.equalsIgnoreCase("ucs")) {
                            label = "ucs (" + unit + ")";
                        }

                        axis.setLabel(label);

                        if (!instance.isCollapseDomainAxis()) {
                            axis = xyPlot.getDomainAxis(m);
                            if (axis != null) {
                                axis.setLabel(label);
                            }
                        }

                    }
                }
            }
        }
        return settingsCount;

    }

    /**
     * This method will update the stroke and shapes for those log points for
     * which the information is available. Otherwise it is skipped.
     *
     * @param xyPlot
     * @param strokeSettings
     * @return the number of stroke settings
     */
    private int _updateStrokeShapeSettings(XYPlot xyPlot,
            List<XKria_ChartPanel_StrokeSettings> strokeSettings) {
        int settingsCount = strokeSettings.size();
        for (int m = 0; m < settingsCount; m++) {
            XKria_ChartPanel_StrokeSettings strokeSetting = strokeSettings.get(m);
            if (strokeSetting == null) {
                continue;
            }
            XYItemRenderer renderer = xyPlot.getRenderer(strokeSetting.getRenderIndex().intValue());
            String logKey = strokeSetting.getLogKey();
            XYDataset dataset = xyPlot.getDataset(m);

            if (logKey != null) {
                dataset = findLogByKey(xyPlot, logKey);
                renderer = xyPlot.getRendererForDataset(dataset);
            }

            if (renderer instanceof MDTVDGapRenderer) {
                MDTVDGapRenderer dGapRenderer = (MDTVDGapRenderer) renderer;

                HashMap<String, XKria_Stroke> strokeMap = strokeSetting.getSeriesStrokeMap();
                HashMap<String, XKria_Shape> shapeMap = strokeSetting.getSeriesShapeMap();
                HashMap<String, Boolean> showLineMap = strokeSetting.getSeriesShowLineMap();

                if (strokeMap != null && xyPlot.getDataset(m) != null) {
                    int seriesCount = dataset.getSeriesCount();
                    for (int n = 0; n < seriesCount; n++) {
                        String key = (dataset.getSeriesKey(n)).toString();
                        if (key != null) {
                            XKria_Stroke kria_Stroke = strokeMap.get(key);

                            if (kria_Stroke != null && !(dGapRenderer instanceof LineMovementRenderer)) {
                                BasicStroke stroke = new BasicStroke(kria_Stroke.getWidth(), kria_Stroke.getCap(), kria_Stroke.getJoin(),
                                        kria_Stroke.getMiterlimit(), kria_Stroke.getDashArray(), kria_Stroke.getDashPhase());
                                dGapRenderer.setSeriesStroke(n, stroke);
                                boolean displayLine = Boolean.TRUE;
                                if (showLineMap != null && showLineMap.containsKey(key)) {
                                    displayLine = showLineMap.get(key).booleanValue();
                                }
                                dGapRenderer.setSeriesLinesVisible(n, displayLine);
                            }
                            XKria_Shape xkriaShape = shapeMap.get(key);
                            if (xkriaShape != null) {

                                if (xkriaShape.isShapeSelected() && xkriaShape.getShapeTypeSelected() != -1) {
                                    Shape shape = XKria_Shape.getSeriesShape(xkriaShape.getShapeTypeSelected());
                                    if (shape != null) {
                                        dGapRenderer.setSeriesShapesVisible(n, true);
                                        dGapRenderer.setSeriesShape(n, shape);
                                        dGapRenderer.setShapeSelection(n, xkriaShape.getShapeTypeSelected());
                                    }
                                } else {
                                    dGapRenderer.setSeriesShapesVisible(n, false);
                                }
                            } else {
                                System.out.println(dataset.getSeriesKey(0));
                                dGapRenderer.setSeriesShapesVisible(n, false);
                                if ((dGapRenderer instanceof NCTSegmentRenderer) || (dGapRenderer instanceof CentroidBuoyancyRenderer)) {
                                    dGapRenderer.setSeriesShapesVisible(n, true);
                                }
                            }

                        }
                    }
                }

            }
        }
        return settingsCount;
    }

    public boolean triggerViewHandlerForExtraLogs(MelsaTix_Project activeProject, String viewName) {
        return triggerViewHandlerForExtraLogs(activeProject, viewName, false);
    }

    public boolean triggerViewHandlerForExtraLogs(MelsaTix_Project activeProject, String viewName, boolean templateloaded) {

        String property = System.getProperty("openingproject");
        if (property.equalsIgnoreCase("false")) {
        }

        if (activeProject != null) {
            if (activeProject.getActiveWell() == null) {
                return true;
            }

            boolean fileOpen = activeProject.isFileOpen();
            if (!fileOpen) {
                activeProject.setFileOpen(true);
            }

            String uid = activeProject.getActiveWell().getUid();

            MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
            String projectName = project_Properties.getProjectName();
            String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
            PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);

            String wellboreName = activeProject.getActiveWellbore(uid);

            if (property.equalsIgnoreCase("false")) {
            }

            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            Iterator<TopComponent> iterator = set.iterator();
            JPanel logPanel = null;
            Xkria_Log_Master_Panel masterPanel = null;
            while (iterator.hasNext()) {
                TopComponent t = iterator.next();
                if (!(t instanceof WellTopComponent)) {
                    continue;
                }

                WellTopComponent top1 = ((WellTopComponent) t);

                if (top1.getWell().getUid().equalsIgnoreCase(uid) && top1.getWellBoreId().equalsIgnoreCase(wellboreName)) {
                    wellboreName = top1.getActiveBoreID();
                    String spaces = "    ";

                    String wellboreNameForWellboreID;

                    if (activeProject.isFileOpen() && activeProject.getHdfFile() != null) {
                        wellboreNameForWellboreID = PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getWellboreNameForWellboreID(projectName, uid, activeProject.getHdfFile(), top1.getActiveBoreID());
                    } else {
                        wellboreNameForWellboreID = PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getWellboreNameForWellboreID(projectName, uid, hfdFilePath, top1.getActiveBoreID());
                    }
                    String labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + activeProject.getActiveWell().getName() + "_" + wellboreNameForWellboreID + " [" + viewName + "] " + spaces + "</b>" + "</FONT> </html>";
                    top1.setHtmlDisplayName(labelText);
                    JPanel currentPanel = top1.getCurrentPanel();
                    if (currentPanel instanceof Xkria_Log_Master_Panel) {
                        logPanel = (((Xkria_Log_Master_Panel) currentPanel).getChartCollectionPanel());
                        masterPanel = ((Xkria_Log_Master_Panel) currentPanel);
                    }
                    break;
                }
            }

            String viewID;
            if (property.equalsIgnoreCase("false")) {
            }
            if (activeProject.isFileOpen() && activeProject.getHdfFile() != null) {
                viewID = instance.getViewIDForViewName(projectName, uid, wellboreName, activeProject.getHdfFile(), viewName);
            } else {
                viewID = instance.getViewIDForViewName(projectName, uid, wellboreName, activeProject.getProject_Properties().getHDFFilePath(), viewName);
            }

            XKria_View_Manager.getInstance().setCurrentViewForWellbore(uid, wellboreName, viewID);
            if (!ViewStatus.getInstance().isViewActive(wellboreName, viewID)) {
            }

            String viewDataset;
            if (activeProject.isFileOpen() && activeProject.getHdfFile() != null) {
                viewDataset = instance.getViewDataset(activeProject.getHdfFile(), projectName, uid, wellboreName, viewID);
            } else {
                viewDataset = instance.getViewDataset(projectName, uid, wellboreName, viewID);
            }

            if (viewDataset == null) {
                if (!fileOpen) {
                    activeProject.setFileOpen(false);
                }

                return false;
            }
            StringBuffer sb = new StringBuffer(viewDataset);
            if (property.equalsIgnoreCase("false")) {
            }
            XKria_MasterPanel_Settings panel_Settings = (XKria_MasterPanel_Settings) XKria_View_Manager.getObjectInfoFromString(sb);

            addExtraLogs(activeProject, panel_Settings, uid, wellboreName, templateloaded, logPanel);
            if (masterPanel != null) {
                _addCoreCharts(activeProject, panel_Settings, masterPanel, viewID);

            }
            if (property.equalsIgnoreCase("false")) {
            }
            if (!fileOpen) {
                activeProject.setFileOpen(false);
            }

        }
        return false;
    }

    private void _addCoreCharts(MelsaTix_Project activeProject, XKria_MasterPanel_Settings panel_Settings, Xkria_Log_Master_Panel masterPanel, String viewID) {

        // Core charts are only restored in PetraView
        if (!ProductInfoRegistry.getInstance().isCurrentProduct("PetraView")) {
            return;
        }

        boolean fileOpen = activeProject.isFileOpen();
        String projectName = activeProject.getProject_Properties().getProjectName();
        
        String uid = activeProject.getActiveWell().getUid();

        String activeWellbore = activeProject.getActiveWellbore(uid);

        if (masterPanel.isWellDesignDisplayed()) {
            masterPanel.getRowHeaderPanel().showWellDesign(panel_Settings.isWellDesignDisplayed());
        }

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
                cp = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), projectName, uid, activeWellbore, viewID, panel.getUID());

                depthRange=panel.getDepthAxisRange();
                if (panel.getClassName() != null && panel.getClassName().equalsIgnoreCase(MultiImagePanel2.class.getName())) {
                        SystemAction.get(AddNewMultiImage_Action.class).addTrackToMasterPanel(masterPanel, null, null);
                        MultiImagePanel2 multiImagePanel = SystemAction.get(AddNewMultiImage_Action.class).getPanel();
                        multiImagePanel.restoreView(panel);
                } else if (panel.getClassName() != null && panel.getClassName().equalsIgnoreCase(MultiHistogramPanel.class.getName())) {
                        SystemAction.get(AddMultiHistogramPanel_Action.class).addTrackToMasterPanel(masterPanel, null, null);
                        MultiHistogramPanel histPanel = SystemAction.get(AddMultiHistogramPanel_Action.class).getPanel();
                        histPanel.restoreView(panel);
                 } else if (panel.getClassName() != null && panel.getClassName().equalsIgnoreCase(CoreAreaCompareResultChartPanel.class.getName())) {
                     Range range = new Range(0, masterPanel.getMaximumDepth());
                     SystemAction.get(AddCoreArea_Action.class).addTrackToMasterPanel(masterPanel, range, null);
                     CoreAreaCompareResultChartPanel corePanel = SystemAction.get(AddCoreArea_Action.class).getPanel();
                     corePanel.setMasterPanel(masterPanel);
                     corePanel.restoreView(panel);
                     masterPanel.zoomOutRange();
               } else if (panel.getClassName() != null && panel.getClassName().equalsIgnoreCase(PlugDepthCompareResultChartPanel.class.getName())) {
                     Range range = new Range(0, masterPanel.getMaximumDepth());
                     SystemAction.get(AddPlugDepth_Action.class).addTrackToMasterPanel(masterPanel, range, null);
                     PlugDepthCompareResultChartPanel corePanel = SystemAction.get(AddPlugDepth_Action.class).getPanel();
                     //Plug Depth Image Panel
                     SystemAction.get(AddNewPlugImage_Action.class).addTrackToMasterPanel(masterPanel, range, null);
                     corePanel.setImagePanel(SystemAction.get(AddNewPlugImage_Action.class).getPanel());
                     corePanel.setMasterPanel(masterPanel);
                     corePanel.restoreView(panel);
                     masterPanel.zoomOutRange();
              } else if (panel.getClassName() != null && panel.getClassName().equalsIgnoreCase(AnnotationCompareResultChartPanel.class.getName())) {
                     Range range = new Range(0, masterPanel.getMaximumDepth());
                     SystemAction.get(AddInfoNodeTrack_Action.class).addTrackToMasterPanel(masterPanel, range, null);
                     AnnotationCompareResultChartPanel corePanel = SystemAction.get(AddInfoNodeTrack_Action.class).getPanel();
                     corePanel.setMasterPanel(masterPanel);
                     corePanel.restoreView(panel);
                     masterPanel.zoomOutRange();
              } else if (panel.getClassName() != null && panel.getClassName().equalsIgnoreCase(HistogramCompareResultChartPanel.class.getName())) {
                     Range range = new Range(0, masterPanel.getMaximumDepth());
                     SystemAction.get(AddHistogramTrack_Action.class).addTrackToMasterPanel(masterPanel, range, null);
                     HistogramCompareResultChartPanel corePanel = SystemAction.get(AddHistogramTrack_Action.class).getPanel();
                     corePanel.setMasterPanel(masterPanel);
                     corePanel.restoreView(panel);
                     masterPanel.zoomOutRange();
                } else if (panel.getClassName() != null && panel.getClassName().equalsIgnoreCase(CrossPlotTrackPanel.class.getName())) {
                     SystemAction.get(AddNewCrossPlot_Action.class).addTrackToMasterPanel(masterPanel, null, null);
                     CrossPlotTrackPanel trackPanel = SystemAction.get(AddNewCrossPlot_Action.class).getPanel();
                     trackPanel.restoreCrossPlot(panel);
                } else if (panel.isSeismicTrack()) {
                    HashMap<String, DataSeries> overlaySeriesWithID = getOverlaySeismicWithID(uid,activeWellbore,panel);
                    if(overlaySeriesWithID != null){
                        cp = masterPanel.addLogsWithIDOverlay(uid, activeWellbore, overlaySeriesWithID, panel);
                        if (cp instanceof SeismicCompareResultChartPanel) {
                            updateSeismicChartPanel(panel, cp, overlaySeriesWithID, uid, activeWellbore);
                        }
                    }
                }
            }
        }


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


        if (!fileOpen) {
            activeProject.setFileOpen(false);
        }

    }

            private void _applyTemplateSettings(XKria_ChartPanel_Settings panel,JPanel logPanel){
        boolean rangeApplied;
        Component[] components = logPanel.getComponents();
            for (Component component : components) {
                if (component instanceof Resizable) {
                    Resizable r = (Resizable) component;
                    if (r.getComp() instanceof CompareResultChartPanel) {
                        CompareResultChartPanel cp = (CompareResultChartPanel) r.getComp();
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

	@Override
	public boolean triggerViewHandler(MelsaTix_Project activeProject, String viewName) {
		String m_openingProjectFlag = System.getProperty("openingproject");
		if (m_openingProjectFlag.equalsIgnoreCase("false"))
			PrinonexProgressPanel.getInstance().setProxyProgress(1, 100);
		
		if (activeProject != null)
		{
			if (activeProject.getActiveWell() == null) {
				return true;
			}
			
	 		if(m_openingProjectFlag!= null && m_openingProjectFlag.equalsIgnoreCase("false"))
				saveView();

	 		Xkria_Log_Master_Panel masterPanel = null;
	 		
			// Clear the registry data for the selected well and wellbore
			String projectName = activeProject.getProject_Properties().getProjectName();

			String uid = activeProject.getActiveWell().getUid();
                        
			String activeWellbore = activeProject.getActiveWellbore(uid);
			
			clearRegistoryData(projectName, uid, activeWellbore);
			
			String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
			PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
			String wellboreID = activeProject.getActiveWellbore(uid);
			
			if (m_openingProjectFlag.equalsIgnoreCase("false"))
				PrinonexProgressPanel.getInstance().setProxyProgress(10, 100);

			// Update the title and master panel of the open well window showing this well and wellbore
			TopComponent.Registry reg = TopComponent.getRegistry();
			Set<TopComponent> set = reg.getOpened();
			for (TopComponent t : set) {
				if (t instanceof WellTopComponent) {
					final WellTopComponent top1 = (WellTopComponent) t;
					if (top1.getWell().getUid().equalsIgnoreCase(uid) && top1.getWellBoreId().equalsIgnoreCase(wellboreID)) {
						wellboreID = top1.getActiveBoreID();

						String boreName = "", spaces = "    ";

						if (activeProject.getHdfFile() !=null && activeProject.isFileOpen()) {
							boreName = PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath())
									.getWellboreNameForWellboreID(projectName, uid, activeProject.getHdfFile(), top1.getActiveBoreID());
						} else {
							boreName = PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath())
							.getWellboreNameForWellboreID(projectName, uid, hfdFilePath, top1.getActiveBoreID());
						}
						
						String strName = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + activeProject.getActiveWell().getName() + "_" + boreName 
								+ " [" + viewName + "] " + spaces + "</b>" + "</FONT> </html>";
						top1.setHtmlDisplayName(strName);

						JPanel Panel = top1.getCurrentPanel();
						if (Panel instanceof Xkria_Log_Master_Panel) {
							masterPanel = (Xkria_Log_Master_Panel) Panel;
							masterPanel.clear();
						} else {
							masterPanel = Xkria_Log_Master_Panel.getMasterPanel(uid, wellboreID, true);
							masterPanel.updateLogDisplayUI(false);
							if (ProductInfoRegistry.getInstance().isCurrentProduct("PetraView")) {
								// Add the 2D based menu item only once
								boolean menuExists = false;
								for (Component menu : masterPanel.getGenericPopupMenu().getComponents()) {
									if (menu instanceof TwoDimensionalBasedMenuItem) {
										menuExists = true;
										break;
									}
								}
								if (!menuExists) {
									TwoDimensionalBasedMenuItem twoDimBasedMenuItem = new TwoDimensionalBasedMenuItem();
									twoDimBasedMenuItem.setWellMasterPanel(masterPanel);
									masterPanel.getGenericPopupMenu().add(twoDimBasedMenuItem);
								}
							}
							
							// Set the latest panel to the WellTopComponent
							top1.setCurrentPanel(masterPanel);
						}
					}
				}
			}
 			
			if(masterPanel == null)
				return false;
			if (m_openingProjectFlag.equalsIgnoreCase("false"))
				PrinonexProgressPanel.getInstance().setProxyProgress(40, 100);
	
			String viewID = _getActiveViewID(activeProject,instance,projectName,uid,wellboreID, viewName);  
			
			XKria_View_Manager.getInstance().setCurrentViewForWellbore(uid,wellboreID,viewID);
			if(!ViewStatus.getInstance().isViewActive(wellboreID,viewName)){
				if (masterPanel != null) {
					masterPanel.getRowHeaderPanel().showWellDesign(false);
				}
				return true;
			}
			
			String viewDataset = null;
			
			if (activeProject.getHdfFile() !=null && activeProject.isFileOpen()) {
				viewDataset = instance.getViewDataset(activeProject.getHdfFile(),projectName,uid,wellboreID,viewID);
			}
			else {
				viewDataset = instance.getViewDataset(projectName,uid,wellboreID,viewID);
			}		
			if (viewDataset == null) {
				return false;
			}
		
				StringBuffer sb = new StringBuffer(viewDataset);
				if(m_openingProjectFlag.equalsIgnoreCase("false")) {
				}
				XKria_MasterPanel_Settings panel_Settings = (XKria_MasterPanel_Settings)XKria_View_Manager.getObjectInfoFromString(sb);
	
				double depthRange[] = null;
				if(panel_Settings != null)
				{
					// Well design visibility is restored on panels that have a well design.
					if (masterPanel.isWellDesignDisplayed()) {
						masterPanel.getRowHeaderPanel().showWellDesign(panel_Settings.isWellDesignDisplayed());
					}
	
					if(panel_Settings.getChartPanelSettingList() != null) {
						int index = 0;
	
						int size = panel_Settings.getChartPanelSettingList().size();
						
						List<XKria_ChartPanel_Settings> list = panel_Settings.getChartPanelSettingList();
						
						// Restore each saved track of the view
						for(int i = 0 ;i < size;i++)
						{ 
							XKria_ChartPanel_Settings panel = list.get(i);
							CustomTrackDetails customTrackDetails = panel.getCustomTrackDetails();
							depthRange = panel.getDepthAxisRange();
							if (panel.getPanelLocation().equalsIgnoreCase("fixedPanel")) {
								ChartPanel cp = masterPanel.getRowHeaderPanel().getWellChart();
								DataFilterEncapsulator dataFilterEncapsulator = panel.getDataFilterEncapsulator();
								if (dataFilterEncapsulator != null && dataFilterEncapsulator.getDescriptorList() != null && dataFilterEncapsulator.getDescriptorList().size() > 9) {
									DataFilter_Module_Manager.getInstance().applyFilterToTrack(cp, dataFilterEncapsulator);
								}
							}
							if ((customTrackDetails!= null) && customTrackDetails.isCustomTrack()) {
									ChartPanel cp = null;
									if ((customTrackDetails.getType() != null) && !customTrackDetails.getType().trim().isEmpty()) {
										if(customTrackDetails.getClassName().contains("com.prinonex.xfem.ui.actions.XKria_DataCompositor_Action")) {
											cp = PrinonexProjectPopupManager.getinstance().triggerCompositorPreformAction(customTrackDetails.getClassName(), customTrackDetails.getType());
										}
										else if(customTrackDetails.getClassName().contains("com.prinonex.xfem.ui.actions.XFEM_NCT_Action")) {
											cp = PrinonexProjectPopupManager.getinstance().triggerNCTPreformAction(customTrackDetails.getClassName(), customTrackDetails.getType());
										}
										else{
											PrinonexProjectPopupManager.getinstance().triggerPreformAction(customTrackDetails.getClassName(),customTrackDetails.getType());
											// The track just added is the last component of the chart collection panel
											JPanel jpanel = masterPanel.getChartCollectionPanel();
											Resizable panel2 = null;
											Component panel1 = jpanel.getComponent(jpanel.getComponentCount() - 1);;
											if(panel1 instanceof Resizable) {
												panel2 = (Resizable) panel1;
												if(panel2.getComp() instanceof ChartPanel){
													cp = (ChartPanel) panel2.getComp();
													this._applySettings(masterPanel, panel_Settings, cp, panel);
													cp = null;
												}
											}
										}		
									} else {
										if(customTrackDetails.getClassName().contains("com.prinonex.xfem.ui.actions.XFEM_Overburden_Action")) {
											cp = PrinonexProjectPopupManager.getinstance().triggerOverburdenPreformAction(customTrackDetails.getClassName(), customTrackDetails.getType());
										}
										else if (customTrackDetails.getClassName().contains("com.prinonex.xfem.ui.actions.XFEM_Interpretation_Action")) {
											cp = PrinonexProjectPopupManager.getinstance().triggerPorepressurePreformAction(customTrackDetails.getClassName(), customTrackDetails.getType());
										}
										else {
											PrinonexProjectPopupManager.getinstance().triggerPreformAction(customTrackDetails.getClassName());
											JPanel jpanel = masterPanel.getChartCollectionPanel();
											Resizable panel2 = null;
											Component panel1 = jpanel.getComponent(jpanel.getComponentCount() - 1);;
											if(panel1 instanceof Resizable) {
												panel2 = (Resizable) panel1;
												if(panel2.getComp() instanceof ChartPanel){
													cp = (ChartPanel) panel2.getComp();
													_applySettings(masterPanel, panel_Settings, cp, panel);
													cp = null;
												}
											}
										}
									}
									if(cp != null) {
										masterPanel.setDataFilterEncapsulator(panel_Settings.getDataFilterEncapsulator());
										// The popup menu is cast to PrinonexChartPanelPopupMenu
										// without a check, so any other menu type throws here.
										_applyOverlayFormations((PrinonexChartPanelPopupMenu) cp.getPopupMenu(), panel);
										_applyOverlayLithology((PrinonexChartPanelPopupMenu) cp.getPopupMenu(), panel);
										boolean rangeApplied = applySettings(cp,panel);
										if (cp.getParent() instanceof Resizable) {
											Resizable r = (Resizable) cp.getParent();
											r.updateWidth(panel.getChartPanelwidth());
										}
										Xkria_Log_Plot_Manager.getInstance().updateDomainAxisForLabel(cp);
										if (!rangeApplied)
											Xkria_Log_Plot_Manager.getInstance().updateDomainRange(cp);
										Xkria_Log_Plot_Manager.getInstance().updateAccessLabelColor(cp);
										DataFilterEncapsulator dataFilterEncapsulator = panel.getDataFilterEncapsulator();
										if (dataFilterEncapsulator != null && dataFilterEncapsulator.getDescriptorList() != null && dataFilterEncapsulator.getDescriptorList().size() > 9) {
											DataFilter_Module_Manager.getInstance().applyFilterToTrack(cp, dataFilterEncapsulator);
										}
									}
							}
							else if(panel.getClassName() != null && panel.getClassName().equalsIgnoreCase(MultiImagePanel2.class.getName())) {
								SystemAction.get(AddNewMultiImage_Action.class).addTrackToMasterPanel(masterPanel, null,
										null);
								MultiImagePanel2 multiImagePanel = SystemAction.get(AddNewMultiImage_Action.class).getPanel();
								multiImagePanel.restoreView(panel);
								
								masterPanel.zoomOutRange();
							}
							else if(panel.getClassName() != null && panel.getClassName().equalsIgnoreCase(DepthedAreaPanel.class.getName())) {
								restoreDepthedAreaPanel(masterPanel, panel);
							}
							else if(panel.getClassName() != null && panel.getClassName().equalsIgnoreCase(AreaPanel.class.getName())) {
								restoreAreaPanel(masterPanel, panel);
							}
							else if(panel.getClassName() != null && panel.getClassName().equalsIgnoreCase(CoreAreaCompareResultChartPanel.class.getName())) {
								Range range = new Range(0, masterPanel.getMaximumDepth());
								AddCoreArea_Action act = SystemAction.get(AddCoreArea_Action.class);
								act.addTrackToMasterPanel(masterPanel, range, null);
								CoreAreaCompareResultChartPanel corePanel = act.getPanel();
								corePanel.setMasterPanel(masterPanel);
								corePanel.restoreView(panel);
								
								masterPanel.zoomOutRange();
							}
							else if (panel.getClassName() != null && panel.getClassName().equalsIgnoreCase(PlugDepthCompareResultChartPanel.class.getName())) {
								Range range = new Range(0, masterPanel.getMaximumDepth());
								AddPlugDepth_Action plugDepth_Action = SystemAction.get(AddPlugDepth_Action.class);
								plugDepth_Action.addTrackToMasterPanel(masterPanel, range, null);
								PlugDepthCompareResultChartPanel corePanel = plugDepth_Action.getPanel();
								AddNewPlugImage_Action imageAction = SystemAction.get(AddNewPlugImage_Action.class);
								imageAction.addTrackToMasterPanel(masterPanel, range, null);
								corePanel.setImagePanel(imageAction.getPanel());
								corePanel.setMasterPanel(masterPanel);
								corePanel.restoreView(panel);
								masterPanel.zoomOutRange();
							}
							else if(panel.getClassName() != null && panel.getClassName().equalsIgnoreCase(AnnotationCompareResultChartPanel.class.getName())) {
								Range range = new Range(0, masterPanel.getMaximumDepth());
								AddInfoNodeTrack_Action act = SystemAction.get(AddInfoNodeTrack_Action.class);
								act.addTrackToMasterPanel(masterPanel, range, null);
								AnnotationCompareResultChartPanel corePanel = act.getPanel();	
								corePanel.setMasterPanel(masterPanel);
								corePanel.restoreView(panel);
								
								masterPanel.zoomOutRange();
							}
							else if(panel.getClassName() != null && panel.getClassName().equalsIgnoreCase(HistogramCompareResultChartPanel.class.getName())) {
								Range range = new Range(0, masterPanel.getMaximumDepth());
								AddHistogramTrack_Action act = SystemAction.get(AddHistogramTrack_Action.class);
								act.addTrackToMasterPanel(masterPanel, range, null);
								HistogramCompareResultChartPanel corePanel = act.getPanel();	
								corePanel.setMasterPanel(masterPanel);
								corePanel.restoreView(panel);
								
								masterPanel.zoomOutRange();
							}
							else if(panel.getClassName() != null && panel.getClassName().equalsIgnoreCase(CrossPlotTrackPanel.class.getName())) {
								SystemAction.get(AddNewCrossPlot_Action.class).addTrackToMasterPanel(masterPanel, null,
										null);
								CrossPlotTrackPanel trackPanel = SystemAction.get(AddNewCrossPlot_Action.class).getPanel();
								trackPanel.restoreCrossPlot(panel);
								
							}
							else if (panel.getClassName() != null && panel.getClassName().equalsIgnoreCase(MultiHistogramPanel.class.getName())) {
								AddMultiHistogramPanel_Action releatedAction = SystemAction
										.get(AddMultiHistogramPanel_Action.class);
								releatedAction.addTrackToMasterPanel(masterPanel, null, null);
								MultiHistogramPanel histPanel = releatedAction.getPanel();
								histPanel.restoreView(panel);
							}
							else {
								ChartPanel cp = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(),activeProject.getProject_Properties().getProjectName(),uid,wellboreID,viewID,panel.getUID());
								if(m_openingProjectFlag.equalsIgnoreCase("false"))
								{
									int tempProgess = (int)(((double)i/size)*90);
									PrinonexProgressPanel.getInstance().setProxyProgress((tempProgess), 100);
								}	
	
								if(cp != null)
								{
									// Reuse the cached chart panel
									masterPanel.addCompositor(cp);
								}
								else {
									if(panel.isSeismicTrack()) {
										HashMap<String, DataSeries> overlaySeriesWithID = getOverlaySeismicWithID(uid, activeWellbore, panel);
	
										if(overlaySeriesWithID != null)
										{
											cp = (masterPanel).addLogsWithIDOverlay(uid, activeWellbore, overlaySeriesWithID,panel);
											if(cp instanceof SeismicCompareResultChartPanel)
											{
												updateSeismicChartPanel(panel,cp, overlaySeriesWithID,uid, activeWellbore);
											}
										}
									}
									else
									{
										HashMap<String, DataSeries> overlaySeriesWithID = getOverlaySeriesWithID(uid, activeWellbore, panel);
										if(overlaySeriesWithID != null)
										{
											// Tracks saved in the fixed panel are added to the fixed panel again
											if (panel.getPanelLocation().equalsIgnoreCase("fixedPanel")) {
												cp = (masterPanel).addLogsWithIDOverlay(uid, activeWellbore, overlaySeriesWithID, panel, "fixedPanel");
											} else {
												cp = (masterPanel).addLogsWithIDOverlay(uid, activeWellbore, overlaySeriesWithID, panel);
											}
										}
									}
								}
	
								if(cp != null) {
									masterPanel.setDataFilterEncapsulator(panel_Settings.getDataFilterEncapsulator());
									_applyOverlayFormations((PrinonexChartPanelPopupMenu) cp.getPopupMenu(), panel);
									_applyOverlayLithology((PrinonexChartPanelPopupMenu) cp.getPopupMenu(), panel);
									boolean rangeApplied = applySettings(cp,panel);
									if (cp.getParent() instanceof Resizable) {
										Resizable r = (Resizable) cp.getParent();
										r.updateWidth(panel.getChartPanelwidth());
									}
									Xkria_Log_Plot_Manager.getInstance().updateDomainAxisForLabel(cp);
									if (!rangeApplied)
										Xkria_Log_Plot_Manager.getInstance().updateDomainRange(cp);
									Xkria_Log_Plot_Manager.getInstance().updateAccessLabelColor(cp);
									DataFilterEncapsulator dataFilterEncapsulator = panel.getDataFilterEncapsulator();
									if (dataFilterEncapsulator != null && dataFilterEncapsulator.getDescriptorList() != null && dataFilterEncapsulator.getDescriptorList().size() > 9) {
										DataFilter_Module_Manager.getInstance().applyFilterToTrack(cp, dataFilterEncapsulator);
									}
								}
							}
						}
				}	 
					// Apply the depth range once all tracks have been restored
					if(depthRange != null && depthRange.length == 4)
					{
						masterPanel.setDisplayRange(new Range(depthRange[2], depthRange[3]), panel_Settings.isTvdMode());
						masterPanel.zoomOutRange(new Range(depthRange[2], depthRange[3]), depthRange);
					}
					else
					{
						masterPanel.setDisplayRange(new Range(panel_Settings.getRangeMin(), panel_Settings.getRangeMax()), panel_Settings.isTvdMode());
						masterPanel.zoomOutRange();
					}
				}

			if(m_openingProjectFlag.equalsIgnoreCase("false"))
			{
				PrinonexProgressPanel.getInstance().setProxyProgress(90, 100);
			}
			
			WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
		    @Override
		    public void run() {
		    	GenericChartDisplaySetting.getInstance().setRenderChartPanelData(true);
		    	ChartPanelCacheRegistry.getInstance().notifyChartPanelsForView(projectName,uid,activeWellbore,viewID,true);
		    }
			});
		}
		
		return false;
	}

    private void _applySettings(Xkria_Log_Master_Panel masterPanel, XKria_MasterPanel_Settings panel_Settings, ChartPanel cp,
        XKria_ChartPanel_Settings panel) {
        masterPanel.setDataFilterEncapsulator(panel_Settings.getDataFilterEncapsulator());
        // The popup menu is cast to PrinonexChartPanelPopupMenu without a check, so a chart panel
        // with any other popup type throws ClassCastException here.
        _applyOverlayFormations((PrinonexChartPanelPopupMenu) cp.getPopupMenu(), panel);
        _applyOverlayLithology((PrinonexChartPanelPopupMenu) cp.getPopupMenu(), panel);
        boolean rangeApplied = applySettings(cp, panel);
        if (cp.getParent() instanceof Resizable) {
            Resizable r = (Resizable) cp.getParent();
            r.updateWidth(panel.getChartPanelwidth());
        }
        Xkria_Log_Plot_Manager.getInstance().updateDomainAxisForLabel(cp);
        if (!rangeApplied) { //range was not applied by the settings, adjust it here
            Xkria_Log_Plot_Manager.getInstance().updateDomainRange(cp);
        }
        Xkria_Log_Plot_Manager.getInstance().updateAccessLabelColor(cp);
        DataFilterEncapsulator dataFilterEncapsulator = panel.getDataFilterEncapsulator();
        if(dataFilterEncapsulator != null && dataFilterEncapsulator.getDescriptorList() != null && dataFilterEncapsulator.getDescriptorList().size() > 9) {
            DataFilter_Module_Manager.getInstance().applyFilterToTrack(cp, dataFilterEncapsulator);
        }
    }

    /**
     * Finds index of a XYSeries dataset having a certain String key
     *
     * @param xyPlot XYPlot
     * @param logKey key to match
     * @return index of the first matched dataset, or -1 if not found
     */
    private int findIndexByLogKey(XYPlot xyPlot, String logKey) {
        int count = xyPlot.getDatasetCount();
        for (int i = 0; i < count; i++) {
            XYDataset dataset = xyPlot.getDataset(i);
            if (dataset instanceof XYSeriesCollection) {
                XYSeriesCollection collection = (XYSeriesCollection) dataset;
                if (collection.getSeriesCount() > 0) {
                    String key = collection.getSeries(0).getKey().toString(); //get name of first series
                    if (logKey.equalsIgnoreCase(key)) {
                        return i; //found, break and exit
                    }
                }
            }
        }
        return -1;
    }

    protected void restoreDepthedAreaPanel(Xkria_Log_Master_Panel masterPanel, XKria_ChartPanel_Settings panel) throws NumberFormatException {
        JPanel collectionPanel = masterPanel.getChartCollectionPanel();
        HashMap<String, String> paths = panel.getInputLogsPath();
        Map<String, PBIdentifiableCoreImageNode> map = new HashMap<String, PBIdentifiableCoreImageNode>();
        map.size();
        paths.keySet()
            .stream()
            .filter(key -> key.contains("keyid_"))
            .forEach(key -> {
                String id = paths.get(key);
                String hdfPath = paths.get("rootgroup_" + id);
                String type = paths.get("type_" + id);
                String wellid = paths.get("wellid_" + id);
                String wellboreid = paths.get("wellboreid_" + id);
                boolean isCoreImage = Boolean.parseBoolean(paths.get("coreimage_" + id));
                double depth = Double.parseDouble(paths.get("depth_" + id));
                double height = Double.parseDouble(paths.get("height_" + id));
                PBIdentifiableCoreImageNode node = new PBIdentifiableCoreImageNode(hdfPath, wellid, wellboreid, id, type);
                node.setHdfPath(hdfPath);
                node.setIsCoreImage(isCoreImage);
                node.setImageDepth(depth);
                node.setDepthHeight(height);
                map.put(id, node);
            });
        DepthedAreaPanel areaPanel = new DepthedAreaPanel(masterPanel, map);
        areaPanel.setBackground(collectionPanel.getBackground());
        int width = panel.getChartPanelwidth();
        Resizable r = new Resizable(areaPanel, collectionPanel.getHeight(), width);
        collectionPanel.add(r);
    }

    protected void restoreAreaPanel(Xkria_Log_Master_Panel masterPanel, XKria_ChartPanel_Settings panel) throws NumberFormatException {
        JPanel collectionPanel = masterPanel.getChartCollectionPanel();
        AreaPanel areaPanel = new AreaPanel(masterPanel);
        areaPanel.setBackground(collectionPanel.getBackground());
        HashMap<String, String> paths = panel.getInputLogsPath();
        String str = paths.get("count");
        if (str != null) {
            int count = Integer.parseInt(str);
            reloadHDFImagePanel(count, paths, areaPanel);
        }
        int width = panel.getChartPanelwidth();
        Resizable r = new Resizable(areaPanel, collectionPanel.getHeight(), width);
        collectionPanel.add(r);
    }

    protected void reloadDepthedHDFImagePanel(int count, HashMap<String, String> paths, DepthedAreaPanel areaPanel, int width) throws NumberFormatException {
        for (int idx = 0; idx < count; idx++) {
            String dsName = paths.get("dsName" + idx);
            String rootGroup = paths.get("rootGroup" + idx);
            String imageName = paths.get("imageName" + idx);
            if (dsName != null && rootGroup != null && imageName != null) {
                BufferedImage image = PrinonexHDF_FileIO.getBufferedImage(dsName, rootGroup, imageName);
                double depth = PrinonexHDF_FileIO.getCoreImageProperty(dsName, rootGroup, imageName, "COREIMAGE_DEPTH");
                double height = PrinonexHDF_FileIO.getCoreImageProperty(dsName, rootGroup, imageName, "COREIMAGE_DEPTH_HEIGHT");
                DepthedHDFImagePanel imagePanel = new DepthedHDFImagePanel(dsName, rootGroup, imageName, image, true, false, depth, height);
                areaPanel.addTrackImage(imagePanel, width);
            }
        }
        areaPanel.updateUI();
    }

    protected void reloadHDFImagePanel(int count, HashMap<String, String> paths, AreaPanel areaPanel) throws NumberFormatException {
        for (int idx = 0; idx < count; idx++) {
            String dsName = paths.get("dsName" + idx);
            String rootGroup = paths.get("rootGroup" + idx);
            String imageName = paths.get("imageName" + idx);
            BufferedImage image = PrinonexHDF_FileIO.getBufferedImage(dsName, rootGroup, imageName);
            HDFImagePanel imagePanel = new HDFImagePanel(dsName, rootGroup, imageName, image, true, true);
            areaPanel.add(imagePanel, BorderLayout.CENTER);
        }
        areaPanel.updateUI();
    }

    private String _getActiveViewID(MelsaTix_Project activeProject, PB_WellBore_IO_Manager instance, String projectName,
        String uid, String wellboreID, String viewName) {
        String viewID;
        if (activeProject.getHdfFile() != null && activeProject.isFileOpen()) {
            viewID = instance.getViewIDForViewName(projectName, uid, wellboreID, activeProject.getHdfFile(), viewName);
        } else {
            viewID = instance.getViewIDForViewName(projectName, uid, wellboreID,
                activeProject.getProject_Properties().getHDFFilePath(), viewName);
        }
        return viewID;
    }

    public void adjustChartPanelDisplay(ChartPanel cp) {
        try {
            GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();

            if (cp.getChart().getPlot() instanceof XYPlot) {
                adjustDisplaySetting(cp.getChart().getXYPlot());

                //subtitle
                List subtitleList = cp.getChart().getSubtitles();
                for (int i = 0; i < subtitleList.size(); i++) {

                    if (subtitleList.get(i) instanceof TextTitle) {
                        TextTitle subTitle = (TextTitle) subtitleList.get(i);
                        subTitle.setFont(instance.getSubTitleFontFormSettings());
                        subTitle.setVisible(instance.isSubTitleFontVisible());
                    }

                }

                List annotations = cp.getChart().getXYPlot().getAnnotations();
                for (int i = 0; i < annotations.size(); i++) {
                    if (annotations.get(i) instanceof XYTextAnnotationExt) {
                        XYTextAnnotationExt annotation = (XYTextAnnotationExt) annotations.get(i);
                        Color color = new Color(instance.getFormationSettings().getSelectedColor());
                        annotation.setPaint(color);
                    }
                }
            }

        } catch (Exception e) {
        }
    }

    public void adjustDisplaySetting(XYPlot plot) {
        plot.setNotify(false);
        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        for (int i = 0; i < plot.getDomainAxisCount(); i++) {
            ValueAxis domainAxis = plot.getDomainAxis(i);
            if (domainAxis != null) {
                domainAxis.setLabelFont(instance.getAxisLabelFontFormSettings());
                domainAxis.setTickLabelFont(instance.getAxisTickFontFormSettings());
                domainAxis.setTickLabelsVisible(instance.isAxisTickFontVisible());
                if (!instance.isAxisLabelFontVisible()) {
                    domainAxis.setLabelFont(instance.getHiddenFont());
                }
            }
        }
        for (int i = 0; i < plot.getRangeAxisCount(); i++) {
            ValueAxis rangeAxis = plot.getRangeAxis(i);
            if (rangeAxis != null) {
                rangeAxis.setLabelFont(instance.getAxisLabelFontFormSettings());
                rangeAxis.setTickLabelFont(instance.getAxisTickFontFormSettings());
            }
        }
        plot.setDomainMinorGridlinesVisible(instance.isDomainMinerGridVisible());
        plot.getDomainAxis().setMinorTickMarksVisible(instance.isDomainMinerGridVisible());
        plot.setRangeMinorGridlinesVisible(instance.isRangeMinerGridVisible());
        plot.getRangeAxis().setMinorTickMarksVisible(instance.isRangeMinerGridVisible());
        instance.updateSeriesTrans(plot);
        plot.setBackgroundAlpha(instance.getPlotBgAlpha());
        plot.setInsets(RectangleInsets.ZERO_INSETS);
        plot.setNotify(true);
    }

    public String getDefaultViewForCurrentProduct() {

        String view = GEOSMART_DEFAULTVIEW;
        if (ProductInfoRegistry.getInstance().getCurrentProductName().equals("GEOSmart")) {
            view = GEOSMART_DEFAULTVIEW;
        } else if (ProductInfoRegistry.getInstance().getCurrentProductName().equals("GEOGlass")) {
            boolean isDB = false;
            String case_enabled_property = System.getProperty("Project.Version", "false");
            if (case_enabled_property.equalsIgnoreCase("DB")) {
                isDB = true;
            }
            if (isDB) {
                view = XGLASSDB_DEFAULTVIEW;
            } else {
                view = XGLASS_DEFAULTVIEW;
            }

        } else if (ProductInfoRegistry.getInstance().getCurrentProductName().equals("PetraView")) {
            view = PETRAVIEW_DEFAULTVIEW;
        }
        return view;
    }

    public void clearMasterPanel() {
        MelsaTix_Project pmgr = MelsaTix_Manager.getInstance().getActiveProject();
        if (pmgr != null) {
            ObjWell well = pmgr.getActiveWell();
            String uid = well.getUid();
            String wbid = pmgr.getActiveWellbore(uid);
            WellTopComponent top;
            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            for (TopComponent t : set) {
                if (t instanceof WellTopComponent) {
                    top = (WellTopComponent) t;
                    if (top.getWell().getUid().equalsIgnoreCase(uid) && top.getWellBoreId().equalsIgnoreCase(wbid)) {
                        JPanel currentPanel = top.getCurrentPanel();
                        if (currentPanel instanceof Xkria_Log_Master_Panel) {
                            Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel) currentPanel;
                            xkria_Log_Master_Panel.clear();
                        }
                    }
                }
            }
        }
    }

    private Object _getDataThroughReflection(String managerClassName, String hdfPath, PB_LogDiscriptor discriptor) {
        Object dsObject = null;
        try {
            Class[] methodParamsClasses = {PB_LogDiscriptor.class};
            ClassLoader moduleClassLoader = getModuleClassLoader(managerClassName);
            Class<?> cls = moduleClassLoader.loadClass("com.prinonex.melsatix.io." + managerClassName);
            Object[] methodParams = {discriptor};
            Method method = cls.getDeclaredMethod("getInstance", String.class);
            Object singletonInstance = method.invoke(cls, hdfPath);
            Method printNameMethod = cls.getDeclaredMethod("getData", methodParamsClasses);
            dsObject = printNameMethod.invoke(singletonInstance, methodParams);

        } catch (ClassNotFoundException ex) {
            Logger.getLogger(XKria_Views_Utility.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(XKria_Views_Utility.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException ex) {
            Logger.getLogger(XKria_Views_Utility.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InvocationTargetException ex) {
            Logger.getLogger(XKria_Views_Utility.class.getName()).log(Level.SEVERE, null, ex);
        } catch (NoSuchMethodException ex) {
            Logger.getLogger(XKria_Views_Utility.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SecurityException ex) {
            Logger.getLogger(XKria_Views_Utility.class.getName()).log(Level.SEVERE, null, ex);
        }

        return dsObject;
    }

    public ClassLoader getModuleClassLoader(String classname) {
        ClassLoader loader = null;
        try {
            Class<?> cls = Class.forName("com.prinonex.melsatix.io." + classname);
            loader = cls.getClassLoader();
            return loader;

        } catch (ClassNotFoundException ex) {
            Logger.getLogger(XKria_Views_Utility.class.getName()).log(Level.SEVERE, null, ex);
        }

        return loader;
    }

    /**
     * Activates the opened well window of the active well and wellbore
     */
    public void activateWellTopCompnent() {
        MelsaTix_Project pmgr = MelsaTix_Manager.getInstance().getActiveProject();
        if (pmgr != null) {
            ObjWell well = pmgr.getActiveWell();
            String uid = well.getUid();
            String wbid = pmgr.getActiveWellbore(uid);
            WellTopComponent top;
            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            for (TopComponent t : set) {
                if (t instanceof WellTopComponent) {
                    top = (WellTopComponent) t;
                    if (top.getWell().getUid().equalsIgnoreCase(uid) && top.getWellBoreId().equalsIgnoreCase(wbid)) {
                        top.requestActive();
                    }
                }
            }
        }
    }

    /**
     * Finds the first dataset from an XYPlot matching a certain String key
     *
     * @param xyPlot XYPlot
     * @param logKey key to match
     * @return XYDataset, or null if not found
     */
    private XYDataset findLogByKey(XYPlot xyPlot, String logKey) {
        int count = xyPlot.getDatasetCount();
        for (int i = 0; i < count; i++) {
            XYDataset dataset = xyPlot.getDataset(i);
            if (dataset instanceof XYSeriesCollection) {
                XYSeriesCollection collection = (XYSeriesCollection) dataset;
                if (collection.getSeriesCount() > 0) {
                    String key = collection.getSeries(0).getKey().toString(); //get name of first series
                    if (logKey.equalsIgnoreCase(key)) {
                        return dataset; //found, break and exit
                    }
                }
            }
        }
        return null;
    }

    private HashMap< String, Boolean> _getMinMaxRangeAxisSetting(XYPlot xyPlot) {
        HashMap<String, Boolean> hashMap = new HashMap<String, Boolean>();
        int datasetCount = xyPlot.getDatasetCount();
        XYSeries series;
        for (int i = 0; i < datasetCount; i++) {
            XYDataset dataset = xyPlot.getDataset(i);
            if (dataset instanceof XYSeriesCollection) {
                XYSeriesCollection collection = (XYSeriesCollection) dataset;
                if (collection.getSeriesCount() > 0) {
                    series = collection.getSeries(0);
                    String logKey = series.getKey().toString(); //get name of first series
                    ValueAxis axis = xyPlot.getDomainAxisForDataset(i);
                    if (axis != null && axis instanceof NumberAxisExt) {
                        NumberAxisExt rangeAxis = (NumberAxisExt) axis;
                        hashMap.put(logKey, rangeAxis.isShowMinMaxOnly());
                    }

                }
            }
        }
        _getMinMaxDepthRangeAxisSetting(xyPlot, hashMap);
        return hashMap;
    }

    private void _getMinMaxDepthRangeAxisSetting(XYPlot xyPlot, HashMap<String, Boolean> hashMap) {
        ValueAxis axis = xyPlot.getRangeAxis();
        if (axis == null) {
            return;
        }
        if (axis instanceof NumberAxisExt) {
            NumberAxisExt rangeAxis = (NumberAxisExt) axis;
            hashMap.put("depthAxis", rangeAxis.isShowMinMaxOnly());
        }
    }

    private DataSeries getSeismicDataset(DataSeries seriesFromObjLog, double cutoff) {
        SeismicDataSeries series = new SeismicDataSeries(seriesFromObjLog.getKey(), 0.0, false, true);
        series.setXunits(seriesFromObjLog.getXunits());
        series.setYunits(seriesFromObjLog.getYunits());

        for (int i = 0; i < seriesFromObjLog.getItemCount(); i++) {
            series.add(seriesFromObjLog.getX(i), seriesFromObjLog.getY(i));
        }
        series.addThresholdSegment(series.getMinY(), series.getMaxY(), cutoff);
        return series;
    }

    private ArrayList<DataSeries> getSeismicDataset(HashMap<String, DataSeries> map, double cutoff) {
        ArrayList<DataSeries> collection = new ArrayList<DataSeries>();
        Set<String> set = map.keySet();
        Iterator<String> iter = set.iterator();
        String key;
        DataSeries ds;
        while (iter.hasNext()) {
            key = iter.next();
            ds = map.get(key);
            if (ds instanceof SeismicDataSeries) {
                SeismicDataSeries series = (SeismicDataSeries) ds;
                series.setCutoff(cutoff);
                collection.add(series);
            }

        }
        return collection;
    }

    private void updateSeismicChartPanel(XKria_ChartPanel_Settings panel, ChartPanel cp, HashMap<String, DataSeries> overlaySeriesWithID, String uid, String activeWellbore)
     {       
        double cutOff = panel.getCutOff();
        double amplitude = panel.getAmplitude();
        int color = panel.getSeismicColor();

        SeismicCompareResultChartPanel seismicChartPanel;
        seismicChartPanel = (SeismicCompareResultChartPanel)cp;
        // Update it for any and all panel - even if it does not have any seismic.
        // Because, any change in Color, Cutoff and Amplitude has to be remembered(stored) for later use
        // Accomplish this by overlaying every seismic trace on the chart panel

        ArrayList<DataSeries> seriesList = getSeismicDataset(overlaySeriesWithID, cutOff);
        OverlayEventHandler.overlaySeries(cp, seriesList, uid, activeWellbore);

        seismicChartPanel.setCutoff(cutOff);
        seismicChartPanel.setAmplitudeGain(amplitude);
        seismicChartPanel.setSeismicColor(color);

        if (seismicChartPanel.getChart().getPlot() instanceof XYPlot)
        {
            XYPlot xyPlot = (XYPlot)seismicChartPanel.getChart().getPlot();
            updateSeismicRenderer(xyPlot, cutOff, amplitude, color);
            updateSeismicDataset(xyPlot, cutOff, amplitude);
        }
    }

    private void updateSeismicDataset(XYPlot xyPlot, double cutOff, double amplitude)
    {
        for (int j=0; j < xyPlot.getDatasetCount(); j++)
        {
            if (xyPlot.getDataset(j) instanceof XYDataSeriesCollection)
            {
                XYDataSeriesCollection collection = (XYDataSeriesCollection)xyPlot.getDataset(j);
                for(int k = 0; k < collection.getSeriesCount(); k++)
                {
                    Object series = collection.getSeries().get(k);
                    if (series instanceof SeismicDataSeries)
                    {
                        SeismicDataSeries seismicSeries = (SeismicDataSeries )collection.getSeries().get(k);
                        seismicSeries.setCutoff(cutOff);
                        seismicSeries.setAmplitudeGain(amplitude);                                    
                    }
                }
            }
        }
    }

    private void updateSeismicRenderer(XYPlot xyPlot, double cutOff, double amplitude, int color)
    {
        for (int j=0; j < xyPlot.getRendererCount(); j++)
        {
            if (xyPlot.getRenderer(j) instanceof SeismicRenderer)
            {
                SeismicRenderer renderer = (SeismicRenderer)xyPlot.getRenderer(j);
                renderer.setCutoff(cutOff);
                renderer.setAmplitudeGain(amplitude);
                renderer.setSeismicColor(color);
            }
        }
    }

    private void _updateLegend(ChartPanel cp, boolean showLegend)
    {
        if (cp instanceof ILegendable)
        {
            ILegendable panel = (ILegendable)cp;
            panel.setShowLegend(showLegend);
            if (showLegend)
                updateLegendsText(cp);           
        }   
    }

    private boolean isPseudoDensity(String logKey)
    {
        return logKey.equalsIgnoreCase("Pseudo Density");
    }

    private Map<String,String> _getLegendsMap(ChartPanel chartPanel)
    {
        Map<String,String> legendsMap;
        legendsMap = ((DynamicChartPanelInterface) chartPanel).getLegendsMap();
        return legendsMap;
    }

    private void updateLegendsMap(ChartPanel cp, Map<String,String> legendsMap)
    {
        ((DynamicChartPanelInterface) cp).setLegendsMap(legendsMap);
    } 
}
