package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.data.DataFilterEncapsulator;
import com.prinonex.data.PB_LogDiscriptor;
import com.prinonex.data.util.CustomTrackDetails;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.interfaces.ComponentUpdatable;
import com.prinonex.interfaces.DynamicChartPanelInterface;
import com.prinonex.interfaces.PaintCountableInterface;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.xkria.energy.plots.renderer.CentroidBuoyancyRenderer;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;

/**
 * A depth track of a calculation module (composite, pore pressure, stresses, lithology and so on):
 * a chart with the module's curves against depth, identified in a view by its class name, type,
 * well and wellbore, with the ids and descriptors of its input data. Module panels extend it.
 */
public class GenericChartPanel extends ChartPanel implements DynamicChartPanelInterface, ComponentUpdatable,
        ILegendable, PaintCountableInterface {

    private String id;
    private String className;
    private String type;
    private String wellUid;
    private String wellBore;
    private final List<String> inputIDs = new ArrayList<String>();
    private List<PB_LogDiscriptor> logProperties;
    private int datum;
    private int mode = WellAttributes.MD_MODE;
    private DataFilterEncapsulator dataFilterEncapsulator;
    private CustomTrackDetails customTrackDetails;
    private boolean showLegend;
    private Map<String, String> legendsMap = new HashMap<String, String>();
    private JCheckBoxMenuItem showFluidZonesMenuItem;
    private int paintCount;

    public GenericChartPanel(JFreeChart chart) {
        super(chart);
        PrinonexChartPanelPopupMenu popup = new PrinonexChartPanelPopupMenu(this);
        setPopupMenu(popup);
    }

    /** The id of the track in its view. */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The name that tells which module made the track, for example "Interpretation.input". */
    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /** The kind of track within its module, for example "emw" or "template". */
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

    /** The ids of the data the track shows; the live list. */
    public List<String> getInputIDs() {
        return inputIDs;
    }

    /** Adds the id of a data set the track shows, unless it is there already. */
    public void putInputID(String inputID) {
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

    /** True when the track overlays the formation tops. */
    public boolean isFormationOverlayed() {
        JPopupMenu popup = getPopupMenu();
        return popup instanceof PrinonexChartPanelPopupMenu
                && ((PrinonexChartPanelPopupMenu) popup).getOverlayFormationsMenuItem().isSelected();
    }

    /** True when the track overlays the lithology. */
    public boolean isLithlogyOverlayed() {
        JPopupMenu popup = getPopupMenu();
        return popup instanceof PrinonexChartPanelPopupMenu
                && ((PrinonexChartPanelPopupMenu) popup).getOverlayLithlogy().isSelected();
    }

    public boolean isShowLegend() {
        return showLegend;
    }

    /**
     * Shows a legend of the curves inside the plot in place of the value axes, or the axes again.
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

    /**
     * The menu item that shows the fluid zones of centroid/buoyancy curves, added to the popup the
     * first time it is asked for; null when the track draws no such curves.
     */
    public JCheckBoxMenuItem getShowFluidZonesMenuItem() {
        if (showFluidZonesMenuItem == null && hasFluidZones()) {
            showFluidZonesMenuItem = new JCheckBoxMenuItem("Show Fluid Zones");
            showFluidZonesMenuItem.addActionListener(e -> {
                XYPlot plot = getChart().getXYPlot();
                for (int i = 0; i < plot.getRendererCount(); i++) {
                    if (plot.getRenderer(i) instanceof CentroidBuoyancyRenderer) {
                        ((CentroidBuoyancyRenderer) plot.getRenderer(i)).setShowFluidZones(showFluidZonesMenuItem.isSelected());
                    }
                }
            });
            if (getPopupMenu() != null) {
                getPopupMenu().add(showFluidZonesMenuItem);
            }
        }
        return showFluidZonesMenuItem;
    }

    private boolean hasFluidZones() {
        XYPlot plot = getChart().getXYPlot();
        for (int i = 0; i < plot.getRendererCount(); i++) {
            if (plot.getRenderer(i) instanceof CentroidBuoyancyRenderer) {
                return true;
            }
        }
        return false;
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
     * Reads the track's logs again from the project file and redraws it; module panels extend this
     * to recalculate their curves.
     */
    @Override
    public void update() {
        TrackSupport.reloadLogs(this, wellUid, wellBore);
        Xkria_Log_Plot_Manager.getInstance().updateDomainRange(this);
        getChart().fireChartChanged();
    }

    /**
     * Takes up the changed well information (survey, air gap) and redraws.
     */
    @Override
    public void fireWellInfoUpdated() {
        XYPlot plot = getChart().getXYPlot();
        for (int i = 0; i < plot.getRendererCount(); i++) {
            if (plot.getRenderer(i) instanceof MDTVDGapRenderer) {
                ((MDTVDGapRenderer) plot.getRenderer(i)).updateSurvey();
            }
        }
        getChart().fireChartChanged();
    }

    @Override
    public String getComponentType() {
        return "Generic Track";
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
