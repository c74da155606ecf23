package com.prinonex.dataorg;

/**
 * Constants describing a well: depth display modes and well path types.
 */
public class WellAttributes {

    /**
     * Depths shown as measured depth.
     */
    public static final int MD_MODE = 0;
    /**
     * Depths shown as true vertical depth.
     */
    public static final int TVD_MODE = 1;
    /**
     * Well type of a deviated well, as listed in the well type choices.
     */
    public static final String DEVIATED_WELL = "Deviated";

    /**
     * Holds constants only; no instances are made.
     */
    private WellAttributes() {
    }
}
