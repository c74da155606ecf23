package com.melsatix.databrowser.ui.popupmenus;

/**
 * Popup with group and folder actions; all handlers are empty, so each item currently does nothing
 * when clicked.
 */
public class CommonPopupMenu extends javax.swing.JPopupMenu {

    /**
     * Creates new form CommonPopupMenu
     */
    public CommonPopupMenu() {
        init();
    }

    private javax.swing.JMenuItem addGroupMenu;
    private javax.swing.JMenuItem removeFolderMenu;
    private javax.swing.JMenuItem renameGroupMenuItem;
    private javax.swing.JMenuItem sortMenuPopup;
    private javax.swing.JMenuItem collapseAllMenuItem;
    private javax.swing.JMenuItem expandChildsMenuItem;

    /**
     * Items are created without text, so the labels must be set elsewhere for the menu to show
     * anything readable.
     */
    private void init() {


        // Items appear in the popup in the order they are added here: add, remove, rename,
        // collapse all, expand children.
        addGroupMenu = new javax.swing.JMenuItem();

        addGroupMenu.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addGroupMenuActionPerformed(evt);
            }
        });
        add(addGroupMenu);

        removeFolderMenu = new javax.swing.JMenuItem();
        removeFolderMenu.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeFolderMenuActionPerformed(evt);
            }
        });

        add(removeFolderMenu);

        renameGroupMenuItem = new javax.swing.JMenuItem();
        renameGroupMenuItem.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                renameGroupMenuItemActionPerformed(evt);
            }
        });

        add(renameGroupMenuItem);

        collapseAllMenuItem = new javax.swing.JMenuItem();

        collapseAllMenuItem.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                collapseAllMenuItemActionPerformed(evt);
            }
        });
        add(collapseAllMenuItem);

        expandChildsMenuItem = new javax.swing.JMenuItem();

        expandChildsMenuItem.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                expandChildsMenuItemActionPerformed(evt);
            }
        });

        add(expandChildsMenuItem);

    }

    private void removeFolderMenuActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * This method is called when Rename item is clicked in the popup menu
     */
    private void renameGroupMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * This method is called when Collapse All item is clicked in the popup menu
     */
    private void collapseAllMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * This method is called when Expand Children item is clicked in the popup menu
     */
    private void expandChildsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * This method is called when Add Group item is clicked in the popup menu
     */
    private void addGroupMenuActionPerformed(java.awt.event.ActionEvent evt) {

    }
}
