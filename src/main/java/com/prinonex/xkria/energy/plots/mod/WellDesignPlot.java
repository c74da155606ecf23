/*
 * Builds and refreshes a single-plot chart for a wellbore. create makes the axes and the panel,
 * then calls update. update clears the series collection, rebuilds the hole and casing series from
 * the wellbore's tubular data, colours them, and ends with updateCaliper. updateCaliper replaces
 * the one series keyed "Caliper". update and updateCaliper both expect the dataset and renderer
 * layout that create sets up.
 */
package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.XYDataSeriesCollection;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Data_Accessor;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Tubing_Component_Ext_Info;
import com.prinonex.witsml.extras.Tubing_Ext_Info;
import com.prinonex.xkria.energy.plots.util.Dynamic_Unit_Renderer_Provider;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.util.List;

import org.apache.xmlbeans.XmlException;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.TextTitle;
import org.witsml.schemas.x1Series.CsTubularComponent;
import org.witsml.schemas.x1Series.ObjTubular;

/**
 * The well design track of a wellbore: its hole sections and casing strings drawn to both sides of
 * the well axis (half their diameter each side, to their depths), with the caliper log over them.
 * Casing and hole depths are stored in feet and diameters in millimetres.
 */
final class WellDesignPlot {

    /**
     * Used as the panel's id, class name and type at once.
     */
    static final String WELL_DESIGN = "wellDesign";
    /**
     * Series key by which updateCaliper finds and replaces the previous caliper series.
     */
    private static final String CALIPER = "Caliper";
    private static final String CALIPER_MNEMONIC = "CALI";

    private WellDesignPlot() {
    }

    static CompareResultChartPanel create(String wellID, String wellboreID) {
        XYDataSeriesCollection collection = new XYDataSeriesCollection();
        MDTVDGapRenderer renderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(collection, wellID, wellboreID);
        NumberAxis axis = new NumberAxis("Diameter");
        // The series lie at plus and minus half a diameter, so including zero keeps the well axis
        // in view even when the data has no points.
        axis.setAutoRangeIncludesZero(true);
        NumberAxisExt depthAxis = new NumberAxisExt(TrackSupport.depthLabel(0, 0, renderer.getCurrentYUnit()));
        // Inverted so that depth grows downward.
        depthAxis.setInverted(true);
        depthAxis.setAutoRangeIncludesZero(false);
        XYPlot plot = new XYPlot(collection, axis, depthAxis, renderer);
        plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
        plot.setBackgroundPaint(Color.WHITE);
        plot.setDomainGridlinesVisible(false);
        // The main title uses a size-0 font; the visible name comes from the TextTitle subtitle
        // added below.
        JFreeChart chart = new JFreeChart("Well Design", new Font("SansSerif", Font.BOLD, 0), plot, false);
        chart.setBackgroundPaint(Color.WHITE);
        chart.addSubtitle(new TextTitle("Well Design"));
        CompareResultChartPanel cp = new CompareResultChartPanel(chart, true, false);
        cp.setId(WELL_DESIGN);
        cp.setClassName(WELL_DESIGN);
        cp.setType(WELL_DESIGN);
        cp.setWellDesign(true);
        cp.setWellUid(wellID);
        cp.setWellBore(wellboreID);
        // Only depth zoom is allowed; zooming the diameter axis would distort the two-sided
        // drawing.
        cp.setDomainZoomable(false);
        // Fills the data once the panel is set up.
        update(cp, wellID, wellboreID);
        return cp;
    }

    /**
     * Reads the wellbore's casing, hole and caliper again into the track.
     */
    static void update(CompareResultChartPanel cp, String wellID, String wellboreID) {
        // The casts below hold for charts made by create. Any other layout would throw
        // ClassCastException.
        XYPlot plot = cp.getChart().getXYPlot();
        XYDataSeriesCollection collection = (XYDataSeriesCollection) plot.getDataset();
        MDTVDGapRenderer renderer = (MDTVDGapRenderer) plot.getRenderer();
        renderer.setWellID(wellID);
        renderer.setWellboreID(wellboreID);
        cp.setWellUid(wellID);
        cp.setWellBore(wellboreID);
        // Clears every series, including the caliper series, which the last step re-adds. The
        // track stays empty when there is no project, well or wellbore.
        collection.removeAllSeries();
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project != null && wellID != null && wellboreID != null) {
            String hdf = project.getProject_Properties().getHDFFilePath();
            String projectName = project.getProject_Properties().getProjectName();
            PB_WellBore_IO_Manager io = PB_WellBore_IO_Manager.getInstance(hdf);
            String extXml = io.getTubularExtraData(null, projectName, wellID, wellboreID);
            String tubularXml = io.getTubularData(null, projectName, wellID, wellboreID);
            // Only the extra data is required. When the tubular XML is missing, tubular returns an
            // empty array, no OD is found, and only hole sections are drawn.
            if (extXml != null && !extXml.trim().isEmpty()) {
                Tubing_Ext_Info ext = (Tubing_Ext_Info) JAXBContext_Converter.getObjectInfoFromString(new StringBuffer(extXml), Tubing_Ext_Info.class);
                if (ext != null) {
                    addStrings(collection, ext.getComponentList(), tubular(tubularXml));
                }
            }
        }
        // Paint and stroke are set by series index and must be set again after every rebuild. Keys
        // starting with "Hole" get brown 1-pixel lines and every other key gets black 2-pixel
        // lines. The caliper is added after this loop, so it is not coloured here.
        for (int i = 0; i < collection.getSeriesCount(); i++) {
            boolean hole = collection.getSeriesKey(i).toString().startsWith("Hole");
            renderer.setSeriesPaint(i, hole ? new Color(139, 69, 19) : Color.BLACK);
            renderer.setSeriesStroke(i, new BasicStroke(hole ? 1f : 2f));
        }
        updateCaliper(cp, wellID, wellboreID);
    }

    /**
     * Returns an empty array for blank or unparsable XML, so outerDiameter then yields NaN instead
     * of failing.
     */
    private static CsTubularComponent[] tubular(String xml) {
        if (xml == null || xml.trim().isEmpty()) {
            return new CsTubularComponent[0];
        }
        try {
            return ObjTubular.Factory.parse(xml).getTubularComponentArray();
        } catch (XmlException ex) {
            return new CsTubularComponent[0];
        }
    }

    /**
     * Adds a hole section (hole size to the hole MD) and, where the component has an OD, a casing
     * string (OD from top to bottom) for each component.
     */
    private static void addStrings(XYDataSeriesCollection collection, List<Tubing_Component_Ext_Info> components, CsTubularComponent[] tubulars) {
        // Keys use the component's position plus one, so the hole and casing of the same component
        // share a number. A component that is skipped still uses up its number.
        for (int i = 0; i < components.size(); i++) {
            Tubing_Component_Ext_Info component = components.get(i);
            // A hole is drawn from depth 0 down to its hole MD. It needs both a positive hole size
            // and a positive hole MD.
            if (component.getHoleSize() > 0 && component.getHoleMD() > 0) {
                collection.addSeries(twoSided("Hole " + (i + 1), component.getHoleSize(), 0, component.getHoleMD(), "Hole Size"));
            }
            double od = outerDiameter(component, tubulars, i);
            // NaN fails od > 0, so a component without an OD gets no casing. Example: OD 244.5,
            // top 0 and bottom 1200 draw lines at ±122.25 from 0 to 1200.
            if (od > 0 && component.getBottom() > component.getTop()) {
                collection.addSeries(twoSided("Casing " + (i + 1), od, component.getTop(), component.getBottom(), "Casing Size"));
            }
        }
    }

    /** The OD in mm of the tubular component with the component's id, or at its position. */
    private static double outerDiameter(Tubing_Component_Ext_Info component, CsTubularComponent[] tubulars, int index) {
        // The loop does not stop at a match, so when several tubulars share the component's uid,
        // the last one wins.
        CsTubularComponent match = null;
        for (CsTubularComponent tubular : tubulars) {
            if (tubular.xgetUid() != null && component.getId() != null && component.getId().equals(tubular.xgetUid().getStringValue())) {
                match = tubular;
            }
        }
        // Without a uid match, component i is paired with tubular i. Past the end of the array
        // there is no match.
        if (match == null && index < tubulars.length) {
            match = tubulars[index];
        }
        return match == null || match.getOd() == null ? Double.NaN : match.getOd().getDoubleValue();
    }

    /**
     * Two vertical lines at plus and minus half the diameter (mm) from top to bottom (ft).
     */
    private static DataSeries twoSided(String key, double diameter, double top, double bottom, String category) {
        // X is in millimetres and Y is measured depth in feet; each side gets its own category.
        DataSeries series = new DataSeries(key, units("length", "mm", category), units("length", "ft", "Measured Depth"), false, true);
        // Example: diameter 311.15, top 0 and bottom 1500 give (155.575, 0), (155.575, 1500), a
        // NaN point, (-155.575, 0) and (-155.575, 1500).
        series.add(diameter / 2, top);
        series.add(diameter / 2, bottom);
        // The NaN point separates the two sides, so the bottom of the right line is not joined to
        // the top of the left.
        series.add(Double.NaN, Double.NaN);
        series.add(-diameter / 2, top);
        series.add(-diameter / 2, bottom);
        return series;
    }

    private static UOM units(String unitClass, String unit, String category) {
        UOM uom = UOMRegistry.createUOM(unitClass);
        uom.setCurrentUnitSymbol(unit);
        uom.setCategory(category);
        return uom;
    }

    /**
     * Shows the wellbore's caliper log (mnemonic CALI) to both sides of the well axis.
     */
    static void updateCaliper(CompareResultChartPanel cp, String wellID, String wellboreID) {
        XYPlot plot = cp.getChart().getXYPlot();
        XYDataSeriesCollection collection = (XYDataSeriesCollection) plot.getDataset();
        // Removing the old caliper first keeps repeated calls from stacking copies of it.
        int index = collection.indexOf(CALIPER);
        if (index >= 0) {
            collection.removeSeries(index);
        }
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        // The old series is already gone at this point, so missing input leaves the track without
        // a caliper.
        if (project == null || wellID == null || wellboreID == null) {
            return;
        }
        DataSeries caliper = PB_Data_Accessor.getInstance(project.getProject_Properties().getHDFFilePath())
                .getNormalLog(project, wellID, wellboreID, CALIPER_MNEMONIC);
        if (caliper == null || caliper.getItemCount() == 0) {
            return;
        }
        // Keeps the caliper's own X and Y units.
        DataSeries sides = new DataSeries(CALIPER, caliper.getXunits(), caliper.getYunits(), false, true);
        for (int i = 0; i < caliper.getItemCount(); i++) {
            // A caliper reading is a diameter, so each side is drawn at half of it. Example: 8.5
            // at depth 1000 gives 4.25 here and -4.25 in the second loop.
            sides.add(caliper.getX(i).doubleValue() / 2, caliper.getY(i).doubleValue());
        }
        sides.add(Double.NaN, Double.NaN);
        for (int i = 0; i < caliper.getItemCount(); i++) {
            sides.add(-caliper.getX(i).doubleValue() / 2, caliper.getY(i).doubleValue());
        }
        collection.addSeries(sides);
        // The caliper was added last, so its index is the last one.
        plot.getRenderer().setSeriesPaint(collection.getSeriesCount() - 1, Color.RED);
        // The depth axis is relabelled only when a caliper is shown. The label uses the
        // measured-depth display unit together with the renderer's current mode and datum.
        String unit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
        plot.getRangeAxis().setLabel(TrackSupport.depthLabel(((MDTVDGapRenderer) plot.getRenderer()).getRendererMode(),
                ((MDTVDGapRenderer) plot.getRenderer()).getDatum(), unit));
    }
}
