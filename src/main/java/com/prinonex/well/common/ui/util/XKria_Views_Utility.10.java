package com.prinonex.well.common.ui.util;

import com.melsatix.data.filter.mod.DataFilter_Module_Manager;
import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.data.DataFilterEncapsulator;
import com.prinonex.data.util.CustomTrackDetails;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.datapreparation.utils.CrossPlotChartPanel;
import com.prinonex.ddr.ui.panels.IXKria_Views_Utility;
import com.prinonex.interfaces.DynamicChartPanelInterface;
import com.prinonex.interfaces.PaintCountableInterface;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.IXkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JPopupMenu;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.LegendItemSource;
import org.jfree.chart.annotations.XYNormalTitleAnnotation;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.Title;
import org.jfree.data.Range;

public class XKria_Views_Utility implements IXKria_Views_Utility {
	private boolean isNewWell =false;
	private String viewName;

	protected void applyMasterPanelSetings(XKria_MasterPanel_Settings panel_Settings, IXkria_Log_Master_Panel log_Master_Panel, Component[] components, String location, boolean reorder, boolean isPMWV) {
		double[] depthRange= null;
		// Every compare result chart gets a white plot background before settings are applied.
		for (Component component : components) {
			if (component instanceof Resizable) {
				Resizable r = (Resizable) component;
				if (r.getComp() instanceof CompareResultChartPanel) {
					CompareResultChartPanel cp = (CompareResultChartPanel) r.getComp();
					cp.getChart().getPlot().setBackgroundPaint(Color.WHITE);
				}
			}
		}
		// Well design tracks get the global filter before any saved settings are applied.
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


				// Sorting puts the saved settings in their natural order before they are applied,
				// which decides both the order tracks are reinserted in and which setting supplies
				// depthRange.
				Collections.sort(list);
				for (XKria_ChartPanel_Settings panel : list) {
					// depthRange is overwritten for every saved setting before the location check,
					// so after the loop it holds the depth axis range of the last setting in
					// sorted order, whatever its location.
					depthRange= panel.getDepthAxisRange();
					if(!(panel.getPanelLocation().equals(location))){
						continue;
					}
					for (Component component : components) {


						// Paint counts are reset for every component on each pass over a matching
						// setting, not only for tracks whose setting matches.
						if (component instanceof PaintCountableInterface) {
							PaintCountableInterface componentCast = (PaintCountableInterface) component;

							componentCast.setPaintCount(0);
						}


						if (component instanceof Resizable) {
							Resizable r = (Resizable) component;
							if (r.getComp() instanceof CompareResultChartPanel) {
								CompareResultChartPanel cp = (CompareResultChartPanel) r.getComp();
								// For a well design plot in a PMWV view the legend step is
								// skipped, but the remaining settings below still apply.
								if(cp.getType().equalsIgnoreCase("WellDesign Plot") && isPMWV){
									
								}else{
									// Legend state is copied from the global display setting only
									// for a panel that is not a new well, whose class name matches
									// the setting and when a view name is set; the two named views
									// keep their own legend state. Otherwise the new-well flag is
									// cleared, so it affects just one track.
									if(!isNewWell && cp.getClassName().equalsIgnoreCase(panel.getClassName()) && viewName!=null ){
										if(viewName.equalsIgnoreCase("Predict Mud Weight View") || viewName.equalsIgnoreCase("Breakout Width View")){
										}else {
											setLegendStatus(cp);
										}
									}else {

										isNewWell = false;
									}
								}

								// Redraw events stay off while overlays, ranges, width and filters
								// are applied, so the chart repaints once at the end instead of
								// after every step; notification is turned back on only when the
								// settings match and isSameLog holds.
								cp.getChart().setNotify(false);
								boolean rangeApplied = false;
								if(panel.getPanelLocation().equals(location)){
									// A saved setting applies to a track only when class name,
									// type, well and wellbore all match ignoring case; the null
									// checks on the setting side keep equalsIgnoreCase from being
									// reached with a missing id.
									if (panel.getType() != null && panel.getWellID() != null && panel.getWellboreID() != null && cp.getWellUid() != null && cp.getClassName().equalsIgnoreCase(panel.getClassName()) && cp.getType().equalsIgnoreCase(panel.getType())
											&& cp.getWellUid().equalsIgnoreCase(panel.getWellID())
											&& cp.getWellBore().equalsIgnoreCase(panel.getWellboreID())) {
										boolean isSameLog = true;
										if (!cp.getType().equalsIgnoreCase("template")) {
											List<String> inputIDs = cp.getInputIDs();
											List<String> inputIDs1 = panel.getInputIDs();
											// Input ids are compared position by position after
											// trimming, and only when both lists are non-empty and
											// of equal size; lists that differ in size or are
											// empty leave isSameLog true.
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
											if (!cp.getId().equals(panel.getUID())) {
												isSameLog = false;
											}
										}


										if (isSameLog) {
											LinkedHashMap<String, DataSeries> inputSeriesMap = _getInputSeriesMapOverlay(panel.getWellID(), panel.getWellboreID(), panel);
											Xkria_Log_Plot_Manager.getInstance().addOverlayedLogToExistingPlot(cp, inputSeriesMap, panel.getWellID(), panel.getWellboreID());
											_applyOverlayFormations(cp.getPopup(), panel);
											_applyOverlayLithology(cp.getPopup(), panel);
											rangeApplied = applySettings(cp, panel);
											r.updateWidth(panel.getChartPanelwidth());
											if (reorder) {
												Container parent = r.getParent();
												int componentCount = parent.getComponentCount();
												// The saved index is used only when it is below the
												// current component count, so an index past the end
												// leaves the track where it is.
												if (componentCount > panel.getIndex()) {
													parent.add(component, panel.getIndex());
												}
											}
											Xkria_Log_Plot_Manager.getInstance().updateDomainAxisForLabel(cp);
											// The domain range is recalculated from the data only
											// when applySettings reports it did not restore a
											// saved range, so a saved range is not overwritten.
											if (!rangeApplied) {
												Xkria_Log_Plot_Manager.getInstance().updateDomainRange(cp);
											}
											Xkria_Log_Plot_Manager.getInstance().updateAccessLabelColor(cp);

											DataFilterEncapsulator dataFilterEncapsulator = panel.getDataFilterEncapsulator();
											// A saved filter is applied to the track only when its
											// descriptor list holds more than nine entries.
											if (dataFilterEncapsulator != null && dataFilterEncapsulator.getDescriptorList() != null && dataFilterEncapsulator.getDescriptorList().size() > 9) {
												// For well design tracks the global filter from the
												// display settings takes precedence over the saved
												// one when it exists.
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
									if (cp instanceof DynamicChartPanelInterface) {
										DynamicChartPanelInterface cpd = (DynamicChartPanelInterface) cp;
										CustomTrackDetails ctd = cpd.getCustomTrackDetails();
										// Dynamic panels may lack a class name or type; they are
										// filled from the setting and the custom track details so
										// the match below can succeed.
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
											// Formation and lithology overlays are restored only
											// when the panel uses the application's popup menu,
											// since their state lives on its menu items.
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
							_applyCrossPlotSettings((CrossPlotChartPanel) component, panel, location);
						}
					}
				}
				if (log_Master_Panel != null) {
					// A four-element depth range is used with indices 2 and 3 as the display range
					// and is passed in full to zoomOutRange; any other shape falls back to the
					// master settings' min and max.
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
	 * Only charts using the application's popup menu take the global show-legend setting; other
	 * components are left unchanged.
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
	 * Applies a saved setting to a cross plot, using the same matching rules as log tracks but
	 * without overlays, width or reordering.
	 */
	private void _applyCrossPlotSettings(CrossPlotChartPanel cp, XKria_ChartPanel_Settings panel, String location) {
		cp.getChart().setNotify(false);
		boolean rangeApplied = false;
		// A setting for another location returns early with chart notification still off.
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
	 * Menu item selection is set before each trigger call so the menu shows the same state the
	 * chart is given.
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

	private void _applyOverlayLithology(JPopupMenu popup, XKria_ChartPanel_Settings panel) {
		if (popup instanceof PrinonexChartPanelPopupMenu) {
			PrinonexChartPanelPopupMenu spopup = (PrinonexChartPanelPopupMenu) popup;
			spopup.getOverlayLithlogy().setSelected(panel.isIsLithologyOverlayed());
			spopup.triggerOverlayLithology(panel.isIsLithologyOverlayed());
		}
	}

	/**
	 * Replaces legend labels in every title annotation of the plot with the text mapped to each
	 * series key; nothing happens when the map is null or empty.
	 */
	private void updateLegendsText(ChartPanel cp) {
		Map<String, String> maps = cp.getLegendsMap();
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

	private void updateLegendTitle(Title title, Map<String, String> maps) {
		if (title instanceof LegendTitle) {
			LegendTitle lTitle = (LegendTitle) title;
			LegendItemSource[] sources = lTitle.getSources();
			for (int s = 0; s < sources.length; s++) {
				LegendItemCollection legendItems = sources[s].getLegendItems();
				if (legendItems != null) {
					for (int i = 0; i < legendItems.getItemCount(); i++) {
						LegendItem item = legendItems.get(i);
						// Series keys are cast to String, so legend sources must use string keys.
						String key = (String) item.getSeriesKey();
						updateLableBlock(key, item, maps);

					}
				}
			}
		}
	}

	/**
	 * A key with no entry in the map sets the label to null.
	 */
	private void updateLableBlock(String key, LegendItem item, Map<String, String> maps) {
		String value = maps.get(key);
		item.setLabel(value);
	}

}
