package com.prinonex.xkria.energy.plots.ui.panels;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.statistics.HistogramDataset;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A panel of histograms, one per log of the wellbore, showing how the log's values are
 * distributed (20 bins over its range), in a grid. The logs are saved with a view as JSON:
 * {"logs":[{"well":..,"wellbore":..,"id":..},..]}.
 */
public class MultiHistogramPanel extends JPanel {

    static final String MULTI_HISTOGRAM_PANEL = "MULTI_HISTOGRAM_PANEL";
    private static final int BINS = 20;

    private final String wellID;
    private final String wellboreID;
    /** The logs shown: well, wellbore and log id. */
    private final List<String[]> logs = new ArrayList<String[]>();

    public MultiHistogramPanel(String wellID, String wellboreID) {
        this.wellID = wellID;
        this.wellboreID = wellboreID;
        setBackground(Color.WHITE);
        JPopupMenu popup = new JPopupMenu();
        JMenuItem add = new JMenuItem("Add Log Histogram...");
        add.addActionListener(e -> chooseLog());
        popup.add(add);
        setComponentPopupMenu(popup);
    }

    /** "MULTI_HISTOGRAM_PANEL". */
    public String getImagePanelType() {
        return MULTI_HISTOGRAM_PANEL;
    }

    private void chooseLog() {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project == null || wellID == null || wellboreID == null) {
            return;
        }
        Map<String, String> names = PB_Log_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                .getLogListWithID(project.getProject_Properties().getProjectName(), wellID, wellboreID);
        if (names.isEmpty()) {
            return;
        }
        List<String> ids = new ArrayList<String>(names.keySet());
        String[] labels = new String[ids.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = names.get(ids.get(i));
        }
        Object choice = JOptionPane.showInputDialog(this, "Log", "Log Histogram", JOptionPane.PLAIN_MESSAGE, null, labels, labels[0]);
        for (int i = 0; i < labels.length; i++) {
            if (labels[i].equals(choice)) {
                addLog(wellID, wellboreID, ids.get(i));
            }
        }
    }

    /**
     * Adds the histogram of a log; a log shown already is not added twice.
     */
    public void addLog(String well, String wellbore, String logID) {
        for (String[] log : logs) {
            if (log[2].equals(logID)) {
                return;
            }
        }
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project == null) {
            return;
        }
        DataSeries series = PB_Log_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                .getDataSeriesForLogID(project.getProject_Properties().getProjectName(), well, wellbore, logID);
        if (series == null) {
            return;
        }
        List<Double> values = new ArrayList<Double>();
        for (int i = 0; i < series.getItemCount(); i++) {
            double x = series.getX(i).doubleValue();
            if (!Double.isNaN(x)) {
                values.add(x);
            }
        }
        if (values.isEmpty()) {
            return;
        }
        double[] data = new double[values.size()];
        for (int i = 0; i < data.length; i++) {
            data[i] = values.get(i);
        }
        logs.add(new String[]{well, wellbore, logID});
        HistogramDataset dataset = new HistogramDataset();
        dataset.addSeries(series.getKey(), data, BINS);
        String unit = series.getXunits() == null ? "" : " (" + series.getXunits().getCurrentUnitSymbol() + ")";
        JFreeChart chart = ChartFactory.createHistogram(series.getKey().toString(), series.getKey() + unit, "Count", dataset,
                PlotOrientation.VERTICAL, false, true, false);
        add(new ChartPanel(chart));
        int n = getComponentCount();
        int columns = (int) Math.ceil(Math.sqrt(n));
        setLayout(new GridLayout((int) Math.ceil(n / (double) columns), columns, 2, 2));
        revalidate();
        repaint();
    }

    /** Puts the logs shown into the setting, under "ViewLayout". */
    public void saveCurrentView(XKria_ChartPanel_Settings settings) {
        JSONArray array = new JSONArray();
        for (String[] log : logs) {
            array.put(new JSONObject().put("well", log[0]).put("wellbore", log[1]).put("id", log[2]));
        }
        HashMap<String, String> paths = new HashMap<String, String>();
        paths.put("ViewLayout", new JSONObject().put("logs", array).toString());
        settings.setInputLogsPath(paths);
    }

    /** Shows the histograms a saved view lists. */
    public void restoreView(XKria_ChartPanel_Settings settings) {
        HashMap<String, String> paths = settings.getInputLogsPath();
        String layout = paths == null ? null : paths.get("ViewLayout");
        if (layout == null || layout.trim().isEmpty()) {
            return;
        }
        JSONObject o = new JSONObject(layout);
        if (!o.has("logs")) {
            return;
        }
        JSONArray array = o.getJSONArray("logs");
        for (int i = 0; i < array.length(); i++) {
            JSONObject log = array.getJSONObject(i);
            addLog(log.getString("well"), log.getString("wellbore"), log.getString("id"));
        }
    }
}
