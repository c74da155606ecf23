package com.prinonex.well.common.ui.util;
import com.prinonex.ddr.ui.panels.IXKria_Views_Utility;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.xkria.energy.plots.mod.DrillingReportChartPanel;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.LineMovementRenderer;
import com.prinonex.xkria.energy.plots.renderer.CentroidBuoyancyRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicPorePressureRenderer;
import com.prinonex.xkria.energy.plots.util.Dynamic_Unit_Renderer_Provider;
import com.prinonex.xkria.views.XKria_ChartPanel_ColorSettings;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;
import com.prinonex.xkria.views.XKria_ChartPanel_StrokeSettings;
import com.prinonex.xkria.views.XKria_ChartPanel_UnitSettings;
import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.LogarithmicAxisExt;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.axis.NumberTickCount;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class XKria_Views_Utility implements IXKria_Views_Utility {

    /**
     * This applies stored chart settings to the panel's plot in a fixed order. Later steps
     * overwrite earlier ones where they touch the same property. It returns true if any stored
     * domain range was applied.
     */
    public boolean applySettings(ChartPanel cp, XKria_ChartPanel_Settings panel) {
        boolean rangeApplied = false;
        // Update gradient rendering status
        updateGradientRenderingStatus(cp, panel.getGradientRenderingType());
        XYPlot xyPlot = cp.getChart().getXYPlot();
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
                        // Menu items and renderers share one index. The check-box at popup
                        // position i toggles series 0 of renderer i, so the menu order must match
                        // the renderer order.
                        if (map.containsKey(i)) {
                            boolean selection = map.get(i);
                            cbm.setSelected(selection);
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
        _updateColorSettings(colorSettings, xyPlot);
        // This runs after the colour settings and overrides the background alpha set from them.
        // The background colour is likewise overridden further down.
        xyPlot.setBackgroundAlpha(panel.getPlotBgTransparency());

        // Log scale settings
        int domainAxisCount = xyPlot.getDomainAxisCount();
        // i counts the null domain-axis slots seen so far. datasetIndex - i is then the index
        // among non-null axes, which is how the log-scale flags are numbered. For example, with
        // axes [A, null, B], B uses flag 1.
        int i = 0;
        for (int datasetIndex = 0; datasetIndex < domainAxisCount; datasetIndex++) {
            ValueAxis domainAxis = xyPlot.getDomainAxis(datasetIndex);
            if (domainAxis == null) {
                i++;
            } else {
                // An axis is only switched to log scale, never back. An axis that is already
                // logarithmic is left as it is even when the flag is now false.
                if (!(domainAxis instanceof LogarithmicAxisExt)) {
                    if (panel.isLogScale(datasetIndex - i)) {
                        // The new axis copies only the label and inversion from the old one. Range
                        // and tick settings are not carried over, which is one reason the domain
                        // ranges are reapplied afterwards.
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
        _updateStrokeShapeSettings(xyPlot, strokeSettings);

        // Unit settings
        List<XKria_ChartPanel_UnitSettings> unitSettings = panel.getUnitSettings();
        _updateUnitsSettings(xyPlot, unitSettings);

        // Update domain ranges
        rangeApplied = updateDomainRanges(xyPlot, domainAxisRangeMap, tickUnitsSettingMap, panel, rangeApplied);

        xyPlot.setDomainGridlinePaint(new Color(panel.getGridColor()));
        xyPlot.setRangeGridlinePaint(new Color(panel.getGridColor()));

        // Tick Units
        _updateTickUnits(tickUnitsSettingMap, xyPlot);
        // Auto Tick Units selection
        _updateAutoTickUnits(autoTickUnitsSettingMap, xyPlot);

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
            if (domainAxis == null || (Object) domainAxis instanceof DateAxis) {
                continue;
            }
            if (dataset instanceof XYSeriesCollection) {
                XYSeriesCollection collection = (XYSeriesCollection) dataset;
                if (collection.getSeriesCount() > 0) {
                    XYSeries series = collection.getSeries(0);
                    String label = series.getKey().toString().toLowerCase();
                    if (domainAxisRangeMap.containsKey(label) == false) {
                        // Returning here stops the whole pass, not just this dataset. Every later
                        // dataset keeps its current range, and the previous value of rangeApplied
                        // is returned unchanged.
                        return rangeApplied;
                    }
                    double[] range = domainAxisRangeMap.get(label);
                    // A key can be present with a null value. Only then is a fuzzy match tried:
                    // the text before the first "(" of the series label is compared, trimmed, with
                    // the same part of each map key. For example, "depth (m)" matches "depth (ft)"
                    // as "depth". The first match in map iteration order wins.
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
                        // A range with equal bounds is widened by one unit so the axis gets a
                        // non-empty range. For example, [5, 5] becomes [5, 6]. This writes back
                        // into the array stored in the map, so the widened value persists for
                        // later calls.
                        if (range[0] == range[1]) {
                            range[1] += 1;
                        }
                        domainAxis.setRange(range[0], range[1]);

                        if (domainAxis instanceof NumberAxisExt) {
                            NumberAxisExt axis = (NumberAxisExt) domainAxis;
                            if (axis != null && tickUnitsSettingMap != null) {
                                axis.setShowMinMaxOnly(panel.isIsShowMinMaxTick());
                                // This map is keyed by String, so looking it up with the Integer
                                // dataset index finds nothing unless the map holds such keys. In
                                // practice the tick unit here is normally left as set elsewhere.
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
                // The menu check state is only synced when the panel provides the item. Without
                // the item, the renderers are not updated either.
                menu.setSelected(showFluidZones);
            }
        }
    }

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
                                        // Auto selection is switched on first, so a NaN range or a
                                        // zero unit leaves the axis on automatic ticks instead of
                                        // keeping a stale fixed unit.
                                        axis.setAutoTickUnitSelection(true);
                                        Range range = axis.getRange();
                                        if (range != null) {
                                            double min = range.getLowerBound();
                                            double max = range.getUpperBound();
                                            if (!Double.isNaN(max) && !Double.isNaN(min) && tickUnit != 0) {
                                                // The tick count is the whole number of tick units
                                                // that fit in the current range, truncated. For
                                                // example, with a range of 0 to 105 and a unit of
                                                // 10, the count is 10. The range must therefore be
                                                // set before this runs, so it comes after
                                                // updateDomainRanges.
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
            // A setting is applied when the list length equals the renderer count. Otherwise every
            // entry except the last one is applied, so with a mismatched count the final entry is
            // skipped.
            if (colorSettings.size() == rendererCount || k <= colorSettings.size() - 2) {
                XYItemRenderer renderer = xyPlot.getRenderer(colorSettings1.getDatasetIndex());
                String logKey = colorSettings1.getLogKey();
                // For renderers other than LineMovementRenderer, the renderer is found through the
                // dataset whose series matches the log key, not through the stored dataset index.
                // This keeps colours attached to the right log if dataset order has changed.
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

                        // A stored transparency is used as the alpha (0 to 255) on top of the
                        // colour's RGB. A LineMovementRenderer is only recoloured when a
                        // transparency entry exists.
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
            // A missing entry in the map unboxes null and throws. The exception is swallowed, so
            // the axis keeps its current inversion and the loop goes on.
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
        if (minMaxRangeAxisSetting == null) {
            return;
        }
        ValueAxis axis = xyPlot.getRangeAxis();
        if (axis != null) {
            if (axis instanceof NumberAxisExt) {
                NumberAxisExt rangeAxis = (NumberAxisExt) axis;
                // The depth axis setting is stored under the fixed key "depthAxis" in the same map
                // as the per-log keys.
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
        // index runs over all non-empty series of every series collection, in dataset order, so
        // the visibility map must be numbered the same way. A missing index makes the unboxing
        // throw a NullPointerException.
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
            XYDataset dataset = xyPlot.getDataset(i);
            if (!(dataset instanceof XYSeriesCollection)) {
                continue;
            }

            XYSeriesCollection coll = (XYSeriesCollection) dataset;
            for (int k = 0; k < coll.getSeriesCount(); k++) {
                // The gap interval is keyed by dataset index and looked up through the renderer at
                // the same index. The inner loop sets the same value once per series.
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
        // -1 means no rendering type was chosen, and all renderers are then left untouched.
        if (renderingType != -1) {
            int rendererCount = cp.getChart().getXYPlot().getRendererCount();
            int datasetCount = cp.getChart().getXYPlot().getDatasetCount();
            // The loop stops at the smaller of the renderer count and the dataset count, so each
            // renderer index has a dataset at the same index to look at.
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
}
