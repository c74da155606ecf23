package com.prinonex.well.common.ui.util;
import com.prinonex.datapreparation.ui.DataPreparationPanel;
import com.prinonex.ddr.ui.panels.DDR_MasterPanel;
import com.prinonex.ddr.ui.panels.IXKria_Views_Utility;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.result.analysis.ui.ResultAnalysisPanel;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.breakoutwidth.impl.ui.Breakout_MasterPanel2;
import com.prinonex.xkria.depthstretching.ui.XKria_Depth_Stretching_Master_Panel_U1;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.IXkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.predicmw.impl.ui.PredictMW_MasterPanel2;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.utils.ViewStatus;
import java.awt.Component;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import javax.swing.JPanel;

import ncsa.hdf.object.h5.H5File;

import org.jfree.chart.ChartPanel;
import org.jfree.data.Range;
import org.openide.windows.TopComponent;

public class XKria_Views_Utility implements IXKria_Views_Utility {

	private String viewName;
	public void updateSettings(H5File hdfFile, MelsaTix_Project activeProject, String viewName, boolean customView, int importLogs)
	{
		// Nothing can be resolved without an active well, so the method returns before it touches
		// any open window.
		if(activeProject == null || activeProject.getActiveWell() == null)
		{
			return;
		}
		
		// Extra log handling runs only when the registry reports that product as current and the
		// view is not a custom one.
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

		// Only open WellTopComponents for the active well (uid compared ignoring case) and the
		// active wellbore are used. Some panel types break out on the first match. The DDR, data
		// preparation and depth stretching branches keep scanning, so a later matching window can
		// overwrite what they set.
		while (iterator.hasNext()) {
			TopComponent t = iterator.next();
			if (t instanceof WellTopComponent) {
				WellTopComponent top = (WellTopComponent) t;
				if (top.getWell().getUid().equalsIgnoreCase(uid))
				{
					// This is set for any window of the well, even when its wellbore differs. The
					// null check below therefore only proves the well is open.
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
							PredictMW_MasterPanel2 pMasterPanel = (PredictMW_MasterPanel2) top.getComponent(0);
							components = pMasterPanel.getComponents();
							log_Master_Panel = pMasterPanel.getLogMasterPanel();
							break;
						} else if (currentPanel instanceof DDR_MasterPanel)
						{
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
							// When the current panel is not a log master panel, one is fetched for
							// this wellbore and installed as the window's panel. The components
							// stay unset for this window, so the method may return early below.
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
				
		// With the project file open, the view is read through the open HDF handle. Otherwise it
		// is read by file path.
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
		
		// If no stored dataset exists for this view name, the panels are left unchanged.
		if(viewDataset == null)
		{
			return;
		}
		
		StringBuffer sb = new StringBuffer(viewDataset);
		
		// The settings are parsed from the stored string. If that yields nothing, the panels are
		// left unchanged.
		XKria_MasterPanel_Settings panel_Settings = (XKria_MasterPanel_Settings) XKria_View_Manager.getObjectInfoFromString(sb);
		
		if (panel_Settings == null)
		{
			return;
		}
		
		if( log_Master_Panel != null){
		// Notifications stay off while settings are applied in bulk, so each change does not
		// trigger its own update. The finally block turns them back on even if applying fails.
		log_Master_Panel.setNotify(false);
		if (log_Master_Panel.isWellDesignDisplayed()) {
			log_Master_Panel.getRowHeaderPanel().showWellDesign(panel_Settings.isWellDesignDisplayed());
		}
		
		log_Master_Panel.setDataFilterEncapsulator(panel_Settings.getDataFilterEncapsulator());
		try {
			// The view name is kept on the instance before settings are applied, so later calls on
			// this utility see the view being applied.
			this.viewName = viewName;
			// The scrolling chart area and the fixed row header are applied separately. Each pass
			// only uses settings whose location matches, and reorder is requested.
			applyMasterPanelSetings(panel_Settings, log_Master_Panel, log_Master_Panel.getChartCollectionPanel().getComponents(), "nonFixedPanel", true);
			applyMasterPanelSetings(panel_Settings, log_Master_Panel, log_Master_Panel.getRowHeaderPanel().getComponents(), "fixedPanel", true);
			createDepthAxisPanel(log_Master_Panel, panel_Settings, components);
			// The settings object records the panel's current TVD mode after it is applied.
			panel_Settings.setTvdMode(log_Master_Panel.isTVDMode());
		} catch (Exception e) {
			e.printStackTrace(System.out);
		} finally {
			log_Master_Panel.setNotify(true);
		}
	}
		else if(ddrPanel !=null && log_Master_Panel==null)
		{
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
			// With no master panel, only the collected components get a depth axis and settings.
			// The call passes a null master panel.
			createDepthAxisPanel(log_Master_Panel, panel_Settings, components);
		applyMasterPanelSetings(panel_Settings, log_Master_Panel, components);
		}
	}
	
	/**
	 * With a master panel, both the chart collection and the row header get depth axes. Without
	 * one, only the collected components do, as the non-fixed location.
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
	 * This is a convenience overload that applies to the non-fixed location without reordering.
	 */
	public void applyMasterPanelSetings(XKria_MasterPanel_Settings panel_Settings, Xkria_Log_Master_Panel log_Master_Panel, Component[] components) {
		applyMasterPanelSetings(panel_Settings, log_Master_Panel, components, "nonFixedPanel", false);
		
	}
	
	/**
	 * The first Resizable wrapping a CompareResultChartPanel or GenericChartPanel serves as the
	 * template. Its range axis bounds and datum are passed to every depth axis that gets added. If
	 * no such chart exists, nothing is added.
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
			// The sort reorders the settings' own list in place, so later passes see the sorted
			// order.
			Collections.sort(list);
			for (XKria_ChartPanel_Settings panel : list)
			{
				if(!panel.getPanelLocation().equals(location))
				{
					continue;
				}
				
				// An entry counts as a depth axis only when both its UID and its type equal
				// "pb.depth.axis". It is inserted at the index stored in the settings.
				if( panel.getUID().equals("pb.depth.axis") && panel.getType().equals("pb.depth.axis") ){
					Xkria_Log_Plot_Manager.getInstance().addDepthAxisPanel(panel.getIndex(), cp, datum , range.getLowerBound(), range.getUpperBound());
				}
			}
		}
		
	}
	
	/**
	 * This is the single-entry form. It returns at once for a different location, and it takes its
	 * template chart only from the chart collection panel, never from the row header.
	 */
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
	 * This overload passes false as the final flag of the full form.
	 */
	public void applyMasterPanelSetings(XKria_MasterPanel_Settings panel_Settings,	 IXkria_Log_Master_Panel log_Master_Panel, Component[] components, String location , boolean reorder) {
		applyMasterPanelSetings(panel_Settings, log_Master_Panel, components, location, reorder, false);
		
	}
}
