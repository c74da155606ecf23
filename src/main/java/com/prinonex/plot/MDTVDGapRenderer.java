package com.prinonex.plot;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.melsatix.io.util.WellInfoCacheRegistery;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.energy.plots.util.CoreDepthUtil;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.AbstractXYDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Draws depth-indexed log series (x = log value, y = measured depth) the way a log track shows
 * them: values in the unit chosen for each series, depths in the current depth unit, as MD or as
 * TVD along the wellbore's survey (renderer mode), shifted by the well's air gap for the MSL and
 * GL datums, and with the line broken wherever two samples are further apart in depth than the
 * gap interval.
 */
public class MDTVDGapRenderer extends XYLineAndShapeRenderer {

    /** Datum labels by datum index: 0 depths from the rotary table, 1 and 2 less the air gap. */
    public static final String[] DATUM_LABELS = {"RKB", "MSL", "GL"};

    /**
     * Depths are drawn as MD until the mode is set.
     */
    private int rendererMode = WellAttributes.MD_MODE;
    private int datum;
    private String wellID;
    private String wellboreID;
    private WellPathEncapsulator wellPath;
    /** Air gap in the depth display unit, read on first use after the well info may have changed. */
    private Double airGap;
    private String currentYUnit;
    private final Map<Integer, String> seriesUnits = new HashMap<Integer, String>();
    private double gapInterval;
    private boolean ignoreGaps;
    private boolean mixedRenderingMode;
    private final Map<Integer, Integer> shapeSelection = new HashMap<Integer, Integer>();
    /** The dataset drawn, when it is known before the renderer is put on a plot. */
    private XYDataset dataset;
    /** The converted view of the dataset being drawn. */
    private transient DisplayDataset currentView;

    public MDTVDGapRenderer() {
        this(true, false);
    }

    public MDTVDGapRenderer(boolean lines, boolean shapes) {
        super(lines, shapes);
    }

    /**
     * @param dataset the dataset the renderer draws, so that series units are known before it is
     * put on a plot
     * @param wellID well of the data, for its air gap
     * @param wellboreID wellbore of the data, for its survey
     */
    public MDTVDGapRenderer(XYDataset dataset, String wellID, String wellboreID) {
        this(true, false);
        this.dataset = dataset;
        this.wellID = wellID;
        this.wellboreID = wellboreID;
        // The well path is fetched once here. updateSurvey must be called when the survey changes.
        this.wellPath = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreID);
    }

    /** WellAttributes.MD_MODE or WellAttributes.TVD_MODE. */
    public int getRendererMode() {
        return rendererMode;
    }

    public void setRendererMode(int rendererMode) {
        this.rendererMode = rendererMode;
        fireChangeEvent();
    }

    /** 0 (RKB), 1 (MSL) or 2 (GL); see DATUM_LABELS. */
    public int getDatum() {
        return datum;
    }

    public void setDatum(int datum) {
        this.datum = datum;
        fireChangeEvent();
    }

    public String getWellID() {
        return wellID;
    }

    public void setWellID(String wellID) {
        this.wellID = wellID;
        // The air gap depends on the well, so it is read again on next use.
        airGap = null;
    }

    public String getWellboreID() {
        return wellboreID;
    }

    /**
     * Sets the wellbore and takes up its survey.
     */
    public void setWellboreID(String wellboreID) {
        this.wellboreID = wellboreID;
        // updateSurvey also drops the cached air gap and fires a change event.
        updateSurvey();
    }

    /**
     * Takes up the current survey (well path) of the wellbore and the well's air gap, for instance
     * after the well information was edited.
     */
    public void updateSurvey() {
        wellPath = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreID);
        airGap = null;
        fireChangeEvent();
    }

    protected WellPathEncapsulator getWellPath() {
        return wellPath;
    }

    /**
     * The unit depths are drawn in; the measured depth display unit unless one was set.
     */
    public String getCurrentYUnit() {
        // When no unit is set, the display unit is read on every call, so depths follow a change
        // of the display unit.
        return currentYUnit != null ? currentYUnit : XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
    }

    public void setCurrentYUnit(String currentYUnit) {
        this.currentYUnit = currentYUnit;
        // The cached air gap is in the old depth unit, so it is dropped.
        airGap = null;
        fireChangeEvent();
    }

    /**
     * The unit the values of the series are drawn in: the one set for it, otherwise the default of
     * the renderer (here the unit the series holds its values in).
     */
    public String getCurrentSeriesUnit(int series) {
        String unit = seriesUnits.get(series);
        return unit != null ? unit : defaultSeriesUnit(series);
    }

    public void setCurrentSeriesUnit(int series, String unit) {
        seriesUnits.put(series, unit);
        fireChangeEvent();
    }

    /**
     * The unit a series is drawn in when none was set; subclasses may follow the display units.
     */
    protected String defaultSeriesUnit(int series) {
        UOM xunits = getXUnits(getRenderedDataset(), series);
        return xunits == null ? null : xunits.getCurrentUnitSymbol();
    }

    /**
     * The display unit of the unit category of the units, or null when the category is unknown.
     */
    protected static String categoryDisplayUnit(UOM units) {
        if (units == null || units.getCategory() == null) {
            return null;
        }
        UOM current = XKria_Unit_Conversion_Utility.getInstance().getCurrentUOMForCategory(units.getCategory());
        return current == null ? null : current.getCurrentUnitSymbol();
    }

    /**
     * Largest depth step, in the depth display unit, that is still drawn as a line; 0 or less
     * draws every step.
     */
    public double getGapInterval() {
        return gapInterval;
    }

    public void setGapInterval(double gapInterval) {
        this.gapInterval = gapInterval;
        fireChangeEvent();
    }

    /** True when lines are drawn across depth gaps. */
    public boolean isIgnoreGaps() {
        return ignoreGaps;
    }

    public void setIgnoreGaps(boolean ignoreGaps) {
        this.ignoreGaps = ignoreGaps;
        fireChangeEvent();
    }

    /** True when samples cut off from both neighbours by gaps are drawn as points. */
    public boolean isMixedRenderingMode() {
        return mixedRenderingMode;
    }

    public void setMixedRenderingMode(boolean mixedRenderingMode) {
        this.mixedRenderingMode = mixedRenderingMode;
        fireChangeEvent();
    }

    /** The shape type chosen for the series' points, or -1 when none was chosen. */
    public int getShapeSelection(int series) {
        Integer type = shapeSelection.get(series);
        return type == null ? -1 : type;
    }

    public void setShapeSelection(int series, int shapeType) {
        // No change event is fired; the new shape shows at the next redraw.
        shapeSelection.put(series, shapeType);
    }

    /**
     * The air gap of the well in the depth display unit, 0 when the well has none.
     */
    public double getAirGap() {
        if (airGap == null) {
            // The result is cached even when it is 0 from a missing or unreadable air gap, until
            // the well, unit or survey is reset.
            airGap = readAirGap();
        }
        return airGap;
    }

    private double readAirGap() {
        if (wellID == null) {
            return 0;
        }
        Well_Ext_Info info = WellInfoCacheRegistery.getInstance().getWellExtInfo(wellID);
        if (info == null || info.getAirGap() == null || info.getAirGap().trim().isEmpty()) {
            return 0;
        }
        try {
            double airGap = Double.parseDouble(info.getAirGap().trim());
            // Converted from the unit stored with the air gap into the depth display unit.
            return UOMUtilities.getInstance().convertLength(airGap, info.getAirGapUnit(), getCurrentYUnit());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /**
     * The dataset as drawn: values and depths converted as described for the class.
     */
    public XYDataset getDisplayDataset(XYDataset source) {
        return new DisplayDataset(source);
    }

    /**
     * A depth of the series (in its own unit) as drawn: core depths moved by the wellbore's core
     * depth shift, in the depth display unit, as TVD in TVD mode, and less the air gap for datums
     * 1 and 2.
     */
    public double toDisplayDepth(double depth, UOM yunits) {
        String yUnit = getCurrentYUnit();
        double y = depth;
        // The core depth shift is applied in the series' own unit, before conversion. It is keyed
        // by wellID + "_" + wellboreID.
        if (yunits != null && "Core Depth".equalsIgnoreCase(yunits.getCategory())) {
            y = CoreDepthUtil.getInstance().getShiftedDepth(wellID + "_" + wellboreID, y);
        }
        if (yunits != null && yunits.getCurrentUnitSymbol() != null) {
            // Converted to the display unit first, because getTVD is asked for its input and
            // output in yUnit.
            y = yunits.convert(y, yunits.getCurrentUnitSymbol(), yUnit);
        }
        // NaN depths skip the TVD lookup and stay NaN.
        if (rendererMode == WellAttributes.TVD_MODE && wellPath != null && !Double.isNaN(y)) {
            y = wellPath.getTVD(y, yUnit, yUnit);
        }
        // Subtracted after the TVD step, so it shifts the drawn depth. Example: 1000 m with a 25 m
        // air gap is drawn at 975 m. Other datum values draw depths unshifted.
        if (datum == 1 || datum == 2) {
            y = y - getAirGap();
        }
        return y;
    }

    /**
     * A value of a series of the source dataset as drawn, in the series' current unit; rawDepth
     * is the depth of the sample in the series' own unit (used by renderers whose values depend on
     * depth).
     */
    protected double toDisplayValue(XYDataset source, int series, double value, double rawDepth) {
        UOM xunits = getXUnits(source, series);
        String unit = getCurrentSeriesUnit(series);
        // With no known units, or no target unit, the value is drawn as stored.
        if (xunits == null || unit == null || xunits.getCurrentUnitSymbol() == null) {
            return value;
        }
        return xunits.convert(value, xunits.getCurrentUnitSymbol(), unit);
    }

    protected static UOM getXUnits(XYDataset source, int series) {
        DataSeries ds = getDataSeries(source, series);
        return ds == null ? null : ds.getXunits();
    }

    protected static UOM getYUnits(XYDataset source, int series) {
        DataSeries ds = getDataSeries(source, series);
        return ds == null ? null : ds.getYunits();
    }

    /**
     * The series of the dataset as a DataSeries, or null when it is not one.
     */
    protected static DataSeries getDataSeries(XYDataset source, int series) {
        if (source instanceof XYSeriesCollection) {
            XYSeriesCollection collection = (XYSeriesCollection) source;
            if (series >= 0 && series < collection.getSeriesCount() && collection.getSeries(series) instanceof DataSeries) {
                return (DataSeries) collection.getSeries(series);
            }
        }
        return null;
    }

    /**
     * The dataset drawn: the plot's dataset for this renderer, or, before the renderer is on a
     * plot, the one given at construction.
     */
    protected XYDataset getRenderedDataset() {
        XYPlot plot = getPlot();
        if (plot != null) {
            // getIndexOf is negative when the renderer is not on this plot.
            int index = plot.getIndexOf(this);
            if (index >= 0 && plot.getDataset(index) != null) {
                return plot.getDataset(index);
            }
        }
        return dataset;
    }

    /**
     * Every item is drawn: the plot may not pick the visible ones by the dataset's own values,
     * which are in other units than the axes.
     */
    @Override
    public XYItemRendererState initialise(Graphics2D g2, Rectangle2D dataArea, XYPlot plot, XYDataset data, PlotRenderingInfo info) {
        XYItemRendererState state = super.initialise(g2, dataArea, plot, data, info);
        state.setProcessVisibleItemsOnly(false);
        return state;
    }

    @Override
    public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info,
            XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item,
            CrosshairState crosshairState, int pass) {
        // The wrapper is kept while the same source is drawn and replaced when the source changes.
        // It holds no values, so each call converts afresh. Passing it to super places lines,
        // shapes and gap tests in display units, the same unit as gapInterval.
        if (currentView == null || currentView.source != dataset) {
            currentView = new DisplayDataset(dataset);
        }
        super.drawItem(g2, state, dataArea, info, plot, domainAxis, rangeAxis, currentView, series, item, crosshairState, pass);
    }

    @Override
    protected void drawPrimaryLine(XYItemRendererState state, Graphics2D g2, XYPlot plot, XYDataset dataset, int pass,
            int series, int item, ValueAxis domainAxis, ValueAxis rangeAxis, Rectangle2D dataArea) {
        // This call draws the segment from item - 1 to item; skipping it breaks the line at the
        // gap.
        if (isGapBefore(dataset, series, item)) {
            return;
        }
        super.drawPrimaryLine(state, g2, plot, dataset, pass, series, item, domainAxis, rangeAxis, dataArea);
    }

    @Override
    protected void drawPrimaryLineAsPath(XYItemRendererState state, Graphics2D g2, XYPlot plot, XYDataset dataset,
            int pass, int series, int item, ValueAxis domainAxis, ValueAxis rangeAxis, Rectangle2D dataArea) {
        // In path mode, a point not marked good makes the next point start a new subpath instead
        // of joining it.
        if (isGapBefore(dataset, series, item) && state instanceof State) {
            ((State) state).setLastPointGood(false);
        }
        super.drawPrimaryLineAsPath(state, g2, plot, dataset, pass, series, item, domainAxis, rangeAxis, dataArea);
    }

    @Override
    public boolean getItemShapeVisible(int series, int item) {
        // currentView only exists after the first drawItem call. Before that the series' own shape
        // setting applies.
        if (mixedRenderingMode && currentView != null && isIsolated(currentView, series, item)) {
            return true;
        }
        return super.getItemShapeVisible(series, item);
    }

    /**
     * True when the line must not join the item to the one before it.
     */
    protected boolean isGapBefore(XYDataset data, int series, int item) {
        // !(gapInterval > 0) also treats a NaN interval as no gap.
        if (item <= 0 || ignoreGaps || !(gapInterval > 0)) {
            return false;
        }
        double y0 = data.getYValue(series, item - 1);
        double y1 = data.getYValue(series, item);
        // A NaN depth never counts as a gap here.
        return !Double.isNaN(y0) && !Double.isNaN(y1) && Math.abs(y1 - y0) > gapInterval;
    }

    private boolean isIsolated(XYDataset data, int series, int item) {
        int last = data.getItemCount(series) - 1;
        boolean before = item == 0 || isGapBefore(data, series, item) || Double.isNaN(data.getYValue(series, item - 1));
        // For the last item the item == last test short-circuits, so item + 1 is never read.
        boolean after = item == last || isGapBefore(data, series, item + 1) || Double.isNaN(data.getYValue(series, item + 1));
        return before && after;
    }

    @Override
    public Range findDomainBounds(XYDataset dataset) {
        // Bounds are taken from the converted values, so auto-ranged axes fit what is drawn.
        return dataset == null ? null : super.findDomainBounds(new DisplayDataset(dataset));
    }

    @Override
    public Range findRangeBounds(XYDataset dataset) {
        return dataset == null ? null : super.findRangeBounds(new DisplayDataset(dataset));
    }

    /**
     * The source dataset with each value and depth converted as drawn.
     */
    private class DisplayDataset extends AbstractXYDataset {

        private final XYDataset source;

        DisplayDataset(XYDataset source) {
            this.source = source;
        }

        @Override
        public int getSeriesCount() {
            return source.getSeriesCount();
        }

        @Override
        public Comparable getSeriesKey(int series) {
            return source.getSeriesKey(series);
        }

        @Override
        public int getItemCount(int series) {
            return source.getItemCount(series);
        }

        @Override
        public Number getX(int series, int item) {
            return getXValue(series, item);
        }

        @Override
        public Number getY(int series, int item) {
            return getYValue(series, item);
        }

        @Override
        public double getXValue(int series, int item) {
            // The raw depth is passed in the series' own unit, not the displayed depth.
            return toDisplayValue(source, series, source.getXValue(series, item), source.getYValue(series, item));
        }

        @Override
        public double getYValue(int series, int item) {
            return toDisplayDepth(source.getYValue(series, item), getYUnits(source, series));
        }
    }
}
