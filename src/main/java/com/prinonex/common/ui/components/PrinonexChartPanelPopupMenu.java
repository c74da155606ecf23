/*
 * Builds the right-click menu of one JFreeChart track, with every item wired to a handler on the
 * track's XYPlot when the menu is made. The track's well and wellbore come from the chart panel
 * when it is a CompareResultChartPanel or a GenericChartPanel, and otherwise from the enclosing
 * Xkria_Log_Master_Panel, so most actions do nothing when neither gives them. Just before the menu
 * shows, the Remove Log submenu is rebuilt from the plot's current series and the Fill Lithology
 * tick is read back from the project. The formation and lithology overlays keep the markers and
 * annotations they add in four lists, so each toggle clears its own previous drawing before it
 * draws again.
 */
package com.prinonex.common.ui.components;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.lithology.util.LithologyChartPanel;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.plot.XYTextAnnotationExt;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.xkria.energy.plots.actions.AbstractAddTrackAction;
import com.prinonex.xkria.energy.plots.actions.AddCoreArea_Action;
import com.prinonex.xkria.energy.plots.actions.AddHistogramTrack_Action;
import com.prinonex.xkria.energy.plots.actions.AddInfoNodeTrack_Action;
import com.prinonex.xkria.energy.plots.actions.AddMultiHistogramPanel_Action;
import com.prinonex.xkria.energy.plots.actions.AddNewMultiImage_Action;
import com.prinonex.xkria.energy.plots.actions.AddNewPlugImage_Action;
import com.prinonex.xkria.energy.plots.actions.AddNewTrack_Action;
import com.prinonex.xkria.energy.plots.actions.AddPlugDepth_Action;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.energy.plots.util.PBFormationDataCacheRegistry;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.DefaultTableModel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.Layer;
import org.jfree.ui.TextAnchor;
import org.openide.util.actions.SystemAction;

/**
 * The popup menu of a track: track commands (remove, add tracks, depth axis, remove a log),
 * display (depth datum, scale and unit, depth axis, smooth rendering, legend in place of the value
 * axes), overlays of the wellbore's formations and lithology, the chart options and the data of
 * the track. Each group can be hidden where it does not apply.
 */
public class PrinonexChartPanelPopupMenu extends JPopupMenu {

    /**
     * The track that every item acts on; protected so that subclasses can reach it from their own
     * handlers.
     */
    protected final ChartPanel chartPanel;

    /**
     * The items are fields so that the visibility setters and the getters below can reach them
     * after the constructor has wired and added them.
     */
    private final JMenuItem removePanelItem = new JMenuItem("Remove Track");
    private final JMenuItem addNewTrackItem = new JMenuItem("Add New Track");
    private final JMenu customTrackMenu = new JMenu("Custom Track");
    private final JCheckBoxMenuItem fillLithologyItem = new JCheckBoxMenuItem("Fill Lithology");
    private final JMenuItem masterPanelSettingsItem = new JMenuItem("Depth Range and Track Width...");
    private final JCheckBoxMenuItem smoothRenderingItem = new JCheckBoxMenuItem("Smooth Rendering");
    private final JMenu overlayMenu = new JMenu("Overlay");
    private final JCheckBoxMenuItem overlayFormationsMenuItem = new JCheckBoxMenuItem("Formations");
    private final JCheckBoxMenuItem fillFormationMenuItem = new JCheckBoxMenuItem("Fill Formations");
    private final JCheckBoxMenuItem showFormationAnnotationMenuItem = new JCheckBoxMenuItem("Formation Names");
    private final JCheckBoxMenuItem overlayLithology = new JCheckBoxMenuItem("Lithology");
    private final JMenuItem overlayLogItem = new JMenuItem("Log...");
    /**
     * Starts ticked; getShowHideDepthAxisIsSelected reports this tick, not whether the range axis
     * is actually visible.
     */
    private final JCheckBoxMenuItem showHideDepthAxisItem = new JCheckBoxMenuItem("Show Depth Axis", true);
    private final JMenu removeLogMenu = new JMenu("Remove Log");
    private final JMenuItem addDepthAxisItem = new JMenuItem("Add Depth Axis");
    private final JMenu depthDataMenu = new JMenu("Depth Datum");
    private final JMenu depthScaleMenu = new JMenu("Depth Scale");
    private final JCheckBoxMenuItem showAnnotationMenuItem = new JCheckBoxMenuItem("Show Legend");
    private final JMenuItem editAnnotationItem = new JMenuItem("Edit Legend...");
    private final JMenuItem convertToAnnotationItem = new JMenuItem("Convert Axes to Legend");
    private final JMenu depthUnitMenu = new JMenu("Depth Unit");
    private final JMenuItem chartOptionItem = new JMenuItem("Chart Options...");
    private final JMenuItem showLogDataItem = new JMenuItem("Show Log Data...");

    /**
     * Range markers drawn by triggerOverlayFormation, kept so that clearMarkers removes exactly
     * these and leaves any other markers on the plot in place.
     */
    private final List<Marker> formationLines = new ArrayList<Marker>();
    /**
     * Interval markers drawn by triggerFillFormation, cleared the same way as the formation lines.
     */
    private final List<Marker> formationFills = new ArrayList<Marker>();
    /**
     * Name annotations drawn by triggerShowAnnotation; annotations are removed one by one because
     * the plot has no per-layer marker call for them.
     */
    private final List<XYTextAnnotationExt> formationNames = new ArrayList<XYTextAnnotationExt>();
    /**
     * Interval markers drawn by triggerOverlayLithology.
     */
    private final List<Marker> lithologyFills = new ArrayList<Marker>();

    public PrinonexChartPanelPopupMenu(ChartPanel chartPanel) {
        this.chartPanel = chartPanel;
        removePanelItem.addActionListener(e -> removeTrack());
        // A new track covers the master panel's current display range; outside a master panel the
        // item does nothing.
        addNewTrackItem.addActionListener(e -> {
            Xkria_Log_Master_Panel master = masterPanel();
            if (master != null) {
                SystemAction.get(AddNewTrack_Action.class).addTrackToMasterPanel(master, master.getDisplayRange(), wellboreID());
            }
        });
        // Each custom track item looks its action up only when clicked, and unlike Add New Track
        // it covers the whole depth range from 0 to the panel's maximum depth.
        addCustomTrack("Core Images", () -> SystemAction.get(AddCoreArea_Action.class));
        addCustomTrack("Plug Depths", () -> SystemAction.get(AddPlugDepth_Action.class));
        addCustomTrack("Plug Images", () -> SystemAction.get(AddNewPlugImage_Action.class));
        addCustomTrack("Info Nodes", () -> SystemAction.get(AddInfoNodeTrack_Action.class));
        addCustomTrack("Log Histogram", () -> SystemAction.get(AddHistogramTrack_Action.class));
        addCustomTrack("Multi Histogram", () -> SystemAction.get(AddMultiHistogramPanel_Action.class));
        addCustomTrack("Multi Image", () -> SystemAction.get(AddNewMultiImage_Action.class));
        fillLithologyItem.addActionListener(e -> fillLithology(fillLithologyItem.isSelected()));
        masterPanelSettingsItem.addActionListener(e -> editMasterPanelSettings());
        // Only the chart's anti-alias flag changes; the tick is not read back from the chart, so
        // it can disagree with a chart whose flag was set elsewhere.
        smoothRenderingItem.addActionListener(e -> chartPanel.getChart().setAntiAlias(smoothRenderingItem.isSelected()));
        overlayFormationsMenuItem.addActionListener(e -> triggerOverlayFormation(overlayFormationsMenuItem.isSelected()));
        fillFormationMenuItem.addActionListener(e -> triggerFillFormation(fillFormationMenuItem.isSelected()));
        showFormationAnnotationMenuItem.addActionListener(e -> triggerShowAnnotation(showFormationAnnotationMenuItem.isSelected()));
        overlayLithology.addActionListener(e -> triggerOverlayLithology(overlayLithology.isSelected()));
        overlayMenu.add(overlayFormationsMenuItem);
        overlayMenu.add(fillFormationMenuItem);
        overlayMenu.add(showFormationAnnotationMenuItem);
        overlayMenu.add(overlayLithology);
        overlayLogItem.addActionListener(e -> overlayLog());
        overlayMenu.add(overlayLogItem);
        showHideDepthAxisItem.addActionListener(e -> {
            // In these tracks depth runs along the range axis, so this hides or shows the depth
            // axis; a plot with no range axis is left alone.
            ValueAxis axis = plot().getRangeAxis();
            if (axis != null) {
                axis.setVisible(showHideDepthAxisItem.isSelected());
            }
        });
        addDepthAxisItem.addActionListener(e -> addDepthAxis());
        ButtonGroup datumGroup = new ButtonGroup();
        for (int i = 0; i < MDTVDGapRenderer.DATUM_LABELS.length; i++) {
            // Copied into a final local because the lambda needs an effectively final value; the
            // index into DATUM_LABELS is the datum number passed on.
            final int datum = i;
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(MDTVDGapRenderer.DATUM_LABELS[i], i == 0);
            item.addActionListener(e -> depthDataMenuAction(datum));
            datumGroup.add(item);
            depthDataMenu.add(item);
        }
        ButtonGroup scaleGroup = new ButtonGroup();
        for (String scale : new String[]{"MD", "TVD"}) {
            // MD is ticked at start; the enhanced for loop variable is effectively final, so the
            // lambda can capture it directly.
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(scale, "MD".equals(scale));
            item.addActionListener(e -> depthScaleMenuAction(scale));
            scaleGroup.add(item);
            depthScaleMenu.add(item);
        }
        showAnnotationMenuItem.addActionListener(e -> convertDomainAxisToAnnotations(showAnnotationMenuItem.isSelected()));
        // Ticks Show Legend before converting, so the check item and the legend state stay in
        // step.
        convertToAnnotationItem.addActionListener(e -> {
            showAnnotationMenuItem.setSelected(true);
            convertDomainAxisToAnnotations(true);
        });
        editAnnotationItem.addActionListener(e -> editLegend());
        ButtonGroup unitGroup = new ButtonGroup();
        // The unit choices come from the unit registry; when it has none, feet and metres are
        // offered instead.
        String[] units = UOMRegistry.getPossibleUnitOptions("measured_depth.options");
        for (String unit : units == null ? new String[]{"ft", "m"} : units) {
            // Only the item equal to the current measured depth unit starts ticked; if none
            // matches, no unit item is ticked.
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(unit, unit.equals(XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit()));
            item.addActionListener(e -> handledDepthUnitMenu(unit));
            unitGroup.add(item);
            depthUnitMenu.add(item);
        }
        chartOptionItem.addActionListener(e -> _chartOptionMenuItemHandler());
        showLogDataItem.addActionListener(e -> _showLogDataMenuItemHandler());

        add(addNewTrackItem);
        add(customTrackMenu);
        add(removePanelItem);
        add(removeLogMenu);
        add(addDepthAxisItem);
        addSeparator();
        add(depthScaleMenu);
        add(depthDataMenu);
        add(depthUnitMenu);
        add(showHideDepthAxisItem);
        add(masterPanelSettingsItem);
        add(smoothRenderingItem);
        addSeparator();
        add(showAnnotationMenuItem);
        add(convertToAnnotationItem);
        add(editAnnotationItem);
        add(overlayMenu);
        add(fillLithologyItem);
        addSeparator();
        add(chartOptionItem);
        add(showLogDataItem);
        // The listener keeps the menu current each time it opens, since series and the lithology
        // setting can change between openings.
        addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                // Rebuilt here rather than in the constructor so the submenu lists the logs on the
                // plot at this moment.
                fillRemoveLogMenu();
                // The fill flag is stored per well and wellbore in the project, so reading it here
                // also picks up changes made from another track's menu.
                fillLithologyItem.setSelected(isFillLithology());
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
    }

    /**
     * Lets the user pick a log of the wellbore and overlays it on the track.
     */
    private void overlayLog() {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        String well = wellID();
        String wellbore = wellboreID();
        // Without an active project or both ids there is no log list to offer, so nothing is
        // asked.
        if (project == null || well == null || wellbore == null) {
            return;
        }
        String hdf = project.getProject_Properties().getHDFFilePath();
        // The map goes from log id to log name; the names become the choices shown to the user.
        Map<String, String> names = PB_Log_IO_Manager.getInstance(hdf).getLogListWithID(project.getProject_Properties().getProjectName(), well, wellbore);
        // Returning on an empty list also keeps labels[0], the default choice below, from going
        // out of bounds.
        if (names.isEmpty()) {
            return;
        }
        // ids and labels share indexes, so the chosen label is mapped back to its log id by
        // position.
        List<String> ids = new ArrayList<String>(names.keySet());
        String[] labels = new String[ids.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = names.get(ids.get(i));
        }
        // Cancelling gives a null choice, which equals no label, so the loop below overlays
        // nothing.
        Object choice = JOptionPane.showInputDialog(chartPanel, "Log", "Overlay Log", JOptionPane.PLAIN_MESSAGE, null, labels, labels[0]);
        // The loop does not stop at the first match, so when several logs share the chosen name
        // each of them is loaded and overlaid.
        for (int i = 0; i < labels.length; i++) {
            if (labels[i].equals(choice)) {
                DataSeries series = PB_Log_IO_Manager.getInstance(hdf).getDataSeriesForLogID(project.getProject_Properties().getProjectName(),
                        well, wellbore, ids.get(i));
                if (series != null) {
                    // The data filter manager matches series by log, well and wellbore id and
                    // skips series with no log id, so these ids are set before the series reaches
                    // the plot.
                    series.setLogID(ids.get(i));
                    series.setWellID(well);
                    series.setWellboreID(wellbore);
                    // The plot manager takes a map from log id to series; here it holds just the
                    // one chosen log.
                    java.util.LinkedHashMap<String, DataSeries> map = new java.util.LinkedHashMap<String, DataSeries>();
                    map.put(ids.get(i), series);
                    Xkria_Log_Plot_Manager.getInstance().addOverlayedLogToExistingPlot(chartPanel, map, well, wellbore);
                    Xkria_Log_Plot_Manager.getInstance().updateAccessLabelColor(chartPanel);
                }
            }
        }
    }

    /**
     * Defers the SystemAction lookup of a custom track action until its item is clicked.
     */
    private interface ActionSource {

        AbstractAddTrackAction<?> get();
    }

    private void addCustomTrack(String name, ActionSource source) {
        // One item of the Custom Track submenu, adding its track to the enclosing master panel for
        // this track's wellbore.
        JMenuItem item = new JMenuItem(name);
        item.addActionListener(e -> {
            Xkria_Log_Master_Panel master = masterPanel();
            if (master != null) {
                source.get().addTrackToMasterPanel(master, new Range(0, master.getMaximumDepth()), wellboreID());
            }
        });
        customTrackMenu.add(item);
    }

    /**
     * The visibility setters let the owner of a track hide groups that do not apply to it; a
     * hidden item keeps its listener and can be shown again later.
     */
    public void setRemovePanelVisible(boolean visible) {
        removePanelItem.setVisible(visible);
    }

    public void setAddNewTrackVisible(boolean visible) {
        addNewTrackItem.setVisible(visible);
    }

    public void setCustomTrackMenuVisible(boolean visible) {
        customTrackMenu.setVisible(visible);
    }

    public void setFillLithlogyVisible(boolean visible) {
        fillLithologyItem.setVisible(visible);
    }

    public void setMasterPanelSettingsVisible(boolean visible) {
        masterPanelSettingsItem.setVisible(visible);
    }

    public void setSmoothRenderingVisible(boolean visible) {
        smoothRenderingItem.setVisible(visible);
    }

    public void setOverlayVisible(boolean visible) {
        overlayMenu.setVisible(visible);
    }

    public void setShowHideDepthAxisVisible(boolean visible) {
        showHideDepthAxisItem.setVisible(visible);
    }

    public void setRemoveLogVisible(boolean visible) {
        removeLogMenu.setVisible(visible);
    }

    public void setAddDepthAxisVisible(boolean visible) {
        addDepthAxisItem.setVisible(visible);
    }

    public void setDepthDataVisible(boolean visible) {
        depthDataMenu.setVisible(visible);
    }

    public void setDepthScaleVisible(boolean visible) {
        depthScaleMenu.setVisible(visible);
    }

    public void setAnnotationModeMenuVisible(boolean visible) {
        showAnnotationMenuItem.setVisible(visible);
    }

    public void setEditAnnotationMenuVisible(boolean visible) {
        editAnnotationItem.setVisible(visible);
    }

    public void setConvertToAnnotationMenuVisible(boolean visible) {
        convertToAnnotationItem.setVisible(visible);
    }

    public void setDepthUnitMenuVisible(boolean visible) {
        depthUnitMenu.setVisible(visible);
    }

    /**
     * These getters let callers tick the overlay items to restore a saved state; setSelected on a
     * check box fires no action listener, so the overlay is drawn only once the matching trigger
     * method or refreshFormationOverlay runs.
     */
    public JCheckBoxMenuItem getFillFormationMenuItem() {
        return fillFormationMenuItem;
    }

    public JCheckBoxMenuItem getShowFormationAnnotationMenuItem() {
        return showFormationAnnotationMenuItem;
    }

    public JCheckBoxMenuItem getOverlayFormationsMenuItem() {
        return overlayFormationsMenuItem;
    }

    public JCheckBoxMenuItem getOverlayLithlogy() {
        return overlayLithology;
    }

    /** True when the track shows its legend in place of its value axes. */
    public boolean isShowAnnotationMenuItemSelected() {
        // Reads the tick only; it is kept in step by the two methods that change the legend.
        return showAnnotationMenuItem.isSelected();
    }

    /** Shows the legend in place of the value axes, or the axes, and ticks the item to match. */
    public void setShowAnnotationMenuItemSelected(boolean selected) {
        // Ticks first, then shows the legend or the axes to match, so the state and the item never
        // disagree.
        showAnnotationMenuItem.setSelected(selected);
        convertDomainAxisToAnnotations(selected);
    }

    /** True when the depth axis of the track is shown. */
    public boolean getShowHideDepthAxisIsSelected() {
        return showHideDepthAxisItem.isSelected();
    }

    private XYPlot plot() {
        // Every action here assumes the chart's plot is an XYPlot.
        return chartPanel.getChart().getXYPlot();
    }

    private Xkria_Log_Master_Panel masterPanel() {
        // The nearest Xkria_Log_Master_Panel holding the track, or null when the track sits in no
        // such panel.
        return (Xkria_Log_Master_Panel) SwingUtilities.getAncestorOfClass(Xkria_Log_Master_Panel.class, chartPanel);
    }

    private String wellID() {
        // The panel's own well id takes precedence; the master panel's is used only for other
        // chart panels, and null comes back when neither is available.
        if (chartPanel instanceof CompareResultChartPanel) {
            return ((CompareResultChartPanel) chartPanel).getWellUid();
        }
        if (chartPanel instanceof GenericChartPanel) {
            return ((GenericChartPanel) chartPanel).getWellUid();
        }
        Xkria_Log_Master_Panel master = masterPanel();
        return master == null ? null : master.getWellID();
    }

    private String wellboreID() {
        // Resolved in the same order as wellID, so both ids always come from the same source.
        if (chartPanel instanceof CompareResultChartPanel) {
            return ((CompareResultChartPanel) chartPanel).getWellBore();
        }
        if (chartPanel instanceof GenericChartPanel) {
            return ((GenericChartPanel) chartPanel).getWellBore();
        }
        Xkria_Log_Master_Panel master = masterPanel();
        return master == null ? null : master.getWellBoreID();
    }

    /** The first MD/TVD renderer of the track, or null. */
    private MDTVDGapRenderer depthRenderer() {
        XYPlot plot = plot();
        // Renderers are searched in index order and the first MD/TVD renderer wins.
        for (int i = 0; i < plot.getRendererCount(); i++) {
            if (plot.getRenderer(i) instanceof MDTVDGapRenderer) {
                return (MDTVDGapRenderer) plot.getRenderer(i);
            }
        }
        return null;
    }

    /** A depth in metres as the track draws it. */
    private double displayDepth(double metres) {
        MDTVDGapRenderer renderer = depthRenderer();
        // Without an MD/TVD renderer the depth is only converted from metres to the current
        // measured depth unit, for example 1000 m to 3280.84 ft; no datum or TVD mapping is
        // applied.
        if (renderer == null) {
            return UOMUtilities.getInstance().convertLength(metres, "m", XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit());
        }
        // The renderer converts from a length unit of measure that is set to metres to match the
        // input.
        UOM uom = UOMRegistry.createUOM("length");
        uom.setCurrentUnitSymbol("m");
        return renderer.toDisplayDepth(metres, uom);
    }

    private void removeTrack() {
        // The chart sits inside a Resizable holder, and the holder is what gets removed from its
        // row; a chart in any other parent is not removed.
        Container holder = chartPanel.getParent();
        if (holder instanceof Resizable && holder.getParent() != null) {
            Container row = holder.getParent();
            row.remove(holder);
            // Revalidating and repainting the row lets its layout close the gap left by the
            // removed holder.
            row.revalidate();
            row.repaint();
        }
    }

    /** Lists the logs of the track, each removing its log from the track. */
    private void fillRemoveLogMenu() {
        // Emptied first, since this runs on every opening and the items would otherwise pile up.
        removeLogMenu.removeAll();
        XYPlot plot = plot();
        for (int i = 0; i < plot.getDatasetCount(); i++) {
            XYDataset dataset = plot.getDataset(i);
            if (!(dataset instanceof XYSeriesCollection)) {
                continue;
            }
            final XYSeriesCollection collection = (XYSeriesCollection) dataset;
            for (int s = 0; s < collection.getSeriesCount(); s++) {
                // Each item captures its own collection and series, so it removes the right series
                // even if the indexes have shifted since the menu was built.
                final org.jfree.data.xy.XYSeries series = collection.getSeries(s);
                JMenuItem item = new JMenuItem(series.getKey().toString());
                item.addActionListener(e -> {
                    collection.removeSeries(series);
                    // For a compare panel the log id is also dropped from the panel's input ids,
                    // so the panel no longer lists the removed log as an input.
                    if (series instanceof DataSeries && chartPanel instanceof CompareResultChartPanel) {
                        ((CompareResultChartPanel) chartPanel).getInputIDs().remove(((DataSeries) series).getLogID());
                    }
                });
                removeLogMenu.add(item);
            }
        }
        // With no series the submenu is disabled rather than shown empty.
        removeLogMenu.setEnabled(removeLogMenu.getItemCount() > 0);
    }

    private void addDepthAxis() {
        Container holder = chartPanel.getParent();
        // The new axis goes just after this track's holder in its row, for example at 3 when the
        // holder is at 2; with no holder or row it goes first.
        int index = holder != null && holder.getParent() != null ? indexIn(holder.getParent(), holder) + 1 : 0;
        ValueAxis axis = plot().getRangeAxis();
        MDTVDGapRenderer renderer = depthRenderer();
        // With no range axis a 0 to 1 range is used, and with no MD/TVD renderer datum 0.
        Range range = axis == null ? new Range(0, 1) : axis.getRange();
        Xkria_Log_Plot_Manager.getInstance().addDepthAxisPanel(index, chartPanel, renderer == null ? 0 : renderer.getDatum(),
                range.getLowerBound(), range.getUpperBound());
    }

    /**
     * Finds the child by identity; when it is missing the last index is used, so the axis is added
     * at the end, and an empty parent gives -1 and so index 0.
     */
    private static int indexIn(Container parent, Component child) {
        Component[] children = parent.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] == child) {
                return i;
            }
        }
        return children.length - 1;
    }

    private boolean isFillLithology() {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        // Without a project or both ids the item shows unticked.
        if (project == null || wellID() == null || wellboreID() == null) {
            return false;
        }
        try {
            // Any runtime failure while reading the flag also counts as not filled, so opening the
            // menu does not fail.
            return project.getFillLithogy(wellID(), wellboreID());
        } catch (RuntimeException ex) {
            return false;
        }
    }

    /** Stores whether the wellbore's lithology is filled, and redraws lithology tracks. */
    private void fillLithology(boolean fill) {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project == null || wellID() == null || wellboreID() == null) {
            return;
        }
        // Stored per well and wellbore, so every track of that wellbore reads the same flag when
        // its menu opens.
        project.setFillLitholgy(wellID(), wellboreID(), fill);
        // Only a lithology track redraws itself at once; other tracks are left as they are.
        if (chartPanel instanceof LithologyChartPanel) {
            ((LithologyChartPanel) chartPanel).update();
        }
    }

    /**
     * Asks for the depth range the panel shows when zoomed out and the width of this track.
     */
    private void editMasterPanelSettings() {
        Xkria_Log_Master_Panel master = masterPanel();
        // The range offered comes from the master panel's display range, else from the range axis,
        // else 0 to 1.
        Range range = master != null && master.getDisplayRange() != null ? master.getDisplayRange()
                : plot().getRangeAxis() != null ? plot().getRangeAxis().getRange() : new Range(0, 1);
        JTextField top = new JTextField(Double.toString(range.getLowerBound()));
        JTextField bottom = new JTextField(Double.toString(range.getUpperBound()));
        // The width offered is the holder's width when the chart has a parent, else the chart's
        // own width.
        JTextField width = new JTextField(Integer.toString(chartPanel.getParent() == null ? chartPanel.getWidth() : chartPanel.getParent().getWidth()));
        JPanel panel = new JPanel(new GridLayout(3, 2, 4, 4));
        panel.add(new JLabel("Top depth"));
        panel.add(top);
        panel.add(new JLabel("Bottom depth"));
        panel.add(bottom);
        panel.add(new JLabel("Track width"));
        panel.add(width);
        // Cancel or closing the dialog leaves everything unchanged.
        if (JOptionPane.showConfirmDialog(chartPanel, panel, "Depth Range and Track Width", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
            return;
        }
        try {
            // All three fields are parsed before anything is changed, so one bad field leaves both
            // the range and the width as they were.
            double t = Double.parseDouble(top.getText().trim());
            double b = Double.parseDouble(bottom.getText().trim());
            int w = Integer.parseInt(width.getText().trim());
            // The range is applied only when bottom is greater than top; for example top 1000 and
            // bottom 900 leaves the range alone, but the width is still applied.
            if (b > t) {
                if (master != null) {
                    // Inside a master panel the range goes to the panel as its zoomed-out range;
                    // otherwise it goes straight to this track's range axis.
                    master.zoomOutRange(new Range(t, b), null);
                } else if (plot().getRangeAxis() != null) {
                    plot().getRangeAxis().setRange(t, b);
                }
            }
            // The width is applied to the Resizable holder; a chart in any other parent keeps its
            // width.
            if (chartPanel.getParent() instanceof Resizable) {
                ((Resizable) chartPanel.getParent()).updateWidth(w);
            }
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(chartPanel, "Please enter numbers.", "Invalid Input", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Shows the wellbore's formation tops as lines across the track, or removes them.
     */
    public void triggerOverlayFormation(boolean show) {
        // Cleared first, so turning the overlay on twice redraws the lines rather than doubling
        // them.
        clearMarkers(formationLines);
        if (show) {
            PBFormationDataCacheRegistry registry = PBFormationDataCacheRegistry.getInstance();
            // Registers this menu with the formation registry for the wellbore before its
            // formations are read.
            registry.addFormationOverlay(this, wellID(), wellboreID());
            for (PBFormationDataCacheRegistry.Formation formation : registry.getFormations(wellID(), wellboreID())) {
                // Formation tops are taken to be metres, since displayDepth converts from metres
                // to the drawn depth.
                ValueMarker marker = new ValueMarker(displayDepth(formation.getTop()), formation.getColor(), new java.awt.BasicStroke(1.5f));
                formationLines.add(marker);
                // Markers are added with notification off, then a single chart change below
                // redraws the track once.
                plot().addRangeMarker(0, marker, Layer.FOREGROUND, false);
            }
        }
        chartPanel.getChart().fireChartChanged();
    }

    /**
     * Fills each formation interval with its colour, or removes the fills.
     */
    public void triggerFillFormation(boolean fill) {
        clearMarkers(formationFills);
        if (fill) {
            for (PBFormationDataCacheRegistry.Formation formation : PBFormationDataCacheRegistry.getInstance().getFormations(wellID(), wellboreID())) {
                Color c = formation.getColor();
                // Each fill spans the formation's top to its bottom, in drawn depths.
                IntervalMarker marker = new IntervalMarker(displayDepth(formation.getTop()), displayDepth(formation.getBottom()),
                        new Color(c.getRed(), c.getGreen(), c.getBlue(), 60));
                formationFills.add(marker);
                // Fills go in the background layer so the log curves are drawn over them.
                plot().addRangeMarker(0, marker, Layer.BACKGROUND, false);
            }
        }
        chartPanel.getChart().fireChartChanged();
    }

    /**
     * Writes each formation's name at its top, or removes the names.
     */
    public void triggerShowAnnotation(boolean show) {
        // The previous names are removed one by one, as they were added, before the list is
        // emptied.
        for (XYTextAnnotationExt annotation : formationNames) {
            plot().removeAnnotation(annotation, false);
        }
        formationNames.clear();
        // Names need the domain axis to place them, so without one they are only removed.
        if (show && plot().getDomainAxis() != null) {
            Range domain = plot().getDomainAxis().getRange();
            // All names share the colour picked in the formation display settings.
            Color color = new Color(GenericChartDisplaySetting.getInstance().getFormationSettings().getSelectedColor());
            for (PBFormationDataCacheRegistry.Formation formation : PBFormationDataCacheRegistry.getInstance().getFormations(wellID(), wellboreID())) {
                XYTextAnnotationExt annotation = new XYTextAnnotationExt(formation.getName(),
                        domain.getLowerBound() + domain.getLength() * 0.02, displayDepth(formation.getTop()));
                annotation.setTextAnchor(TextAnchor.TOP_LEFT);
                annotation.setPaint(color);
                formationNames.add(annotation);
                plot().addAnnotation(annotation, false);
            }
        }
        chartPanel.getChart().fireChartChanged();
    }

    /**
     * Draws the formation overlays again as their items are set, after the tops changed.
     */
    public void refreshFormationOverlay() {
        // Each trigger clears its own drawing first, so running all three replaces the overlays
        // with ones built from the current tops, each as its item is ticked.
        triggerOverlayFormation(overlayFormationsMenuItem.isSelected());
        triggerFillFormation(fillFormationMenuItem.isSelected());
        triggerShowAnnotation(showFormationAnnotationMenuItem.isSelected());
    }

    /**
     * Shades the track with the lithology of the lithology track beside it, or removes the shading.
     */
    public void triggerOverlayLithology(boolean show) {
        // Cleared first; with no lithology track in the panel, turning the overlay on only removes
        // old shading.
        clearMarkers(lithologyFills);
        if (show) {
            LithologyChartPanel lithology = findLithologyTrack();
            if (lithology != null) {
                for (LithologyChartPanel.Interval interval : lithology.getLithologyIntervals()) {
                    Color c = interval.getColor();
                    IntervalMarker marker = new IntervalMarker(displayDepth(interval.getTop()), displayDepth(interval.getBottom()),
                            new Color(c.getRed(), c.getGreen(), c.getBlue(), 70));
                    lithologyFills.add(marker);
                    plot().addRangeMarker(0, marker, Layer.BACKGROUND, false);
                }
            }
        }
        chartPanel.getChart().fireChartChanged();
    }

    private LithologyChartPanel findLithologyTrack() {
        Xkria_Log_Master_Panel master = masterPanel();
        if (master == null) {
            return null;
        }
        // The first Resizable holding a LithologyChartPanel is used, in the order the master panel
        // returns its components.
        for (Component c : master.getAllComponents()) {
            if (c instanceof Resizable && ((Resizable) c).getComp() instanceof LithologyChartPanel) {
                return (LithologyChartPanel) ((Resizable) c).getComp();
            }
        }
        return null;
    }

    private void clearMarkers(List<Marker> markers) {
        for (Marker marker : markers) {
            // The lists hold markers of either layer, so removal is tried on both; the call on the
            // layer that lacks the marker finds nothing.
            plot().removeRangeMarker(0, marker, Layer.FOREGROUND, false);
            plot().removeRangeMarker(0, marker, Layer.BACKGROUND, false);
        }
        // Emptied so the next draw starts from no markers of this kind.
        markers.clear();
    }

    /**
     * Shows a legend of the logs inside the plot in place of the value axes, or the axes again.
     */
    public void convertDomainAxisToAnnotations(boolean isSelected) {
        if (isSelected) {
            // The plot manager turns the value axes of the track into a legend inside the plot.
            Xkria_Log_Plot_Manager.getInstance().convertAxisToAnnotation(chartPanel, null, null, 0, 0, 0D, 0D);
        } else {
            // The value axes are shown again, in place of the legend.
            Xkria_Log_Plot_Manager.getInstance().showDomainAxises(chartPanel);
        }
    }

    /** Lets the user change the legend text of each log of the track. */
    private void editLegend() {
        // Only compare and generic chart panels keep legend texts; for other panels the item does
        // nothing.
        Map<String, String> texts = chartPanel instanceof CompareResultChartPanel ? ((CompareResultChartPanel) chartPanel).getLegendsMap()
                : chartPanel instanceof GenericChartPanel ? ((GenericChartPanel) chartPanel).getLegendsMap() : null;
        if (texts == null) {
            return;
        }
        XYPlot plot = plot();
        for (int i = 0; i < plot.getDatasetCount(); i++) {
            XYDataset dataset = plot.getDataset(i);
            for (int s = 0; dataset != null && s < dataset.getSeriesCount(); s++) {
                String key = dataset.getSeriesKey(s).toString();
                // The dialog starts from the stored text, or the series key when none is stored.
                String current = texts.get(key) != null ? texts.get(key) : key;
                // One dialog per series, in dataset order and then series order.
                String text = JOptionPane.showInputDialog(chartPanel, "Legend of " + key, current);
                // Cancel keeps the old text; an entered text is stored trimmed, so blanks alone
                // store an empty text.
                if (text != null) {
                    texts.put(key, text.trim());
                }
            }
        }
        // A legend already shown is rebuilt so the new texts appear; with the axes shown the texts
        // wait until the legend is turned on.
        if (showAnnotationMenuItem.isSelected()) {
            convertDomainAxisToAnnotations(true);
        }
    }

    /** Sets the datum of the track's depths. */
    protected void depthDataMenuAction(int datum) {
        // The datum is the index into MDTVDGapRenderer.DATUM_LABELS; other panel types ignore it.
        if (chartPanel instanceof CompareResultChartPanel) {
            ((CompareResultChartPanel) chartPanel).setDatum(datum);
        } else if (chartPanel instanceof GenericChartPanel) {
            ((GenericChartPanel) chartPanel).setDatum(datum);
        }
    }

    /**
     * Shows depths as MD ("MD") or TVD (anything else): for every track of the panel the track is
     * in, else for this track.
     */
    protected void depthScaleMenuAction(String scale) {
        // The scale is compared ignoring case, so "md" is also MD and any other text means TVD.
        boolean tvd = !scale.equalsIgnoreCase("MD");
        Xkria_Log_Master_Panel master = masterPanel();
        if (master != null) {
            Range shown = master.getDisplayRange();
            if (shown != null && master.isTVDMode()) {
                // the display range is TVD: the panel takes it back as MD
                shown = new Range(master.getDepthfromSITo(master.getMD(shown.getLowerBound())),
                        master.getDepthfromSITo(master.getMD(shown.getUpperBound())));
            }
            // The panel takes the range together with the new mode and then zooms out, so all of
            // its tracks are redrawn at that range.
            master.setDisplayRange(shown, tvd);
            master.zoomOutRange();
        } else if (chartPanel instanceof CompareResultChartPanel) {
            ((CompareResultChartPanel) chartPanel).setMode(tvd ? WellAttributes.TVD_MODE : WellAttributes.MD_MODE);
        } else if (chartPanel instanceof GenericChartPanel) {
            ((GenericChartPanel) chartPanel).setMode(tvd ? WellAttributes.TVD_MODE : WellAttributes.MD_MODE);
        }
    }

    /**
     * Draws the track's depths in the unit: its renderers take the unit, its depth axis the label
     * and, when it is in a holder, the range converted to the unit.
     */
    protected void handledDepthUnitMenu(String depthUnit) {
        // The old unit is read from the first MD/TVD renderer before any renderer is changed, and
        // every MD/TVD renderer then takes the new unit.
        String previous = null;
        XYPlot plot = plot();
        for (int i = 0; i < plot.getRendererCount(); i++) {
            if (plot.getRenderer(i) instanceof MDTVDGapRenderer) {
                MDTVDGapRenderer renderer = (MDTVDGapRenderer) plot.getRenderer(i);
                if (previous == null) {
                    previous = renderer.getCurrentYUnit();
                }
                renderer.setCurrentYUnit(depthUnit);
            }
        }
        // The axis range is converted only when a renderer gave the old unit, for example 0 to
        // 3000 ft becoming 0 to 914.4 m.
        if (previous != null && plot.getRangeAxis() != null) {
            Range range = plot.getRangeAxis().getRange();
            plot.getRangeAxis().setRange(UOMUtilities.getInstance().convertLength(range.getLowerBound(), previous, depthUnit),
                    UOMUtilities.getInstance().convertLength(range.getUpperBound(), previous, depthUnit));
        }
        // The label is updated even when no renderer was found.
        setDepthLabel(chartPanel, depthUnit);
    }

    /**
     * Labels the depth axis of the chart with the depth mode, datum and unit.
     */
    protected void setDepthLabel(ChartPanel cp, String depthUnit) {
        XYPlot plot = cp.getChart().getXYPlot();
        MDTVDGapRenderer renderer = null;
        // The loop condition stops at the first MD/TVD renderer found.
        for (int i = 0; i < plot.getRendererCount() && renderer == null; i++) {
            if (plot.getRenderer(i) instanceof MDTVDGapRenderer) {
                renderer = (MDTVDGapRenderer) plot.getRenderer(i);
            }
        }
        if (plot.getRangeAxis() != null) {
            // Without a renderer the label reads as measured depth with datum 0.
            int mode = renderer == null ? WellAttributes.MD_MODE : renderer.getRendererMode();
            int datum = renderer == null ? 0 : renderer.getDatum();
            String name = mode == WellAttributes.TVD_MODE ? "True Vertical Depth" : "Measured Depth";
            // The label reads as the depth mode, then the datum's label, then the unit in
            // brackets.
            plot.getRangeAxis().setLabel(name + " " + Xkria_Log_Plot_Manager.getDatumLabel(datum) + " (" + depthUnit + ")");
        }
    }

    /**
     * Sets the depth axis of the charts in the holders to the range their data covers in the unit.
     */
    protected void updateDepthRange(Resizable[] holders, String depthUnit) {
        for (Resizable holder : holders) {
            // Holders that hold no chart panel are skipped.
            if (!(holder.getComp() instanceof ChartPanel)) {
                continue;
            }
            XYPlot plot = ((ChartPanel) holder.getComp()).getChart().getXYPlot();
            Range bounds = null;
            for (int i = 0; i < plot.getDatasetCount(); i++) {
                if (plot.getDataset(i) != null && plot.getRenderer(i) != null) {
                    // Each dataset's depth bounds come from its own renderer; a null bound is
                    // skipped and the others are combined.
                    Range r = plot.getRenderer(i).findRangeBounds(plot.getDataset(i));
                    bounds = bounds == null ? r : r == null ? bounds : Range.combine(bounds, r);
                }
            }
            // An empty or zero-length range is not applied, so the axis keeps its current range.
            if (bounds != null && bounds.getLength() > 0 && plot.getRangeAxis() != null) {
                plot.getRangeAxis().setRange(bounds);
            }
        }
    }

    /**
     * Opens the chart's property editor; true once it was shown.
     */
    protected boolean _chartOptionMenuItemHandler() {
        // Opens JFreeChart's chart property editor; the method returns true in every case.
        chartPanel.doEditChartProperties();
        return true;
    }

    /**
     * Shows the data of the track as drawn (depth and each log, in the display units) in a table.
     */
    protected void _showLogDataMenuItemHandler() {
        XYPlot plot = plot();
        DefaultTableModel model = new DefaultTableModel();
        model.addColumn("Log");
        model.addColumn("Depth");
        model.addColumn("Value");
        for (int i = 0; i < plot.getDatasetCount(); i++) {
            XYDataset dataset = plot.getDataset(i);
            if (dataset == null) {
                continue;
            }
            // Values come from the renderer's display dataset, so the table shows depths as the
            // track draws them.
            XYDataset shown = plot.getRenderer(i) instanceof MDTVDGapRenderer
                    ? ((MDTVDGapRenderer) plot.getRenderer(i)).getDisplayDataset(dataset) : dataset;
            for (int s = 0; s < shown.getSeriesCount(); s++) {
                for (int item = 0; item < shown.getItemCount(s); item++) {
                    // Depth is on the y value and the log value on the x value, so they are
                    // written to the columns in that order.
                    model.addRow(new Object[]{shown.getSeriesKey(s), shown.getYValue(s, item), shown.getXValue(s, item)});
                }
            }
        }
        JTable table = new JTable(model);
        // Disabling the table makes it read-only.
        table.setEnabled(false);
        JScrollPane scroll = new JScrollPane(table);
        scroll.setPreferredSize(new java.awt.Dimension(420, 400));
        // The dialog is titled with the chart's title, or "Log Data" when the chart has none.
        JOptionPane.showMessageDialog(chartPanel, scroll, chartPanel.getChart().getTitle() == null ? "Log Data"
                : chartPanel.getChart().getTitle().getText(), JOptionPane.PLAIN_MESSAGE);
    }
}
