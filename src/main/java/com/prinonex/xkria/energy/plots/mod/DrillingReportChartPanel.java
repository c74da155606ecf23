package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.ui.util.GenericChartDisplaySetting;

import java.text.SimpleDateFormat;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;

/**
 * A chart of drilling report data. Its "Display" menu has one check box per curve (renderer), so
 * each curve can be shown or hidden; date axes follow the shared date format.
 */
public class DrillingReportChartPanel extends ChartPanel {

    private final JMenu displayMenu = new JMenu("Display");

    public DrillingReportChartPanel(JFreeChart chart) {
        super(chart);
        final XYPlot plot = chart.getXYPlot();
        for (int i = 0; i < plot.getRendererCount(); i++) {
            XYDataset dataset = plot.getDataset(i);
            // Named after the first series key of dataset i, else 1-based: i = 0 gives "Curve 1".
            String name = dataset != null && dataset.getSeriesCount() > 0 ? dataset.getSeriesKey(0).toString() : "Curve " + (i + 1);
            // Final copy of i for the listener.
            final int index = i;
            final JCheckBoxMenuItem item = new JCheckBoxMenuItem(name, true);
            // Toggles only series 0 of renderer i; its other series keep their visibility.
            item.addActionListener(e -> plot.getRenderer(index).setSeriesVisible(0, item.isSelected()));
            displayMenu.add(item);
        }
        // Without a popup menu the Display menu is built but never shown.
        if (getPopupMenu() != null) {
            getPopupMenu().add(displayMenu);
        }
        for (int i = 0; i < plot.getDomainAxisCount(); i++) {
            if (plot.getDomainAxis(i) instanceof DateAxis) {
                final DateAxis axis = (DateAxis) plot.getDomainAxis(i);
                axis.setDateFormatOverride(new SimpleDateFormat(GenericChartDisplaySetting.getInstance().getDateFormat()));
                // One listener per date axis, added here and not removed, so every later format
                // change is applied.
                GenericChartDisplaySetting.getInstance().addDateFormatChangeListener(e
                        -> axis.setDateFormatOverride(new SimpleDateFormat(GenericChartDisplaySetting.getInstance().getDateFormat())));
            }
        }
    }

    /** The menu showing or hiding each curve. */
    public JMenu getDisplayMenu() {
        return displayMenu;
    }
}
