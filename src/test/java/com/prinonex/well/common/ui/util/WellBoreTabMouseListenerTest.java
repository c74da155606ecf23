/*
 * Checks that WellBoreTabMouseListener selects the third tab when the mouse is released on the
 * label that serves as that tab's component.
 */
package com.prinonex.well.common.ui.util;

import java.awt.event.MouseEvent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class WellBoreTabMouseListenerTest {

    @Test
    void releasingOnATabLabelSelectsThatTab() {
        JTabbedPane tabs = new JTabbedPane();
        JLabel[] labels = {new JLabel("WB1"), new JLabel("WB2"), new JLabel("WB3")};
        for (int i = 0; i < labels.length; i++) {
            tabs.addTab(labels[i].getText(), new JPanel());
            tabs.setTabComponentAt(i, labels[i]);
        }
        // The listener is given index 2, the third tab.
        WellBoreTabMouseListener listener = new WellBoreTabMouseListener(2, new JPopupMenu(), tabs);

        // A release at (1, 1) on the third label, one click, not a popup trigger.
        listener.mouseReleased(new MouseEvent(labels[2], MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));

        assertEquals(2, tabs.getSelectedIndex());
    }
}
