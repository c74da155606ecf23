package com.prinonex.well.common.ui.util;
import com.prinonex.common.ui.util.XKria_Shape;
import com.prinonex.dataorg.TimePeriodValuesExt;
import com.prinonex.ddr.ui.panels.IXKria_Views_Utility;
import com.prinonex.interfaces.PressureUpdatable;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.plot.XYLineAndShapeRendererExt;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.energy.plots.renderer.DynUnitSplinerenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicPorePressureRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;
import com.prinonex.xkria.views.XKria_ChartPanel_ColorSettings;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;
import com.prinonex.xkria.views.XKria_ChartPanel_StrokeSettings;
import com.prinonex.xkria.views.XKria_ChartPanel_UnitSettings;
import com.prinonex.xkria.views.XKria_Stroke;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JLabel;
import org.jfree.chart.axis.LogarithmicAxisExt;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.Range;
import org.jfree.data.time.TimePeriodValues;
import org.jfree.data.time.TimePeriodValuesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class XKria_Views_Utility implements IXKria_Views_Utility {

	private void _setAxisInvertStatus(XYPlot xyPlot,
			XKria_ChartPanel_Settings settings) {
		// set domain axis invert status
		JLabel lbl = new JLabel();
		for (int i = 0; i < xyPlot.getDomainAxisCount(); i++) {
			ValueAxis domainAxis = xyPlot.getDomainAxis(i);
			// Axes whose label contains "dummy" are skipped, and so are axes whose tick labels are
			// painted in a default JLabel's background colour. The exception is a "dummy (gapi)"
			// label, whose state is always recorded. The colour test compares references, not
			// colour values.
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
			// Unlike the domain loop, this loop has no null check. Every range axis must exist and
			// have a label, or this call throws.
			if (!rangeAxis.getLabel().trim().toLowerCase().contains("dummy")
					&& rangeAxis.getTickLabelPaint() != lbl.getBackground())
				settings.setRangeAxisInverted(i, rangeAxis.isInverted());
		}
	}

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
	 * Each map is keyed by the first series key of each XYSeriesCollection. Two datasets sharing
	 * that key overwrite each other, and the later index wins.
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
						// A tick size of exactly 1.0 is stored as NaN, the same value used for
						// axes that are not NumberAxis. Readers of this map therefore cannot tell
						// a unit tick from "no tick size".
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

						// Keys are lower-cased here, but the other per-log maps keep the series
						// key's original case. Lookups must match each map's casing.
						domainAxisRangeMap.put(label.toLowerCase(), array);
					}
				}
			}
		}
		return domainAxisRangeMap;
	}

	/**
	 * This builds a domain label from the first series key plus the renderer's unit for series 0.
	 * Rendering type 1 adds "EMW_" and the datum label, type 2 adds "Gradient_" and the datum
	 * label, and type 0 adds only the unit. For example, key "PP" with unit "ppg" and type 0 gives
	 * "PP (ppg)". Any other type leaves the label as the bare key. Renderers that are not
	 * MDTVDGapRenderer return the incoming label unchanged.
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
						// This assumes every series paint is a java.awt.Color. A GradientPaint or
						// other Paint would make the cast throw.
						Color seriesColor = (Color) xyPlot.getRenderer(i)
								.getSeriesPaint(k);
						if (seriesColor != null) {
							Integer rgB = seriesColor.getRGB();
							colorTransparencyMap.put(k, seriesColor.getAlpha());
							colorMap.put(k, rgB);
						}
					}
				}
				// The plot alpha is a float from 0 to 1, scaled to 0–255 and truncated. For
				// example, 0.5 becomes 127.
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
	 * Keys are a running index across all datasets, not per-dataset series numbers. Only series
	 * with items and a renderer are counted, so the order of datasets and series fixes the keys.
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

	private HashMap<Integer, Double> _getGapIntervalMap(XYPlot xyPlot) {
		HashMap<Integer, Double> gapIntervalSettings = new HashMap<Integer, Double>();

		for (int i = 0; i < xyPlot.getDatasetCount(); i++) {
			XYDataset dataset = xyPlot.getDataset(i);
			if (dataset instanceof XYSeriesCollection) {
				XYSeriesCollection coll = (XYSeriesCollection) dataset;
				for (int k = 0; k < coll.getSeriesCount(); k++) {
					// The inner loop only repeats the same put for the dataset, so each dataset
					// with at least one series maps once to its renderer's gap interval.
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
	 * This returns the rendering type of the first DynamicPorePressureRenderer in renderer order.
	 * It returns -1 when the plot has none.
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
	 * This produces one entry per dataset whose renderer is an MDTVDGapRenderer. The dataset index
	 * and log key are set before the renderer check, but entries for other renderers are
	 * discarded.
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
					// TimePeriodValues is cast through Object first, so the instanceof check
					// against TimePeriodValuesExt compiles whatever the declared type
					// relationship. Only that subtype carries a log ID, so plain series leave the
					// log key unset.
					if((Object) s instanceof TimePeriodValuesExt) {
						TimePeriodValuesExt series = (TimePeriodValuesExt) (Object) s;
						chartPanel_UnitSettings.setLogKey(series.getLogID());
					}
				}
			}
			HashMap<String, String> hashMap = new HashMap<String, String>();
			XYItemRenderer renderer = xyPlot.getRendererForDataset(dataset);
			if (renderer instanceof MDTVDGapRenderer) {
				MDTVDGapRenderer dGapRenderer = (MDTVDGapRenderer) renderer;
				if (xyPlot.getDataset(i) != null) {
					for (int j = 0; j < dataset.getSeriesCount(); j++) {
						String currentSeriesUnit = dGapRenderer.getCurrentSeriesUnit(j);
						hashMap.put(dataset.getSeriesKey(j).toString(), currentSeriesUnit);
					}
					// An empty dataset still records the renderer's first unit under the key "0",
					// but only for a DynUnitSplinerenderer. That way its unit is kept even with no
					// series loaded.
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
	 * This walks renderer indices and reads the dataset at the same index, assuming dataset i is
	 * paired with renderer i. Only MDTVDGapRenderer slots produce an entry. Stroke entries are
	 * written only for series with a non-null stroke.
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
						// This assumes every series stroke is a BasicStroke. Any other Stroke
						// implementation would make the cast throw.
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

						boolean display = true;
						// If reading line visibility throws, the series is recorded as showing its
						// line. The finally block writes an entry for every series, so showLineMap
						// always has one key per series.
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
							// A non-null per-series visibility flag means the visibility was set
							// for that series. A hidden series still gets an entry here, mapped to
							// null, which marks it explicitly as having no shape.
							if (lineAndShapeRenderer.getSeriesShapesVisible(j) != null) {
								Boolean seriesShapesVisible = lineAndShapeRenderer.getSeriesShapesVisible(j);
								if (seriesShapesVisible) {
									xkriaShape = new XKria_Shape();
									int _getShapeSelected = dGapRenderer.getShapeSelection(j);
									// A shape selection of -1 means none is chosen, so the shape
									// type keeps its default.
									if (_getShapeSelected != -1)
										xkriaShape.setShapeTypeSelected(_getShapeSelected);
									xkriaShape.setShapeSelected(true);
								}
								shapeMap.put(dataset.getSeriesKey(j).toString(), xkriaShape);
							} else {
								// Without a per-series flag, only a
								// DynamicUnitAndWellMDTVDRenderer with a series shape gets an
								// entry. It is marked as selected when the first series of the
								// dataset has any items, whichever series j is.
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

}
