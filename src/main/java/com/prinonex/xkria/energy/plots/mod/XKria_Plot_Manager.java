/*
 * Builds four line charts of a deviation survey, one for each value, all against true vertical
 * depth. The singleton holds no state. createSurveyPlot finds the deepest survey TVD and passes it
 * to surveyChart, which builds one chart per series on its own plot with a downward depth axis.
 * The charts keep the caller's series objects, so later changes to those series show in the
 * charts.
 */
package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.dataorg.WellSurveyPoint;

import java.awt.Color;
import java.awt.Font;
import java.util.List;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Builds the preview charts of a deviation survey.
 */
public class XKria_Plot_Manager {

    /**
     * Created on first use by getInstance and never reset.
     */
    private static XKria_Plot_Manager instance;

    private XKria_Plot_Manager() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized XKria_Plot_Manager getInstance() {
        if (instance == null) {
            instance = new XKria_Plot_Manager();
        }
        return instance;
    }

    /**
     * Four charts against TVD (downward, over the TVD of the survey points): horizontal
     * displacement, MD, inclination and azimuth. Each series holds (value, TVD) pairs; the charts
     * follow the series as they change.
     *
     * @param displayUnit the depth unit of the displacement, MD and TVD
     */
    public ChartPanel[] createSurveyPlot(List<WellSurveyPoint> surveyPoints, XYSeries hdSeries, XYSeries tvdSeries,
            XYSeries inclinationSeries, XYSeries azimuthSeries, String displayUnit, String inclinationDisplayUnit,
            String azimuthDisplayUnit) {
        // Stays NaN when there are no points or every TVD is NaN. Example: TVDs 0, 850.5 and NaN
        // give 850.5.
        double maxTvd = Double.NaN;
        if (surveyPoints != null) {
            for (WellSurveyPoint point : surveyPoints) {
                float tvd = point.getTrueVerticalDepth();
                if (!Float.isNaN(tvd)) {
                    maxTvd = Double.isNaN(maxTvd) ? tvd : Math.max(maxTvd, tvd);
                }
            }
        }
        // The array order is displacement, MD, inclination, azimuth. The second chart draws
        // tvdSeries under the MD label. All four depth axes use displayUnit.
        return new ChartPanel[]{
            surveyChart("Horizontal Displacement", hdSeries, "Displacement (" + displayUnit + ")", displayUnit, maxTvd, Color.BLUE),
            surveyChart("Measured Depth", tvdSeries, "MD (" + displayUnit + ")", displayUnit, maxTvd, Color.RED),
            surveyChart("Inclination", inclinationSeries, "Inclination (" + inclinationDisplayUnit + ")", displayUnit, maxTvd, new Color(0, 140, 0)),
            surveyChart("Azimuth", azimuthSeries, "Azimuth (" + azimuthDisplayUnit + ")", displayUnit, maxTvd, Color.MAGENTA)};
    }

    private static ChartPanel surveyChart(String title, XYSeries series, String valueLabel, String depthUnit, double maxTvd, Color color) {
        XYSeriesCollection collection = new XYSeriesCollection(series);
        NumberAxis valueAxis = new NumberAxis(valueLabel);
        // Not forced to include zero, so that, for example, azimuths from 170 to 190 fill the
        // chart width.
        valueAxis.setAutoRangeIncludesZero(false);
        NumberAxis tvdAxis = new NumberAxis("TVD (" + depthUnit + ")");
        tvdAxis.setInverted(true);
        tvdAxis.setAutoRangeIncludesZero(true);
        // The depth range is fixed at 0 to maxTvd only when maxTvd is positive. Otherwise the axis
        // auto-ranges from zero.
        if (!Double.isNaN(maxTvd) && maxTvd > 0) {
            tvdAxis.setRange(0, maxTvd);
        }
        XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(true, true);
        renderer.setSeriesPaint(0, color);
        XYPlot plot = new XYPlot(collection, valueAxis, tvdAxis, renderer);
        plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
        plot.setBackgroundPaint(Color.WHITE);
        plot.setDomainGridlinePaint(Color.LIGHT_GRAY);
        plot.setRangeGridlinePaint(Color.LIGHT_GRAY);
        // The chart has no main title; the subtitle carries the name.
        JFreeChart chart = new JFreeChart(null, new Font("SansSerif", Font.BOLD, 12), plot, false);
        chart.addSubtitle(new TextTitle(title));
        chart.setBackgroundPaint(Color.WHITE);
        return new ChartPanel(chart);
    }
}
