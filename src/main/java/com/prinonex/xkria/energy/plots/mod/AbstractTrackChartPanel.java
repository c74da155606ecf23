package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.data.DataFilterEncapsulator;
import com.prinonex.data.PB_LogDiscriptor;
import com.prinonex.data.util.CustomTrackDetails;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.interfaces.DynamicChartPanelInterface;
import com.prinonex.interfaces.PaintCountableInterface;
import com.prinonex.plot.MDTVDGapRenderer;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;

/**
 * What the depth tracks of a view share (see CompareResultChartPanel and GenericChartPanel): the
 * ids a view knows the track by (id, class name, type, well, wellbore, input ids and descriptors),
 * the depth mode and datum, the data filter, custom track details, the legend and the paint count.
 */
public abstract class AbstractTrackChartPanel extends ChartPanel implements DynamicChartPanelInterface, ILegendable,
        PaintCountableInterface {

    private String id;
    private String className;
    private String type;
    private String wellUid;
    private String wellBore;
    /**
     * Final and handed out live, so callers that change the returned list change the track's
     * inputs. Only putInputID keeps nulls and duplicates out.
     */
    private final List<String> inputIDs = new ArrayList<String>();
    private List<PB_LogDiscriptor> logProperties;
    private int datum;
    /**
     * The track starts in MD mode with datum 0. Mode and datum are applied together through
     * TrackSupport whenever either changes.
     */
    private int mode = WellAttributes.MD_MODE;
    private DataFilterEncapsulator dataFilterEncapsulator;
    private CustomTrackDetails customTrackDetails;
    private boolean showLegend;
    /**
     * Never null, because setLegendsMap replaces null with an empty map.
     */
    private Map<String, String> legendsMap = new HashMap<String, String>();
    private int paintCount;

    protected AbstractTrackChartPanel(JFreeChart chart) {
        super(chart);
    }

    /**
     * @param useBuffer draw the chart once into an off-screen buffer and reuse it until the chart
     * changes
     */
    protected AbstractTrackChartPanel(JFreeChart chart, boolean useBuffer) {
        super(chart, useBuffer);
    }

    /** The id of the track in its view. */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The name of the kind of track, for example "normal.log" or "Interpretation.input". */
    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /** The kind of data or track, for example "log", "emw" or "template". */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWellUid() {
        return wellUid;
    }

    public void setWellUid(String wellUid) {
        this.wellUid = wellUid;
    }

    public String getWellBore() {
        return wellBore;
    }

    public void setWellBore(String wellBore) {
        this.wellBore = wellBore;
    }

    /** The ids of the logs or data the track shows; the live list. */
    public List<String> getInputIDs() {
        return inputIDs;
    }

    /** Adds the id of a log or data set the track shows, unless it is there already. */
    public void putInputID(String inputID) {
        // Null ids are ignored, and ids keep the order in which they were first added.
        if (inputID != null && !inputIDs.contains(inputID)) {
            inputIDs.add(inputID);
        }
    }

    /** Descriptors of the data the track shows, as saved with a view; null when it has none. */
    public List<PB_LogDiscriptor> getLogProperties() {
        return logProperties;
    }

    public void setLogProperties(List<PB_LogDiscriptor> logProperties) {
        this.logProperties = logProperties;
    }

    /** The datum depths are shown against; see Xkria_Log_Plot_Manager.getDatumLabel. */
    public int getDatum() {
        return datum;
    }

    public void setDatum(Integer datum) {
        // A null datum counts as 0. The current mode is applied again with the new datum right
        // away.
        this.datum = datum == null ? 0 : datum;
        TrackSupport.applyDepthMode(this, mode, this.datum);
    }

    /** Shows depths as MD (WellAttributes.MD_MODE) or TVD. */
    public void setMode(int mode) {
        this.mode = mode;
        TrackSupport.applyDepthMode(this, mode, datum);
    }

    @Override
    public DataFilterEncapsulator getDataFilterEncapsulator() {
        return dataFilterEncapsulator;
    }

    public void setDataFilterEncapsulator(DataFilterEncapsulator dataFilterEncapsulator) {
        this.dataFilterEncapsulator = dataFilterEncapsulator;
    }

    @Override
    public CustomTrackDetails getCustomTrackDetails() {
        return customTrackDetails;
    }

    /** Marks the track as a custom track, recreated through the named action when a view loads. */
    public void setCustomTrackDetails(CustomTrackDetails customTrackDetails) {
        this.customTrackDetails = customTrackDetails;
    }

    public boolean isShowLegend() {
        return showLegend;
    }

    /**
     * Shows a legend of the curves inside the plot in place of the value axes, or the axes again.
     */
    @Override
    public void setShowLegend(boolean showLegend) {
        // The flag is stored before the plot changes, so isShowLegend already reports the new
        // state during the switch.
        this.showLegend = showLegend;
        if (showLegend) {
            Xkria_Log_Plot_Manager.getInstance().convertAxisToAnnotation(this, null, null, 0, 0, 0D, 0D);
        } else {
            Xkria_Log_Plot_Manager.getInstance().showDomainAxises(this);
        }
    }

    /** Legend texts by series key, shown in place of the keys. */
    @Override
    public Map<String, String> getLegendsMap() {
        return legendsMap;
    }

    @Override
    public void setLegendsMap(Map<String, String> legendsMap) {
        this.legendsMap = legendsMap == null ? new HashMap<String, String>() : legendsMap;
    }

    /** Lower bound of the depth range of the panel holding the track. */
    @Override
    public double getMinRange() {
        // The bound is read from the holding panel on every call, not stored on the track.
        return TrackSupport.panelRange(this).getLowerBound();
    }

    /** Upper bound of the depth range of the panel holding the track. */
    @Override
    public double getMaxRange() {
        return TrackSupport.panelRange(this).getUpperBound();
    }

    /**
     * Takes up the changed well information (survey, air gap) and redraws.
     */
    public void fireWellInfoUpdated() {
        XYPlot plot = getChart().getXYPlot();
        // Every renderer index is checked, since a renderer that uses the survey may sit at any
        // index, not only 0.
        for (int i = 0; i < plot.getRendererCount(); i++) {
            if (plot.getRenderer(i) instanceof MDTVDGapRenderer) {
                ((MDTVDGapRenderer) plot.getRenderer(i)).updateSurvey();
            }
        }
        // A single change event is fired after all renderers are updated, so the chart redraws
        // once.
        getChart().fireChartChanged();
    }

    @Override
    public int getPaintCount() {
        return paintCount;
    }

    @Override
    public void setPaintCount(int paintCount) {
        this.paintCount = paintCount;
    }

    @Override
    public void paintComponent(Graphics g) {
        // When TrackSupport refuses, nothing is painted and the count stays the same. Otherwise
        // the count rises before ChartPanel paints.
        if (TrackSupport.mayPaintData(this, g)) {
            paintCount++;
            super.paintComponent(g);
        }
    }
}
