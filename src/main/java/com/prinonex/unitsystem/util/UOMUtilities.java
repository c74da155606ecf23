package com.prinonex.unitsystem.util;

import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;

/**
 * Shortcuts for common unit conversions.
 */
public class UOMUtilities {

    /**
     * Created eagerly when the class loads, so every caller shares the one length unit below.
     */
    private static final UOMUtilities INSTANCE = new UOMUtilities();

    /**
     * Created once and reused for every conversion.
     */
    private final UOM length = UOMRegistry.createUOM("length");

    private UOMUtilities() {
    }

    public static UOMUtilities getInstance() {
        return INSTANCE;
    }

    /**
     * Converts a length between two length units, e.g. from "ft" to "m". A null or unknown unit
     * leaves the value unchanged.
     */
    public double convertLength(double value, String fromUnit, String toUnit) {
        return length.convert(value, fromUnit, toUnit);
    }
}
