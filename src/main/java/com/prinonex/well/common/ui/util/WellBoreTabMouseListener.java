/*
 * After a mouse release on a tab label, selects the tab whose label text matches the clicked
 * label. If that release is the platform's popup trigger, it also shows the given menu at the
 * pointer.
 */
package com.prinonex.well.common.ui.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;

public class WellBoreTabMouseListener extends MouseAdapter {

    private final int index;
    JPopupMenu menu;
    JTabbedPane jtabpane;

    public WellBoreTabMouseListener(int index, JPopupMenu menu, JTabbedPane tabpane) {
        this.index = index;
        this.menu = menu;
        this.jtabpane = tabpane;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (e != null) {
            // The event source is cast to JLabel, so any other source throws ClassCastException.
            JLabel lbl = (JLabel) e.getSource();
            setSelectedTabComponent(lbl.getText());
            showPopup(e);
        }
    }

    private void setSelectedTabComponent(String title) {
        for (int i = 0; i < jtabpane.getTabCount(); i++) {
            JLabel lbl = (JLabel) jtabpane.getTabComponentAt(i);
            // Tabs are matched by title text, so if titles repeat the first tab with that text is
            // selected.
            if (lbl.getText().equals(title)) {
                jtabpane.setSelectedIndex(i);
                break;
        }

    }

    }
     private void showPopup(MouseEvent e) {
        // Only releases are handled, so on platforms whose popup trigger comes on mouse press the
        // menu is not shown from here.
        if (e.isPopupTrigger()) {
            menu.show(e.getComponent(),e.getX(), e.getY());
        }
       }

}
