package com.prinonex.well.common.ui.util;

import com.prinonex.common.ui.util.XKria_Shape;
import com.prinonex.ddr.ui.panels.IXKria_Views_Utility;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.LineMovementRenderer;
import com.prinonex.xkria.energy.plots.mod.NCTSegmentRenderer;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.renderer.CentroidBuoyancyRenderer;
import com.prinonex.xkria.views.XKria_ChartPanel_StrokeSettings;
import com.prinonex.xkria.views.XKria_ChartPanel_UnitSettings;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;
import com.prinonex.xkria.views.XKria_Stroke;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.utils.ViewStatus;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import javax.swing.JPanel;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYDataset;
import org.openide.windows.TopComponent;

/**
 * Bridges plot settings to chart renderers: only renderers that are MDTVDGapRenderer take units,
 * strokes or shapes; every other renderer is left untouched.
 */
public class XKria_Views_Utility implements IXKria_Views_Utility {

    /**
     * Applies the saved unit of each series to every MDTVDGapRenderer, matching a settings entry
     * to a renderer by dataset index. Only the first entry whose index equals the renderer index
     * is used; later duplicates are ignored.
     */
    public void updateUnitSettings(XYPlot xyPlot,
            List<XKria_ChartPanel_UnitSettings> unitSettings) {
        int rendererCount = xyPlot.getRendererCount();
        for (int m = 0; m < rendererCount; m++) {

            XYItemRenderer renderer = xyPlot.getRenderer(m);
            if (renderer instanceof MDTVDGapRenderer) {
                MDTVDGapRenderer dGapRenderer = (MDTVDGapRenderer) renderer;

                XKria_ChartPanel_UnitSettings chartPanel_UnitSettings = null;
                for (int z = 0; z < unitSettings.size(); z++) {
                    if (unitSettings.get(z).getDatasetIndex().intValue() == m) {
                        chartPanel_UnitSettings = unitSettings.get(z);
                        break;
                    }
                }
                if (chartPanel_UnitSettings != null) {

                    HashMap<String, String> unitMap = chartPanel_UnitSettings.getUnitMap();
                    if (unitMap != null) {
                        // Assumes a dataset exists at every index that has an MDTVDGapRenderer; a
                        // renderer with no dataset would throw here.
                        int seriesCount = xyPlot.getDataset(m).getSeriesCount();
                        for (int n = 0; n < seriesCount; n++) {
                            String unit = unitMap.get(xyPlot.getDataset(m).getSeriesKey(n).toString());
                            // A unit that is blank, or that contains the text "null" (for example
                            // from a null written into a string), is skipped so the renderer keeps
                            // its current unit.
                            if (unit != null && !unit.contains("null") && !unit.trim().equals("")) {
                                dGapRenderer.setCurrentSeriesUnit(n, unit);
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Updates the units, and the matching domain axis labels, for all those
     * series for which a unit has been selected.
     *
     * @param xyPlot
     * @param unitSettings
     * @return the number of unit settings
     */
    private int _updateUnitsSettings(XYPlot xyPlot,
            List<XKria_ChartPanel_UnitSettings> unitSettings) {

        int settingsCount = unitSettings.size();

        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();


        for (int m = 0; m < settingsCount; m++) {

            XKria_ChartPanel_UnitSettings unitSetting = unitSettings.get(m);
            if (unitSetting == null) {
                continue;
            }

            // By default the settings entry at position m belongs to the dataset at plot index m;
            // a log key overrides that and looks the dataset up by key, so reordered logs still
            // find their units.
            XYDataset dataset = xyPlot.getDataset(m);
            XYItemRenderer renderer = xyPlot.getRendererForDataset(dataset);

            String logKey = unitSetting.getLogKey();


            if (logKey != null) {
                dataset = findLogByKey(xyPlot, logKey);
                renderer = xyPlot.getRendererForDataset(dataset);
            }


            if (!(renderer instanceof MDTVDGapRenderer)) {
                continue;
            }

            // Always false while unitSettings is not changed during the loop, because m stays
            // below settingsCount.
            if (m >= unitSettings.size()) {
                continue;
            }

            MDTVDGapRenderer dGapRenderer = (MDTVDGapRenderer) renderer;


            // With no log key, every settings entry is applied against the domain axis of index m.
            // The renderer of index m then receives units by series position j of dataset n, so
            // series positions are assumed to line up across datasets.
            if (logKey == null) {

                for (int n = 0; n < settingsCount; n++) {

                    // Guards against n running past the list; it can only trigger if the list
                    // shrinks while the loop runs.
                    if ((unitSettings.size() - 1) < n) {
                        continue;
                    }

                    XKria_ChartPanel_UnitSettings settings = unitSettings.get(n);
                    HashMap<String, String> unitMap = settings.getUnitMap();

                    if (xyPlot.getDataset(n) == null) {
                        continue;
                    }

                    for (int j = 0; j < xyPlot.getDataset(n).getSeriesCount(); j++) {
                        String key = (xyPlot.getDataset(n).getSeriesKey(j)).toString();
                        if (key == null) {
                            continue;
                        }
                        String unit = unitMap.get(key);

                        if (unit == null) {
                            continue;
                        }

                        ValueAxis axis = xyPlot.getDomainAxis(m);

                        // When the domain axes are collapsed, the axis is taken through the
                        // dataset mapping rather than by position, because several datasets share
                        // one axis.
                        if (instance.isCollapseDomainAxis()) {
                            axis = xyPlot.getDomainAxisForDataset(m);
                        }


                        if (axis == null) {
                            continue;
                        }


                        String label = axis.getLabel();

                        // Unless the axes are collapsed, a label is only rewritten when it names
                        // the series. Everything before the first "(" is kept and the unit is
                        // appended, so "GR (API)" with unit "gAPI" becomes "GR (gAPI)".
                        if (instance.isCollapseDomainAxis() || label.contains(xyPlot.getDataset(n).getSeriesKey(j).toString())) {
                            String[] split = label.split("\\(");
                            label = split[0].trim() + " (" + unit + ")";
                            axis.setLabel(label);
                            // The same label is also written to the positional axis m, so both
                            // lookups show the same text when they resolve to different axes.
                            if (!instance.isCollapseDomainAxis()) {
                                axis = xyPlot.getDomainAxis(m);
                                if (axis != null) {
                                    axis.setLabel(label);
                                }
                            }
                            dGapRenderer.setCurrentSeriesUnit(j, unit);
                        }
                    }
                }
            } else {

                if (dataset == null) {
                    continue;
                }

                HashMap<String, String> unitMap = unitSetting.getUnitMap();

                for (int j = 0; j < dataset.getSeriesCount(); j++) {

                    String key = (dataset.getSeriesKey(j)).toString();
                    if (key == null) {
                        continue;
                    }
                    String unit = unitMap.get(key);

                    if (unit == null) {
                        continue;
                    }

                    // Resolved inside the series loop although it only depends on logKey; -1 means
                    // the log is no longer on the plot, and then no unit is applied for any
                    // series.
                    int index = findIndexByLogKey(xyPlot, logKey);

                    if (index == -1) {
                        continue;
                    }


                    dGapRenderer.setCurrentSeriesUnit(j, unit);

                    // In this branch the choice of axis is the reverse of the no-key branch: by
                    // dataset mapping normally, and by position when collapsed.
                    ValueAxis axis = xyPlot.getDomainAxisForDataset(index);
                    if (instance.isCollapseDomainAxis()) {
                        axis = xyPlot.getDomainAxis(index);
                    }
                    if (axis == null) {
                        continue;
                    }

                    String label = axis.getLabel();

                    // Pseudo-density logs always get their label rewritten, even when the label
                    // does not contain the series key.
                    if (instance.isCollapseDomainAxis() || (label.contains(dataset.getSeriesKey(j).toString())) || isPseudoDensity(logKey)) {
                        String[] split = label.split("\\(");
                        label = split[0].trim() + " (" + unit + ")";

                        // A "ucs" series always gets the fixed prefix "ucs", whatever text the
                        // label had before.
                        if (key.equalsIgnoreCase("ucs")) {
                            label = "ucs (" + unit + ")";
                        }

                        axis.setLabel(label);

                        if (!instance.isCollapseDomainAxis()) {
                            axis = xyPlot.getDomainAxis(m);
                            if (axis != null) {
                                axis.setLabel(label);
                            }
                        }

                    }
                }
            }
        }
        // Returns the size of the list, not the number of entries that were applied.
        return settingsCount;

    }

    /**
     * This method will update the stroke and shapes for those log points for
     * which the information is available. Otherwise it is skipped.
     *
     * @param xyPlot
     * @param strokeSettings
     * @return the number of stroke settings
     */
    private int _updateStrokeShapeSettings(XYPlot xyPlot,
            List<XKria_ChartPanel_StrokeSettings> strokeSettings) {
        int settingsCount = strokeSettings.size();
        for (int m = 0; m < settingsCount; m++) {
            XKria_ChartPanel_StrokeSettings strokeSetting = strokeSettings.get(m);
            if (strokeSetting == null) {
                continue;
            }
            // The renderer index comes from the settings entry itself, while the dataset is taken
            // by list position m, unless a log key replaces both.
            XYItemRenderer renderer = xyPlot.getRenderer(strokeSetting.getRenderIndex().intValue());
            String logKey = strokeSetting.getLogKey();
            XYDataset dataset = xyPlot.getDataset(m);

            if (logKey != null) {
                dataset = findLogByKey(xyPlot, logKey);
                renderer = xyPlot.getRendererForDataset(dataset);
            }

            if (renderer instanceof MDTVDGapRenderer) {
                MDTVDGapRenderer dGapRenderer = (MDTVDGapRenderer) renderer;

                HashMap<String, XKria_Stroke> strokeMap = strokeSetting.getSeriesStrokeMap();
                HashMap<String, XKria_Shape> shapeMap = strokeSetting.getSeriesShapeMap();
                HashMap<String, Boolean> showLineMap = strokeSetting.getSeriesShowLineMap();

                // Checks the dataset at position m, yet iterates the one that may have been found
                // by log key; if the key lookup returns null, getSeriesCount throws here.
                if (strokeMap != null && xyPlot.getDataset(m) != null) {
                    int seriesCount = dataset.getSeriesCount();
                    for (int n = 0; n < seriesCount; n++) {
                        String key = (dataset.getSeriesKey(n)).toString();
                        if (key != null) {
                            XKria_Stroke kria_Stroke = strokeMap.get(key);

                            // LineMovementRenderer keeps its own stroke and line visibility, so
                            // saved strokes are never applied to it.
                            if (kria_Stroke != null && !(dGapRenderer instanceof LineMovementRenderer)) {
                                BasicStroke stroke = new BasicStroke(kria_Stroke.getWidth(), kria_Stroke.getCap(), kria_Stroke.getJoin(),
                                        kria_Stroke.getMiterlimit(), kria_Stroke.getDashArray(), kria_Stroke.getDashPhase());
                                dGapRenderer.setSeriesStroke(n, stroke);
                                // Lines are shown unless the show-line map holds an explicit entry
                                // for the series key.
                                boolean displayLine = Boolean.TRUE;
                                if (showLineMap != null && showLineMap.containsKey(key)) {
                                    displayLine = showLineMap.get(key).booleanValue();
                                }
                                dGapRenderer.setSeriesLinesVisible(n, displayLine);
                            }
                            // Assumes the shape map is present whenever the stroke map is.
                            XKria_Shape xkriaShape = shapeMap.get(key);
                            if (xkriaShape != null) {

                                // A shape type of -1 counts as "no shape", the same as an
                                // unselected shape, and hides the markers.
                                if (xkriaShape.isShapeSelected() && xkriaShape.getShapeTypeSelected() != -1) {
                                    Shape shape = XKria_Shape.getSeriesShape(xkriaShape.getShapeTypeSelected());
                                    if (shape != null) {
                                        dGapRenderer.setSeriesShapesVisible(n, true);
                                        dGapRenderer.setSeriesShape(n, shape);
                                        dGapRenderer.setShapeSelection(n, xkriaShape.getShapeTypeSelected());
                                    }
                                } else {
                                    dGapRenderer.setSeriesShapesVisible(n, false);
                                }
                            } else {
                                System.out.println(dataset.getSeriesKey(0));
                                dGapRenderer.setSeriesShapesVisible(n, false);
                                // NCT segment and centroid buoyancy renderers always draw their
                                // markers, even when no shape is saved for the series.
                                if ((dGapRenderer instanceof NCTSegmentRenderer) || (dGapRenderer instanceof CentroidBuoyancyRenderer)) {
                                    dGapRenderer.setSeriesShapesVisible(n, true);
                                }
                            }

                        }
                    }
                }

            }
        }
        return settingsCount;
    }

    public boolean triggerViewHandlerForExtraLogs(MelsaTix_Project activeProject, String viewName) {
        return triggerViewHandlerForExtraLogs(activeProject, viewName, false);
    }

    /**
     * Relabels the open well window for the active well and bore, loads the stored settings of the
     * named view, and adds its extra logs and core charts. Returns true only when there is no
     * active well; in every other case it returns false.
     */
    public boolean triggerViewHandlerForExtraLogs(MelsaTix_Project activeProject, String viewName, boolean templateloaded) {

        // Throws if the "openingproject" property is unset.
        String property = System.getProperty("openingproject");
        if (property.equalsIgnoreCase("false")) {
        }

        if (activeProject != null) {
            if (activeProject.getActiveWell() == null) {
                return true;
            }

            // Remembers whether the file was open before the call, so that on every exit after
            // this point only a state forced open here is closed again.
            boolean fileOpen = activeProject.isFileOpen();
            if (!fileOpen) {
                activeProject.setFileOpen(true);
            }

            String uid = activeProject.getActiveWell().getUid();

            MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
            String projectName = project_Properties.getProjectName();
            String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
            PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);

            String wellboreName = activeProject.getActiveWellbore(uid);

            if (property.equalsIgnoreCase("false")) {
            }

            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            Iterator<TopComponent> iterator = set.iterator();
            JPanel logPanel = null;
            Xkria_Log_Master_Panel masterPanel = null;
            while (iterator.hasNext()) {
                TopComponent t = iterator.next();
                if (!(t instanceof WellTopComponent)) {
                    continue;
                }

                WellTopComponent top1 = ((WellTopComponent) t);

                // Only the first open window matching both the well uid and the wellbore id is
                // used. Its active bore id then replaces wellboreName for all later view lookups.
                if (top1.getWell().getUid().equalsIgnoreCase(uid) && top1.getWellBoreId().equalsIgnoreCase(wellboreName)) {
                    wellboreName = top1.getActiveBoreID();
                    String spaces = "    ";

                    String wellboreNameForWellboreID;

                    // Reads from the already open HDF handle when there is one; otherwise the
                    // manager reads by file path.
                    if (activeProject.isFileOpen() && activeProject.getHdfFile() != null) {
                        wellboreNameForWellboreID = PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getWellboreNameForWellboreID(projectName, uid, activeProject.getHdfFile(), top1.getActiveBoreID());
                    } else {
                        wellboreNameForWellboreID = PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getWellboreNameForWellboreID(projectName, uid, hfdFilePath, top1.getActiveBoreID());
                    }
                    String labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + activeProject.getActiveWell().getName() + "_" + wellboreNameForWellboreID + " [" + viewName + "] " + spaces + "</b>" + "</FONT> </html>";
                    top1.setHtmlDisplayName(labelText);
                    JPanel currentPanel = top1.getCurrentPanel();
                    if (currentPanel instanceof Xkria_Log_Master_Panel) {
                        logPanel = (((Xkria_Log_Master_Panel) currentPanel).getChartCollectionPanel());
                        masterPanel = ((Xkria_Log_Master_Panel) currentPanel);
                    }
                    break;
                }
            }

            String viewID;
            if (property.equalsIgnoreCase("false")) {
            }
            // The view id is looked up with the wellbore name that may have been replaced by the
            // active bore id of the matching window.
            if (activeProject.isFileOpen() && activeProject.getHdfFile() != null) {
                viewID = instance.getViewIDForViewName(projectName, uid, wellboreName, activeProject.getHdfFile(), viewName);
            } else {
                viewID = instance.getViewIDForViewName(projectName, uid, wellboreName, activeProject.getProject_Properties().getHDFFilePath(), viewName);
            }

            // Records the current view before the dataset is read, so it stays set even when the
            // method returns false below.
            XKria_View_Manager.getInstance().setCurrentViewForWellbore(uid, wellboreName, viewID);
            if (!ViewStatus.getInstance().isViewActive(wellboreName, viewID)) {
            }

            String viewDataset;
            if (activeProject.isFileOpen() && activeProject.getHdfFile() != null) {
                viewDataset = instance.getViewDataset(activeProject.getHdfFile(), projectName, uid, wellboreName, viewID);
            } else {
                viewDataset = instance.getViewDataset(projectName, uid, wellboreName, viewID);
            }

            // A view with no stored dataset restores the file-open state and stops before any logs
            // are added.
            if (viewDataset == null) {
                if (!fileOpen) {
                    activeProject.setFileOpen(false);
                }

                return false;
            }
            StringBuffer sb = new StringBuffer(viewDataset);
            if (property.equalsIgnoreCase("false")) {
            }
            // The stored string is converted back into master panel settings; the cast assumes the
            // view was saved from those settings.
            XKria_MasterPanel_Settings panel_Settings = (XKria_MasterPanel_Settings) XKria_View_Manager.getObjectInfoFromString(sb);

            // Extra logs are added even when no matching window was found; logPanel is then null.
            addExtraLogs(activeProject, panel_Settings, uid, wellboreName, templateloaded, logPanel);
            if (masterPanel != null) {
                // Core charts need the master panel, so they are only added when a matching open
                // window showed a log master panel.
                _addCoreCharts(activeProject, panel_Settings, masterPanel, viewID);

            }
            if (property.equalsIgnoreCase("false")) {
            }
            if (!fileOpen) {
                activeProject.setFileOpen(false);
            }

        }
        return false;
    }

}
