package com.prinonex.melsatix.ui.windows;

import com.prinonex.melsatix.ui.panels.PB_GenericMasterPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.openide.windows.TopComponent;

/**
 * Window of a generic project view. It shows one display panel, a generic master panel when the
 * window is created.
 */
public class PB_GenericTopComponent extends TopComponent {

    public PB_GenericTopComponent() {
        setName("Project View");
        setLayout(new BorderLayout());
        add(new PB_GenericMasterPanel(), BorderLayout.CENTER);
    }

    /**
     * @return the display panel shown in the window, or null if none is shown
     */
    public JPanel getCurrentPanel() {
        if (getComponentCount() > 0) {
            // The cast holds while the first child is a JPanel; the constructor adds the master
            // panel as the only child.
            return (JPanel) getComponent(0);
        }
        return null;
    }

    @Override
    public int getPersistenceType() {
        // Never persisted, so the window is not restored when the application starts again.
        return TopComponent.PERSISTENCE_NEVER;
    }

    @Override
    protected String preferredID() {
        // The id by which the window system finds this window.
        return "PB_GenericTopComponent";
    }
}
