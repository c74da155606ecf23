package com.prinonex.unitsystem;

/**
 * A named kind of quantity, such as "Measured Depth" or "Pressure", measured in one unit class
 * and shown in a current display unit.
 */
public class UnitCategory {

    private final String categoryName;
    private final String unitClass;
    private String unitString;

    public UnitCategory(String categoryName, String unitClass, String unitString) {
        this.categoryName = categoryName;
        this.unitClass = unitClass;
        this.unitString = unitString;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Unit class (dimension) of the category, for example "length".
     */
    public String getUnitClass() {
        return unitClass;
    }

    /**
     * The category name in lower case with spaces replaced by underscores, e.g.
     * "measured_depth".
     */
    public String getKey() {
        // Derived on each call. The dialog and the registry find options and unit-system units by
        // this key, so renaming a category changes its key. Surrounding spaces are dropped before
        // lower-casing.
        return categoryName.trim().toLowerCase().replace(' ', '_');
    }

    /**
     * Current display unit of the category.
     */
    public String getUnitString() {
        return unitString;
    }

    /**
     * Changes the display unit of the category for everyone that reads it.
     */
    public void setUnitString(String unitString) {
        this.unitString = unitString;
    }

    /**
     * Returns a new UOM of the category's unit class whose category is this one and whose current
     * unit is the display unit at the time of the call, or null when the unit class is unknown.
     */
    public UOM getUom() {
        // A UOM already returned keeps the unit it was created with; later setUnitString calls do
        // not reach it.
        UOM uom = UOMRegistry.createUOM(unitClass);
        if (uom != null) {
            uom.setCategory(categoryName);
            uom.setCurrentUnitSymbol(unitString);
        }
        return uom;
    }
}
