package com.prinonex.melsatix.dataorg;

import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;

/**
 * The display units a project shows its values in: the unit categories of the unit system.
 */
public class PB_Project_Settings {

    /** The category with the name, ignoring case, or null when there is none. */
    public UnitCategory getUnitCategoryByName(String name) {
        return UOMRegistry.getUnitCategoryForName(name);
    }

    /** The unit measured depths are shown in. */
    public String getMeasuredDepthUnit() {
        // The unit system must have a category named "Measured Depth".
        return getUnitCategoryByName("Measured Depth").getUnitString();
    }
}
