package com.prinonex.unitsystem;

import com.prinonex.well.common.ui.util.NewUnitCategory;
import com.prinonex.well.common.ui.util.NewUnitCategoryEncapsulator;
import com.prinonex.well.common.ui.util.NewUnitClass;
import com.prinonex.well.common.ui.util.NewUnitClassEncapsulator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.DataBindingException;
import javax.xml.bind.JAXB;

import org.openide.util.Exceptions;

/**
 * Application-wide registry of unit classes, their units and conversions, and of the unit
 * categories with their current display units. Each category has a key (its name in lower case
 * with spaces as underscores); "&lt;key&gt;.options" names the list of units offered for that
 * category, when it has one.
 */
public class UOMRegistry {

    /**
     * Standard gravity in m/s2, one psi in Pa, one foot in m and one degree in rad.
     */
    private static final double G = 9.80665;
    private static final double PSI = 6894.757293168361;
    private static final double FT = 0.3048;
    private static final double DEG = Math.PI / 180.0;

    /**
     * Unit class name to its units (symbol to factor and offset to the base unit), in display
     * order.
     */
    private static final Map<String, LinkedHashMap<String, UOM.Unit>> UNIT_CLASSES = new LinkedHashMap<String, LinkedHashMap<String, UOM.Unit>>();
    /**
     * Unit class name to other spellings of its symbols.
     */
    private static final Map<String, Map<String, String>> ALIASES = new HashMap<String, Map<String, String>>();
    /**
     * Categories in registration order: built-ins first, then saved ones. A saved category with a
     * built-in name is added again, and getUnitCategoryForName still returns the built-in.
     */
    private static final List<UnitCategory> CATEGORIES = new ArrayList<UnitCategory>();
    /**
     * Holds the arrays given to category; getPossibleUnitOptions hands out copies.
     */
    private static final Map<String, String[]> OPTIONS = new HashMap<String, String[]>();

    static {
        // length, base m
        unit("length", "ft", FT);
        // The first unit registered leads its class's getUnitOptions, so ft comes before m.
        unit("length", "m", 1);
        unit("length", "in", 0.0254);
        unit("length", "mm", 0.001);
        unit("length", "cm", 0.01);
        unit("length", "km", 1000);

        // pressure, base Pa
        unit("pressure", "psi", PSI);
        unit("pressure", "kPa", 1e3);
        unit("pressure", "MPa", 1e6);
        unit("pressure", "GPa", 1e9);
        unit("pressure", "Pa", 1);
        unit("pressure", "bar", 1e5);
        unit("pressure", "atm", 101325);

        // density, base kg/m3; pressure gradients count as the density of a fluid column that
        // gives that gradient under standard gravity, as for equivalent mud weight
        unit("density", "kg/m3", 1);
        unit("density", "g/cm3", 1000);
        unit("density", "lbm/galUS", 119.82642731689663);
        // Same factor as lbm/galUS but a unit of its own, not an alias, so both are offered as
        // options.
        unit("density", "ppg", 119.82642731689663);
        unit("density", "sg", 1000);
        unit("density", "lbm/ft3", 16.018463373960138);
        // PSI / FT / G is about 2306.7 kg/m3 per psi/ft, so 0.052 psi/ft is about 119.9 kg/m3,
        // close to 1 ppg.
        unit("density", "psi/ft", PSI / FT / G);
        // 9.80665 kPa/m gives exactly 1000 kg/m3, that is 1 sg.
        unit("density", "kPa/m", 1000 / G);
        alias("density", "g/cc", "g/cm3");
        alias("density", "lbm/gal", "lbm/galUS");

        // temperature, base K
        unit("temperature", "degC", 1, 273.15);
        // K = (F + 459.67) * 5 / 9, so 32 degF is 273.15 K.
        unit("temperature", "degF", 5.0 / 9.0, 459.67 * 5.0 / 9.0);
        unit("temperature", "degK", 1, 0);
        unit("temperature", "degR", 5.0 / 9.0, 0);
        alias("temperature", "K", "degK");

        // plane angle, base rad
        unit("angle", "dega", DEG);
        unit("angle", "rad", 1);
        alias("angle", "deg", "dega");

        // angle per length (dogleg severity), base rad/m
        unit("angle per length", "dega/100ft", DEG / (100 * FT));
        // 1 dega/100ft is about 0.984 dega/30m, since 100 ft is 30.48 m.
        unit("angle per length", "dega/30m", DEG / 30);
        unit("angle per length", "rad/m", 1);
        alias("angle per length", "deg/100ft", "dega/100ft");
        alias("angle per length", "deg/30m", "dega/30m");

        // acoustic slowness, base s/m
        unit("slowness", "us/ft", 1e-6 / FT);
        unit("slowness", "us/m", 1e-6);

        unit("api gamma ray", "gAPI", 1);
        alias("api gamma ray", "API", "gAPI");

        unit("resistivity", "ohm.m", 1);
        alias("resistivity", "ohmm", "ohm.m");

        unit("dimensionless", "fraction", 1);
        // 25 percent converts to 0.25 fraction.
        unit("dimensionless", "percent", 0.01);
        alias("dimensionless", "%", "percent");
        alias("dimensionless", "v/v", "fraction");

        unit("unitless", "unitless", 1);

        // Arguments are the category name, the unit class, the display unit, then the units
        // offered. A category given no offered units shows every unit of its class.
        category("Measured Depth", "length", "ft", "ft", "m");
        category("Core Depth", "length", "ft", "ft", "m");
        category("Casing Size", "length", "in", "in", "mm");
        category("Hole Size", "length", "in", "in", "mm");
        category("Pressure", "pressure", "psi", "psi", "kPa", "MPa", "GPa", "Pa", "bar");
        category("emw", "density", "ppg", "ppg", "sg", "g/cm3", "kg/m3", "psi/ft");
        category("Density", "density", "g/cm3", "g/cm3", "kg/m3", "lbm/galUS");
        category("Temperature", "temperature", "degF", "degF", "degC");
        category("Azimuth", "angle", "dega");
        category("Inclination", "angle", "dega");
        category("angle", "angle", "dega");
        category("Dogleg Severity", "angle per length", "dega/100ft");
        category("Slowness", "slowness", "us/ft");
        category("Gamma Ray", "api gamma ray", "gAPI");
        category("Resistivity", "resistivity", "ohm.m");
        category("Porosity", "dimensionless", "fraction");
        category("Unitless", "unitless", "unitless");

        // The dimensions and categories saved by the unit category editor under the working
        // directory. The editor gives no conversion factors, so the units of a new dimension
        // convert one to one; units a dimension has already keep theirs.
        try {
            // Runs after the built-ins, so putIfAbsent in unit keeps their factors. A saved
            // dimension with a new name becomes a class whose units all convert at factor 1.
            for (NewUnitClass uc : getSavedUnitDimensions().getNewUnitCls()) {
                for (String symbol : unitNames(uc.getUnits())) {
                    unit(uc.getNewUnitClass(), symbol, 1);
                }
            }
            for (NewUnitCategory uc : getSavedUnitCategories().getUnitCt()) {
                String[] units = unitNames(uc.getUnits());
                // The first saved unit becomes the display unit, and a category with no unit names
                // is skipped. Its unit class is not checked, so UnitCategory.getUom returns null
                // for an unknown one.
                if (units.length > 0) {
                    category(uc.getUnitCategory(), uc.getUnitClass(), units[0], units);
                }
            }
        } catch (DataBindingException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * The unit categories, each with its "unit,min,max" entries, that the unit category editor
     * saved in resources/unitcategories.xml under the working directory; read anew on each call.
     */
    public static NewUnitCategoryEncapsulator getSavedUnitCategories() {
        // Resolved against the working directory of the process; without the file an empty holder
        // is returned.
        File file = new File(System.getProperty("user.dir"), "resources/unitcategories.xml");
        return file.exists() ? JAXB.unmarshal(file, NewUnitCategoryEncapsulator.class) : new NewUnitCategoryEncapsulator();
    }

    /** The unit dimensions the editor saved in resources/unitdimensions.xml, as above. */
    public static NewUnitClassEncapsulator getSavedUnitDimensions() {
        File file = new File(System.getProperty("user.dir"), "resources/unitdimensions.xml");
        return file.exists() ? JAXB.unmarshal(file, NewUnitClassEncapsulator.class) : new NewUnitClassEncapsulator();
    }

    /**
     * The unit names of the editor's "unit,min,max" entries.
     */
    private static String[] unitNames(List<String> entries) {
        List<String> names = new ArrayList<String>();
        for (String entry : entries) {
            // Text before the first comma, trimmed: "ft,0,10000" gives "ft". An entry without a
            // comma is taken whole, and blank names are dropped.
            String name = entry.split(",", -1)[0].trim();
            if (!name.isEmpty()) {
                names.add(name);
            }
        }
        return names.toArray(new String[names.size()]);
    }

    private UOMRegistry() {
    }

    private static void unit(String unitClass, String symbol, double factor) {
        unit(unitClass, symbol, factor, 0);
    }

    private static void unit(String unitClass, String symbol, double factor, double offset) {
        // The first registration of a symbol in a class wins. A class's alias map is created with
        // its first unit, so alias must come after at least one unit of that class.
        LinkedHashMap<String, UOM.Unit> units = UNIT_CLASSES.get(unitClass);
        if (units == null) {
            units = new LinkedHashMap<String, UOM.Unit>();
            UNIT_CLASSES.put(unitClass, units);
            ALIASES.put(unitClass, new HashMap<String, String>());
        }
        units.putIfAbsent(symbol, new UOM.Unit(factor, offset));
    }

    private static void alias(String unitClass, String alias, String symbol) {
        ALIASES.get(unitClass).put(alias, symbol);
    }

    /**
     * Registers a category with its display unit and, when given, the units offered for it.
     */
    private static void category(String name, String unitClass, String unitString, String... options) {
        // Options are stored under the category key, e.g. "Hole Size" gives "hole_size.options". A
        // later category with the same key replaces them.
        UnitCategory uc = new UnitCategory(name, unitClass, unitString);
        CATEGORIES.add(uc);
        if (options.length > 0) {
            OPTIONS.put(uc.getKey() + ".options", options);
        }
    }

    /**
     * Returns the registered categories. The list is shared, so a display unit changed on one of
     * its categories applies everywhere.
     */
    public static List<UnitCategory> getUnitCategories() {
        return CATEGORIES;
    }

    /**
     * Returns the category with the given name (ignoring case), or null.
     */
    public static UnitCategory getUnitCategoryForName(String name) {
        for (UnitCategory uc : CATEGORIES) {
            // A null name matches nothing.
            if (uc.getCategoryName().equalsIgnoreCase(name)) {
                return uc;
            }
        }
        return null;
    }

    /**
     * Returns a copy of the unit list registered under the key ("&lt;category key&gt;.options"),
     * or null when there is none; callers then use the units of the category's unit class.
     */
    public static String[] getPossibleUnitOptions(String key) {
        String[] options = OPTIONS.get(key);
        return options == null ? null : options.clone();
    }

    /**
     * Creates a new UOM for the unit class (for example "length", "angle", "temperature"), with
     * no current unit and no category set. Returns null for an unknown class.
     */
    public static UOM createUOM(String unitClass) {
        if (unitClass == null) {
            return null;
        }
        for (Map.Entry<String, LinkedHashMap<String, UOM.Unit>> e : UNIT_CLASSES.entrySet()) {
            // Matched ignoring case and surrounding spaces, so " Length " finds "length". The new
            // UOM shares this class's maps.
            if (e.getKey().equalsIgnoreCase(unitClass.trim())) {
                return new UOM(e.getValue(), ALIASES.get(e.getKey()));
            }
        }
        return null;
    }

    /**
     * Same as createUOM.
     */
    public static UOM createUnit(String unitClass) {
        return createUOM(unitClass);
    }
}
