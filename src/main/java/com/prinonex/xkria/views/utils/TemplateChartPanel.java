package com.prinonex.xkria.views.utils;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * The placeholder of one track of a view template: an empty chart titled with the track name and
 * laid out like a log track, values across the top and depth down the side.
 */
public class TemplateChartPanel extends ChartPanel {

    public TemplateChartPanel(String trackName) {
        // The chart is built by a static helper because the call to super must come first.
        super(_createChart(trackName));
    }

    private static JFreeChart _createChart(String title) {
        // An empty dataset, and the three false flags leave out the legend, tooltips and URLs; the
        // value axis has no label.
        JFreeChart chart = ChartFactory.createXYLineChart(title, "", "Depth", new XYSeriesCollection(), PlotOrientation.VERTICAL, false, false, false);
        // The inverted depth axis puts shallow depths at the top and deeper ones below, as on a
        // log.
        chart.getXYPlot().getRangeAxis().setInverted(true);
        return chart;
    }
}
