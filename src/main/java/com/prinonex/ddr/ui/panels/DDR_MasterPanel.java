package com.prinonex.ddr.ui.panels;

import com.prinonex.hdf.examples.H5_StringDataset_Example;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.energy.plots.mod.DrillingReportChartPanel;
import com.prinonex.xkria.energy.plots.util.PBFormationDataCacheRegistry;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import ncsa.hdf.object.h5.H5File;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleEdge;
import org.json.JSONArray;
import org.json.JSONObject;
import org.openide.util.Exceptions;

/**
 * The daily drilling reports of a wellbore: a table of reports (date, depth reached and mud
 * weight) and three charts of them, the depth against time, the mud weight and the daily progress
 * against depth, each with a legend position and the formation tops of the wellbore marked at
 * their depths, with or without their names. Depths and mud weights are shown in the display
 * units; the reports are kept with the wellbore in the project file (its "DDR_Info" dataset, as
 * JSON with depths in m and mud weights in kg/m3).
 */
public class DDR_MasterPanel extends JPanel {

    /** The dataset of the wellbore holding the reports. */
    static final String DDR_INFO = "DDR_Info";
    private static final String[] TABS = {"Depth vs Time", "Mud Weight", "Daily Progress"};
    /** Legend positions by legend index. */
    private static final String[] LEGENDS = {"No Legend", "Legend at Bottom", "Legend at Right"};
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    private final String wellID;
    private final String wellboreID;
    /**
     * The display units are read once, when the panel is made; the table headers and axis labels
     * keep them.
     */
    private final String depthUnit = UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString();
    private final String mudWeightUnit = UOMRegistry.getUnitCategoryForName("emw").getUnitString();
    private final UOM length = UOMRegistry.createUOM("length");
    private final UOM density = UOMRegistry.createUOM("density");
    private final DefaultTableModel model;
    /**
     * Not sorted and allowing duplicates: points stay in the order added, which is the date order
     * of reports().
     */
    private final XYSeries depthSeries = new XYSeries("Depth", false, true);
    private final XYSeries mudWeightSeries = new XYSeries("Mud Weight", false, true);
    private final XYSeries progressSeries = new XYSeries("Daily Progress", false, true);
    private final List<DrillingReportChartPanel> charts = new ArrayList<DrillingReportChartPanel>();
    private final List<JComboBox<String>> legendBoxes = new ArrayList<JComboBox<String>>();
    private final List<JCheckBox> formationBoxes = new ArrayList<JCheckBox>();
    private IXKria_Views_Utility viewUtility;

    public DDR_MasterPanel(String wellID, String wellboreID) {
        super(new BorderLayout());
        this.wellID = wellID;
        this.wellboreID = wellboreID;
        // The headers carry the display units, and the cells are read in those units.
        model = new DefaultTableModel(new Object[]{"Date (" + DATE_FORMAT + ")", "Depth (" + depthUnit + ")",
            "Mud Weight (" + mudWeightUnit + ")"}, 0);
        JTable table = new JTable(model);
        JButton addRow = new JButton("Add Report");
        // New rows are blank strings, and reports() skips them until their date and depth parse.
        addRow.addActionListener(e -> model.addRow(new Object[]{"", "", ""}));
        JButton removeRow = new JButton("Remove Report");
        removeRow.addActionListener(e -> {
            // Does nothing without a selected row. No sorter is set on the table, so the view row
            // is the model row.
            if (table.getSelectedRow() >= 0) {
                model.removeRow(table.getSelectedRow());
            }
        });
        JButton save = new JButton("Save");
        save.addActionListener(e -> saveDDRInfo());
        JButton logView = new JButton("Log View");
        logView.addActionListener(e -> {
            if (viewUtility != null) {
                viewUtility.loadDefaultView();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(addRow);
        buttons.add(removeRow);
        buttons.add(save);
        buttons.add(logView);
        JPanel reports = new JPanel(new BorderLayout());
        reports.add(new JScrollPane(table), BorderLayout.CENTER);
        reports.add(buttons, BorderLayout.SOUTH);

        JTabbedPane tabs = new JTabbedPane();
        // Call order matters: charts, legendBoxes and formationBoxes are filled in this order and
        // looked up by the same index as TABS.
        addTab(tabs, 0, new DateAxis("Date"), depthSeries);
        addTab(tabs, 1, new NumberAxis("Mud Weight (" + mudWeightUnit + ")"), mudWeightSeries);
        addTab(tabs, 2, new NumberAxis("Daily Progress (" + depthUnit + ")"), progressSeries);
        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, reports, tabs), BorderLayout.CENTER);

        // The reports are read before the listener is added, so filling the table does not redraw
        // for each row; updateCharts then draws once.
        readReports();
        model.addTableModelListener(e -> updateCharts());
        updateCharts();
    }

    /** Adds a tab with a chart of the series against depth, its legend box and formation box. */
    private void addTab(JTabbedPane tabs, int index, ValueAxis xAxis, XYSeries series) {
        NumberAxis depthAxis = new NumberAxis("Measured Depth (" + depthUnit + ")");
        // Depth grows downward.
        depthAxis.setInverted(true);
        depthAxis.setAutoRangeIncludesZero(false);
        XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(true, true);
        renderer.setSeriesPaint(0, Color.BLUE);
        XYPlot plot = new XYPlot(new XYSeriesCollection(series), xAxis, depthAxis, renderer);
        plot.setBackgroundPaint(Color.WHITE);
        DrillingReportChartPanel chart = new DrillingReportChartPanel(new JFreeChart(TABS[index], JFreeChart.DEFAULT_TITLE_FONT, plot, false));
        charts.add(chart);
        JComboBox<String> legend = new JComboBox<String>(LEGENDS);
        // The index is captured, so each box works on its own tab's chart.
        legend.addActionListener(e -> applyLegend(index));
        legendBoxes.add(legend);
        JCheckBox names = new JCheckBox("Show Formation Names");
        names.addActionListener(e -> updateFormations(index));
        formationBoxes.add(names);
        JPanel options = new JPanel(new FlowLayout(FlowLayout.LEFT));
        options.add(legend);
        options.add(names);
        JPanel tab = new JPanel(new BorderLayout());
        tab.add(options, BorderLayout.NORTH);
        tab.add(chart, BorderLayout.CENTER);
        tabs.addTab(TABS[index], tab);
    }

    /** Sets the legend position of each tab's chart by legend index (0 none, 1 bottom, 2 right). */
    public void setLegendsSelection(int tab1, int tab2, int tab3) {
        // Three values, one for each tab, in tab order.
        int[] selection = {tab1, tab2, tab3};
        for (int i = 0; i < selection.length; i++) {
            // Indexes outside 0 to 2 fall back to 0, no legend. The chart changes through the
            // box's action listener.
            legendBoxes.get(i).setSelectedIndex(selection[i] >= 0 && selection[i] < LEGENDS.length ? selection[i] : 0);
        }
    }

    /** Shows or hides the formation names on each tab's chart. */
    public void showFormationName(boolean tab1, boolean tab2, boolean tab3) {
        boolean[] show = {tab1, tab2, tab3};
        for (int i = 0; i < show.length; i++) {
            // setSelected fires no action event, so the formations are redrawn here directly.
            formationBoxes.get(i).setSelected(show[i]);
            updateFormations(i);
        }
    }

    /** Puts the legend index of each tab into the view settings. */
    public void saveTabsLegendsSetting(XKria_MasterPanel_Settings settings) {
        // Indexes 0 to 2 as in LEGENDS, in the tab order setLegendsSelection takes them back in.
        settings.setTab1LegnedIndex(legendBoxes.get(0).getSelectedIndex());
        settings.setTab2LegnedIndex(legendBoxes.get(1).getSelectedIndex());
        settings.setTab3LegnedIndex(legendBoxes.get(2).getSelectedIndex());
    }

    /** Puts whether each tab shows the formation names into the view settings. */
    public void saveIsShowFormationName(XKria_MasterPanel_Settings settings) {
        settings.setShowFormationName0(formationBoxes.get(0).isSelected());
        settings.setShowFormationName1(formationBoxes.get(1).isSelected());
        settings.setShowFormationName2(formationBoxes.get(2).isSelected());
    }

    /** The views utility, through which the panel goes back to the default log view. */
    public void setViewUtility(IXKria_Views_Utility viewUtility) {
        this.viewUtility = viewUtility;
    }

    private void applyLegend(int index) {
        JFreeChart chart = charts.get(index).getChart();
        // The old legend is removed first, so switching positions never leaves two legends.
        chart.removeLegend();
        int selected = legendBoxes.get(index).getSelectedIndex();
        if (selected > 0) {
            LegendTitle legend = new LegendTitle(chart.getXYPlot());
            // Index 1 puts the legend at the bottom; any other positive index puts it at the
            // right.
            legend.setPosition(selected == 1 ? RectangleEdge.BOTTOM : RectangleEdge.RIGHT);
            chart.addLegend(legend);
        }
    }

    /** Marks the formation tops of the wellbore on the tab's chart, named when asked for. */
    private void updateFormations(int index) {
        XYPlot plot = charts.get(index).getChart().getXYPlot();
        // Cleared first, so redrawing does not stack markers. This removes every range marker on
        // the chart.
        plot.clearRangeMarkers();
        for (PBFormationDataCacheRegistry.Formation formation : PBFormationDataCacheRegistry.getInstance().getFormations(wellID, wellboreID)) {
            // Tops are in m and are converted to the display depth unit, as the depth axis uses.
            ValueMarker marker = new ValueMarker(length.convert(formation.getTop(), "m", depthUnit), formation.getColor(),
                    new BasicStroke(1f));
            if (formationBoxes.get(index).isSelected()) {
                marker.setLabel(formation.getName());
            }
            plot.addRangeMarker(marker);
        }
    }

    /**
     * The reports of the table in order of date, as {date in ms, depth in m, mud weight in kg/m3};
     * rows that cannot be read are left out.
     */
    private TreeMap<Long, double[]> reports() {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        TreeMap<Long, double[]> reports = new TreeMap<Long, double[]>();
        for (int row = 0; row < model.getRowCount(); row++) {
            try {
                // A row whose date or depth does not parse throws and is skipped. The date is the
                // start of that day in the default time zone.
                long date = format.parse(String.valueOf(model.getValueAt(row, 0)).trim()).getTime();
                double depth = length.convert(Double.parseDouble(String.valueOf(model.getValueAt(row, 1)).trim()), depthUnit, "m");
                String mudWeight = String.valueOf(model.getValueAt(row, 2)).trim();
                // Only the mud weight may be blank; it is then kept as NaN.
                double mw = mudWeight.isEmpty() ? Double.NaN : density.convert(Double.parseDouble(mudWeight), mudWeightUnit, "kg/m3");
                // Keyed by date, so a later row with the same date replaces an earlier one, and
                // the reports come out in date order.
                reports.put(date, new double[]{date, depth, mw});
            } catch (ParseException | NumberFormatException ex) {
                // an incomplete row: not a report yet
            }
        }
        return reports;
    }

    /** Draws the reports of the table: depth by date, mud weight and progress since the report before by depth. */
    private void updateCharts() {
        // All three series are cleared and rebuilt in full on every table change.
        depthSeries.clear();
        mudWeightSeries.clear();
        progressSeries.clear();
        double previous = Double.NaN;
        for (double[] report : reports().values()) {
            double depth = length.convert(report[1], "m", depthUnit);
            depthSeries.add(report[0], depth);
            if (!Double.isNaN(report[2])) {
                // A report without a mud weight gets no point on that chart but still counts for
                // progress.
                mudWeightSeries.add(density.convert(report[2], "kg/m3", mudWeightUnit), depth);
            }
            if (!Double.isNaN(previous)) {
                // The change in depth since the previous report in date order: 1500 then 1620
                // gives 120 at 1620. The first report has none.
                progressSeries.add(depth - previous, depth);
            }
            previous = depth;
        }
        for (int i = 0; i < charts.size(); i++) {
            // The formation markers of every chart are redrawn on each change.
            updateFormations(i);
        }
    }

    /** Stores the reports of the table with the wellbore in the project file. */
    public void saveDDRInfo() {
        // Without an active project or a wellbore path, nothing is written.
        String path = infoPath();
        if (path == null) {
            return;
        }
        JSONArray array = new JSONArray();
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        for (double[] report : reports().values()) {
            // Stored in m and kg/m3 whatever the display units; only rows that parse are stored,
            // with the date as yyyy-MM-dd.
            JSONObject o = new JSONObject().put("date", format.format(new Date((long) report[0]))).put("depth", report[1]);
            if (!Double.isNaN(report[2])) {
                o.put("mudWeight", report[2]);
            }
            array.put(o);
        }
        H5File file = new H5File(hdfFilePath());
        try {
            file.open();
            H5_StringDataset_Example.createDataset(file, path, array.toString());
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            try {
                file.close();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /** Fills the table with the reports stored with the wellbore. */
    private void readReports() {
        String path = infoPath();
        String json = path == null ? null : PrinonexHDF_FileIO2.getDatasetasString(hdfFilePath(), path);
        if (json == null || json.trim().isEmpty()) {
            return;
        }
        // getString and getDouble throw when a report has no date or depth.
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            // Converted back to display units and put in as text, the form in which reports()
            // reads the cells.
            model.addRow(new Object[]{o.getString("date"), String.valueOf(length.convert(o.getDouble("depth"), "m", depthUnit)),
                o.has("mudWeight") ? String.valueOf(density.convert(o.getDouble("mudWeight"), "kg/m3", mudWeightUnit)) : ""});
        }
    }

    private static String hdfFilePath() {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        return project == null ? null : project.getProject_Properties().getHDFFilePath();
    }

    /** The path of the wellbore's reports, or null without a project or wellbore. */
    private String infoPath() {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project == null || wellID == null || wellboreID == null) {
            return null;
        }
        String wellbore = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                .getWellborePathForWellboreID(project.getProject_Properties().getProjectName(), wellID, wellboreID);
        return wellbore == null ? null : wellbore + "/" + DDR_INFO;
    }
}
