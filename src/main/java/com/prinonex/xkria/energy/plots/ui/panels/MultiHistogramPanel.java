/*
 * Builds a grid of histogram charts, one per chosen log of a single well and wellbore. The popup
 * item runs chooseLog, which passes each picked id to addLog; addLog reads the log, keeps its
 * non-NaN values, records the well, wellbore and id in logs, adds a ChartPanel and rebuilds the
 * grid. The logs list is the shared state: saveCurrentView writes it into the "ViewLayout" entry
 * of the settings, and restoreView feeds the saved items back through addLog, so restored logs
 * pass the same checks.
 */
package com.prinonex.xkria.energy.plots.ui.panels;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.energy.plots.mod.TrackSupport;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.statistics.HistogramDataset;
import org.json.JSONObject;

/**
 * A panel of histograms, one per log of the wellbore, showing how the log's values are
 * distributed (20 bins over its range), in a grid. The logs are saved with a view as JSON:
 * {"logs":[{"well":..,"wellbore":..,"id":..},..]}.
 */
public class MultiHistogramPanel extends JPanel {

    /**
     * Type tag that getImagePanelType returns, visible within the package.
     */
    static final String MULTI_HISTOGRAM_PANEL = "MULTI_HISTOGRAM_PANEL";
    private static final int BINS = 20;

    private final String wellID;
    private final String wellboreID;
    /** The logs shown: well, wellbore and log id. */
    private final List<String[]> logs = new ArrayList<String[]>();

    /**
     * The well and wellbore kept here are the ones chooseLog offers logs from; restored logs carry
     * their own.
     */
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
        // Every chosen id goes through addLog, so duplicates and unreadable logs are dropped
        // there.
        for (String logID : TrackSupport.chooseLogIDs(this, "Log Histogram", wellID, wellboreID)) {
            addLog(wellID, wellboreID, logID);
        }
    }

    /**
     * Adds the histogram of a log; a log shown already is not added twice.
     */
    public void addLog(String well, String wellbore, String logID) {
        // Duplicates are matched on the log id alone, so the same id from another well or wellbore
        // is skipped too.
        for (String[] log : logs) {
            if (log[2].equals(logID)) {
                return;
            }
        }
        DataSeries series = TrackSupport.readLog(well, wellbore, logID);
        // When readLog gives null nothing is added and logs is left unchanged.
        if (series == null) {
            return;
        }
        // The X values are binned, and their units label the axis; NaN samples are left out so
        // they do not enter the bin range.
        List<Double> values = new ArrayList<Double>();
        for (int i = 0; i < series.getItemCount(); i++) {
            double x = series.getX(i).doubleValue();
            if (!Double.isNaN(x)) {
                values.add(x);
            }
        }
        // A log with no numeric samples is not recorded, so it is neither shown nor saved with the
        // view.
        if (values.isEmpty()) {
            return;
        }
        double[] data = new double[values.size()];
        for (int i = 0; i < data.length; i++) {
            data[i] = values.get(i);
        }
        // Recorded only after the data checks pass, so logs and the charts match one for one, in
        // order.
        logs.add(new String[]{well, wellbore, logID});
        HistogramDataset dataset = new HistogramDataset();
        // HistogramDataset spreads the 20 bins evenly between the minimum and maximum of data.
        dataset.addSeries(series.getKey(), data, BINS);
        // A key "GR" with unit symbol "API" gives the axis label "GR (API)"; with no units it is
        // just "GR".
        String unit = series.getXunits() == null ? "" : " (" + series.getXunits().getCurrentUnitSymbol() + ")";
        JFreeChart chart = ChartFactory.createHistogram(series.getKey().toString(), series.getKey() + unit, "Count", dataset,
                PlotOrientation.VERTICAL, false, true, false);
        add(new ChartPanel(chart));
        int n = getComponentCount();
        // Columns are the ceiling of the square root of the chart count and rows as many as
        // needed: 5 charts give 3 columns and 2 rows.
        int columns = (int) Math.ceil(Math.sqrt(n));
        setLayout(new GridLayout((int) Math.ceil(n / (double) columns), columns, 2, 2));
        revalidate();
        repaint();
    }

    /** Puts the logs shown into the setting, under "ViewLayout". */
    public void saveCurrentView(XKria_ChartPanel_Settings settings) {
        HashMap<String, String> paths = new HashMap<String, String>();
        // The triples are written under well, wellbore and id, the names restoreView reads back.
        paths.put("ViewLayout", TrackSupport.itemsLayout("logs", logs, "well", "wellbore", "id"));
        settings.setInputLogsPath(paths);
    }

    /** Shows the histograms a saved view lists. */
    public void restoreView(XKria_ChartPanel_Settings settings) {
        // With no saved list the charts already shown stay as they are.
        List<JSONObject> saved = TrackSupport.savedItems(settings, "logs");
        if (saved == null) {
            return;
        }
        // Restoring adds to what is shown; ids already present are skipped by addLog.
        for (JSONObject log : saved) {
            addLog(log.getString("well"), log.getString("wellbore"), log.getString("id"));
        }
    }
}
