/*
 * Builds the chart panel used to edit a single log: log values on a horizontal axis at the top,
 * and measured depth on an inverted vertical axis. getChartPanelForSeries picks the line colour
 * and has createMDTVDChartPanelWithID build the chart. It then sets the depth and value ranges
 * with chart notification switched off, and styles the value axis. Value bounds come from
 * DataScaleReader for the log's unit category and unit, falling back to the series' own extent.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.common.utils.DataScaleReader;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.util.PB_LogColorReader;
import com.prinonex.unitsystem.UOM;
import com.prinonex.well.common.ui.panels.EditLogChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;
import com.prinonex.xkria.energy.plots.util.Dynamic_Unit_Renderer_Provider;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.jfree.data.xy.XYSeriesCollection;

public class EditLogPlotManager {

    /**
     * Created lazily on the first getInstance call. The constructor is private, so other classes
     * go through getInstance.
     */
    private static EditLogPlotManager singleton;

    public static EditLogPlotManager getInstance() {
        if (singleton == null) {
            singleton = new EditLogPlotManager();
        }
        return singleton;
    }

    private EditLogPlotManager() {
    }

    private void editLogChartPanel(){

    }

    public EditLogChartPanel getChartPanelForSeries(String welluid,
            DataSeries series, boolean show, int k, String wellbore,String logID) {

        if (k >= 9) {
            k = 0;
        }
        Color editLogColor;
        // With unit category colours on, the colour comes from the series. Otherwise the first
        // colour of the log plot manager's palette is used.
        if (PB_LogColorReader.useUnitCategoryColor()) {
            editLogColor = PB_LogColorReader.getInstance().getColorForSeries(series);
        } else {
            Color[] colors = Xkria_Log_Plot_Manager.getInstance().getColors();
            editLogColor = colors[0];
        }
        MelsaTix_Project_Properties project_Properties = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties();
        EditLogChartPanel cp = createMDTVDChartPanelWithID(project_Properties.getHDFFilePath(), project_Properties.getProjectName(), welluid, series, show, editLogColor, wellbore,logID);

        // A null series makes the builder return null, which is passed on to the caller.
        if (cp == null) {
            return null;
        }

       cp.getChart().getXYPlot().setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);

        // Notification is off while ranges and well ids are set, so the chart is not notified of
        // each change separately. Turning it back on below releases the changes.
        cp.getChart().setNotify(false);
        cp.getChart().getXYPlot().setNotify(false);

        float minYValue = series.getMinYValue();
        float maxYValue = series.getMaxYValue();
        // The range axis is the inverted depth axis, so this spans the series' depth extent, for
        // example 1200 to 1850.
        cp.getChart().getXYPlot().getRangeAxis().setRange(new Range(minYValue, maxYValue));


        _adjustDomainRange(series, cp);

        cp.setWellUid(welluid);
        cp.setWellBore(wellbore);

        cp.getChart().setNotify(true);

        cp.getChart().getXYPlot().setNotify(true);
        cp.setPreferredSize(new Dimension(200, 500));
        // The value axis is drawn in black, with its label in the log colour.
        cp.getChart().getXYPlot().getDomainAxis(0).setAxisLinePaint(Color.BLACK);
        cp.getChart().getXYPlot().getDomainAxis(0).setAxisLineVisible(true);
        cp.getChart().getXYPlot().getDomainAxis(0).setTickLabelPaint(Color.black);
        cp.getChart().getXYPlot().getDomainAxis(0).setTickLabelsVisible(true);
        cp.getChart().getXYPlot().getDomainAxis(0).setTickMarkPaint(Color.black);
        cp.getChart().getXYPlot().getDomainAxis(0).setTickMarksVisible(true);
        cp.getChart().getXYPlot().getDomainAxis(0).setLabelPaint(editLogColor);
        cp.getChart().getXYPlot().getDomainAxis(0).setVisible(true);

        return cp;
    }

    private void _adjustDomainRange(DataSeries series, ChartPanel chartPanel) {
        DynamicUnitAndWellMDTVDRenderer renderer = (DynamicUnitAndWellMDTVDRenderer) chartPanel.getChart().getXYPlot().getRenderer(0);
        // Expects renderer 0 to be the DynamicUnitAndWellMDTVDRenderer that
        // createMDTVDChartPanelWithID installs. Any other renderer type throws ClassCastException.
        String currentXUnit = renderer.getCurrentSeriesUnit(0);
        //get the domain range of the series from series category.
        String[] domainRange = DataScaleReader.getRangeForPlot(series.getXunits().getCategory(), currentXUnit);
        // The scale is applied only when both bounds are present and the lower one is not blank;
        // otherwise the range set earlier stays. A non-numeric bound throws NumberFormatException.
        if (domainRange != null) {
            if (domainRange[0] != null && !domainRange[0].trim().equals("")) {
                if (domainRange[1]!=null) {
                    double minX = Double.valueOf(domainRange[0]);
                    double maxX = Double.valueOf(domainRange[1]);
                    //Setup the domain axis
                    chartPanel.getChart().getXYPlot().getDomainAxis().setRange(new Range(minX, maxX));
                    NumberAxis domainAxis = (NumberAxis) chartPanel.getChart().getXYPlot().getDomainAxis();
                    // Auto range must not include zero. Otherwise a scale such as 1.95 to 2.95
                    // would be widened to start at 0 the next time auto range runs.
                    domainAxis.setAutoRangeIncludesZero(false);
                }
            }
        }
    }

    public EditLogChartPanel createMDTVDChartPanelWithID(String projectPath, String projectName, String welluid, DataSeries series, boolean show, Color color, String wellbore,String logID) {
        if (series == null) {
            return null;
        }
        UOM xunits = series.getXunits();
        series.getYunits();

        String yLabel = "Unknown";

        String measuredDepthUnit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
        yLabel = "Measured Depth (" + measuredDepthUnit + ")";

        NumberAxisExt depthAxis = new NumberAxisExt(yLabel);
        // Inverted so that larger depths are drawn lower on the plot.
        depthAxis.setInverted(true);
        String chartTitle = "Unknown";
        String xAxisLabel = "Unknown";

        XYSeriesCollection collection = new XYSeriesCollection();
        collection.addSeries(series);

        // The renderer comes from the provider for this well and wellbore. Its current unit for
        // series 0 is used in the axis label here and in the scale lookup in _adjustDomainRange.
        final DynamicUnitAndWellMDTVDRenderer xyLineRenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(collection,welluid,wellbore);
        xyLineRenderer.updateSurvey();
        xyLineRenderer.setBaseToolTipGenerator(new StandardXYToolTipGenerator());
        xyLineRenderer.setGapInterval(50d);
        xyLineRenderer.setDrawSeriesLineAsPath(true);

        xyLineRenderer.setBasePaint(color);
        xyLineRenderer.setSeriesPaint(0, color);

        String currentSeriesUnit = xyLineRenderer.getCurrentSeriesUnit(0);
        // Without x units, the title and axis label stay "Unknown". With them, series key "GR" in
        // unit "API" gives the label "GR (API)".
        if (xunits != null) {
            xAxisLabel = series.getKey().toString().trim() + " (" + currentSeriesUnit + ")";
            chartTitle = series.getKey().toString().trim();
        }

        NumberAxisExt xaxis = new NumberAxisExt(xAxisLabel);

        Range xRange = new Range(series.getMinXValue(), series.getMaxXValue());
        xaxis.setRange(xRange);
        xaxis.setDefaultAutoRange(xRange);

        XYPlot plot = new XYPlot(collection, xaxis, depthAxis, xyLineRenderer);

        if (!show) {
            plot.getRangeAxis().setVisible(false);
        }
        plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
        plot.setBackgroundPaint(Color.BLACK);

        // The title font has size 0, and no legend is shown.
        JFreeChart chart = new JFreeChart(chartTitle, new Font(null, Font.BOLD, 0), plot, false);
        chart.removeLegend();

        EditLogChartPanel cp = new EditLogChartPanel(chart, false, true);
        cp.setWellBore(wellbore);
        cp.setWellUid(welluid);
        cp.putInputID(logID);

        double min, max;
        String[] rangeForPlot = null;
        // This lookup uses the unit symbol held by the series' units, whereas _adjustDomainRange
        // uses the renderer's current unit.
        if (xunits != null) {
            rangeForPlot = DataScaleReader.getRangeForPlot(xunits.getCategory(), xunits.getCurrentUnitSymbol());
        }
        // Falls back to the series' own extent when there is no scale with exactly two non-null
        // bounds. For example, a series spanning 12.5 to 98 gets 12.5 and 98 as bounds.
        if (rangeForPlot == null || rangeForPlot.length != 2 || rangeForPlot[0] == null ||
                rangeForPlot[1] == null) {
            min = series.getMinXValue();
            max = series.getMaxXValue();
        } else {
            min = Double.valueOf(rangeForPlot[0]);
            max = Double.valueOf(rangeForPlot[1]);
        }
        ValueAxis domainAxis = plot.getDomainAxis();
        // The series extent is applied first, then the scale bounds override it. The second
        // setDefaultAutoRange call replaces the first, so the default auto range ends as the
        // series extent.
        domainAxis.setRange(xRange, false, true);
        domainAxis.setLowerBound(min);
        domainAxis.setUpperBound(max);
        domainAxis.setDefaultAutoRange(new Range(min, max));
        // Zooming is turned off on both axes of the panel.
        cp.setDomainZoomable(false);
        domainAxis.setDefaultAutoRange(xRange);
        domainAxis.setLowerMargin(min);
        cp.setRangeZoomable(false);

        return cp;
    }
}
