/*
 * Reads the active project's HDF file into a fresh root node through PBTreeLoader and shows it in
 * a JTree with the project icons, with every level opened, plus a Close button. The file is read
 * once, in the constructor, so later changes to the file do not show here. Without an active
 * project the tree holds only the Projects root.
 */
package com.prinonex.melsatix.ui.dialogs;

import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.melsatix.ui.util.PBProjectTreeCellRenderer;
import com.prinonex.melsatix.ui.util.PBTreeLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultTreeModel;

/**
 * Shows every node the active project's file holds for the data browser (wells, wellbores, logs,
 * runs, images, info nodes, sensor data, correlations) as one expanded tree, read in one pass.
 */
public class CompleteNodeTreeDialog extends javax.swing.JDialog {

    public CompleteNodeTreeDialog(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("All Nodes");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        PBIdentifiableNode root = new PBIdentifiableNode(PBTreeLoader.PROJECTS);
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project != null) {
            // This overload opens and closes its own read handle; if reading fails it prints the
            // trace and leaves the root without children.
            PBTreeLoader.getInstance().loadTreeAtOneShot(root, project.getProject_Properties().getHDFFilePath());
        }
        JTree tree = new JTree(new DefaultTreeModel(root));
        tree.setCellRenderer(new PBProjectTreeCellRenderer());
        // getRowCount grows as rows are expanded, so the loop also reaches the rows that earlier
        // expansions reveal and opens every level.
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }

        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(e -> dispose());
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(closeButton);

        JScrollPane scrollPane = new JScrollPane(tree);
        scrollPane.setPreferredSize(new Dimension(450, 600));
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Sizes the dialog from the scroll pane's preferred 450 by 600 plus the button row.
        pack();
    }
}
