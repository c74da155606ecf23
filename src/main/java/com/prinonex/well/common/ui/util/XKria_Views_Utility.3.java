package com.prinonex.well.common.ui.util;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.common.utils.ViewRenderingLogger;
import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.datapreparation.panels.CrossPlotTrackPanel;
import com.prinonex.datapreparation.ui.DataPreparationPanel;
import com.prinonex.datapreparation.utils.CrossPlotChartPanel;
import com.prinonex.ddr.ui.panels.DDR_MasterPanel;
import com.prinonex.ddr.ui.panels.IXKria_Views_Utility;
import com.prinonex.interfaces.PaintCountableInterface;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.ui.util.PBIdentifiableCoreImageNode;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.result.analysis.ui.ResultAnalysisPanel;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.breakoutwidth.impl.ui.Breakout_MasterPanel2;
import com.prinonex.xkria.depthstretching.ui.XKria_Depth_Stretching_Master_Panel_U1;
import com.prinonex.xkria.energy.plots.mod.AnnotationCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.CoreAreaCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.HistogramCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.PlugDepthCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.ui.panels.AreaPanel;
import com.prinonex.xkria.energy.plots.ui.panels.DepthedAreaPanel;
import com.prinonex.xkria.energy.plots.ui.panels.MultiHistogramPanel;
import com.prinonex.xkria.energy.plots.ui.panels.MultiImagePanel2;
import com.prinonex.xkria.predicmw.impl.ui.PredictMW_MasterPanel2;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.utils.ViewStatus;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JPanel;
import org.jfree.data.Range;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * Gathers the layout of the panel shown in a well top component and saves it as the current view's
 * settings, one entry per chart, area or image panel in display order.
 */
public class XKria_Views_Utility implements IXKria_Views_Utility {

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
					// When the project file is already open, reads go through the open handle.
					// Otherwise they go through the path in hfdFilePath.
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
			
					// Existing stored settings are loaded first, so fields this save does not
					// touch keep their stored values. A null result from parsing falls back to
					// empty settings.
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
					// Each panel kind exposes its charts differently. Every branch must set
					// scrollPaneComponents unless the panel is a DDR panel; otherwise the method
					// returns below without saving.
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
						// The panel is fetched as child 0 of the top component, not as
						// currentPanel, so it assumes the data preparation panel is that first
						// child.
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
						// A non-null subViewSettings from the result panel replaces the whole
						// gathered layout in the else branch below.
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
						// The range is saved only when no sub-view settings exist; range bounds
						// are always stored in MD.
						if(subViewSettings==null){
						if (masterPanel != null) {
							welldesignDisplayed = masterPanel.getRowHeaderPanel().isWellDesignDisplayed();
							final Range range = masterPanel.getDisplayRange();
							if (range != null) {
								double lowerBound = range.getLowerBound();
								double upperBound = range.getUpperBound();
								boolean isTVDMode = masterPanel.isTVDMode();
								// In TVD mode, the displayed bounds are changed to MD and then out
								// of SI units. The TVD flag is still saved as true, so a restore
								// knows to convert back.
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

						// A view with no scroll-pane components is not saved at all, unless it is
						// a DDR panel, which stores its own state through saveDDRInfo.
						if (scrollPaneComponents == null || scrollPaneComponents.length == 0) {

							if (!(currentPanel instanceof DDR_MasterPanel)) {
								return;
							}
						}
						if (!(currentPanel instanceof DDR_MasterPanel)) {
							
							// The logged paint counts for this view are cleared before
							// _getSettings adds fresh counts, so repeated saves do not build up
							// old entries.
							ViewRenderingLogger.getInstance().clearViewFromProperty(currentViewName);
							_getSettings(scrollPaneComponents, instance, idsList, false,
									currentViewName);
							// Fixed-pane components are added after the scroll-pane ones. Their
							// indices start again at 0, and the entries are told apart by the
							// fixedPanel location.
							if (fixedPaneComponents != null) {
								_getSettings(fixedPaneComponents, instance, idsList, true,
										currentViewName);
							}

							masterPanel_Settings.setChartPanelSettingList(idsList);
						}
						}else{
							masterPanel_Settings = subViewSettings;
						}
						// Writes to the view under the top component's own well and wellbore ids.
						// The view name and stored dataset were looked up under the project's
						// active well, so the two can differ.
						kria_View_Manager.saveSettingsToCurrentView(projectName, topComponent.getWellId(), topComponent.getWellBoreId(), hfdFilePath, masterPanel_Settings);
				}
			}
}
   /**
    * Public entry point to _getSettings; it appends entries to idsList rather than replacing them.
    */
   public void updateSettingsList(Component[] scrollPaneComponents,XKria_Views_Utility instance,List<XKria_ChartPanel_Settings> idsList,boolean fixedPane,String currentViewName){
     
	_getSettings( scrollPaneComponents,  instance, idsList,  fixedPane, currentViewName);
	   
   }

  /**
   * Appends one settings entry per recognised component to idsList, recording its position i so a
   * view can be rebuilt in the same order. Resizable wrappers are unwrapped first. A component
   * that is no known type adds nothing, but its index is still used up, so indices may have gaps.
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
			// Paint counts are logged for any countable component, whatever its type. This happens
			// before the type-specific branches, so it runs even for components that save no
			// settings.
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
				// A compare panel without an id gets a generated one, stored back on the panel, so
				// the saved UID and the live panel stay matched on later saves.
				if (id == null || id.trim().equals("")) {
					final long uniqueID = PrinonexUniqueIDGenerator.getUniqueID();
					id = Long.toString(uniqueID);
					chartPanel.setId(id);
				}
				
				final XKria_ChartPanel_Settings settings = instance.getChartPanelSettings(chartPanel);
				settings.setUID(id);
				settings.setIndex(i);
				settings.setCustomTrackDetails(chartPanel.getCustomTrackDetails());
				settings.setWellDesign(chartPanel.isWellDesign());
				// Marks entries taken from the row header, so a restore can put them back into the
				// fixed pane instead of the scrolling pane.
				if (fixedPane) {
					settings.setPanelLocation("fixedPanel");
				}
				// The subtype checks below run after the common fields are set, and each one
				// overrides the class name and layout path for its own kind.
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
					// An annotation panel with an empty layout string is skipped entirely,
					// including the settings already filled in above, so it will not appear in the
					// saved view.
					if(corePanel.getViewLayoutSetings().isEmpty())
						continue;
					path.put("ViewLayout", corePanel.getViewLayoutSetings());
					settings.setInputLogsPath(path);
					settings.setClassName(AnnotationCompareResultChartPanel.class.getName());
				}
				if (component instanceof HistogramCompareResultChartPanel) {
					final HistogramCompareResultChartPanel corePanel = (HistogramCompareResultChartPanel) component;
					final HashMap<String, String> path = new HashMap<String, String>();
					// As with annotation panels, an empty layout string drops this histogram
					// compare panel from the saved list.
					if(corePanel.getViewLayoutSetings().isEmpty())
						continue;
					path.put("ViewLayout", corePanel.getViewLayoutSetings());
					settings.setInputLogsPath(path);
					settings.setClassName(HistogramCompareResultChartPanel.class.getName());
				}
			
				idsList.add(settings);
			} else if (component instanceof GenericChartPanel) {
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
				String crossPlotSettings = crossPlotTrackPanel.getDPSettings();
				// A cross plot track with an empty settings string contributes nothing. Otherwise
				// every chart inside it is saved under the track's index i and class name, so one
				// index can appear several times in the list.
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
	 * Flattens the panel's map of core image nodes into string pairs, prefixed by field and
	 * suffixed by the map key; for example, key "3" gives "keyid_3" and "depth_3". Keys must not
	 * hold a prefix-like form that collides with another key. An empty map gives an empty path.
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
			// Depth and height are stored as Double.toString text, such as "1523.5", and must be
			// parsed back as doubles.
			path.put("depth_" + key, Double.toString(coreNode.getImageDepth()));
			path.put("height_" + key, Double.toString(coreNode.getDepthHeight()));

		}
		settings.setInputLogsPath(path);
		return settings;
	}
 
}
