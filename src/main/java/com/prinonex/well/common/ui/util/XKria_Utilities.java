package com.prinonex.well.common.ui.util;

/**
 * Small checks on arrays of values.
 */
public class XKria_Utilities {

    private XKria_Utilities() {
    }

    /** Whether the array holds no value: it is null, or every element is NaN. */
    public static boolean isArrayNull(float[] values) {
        if (values == null) {
            return true;
        }
        // An empty array has no non-NaN element and also gives true.
        for (float value : values) {
            if (!Float.isNaN(value)) {
                return false;
            }
        }
        return true;
    }
}
