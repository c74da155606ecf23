package com.prinonex.interfaces;

import java.awt.Component;

/**
 * A panel shown in a well window: it displays the tracks of one wellbore of a well and follows
 * the window's events (activation, resizing, unit changes, logs removed or renamed).
 */
public interface WellDisplayPanelInterface {

    /** Redraws the display from the current data. */
    void updateDisplay();

    /** Applies the current display units. */
    void updateUnits();

    /** Applies a new depth unit; previousUnit is the unit shown before the change. */
    void updateDepthUnit(String previousUnit);

    /**
     * The well this panel shows. There is no setter, so only the wellbore can change.
     */
    String getWellID();

    /**
     * Switches the panel to another wellbore of the same well.
     */
    void setWellboreID(String wellboreID);

    /**
     * The wellbore currently shown, as last set.
     */
    String getWellBoreID();

    /** Shows the whole depth range again. */
    void zoomOut();

    /** Removes everything the panel shows. */
    void clear();

    /** A log of the well's wellbore was removed from the project. */
    void logRemoved(String wellId, String wellBoreId, String logID);

    /** A log of the well's wellbore was renamed; logID is its id before the rename. */
    void logRenamed(String wellId, String wellBoreId, String logID);

    /** True while tracks can be dragged to reorder them. */
    boolean isEnableDrag();

    /**
     * Called when the window's size changes, so the tracks can lay out again.
     */
    void componentResized();

    /**
     * Called when the well window becomes the active window.
     */
    void componentActivated();

    /** The log master panel inside this panel, or null when it has none. */
    Object getLogMasterPanel();

    /** The track components of the scrolling part. */
    Component[] getScrollablePanelComponent();

    /** The track components of the fixed part (the row header). */
    Component[] getFixedPanelComponent();
}
