package com.prinonex.xkriaextensions.unitsutility.util;

import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;

/**
 * Unit conversions against the current display units of the unit registry.
 */
public class XKria_Unit_Conversion_Utility {

    /**
     * Holds no state. Every call reads the registry afresh, so results follow the current display
     * units.
     */
    private static final XKria_Unit_Conversion_Utility INSTANCE = new XKria_Unit_Conversion_Utility();

    private XKria_Unit_Conversion_Utility() {
    }

    public static XKria_Unit_Conversion_Utility getInstance() {
        return INSTANCE;
    }

    /**
     * Converts value from one unit to another of the UOM's unit class.
     */
    public double getConvertedValue(UOM uom, double value, String fromUnit, String toUnit) {
        return uom.convert(value, fromUnit, toUnit);
    }

    /**
     * Returns the UOM of the category with this name or, failing that, of the first category
     * whose unit class has this name (so "length" gives the "Measured Depth" UOM). Its current
     * unit is the category's display unit. Returns null when nothing matches.
     */
    public UOM getCurrentUOMForCategory(String name) {
        // An exact category name wins. Otherwise the unit class is matched ignoring case, and the
        // first category in registry order wins when several share it.
        UnitCategory uc = UOMRegistry.getUnitCategoryForName(name);
        if (uc == null) {
            for (UnitCategory c : UOMRegistry.getUnitCategories()) {
                if (c.getUnitClass().equalsIgnoreCase(name)) {
                    uc = c;
                    break;
                }
            }
        }
        return uc == null ? null : uc.getUom();
    }

    /**
     * Current display unit of the "Measured Depth" category.
     */
    public String getMeasuredDepthUnit() {
        // Requires a "Measured Depth" category. The lookup can return null, as handled above, and
        // a missing one ends in a NullPointerException here.
        return UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString();
    }
}
