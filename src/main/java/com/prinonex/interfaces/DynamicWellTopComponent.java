package com.prinonex.interfaces;

import javax.swing.JPanel;

/**
 * A well window that shows one wellbore of a well in a display panel that can be swapped.
 */
public interface DynamicWellTopComponent {

    /**
     * The id of the well the window shows.
     */
    String getWellId();

    /**
     * The id of the wellbore of that well the window shows.
     */
    String getWellBoreId();

    /** The panel being shown, or null when there is none. */
    JPanel getCurrentPanel();

    /** The layout of the shown view, to be saved with it, or null when there is none. */
    Object getMasterPanelSettings();
}
