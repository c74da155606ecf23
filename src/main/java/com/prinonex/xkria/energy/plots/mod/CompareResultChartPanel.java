package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.data.DataFilterEncapsulator;
import com.prinonex.data.PB_LogDiscriptor;
import com.prinonex.data.util.CustomTrackDetails;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.interfaces.DynamicChartPanelInterface;
import com.prinonex.interfaces.PaintCountableInterface;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.ui.util.LogValueChangedEvent;
import com.prinonex.ui.util.LogValueChangedUtils;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;

/**
 * A log track: one or more logs (and other depth data) of a wellbore drawn against depth, with
 * the track popup menu. In a view it is identified by its id, class name, type, well, wellbore and
 * input log ids. When a log it shows is edited and saved, the track shows the new values.
 */
public class CompareResultChartPanel extends ChartPanel implements DynamicChartPanelInterface, ILegendable,
        PaintCountableInterface, LogValueChangedUtils.Listener {

    private String id;
    private String className;
    private String type;
    private String wellUid;
    private String wellBore;
    private final List<String> inputIDs = new ArrayList<String>();
    private List<PB_LogDiscriptor> logProperties;
    private final HashMap<String, String> logPaths = new HashMap<String, String>();
    private HashMap<String, Boolean> gradientStatusMap = new HashMap<String, Boolean>();
    private int datum;
    private int mode = WellAttributes.MD_MODE;
    private boolean wellDesign;
    private DataFilterEncapsulator dataFilterEncapsulator;
    private CustomTrackDetails customTrackDetails;
    private boolean showLegend;
    private Map<String, String> legendsMap = new HashMap<String, String>();
    private PrinonexChartPanelPopupMenu popup;
    private int paintCount;

    /**
     * @param chart the track's chart
     * @param enableSmartRenderer draw the chart once into an off-screen buffer and reuse it until
     * the chart changes
     * @param enableRemovePanel offer "Remove Track" in the popup menu
     */
    public CompareResultChartPanel(JFreeChart chart, boolean enableSmartRenderer, boolean enableRemovePanel) {
        super(chart, enableSmartRenderer);
        popup = new PrinonexChartPanelPopupMenu(this);
        popup.setRemovePanelVisible(enableRemovePanel);
        setPopupMenu(popup);
        LogValueChangedUtils.getInstance().addLogValueChangedListener(this);
    }

    /** The track's popup menu. */
    public PrinonexChartPanelPopupMenu getPopup() {
        return popup;
    }

    public void setPopup(PrinonexChartPanelPopupMenu popup) {
        this.popup = popup;
    }

    /** The id of the track in its view. */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The name of the kind of track, for example "normal.log". */
    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /** The kind of data, for example "log", "template" or "wellDesign". */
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

    /** The ids of the logs the track shows, first the one it was made for; the live list. */
    public List<String> getInputIDs() {
        return inputIDs;
    }

    /** Adds the id of a log the track shows, unless it is there already. */
    public void putInputID(String inputID) {
        if (inputID != null && !inputIDs.contains(inputID)) {
            inputIDs.add(inputID);
        }
    }

    public List<PB_LogDiscriptor> getLogProperties() {
        return logProperties;
    }

    public void setLogProperties(List<PB_LogDiscriptor> logProperties) {
        this.logProperties = logProperties;
    }

    /**
     * The project file path of each log the track shows, by log id.
     */
    public HashMap<String, String> getLogPaths() {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project != null) {
            for (DataSeries series : TrackSupport.logSeries(this)) {
                if (!logPaths.containsKey(series.getLogID())) {
                    String well = series.getWellID() != null ? series.getWellID() : wellUid;
                    String wellbore = series.getWellboreID() != null ? series.getWellboreID() : wellBore;
                    String path = PB_Log_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                            .getLogPath(project.getProject_Properties().getProjectName(), well, wellbore, series.getKey().toString());
                    if (path != null) {
                        logPaths.put(series.getLogID(), path);
                    }
                }
            }
        }
        return logPaths;
    }

    /** For each log id, whether the log is drawn as pressure gradient (EMW or gradient). */
    public HashMap<String, Boolean> getGradientStatusMap() {
        return gradientStatusMap;
    }

    public void setGradientStatusMap(HashMap<String, Boolean> gradientStatusMap) {
        this.gradientStatusMap = gradientStatusMap == null ? new HashMap<String, Boolean>() : gradientStatusMap;
    }

    public int getDatum() {
        return datum;
    }

    public void setDatum(Integer datum) {
        this.datum = datum == null ? 0 : datum;
        TrackSupport.applyDepthMode(this, mode, this.datum);
    }

    /** Shows depths as MD (WellAttributes.MD_MODE) or TVD. */
    public void setMode(int mode) {
        this.mode = mode;
        TrackSupport.applyDepthMode(this, mode, datum);
    }

    /** True for the well design track of the row header. */
    public boolean isWellDesign() {
        return wellDesign;
    }

    public void setWellDesign(boolean wellDesign) {
        this.wellDesign = wellDesign;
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

    public boolean isFormationOverlayed() {
        return popup != null && popup.getOverlayFormationsMenuItem().isSelected();
    }

    public boolean isLithlogyOverlayed() {
        return popup != null && popup.getOverlayLithlogy().isSelected();
    }

    public boolean isShowLegend() {
        return showLegend;
    }

    /**
     * Shows a legend of the logs inside the plot in place of the value axes, or the axes again.
     */
    @Override
    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
        if (showLegend) {
            Xkria_Log_Plot_Manager.getInstance().convertAxisToAnnotation(this, null, null, 0, 0, 0D, 0D);
        } else {
            Xkria_Log_Plot_Manager.getInstance().showDomainAxises(this);
        }
    }

    /** Legend texts by series key, shown in place of the keys. */
    public Map<String, String> getLegendsMap() {
        return legendsMap;
    }

    public void setLegendsMap(Map<String, String> legendsMap) {
        this.legendsMap = legendsMap == null ? new HashMap<String, String>() : legendsMap;
    }

    /** Lower bound of the depth range of the panel holding the track. */
    public double getMinRange() {
        return TrackSupport.panelRange(this).getLowerBound();
    }

    /** Upper bound of the depth range of the panel holding the track. */
    public double getMaxRange() {
        return TrackSupport.panelRange(this).getUpperBound();
    }

    /**
     * Takes up the changed well information (survey, air gap) and redraws.
     */
    public void fireWellInfoUpdated() {
        XYPlot plot = getChart().getXYPlot();
        for (int i = 0; i < plot.getRendererCount(); i++) {
            if (plot.getRenderer(i) instanceof MDTVDGapRenderer) {
                ((MDTVDGapRenderer) plot.getRenderer(i)).updateSurvey();
            }
        }
        getChart().fireChartChanged();
    }

    /**
     * Shows the saved values of an edited log when the track shows that log.
     */
    @Override
    public void logValueChanged(LogValueChangedEvent event) {
        if (TrackSupport.refillLog(this, event.getObjLog(), event.getLogID())) {
            Xkria_Log_Plot_Manager.getInstance().updateDomainRange(this);
            getChart().fireChartChanged();
        }
    }

    @Override
    public String getComponentType() {
        return "Log Track";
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
        if (TrackSupport.mayPaintData(this, g)) {
            paintCount++;
            super.paintComponent(g);
        }
    }
}
