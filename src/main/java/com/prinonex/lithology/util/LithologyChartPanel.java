/*
 * Builds a lithology column on a chart. update reads the active project's formation markers for
 * the panel's well and wellbore and turns each marker that has a top MD into an interval. Each
 * interval's bottom is its top plus the bed thickness, and its colour comes from the rock type's
 * code. showLithology then swaps the chart's previous background range markers for one labelled
 * marker per interval. The intervals and markers lists are kept in step so that each call removes
 * exactly the markers the last one added.
 */
package com.prinonex.lithology.util;

import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.io.util.RockTypes_Cache;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.data.encapsulators.RockData;
import com.prinonex.xkria.data.encapsulators.RockDataEncapsulator;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ncsa.hdf.object.h5.H5File;

import org.apache.xmlbeans.XmlException;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.Layer;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.TextAnchor;
import org.witsml.schemas.x1Series.ObjFormationMarker;
import org.witsml.schemas.x1Series.ObjFormationMarkers;

/**
 * The lithology track of a wellbore: a column of depth intervals coloured by rock type, filled or
 * outlined as the project's lithology fill setting of the wellbore says. It shows the rock types
 * of the wellbore's formations, or the lithology derived from the gamma ray cutoffs.
 */
public class LithologyChartPanel extends GenericChartPanel {

    /**
     * One lithology interval: top and bottom MD in metres, rock name and colour.
     */
    public static class Interval {

        private final double top;
        private final double bottom;
        private final String name;
        private final Color color;

        public Interval(double top, double bottom, String name, Color color) {
            this.top = top;
            this.bottom = bottom;
            this.name = name;
            this.color = color;
        }

        public double getTop() {
            return top;
        }

        public double getBottom() {
            return bottom;
        }

        public String getName() {
            return name;
        }

        public Color getColor() {
            return color;
        }
    }

    /**
     * Indexed by rock code modulo its length, so codes 1 and 9 share a colour (9 % 8 = 1).
     */
    private static final Color[] ROCK_COLORS = {
        new Color(255, 230, 120), new Color(150, 150, 150), new Color(120, 200, 255), new Color(200, 120, 60),
        new Color(160, 220, 140), new Color(230, 150, 200), new Color(110, 110, 200), new Color(240, 180, 90)};

    /**
     * The intervals as last given to showLithology.
     */
    private final List<Interval> intervals = new ArrayList<Interval>();
    /**
     * The markers this panel added to the plot, so that a later call removes only these and leaves
     * other range markers in place.
     */
    private final List<IntervalMarker> markers = new ArrayList<IntervalMarker>();

    public LithologyChartPanel(JFreeChart chart) {
        super(chart);
    }

    /** The intervals shown. */
    public List<Interval> getLithologyIntervals() {
        // A read-only view, not a copy, so it reflects later calls to showLithology.
        return Collections.unmodifiableList(intervals);
    }

    /**
     * Shows the rock types of the wellbore's formations, read from the project file.
     */
    @Override
    public void update() {
        // The cast selects the H5File overload.
        update((H5File) null);
    }

    /**
     * Shows the rock types of the wellbore's formations, read through the open file (or by path
     * when it is null).
     */
    public void update(H5File file) {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        List<Interval> list = new ArrayList<Interval>();
        // Without a project, well uid or wellbore, the list stays empty and the track is cleared.
        if (project != null && getWellUid() != null && getWellBore() != null) {
            String projectName = project.getProject_Properties().getProjectName();
            String xml = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                    .getFormationDataset(file, projectName, getWellUid(), getWellBore());
            if (xml != null && !xml.trim().isEmpty()) {
                try {
                    // The rock types are fetched once, before the loop over markers.
                    RockDataEncapsulator rocks = RockTypes_Cache.getInstance().getRockTypesFromCache(projectName, false);
                    for (ObjFormationMarker marker : ObjFormationMarkers.Factory.parse(xml).getFormationMarkerArray()) {
                        // A marker without a top depth cannot be placed, so it is skipped.
                        if (marker.getMdTopSample() == null) {
                            continue;
                        }
                        double top = marker.getMdTopSample().getDoubleValue();
                        // A missing thickness gives a zero-height interval, e.g. top 1200 gives
                        // bottom 1200.
                        double bottom = top + (marker.getThicknessBed() == null ? 0 : marker.getThicknessBed().getDoubleValue());
                        String rock = marker.getNameFormation();
                        list.add(new Interval(top, bottom, rock, rockColor(rocks, rock)));
                    }
                } catch (XmlException ex) {
                    // A parse error leaves the track empty rather than showing part of the
                    // formations.
                    list.clear();
                }
            }
        }
        showLithology(list);
    }

    /** The colour of the rock type, by its code in the project's rock types. */
    private static Color rockColor(RockDataEncapsulator rocks, String rockName) {
        // Code 0, and so the first colour, is used when there are no rock types or the name
        // matches none.
        int code = 0;
        if (rocks != null && rockName != null) {
            for (RockData rock : rocks.getRockTypeList()) {
                // The loop does not break, so the last matching entry decides the code.
                if (rockName.equalsIgnoreCase(rock.getRockName())) {
                    code = rock.getCode();
                }
            }
        }
        // Math.abs maps a negative code to a valid index, e.g. -3 gives index 3.
        return ROCK_COLORS[Math.abs(code) % ROCK_COLORS.length];
    }

    /**
     * Shows the intervals in place of those shown.
     */
    public void showLithology(List<Interval> list) {
        XYPlot plot = getChart().getXYPlot();
        // Removal passes notify false; the chart is redrawn once at the end instead of once per
        // marker.
        for (IntervalMarker marker : markers) {
            plot.removeRangeMarker(0, marker, Layer.BACKGROUND, false);
        }
        markers.clear();
        intervals.clear();
        intervals.addAll(list);
        boolean fill = isFill();
        UOM metres = UOMRegistry.createUOM("length");
        metres.setCurrentUnitSymbol("m");
        // Without that renderer, the metre depths are used directly as axis values.
        MDTVDGapRenderer renderer = plot.getRenderer() instanceof MDTVDGapRenderer ? (MDTVDGapRenderer) plot.getRenderer() : null;
        for (Interval interval : intervals) {
            double top = renderer == null ? interval.getTop() : renderer.toDisplayDepth(interval.getTop(), metres);
            double bottom = renderer == null ? interval.getBottom() : renderer.toDisplayDepth(interval.getBottom(), metres);
            Color c = interval.getColor();
            // When fill is off, the rock colour is drawn at alpha 40, so the interval appears
            // mostly as its dark grey outline and label.
            IntervalMarker marker = new IntervalMarker(top, bottom, fill ? c : new Color(c.getRed(), c.getGreen(), c.getBlue(), 40),
                    new BasicStroke(1f), Color.DARK_GRAY, new BasicStroke(1f), 1f);
            marker.setLabel(interval.getName());
            marker.setLabelAnchor(RectangleAnchor.CENTER);
            marker.setLabelTextAnchor(TextAnchor.CENTER);
            markers.add(marker);
            plot.addRangeMarker(0, marker, Layer.BACKGROUND, false);
        }
        getChart().fireChartChanged();
    }

    private boolean isFill() {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project == null || getWellUid() == null || getWellBore() == null) {
            // Defaults to filled when there is no project or well context, or when reading the
            // setting throws.
            return true;
        }
        try {
            return project.getFillLithogy(getWellUid(), getWellBore());
        } catch (RuntimeException ex) {
            return true;
        }
    }
}
