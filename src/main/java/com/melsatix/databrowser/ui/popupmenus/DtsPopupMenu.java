/*
 * Popup menu holding one item, created without text, whose clicks are routed to
 * dtsRemoveDataMenuItemActionPerformed.
 */
package com.melsatix.databrowser.ui.popupmenus;

import javax.swing.tree.DefaultMutableTreeNode;

public class DtsPopupMenu extends javax.swing.JPopupMenu {

    /**
     * Creates new form DtsPopupMenu
     */
    public DtsPopupMenu() {
        init();
    }

    private javax.swing.JMenuItem dtsRemoveDataMenuItem;
    private DefaultMutableTreeNode selectedNode;

    private void init() {




        // Each DtsPopupMenu builds its own item and listener, so instances share no menu state.
        dtsRemoveDataMenuItem = new javax.swing.JMenuItem();

        dtsRemoveDataMenuItem.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dtsRemoveDataMenuItemActionPerformed(evt);
            }
        });

        this.add(dtsRemoveDataMenuItem);
    }

    private void dtsRemoveDataMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
    }
}
