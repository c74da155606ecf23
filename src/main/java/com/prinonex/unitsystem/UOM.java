package com.prinonex.unitsystem;

import java.util.ArrayList;
import java.util.Map;

/**
 * A unit of measure of one unit class (length, pressure, density, ...). It knows every unit of its
 * class and converts values between them. It also carries the unit the owner's values are held
 * in (the current unit symbol) and the name of the unit category they belong to, for example a
 * log whose depths are in "ft" in the category "Measured Depth".
 */
public class UOM {

    /**
     * Factor and offset that take a value in this unit to the base unit of the class:
     * base = value * factor + offset.
     */
    static final class Unit {

        /**
         * Must not be zero: convert divides by the target unit's factor.
         */
        final double factor;
        final double offset;

        Unit(double factor, double offset) {
            this.factor = factor;
            this.offset = offset;
        }
    }

    /**
     * Units of the class in display order, keyed by symbol.
     */
    private final Map<String, Unit> units;
    /**
     * Other spellings of a symbol, mapped to the symbol they stand for, e.g. "deg" to "dega".
     */
    private final Map<String, String> aliases;
    private String currentUnitSymbol;
    private String category;

    /**
     * The maps are kept as given, not copied. UOMRegistry.createUOM passes its own maps, so all
     * UOMs of one class share them.
     */
    UOM(Map<String, Unit> units, Map<String, String> aliases) {
        this.units = units;
        this.aliases = aliases;
    }

    /**
     * Converts value from one unit of this class to another. When either unit is null or not a
     * unit of this class, the value is returned unchanged. Symbols are matched exactly first and
     * then ignoring case, so "Gpa" finds "GPa".
     */
    public double convert(double value, String fromUnit, String toUnit) {
        Unit from = find(fromUnit);
        Unit to = find(toUnit);
        // An alias and its symbol find the same Unit object, so converting between them returns
        // the value as is.
        if (from == null || to == null || from == to) {
            return value;
        }
        // Example: 100 psi to kPa gives base = 100 * 6894.757 = 689475.7 Pa, then 689475.7 / 1000
        // = 689.48 kPa. Offsets matter for temperature: 212 degF gives 373.15 K, which is 100
        // degC.
        double base = value * from.factor + from.offset;
        return (base - to.offset) / to.factor;
    }

    private Unit find(String symbol) {
        if (symbol == null) {
            return null;
        }
        String s = symbol.trim();
        // Aliases are matched by exact spelling here; the last loop matches them ignoring case.
        if (aliases.containsKey(s)) {
            s = aliases.get(s);
        }
        Unit unit = units.get(s);
        if (unit != null) {
            return unit;
        }
        // If two symbols differ only in case, the first in display order wins.
        for (Map.Entry<String, Unit> e : units.entrySet()) {
            if (e.getKey().equalsIgnoreCase(s)) {
                return e.getValue();
            }
        }
        for (Map.Entry<String, String> e : aliases.entrySet()) {
            if (e.getKey().equalsIgnoreCase(s)) {
                return units.get(e.getValue());
            }
        }
        return null;
    }

    /**
     * Returns a new list of the unit symbols of this class.
     */
    public ArrayList<String> getUnitOptions() {
        return new ArrayList<String>(units.keySet());
    }

    public String getCurrentUnitSymbol() {
        return currentUnitSymbol;
    }

    public void setCurrentUnitSymbol(String currentUnitSymbol) {
        this.currentUnitSymbol = currentUnitSymbol;
    }

    /**
     * Name of the unit category, for example "Measured Depth"; null until set.
     */
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
