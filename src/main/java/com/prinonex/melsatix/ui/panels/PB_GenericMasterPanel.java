package com.prinonex.melsatix.ui.panels;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * Display panel of a generic (project) window. It holds a project master panel, which shows the
 * tracks; the window actions (fit to width, zoom, track dragging) reach the tracks through it.
 */
public class PB_GenericMasterPanel extends JPanel {

    private final PB_ProjectMasterPanel projectMasterPanel;

    public PB_GenericMasterPanel() {
        setLayout(new BorderLayout());
        projectMasterPanel = new PB_ProjectMasterPanel();
        add(projectMasterPanel, BorderLayout.CENTER);
    }

    /** The project master panel that shows the tracks. */
    public Object getLogMasterPanel() {
        // This is always the PB_ProjectMasterPanel created in the constructor.
        return projectMasterPanel;
    }

    /** True while the tracks can be dragged to reorder them. */
    public boolean isEnableDrag() {
        return projectMasterPanel.isEnableDrag();
    }

    /** The track components of the scrolling part. */
    public Component[] getScrollablePanelComponent() {
        // The order is the display order, left to right, because the collection panel lays its
        // tracks out along X. A drag changes this order.
        return projectMasterPanel.getChartCollectionPanel().getComponents();
    }
}
