/*
 * Builds a dialog around a given tree: it expands the tree, puts it in a scroll pane above an OK
 * button that disposes the dialog, then sizes itself and centres on the parent.
 */
package com.prinonex.well.common.ui.Dialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.WindowConstants;

/**
 * Shows a data-browser tree, such as the saved hierarchy merged with the nodes that are new in
 * the project, fully expanded, for checking.
 */
public class TreeTestDialog extends javax.swing.JDialog {

    public TreeTestDialog(Frame parent, boolean modal, JTree tree) {
        super(parent, modal);
        setTitle("Data Browser Hierarchy");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // The row count is read again on every pass, so rows added by expanding are visited too: a
        // root with two children starts with one row, and after expanding row 0 there are three.
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
        JScrollPane scrollPane = new JScrollPane(tree);
        scrollPane.setPreferredSize(new Dimension(400, 550));

        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);

        getContentPane().add(scrollPane, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Sizing comes first, so the centring below uses the final size.
        pack();
        setLocationRelativeTo(parent);
    }
}
