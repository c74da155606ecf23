/*
 * Popup menu holding one item, created without text, whose clicks are routed to
 * insertLogActionPerformed.
 */
package com.melsatix.databrowser.ui.popupmenus;

public class LogGroupPopupMenu extends javax.swing.JPopupMenu {

    /**
     * Creates new form LogGroupPopupMenu
     */
    public LogGroupPopupMenu() {
        init();
    }

    private javax.swing.JMenuItem insertLogMenuItem;
    private javax.swing.JMenuItem registerAllWellsMenuItem;
    private javax.swing.JMenuItem expandActiveWellboreMenuItem;

    private void init() {




        // Each LogGroupPopupMenu builds its own item and listener, so instances share no menu
        // state.
        insertLogMenuItem = new javax.swing.JMenuItem();

        insertLogMenuItem.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertLogActionPerformed(evt);
            }
        });
        add(insertLogMenuItem);




    }

    private void insertLogActionPerformed(java.awt.event.ActionEvent evt) {
    }
}
