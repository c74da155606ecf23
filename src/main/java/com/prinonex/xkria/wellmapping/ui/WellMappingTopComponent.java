package com.prinonex.xkria.wellmapping.ui;

import java.awt.BorderLayout;

import org.openide.windows.TopComponent;

/**
 * Window showing the well map. Its first (and only) child is the map panel, on which the data
 * browser places a marker when "show well location" is chosen for a well.
 */
public class WellMappingTopComponent extends TopComponent {

    public WellMappingTopComponent() {
        setName("Well Map");
        setToolTipText("Locations of the project's wells");
        setLayout(new BorderLayout());
        // The map panel must stay the first child, because callers reach it by that position.
        add(new GoogleMapPanel(), BorderLayout.CENTER);
    }

    @Override
    public int getPersistenceType() {
        // The window is not restored in a later session, so markers from an earlier session are
        // gone.
        return TopComponent.PERSISTENCE_NEVER;
    }

    @Override
    protected String preferredID() {
        return "WellMappingTopComponent";
    }
}
