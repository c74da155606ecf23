package com.prinonex.lithology.util;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.XYDataSeriesCollection;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.energy.lithlogy.util.LithologyCutOffSegment;
import com.prinonex.xkria.energy.lithlogy.util.LithologyEncapsulator_XML_IO;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.util.Dynamic_Unit_Renderer_Provider;

import java.awt.BasicStroke;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * The lithology input track: the gamma ray log of the wellbore (the first log of the chart) with
 * the low and high gamma cutoffs of each interval drawn over it. From them it derives the
 * lithology (sand below the low cutoff, shale above the high one, shaly sand between) and gives
 * it to its lithology track.
 */
public class LithologyInputChartPanel extends GenericChartPanel {

    /**
     * Name of the special dataset of the wellbore that holds the cutoff intervals as XML.
     */
    static final String CUTOFF_ENCAPSULATOR = "Lithology_Cutoff_Encapsulator";
    private static final Color SAND = new Color(255, 230, 120);
    private static final Color SHALY_SAND = new Color(200, 200, 120);
    private static final Color SHALE = new Color(150, 150, 150);

    private LithologyChartPanel lithologyChartPanel;
    private final List<LithologyCutOffSegment> segments = new ArrayList<LithologyCutOffSegment>();
    /**
     * Stays -1 until the cutoffs are first drawn. After that it is the fixed plot index of the
     * cutoff dataset, so each redraw replaces that dataset instead of adding one, and gammaLog
     * skips it.
     */
    private int cutoffDataset = -1;

    public LithologyInputChartPanel(JFreeChart chart) {
        super(chart);
    }

    /** The lithology track the derived lithology is shown in. */
    public void setLithologyChartPanel(LithologyChartPanel lithologyChartPanel) {
        this.lithologyChartPanel = lithologyChartPanel;
    }

    /**
     * Reads the wellbore's cutoff intervals from the project, draws them and returns them.
     */
    public List<LithologyCutOffSegment> getUpdateCuttOffSegments() {
        // The list holds only the latest read. With no project, well or wellbore it stays empty,
        // and drawCutoffs then draws empty series, which removes the lines drawn before.
        segments.clear();
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project != null && getWellUid() != null && getWellBore() != null) {
            String xml = PB_Log_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                    .getSpecialLogDataset(project.getProject_Properties().getProjectName(), getWellUid(), getWellBore(), CUTOFF_ENCAPSULATOR);
            segments.addAll(LithologyEncapsulator_XML_IO.getCutoffSegments(xml));
        }
        drawCutoffs();
        // A copy is returned, so a caller changing the list does not change the segments
        // createAndUpdateLithology classifies.
        return new ArrayList<LithologyCutOffSegment>(segments);
    }

    /** Reads and draws the wellbore's cutoff intervals again. */
    public void updateCuttOffSegments() {
        getUpdateCuttOffSegments();
    }

    /** The gamma ray log: the first data series of the chart, or null. */
    private DataSeries gammaLog() {
        XYPlot plot = getChart().getXYPlot();
        for (int i = 0; i < plot.getDatasetCount(); i++) {
            XYDataset dataset = plot.getDataset(i);
            // Skips the cutoff dataset so that its low cutoff series is never taken for the log.
            if (i != cutoffDataset && dataset instanceof XYSeriesCollection && dataset.getSeriesCount() > 0
                    && ((XYSeriesCollection) dataset).getSeries(0) instanceof DataSeries) {
                return (DataSeries) ((XYSeriesCollection) dataset).getSeries(0);
            }
        }
        return null;
    }

    /**
     * Draws the low and high cutoff of each interval as vertical lines over its depths.
     */
    private void drawCutoffs() {
        XYPlot plot = getChart().getXYPlot();
        DataSeries gamma = gammaLog();
        // Cutoff depths are in metres, the unit createAndUpdateLithology converts log depths to
        // before comparing.
        UOM metres = UOMRegistry.createUOM("length");
        metres.setCurrentUnitSymbol("m");
        // The cutoffs take the log's value units so they are read on the same scale. There are
        // none when the chart has no log.
        UOM xunits = gamma == null ? null : gamma.getXunits();
        DataSeries low = new DataSeries("Low Gamma Cutoff", xunits, metres, false, true);
        DataSeries high = new DataSeries("High Gamma Cutoff", xunits, metres, false, true);
        for (LithologyCutOffSegment segment : segments) {
            // A set X1 places the line; a NaN X1 falls back to the low gamma value. Each interval
            // adds its top and bottom at one value, a vertical line. For example, low 40 from 1000
            // m to 1200 m gives (40, 1000) and (40, 1200).
            low.add(Double.isNaN(segment.getX1()) ? segment.getLowGamma() : segment.getX1(), segment.getY1());
            low.add(Double.isNaN(segment.getX1()) ? segment.getLowGamma() : segment.getX1(), segment.getY2());
            // The NaN point ends this interval's line so it is not joined to the next interval's
            // line.
            low.add(Double.NaN, Double.NaN);
            high.add(Double.isNaN(segment.getX2()) ? segment.getHighGamma() : segment.getX2(), segment.getY1());
            high.add(Double.isNaN(segment.getX2()) ? segment.getHighGamma() : segment.getX2(), segment.getY2());
            high.add(Double.NaN, Double.NaN);
        }
        XYDataSeriesCollection collection = new XYDataSeriesCollection();
        collection.addSeries(low);
        collection.addSeries(high);
        // The index is taken once, just past the datasets present at the first draw.
        if (cutoffDataset < 0) {
            cutoffDataset = plot.getDatasetCount();
        }
        MDTVDGapRenderer renderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(collection, getWellUid(), getWellBore());
        renderer.setSeriesPaint(0, new Color(200, 150, 0));
        renderer.setSeriesPaint(1, Color.DARK_GRAY);
        renderer.setSeriesStroke(0, new BasicStroke(1.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[]{6f, 3f}, 0f));
        renderer.setSeriesStroke(1, new BasicStroke(1.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[]{6f, 3f}, 0f));
        plot.setDataset(cutoffDataset, collection);
        plot.setRenderer(cutoffDataset, renderer);
        // The cutoffs share the first domain axis, so their values scale with the log's values.
        plot.mapDatasetToDomainAxis(cutoffDataset, 0);
    }

    /**
     * Derives the lithology of each cutoff interval from the gamma ray log and shows it in the
     * lithology track: consecutive samples of one class make one interval.
     */
    public void createAndUpdateLithology() {
        DataSeries gamma = gammaLog();
        if (gamma == null || lithologyChartPanel == null) {
            return;
        }
        UOM yunits = gamma.getYunits();
        List<LithologyChartPanel.Interval> intervals = new ArrayList<LithologyChartPanel.Interval>();
        for (LithologyCutOffSegment segment : segments) {
            // The state is reset for each segment, so an interval never reaches across two
            // segments.
            String current = null;
            double start = Double.NaN;
            double last = Double.NaN;
            for (int i = 0; i < gamma.getItemCount(); i++) {
                // Depths are converted to metres when the log has a unit, to compare with the
                // segment's metre depths. A log with no unit is compared as it stands.
                double depth = gamma.getY(i).doubleValue();
                if (yunits != null && yunits.getCurrentUnitSymbol() != null) {
                    depth = yunits.convert(depth, yunits.getCurrentUnitSymbol(), "m");
                }
                double value = gamma.getX(i).doubleValue();
                // Samples with NaN depth or value are skipped. The interval bounds are inclusive.
                if (Double.isNaN(depth) || Double.isNaN(value) || depth < segment.getY1() || depth > segment.getY2()) {
                    continue;
                }
                // A value equal to a cutoff counts as shaly sand. With low 40 and high 80: 39 is
                // sand, 40 and 80 are shaly sand, and 81 is shale.
                String rock = value < segment.getLowGamma() ? "Sand" : value > segment.getHighGamma() ? "Shale" : "Shaly Sand";
                if (!rock.equals(current)) {
                    if (current != null) {
                        // A change of class closes the previous interval at the first depth of the
                        // new class, so neighbouring intervals touch. For example, sand samples at
                        // 1000–1010 and shale from 1012 give sand from 1000 to 1012.
                        intervals.add(new LithologyChartPanel.Interval(start, depth, current, colorOf(current)));
                    }
                    current = rock;
                    start = depth;
                }
                last = depth;
            }
            if (current != null) {
                // The last interval ends at the last sample inside the segment. A segment with no
                // sample inside adds no interval.
                intervals.add(new LithologyChartPanel.Interval(start, last, current, colorOf(current)));
            }
        }
        lithologyChartPanel.showLithology(intervals);
    }

    private static Color colorOf(String rock) {
        // Any class other than sand or shale gets the shaly sand colour.
        return "Sand".equals(rock) ? SAND : "Shale".equals(rock) ? SHALE : SHALY_SAND;
    }
}
