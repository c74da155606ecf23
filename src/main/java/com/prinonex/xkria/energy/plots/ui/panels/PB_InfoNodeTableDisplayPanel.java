package com.prinonex.xkria.energy.plots.ui.panels;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A table panel for the data of an info node: a row per depth, a column per property.
 */
public class PB_InfoNodeTableDisplayPanel extends JPanel {

    public PB_InfoNodeTableDisplayPanel() {
        super(new BorderLayout());
        // Starts with a single "Depth" column and no rows.
        DefaultTableModel model = new DefaultTableModel(new Object[]{"Depth"}, 0);
        JTable table = new JTable(model);
        // The table stretches to the scroll pane's height even when it has few rows.
        table.setFillsViewportHeight(true);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }
}
