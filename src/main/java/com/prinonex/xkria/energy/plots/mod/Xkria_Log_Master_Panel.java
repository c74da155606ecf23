package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.data.DataFilterEncapsulator;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.interfaces.ComponentUpdatable;
import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.PB_DataSeriesRegistry;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.well.common.ui.actions.TempleteAction;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.energy.plots.actions.AddNewTrack_Action;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.utils.ChartPanelCacheRegistry;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.BoxLayout;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

import org.apache.xmlbeans.XmlException;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.event.AxisChangeEvent;
import org.jfree.chart.event.AxisChangeListener;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;
import org.openide.util.actions.SystemAction;
import org.witsml.schemas.x1Series.CsTrajectoryStation;
import org.witsml.schemas.x1Series.ObjTrajectory;

/**
 * The log display of a wellbore in a well window: a horizontally scrolling row of tracks (each in a
 * Resizable holder) that share one depth range, with a row header holding the well design track
 * and the fixed tracks. Zooming the depth of one track zooms them all. Tracks can be added,
 * removed, moved and widened, and the whole row zoomed out to the display range.
 */
public class Xkria_Log_Master_Panel extends JPanel implements WellDisplayPanelInterface, IXkria_Log_Master_Panel {

    /**
     * Height of a track made before the row has been laid out and has a height.
     */
    private static final int DEFAULT_HEIGHT = 900;
    private static final int WELL_DESIGN_WIDTH = 90;
    private static final String FIXED_PANEL = "fixedPanel";

    /**
     * The row header: the well design track and the tracks fixed at the left of the row.
     */
    public class RowHeaderPanel extends JPanel implements Scrollable {

        private Resizable wellDesignHolder;
        private CompareResultChartPanel wellChart;

        RowHeaderPanel() {
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
            setBackground(Color.WHITE);
        }

        /** True once the well design track was made. */
        public boolean isWellDesignAdded() {
            return wellDesignHolder != null;
        }

        /** True when the well design track is made and shown. */
        public boolean isWellDesignDisplayed() {
            return wellDesignHolder != null && wellDesignHolder.isVisible();
        }

        /**
         * Shows or hides the well design track, making it first when it is to be shown.
         */
        public void showWellDesign(boolean show) {
            if (show && wellDesignHolder == null) {
                initWellDesign();
                return;
            }
            if (wellDesignHolder != null) {
                wellDesignHolder.setVisible(show);
                revalidate();
                repaint();
            }
        }

        /** The chart of the well design track, or null before it was made. */
        public ChartPanel getWellChart() {
            return wellChart;
        }

        @Override
        public Dimension getPreferredScrollableViewportSize() {
            return getPreferredSize();
        }

        @Override
        public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
            return 20;
        }

        @Override
        public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
            return 200;
        }

        @Override
        public boolean getScrollableTracksViewportWidth() {
            return false;
        }

        @Override
        public boolean getScrollableTracksViewportHeight() {
            // Tracks take the viewport's height, which is why the vertical scroll bar is never
            // shown.
            return true;
        }
    }

    /**
     * The scrolling row of tracks; the tracks take the height of the view.
     */
    private static class TrackRow extends JPanel implements Scrollable {

        TrackRow() {
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
            setBackground(Color.WHITE);
        }

        @Override
        public Dimension getPreferredScrollableViewportSize() {
            return getPreferredSize();
        }

        @Override
        public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
            return 20;
        }

        @Override
        public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
            // A block scroll moves by one visible width or height.
            return orientation == SwingConstants.HORIZONTAL ? visibleRect.width : visibleRect.height;
        }

        @Override
        public boolean getScrollableTracksViewportWidth() {
            return false;
        }

        @Override
        public boolean getScrollableTracksViewportHeight() {
            return true;
        }
    }

    private String wellID;
    private String wellboreID;
    private final boolean showWellDesign;
    private final JScrollPane jScrollPane1 = new JScrollPane();
    private final TrackRow chartCollectionPanel = new TrackRow();
    private final RowHeaderPanel rowHeaderPanel = new RowHeaderPanel();
    private final JPopupMenu genericPopupMenu = new JPopupMenu();
    /** The depth range the tracks show when zoomed out, in display units (TVD in TVD mode); null for the whole wellbore. */
    private Range displayRange;
    private boolean tvdMode;
    private DataFilterEncapsulator dataFilterEncapsulator;
    /**
     * While false, depthSync ignores depth axis changes.
     */
    private boolean notify = true;
    private boolean enableDrag;
    /**
     * True while this panel sets depth axes itself, so the changes it makes are not passed on to
     * the other tracks again.
     */
    private boolean syncing;
    /** Whether the template was loaded since the panel was last cleared. */
    private boolean templateLoaded;
    /** Total depth of the wellbore in the depth display unit, read when first needed. */
    private double surveyDepth = Double.NaN;
    /** The fixed value ranges of the track last pressed with the mouse, by value axis. */
    private final Map<ValueAxis, Range> pressedValueRanges = new HashMap<>();
    /**
     * Records the value axis ranges the user fixed before a drag; axes in auto range are not
     * recorded.
     */
    private final MouseListener valueRangeKeeper = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
            pressedValueRanges.clear();
            XYPlot plot = ((ChartPanel) e.getComponent()).getChart().getXYPlot();
            for (int i = 0; i < plot.getDomainAxisCount(); i++) {
                ValueAxis axis = plot.getDomainAxis(i);
                if (axis != null && !axis.isAutoRange()) {
                    pressedValueRanges.put(axis, axis.getRange());
                }
            }
        }
    };
    private final AxisChangeListener depthSync = new AxisChangeListener() {
        @Override
        public void axisChanged(AxisChangeEvent event) {
            if (notify && !syncing && event.getAxis() instanceof ValueAxis) {
                // a zoom out by an upward drag fits the track to its own data: show the wellbore
                // instead, and give the value axes the ranges they had when the drag began
                if (((ValueAxis) event.getAxis()).isAutoRange()) {
                    // Only axes the zoom-out put back into auto range are restored; axes still
                    // fixed keep their range.
                    pressedValueRanges.forEach((axis, range) -> {
                        if (axis.isAutoRange()) {
                            axis.setRange(range);
                        }
                    });
                    pressedValueRanges.clear();
                    zoomOut();
                } else {
                    // A zoom on one track is passed on to every other track.
                    showRange(((ValueAxis) event.getAxis()).getRange());
                }
            }
        }
    };

    /**
     * A panel with no well yet; the well design, if wanted, is made by initWellDesign once the well
     * and wellbore are set.
     */
    public Xkria_Log_Master_Panel(boolean showWellDesign) {
        this(null, null, showWellDesign);
    }

    /**
     * @param showWellDesign make and show the well design track in the row header
     */
    public Xkria_Log_Master_Panel(String wellID, String wellboreID, boolean showWellDesign) {
        super(new BorderLayout());
        this.wellID = wellID;
        this.wellboreID = wellboreID;
        this.showWellDesign = showWellDesign;
        setBackground(Color.WHITE);
        jScrollPane1.setViewportView(chartCollectionPanel);
        jScrollPane1.setRowHeaderView(rowHeaderPanel);
        jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        jScrollPane1.getHorizontalScrollBar().setUnitIncrement(20);
        add(jScrollPane1, BorderLayout.CENTER);
        JMenuItem addTrack = new JMenuItem("Add New Track");
        addTrack.addActionListener(e -> {
            AddNewTrack_Action action = SystemAction.get(AddNewTrack_Action.class);
            // Uses the wellbore id the panel holds at the time of the click, not the one it was
            // built with.
            action.addTrackToMasterPanel(this, getDisplayRange(), this.wellboreID);
        });
        genericPopupMenu.add(addTrack);
        chartCollectionPanel.setComponentPopupMenu(genericPopupMenu);
        // Without both ids the well design is not made here; initWellDesign makes it once they are
        // set.
        if (showWellDesign && wellID != null && wellboreID != null) {
            initWellDesign();
        }
    }

    /**
     * A new panel for the wellbore.
     */
    public static Xkria_Log_Master_Panel getMasterPanel(String wellID, String wellboreID, boolean showWellDesign) {
        return new Xkria_Log_Master_Panel(wellID, wellboreID, showWellDesign);
    }

    /** The row of tracks (Resizable holders). */
    public JPanel getChartCollectionPanel() {
        return chartCollectionPanel;
    }

    public RowHeaderPanel getRowHeaderPanel() {
        return rowHeaderPanel;
    }

    public JScrollPane getjScrollPane1() {
        return jScrollPane1;
    }

    /** The popup menu of the panel's background; modules may add items. */
    public JPopupMenu getGenericPopupMenu() {
        return genericPopupMenu;
    }

    /**
     * Makes the well design track of the well's wellbore and shows it in the row header.
     */
    public void initWellDesign() {
        // Once made, the track is only shown again, never made a second time.
        if (rowHeaderPanel.wellDesignHolder != null) {
            rowHeaderPanel.wellDesignHolder.setVisible(true);
            return;
        }
        CompareResultChartPanel wellChart = WellDesignPlot.create(wellID, wellboreID);
        rowHeaderPanel.wellChart = wellChart;
        Resizable holder = prepareHolder(wellChart);
        holder.updateWidth(WELL_DESIGN_WIDTH);
        rowHeaderPanel.wellDesignHolder = holder;
        // Index 0 keeps the well design to the left of the fixed tracks.
        rowHeaderPanel.add(holder, 0);
        rowHeaderPanel.revalidate();
        rowHeaderPanel.repaint();
    }

    /**
     * Whether the panel was made to have a well design track, shown or hidden (the row header
     * tells whether it is shown now); its views then keep the well design and the fixed tracks.
     */
    public boolean isWellDesignDisplayed() {
        return showWellDesign;
    }

    /**
     * Adds a track at the end of the row.
     */
    public void addCompositor(ChartPanel cp) {
        addCompositor(cp, false);
    }

    /**
     * Adds a track at the end of the row, or of the row header when fixed: it gets the shared
     * display settings, the depth mode and datum of the wellbore, the panel's depth range (the
     * whole wellbore while no display range is set) and a holder that resizes and moves it.
     */
    public void addCompositor(ChartPanel cp, boolean fixed) {
        if (cp == null) {
            return;
        }
        Xkria_Log_Plot_Manager.getInstance().updateAccessLabelColor(cp);
        GenericChartDisplaySetting.getInstance().applyDefaultSetting(cp);
        cp.setDomainZoomable(false); // tracks zoom in depth only
        updateDomainRange(cp);
        Resizable holder = prepareHolder(cp);
        // Read before the new holder is added, so the range comes from the tracks already shown
        // (or the display range when there are none).
        Range range = currentRange();
        (fixed ? rowHeaderPanel : chartCollectionPanel).add(holder);
        if (displayRange == null) {
            // With no display range, every track, the new one included, is set to the whole
            // wellbore.
            showRange(new Range(0, getMaximumDepth()));
        } else if (cp.getChart().getXYPlot().getRangeAxis() != null) {
            // syncing keeps this setting of the new track's axis from being passed on to the
            // others.
            syncing = true;
            cp.getChart().getXYPlot().getRangeAxis().setRange(range);
            syncing = false;
        }
        revalidate();
        repaint();
    }

    /**
     * Wraps a track in a holder of the panel's height and the shared width, gives it the depth
     * mode and datum of the panel and links its depth axis to the others.
     */
    private Resizable prepareHolder(ChartPanel cp) {
        int datum = wellboreDatum();
        int mode = tvdMode ? WellAttributes.TVD_MODE : WellAttributes.MD_MODE;
        if (cp instanceof CompareResultChartPanel) {
            ((CompareResultChartPanel) cp).setMode(mode);
            ((CompareResultChartPanel) cp).setDatum(datum);
        } else if (cp instanceof GenericChartPanel) {
            ((GenericChartPanel) cp).setMode(mode);
            ((GenericChartPanel) cp).setDatum(datum);
        }
        // Before the first layout the row has height 0, so DEFAULT_HEIGHT is used.
        int height = chartCollectionPanel.getHeight() > 0 ? chartCollectionPanel.getHeight() : DEFAULT_HEIGHT;
        cp.setPreferredSize(new Dimension(GenericChartDisplaySetting.getInstance().getChartPanelWidth(), height));
        Resizable holder = new Resizable(cp, height);
        holder.setContainer(this);
        holder.setDragEnabled(enableDrag);
        ValueAxis depthAxis = cp.getChart().getXYPlot().getRangeAxis();
        if (depthAxis != null) {
            // Every track's depth axis reports to depthSync, which keeps all tracks on the same
            // depths.
            depthAxis.addChangeListener(depthSync);
        }
        cp.addMouseListener(valueRangeKeeper);
        return holder;
    }

    /** The datum of the wellbore in the project; 0, stored for it, when it has none. */
    private int wellboreDatum() {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project == null || wellboreID == null) {
            return 0;
        }
        Integer datum = project.getWellBoreDatum(wellboreID);
        if (datum == null) {
            // A wellbore without a stored datum gets 0 stored for it in the project.
            project.setWellBoreDatum(wellboreID, 0);
            return 0;
        }
        return datum;
    }

    /** Sets the value axes of the track to the ranges of its logs. */
    protected void updateDomainRange(ChartPanel cp) {
        Xkria_Log_Plot_Manager.getInstance().updateDomainRange(cp);
    }

    /**
     * Adds a track for the logs of the well (each with its own value axis), titled with their
     * names. The wellbore may be given by id or by name; logId is the id of the first log.
     */
    public void addLogs(String wellUid, DataSeries[] series, String wellbore, String logId) {
        if (series == null || series.length == 0) {
            return;
        }
        String wellboreId = resolveWellboreID(wellUid, wellbore);
        HashMap<String, DataSeries> map = new HashMap<String, DataSeries>();
        for (int i = 0; i < series.length; i++) {
            DataSeries ds = series[i];
            // The id is logId for the first series, else the series' log id, else its key; series
            // with the same id replace one another in the map, the last one kept.
            String id = i == 0 && logId != null ? logId : ds.getLogID() != null ? ds.getLogID() : ds.getKey().toString();
            if (ds.getLogID() == null) {
                ds.setLogID(id);
            }
            if (ds.getWellID() == null) {
                ds.setWellID(wellUid);
            }
            if (ds.getWellboreID() == null) {
                ds.setWellboreID(wellboreId);
            }
            map.put(id, ds);
        }
        ChartPanel cp = Xkria_Log_Plot_Manager.getInstance().createMDTVDChartPanelWithIDOverlay(wellUid, wellboreId, map, null,
                true, null, Long.toString(PrinonexUniqueIDGenerator.getUniqueID()), 0);
        if (cp instanceof CompareResultChartPanel && logId != null) {
            List<String> ids = ((CompareResultChartPanel) cp).getInputIDs();
            // The first log's id is moved to the front of the track's input ids; logRenamed
            // retitles the track only for the log at position 0.
            ids.remove(logId);
            ids.add(0, logId);
        }
        addCompositor(cp);
    }

    /**
     * The id of the well's wellbore given by id or by name; the text itself when it names none.
     */
    private static String resolveWellboreID(String wellUid, String wellbore) {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project == null || wellbore == null) {
            return wellbore;
        }
        String hdf = project.getProject_Properties().getHDFFilePath();
        String projectName = project.getProject_Properties().getProjectName();
        PB_WellBore_IO_Manager io = PB_WellBore_IO_Manager.getInstance(hdf);
        List<String> ids = io.getWellboreNodesList(hdf, projectName, wellUid);
        // Text that is already one of the well's wellbore ids is kept as it is.
        if (ids != null && ids.contains(wellbore)) {
            return wellbore;
        }
        String id = io.getWellboreIDForWellboreName(projectName, wellUid, hdf, wellbore);
        return id != null ? id : wellbore;
    }

    /**
     * Adds a track for the logs of a saved track setting, in the scrolling row.
     */
    public ChartPanel addLogsWithIDOverlay(String welluid, String wellboreID, HashMap<String, DataSeries> hashMap, XKria_ChartPanel_Settings panel) {
        return addLogsWithIDOverlay(welluid, wellboreID, hashMap, panel, "nonFixedPanel");
    }

    /**
     * Adds the logs of a saved track setting. When a template was loaded first and already made the
     * track with the setting's id, the logs are overlaid on it; otherwise a track is added.
     */
    public ChartPanel addLogsWithIDOverlay(String welluid, String wellboreID, HashMap<String, DataSeries> hashMap,
            XKria_ChartPanel_Settings panel, boolean templateLoaded) {
        if (templateLoaded) {
            for (Component c : getAllComponents()) {
                // Only tracks in Resizable holders are searched.
                Component comp = c instanceof Resizable ? ((Resizable) c).getComp() : null;
                if (comp instanceof CompareResultChartPanel && panel.getUID() != null
                        && panel.getUID().equals(((CompareResultChartPanel) comp).getId())) {
                    ChartPanel cp = (ChartPanel) comp;
                    Xkria_Log_Plot_Manager.getInstance().addOverlayedLogToExistingPlot(cp, hashMap, welluid, wellboreID);
                    return cp;
                }
            }
        }
        return addLogsWithIDOverlay(welluid, wellboreID, hashMap, panel, "nonFixedPanel");
    }

    /**
     * Adds a track for the logs of a saved track setting, to the row header when the location is
     * "fixedPanel", else to the row. The track takes the setting's id, kind, descriptors and data
     * filter (kept with it, to be applied by the view), and is kept in the chart cache of the
     * current view.
     */
    public ChartPanel addLogsWithIDOverlay(String welluid, String wellboreID, HashMap<String, DataSeries> hashMap,
            XKria_ChartPanel_Settings panel, String location) {
        // A setting without an id takes the template's track of its kind; when the template has
        // none, a new track is made below.
        ChartPanel templateTrack = panel.getUID() == null || panel.getUID().isEmpty() ? templateTrack(panel) : null;
        if (templateTrack != null) {
            return templateTrack;
        }
        // New tracks take the first colour of the manager's palette.
        Color color = Xkria_Log_Plot_Manager.getInstance().getColors()[0];
        ChartPanel cp;
        if (PB_DataSeriesRegistry.useReferenceData()) {
            cp = Xkria_Log_Plot_Manager.getInstance().createReferencewDataChartPanelWithIDOverlay(welluid, wellboreID, hashMap,
                    panel.getGradientStatusMap(), true, color, panel.getUID(), panel.getGradientRenderingType());
        } else {
            cp = Xkria_Log_Plot_Manager.getInstance().createMDTVDChartPanelWithIDOverlay(welluid, wellboreID, hashMap,
                    panel.getGradientStatusMap(), true, color, panel.getUID(), panel.getGradientRenderingType());
        }
        if (cp == null) {
            return null;
        }
        if (cp instanceof CompareResultChartPanel) {
            CompareResultChartPanel track = (CompareResultChartPanel) cp;
            if (panel.getClassName() != null) {
                track.setClassName(panel.getClassName());
            }
            if (panel.getType() != null) {
                track.setType(panel.getType());
            }
            track.setLogProperties(panel.getLogProperties());
            track.setCustomTrackDetails(panel.getCustomTrackDetails());
            track.setDataFilterEncapsulator(panel.getDataFilterEncapsulator());
        }
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        // Cached only with a project and a setting id, under the view currently shown for the
        // wellbore.
        if (project != null && panel.getUID() != null) {
            String viewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(welluid, wellboreID);
            ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                    welluid, wellboreID, viewID, panel.getUID(), cp);
        }
        addCompositor(cp, FIXED_PANEL.equals(location));
        return cp;
    }

    /**
     * The track of the active template of the kind (class name and type) of a saved track setting
     * without an id, as the template's tracks are saved: the template is loaded on the first such
     * setting after the panel was cleared, the well design staying as shown. Null when the
     * template makes no track of that kind.
     */
    private ChartPanel templateTrack(XKria_ChartPanel_Settings panel) {
        if (!templateLoaded) {
            // Loading the template can change the well design's visibility, so it is put back as
            // it was.
            boolean design = rowHeaderPanel.isWellDesignDisplayed();
            SystemAction.get(TempleteAction.class).performAction();
            rowHeaderPanel.showWellDesign(design);
            // The template is loaded once until clear() resets the flag.
            templateLoaded = true;
        }
        for (Component c : getAllComponents()) {
            // Unlike the search for the setting's id, components outside a holder are matched too.
            Component comp = c instanceof Resizable ? ((Resizable) c).getComp() : c;
            if (comp instanceof AbstractTrackChartPanel && Objects.equals(((AbstractTrackChartPanel) comp).getClassName(), panel.getClassName())
                    && Objects.equals(((AbstractTrackChartPanel) comp).getType(), panel.getType())) {
                return (ChartPanel) comp;
            }
        }
        return null;
    }

    /**
     * Removes every track except the well design track.
     */
    @Override
    public void clear() {
        // Reset so that the next setting without an id loads the template again.
        templateLoaded = false;
        chartCollectionPanel.removeAll();
        for (Component c : rowHeaderPanel.getComponents()) {
            // The well design holder stays, shown or hidden.
            if (c != rowHeaderPanel.wellDesignHolder) {
                rowHeaderPanel.remove(c);
            }
        }
        revalidate();
        repaint();
    }

    /**
     * Gives every track the shared display settings again and lays the row out; with fitToWidth,
     * the visible tracks share the width of the panel equally.
     */
    public void updateLogDisplayUI(boolean fitToWidth) {
        List<Resizable> visible = new ArrayList<Resizable>();
        for (Component c : getAllComponents()) {
            if (c instanceof Resizable) {
                if (((Resizable) c).getComp() instanceof ChartPanel) {
                    GenericChartDisplaySetting.getInstance().applyDefaultSetting((ChartPanel) ((Resizable) c).getComp());
                }
                if (c.isVisible()) {
                    visible.add((Resizable) c);
                }
            }
        }
        if (fitToWidth && !visible.isEmpty() && getWidth() > 0) {
            // For example 1000 px and 4 visible tracks give 248 px each; a track never gets less
            // than 20 px.
            int width = Math.max(20, getWidth() / visible.size() - 2);
            for (Resizable r : visible) {
                r.updateWidth(width);
            }
        }
        revalidate();
        repaint();
    }

    /** The tracks of the row header and of the row. */
    public ArrayList<Component> getAllComponents() {
        ArrayList<Component> list = new ArrayList<Component>();
        for (Component c : rowHeaderPanel.getComponents()) {
            list.add(c);
        }
        for (Component c : chartCollectionPanel.getComponents()) {
            list.add(c);
        }
        return list;
    }

    private List<ChartPanel> getChartPanels() {
        List<ChartPanel> list = new ArrayList<ChartPanel>();
        for (Component c : getAllComponents()) {
            if (c instanceof Resizable && ((Resizable) c).getComp() instanceof ChartPanel) {
                list.add((ChartPanel) ((Resizable) c).getComp());
            }
        }
        return list;
    }

    /** The display range: the depths the tracks show when zoomed out. */
    public Range getDisplayRange() {
        return displayRange;
    }

    /**
     * Sets the display range, given in MD in the depth display unit, and the depth mode of every
     * track; in TVD mode the range is shown as the TVD of its bounds.
     */
    @Override
    public void setDisplayRange(Range range, boolean tvdMode) {
        this.tvdMode = tvdMode;
        // The mode and tvdMode are set even when the range is then cleared.
        int mode = tvdMode ? WellAttributes.TVD_MODE : WellAttributes.MD_MODE;
        for (ChartPanel cp : getChartPanels()) {
            if (cp instanceof CompareResultChartPanel) {
                ((CompareResultChartPanel) cp).setMode(mode);
            } else if (cp instanceof GenericChartPanel) {
                ((GenericChartPanel) cp).setMode(mode);
            }
        }
        // A null or empty range clears the display range, so zooming out shows the whole wellbore.
        if (range == null || range.getLength() <= 0) {
            displayRange = null;
            return;
        }
        if (tvdMode) {
            WellPathEncapsulator path = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreID);
            String unit = depthUnit();
            if (path != null) {
                // The bounds become TVDs; without a survey the range stays in MD.
                range = new Range(path.getTVD(range.getLowerBound(), unit, unit), path.getTVD(range.getUpperBound(), unit, unit));
            }
        }
        displayRange = range;
    }

    public boolean isTVDMode() {
        return tvdMode;
    }

    /**
     * The MD, in metres, at a TVD given in the depth display unit; the depth itself when the
     * wellbore has no survey.
     */
    public double getMD(double tvd) {
        String unit = depthUnit();
        WellPathEncapsulator path = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreID);
        double md = tvd;
        if (path != null && !Double.isNaN(tvd)) {
            // TVD grows with MD and never exceeds it: search MD between the TVD and a depth whose
            // TVD reaches it
            double low = tvd;
            // The search starts with high at twice the TVD (at least 1) and doubles it at most 60
            // times until its TVD reaches the target, e.g. TVD 1000 gives a first interval of 1000
            // to 2000.
            double high = Math.max(1, Math.abs(tvd) * 2);
            for (int i = 0; i < 60 && path.getTVD(high, unit, unit) < tvd; i++) {
                high *= 2;
            }
            // 60 halvings shrink the interval by a factor of 2^60, well below any depth precision.
            for (int i = 0; i < 60; i++) {
                double mid = (low + high) / 2;
                if (path.getTVD(mid, unit, unit) < tvd) {
                    low = mid;
                } else {
                    high = mid;
                }
            }
            md = (low + high) / 2;
        }
        // The MD is found in the display unit and only then converted, so the result is in metres
        // even without a survey.
        return UOMUtilities.getInstance().convertLength(md, unit, "m");
    }

    /** A depth in metres converted to the depth display unit. */
    public double getDepthfromSITo(double depth) {
        return UOMUtilities.getInstance().convertLength(depth, "m", depthUnit());
    }

    private static String depthUnit() {
        return XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
    }

    public DataFilterEncapsulator getDataFilterEncapsulator() {
        return dataFilterEncapsulator;
    }

    /** The data filter of the view shown. */
    public void setDataFilterEncapsulator(DataFilterEncapsulator dataFilterEncapsulator) {
        this.dataFilterEncapsulator = dataFilterEncapsulator;
    }

    /**
     * While false, the tracks neither redraw nor follow each other's depth zoom; turning it on
     * again redraws them and lines them up on the first track's depths.
     */
    public void setNotify(boolean notify) {
        this.notify = notify;
        for (ChartPanel cp : getChartPanels()) {
            // Turns chart change events on or off; while off, the charts do not redraw.
            cp.getChart().setNotify(notify);
        }
        if (notify) {
            // The tracks are lined up on the first track's range, which may have moved while
            // notify was off.
            Range range = currentRange();
            if (range != null) {
                showRange(range);
            }
        }
    }

    /**
     * The deepest depth of the wellbore in the depth display unit (as shown, so TVD in TVD mode):
     * the deepest of its survey and the data of its tracks; 1000 when it has neither.
     */
    public double getMaximumDepth() {
        double max = surveyDepth();
        for (ChartPanel cp : getChartPanels()) {
            XYPlot plot = cp.getChart().getXYPlot();
            for (int i = 0; i < plot.getDatasetCount(); i++) {
                XYDataset dataset = plot.getDataset(i);
                if (dataset != null && plot.getRenderer(i) != null) {
                    // Each dataset's depth bounds come from the renderer of the same index.
                    Range bounds = plot.getRenderer(i).findRangeBounds(dataset);
                    if (bounds != null && !Double.isNaN(bounds.getUpperBound())) {
                        max = Double.isNaN(max) ? bounds.getUpperBound() : Math.max(max, bounds.getUpperBound());
                    }
                }
            }
        }
        // NaN or a maximum of 0 or less falls back to 1000, so the full range is never empty.
        return Double.isNaN(max) || max <= 0 ? 1000 : max;
    }

    /**
     * The MD of the wellbore's last survey station in the depth display unit (its TVD in TVD
     * mode), or NaN when it has no survey.
     */
    private double surveyDepth() {
        // The MD is read from the project only once and cached; the TVD is worked out on each call
        // because the mode can change.
        if (Double.isNaN(surveyDepth)) {
            surveyDepth = readSurveyDepth();
        }
        if (Double.isNaN(surveyDepth) || !tvdMode) {
            return surveyDepth;
        }
        WellPathEncapsulator path = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreID);
        return path == null ? surveyDepth : path.getTVD(surveyDepth, depthUnit(), depthUnit());
    }

    private double readSurveyDepth() {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project == null || wellID == null || wellboreID == null) {
            return Double.NaN;
        }
        String xml = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                .getTrajectory(project.getProject_Properties().getProjectName(), wellID, wellboreID);
        if (xml == null || xml.trim().isEmpty()) {
            return Double.NaN;
        }
        try {
            ObjTrajectory trajectory = ObjTrajectory.Factory.parse(xml);
            double max = Double.NaN;
            for (CsTrajectoryStation station : trajectory.getTrajectoryStationArray()) {
                if (station.getMd() != null && !Double.isNaN(station.getMd().getDoubleValue())) {
                    max = Double.isNaN(max) ? station.getMd().getDoubleValue() : Math.max(max, station.getMd().getDoubleValue());
                }
            }
            String unit = trajectory.getMdMn() != null && trajectory.getMdMn().getUom() != null
                    ? trajectory.getMdMn().getUom().toString() : "ft";
            return UOMUtilities.getInstance().convertLength(max, unit, depthUnit());
        } catch (XmlException ex) {
            return Double.NaN;
        }
    }

    /**
     * Shows the whole wellbore, from 0 to its maximum depth, on every track; no display range is
     * set then, so the tracks added later show the whole wellbore too.
     */
    @Override
    public void zoomOut() {
        // Cleared first, so tracks added later are set to the whole wellbore as well.
        displayRange = null;
        showRange(new Range(0, getMaximumDepth()));
    }

    /**
     * Shows the display range on every track (the whole wellbore when none is set).
     */
    @Override
    public void zoomOutRange() {
        if (displayRange == null) {
            zoomOut();
        } else {
            showRange(displayRange);
        }
    }

    /**
     * Makes range (as shown) the display range and shows depthRange[0] to depthRange[1] of it on
     * every track; the whole range when those are missing or empty.
     */
    @Override
    public void zoomOutRange(Range range, double[] depthRange) {
        // A null or empty range keeps the display range set before.
        if (range != null && range.getLength() > 0) {
            displayRange = range;
        }
        // depthRange needs two values in rising order; otherwise the display range is shown.
        if (depthRange != null && depthRange.length >= 2 && depthRange[1] > depthRange[0]) {
            showRange(new Range(depthRange[0], depthRange[1]));
        } else {
            zoomOutRange();
        }
    }

    /** The depths the tracks show now. */
    private Range currentRange() {
        // The first track with a depth axis gives the range; the display range only when no track
        // has one.
        for (ChartPanel cp : getChartPanels()) {
            ValueAxis axis = cp.getChart().getXYPlot().getRangeAxis();
            if (axis != null) {
                return axis.getRange();
            }
        }
        return displayRange;
    }

    /** Shows the depths on the depth axis of every track. */
    private void showRange(Range range) {
        // An empty or missing range is ignored, so no depth axis is ever given a zero-length
        // range.
        if (range == null || range.getLength() <= 0) {
            return;
        }
        // The finally block clears syncing even when an axis listener throws, so later zooms are
        // still passed on.
        syncing = true;
        try {
            for (ChartPanel cp : getChartPanels()) {
                ValueAxis axis = cp.getChart().getXYPlot().getRangeAxis();
                // Axes already on the range are skipped, so they fire no change event.
                if (axis != null && !axis.getRange().equals(range)) {
                    axis.setRange(range);
                }
            }
        } finally {
            syncing = false;
        }
        chartCollectionPanel.repaint();
        rowHeaderPanel.repaint();
    }

    public void setWellID(String wellID) {
        this.wellID = wellID;
        // The cached survey depth belongs to the former well and is read again when next needed.
        surveyDepth = Double.NaN;
    }

    @Override
    public String getWellID() {
        return wellID;
    }

    @Override
    public void setWellboreID(String wellboreID) {
        this.wellboreID = wellboreID;
        surveyDepth = Double.NaN;
    }

    @Override
    public String getWellBoreID() {
        return wellboreID;
    }

    /**
     * Draws the well design track again for the well and wellbore of the panel.
     */
    public void updateWellBorePlot() {
        if (rowHeaderPanel.wellChart != null) {
            WellDesignPlot.update(rowHeaderPanel.wellChart, wellID, wellboreID);
        }
    }

    /**
     * Draws the well design track again and makes every track take up the wellbore's survey, as
     * after the survey changed.
     */
    public void updateWellBorePlotNew() {
        updateWellBorePlot();
        updateSurveyInDisplayedLog();
    }

    /** Shows the current caliper log of the wellbore on the well design track. */
    public void updateCaliperOnWellDesign() {
        if (rowHeaderPanel.wellChart != null) {
            WellDesignPlot.updateCaliper(rowHeaderPanel.wellChart, wellID, wellboreID);
        }
    }

    /**
     * Makes every track take up the wellbore's current survey, and zooms out.
     */
    public void updateSurveyInDisplayedLog() {
        // Cleared before zooming out, so the maximum depth comes from the new survey.
        surveyDepth = Double.NaN;
        for (ChartPanel cp : getChartPanels()) {
            XYPlot plot = cp.getChart().getXYPlot();
            for (int i = 0; i < plot.getRendererCount(); i++) {
                if (plot.getRenderer(i) instanceof MDTVDGapRenderer) {
                    ((MDTVDGapRenderer) plot.getRenderer(i)).updateSurvey();
                }
            }
        }
        zoomOutRange();
    }

    /**
     * The data of the wellbore changed: every updatable track reloads its data, the others redraw.
     */
    public void UpdateAllChartWithDataChangeNotification() {
        for (ChartPanel cp : getChartPanels()) {
            if (cp instanceof ComponentUpdatable) {
                ((ComponentUpdatable) cp).update();
            } else {
                cp.getChart().fireChartChanged();
            }
        }
    }

    /**
     * The well information changed: every track takes it up (survey, air gap) and redraws.
     */
    public void fireComponentUpdated() {
        for (ChartPanel cp : getChartPanels()) {
            if (cp instanceof ComponentUpdatable) {
                ((ComponentUpdatable) cp).fireWellInfoUpdated();
            } else if (cp instanceof CompareResultChartPanel) {
                ((CompareResultChartPanel) cp).fireWellInfoUpdated();
            } else {
                cp.getChart().fireChartChanged();
            }
        }
    }

    /** Scrolls the row right to the next track. */
    public void nextBtnAction() {
        Rectangle view = chartCollectionPanel.getVisibleRect();
        for (Component c : chartCollectionPanel.getComponents()) {
            // The holders lie left to right in component order, so the first visible one starting
            // right of the view is the next track.
            if (c.isVisible() && c.getX() > view.x) {
                scrollTo(c.getX());
                return;
            }
        }
    }

    /** Scrolls the row left to the previous track. */
    public void prevoiusBtnAction() {
        Rectangle view = chartCollectionPanel.getVisibleRect();
        int target = -1;
        for (Component c : chartCollectionPanel.getComponents()) {
            // The last visible one starting left of the view is the nearest previous track.
            if (c.isVisible() && c.getX() < view.x) {
                target = c.getX();
            }
        }
        if (target >= 0) {
            scrollTo(target);
        }
    }

    private void scrollTo(int x) {
        Rectangle view = chartCollectionPanel.getVisibleRect();
        chartCollectionPanel.scrollRectToVisible(new Rectangle(x, view.y, view.width, view.height));
        // The view position is clamped so it never moves past the last full view; max is 0 when
        // the row fits the viewport.
        int max = Math.max(0, chartCollectionPanel.getWidth() - jScrollPane1.getViewport().getWidth());
        jScrollPane1.getViewport().setViewPosition(new java.awt.Point(Math.min(x, max), 0));
    }

    /**
     * Shows or hides the grips that move the tracks.
     */
    public void enableDraggingTracks(boolean enableDrag) {
        this.enableDrag = enableDrag;
        for (Component c : getAllComponents()) {
            if (c instanceof Resizable) {
                ((Resizable) c).setDragEnabled(enableDrag);
            }
        }
    }

    @Override
    public boolean isEnableDrag() {
        return enableDrag;
    }

    /**
     * Reloads the data of every track and draws the well design again.
     */
    @Override
    public void updateDisplay() {
        updateWellBorePlot();
        UpdateAllChartWithDataChangeNotification();
    }

    /**
     * The display units changed: the tracks are relabelled and their value ranges set again.
     */
    @Override
    public void updateUnits() {
        for (ChartPanel cp : getChartPanels()) {
            Xkria_Log_Plot_Manager.getInstance().updateDomainAxisForLabel(cp);
            Xkria_Log_Plot_Manager.getInstance().updateDomainRange(cp);
            cp.getChart().fireChartChanged();
        }
    }

    /**
     * The depth display unit changed from previousUnit: the display range is converted, the tracks
     * relabelled and zoomed out.
     */
    @Override
    public void updateDepthUnit(String previousUnit) {
        String unit = depthUnit();
        if (displayRange != null) {
            // The display range is converted from the old unit before the tracks are relabelled
            // and zoomed out to it.
            displayRange = new Range(UOMUtilities.getInstance().convertLength(displayRange.getLowerBound(), previousUnit, unit),
                    UOMUtilities.getInstance().convertLength(displayRange.getUpperBound(), previousUnit, unit));
        }
        surveyDepth = Double.NaN;
        updateUnits();
        updateWellBorePlot();
        zoomOutRange();
    }

    /**
     * A log was removed from the project: tracks made for it alone are removed, and it is taken off
     * the others.
     */
    @Override
    public void logRemoved(String wellId, String wellBoreId, String logID) {
        // getAllComponents returns a new list, so removing holders during the loop is allowed.
        for (Component c : getAllComponents()) {
            if (!(c instanceof Resizable) || !(((Resizable) c).getComp() instanceof ChartPanel)) {
                continue;
            }
            ChartPanel cp = (ChartPanel) ((Resizable) c).getComp();
            if (cp instanceof CompareResultChartPanel) {
                CompareResultChartPanel track = (CompareResultChartPanel) cp;
                // Wells are matched ignoring case; a CompareResultChartPanel without a well or
                // wellbore is never changed. Other tracks lose the log's series without any well
                // check.
                if (!sameWell(track.getWellUid(), track.getWellBore(), wellId, wellBoreId) || !track.getInputIDs().contains(logID)) {
                    continue;
                }
                // A track made for this log alone is removed entirely, from the row or from the
                // row header.
                if (track.getInputIDs().size() == 1) {
                    c.getParent().remove(c);
                    continue;
                }
                track.getInputIDs().remove(logID);
            }
            removeSeries(cp.getChart().getXYPlot(), logID);
        }
        revalidate();
        repaint();
    }

    private static boolean sameWell(String well, String wellbore, String wellId, String wellBoreId) {
        return well != null && wellbore != null && well.equalsIgnoreCase(wellId) && wellbore.equalsIgnoreCase(wellBoreId);
    }

    private static void removeSeries(XYPlot plot, String logID) {
        for (int i = 0; i < plot.getDatasetCount(); i++) {
            XYDataset dataset = plot.getDataset(i);
            if (dataset instanceof XYSeriesCollection) {
                XYSeriesCollection collection = (XYSeriesCollection) dataset;
                // Removing from the end keeps the indices of the series not yet checked unchanged.
                for (int s = collection.getSeriesCount() - 1; s >= 0; s--) {
                    if (collection.getSeries(s) instanceof DataSeries && logID.equals(((DataSeries) collection.getSeries(s)).getLogID())) {
                        collection.removeSeries(s);
                    }
                }
            }
        }
    }

    /**
     * A log was renamed: its series and value axes take the new name, and a track made for it its
     * title.
     */
    @Override
    public void logRenamed(String wellId, String wellBoreId, String logID) {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project == null) {
            return;
        }
        Map<String, String> names = PB_Log_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                .getLogListWithID(project.getProject_Properties().getProjectName(), wellId, wellBoreId);
        String newName = names.get(logID);
        // A log that is no longer listed under the wellbore changes nothing.
        if (newName == null) {
            return;
        }
        for (ChartPanel cp : getChartPanels()) {
            boolean renamed = false;
            for (DataSeries series : TrackSupport.logSeries(cp)) {
                // Series without their own well or wellbore are taken to be in the given ones.
                if (logID.equals(series.getLogID()) && sameWell(series.getWellID() != null ? series.getWellID() : wellId,
                        series.getWellboreID() != null ? series.getWellboreID() : wellBoreId, wellId, wellBoreId)) {
                    series.setKey(newName);
                    renamed = true;
                }
            }
            if (renamed) {
                Xkria_Log_Plot_Manager.getInstance().updateDomainAxisForLabel(cp);
                // Only a track whose first input id is the log takes the new name as its title.
                if (cp instanceof CompareResultChartPanel && !((CompareResultChartPanel) cp).getInputIDs().isEmpty()
                        && logID.equals(((CompareResultChartPanel) cp).getInputIDs().get(0))) {
                    cp.getChart().setTitle(newName);
                }
            }
        }
    }

    @Override
    public void componentResized() {
        revalidate();
        repaint();
    }

    /**
     * The window was activated: the tracks take up the shared zoom setting.
     */
    @Override
    public void componentActivated() {
        boolean zoom = GenericChartDisplaySetting.getInstance().isRangeZoomEnabled();
        for (ChartPanel cp : getChartPanels()) {
            cp.setRangeZoomable(zoom);
        }
    }

    @Override
    public Object getLogMasterPanel() {
        return this;
    }

    @Override
    public Component[] getScrollablePanelComponent() {
        return chartCollectionPanel.getComponents();
    }

    @Override
    public Component[] getFixedPanelComponent() {
        return rowHeaderPanel.getComponents();
    }

}
