package com.prinonex.well.common.ui.util;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.data.DataFilterEncapsulator;
import com.prinonex.datapreparation.utils.CrossPlotChartPanel;
import com.prinonex.ddr.ui.panels.IXKria_Views_Utility;
import com.prinonex.interfaces.DynamicChartPanelInterface;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.DrillingReportChartPanel;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.ui.panels.AreaPanel;
import com.prinonex.xkria.energy.plots.ui.panels.HDFImagePanel;
import com.prinonex.xkria.energy.plots.ui.panels.ISeismicSettingUpdateble;
import com.prinonex.xkria.views.XKria_ChartPanel_ColorSettings;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;
import com.prinonex.xkria.views.XKria_ChartPanel_StrokeSettings;
import com.prinonex.xkria.views.XKria_ChartPanel_UnitSettings;
import com.prinonex.xkria.views.utils.TemplateChartPanel;
import com.prinonex.xkria.views.utils.ViewResultChartPanel;
import java.awt.Color;
import java.awt.Component;
import java.awt.Paint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class XKria_Views_Utility implements IXKria_Views_Utility {

	@Override
	public XKria_ChartPanel_Settings getAreaPanelSettings(AreaPanel areaPanel) {
		XKria_ChartPanel_Settings settings = new XKria_ChartPanel_Settings();
		settings.setClassName(AreaPanel.class.getName());
		settings.setChartPanelwidth(areaPanel.getWidth());
		int count = areaPanel.getComponentCount();
		HashMap<String, String> path = new HashMap<String, String>();		
		// The count covers every child, not only image panels, so the suffixed keys may skip
		// indexes, e.g. count 3 with an image only at child 1 yields dsName1, rootGroup1 and
		// imageName1.
		path.put("count", count+"");
		for(int i = 0; i < count; i++){
			
			 if(areaPanel.getComponent(i) instanceof HDFImagePanel){
				 HDFImagePanel comp = (HDFImagePanel) areaPanel.getComponent(i);
				 if(comp!=null){
					 String dsName = comp.getDsName();
					 String rootGroup = comp.getRootGroup();
					 String imageName = comp.getImageName();
					 // Keys carry the child index as suffix so a reader can rebuild each image
					 // from its position in the panel.
					 path.put("dsName"+i, dsName);
					 path.put("rootGroup"+i, rootGroup); 
					 path.put("imageName"+i, imageName);
				 }	
				
			}
			
		}
		settings.setInputLogsPath(path);
		return settings;
		
	}


	@SuppressWarnings("unchecked")
	@Override
	public XKria_ChartPanel_Settings getChartPanelSettings(ChartPanel chartPanel) {
		
		XKria_ChartPanel_Settings settings = new XKria_ChartPanel_Settings();
		// The data filter is taken from any dynamic panel, independent of which branch below
		// matches.
		if(chartPanel instanceof DynamicChartPanelInterface){
			DynamicChartPanelInterface cp =(DynamicChartPanelInterface) chartPanel;
			DataFilterEncapsulator dataFilterEncapsulator = cp.getDataFilterEncapsulator();
			settings.setDataFilterEncapsulator(dataFilterEncapsulator);
		}
		if(chartPanel instanceof CompareResultChartPanel){
			CompareResultChartPanel cp =(CompareResultChartPanel) chartPanel;
			
			//Min Max
			_saveDepthRange(cp, settings);
			
			settings.setClassName(cp.getClassName());
			
			if (chartPanel instanceof ISeismicSettingUpdateble) {
				ISeismicSettingUpdateble seismicPanel = (ISeismicSettingUpdateble) chartPanel;
				settings.setSeismicTrack(true);
				settings.setAmplitude(seismicPanel.getAmplitudeGain());
				settings.setCutOff(seismicPanel.getCutoff());
				settings.setSeismicColor(seismicPanel.getSeismicColor());
				
			}
			
			settings.setInputIDs(cp.getInputIDs());
			settings.setLogProperties(cp.getLogProperties());
			settings.setInputLogsPath(cp.getLogPaths());
			settings.setGradientStatusMap(cp.getGradientStatusMap());
			
			// Only axis 0 is checked for the min/max tick flag; other domain axes are ignored
			// here.
			if(cp.getChart().getXYPlot().getDomainAxis(0) instanceof NumberAxisExt){
				NumberAxisExt axis = (NumberAxisExt) cp.getChart().getXYPlot().getDomainAxis(0);
				settings.setIsShowMinMaxTick(axis.isShowMinMaxOnly());
			}
			
			settings.setType(cp.getType());
			settings.setWellID(cp.getWellUid());
			settings.setWellboreID(cp.getWellBore());
			ValueAxis rangeAxis = cp.getChart().getXYPlot().getRangeAxis();
			// Only this branch guards against a missing range axis; the other branches call
			// isVisible() on it directly.
			if(rangeAxis!=null){
				settings.setShowDepthAxis(rangeAxis.isVisible());
			}
			// The cast through Object lets the compiler accept a type test between these two panel
			// classes.
			if((Object) cp instanceof DrillingReportChartPanel){
				DrillingReportChartPanel dcp = (DrillingReportChartPanel) (Object) cp;
				JMenu menu = dcp.getDisplayMenu();
				// Selections are keyed by the item's position among all popup components,
				// separators included, so restoring depends on the menu keeping the same layout.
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
						// Empty series are skipped, so they get no colour or transparency entry.
						if(series.getItemCount()>0){
							
							// The series paint is cast to Color; a renderer with a non-Color paint
							// for a series would throw here.
							Color seriesColor = (Color) xyPlot.getRenderer(i).getSeriesPaint(k);
							if(seriesColor!=null){
								Integer rgB = seriesColor.getRGB();
								colorTransparencyMap.put(k,seriesColor.getAlpha());
								colorMap.put(k,rgB);
								if(xyPlot.getRenderer(i) instanceof MDTVDGapRenderer){
									MDTVDGapRenderer mdTvd = (MDTVDGapRenderer) xyPlot.getRenderer(i);
									int rendererMode = mdTvd.getRendererMode();
									// Mode 0 is saved as "MD" and any other mode as "TVD". The
									// last MDTVDGapRenderer met with a coloured series decides the
									// state.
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
			// This list is replaced further down by the result of _getColorSettings, so only that
			// later result stays in the settings.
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
			
			JPopupMenu popup = cp.getPopupMenu();
			if(popup instanceof PrinonexChartPanelPopupMenu){
				PrinonexChartPanelPopupMenu spopup = (PrinonexChartPanelPopupMenu) popup;
				settings.setIsFormationFill(spopup.getFillFormationMenuItem().isSelected());
				settings.setIsShowFormationAnnotation(spopup.getShowFormationAnnotationMenuItem().isSelected());
			}
			
			settings.setIsFormationOverlayed(cp.isFormationOverlayed());
			settings.setIsLithologyOverlayed(cp.isLithlogyOverlayed());
			
			// The legend flag is read through a fresh cast of chartPanel, which is the same object
			// as cp.
			settings.setShowLegend(((CompareResultChartPanel)chartPanel).isShowLegend());
			
			
		}
		else if(chartPanel instanceof GenericChartPanel){
			GenericChartPanel cp =(GenericChartPanel) chartPanel;
			//Min Max
			_saveDepthRange(cp, settings);
			
			settings.setClassName(cp.getClassName());
			settings.setInputIDs(cp.getInputIDs());
			settings.setLogProperties(cp.getLogProperties());
			settings.setType(cp.getType());
			settings.setWellID(cp.getWellUid());
			settings.setWellboreID(cp.getWellBore());
			// Unlike the compare branch, this reads the range axis without a null check.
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
			
			// The fluid zones menu item may be missing, in which case that flag is left at its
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
			TemplateChartPanel cp =(TemplateChartPanel) chartPanel;
			//Min Max
			_saveDepthRange(cp, settings);
			
			// Template panels save no class name, ids, type or well fields; only display state is
			// kept.
			settings.setShowDepthAxis(cp.getChart().getXYPlot().getRangeAxis().isVisible());
			settings.setHorizontalGridLineVisible(cp.getChart().getXYPlot().isRangeGridlinesVisible());
			
			settings.setVerticalGridLineVisible(cp.getChart().getXYPlot().isDomainGridlinesVisible());
			
			XYPlot xyPlot = cp.getChart().getXYPlot();
			List<XKria_ChartPanel_ColorSettings> listColorSettings = new ArrayList<XKria_ChartPanel_ColorSettings>();
			
			for(int i=0;i<xyPlot.getDatasetCount();i++){
				
				XKria_ChartPanel_ColorSettings  colorSettings = new XKria_ChartPanel_ColorSettings();
				
				colorSettings.setDatasetIndex(i);
				
				XYDataset dataset = xyPlot.getDataset(i);
				
				if(dataset instanceof XYSeriesCollection){
					
					XYSeriesCollection coll = (XYSeriesCollection) dataset;
					
					HashMap<Integer, Integer> colorMap = new HashMap<Integer, Integer>();
					
                    HashMap<Integer, Integer> colorTransparencyMap = new HashMap<Integer, Integer>();
					
					for(int k=0;k<coll.getSeriesCount();k++){
						
						// Unlike the compare branch, empty series are not skipped here, so every
						// series with a colour gets an entry.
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
			// Width is set after the colour loop; order here has no effect on the stored values.
			settings.setChartPanelwidth(cp.getWidth());
			settings.setColorSettings(listColorSettings);
			//DomainAxis Range
			Map<String, double[]> domainAxisRangeMap = _getDomainAxisRangeMap(xyPlot);
			settings.setDomainAxisRangeMap(domainAxisRangeMap);
			
			

			HashMap<String, Double> domainAxisTickUnitMap = _getDomainAxisTickUnitMap(xyPlot);
			settings.setTickUnitsSettingMap(domainAxisTickUnitMap);
		}
		// These settings apply to every panel, including one that matched no branch above, which
		// then carries only these values and the data filter.
		XYPlot xyPlot = chartPanel.getChart().getXYPlot();
		_setDomainLogScaleStatus(xyPlot, settings);
		settings.setLegendsMap(_getLegendsMap(chartPanel));
		int type = _getGradientRenderingType(xyPlot);
		settings.setGradientRenderingType(type);
		settings.setIgnoreGapStatusMap(_getIgnorGapStatus(xyPlot));
		settings.setMixedModeStatusMap(_getMixedModeStatus(xyPlot));
		settings.setPlotBgTransparency(xyPlot.getBackgroundAlpha());
		// Background and grid paints are cast to Color, so a gradient or other Paint would throw
		// here.
		settings.setBackGroundColor(((Color)xyPlot.getBackgroundPaint()).getRGB());
		
		//Stroke Settings
		List<XKria_ChartPanel_StrokeSettings> strokeSettingList = _getStrokeAndShapeSettings(xyPlot);
		settings.setStrokeSettings(strokeSettingList);
		
		//Unit Settings
		List<XKria_ChartPanel_UnitSettings> unitSettingList = _getUnitSettingsList(xyPlot);
		settings.setUnitSettings(unitSettingList);
		
		Paint domainGridlinePaint = xyPlot.getDomainGridlinePaint();
		
		settings.setGridColor(((Color)domainGridlinePaint).getRGB());
		
		_setAxisInvertStatus(xyPlot, settings);
		
		// The range axis min/max setting is collected last, after invert status, for all panel
		// types.
		settings.setMinMaxRangeAxisSetting(_getMinMaxRangeAxisSetting(xyPlot));
		
		return settings;
	}

	/**
	 * Stores the depth axis as four values: [0] and [1] are the visible lower and upper bounds,
	 * [2] is the panel min range, [3] the panel max range. A max range of exactly 0.0 counts as
	 * unset and falls back to the visible upper bound, e.g. visible 1200..3400 with max 0.0 gives
	 * [1200, 3400, min, 3400].
	 */
	private void _saveDepthRange(ChartPanel cp, XKria_ChartPanel_Settings settings) {
		if(cp.getChart().getXYPlot().getRangeAxis()!=null){
			Range range = cp.getChart().getXYPlot().getRangeAxis().getRange();
			double[] rangeArray = new double[4];
			rangeArray[0]=range.getLowerBound();
			rangeArray[1]=range.getUpperBound();
			rangeArray[2]=cp.getMinRange();
			// Only exact 0.0 triggers the fallback, so a real max depth of zero cannot be stored
			// and is replaced by the visible upper bound.
			if(cp.getMaxRange()==0.0)			
				rangeArray[3]=range.getUpperBound();
			else			
				rangeArray[3]=cp.getMaxRange();
			
			
			settings.setDepthAxisRange(rangeArray);
		}else{
			System.out.println("Chart panel range axis is null");
		}
	}	
}
