package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.common.utils.DataScaleReader;
import com.prinonex.common.utils.PrinonexLogColorEncapsulator;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.ReferenceDataSeries;
import com.prinonex.dataorg.SeismicDataSeries;
import com.prinonex.dataorg.XYDataSeriesCollection;
import com.prinonex.interfaces.PressureUpdatable;
import com.prinonex.melsatix.io.util.PB_LogColorReader;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.ui.util.PerformanceUtils;
import com.prinonex.unitsystem.UOM;
import com.prinonex.xkria.energy.plots.renderer.SeismicRenderer;
import com.prinonex.xkria.energy.plots.util.Dynamic_Unit_Renderer_Provider;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Paint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.LegendItemSource;
import org.jfree.chart.annotations.XYAnnotation;
import org.jfree.chart.annotations.XYNormalTitleAnnotation;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.RectangleInsets;

/**
 * Builds and maintains log tracks: charts of depth data with the depth axis down the side
 * (increasing downward) and one value axis along the top for each log, drawn with MD/TVD
 * renderers in the display units. It keeps track of the tracks it built, so that a wellbore's
 * tracks can be told when its survey changes.
 */
public class Xkria_Log_Plot_Manager {

    /** Class name and type of tracks holding logs. */
    static final String NORMAL_LOG = "normal.log";
    static final String LOG = "log";
    /** Id, class name and type of depth axis tracks. */
    static final String DEPTH_AXIS = "pb.depth.axis";

    private static Xkria_Log_Plot_Manager instance;

    private final Color[] colors = {
        Color.BLUE, Color.RED, new Color(0, 140, 0), Color.MAGENTA, Color.ORANGE,
        new Color(0, 160, 160), Color.DARK_GRAY, Color.PINK, new Color(139, 69, 19), Color.BLACK};
    /**
     * Keys are held weakly, so a track that is no longer referenced anywhere else drops out of the
     * survey updates without being unregistered. WeakHashMap is not thread-safe, which is why
     * every access below locks on it.
     */
    private final Map<ChartPanel, Boolean> tracks = new WeakHashMap<ChartPanel, Boolean>();

    private Xkria_Log_Plot_Manager() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized Xkria_Log_Plot_Manager getInstance() {
        if (instance == null) {
            instance = new Xkria_Log_Plot_Manager();
        }
        return instance;
    }

    /** The palette logs are coloured from when unit category colours are not used. */
    public Color[] getColors() {
        // A copy is returned so callers cannot change the palette.
        return colors.clone();
    }

    /** "RKB", "MSL" or "GL" for datum 0, 1 or 2. */
    public static String getDatumLabel(int datum) {
        // An out-of-range datum falls back to the label at index 0.
        if (datum < 0 || datum >= MDTVDGapRenderer.DATUM_LABELS.length) {
            return MDTVDGapRenderer.DATUM_LABELS[0];
        }
        return MDTVDGapRenderer.DATUM_LABELS[datum];
    }

    /**
     * A track of the well's wellbore showing every series of the map (keyed by log id) on its own
     * value axis. Series whose id maps to true in gradientMap are drawn as pressure of the
     * gradient rendering type; seismic series as seismic traces. The first log gets the colour.
     *
     * @param show whether the depth axis is shown
     * @param panelID the id of the track
     */
    public ChartPanel createMDTVDChartPanelWithIDOverlay(String welluid, String wellboreID, HashMap<String, DataSeries> hashMap,
            HashMap<String, Boolean> gradientMap, boolean show, Color color, String panelID, int gradientType) {
        // Null is returned for a null or empty map, so callers must allow for a missing track.
        if (hashMap == null || hashMap.isEmpty()) {
            return null;
        }
        return createTrack(welluid, wellboreID, hashMap, gradientMap, show, color, panelID, gradientType);
    }

    /**
     * As createMDTVDChartPanelWithIDOverlay, but the track shows the series without copying their
     * data (reference series), so cached logs can be shown on several tracks.
     */
    public ChartPanel createReferencewDataChartPanelWithIDOverlay(String welluid, String wellboreID, HashMap<String, DataSeries> hashMap,
            HashMap<String, Boolean> gradientMap, boolean show, Color color, String panelID, int gradientType) {
        if (hashMap == null || hashMap.isEmpty()) {
            return null;
        }
        HashMap<String, DataSeries> references = new HashMap<String, DataSeries>();
        for (Map.Entry<String, DataSeries> entry : hashMap.entrySet()) {
            DataSeries series = entry.getValue();
            // Reference and seismic series are passed through as they are, so they are not wrapped
            // a second time.
            references.put(entry.getKey(), series instanceof ReferenceDataSeries || series instanceof SeismicDataSeries
                    ? series : new ReferenceDataSeries(series));
        }
        return createTrack(welluid, wellboreID, references, gradientMap, show, color, panelID, gradientType);
    }

    private CompareResultChartPanel createTrack(String welluid, String wellboreID, Map<String, DataSeries> series,
            HashMap<String, Boolean> gradientMap, boolean show, Color color, String panelID, int gradientType) {
        PerformanceUtils.getInstance().increment("tracks built");
        String depthUnit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
        // New tracks label their depth axis with datum 0.
        NumberAxisExt depthAxis = new NumberAxisExt(TrackSupport.depthLabel(GenericChartDisplaySetting.getInstance().getRenderingMode(), 0, depthUnit));
        depthAxis.setInverted(true);
        // The depth axis spans only the data's depths rather than stretching up to zero.
        depthAxis.setAutoRangeIncludesZero(false);
        depthAxis.setVisible(show);
        XYPlot plot = new XYPlot();
        plot.setRangeAxis(depthAxis);
        plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
        plot.setBackgroundPaint(Color.WHITE);
        plot.setDomainGridlinePaint(Color.LIGHT_GRAY);
        plot.setRangeGridlinePaint(Color.LIGHT_GRAY);
        plot.setInsets(RectangleInsets.ZERO_INSETS);

        boolean seismic = false;
        StringBuilder title = new StringBuilder();
        int index = 0;
        for (Map.Entry<String, DataSeries> entry : series.entrySet()) {
            DataSeries ds = entry.getValue();
            seismic |= ds instanceof SeismicDataSeries;
            boolean gradient = gradientMap != null && Boolean.TRUE.equals(gradientMap.get(entry.getKey()));
            // The given colour replaces only the first log's colour. The later logs still take the
            // palette colour of their own index, so palette colour 0 goes unused.
            Color seriesColor = index == 0 && color != null ? color : colorFor(ds, index);
            addSeries(plot, index, ds, welluid, wellboreID, gradient, gradientType, seriesColor);
            if (title.length() > 0) {
                title.append(", ");
            }
            title.append(ds.getKey());
            index++;
        }
        // The chart title gets a font of size 0 so it is not seen. The TextTitle subtitle shows
        // the log names instead.
        JFreeChart chart = new JFreeChart(title.toString(), new Font("SansSerif", Font.BOLD, 0), plot, false);
        chart.setBackgroundPaint(Color.WHITE);
        chart.addSubtitle(new TextTitle(title.toString()));
        CompareResultChartPanel cp = seismic ? new SeismicCompareResultChartPanel(chart, true, true)
                : new CompareResultChartPanel(chart, true, true);
        cp.setId(panelID);
        cp.setClassName(NORMAL_LOG);
        cp.setType(LOG);
        cp.setWellUid(welluid);
        cp.setWellBore(wellboreID);
        for (String id : series.keySet()) {
            cp.putInputID(id);
        }
        // The map is copied so that later changes to the caller's map do not alter the track's
        // gradient status.
        cp.setGradientStatusMap(gradientMap == null ? null : new HashMap<String, Boolean>(gradientMap));
        // Domain axes are the value axes across the top, so only the depth range axis can be
        // zoomed, and only if the settings allow it.
        cp.setDomainZoomable(false);
        cp.setRangeZoomable(GenericChartDisplaySetting.getInstance().isRangeZoomEnabled());
        updateDomainRange(cp);
        register(cp);
        return cp;
    }

    /**
     * The chart of an empty track of the wellbore over the depth range: a hidden value axis from 0
     * to 1 and the depth axis, ready for items drawn against depth.
     */
    public JFreeChart createDepthTrackChart(String title, Range depthRange, String wellID, String wellboreID) {
        return TrackSupport.itemTrackChart(title, depthRange, wellID, wellboreID);
    }

    /**
     * Puts the series on the plot as dataset index with its own renderer and value axis.
     */
    private void addSeries(XYPlot plot, int index, DataSeries ds, String welluid, String wellboreID, boolean gradient,
            int gradientType, Color color) {
        XYDataSeriesCollection collection = new XYDataSeriesCollection();
        collection.addSeries(ds);
        MDTVDGapRenderer renderer;
        if (ds instanceof SeismicDataSeries) {
            renderer = new SeismicRenderer(collection, welluid, wellboreID);
        } else if (gradient) {
            renderer = Dynamic_Unit_Renderer_Provider.getInstance().getPressureRenderer(collection, welluid, wellboreID, gradientType);
        } else {
            renderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(collection, welluid, wellboreID);
        }
        renderer.setSeriesPaint(0, color);
        renderer.setRendererMode(GenericChartDisplaySetting.getInstance().getRenderingMode());
        NumberAxisExt axis = new NumberAxisExt(axisLabel(ds.getKey().toString(), renderer));
        axis.setAutoRangeIncludesZero(false);
        axis.setLabelPaint(color);
        axis.setTickLabelPaint(color);
        axis.setAxisLinePaint(color);
        plot.setDataset(index, collection);
        plot.setRenderer(index, renderer);
        plot.setDomainAxis(index, axis);
        plot.setDomainAxisLocation(index, AxisLocation.TOP_OR_LEFT);
        // Each log is bound to the value axis with its own index. The depth range axis is shared
        // by all of them.
        plot.mapDatasetToDomainAxis(index, index);
    }

    /**
     * The colour of a log: that of its unit category when the project colours logs by category,
     * otherwise the palette colour of its position.
     */
    private Color colorFor(DataSeries ds, int index) {
        if (PB_LogColorReader.useUnitCategoryColor()) {
            return PB_LogColorReader.getInstance().getColorForSeries(ds);
        }
        // Colours repeat every ten logs. For example, index 10 gets the colour of index 0.
        return colors[index % colors.length];
    }

    /**
     * "key (unit)"; for pressure shown as EMW or gradient "key EMW_RKB (unit)" or
     * "key Gradient_RKB (unit)" with the datum label.
     */
    private static String axisLabel(String key, XYItemRenderer renderer) {
        if (!(renderer instanceof MDTVDGapRenderer)) {
            return key;
        }
        MDTVDGapRenderer r = (MDTVDGapRenderer) renderer;
        String unit = r.getCurrentSeriesUnit(0);
        String suffix = unit == null ? "" : " (" + unit + ")";
        if (renderer instanceof PressureUpdatable) {
            int type = ((PressureUpdatable) renderer).getRenderingType();
            // Rendering type 1 is labelled EMW and type 2 Gradient. Any other type gets the plain
            // "key (unit)" label.
            if (type == 1) {
                return key + " EMW_" + getDatumLabel(r.getDatum()) + suffix;
            }
            if (type == 2) {
                return key + " Gradient_" + getDatumLabel(r.getDatum()) + suffix;
            }
        }
        return key + suffix;
    }

    /**
     * Adds each series of the map (keyed by log id) to the track as another log with its own value
     * axis.
     */
    public void addOverlayedLogToExistingPlot(ChartPanel cp, Map<String, DataSeries> map, String wellID, String wellboreID) {
        if (map == null || map.isEmpty()) {
            return;
        }
        XYPlot plot = cp.getChart().getXYPlot();
        HashMap<String, Boolean> gradients = cp instanceof CompareResultChartPanel
                ? ((CompareResultChartPanel) cp).getGradientStatusMap() : new HashMap<String, Boolean>();
        // Added pressure logs take the rendering type of the first pressure renderer already on
        // the track, or 0 if there is none.
        int gradientType = gradientType(plot);
        // New logs are added after the existing datasets, so both their palette colours and their
        // axis indexes continue on from those.
        int index = plot.getDatasetCount();
        for (Map.Entry<String, DataSeries> entry : map.entrySet()) {
            // Series already on the plot are skipped. The check uses equals on the series in
            // XYSeriesCollection datasets only.
            if (contains(plot, entry.getValue())) {
                continue;
            }
            boolean gradient = Boolean.TRUE.equals(gradients.get(entry.getKey()));
            addSeries(plot, index, entry.getValue(), wellID, wellboreID, gradient, gradientType, colorFor(entry.getValue(), index));
            if (cp instanceof CompareResultChartPanel) {
                ((CompareResultChartPanel) cp).putInputID(entry.getKey());
            } else if (cp instanceof GenericChartPanel) {
                ((GenericChartPanel) cp).putInputID(entry.getKey());
            }
            index++;
        }
        updateDomainRange(cp);
    }

    private static boolean contains(XYPlot plot, DataSeries ds) {
        for (int i = 0; i < plot.getDatasetCount(); i++) {
            XYDataset dataset = plot.getDataset(i);
            if (dataset instanceof XYSeriesCollection && ((XYSeriesCollection) dataset).getSeries().contains(ds)) {
                return true;
            }
        }
        return false;
    }

    private static int gradientType(XYPlot plot) {
        for (int i = 0; i < plot.getRendererCount(); i++) {
            if (plot.getRenderer(i) instanceof PressureUpdatable) {
                return ((PressureUpdatable) plot.getRenderer(i)).getRenderingType();
            }
        }
        // 0 means no pressure renderer was found.
        return 0;
    }

    /**
     * Replaces the logs of the plot by the series of the list, one value axis each, coloured with
     * the label colours and drawn with lines broken at depth gaps larger than gapInterval.
     */
    public void CreateStackedPlot(XYPlot plot, List<DataSeries> seriesList, String wellID, String wellboreID, int gapInterval,
            List<Color> lableColors) {
        // Notification is off while datasets, renderers and axes are swapped, so the chart is not
        // redrawn for each change. Turning it back on sends a single change.
        plot.setNotify(false);
        int count = plot.getDatasetCount();
        for (int i = 0; i < count; i++) {
            plot.setDataset(i, null);
            plot.setRenderer(i, null);
            // Domain axis 0 is kept. addSeries replaces it when there are series, and
            // showModuleSeries hides it when there are none.
            if (i > 0) {
                plot.setDomainAxis(i, null);
            }
        }
        for (int i = 0; i < seriesList.size(); i++) {
            // When the label colours run out, the palette continues by position.
            Color color = lableColors != null && i < lableColors.size() ? lableColors.get(i) : colors[i % colors.length];
            addSeries(plot, i, seriesList.get(i), wellID, wellboreID, false, 0, color);
            ((MDTVDGapRenderer) plot.getRenderer(i)).setGapInterval(gapInterval);
        }
        plot.setNotify(true);
    }

    /**
     * Shows the series on the track of a calculation module in place of what it showed, one value
     * axis each, keeping the track's depth mode and datum; the ids of the logs among them take the
     * place of those of the logs it showed among its input ids. Without series the track keeps its
     * titles and hides its value axis.
     */
    public void showModuleSeries(GenericChartPanel cp, List<DataSeries> seriesList) {
        XYPlot plot = cp.getChart().getXYPlot();
        // The ids of the logs shown now are removed before the plot is replaced, because logSeries
        // reads them from the current plot. Input ids that came from elsewhere are kept.
        for (DataSeries shown : TrackSupport.logSeries(cp)) {
            cp.getInputIDs().remove(shown.getLogID());
        }
        CreateStackedPlot(plot, seriesList, cp.getWellUid(), cp.getWellBore(), 0, null);
        if (seriesList.isEmpty() && plot.getDomainAxis() != null) {
            plot.getDomainAxis().setVisible(false);
        }
        for (DataSeries series : seriesList) {
            cp.putInputID(series.getLogID());
        }
        updateDomainRange(cp);
        // The datum is set again after the renderers were replaced, so the new renderers are drawn
        // against the track's datum as the old ones were.
        cp.setDatum(cp.getDatum());
        // Module tracks are registered here so survey changes reach them. Registering the same
        // track again only overwrites its map entry.
        register(cp);
        cp.getChart().fireChartChanged();
    }

    /**
     * An empty track of a calculation module of the well's wellbore, titled title; when it is
     * updated or the well information changes, it shows the curves the source gives (see
     * showModuleSeries).
     */
    public GenericChartPanel createModuleTrack(String title, String wellID, String wellboreID, final Supplier<List<DataSeries>> curves) {
        GenericChartPanel cp = new GenericChartPanel(createDepthTrackChart(title, null, wellID, wellboreID)) {
            @Override
            public void update() {
                // The source is asked again on every update and must give a list, which may be
                // empty.
                showModuleSeries(this, curves.get());
            }

            @Override
            public void fireWellInfoUpdated() {
                // The base handling runs before the curves are reloaded.
                super.fireWellInfoUpdated();
                update();
            }
        };
        cp.setWellUid(wellID);
        cp.setWellBore(wellboreID);
        return cp;
    }

    /** The data series the track shows, in the order of its datasets. */
    public List<DataSeries> getTrackSeries(ChartPanel cp) {
        List<DataSeries> list = new ArrayList<DataSeries>();
        XYPlot plot = cp.getChart().getXYPlot();
        for (int i = 0; i < plot.getDatasetCount(); i++) {
            if (plot.getDataset(i) instanceof XYSeriesCollection) {
                for (Object series : ((XYSeriesCollection) plot.getDataset(i)).getSeries()) {
                    if (series instanceof DataSeries) {
                        list.add((DataSeries) series);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Adds a depth axis track at the index of the row of the given track, showing depths from
     * lower to upper against the datum. Nothing is added when the track is in no master panel.
     */
    public void addDepthAxisPanel(int index, ChartPanel cp, int datum, double lower, double upper) {
        if (cp == null) {
            return;
        }
        Xkria_Log_Master_Panel master = (Xkria_Log_Master_Panel) SwingUtilities.getAncestorOfClass(Xkria_Log_Master_Panel.class, cp);
        if (master == null) {
            return;
        }
        String wellUid = null;
        String wellbore = null;
        if (cp instanceof CompareResultChartPanel) {
            wellUid = ((CompareResultChartPanel) cp).getWellUid();
            wellbore = ((CompareResultChartPanel) cp).getWellBore();
        } else if (cp instanceof GenericChartPanel) {
            wellUid = ((GenericChartPanel) cp).getWellUid();
            wellbore = ((GenericChartPanel) cp).getWellBore();
        }
        XYDataSeriesCollection empty = new XYDataSeriesCollection();
        MDTVDGapRenderer renderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(empty, wellUid, wellbore);
        NumberAxisExt depthAxis = new NumberAxisExt(TrackSupport.depthLabel(GenericChartDisplaySetting.getInstance().getRenderingMode(), datum,
                renderer.getCurrentYUnit()));
        depthAxis.setInverted(true);
        depthAxis.setAutoRangeIncludesZero(false);
        // If upper is not above lower, the depth axis keeps its automatic range.
        if (upper > lower) {
            depthAxis.setRange(lower, upper);
        }
        NumberAxis valueAxis = new NumberAxis();
        valueAxis.setVisible(false);
        XYPlot plot = new XYPlot(empty, valueAxis, depthAxis, renderer);
        plot.setBackgroundPaint(Color.WHITE);
        plot.setDomainGridlinesVisible(false);
        JFreeChart chart = new JFreeChart(DEPTH_AXIS, new Font("SansSerif", Font.BOLD, 0), plot, false);
        chart.setBackgroundPaint(Color.WHITE);
        CompareResultChartPanel depthPanel = new CompareResultChartPanel(chart, true, true);
        depthPanel.setId(DEPTH_AXIS);
        depthPanel.setClassName(DEPTH_AXIS);
        depthPanel.setType(DEPTH_AXIS);
        depthPanel.setWellUid(wellUid);
        depthPanel.setWellBore(wellbore);
        depthPanel.setDatum(datum);
        // The depth track is fixed when the given track's parent sits directly in the master's row
        // header panel.
        boolean fixed = cp.getParent() != null && cp.getParent().getParent() == master.getRowHeaderPanel();
        master.addCompositor(depthPanel, fixed);
        if (depthPanel.getParent() instanceof Resizable) {
            Resizable holder = (Resizable) depthPanel.getParent();
            holder.updateWidth(70);
            Container row = holder.getParent();
            // If the index is out of range, the depth track stays where addCompositor placed it.
            if (row != null && index >= 0 && index < row.getComponentCount()) {
                row.add(holder, index);
                row.revalidate();
            }
        }
    }

    /**
     * Hides the value axes of the track and shows inside its plot a legend of its logs, with the
     * value range of each.
     *
     * @param backgroundPaint legend background, or null for translucent white
     * @param font legend font, or null for the axis tick font
     * @param columns logs per legend row, 1 when less than 1
     * @param margin space around the legend in pixels, 2 when less than 1
     * @param x legend position across the plot (0 to 1), 0.01 when 0
     * @param y legend position down the plot (0 to 1), 0.01 when 0
     */
    public void convertAxisToAnnotation(ChartPanel cp, Paint backgroundPaint, Font font, int columns, int margin, double x, double y) {
        XYPlot plot = cp.getChart().getXYPlot();
        // Any earlier legend is removed first, so repeated calls do not stack legends.
        removeLegendAnnotations(plot);
        final LegendItemCollection items = new LegendItemCollection();
        Map<String, String> texts = cp instanceof CompareResultChartPanel ? ((CompareResultChartPanel) cp).getLegendsMap()
                : cp instanceof GenericChartPanel ? ((GenericChartPanel) cp).getLegendsMap() : null;
        for (int i = 0; i < plot.getDatasetCount(); i++) {
            XYDataset dataset = plot.getDataset(i);
            XYItemRenderer renderer = plot.getRenderer(i);
            ValueAxis axis = plot.getDomainAxisForDataset(i);
            if (dataset == null || renderer == null) {
                continue;
            }
            for (int s = 0; s < dataset.getSeriesCount(); s++) {
                String key = dataset.getSeriesKey(s).toString();
                // The legend text comes from the legends map, or from the series key otherwise.
                // The range uses four significant digits. For example, an axis from 0 to 150 gives
                // "[0.000 - 150.0]", and 123456 prints as 1.235e+05.
                String text = texts != null && texts.get(key) != null ? texts.get(key) : key;
                if (axis != null) {
                    text = text + "  [" + format(axis.getLowerBound()) + " - " + format(axis.getUpperBound()) + "]";
                }
                Paint paint = renderer.getSeriesPaint(s) != null ? renderer.getSeriesPaint(s) : Color.BLACK;
                items.add(new TrackLegendItem(key, text, new java.awt.geom.Line2D.Double(0, 0, 12, 0),
                        new java.awt.BasicStroke(2f), paint));
            }
            if (axis != null) {
                // The axis is hidden only after its bounds have been read for the legend text.
                axis.setVisible(false);
            }
        }
        LegendTitle legend = new LegendTitle(new LegendItemSource() {
            @Override
            public LegendItemCollection getLegendItems() {
                return items;
            }
        });
        legend.setItemFont(font != null ? font : GenericChartDisplaySetting.getInstance().getAxisTickFontFormSettings());
        // The default background is white with alpha 200 out of 255, so the curves stay visible
        // through it.
        legend.setBackgroundPaint(backgroundPaint != null ? backgroundPaint : new Color(255, 255, 255, 200));
        legend.setFrame(new BlockBorder(Color.LIGHT_GRAY));
        int m = margin < 1 ? 2 : margin;
        legend.setMargin(m, m, m, m);
        // The annotation's y is turned into 1 - y, so y can be given downward from the top. For
        // example, y 0.2 gives 0.8, and 0 gives 0.99.
        XYNormalTitleAnnotation annotation = new XYNormalTitleAnnotation(x == 0 ? 0.01 : x, 1.0 - (y == 0 ? 0.01 : y),
                legend, RectangleAnchor.TOP_LEFT);
        annotation.setMaxWidth(columns > 1 ? 1.0 : 0.95);
        plot.addAnnotation(annotation);
    }

    private static String format(double value) {
        return String.format("%.4g", value);
    }

    /**
     * Removes the legend from the plot of the track and shows its value axes again.
     */
    public void showDomainAxises(ChartPanel cp) {
        XYPlot plot = cp.getChart().getXYPlot();
        removeLegendAnnotations(plot);
        for (int i = 0; i < plot.getDomainAxisCount(); i++) {
            if (plot.getDomainAxis(i) != null) {
                plot.getDomainAxis(i).setVisible(true);
            }
        }
    }

    private static void removeLegendAnnotations(XYPlot plot) {
        // The list is copied so annotations can be removed while it is walked. Every
        // XYNormalTitleAnnotation is removed, including ones not added here.
        for (Object annotation : new ArrayList<Object>(plot.getAnnotations())) {
            if (annotation instanceof XYNormalTitleAnnotation) {
                plot.removeAnnotation((XYAnnotation) annotation);
            }
        }
    }

    /**
     * Paints each value axis (label, tick labels and line) in the colour of its log.
     */
    public void updateAccessLabelColor(ChartPanel cp) {
        XYPlot plot = cp.getChart().getXYPlot();
        for (int i = 0; i < plot.getDatasetCount(); i++) {
            ValueAxis axis = plot.getDomainAxisForDataset(i);
            XYItemRenderer renderer = plot.getRenderer(i);
            if (axis == null || renderer == null) {
                continue;
            }
            Paint paint = renderer.getSeriesPaint(0);
            if (paint != null) {
                axis.setLabelPaint(paint);
                axis.setTickLabelPaint(paint);
                axis.setAxisLinePaint(paint);
            }
        }
    }

    /**
     * Labels each value axis with its log and the unit the log is drawn in, and the depth axis
     * with the depth mode, datum and unit.
     */
    public void updateDomainAxisForLabel(ChartPanel cp) {
        XYPlot plot = cp.getChart().getXYPlot();
        MDTVDGapRenderer depthRenderer = null;
        for (int i = 0; i < plot.getDatasetCount(); i++) {
            XYDataset dataset = plot.getDataset(i);
            ValueAxis axis = plot.getDomainAxisForDataset(i);
            XYItemRenderer renderer = plot.getRenderer(i);
            if (renderer instanceof MDTVDGapRenderer) {
                depthRenderer = (MDTVDGapRenderer) renderer;
            }
            // an axis shared by several logs keeps the label of the log it was made for
            if (axis == null || axis != plot.getDomainAxis(i) || dataset == null || dataset.getSeriesCount() == 0
                    || axis instanceof DateAxis) {
                continue;
            }
            axis.setLabel(axisLabel(dataset.getSeriesKey(0).toString(), renderer));
        }
        // The depth label follows the last MDTVD renderer found on the plot.
        if (depthRenderer != null && plot.getRangeAxis() != null) {
            plot.getRangeAxis().setLabel(TrackSupport.depthLabel(depthRenderer.getRendererMode(), depthRenderer.getDatum(),
                    depthRenderer.getCurrentYUnit()));
        }
    }

    /**
     * Sets each value axis to the plot range of its log's unit (from the data scale settings), or
     * else to the range of the values drawn.
     */
    public void updateDomainRange(ChartPanel cp) {
        XYPlot plot = cp.getChart().getXYPlot();
        for (int i = 0; i < plot.getDatasetCount(); i++) {
            XYDataset dataset = plot.getDataset(i);
            ValueAxis axis = plot.getDomainAxisForDataset(i);
            XYItemRenderer renderer = plot.getRenderer(i);
            // Date axes and empty datasets keep whatever range they have.
            if (dataset == null || axis == null || renderer == null || axis instanceof DateAxis || dataset.getSeriesCount() == 0) {
                continue;
            }
            Range range = scaleRange(dataset, renderer);
            if (range == null) {
                range = renderer.findDomainBounds(dataset);
            }
            if (range == null || Double.isNaN(range.getLowerBound()) || Double.isNaN(range.getUpperBound())) {
                continue;
            }
            // Values that are all the same would give an empty axis range. As an example, all
            // values 5.0 give length 0 ≤ max(1, 5) * 1e-9, so the axis becomes 5 to 6. The
            // threshold scales with the value: at 1000, a spread of 1e-7 still counts as constant
            // because the limit is 1e-6.
            if (range.getLength() <= Math.max(1, Math.abs(range.getLowerBound())) * 1e-9) {
                // constant values: a range of one unit from the value
                range = new Range(range.getLowerBound(), range.getLowerBound() + 1);
            }
            axis.setRange(range);
        }
    }

    /**
     * The plot range configured for the unit the first log of the dataset is drawn in, or null.
     */
    private static Range scaleRange(XYDataset dataset, XYItemRenderer renderer) {
        // Only the first series of the dataset sets the scale.
        if (!(dataset instanceof XYSeriesCollection) || !(renderer instanceof MDTVDGapRenderer)
                || !(((XYSeriesCollection) dataset).getSeries(0) instanceof DataSeries)) {
            return null;
        }
        UOM xunits = ((DataSeries) ((XYSeriesCollection) dataset).getSeries(0)).getXunits();
        String unit = ((MDTVDGapRenderer) renderer).getCurrentSeriesUnit(0);
        if (xunits == null || xunits.getCategory() == null || unit == null) {
            return null;
        }
        String[] bounds = DataScaleReader.getRangeForPlot(xunits.getCategory(), unit);
        if (bounds == null || bounds.length != 2 || bounds[0] == null || bounds[1] == null) {
            return null;
        }
        try {
            double min = Double.parseDouble(bounds[0].trim());
            double max = Double.parseDouble(bounds[1].trim());
            // A configured range whose max is not above its min counts as unset, so the range of
            // the drawn values is used instead.
            return max > min ? new Range(min, max) : null;
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /**
     * Colours the logs of the tracks by the colour of their unit category.
     */
    public void updateLogColorForUnitCategory(PrinonexLogColorEncapsulator prinonexLogColorEncapsulator, Component[] components) {
        Map<String, String> categoryColors = prinonexLogColorEncapsulator.getUnitCategoryColors();
        for (Component component : components) {
            // Tracks wrapped in a Resizable are unwrapped to reach their chart panel.
            Component comp = component instanceof Resizable ? ((Resizable) component).getComp() : component;
            if (!(comp instanceof ChartPanel) || !(((ChartPanel) comp).getChart().getPlot() instanceof XYPlot)) {
                continue;
            }
            ChartPanel cp = (ChartPanel) comp;
            XYPlot plot = cp.getChart().getXYPlot();
            for (int i = 0; i < plot.getDatasetCount(); i++) {
                XYDataset dataset = plot.getDataset(i);
                XYItemRenderer renderer = plot.getRenderer(i);
                if (!(dataset instanceof XYSeriesCollection) || renderer == null) {
                    continue;
                }
                XYSeriesCollection collection = (XYSeriesCollection) dataset;
                for (int s = 0; s < collection.getSeriesCount(); s++) {
                    if (!(collection.getSeries(s) instanceof DataSeries)) {
                        continue;
                    }
                    UOM xunits = ((DataSeries) collection.getSeries(s)).getXunits();
                    String rgb = xunits == null || xunits.getCategory() == null ? null : categoryColors.get(xunits.getCategory());
                    if (rgb != null) {
                        try {
                            // The category colour is a decimal RGB integer. For example,
                            // "16711680" is 0xFF0000, which is red.
                            renderer.setSeriesPaint(s, new Color(Integer.parseInt(rgb.trim())));
                        } catch (NumberFormatException ex) {
                            // not a colour: the log keeps its colour
                        }
                    }
                }
            }
            // Axis colours are brought in line with the new log colours.
            updateAccessLabelColor(cp);
        }
    }

    /**
     * Makes the tracks of the well's wellbore take up its (new) survey.
     */
    public void updateSurveyPointsUnit(String wellUID, String wellboreID) {
        List<ChartPanel> list;
        synchronized (tracks) {
            // The keys are copied under the lock and walked outside it, so updateSurvey never runs
            // while the lock is held. A track registered during the walk also cannot disturb the
            // iteration.
            list = new ArrayList<ChartPanel>(tracks.keySet());
        }
        for (ChartPanel cp : list) {
            if (cp.getChart().getPlot() instanceof XYPlot) {
                XYPlot plot = cp.getChart().getXYPlot();
                for (int i = 0; i < plot.getRendererCount(); i++) {
                    if (plot.getRenderer(i) instanceof MDTVDGapRenderer) {
                        MDTVDGapRenderer r = (MDTVDGapRenderer) plot.getRenderer(i);
                        // The wellbore id must match exactly, so a null wellboreID updates
                        // nothing. The well id is compared ignoring case, and a null well id on
                        // either side matches any well.
                        if (wellboreID != null && wellboreID.equals(r.getWellboreID())
                                && (wellUID == null || r.getWellID() == null || wellUID.equalsIgnoreCase(r.getWellID()))) {
                            r.updateSurvey();
                        }
                    }
                }
            }
        }
    }

    /** Remembers a track built here, for survey updates. */
    void register(ChartPanel cp) {
        synchronized (tracks) {
            tracks.put(cp, Boolean.TRUE);
        }
    }
}
