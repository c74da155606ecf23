/*
 * Popup menu holding one item, created without text, whose clicks are routed to
 * viewCrossPlotMenuActionPerformed.
 */
package com.melsatix.databrowser.ui.popupmenus;

import javax.swing.tree.DefaultMutableTreeNode;

public class CorrelationPopupMenu extends javax.swing.JPopupMenu {

    /**
     * Creates new form CorrelationPopupMenu
     */
    public CorrelationPopupMenu() {
        init();
    }

    private javax.swing.JMenuItem viewCrossPlotMenu;
    private DefaultMutableTreeNode selectedNode;

    private void init() {




        // Each CorrelationPopupMenu builds its own item and listener, so instances share no menu
        // state.
        viewCrossPlotMenu = new javax.swing.JMenuItem();

        viewCrossPlotMenu.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewCrossPlotMenuActionPerformed(evt);
            }
        });
        add(viewCrossPlotMenu);

    }

    private void viewCrossPlotMenuActionPerformed(java.awt.event.ActionEvent evt) {

    }
}
