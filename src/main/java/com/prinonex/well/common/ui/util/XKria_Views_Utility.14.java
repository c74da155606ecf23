package com.prinonex.well.common.ui.util;

import com.melsatix.data.filter.mod.DataFilter_Module_Manager;
import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.common.ui.components.PrinonexProjectPopupManager;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.data.DataFilterEncapsulator;
import com.prinonex.data.util.CustomTrackDetails;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.datapreparation.generic.common.actions.AddNewCrossPlot_Action;
import com.prinonex.datapreparation.generic.common.popups.TwoDimensionalBasedMenuItem;
import com.prinonex.datapreparation.panels.CrossPlotTrackPanel;
import com.prinonex.ddr.ui.panels.IXKria_Views_Utility;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.actions.AddCoreArea_Action;
import com.prinonex.xkria.energy.plots.actions.AddHistogramTrack_Action;
import com.prinonex.xkria.energy.plots.actions.AddInfoNodeTrack_Action;
import com.prinonex.xkria.energy.plots.actions.AddMultiHistogramPanel_Action;
import com.prinonex.xkria.energy.plots.actions.AddNewMultiImage_Action;
import com.prinonex.xkria.energy.plots.actions.AddNewPlugImage_Action;
import com.prinonex.xkria.energy.plots.actions.AddPlugDepth_Action;
import com.prinonex.xkria.energy.plots.mod.AnnotationCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.CoreAreaCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.HistogramCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.PlugDepthCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.SeismicCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.energy.plots.ui.panels.AreaPanel;
import com.prinonex.xkria.energy.plots.ui.panels.DepthedAreaPanel;
import com.prinonex.xkria.energy.plots.ui.panels.MultiHistogramPanel;
import com.prinonex.xkria.energy.plots.ui.panels.MultiImagePanel2;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.utils.ChartPanelCacheRegistry;
import com.prinonex.xkria.views.utils.ViewStatus;
import java.awt.Component;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.data.Range;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Implements the view-restore hook of IXKria_Views_Utility: rebuilds the saved tracks of a named
 * view into the master panel of the open well window for the active well and wellbore.
 */
public class XKria_Views_Utility implements IXKria_Views_Utility {

	/**
	 * Returns true when there is no active well or the view is not active for the wellbore, and
	 * false when no matching well window or no saved dataset is found; a successful restore also
	 * returns false.
	 */
	@Override
	public boolean triggerViewHandler(MelsaTix_Project activeProject, String viewName) {
		// The "openingproject" property is read unguarded here and at every later progress step,
		// so it must be set before this runs or a NullPointerException follows; progress is only
		// reported when it equals "false".
		String m_openingProjectFlag = System.getProperty("openingproject");
		if (m_openingProjectFlag.equalsIgnoreCase("false"))
			PrinonexProgressPanel.getInstance().setProxyProgress(1, 100);
		
		// With a null project nothing is restored and the method returns false.
		if (activeProject != null)
		{
			if (activeProject.getActiveWell() == null) {
				// No active well means there is nothing to restore; true is returned before the
				// current view is saved or any registry data is cleared.
				return true;
			}
			
	 		// The current view is saved before the registry is cleared and the panel rebuilt, so
	 		// the state being left is not lost.
	 		if(m_openingProjectFlag!= null && m_openingProjectFlag.equalsIgnoreCase("false"))
				saveView();

	 		Xkria_Log_Master_Panel masterPanel = null;
	 		
			// Clear the registry data for the selected well and wellbore
			String projectName = activeProject.getProject_Properties().getProjectName();

			String uid = activeProject.getActiveWell().getUid();
                        
			String activeWellbore = activeProject.getActiveWellbore(uid);
			
			// Registry data for this project, well and wellbore is cleared before any track is
			// restored.
			clearRegistoryData(projectName, uid, activeWellbore);
			
			String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
			PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
			String wellboreID = activeProject.getActiveWellbore(uid);
			
			if (m_openingProjectFlag.equalsIgnoreCase("false"))
				PrinonexProgressPanel.getInstance().setProxyProgress(10, 100);

			// Update the title and master panel of the open well window showing this well and wellbore
			TopComponent.Registry reg = TopComponent.getRegistry();
			// Every open WellTopComponent showing this well and wellbore is retitled and given a
			// master panel; if several match, the last one seen is the one that gets restored.
			Set<TopComponent> set = reg.getOpened();
			for (TopComponent t : set) {
				if (t instanceof WellTopComponent) {
					final WellTopComponent top1 = (WellTopComponent) t;
					if (top1.getWell().getUid().equalsIgnoreCase(uid) && top1.getWellBoreId().equalsIgnoreCase(wellboreID)) {
						// From here on the window's active bore ID is used for view lookup and
						// restore; activeWellbore keeps the project's value and is used for series
						// lookup and the final notify.
						wellboreID = top1.getActiveBoreID();

						String boreName = "", spaces = "    ";

						// The bore name comes from the open HDF file when there is one, otherwise
						// from the configured HDF path.
						if (activeProject.getHdfFile() !=null && activeProject.isFileOpen()) {
							boreName = PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath())
									.getWellboreNameForWellboreID(projectName, uid, activeProject.getHdfFile(), top1.getActiveBoreID());
						} else {
							boreName = PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath())
							.getWellboreNameForWellboreID(projectName, uid, hfdFilePath, top1.getActiveBoreID());
						}
						
						// The title joins well name and bore name with "_" and puts the view name
						// in brackets, e.g. "W1_B2 [Default]".
						String strName = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + activeProject.getActiveWell().getName() + "_" + boreName 
								+ " [" + viewName + "] " + spaces + "</b>" + "</FONT> </html>";
						top1.setHtmlDisplayName(strName);

						JPanel Panel = top1.getCurrentPanel();
						// An existing master panel is cleared and reused; otherwise one is fetched
						// for this well and wellbore and set on the window.
						if (Panel instanceof Xkria_Log_Master_Panel) {
							masterPanel = (Xkria_Log_Master_Panel) Panel;
							masterPanel.clear();
						} else {
							masterPanel = Xkria_Log_Master_Panel.getMasterPanel(uid, wellboreID, true);
							masterPanel.updateLogDisplayUI(false);
							if (ProductInfoRegistry.getInstance().isCurrentProduct("PetraView")) {
								// Add the 2D based menu item only once
								boolean menuExists = false;
								// The popup menu is scanned first so that repeated view switches
								// never add a second TwoDimensionalBasedMenuItem.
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
 			
			// Returns false if no open window matched this well and wellbore.
			if(masterPanel == null)
				return false;
			if (m_openingProjectFlag.equalsIgnoreCase("false"))
				PrinonexProgressPanel.getInstance().setProxyProgress(40, 100);
	
			String viewID = _getActiveViewID(activeProject,instance,projectName,uid,wellboreID, viewName);  
			
			// The view is recorded as current for the wellbore even when it turns out to be
			// inactive below.
			XKria_View_Manager.getInstance().setCurrentViewForWellbore(uid,wellboreID,viewID);
			// An inactive view only hides the well design and returns true without loading any
			// tracks.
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
			// No saved dataset for this view leaves the master panel cleared and returns false.
			if (viewDataset == null) {
				return false;
			}
		
				StringBuffer sb = new StringBuffer(viewDataset);
				if(m_openingProjectFlag.equalsIgnoreCase("false")) {
				}
				// The stored string is turned back into the master panel settings; a null result
				// skips all track restore but the progress update and UI-ready notify still run.
				XKria_MasterPanel_Settings panel_Settings = (XKria_MasterPanel_Settings)XKria_View_Manager.getObjectInfoFromString(sb);
	
				double depthRange[] = null;
				if(panel_Settings != null)
				{
					// Well design visibility is only updated when it is currently shown.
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
							// depthRange is overwritten per track, so the range applied after the
							// loop is the one of the last track.
							depthRange = panel.getDepthAxisRange();
							// A filter saved on a fixed-panel track is applied to the row header
							// well chart; filters with nine or fewer descriptors are never
							// applied, here or below.
							if (panel.getPanelLocation().equalsIgnoreCase("fixedPanel")) {
								ChartPanel cp = masterPanel.getRowHeaderPanel().getWellChart();
								DataFilterEncapsulator dataFilterEncapsulator = panel.getDataFilterEncapsulator();
								if (dataFilterEncapsulator != null && dataFilterEncapsulator.getDescriptorList() != null && dataFilterEncapsulator.getDescriptorList().size() > 9) {
									DataFilter_Module_Manager.getInstance().applyFilterToTrack(cp, dataFilterEncapsulator);
								}
							}
							// Custom tracks are rebuilt by re-running the action named in their
							// settings; the class name chooses the path and a non-blank type picks
							// the typed trigger.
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
											// This trigger returns no panel, so the new track is
											// taken as the last component of the chart collection
											// panel, which assumes the action appends it; the
											// collection must not be empty or the lookup fails.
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
													// Settings were applied here, so cp is cleared to
													// skip the shared post-processing below.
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
									// The post-processing order matters: settings first, then
									// width, then axis labels; the default domain range is only
									// applied when applySettings reports it did not set a range.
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
								((AddNewMultiImage_Action)SystemAction.get(AddNewMultiImage_Action.class)).addTrackToMasterPanel(masterPanel, null,
										null);
								// getPanel is read right after addTrackToMasterPanel and is taken
								// to be the panel just added.
								MultiImagePanel2 multiImagePanel = ((AddNewMultiImage_Action)SystemAction.get(AddNewMultiImage_Action.class)).getPanel();
								multiImagePanel.restoreView(panel);
								
								// Each specialised panel zooms the master panel out after
								// restoring.
								masterPanel.zoomOutRange();
							}
							else if(panel.getClassName() != null && panel.getClassName().equalsIgnoreCase(DepthedAreaPanel.class.getName())) {
								restoreDepthedAreaPanel(masterPanel, panel);
							}
							else if(panel.getClassName() != null && panel.getClassName().equalsIgnoreCase(AreaPanel.class.getName())) {
								restoreAreaPanel(masterPanel, panel);
							}
							else if(panel.getClassName() != null && panel.getClassName().equalsIgnoreCase(CoreAreaCompareResultChartPanel.class.getName())) {
								// Compare-result tracks are created over the full depth range, 0
								// to the master panel's maximum depth, before their saved view is
								// restored.
								Range range = new Range(0, masterPanel.getMaximumDepth());
								AddCoreArea_Action act = ((AddCoreArea_Action)SystemAction.get(AddCoreArea_Action.class));
								act.addTrackToMasterPanel(masterPanel, range, null);
								CoreAreaCompareResultChartPanel corePanel = act.getPanel();
								corePanel.setMasterPanel(masterPanel);
								corePanel.restoreView(panel);
								
								masterPanel.zoomOutRange();
							}
							else if (panel.getClassName() != null && panel.getClassName().equalsIgnoreCase(PlugDepthCompareResultChartPanel.class.getName())) {
								Range range = new Range(0, masterPanel.getMaximumDepth());
								AddPlugDepth_Action plugDepth_Action = ((AddPlugDepth_Action) SystemAction.get(AddPlugDepth_Action.class));
								plugDepth_Action.addTrackToMasterPanel(masterPanel, range, null);
								PlugDepthCompareResultChartPanel corePanel = plugDepth_Action.getPanel();
								// The plug depth track needs an image track added with the same
								// range and linked to it before restoreView.
								AddNewPlugImage_Action imageAction = ((AddNewPlugImage_Action) SystemAction.get(AddNewPlugImage_Action.class));
								imageAction.addTrackToMasterPanel(masterPanel, range, null);
								corePanel.setImagePanel(imageAction.getPanel());
								corePanel.setMasterPanel(masterPanel);
								corePanel.restoreView(panel);
								masterPanel.zoomOutRange();
							}
							else if(panel.getClassName() != null && panel.getClassName().equalsIgnoreCase(AnnotationCompareResultChartPanel.class.getName())) {
								Range range = new Range(0, masterPanel.getMaximumDepth());
								AddInfoNodeTrack_Action act = ((AddInfoNodeTrack_Action)SystemAction.get(AddInfoNodeTrack_Action.class));
								act.addTrackToMasterPanel(masterPanel, range, null);
								AnnotationCompareResultChartPanel corePanel = act.getPanel();	
								corePanel.setMasterPanel(masterPanel);
								corePanel.restoreView(panel);
								
								masterPanel.zoomOutRange();
							}
							else if(panel.getClassName() != null && panel.getClassName().equalsIgnoreCase(HistogramCompareResultChartPanel.class.getName())) {
								Range range = new Range(0, masterPanel.getMaximumDepth());
								AddHistogramTrack_Action act = ((AddHistogramTrack_Action)SystemAction.get(AddHistogramTrack_Action.class));
								act.addTrackToMasterPanel(masterPanel, range, null);
								HistogramCompareResultChartPanel corePanel = act.getPanel();	
								corePanel.setMasterPanel(masterPanel);
								corePanel.restoreView(panel);
								
								masterPanel.zoomOutRange();
							}
							else if(panel.getClassName() != null && panel.getClassName().equalsIgnoreCase(CrossPlotTrackPanel.class.getName())) {
								((AddNewCrossPlot_Action)SystemAction.get(AddNewCrossPlot_Action.class)).addTrackToMasterPanel(masterPanel, null,
										null);
								CrossPlotTrackPanel trackPanel = ((AddNewCrossPlot_Action)SystemAction.get(AddNewCrossPlot_Action.class)).getPanel();
								trackPanel.restoreCrossPlot(panel);
								
							}
							else if (panel.getClassName() != null && panel.getClassName().equalsIgnoreCase(MultiHistogramPanel.class.getName())) {
								AddMultiHistogramPanel_Action releatedAction = ((AddMultiHistogramPanel_Action) SystemAction
										.get(AddMultiHistogramPanel_Action.class));
								releatedAction.addTrackToMasterPanel(masterPanel, null, null);
								MultiHistogramPanel histPanel = releatedAction.getPanel();
								histPanel.restoreView(panel);
							}
							else {
								// Ordinary log tracks are first taken from the chart panel cache
								// by project, well, wellbore, view and track UID.
								ChartPanel cp = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(),activeProject.getProject_Properties().getProjectName(),uid,wellboreID,viewID,panel.getUID());
								if(m_openingProjectFlag.equalsIgnoreCase("false"))
								{
									// Progress scales the track index into 0 to 90, e.g. track 5
									// of 10 reports 45.
									int tempProgess = (int)(((double)i/size)*90);
									PrinonexProgressPanel.getInstance().setProxyProgress((tempProgess), 100);
								}	
	
								if(cp != null)
								{
									// Reuse the cached chart panel
									masterPanel.addCompositor(cp);
								}
								else {
									// Uncached tracks are rebuilt from their overlay series; if
									// none are found the track is skipped.
									if(panel.isSeismicTrack()) {
										HashMap<String, DataSeries> overlaySeriesWithID = getOverlaySeismicWithID(uid, activeWellbore, panel);
	
										if(overlaySeriesWithID != null)
										{
											cp = ((Xkria_Log_Master_Panel)masterPanel).addLogsWithIDOverlay(uid, activeWellbore, overlaySeriesWithID,panel);
											if(cp instanceof SeismicCompareResultChartPanel)
											{
												// Seismic panels need an extra update with their
												// overlay series after being added.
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
												cp = ((Xkria_Log_Master_Panel) masterPanel).addLogsWithIDOverlay(uid, activeWellbore, overlaySeriesWithID, panel, "fixedPanel");
											} else {
												cp = ((Xkria_Log_Master_Panel) masterPanel).addLogsWithIDOverlay(uid, activeWellbore, overlaySeriesWithID, panel);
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
						// A saved four-element depth range uses elements 2 and 3 as the display
						// range; otherwise the settings' min and max are used with a plain zoom
						// out.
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
			
			// Chart rendering is enabled and the view's cached chart panels are notified only once
			// the window system reports the UI ready.
			WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
		    @Override
		    public void run() {
		    	GenericChartDisplaySetting.getInstance().setRenderChartPanelData(true);
		    	// The notify uses activeWellbore, not the window's wellboreID used for the cache
		    	// lookup above.
		    	ChartPanelCacheRegistry.getInstance().notifyChartPanelsForView(projectName,uid,activeWellbore,viewID,true);
		    }
			});
		}
		
		// Reached after a restore as well, so false does not mean failure here.
		return false;
	}
	
}
