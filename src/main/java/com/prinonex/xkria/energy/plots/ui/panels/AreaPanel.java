package com.prinonex.xkria.energy.plots.ui.panels;

import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * A track of a log master panel showing images of the project that have no depth (for example a
 * photograph); the images are laid out in a border layout and can be removed from its popup.
 */
public class AreaPanel extends JPanel {

    private final Xkria_Log_Master_Panel masterPanel;

    public AreaPanel(Xkria_Log_Master_Panel masterPanel) {
        super(new BorderLayout());
        this.masterPanel = masterPanel;
        setBackground(Color.WHITE);
        JPopupMenu popup = new JPopupMenu();
        JMenuItem remove = new JMenuItem("Remove Track");
        remove.addActionListener(e -> {
            // Removes the panel's holder from the holder's own parent, so the whole track goes.
            // Nothing happens while the panel is not nested that deep.
            Container holder = getParent();
            if (holder != null && holder.getParent() != null) {
                holder.getParent().remove(holder);
                // The master panel is laid out and painted again so the remaining tracks close the
                // space.
                this.masterPanel.revalidate();
                this.masterPanel.repaint();
            }
        });
        popup.add(remove);
        setComponentPopupMenu(popup);
    }
}
