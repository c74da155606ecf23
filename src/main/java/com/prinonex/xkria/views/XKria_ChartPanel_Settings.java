package com.prinonex.xkria.views;

import com.prinonex.data.DataFilterEncapsulator;
import com.prinonex.data.PB_LogDiscriptor;
import com.prinonex.data.util.CustomTrackDetails;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * The saved state of one track of a view: what the track shows (class name, type, well, wellbore,
 * input logs), where it sits (index, scrolling or fixed panel, width) and how it is drawn (ranges,
 * axes, colours, strokes, units, grid, legends, overlays). Settings sort by their index, which is
 * the track's position in its panel.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class XKria_ChartPanel_Settings implements Comparable<XKria_ChartPanel_Settings> {

    /** The location of tracks in the scrolling part of the master panel. */
    private static final String NON_FIXED_PANEL = "nonFixedPanel";

    /**
     * With field access every non-static field here is written to and read from the stored XML
     * under its own name, so renaming a field drops that value from views saved earlier.
     */
    private String uID = "";
    private int index;
    private String className;
    /**
     * Empty rather than null until a type is set, so comparing it with a literal needs no null
     * check.
     */
    private String type = "";
    private String wellID;
    private String wellboreID;
    /**
     * A track whose settings never set a location goes to the scrolling part of the master panel.
     */
    private String panelLocation = NON_FIXED_PANEL;
    private int chartPanelwidth;
    /**
     * Stored with the settings although only a setter is offered; field access writes it
     * regardless of accessors.
     */
    private boolean wellDesign;
    private CustomTrackDetails customTrackDetails;
    private DataFilterEncapsulator dataFilterEncapsulator;

    /**
     * Null until set; callers must check before iterating.
     */
    private List<String> inputIDs;
    private List<PB_LogDiscriptor> logProperties;
    private HashMap<String, String> inputLogsPath = new HashMap<>();
    private HashMap<String, Boolean> gradientStatusMap = new HashMap<>();
    /**
     * -1 is the "no rendering type" marker, so valid types must not use it.
     */
    private int gradientRenderingType = -1;

    private boolean seismicTrack;
    private double amplitude;
    private double cutOff;
    private int seismicColor;

    /**
     * Four values when set: visible lower, visible upper, panel minimum, panel maximum, in that
     * order.
     */
    private double[] depthAxisRange;
    private boolean showDepthAxis = true;
    private boolean isShowMinMaxTick;
    private boolean horizontalGridLineVisible;
    private boolean verticalGridLineVisible;
    /**
     * Colours are kept as packed ints rather than Color objects, so they are written as plain
     * numbers.
     */
    private int gridColor = 0xFFC0C0C0;
    /**
     * New settings start at full opacity.
     */
    private float plotBgTransparency = 1.0f;
    private int backGroundColor = 0xFFFFFFFF;
    /**
     * Null until the depth renderer records a state.
     */
    private String mdTvdState;

    /**
     * The maps start empty rather than null, but each setter can replace one with null, after
     * which the getters return null.
     */
    private Map<String, double[]> domainAxisRangeMap = new HashMap<>();
    private HashMap<String, Double> tickUnitsSettingMap = new HashMap<>();
    private HashMap<String, Boolean> autoTickUnitsSettingMap = new HashMap<>();
    private HashMap<String, Boolean> minMaxRangeAxisSetting = new HashMap<>();
    /**
     * These maps are keyed only by axis or dataset index, so their entries follow the position of
     * an axis, not the log it shows.
     */
    private HashMap<Integer, Boolean> domainAxisSetting = new HashMap<>();
    private HashMap<Integer, Boolean> rangeAxisSetting = new HashMap<>();
    private HashMap<Integer, Boolean> domainLogScale = new HashMap<>();
    private HashMap<Integer, Boolean> seriesVisible = new HashMap<>();
    private HashMap<Integer, Double> gapIntervalMap = new HashMap<>();
    private HashMap<Integer, Boolean> ignoreGapStatusMap = new HashMap<>();
    private HashMap<Integer, Boolean> mixedModeStatusMap = new HashMap<>();
    /**
     * Null until a drilling report track sets it, unlike the maps above.
     */
    private HashMap<Integer, Boolean> menusSelection;

    /**
     * Start empty, so a track with no saved styles iterates nothing instead of failing.
     */
    private List<XKria_ChartPanel_ColorSettings> colorSettings = new ArrayList<>();
    private List<XKria_ChartPanel_StrokeSettings> strokeSettings = new ArrayList<>();
    private List<XKria_ChartPanel_UnitSettings> unitSettings = new ArrayList<>();

    private boolean isFormationOverlayed;
    private boolean isFormationFill;
    private boolean isShowFormationAnnotation;
    private boolean isLithologyOverlayed;
    private boolean showLegend;
    /**
     * Null until set, unlike the other maps.
     */
    private Map<String, String> legendsMap;
    private boolean showFluidZoneSelected;

    public XKria_ChartPanel_Settings() {
    }

    /** Orders settings by their index, the position of the track in its panel. */
    @Override
    public int compareTo(XKria_ChartPanel_Settings other) {
        // Integer.compare cannot overflow the way subtracting indexes can. Settings with equal
        // indexes compare as 0, so a sorted set would keep only one of them, while a stable list
        // sort keeps their order.
        return Integer.compare(index, other.index);
    }

    /** The id of the track; "pb.depth.axis" for a depth axis track. Empty when none was set. */
    public String getUID() {
        return uID;
    }

    public void setUID(String uID) {
        this.uID = uID;
    }

    /** The position of the track in its panel. */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** The class name the track was tagged with, or null. */
    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /** The track type, such as "log" or "template"; empty when none was set. */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWellID() {
        return wellID;
    }

    public void setWellID(String wellID) {
        this.wellID = wellID;
    }

    public String getWellboreID() {
        return wellboreID;
    }

    public void setWellboreID(String wellboreID) {
        this.wellboreID = wellboreID;
    }

    /** "fixedPanel" for a track of the row header, otherwise "nonFixedPanel". */
    public String getPanelLocation() {
        return panelLocation;
    }

    public void setPanelLocation(String panelLocation) {
        this.panelLocation = panelLocation;
    }

    public int getChartPanelwidth() {
        return chartPanelwidth;
    }

    public void setChartPanelwidth(int chartPanelwidth) {
        this.chartPanelwidth = chartPanelwidth;
    }

    /** Marks the track as the well design track. */
    public void setWellDesign(boolean wellDesign) {
        this.wellDesign = wellDesign;
    }

    public CustomTrackDetails getCustomTrackDetails() {
        return customTrackDetails;
    }

    public void setCustomTrackDetails(CustomTrackDetails customTrackDetails) {
        this.customTrackDetails = customTrackDetails;
    }

    public DataFilterEncapsulator getDataFilterEncapsulator() {
        return dataFilterEncapsulator;
    }

    public void setDataFilterEncapsulator(DataFilterEncapsulator dataFilterEncapsulator) {
        this.dataFilterEncapsulator = dataFilterEncapsulator;
    }

    /** The ids of the logs shown in the track, or null. */
    public List<String> getInputIDs() {
        return inputIDs;
    }

    public void setInputIDs(List<String> inputIDs) {
        this.inputIDs = inputIDs;
    }

    /** The descriptors of the data shown in the track, or null. */
    public List<PB_LogDiscriptor> getLogProperties() {
        return logProperties;
    }

    public void setLogProperties(List<PB_LogDiscriptor> logProperties) {
        this.logProperties = logProperties;
    }

    /** Paths and layout text of the track's inputs, such as "ViewLayout" or image paths. */
    public HashMap<String, String> getInputLogsPath() {
        // Returns the stored map itself, so changes made through it are saved with the settings.
        return inputLogsPath;
    }

    public void setInputLogsPath(HashMap<String, String> inputLogsPath) {
        this.inputLogsPath = inputLogsPath;
    }

    public HashMap<String, Boolean> getGradientStatusMap() {
        return gradientStatusMap;
    }

    public void setGradientStatusMap(HashMap<String, Boolean> gradientStatusMap) {
        this.gradientStatusMap = gradientStatusMap;
    }

    /** The pressure rendering type of the track, or -1 when it has none. */
    public int getGradientRenderingType() {
        return gradientRenderingType;
    }

    public void setGradientRenderingType(int gradientRenderingType) {
        this.gradientRenderingType = gradientRenderingType;
    }

    public boolean isSeismicTrack() {
        return seismicTrack;
    }

    public void setSeismicTrack(boolean seismicTrack) {
        this.seismicTrack = seismicTrack;
    }

    public double getAmplitude() {
        return amplitude;
    }

    public void setAmplitude(double amplitude) {
        this.amplitude = amplitude;
    }

    public double getCutOff() {
        return cutOff;
    }

    public void setCutOff(double cutOff) {
        this.cutOff = cutOff;
    }

    public int getSeismicColor() {
        return seismicColor;
    }

    public void setSeismicColor(int seismicColor) {
        this.seismicColor = seismicColor;
    }

    /** Visible lower and upper depth, then the panel's minimum and maximum depth; or null. */
    public double[] getDepthAxisRange() {
        return depthAxisRange;
    }

    public void setDepthAxisRange(double[] depthAxisRange) {
        this.depthAxisRange = depthAxisRange;
    }

    public boolean isShowDepthAxis() {
        return showDepthAxis;
    }

    public void setShowDepthAxis(boolean showDepthAxis) {
        this.showDepthAxis = showDepthAxis;
    }

    /** Whether the domain axis labels only its minimum and maximum. */
    public boolean isIsShowMinMaxTick() {
        return isShowMinMaxTick;
    }

    public void setIsShowMinMaxTick(boolean isShowMinMaxTick) {
        this.isShowMinMaxTick = isShowMinMaxTick;
    }

    public boolean isHorizontalGridLineVisible() {
        return horizontalGridLineVisible;
    }

    public void setHorizontalGridLineVisible(boolean horizontalGridLineVisible) {
        this.horizontalGridLineVisible = horizontalGridLineVisible;
    }

    public boolean isVerticalGridLineVisible() {
        return verticalGridLineVisible;
    }

    public void setVerticalGridLineVisible(boolean verticalGridLineVisible) {
        this.verticalGridLineVisible = verticalGridLineVisible;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    /** The plot background alpha, 0 to 1. */
    public float getPlotBgTransparency() {
        return plotBgTransparency;
    }

    public void setPlotBgTransparency(float plotBgTransparency) {
        this.plotBgTransparency = plotBgTransparency;
    }

    public int getBackGroundColor() {
        return backGroundColor;
    }

    public void setBackGroundColor(int backGroundColor) {
        this.backGroundColor = backGroundColor;
    }

    /** Records whether the track's depth renderer drew in "MD" or "TVD". */
    public void setMdTvdState(String mdTvdState) {
        this.mdTvdState = mdTvdState;
    }

    /** The range of each domain axis, keyed by the lower-cased first series key of its dataset. */
    public Map<String, double[]> getDomainAxisRangeMap() {
        return domainAxisRangeMap;
    }

    public void setDomainAxisRangeMap(Map<String, double[]> domainAxisRangeMap) {
        this.domainAxisRangeMap = domainAxisRangeMap;
    }

    /** The tick unit of each domain axis by log key; NaN where no fixed unit was set. */
    public HashMap<String, Double> getTickUnitsSettingMap() {
        return tickUnitsSettingMap;
    }

    public void setTickUnitsSettingMap(HashMap<String, Double> tickUnitsSettingMap) {
        this.tickUnitsSettingMap = tickUnitsSettingMap;
    }

    public HashMap<String, Boolean> getAutoTickUnitsSettingMap() {
        return autoTickUnitsSettingMap;
    }

    public void setAutoTickUnitsSettingMap(HashMap<String, Boolean> autoTickUnitsSettingMap) {
        this.autoTickUnitsSettingMap = autoTickUnitsSettingMap;
    }

    /** Min/max-only labelling by log key, and for the depth axis under "depthAxis". */
    public HashMap<String, Boolean> getMinMaxRangeAxisSetting() {
        return minMaxRangeAxisSetting;
    }

    public void setMinMaxRangeAxisSetting(HashMap<String, Boolean> minMaxRangeAxisSetting) {
        this.minMaxRangeAxisSetting = minMaxRangeAxisSetting;
    }

    /** Whether each domain axis is inverted, by axis index. */
    public HashMap<Integer, Boolean> getDomainAxisSetting() {
        return domainAxisSetting;
    }

    /**
     * Replaces any earlier value for the same axis index in the stored map.
     */
    public void setDomainAxisInverted(int axisIndex, boolean inverted) {
        domainAxisSetting.put(axisIndex, inverted);
    }

    /** Whether each range axis is inverted, by axis index. */
    public HashMap<Integer, Boolean> getRangeAxisSetting() {
        return rangeAxisSetting;
    }

    public void setRangeAxisInverted(int axisIndex, boolean inverted) {
        rangeAxisSetting.put(axisIndex, inverted);
    }

    /** Whether the domain axis with the index was logarithmic; false when nothing was saved. */
    public boolean isLogScale(int axisIndex) {
        // Boolean.TRUE.equals also covers a missing key or a null value, where unboxing would
        // throw.
        return Boolean.TRUE.equals(domainLogScale.get(axisIndex));
    }

    /**
     * Replaces any earlier value for the same axis index.
     */
    public void setIsDomainLogScale(int axisIndex, boolean logScale) {
        domainLogScale.put(axisIndex, logScale);
    }

    /** The visibility of each non-empty series, numbered across all datasets in order. */
    public HashMap<Integer, Boolean> getSeriesVisible() {
        return seriesVisible;
    }

    public void setSeriesVisible(HashMap<Integer, Boolean> seriesVisible) {
        this.seriesVisible = seriesVisible;
    }

    /** The gap interval of each dataset's renderer, by dataset index. */
    public HashMap<Integer, Double> getGapIntervalMap() {
        return gapIntervalMap;
    }

    public void setGapIntervalMap(HashMap<Integer, Double> gapIntervalMap) {
        this.gapIntervalMap = gapIntervalMap;
    }

    public HashMap<Integer, Boolean> getIgnoreGapStatusMap() {
        return ignoreGapStatusMap;
    }

    public void setIgnoreGapStatusMap(HashMap<Integer, Boolean> ignoreGapStatusMap) {
        this.ignoreGapStatusMap = ignoreGapStatusMap;
    }

    public HashMap<Integer, Boolean> getMixedModeStatusMap() {
        return mixedModeStatusMap;
    }

    public void setMixedModeStatusMap(HashMap<Integer, Boolean> mixedModeStatusMap) {
        this.mixedModeStatusMap = mixedModeStatusMap;
    }

    /** The check state of the items of a drilling report track's display menu, or null. */
    public HashMap<Integer, Boolean> getMenusSelection() {
        return menusSelection;
    }

    public void setMenusSelection(HashMap<Integer, Boolean> menusSelection) {
        this.menusSelection = menusSelection;
    }

    public List<XKria_ChartPanel_ColorSettings> getColorSettings() {
        return colorSettings;
    }

    public void setColorSettings(List<XKria_ChartPanel_ColorSettings> colorSettings) {
        this.colorSettings = colorSettings;
    }

    public List<XKria_ChartPanel_StrokeSettings> getStrokeSettings() {
        return strokeSettings;
    }

    public void setStrokeSettings(List<XKria_ChartPanel_StrokeSettings> strokeSettings) {
        this.strokeSettings = strokeSettings;
    }

    public List<XKria_ChartPanel_UnitSettings> getUnitSettings() {
        return unitSettings;
    }

    public void setUnitSettings(List<XKria_ChartPanel_UnitSettings> unitSettings) {
        this.unitSettings = unitSettings;
    }

    public boolean isIsFormationOverlayed() {
        return isFormationOverlayed;
    }

    public void setIsFormationOverlayed(boolean isFormationOverlayed) {
        this.isFormationOverlayed = isFormationOverlayed;
    }

    public boolean isIsFormationFill() {
        return isFormationFill;
    }

    public void setIsFormationFill(boolean isFormationFill) {
        this.isFormationFill = isFormationFill;
    }

    public boolean isIsShowFormationAnnotation() {
        return isShowFormationAnnotation;
    }

    public void setIsShowFormationAnnotation(boolean isShowFormationAnnotation) {
        this.isShowFormationAnnotation = isShowFormationAnnotation;
    }

    public boolean isIsLithologyOverlayed() {
        return isLithologyOverlayed;
    }

    public void setIsLithologyOverlayed(boolean isLithologyOverlayed) {
        this.isLithologyOverlayed = isLithologyOverlayed;
    }

    public boolean isShowLegend() {
        return showLegend;
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    /** The legend text of each series key, or null. */
    public Map<String, String> getLegendsMap() {
        return legendsMap;
    }

    public void setLegendsMap(Map<String, String> legendsMap) {
        this.legendsMap = legendsMap;
    }

    public boolean isShowFluidZoneSelected() {
        return showFluidZoneSelected;
    }

    public void setShowFluidZoneSelected(boolean showFluidZoneSelected) {
        this.showFluidZoneSelected = showFluidZoneSelected;
    }
}
