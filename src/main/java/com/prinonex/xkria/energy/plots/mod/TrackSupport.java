package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Data_Accessor;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.ui.util.GenericChartDisplaySetting;

import com.prinonex.dataorg.XYDataSeriesCollection;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.hdf.io.time.PrinonexHDF_FileIO;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.energy.plots.util.Dynamic_Unit_Renderer_Provider;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ncsa.hdf.object.HObject;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.title.TextTitle;
import org.json.JSONArray;
import org.json.JSONObject;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;
import org.witsml.schemas.x1Series.ObjLog;

/**
 * Behaviour the track chart panels share.
 */
public final class TrackSupport {

    private TrackSupport() {
    }

    /**
     * Gives every MD/TVD renderer of the track the depth mode and datum, and labels its depth axis
     * accordingly.
     */
    static void applyDepthMode(ChartPanel cp, int mode, int datum) {
        // getXYPlot casts the plot, so a chart with another kind of plot is left unchanged here
        // rather than failing.
        if (!(cp.getChart().getPlot() instanceof XYPlot)) {
            return;
        }
        XYPlot plot = cp.getChart().getXYPlot();
        String unit = null;
        for (int i = 0; i < plot.getRendererCount(); i++) {
            XYItemRenderer renderer = plot.getRenderer(i);
            if (renderer instanceof MDTVDGapRenderer) {
                MDTVDGapRenderer r = (MDTVDGapRenderer) renderer;
                r.setRendererMode(mode);
                r.setDatum(datum);
                // With several MD/TVD renderers, the last one's unit labels the axis; with none,
                // the unit stays null and the label is left as it was.
                unit = r.getCurrentYUnit();
            }
        }
        if (plot.getRangeAxis() != null && unit != null) {
            plot.getRangeAxis().setLabel(depthLabel(mode, datum, unit));
        }
    }

    /** For example "Measured Depth RKB (ft)" or "True Vertical Depth MSL (m)". */
    static String depthLabel(int mode, int datum, String unit) {
        // Any mode other than TVD_MODE is labelled as measured depth.
        String name = mode == WellAttributes.TVD_MODE ? "True Vertical Depth" : "Measured Depth";
        return name + " " + Xkria_Log_Plot_Manager.getDatumLabel(datum) + " (" + unit + ")";
    }

    /**
     * The input log series of the track (DataSeries with a log id).
     */
    static List<DataSeries> logSeries(ChartPanel cp) {
        List<DataSeries> list = new ArrayList<DataSeries>();
        // Assumes an XYPlot; getXYPlot fails on any other kind of plot.
        XYPlot plot = cp.getChart().getXYPlot();
        for (int i = 0; i < plot.getDatasetCount(); i++) {
            XYDataset dataset = plot.getDataset(i);
            if (dataset instanceof XYSeriesCollection) {
                for (Object series : ((XYSeriesCollection) dataset).getSeries()) {
                    // Series without a log id are left out, so computed or decorating series are
                    // never reloaded or renamed as logs.
                    if (series instanceof DataSeries && ((DataSeries) series).getLogID() != null) {
                        list.add((DataSeries) series);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Reads each log series of the track again from the project file, in place.
     */
    static void reloadLogs(ChartPanel cp, String wellUid, String wellBore) {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project == null) {
            return;
        }
        String hdf = project.getProject_Properties().getHDFFilePath();
        String projectName = project.getProject_Properties().getProjectName();
        for (DataSeries series : logSeries(cp)) {
            // The series' own well and wellbore win; the track's are used only for series that
            // lack them.
            String well = series.getWellID() != null ? series.getWellID() : wellUid;
            String wellbore = series.getWellboreID() != null ? series.getWellboreID() : wellBore;
            String xml = PB_Log_IO_Manager.getInstance(hdf).getlogDatasetForUID(projectName, well, wellbore, series.getLogID());
            Object log = PB_Data_Accessor.getInstance(hdf).getObjLogFromDataset(xml, ObjLog.class);
            // A log that cannot be read or parsed leaves its series as it was.
            if (log instanceof ObjLog) {
                // The id is kept and set again after the refill, so the series stays tied to the
                // same log id whatever the refill leaves in it.
                String logID = series.getLogID();
                PB_Data_Accessor.getInstance(hdf).getSeriesFromObjLog(series, (ObjLog) log);
                series.setLogID(logID);
            }
        }
    }

    /**
     * Refills the series of the track that show the saved log with its new values.
     */
    static boolean refillLog(ChartPanel cp, ObjLog log, String logID) {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project == null || log == null || logID == null) {
            return false;
        }
        boolean changed = false;
        for (DataSeries series : logSeries(cp)) {
            // Every series showing the log is refilled, so the result is true when at least one
            // was.
            if (logID.equals(series.getLogID())) {
                PB_Data_Accessor.getInstance(project.getProject_Properties().getHDFFilePath()).getSeriesFromObjLog(series, log);
                series.setLogID(logID);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * The depth range of the master panel holding the track, or its own depth axis range.
     */
    static Range panelRange(ChartPanel cp) {
        // The master panel's display range wins; a track outside a master panel, or in one without
        // a range, uses its own depth axis, and one without a depth axis gets an empty range.
        Xkria_Log_Master_Panel master = (Xkria_Log_Master_Panel) SwingUtilities.getAncestorOfClass(Xkria_Log_Master_Panel.class, cp);
        if (master != null && master.getDisplayRange() != null) {
            return master.getDisplayRange();
        }
        XYPlot plot = cp.getChart().getXYPlot();
        return plot.getRangeAxis() == null ? new Range(0, 0) : plot.getRangeAxis().getRange();
    }

    /**
     * False while the application holds back the painting of track data; the track is then only
     * cleared with its background.
     */
    static boolean mayPaintData(ChartPanel cp, Graphics g) {
        if (GenericChartDisplaySetting.getInstance().isRenderChartPanelData()) {
            return true;
        }
        // Clears the whole panel to its background so no stale data stays visible; callers skip
        // drawing the data on false.
        g.setColor(cp.getBackground());
        g.fillRect(0, 0, cp.getWidth(), cp.getHeight());
        return false;
    }

    /**
     * The chart of a track that draws items (images, samples, categories) against depth: a hidden
     * value axis from 0 to 1 across the track and the depth axis over the range.
     */
    static JFreeChart itemTrackChart(String title, Range depthRange, String wellID, String wellboreID) {
        XYDataSeriesCollection collection = new XYDataSeriesCollection();
        MDTVDGapRenderer renderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(collection, wellID, wellboreID);
        renderer.setBaseShapesVisible(true);
        renderer.setBaseLinesVisible(false);
        NumberAxis axis = new NumberAxis(title);
        // Items are placed by fraction of the track width, so 0.5 is the middle of the track.
        axis.setRange(0, 1);
        axis.setTickLabelsVisible(false);
        // The label takes the global rendering mode and datum 0, not the wellbore's datum.
        NumberAxisExt depthAxis = new NumberAxisExt(depthLabel(GenericChartDisplaySetting.getInstance().getRenderingMode(), 0,
                renderer.getCurrentYUnit()));
        // Depth grows downward.
        depthAxis.setInverted(true);
        depthAxis.setAutoRangeIncludesZero(false);
        // With no range or an empty one, the depth axis keeps its auto range.
        if (depthRange != null && depthRange.getLength() > 0) {
            depthAxis.setRange(depthRange);
        }
        XYPlot plot = new XYPlot(collection, axis, depthAxis, renderer);
        plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
        plot.setBackgroundPaint(Color.WHITE);
        plot.setDomainGridlinesVisible(false);
        // The title font has size 0, so the chart's own title takes no visible space; the subtitle
        // carries the text.
        JFreeChart chart = new JFreeChart(title, new Font("SansSerif", Font.BOLD, 0), plot, false);
        chart.setBackgroundPaint(Color.WHITE);
        chart.addSubtitle(new TextTitle(title));
        return chart;
    }

    /**
     * A depth in metres as the track draws it (display unit, MD or TVD, datum).
     */
    static double displayDepthOfMetres(ChartPanel cp, double metres) {
        // Only the primary renderer (index 0) is asked; without an MD/TVD renderer the depth is
        // returned unchanged, in metres.
        XYItemRenderer renderer = cp.getChart().getXYPlot().getRenderer();
        UOM uom = UOMRegistry.createUOM("length");
        uom.setCurrentUnitSymbol("m");
        if (renderer instanceof MDTVDGapRenderer) {
            return ((MDTVDGapRenderer) renderer).toDisplayDepth(metres, uom);
        }
        return metres;
    }

    /**
     * The HDF path of a group of the wellbore (such as "Core_Samples"), or null without a project.
     */
    static String wellboreGroup(String wellID, String wellboreID, String group) {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project == null || wellID == null || wellboreID == null) {
            return null;
        }
        // The group name is appended after a "/" to the wellbore's path.
        return PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                .getWellborePathForWellboreID(project.getProject_Properties().getProjectName(), wellID, wellboreID) + "/" + group;
    }

    /** The names of the members of a group of the project file; empty when it has none. */
    static List<String> groupMembers(String groupPath) {
        List<String> names = new ArrayList<String>();
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project == null || groupPath == null) {
            return names;
        }
        List<HObject> members = PrinonexHDF_FileIO2.getMemberNamesList(project.getProject_Properties().getHDFFilePath(), groupPath);
        if (members != null) {
            for (HObject member : members) {
                names.add(member.getName());
            }
        }
        return names;
    }

    /** The path of the project file, or null without a project. */
    static String hdfFilePath() {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        return project == null ? null : project.getProject_Properties().getHDFFilePath();
    }

    /** The "ViewLayout" JSON of a saved setting, or null when it has none. */
    static JSONObject viewLayout(XKria_ChartPanel_Settings settings) {
        HashMap<String, String> paths = settings.getInputLogsPath();
        String layout = paths == null ? null : paths.get("ViewLayout");
        // A blank layout counts as none; text that is not valid JSON makes the JSONObject
        // constructor throw.
        return layout == null || layout.trim().isEmpty() ? null : new JSONObject(layout);
    }

    /**
     * The items a saved setting's "ViewLayout" lists under the key; null when it has no layout or
     * the layout no such list.
     */
    public static List<JSONObject> savedItems(XKria_ChartPanel_Settings settings, String key) {
        JSONObject layout = viewLayout(settings);
        if (layout == null || !layout.has(key)) {
            return null;
        }
        // getJSONArray throws when the key holds something other than an array, and getJSONObject
        // throws for an element that is not an object.
        JSONArray array = layout.getJSONArray(key);
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getJSONObject(i));
        }
        return items;
    }

    /**
     * The items as a view layout, {key:[{names[0]:item[0],names[1]:item[1],..},..]}, as saved under
     * "ViewLayout".
     */
    public static String itemsLayout(String key, List<? extends Object[]> items, String... names) {
        // Each item needs at least names.length elements or indexing fails; extra elements are
        // ignored. org.json drops a key whose value is null and rejects NaN, so items should carry
        // neither.
        JSONArray array = new JSONArray();
        for (Object[] item : items) {
            JSONObject o = new JSONObject();
            for (int i = 0; i < names.length; i++) {
                o.put(names[i], item[i]);
            }
            array.put(o);
        }
        return new JSONObject().put(key, array).toString();
    }

    /**
     * For each member of the wellbore's group (such as "Core_Samples") that has a COREIMAGE_DEPTH:
     * the group path, the member's id, its depth and its COREIMAGE_DEPTH_HEIGHT (0 when it has
     * none), in metres.
     */
    static List<Object[]> depthItems(String wellID, String wellboreID, String groupName) {
        List<Object[]> items = new ArrayList<Object[]>();
        String group = wellboreGroup(wellID, wellboreID, groupName);
        String hdf = hdfFilePath();
        // groupMembers returns an empty list for a null group, so without a project, well or
        // wellbore this gives no items.
        for (String id : groupMembers(group)) {
            double depth = PrinonexHDF_FileIO.getCoreImageProperty(hdf, group, id, "COREIMAGE_DEPTH");
            double height = PrinonexHDF_FileIO.getCoreImageProperty(hdf, group, id, "COREIMAGE_DEPTH_HEIGHT");
            if (!Double.isNaN(depth)) {
                // The order group, id, depth, height is what itemsLayout's names must follow; a
                // NaN height becomes 0 so the item can be saved as JSON.
                items.add(new Object[]{group, id, depth, Double.isNaN(height) ? 0 : height});
            }
        }
        return items;
    }

    /**
     * The log of the wellbore with the id, read from the project file, its log id, well and
     * wellbore not yet set; null without a project or such a log.
     */
    public static DataSeries readLog(String wellID, String wellboreID, String logID) {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project == null) {
            return null;
        }
        return PB_Log_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                .getDataSeriesForLogID(project.getProject_Properties().getProjectName(), wellID, wellboreID, logID);
    }

    /**
     * Lets the user pick a log of the wellbore by name; the ids of the logs of the name picked
     * (empty when none is picked, without a project, well or wellbore, or when it has no log).
     */
    public static List<String> chooseLogIDs(Component parent, String title, String wellID, String wellboreID) {
        List<String> chosen = new ArrayList<String>();
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project == null || wellID == null || wellboreID == null) {
            return chosen;
        }
        Map<String, String> names = PB_Log_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                .getLogListWithID(project.getProject_Properties().getProjectName(), wellID, wellboreID);
        if (names.isEmpty()) {
            return chosen;
        }
        // The ids are fixed in one list so that labels[i] is always the name of ids.get(i).
        List<String> ids = new ArrayList<String>(names.keySet());
        String[] labels = new String[ids.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = names.get(ids.get(i));
        }
        // A cancelled dialog returns null, which matches no label, so nothing is chosen.
        Object choice = JOptionPane.showInputDialog(parent, "Log", title, JOptionPane.PLAIN_MESSAGE, null, labels, labels[0]);
        for (int i = 0; i < labels.length; i++) {
            // Logs sharing the picked name are all returned, which is why the result is a list.
            if (labels[i].equals(choice)) {
                chosen.add(ids.get(i));
            }
        }
        return chosen;
    }
}
