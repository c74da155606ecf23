package com.prinonex.ui.util;

import com.prinonex.data.DataFilterEncapsulator;
import com.prinonex.dataorg.WellAttributes;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.AbstractRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.title.Title;
import org.jfree.data.xy.XYDataset;

/**
 * The display settings shared by all chart tracks of the application: fonts, grid lines, depth
 * axis, legends, track width, depth mode, the global data filter, the date format, and whether
 * tracks may be zoomed and may paint their data (painting is held back while a view is rebuilt).
 */
public class GenericChartDisplaySetting {

    /**
     * How formation tops are shown on the tracks.
     */
    public static class FormationSettings {

        /**
         * The colour is kept as ARGB with full alpha, so black is 0xFF000000, which is -16777216.
         */
        private int selectedColor = Color.BLACK.getRGB();

        /** RGB of the formation names and lines. */
        public int getSelectedColor() {
            return selectedColor;
        }
    }

    private static GenericChartDisplaySetting instance;

    private final Font axisLabelFont = new Font("SansSerif", Font.PLAIN, 11);
    private final Font axisTickFont = new Font("SansSerif", Font.PLAIN, 10);
    private final Font subTitleFont = new Font("SansSerif", Font.BOLD, 11);
    private final Font hiddenFont = new Font("SansSerif", Font.PLAIN, 0);
    private final FormationSettings formationSettings = new FormationSettings();
    /**
     * Copy-on-write, so a listener may add or remove listeners while setDateFormat walks a
     * snapshot of the list.
     */
    private final List<ChangeListener> dateFormatChangeListeners = new CopyOnWriteArrayList<ChangeListener>();

    private boolean showLegend;
    private boolean axisLabelFontVisible = true;
    private boolean axisTickFontVisible = true;
    private boolean subTitleFontVisible = true;
    private boolean depthAxisVisible = true;
    private boolean domainMinorGridVisible;
    private boolean rangeMinorGridVisible;
    private boolean collapseDomainAxis;
    private boolean rangeZoomEnabled;
    /**
     * Volatile, so a change made on one thread is seen by readers on other threads without
     * locking.
     */
    private volatile boolean renderChartPanelData = true;
    private float plotBgAlpha = 1.0f;
    /** Alpha (0 to 255) given to the paint of every series. */
    private int seriesTransparency = 255;
    private int chartPanelWidth = 250;
    private int renderingMode = WellAttributes.MD_MODE;
    private String dateFormat = "dd/MM/yyyy HH:mm";
    private DataFilterEncapsulator filterEncapsulator;

    private GenericChartDisplaySetting() {
    }

    public static synchronized GenericChartDisplaySetting getInstance() {
        if (instance == null) {
            instance = new GenericChartDisplaySetting();
        }
        return instance;
    }

    /**
     * Gives a chart track the shared look: axis fonts, tick labels, depth axis visibility, minor
     * grid lines, series transparency, background alpha, subtitle font and range zoom.
     */
    public void applyDefaultSetting(ChartPanel cp) {
        // A null track or a chart without an XY plot is left as it is.
        if (cp == null || !(cp.getChart().getPlot() instanceof XYPlot)) {
            return;
        }
        XYPlot plot = cp.getChart().getXYPlot();
        // Change events are held back so the setters below do not each redraw the chart. Every
        // path from here must reach setNotify(true), which fires a single event.
        plot.setNotify(false);
        for (int i = 0; i < plot.getDomainAxisCount(); i++) {
            ValueAxis axis = plot.getDomainAxis(i);
            if (axis != null) {
                // Only domain axes hide their label, through the zero-size font. Tick labels are
                // hidden with setTickLabelsVisible, not with the font.
                axis.setLabelFont(axisLabelFontVisible ? axisLabelFont : hiddenFont);
                axis.setTickLabelFont(axisTickFont);
                axis.setTickLabelsVisible(axisTickFontVisible);
            }
        }
        for (int i = 0; i < plot.getRangeAxisCount(); i++) {
            ValueAxis axis = plot.getRangeAxis(i);
            if (axis != null) {
                axis.setLabelFont(axisLabelFont);
                axis.setTickLabelFont(axisTickFont);
            }
        }
        // Only the primary range axis, the depth axis, is hidden. Other range axes stay visible.
        if (plot.getRangeAxis() != null) {
            plot.getRangeAxis().setVisible(depthAxisVisible);
        }
        plot.setDomainMinorGridlinesVisible(domainMinorGridVisible);
        plot.setRangeMinorGridlinesVisible(rangeMinorGridVisible);
        updateSeriesTrans(plot);
        plot.setBackgroundAlpha(plotBgAlpha);
        // Only text subtitles are changed; other kinds of subtitle keep their look.
        for (Object subtitle : cp.getChart().getSubtitles()) {
            if (subtitle instanceof TextTitle) {
                ((TextTitle) subtitle).setFont(subTitleFont);
                ((Title) subtitle).setVisible(subTitleFontVisible);
            }
        }
        cp.setRangeZoomable(rangeZoomEnabled);
        plot.setNotify(true);
    }

    /**
     * Gives the paint of every series of the plot the shared series transparency.
     */
    public void updateSeriesTrans(XYPlot plot) {
        for (int i = 0; i < plot.getRendererCount(); i++) {
            XYItemRenderer renderer = plot.getRenderer(i);
            XYDataset dataset = plot.getDataset(i);
            // Renderer i is paired with dataset i. Pairs without a dataset, or renderers that are
            // not AbstractRenderer, are skipped.
            if (!(renderer instanceof AbstractRenderer) || dataset == null) {
                continue;
            }
            for (int s = 0; s < dataset.getSeriesCount(); s++) {
                Paint paint = renderer.getSeriesPaint(s);
                // Only plain colours are changed. Gradients and series without their own paint
                // keep theirs.
                if (paint instanceof Color) {
                    Color c = (Color) paint;
                    // No event per series; the caller's notify shows the change. With a
                    // transparency of 128, (255,0,0,255) becomes (255,0,0,128).
                    if (c.getAlpha() != seriesTransparency) {
                        ((AbstractRenderer) renderer).setSeriesPaint(s, new Color(c.getRed(), c.getGreen(), c.getBlue(), seriesTransparency), false);
                    }
                }
            }
        }
    }

    /** True when the tracks show their legend instead of their value axes. */
    public boolean isShowLegend() {
        return showLegend;
    }

    /** Date and time pattern of date axes and date fields, for example "dd/MM/yyyy HH:mm". */
    public String getDateFormat() {
        return dateFormat;
    }

    /**
     * Sets the date pattern and tells the date format listeners.
     */
    public void setDateFormat(String dateFormat) {
        // A null or blank pattern is ignored, and no listener is told. The pattern itself is not
        // checked.
        if (dateFormat == null || dateFormat.trim().isEmpty()) {
            return;
        }
        this.dateFormat = dateFormat;
        ChangeEvent event = new ChangeEvent(this);
        // Listeners run on the caller's thread, in the order they were added.
        for (ChangeListener listener : dateFormatChangeListeners) {
            listener.stateChanged(event);
        }
    }

    /** Registers a chart that shows dates, to be told when the date format changes. */
    public void addDateFormatChangeListener(ChangeListener listener) {
        dateFormatChangeListeners.add(listener);
    }

    /** Forgets every date format listener, as when all views are rebuilt. */
    public void clearDateFormatChangeListeners() {
        dateFormatChangeListeners.clear();
    }

    public Font getAxisLabelFontFormSettings() {
        return axisLabelFont;
    }

    public Font getAxisTickFontFormSettings() {
        return axisTickFont;
    }

    public boolean isAxisLabelFontVisible() {
        return axisLabelFontVisible;
    }

    public boolean isAxisTickFontVisible() {
        return axisTickFontVisible;
    }

    public Font getSubTitleFontFormSettings() {
        return subTitleFont;
    }

    public boolean isSubTitleFontVisible() {
        return subTitleFontVisible;
    }

    public void setSubTitleFontVisible(boolean subTitleFontVisible) {
        this.subTitleFontVisible = subTitleFontVisible;
    }

    /** A zero-size font, given to labels that are hidden but keep their text. */
    public Font getHiddenFont() {
        return hiddenFont;
    }

    /** Width in pixels of a new track. */
    public int getChartPanelWidth() {
        return chartPanelWidth;
    }

    /** The data filter applied to the well design track, or null for none. */
    public DataFilterEncapsulator getFilterEncapsulator() {
        return filterEncapsulator;
    }

    public void setFilterEncapsulator(DataFilterEncapsulator filterEncapsulator) {
        this.filterEncapsulator = filterEncapsulator;
    }

    public FormationSettings getFormationSettings() {
        return formationSettings;
    }

    /** Background alpha (0 to 1) of the plots. */
    public float getPlotBgAlpha() {
        return plotBgAlpha;
    }

    /** WellAttributes.MD_MODE or TVD_MODE, the depth mode new tracks start in. */
    public int getRenderingMode() {
        return renderingMode;
    }

    /** True when the logs of a track share one value axis. */
    public boolean isCollapseDomainAxis() {
        return collapseDomainAxis;
    }

    public boolean isDepthAxisVisible() {
        return depthAxisVisible;
    }

    public void setDepthAxisVisible(boolean depthAxisVisible) {
        this.depthAxisVisible = depthAxisVisible;
    }

    public boolean isDomainMinerGridVisible() {
        return domainMinorGridVisible;
    }

    public boolean isRangeMinerGridVisible() {
        return rangeMinorGridVisible;
    }

    /** True when the tracks may be zoomed in depth with the mouse. */
    public boolean isRangeZoomEnabled() {
        return rangeZoomEnabled;
    }

    public void setRangeZoomEnabled(boolean rangeZoomEnabled) {
        this.rangeZoomEnabled = rangeZoomEnabled;
    }

    /** False while a view is rebuilt; tracks then paint no data, and draw it again when it is turned on. */
    public boolean isRenderChartPanelData() {
        return renderChartPanelData;
    }

    public void setRenderChartPanelData(boolean renderChartPanelData) {
        this.renderChartPanelData = renderChartPanelData;
        // Only turning painting on repaints every window. Turning it off repaints nothing.
        if (renderChartPanelData) {
            for (Window window : Window.getWindows()) {
                window.repaint();
            }
        }
    }
}
