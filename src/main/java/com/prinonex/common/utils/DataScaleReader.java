package com.prinonex.common.utils;

import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.well.common.ui.util.NewUnitCategory;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the plot range of a unit from the settings file resources/datascale.properties under the
 * working directory, or, when there is none, from the datascale.properties shipped beside this
 * class; for a unit of a category that the unit category editor added, from the ranges saved with
 * it. Its keys are those the unit dialog writes,
 * "<category>.<unit class>.<unit>.unit.option", where the category is lower case with spaces
 * turned into underscores, and each value is "min,max". For example
 * "measured_depth.length.m.unit.option=0,5000".
 */
public final class DataScaleReader {

    private static final String SETTINGS_FILE = "resources/datascale.properties";

    private DataScaleReader() {
    }

    /**
     * The {min, max} text of the range for a unit of a category, such as ("Measured Depth", "m").
     * The category may be given as shown or in key form. Returns null when the settings hold no
     * entry for the unit, or the entry lacks either bound. The file is read on every
     * call, so edits apply at once.
     */
    public static String[] getRangeForPlot(String category, String unit) {
        if (category == null || unit == null) {
            return null;
        }
        // Resolved against the working directory, so which file is read depends on where the
        // program was started.
        File file = new File(System.getProperty("user.dir"), SETTINGS_FILE);
        Properties properties = new Properties();
        // A file under the working directory replaces the shipped one entirely; the two are not
        // merged.
        try (InputStream in = file.exists() ? new FileInputStream(file)
                : DataScaleReader.class.getResourceAsStream("datascale.properties")) {
            properties.load(in);
        } catch (IOException ex) {
            return null;
        }
        // "Measured Depth" gives "measured_depth."; only spaces are replaced.
        String prefix = category.trim().toLowerCase().replaceAll(" ", "_") + ".";
        String suffix = "." + unit.trim() + ".unit.option";
        // The order of stringPropertyNames is not fixed, so when several unit classes match, any
        // of them may be found first.
        for (String key : properties.stringPropertyNames()) {
            // The part between the prefix and the suffix is the unit class, which the caller
            // does not know; it must be a single key part.
            if (key.startsWith(prefix) && key.endsWith(suffix)
                    && key.length() > prefix.length() + suffix.length()) {
                String unitClass = key.substring(prefix.length(), key.length() - suffix.length());
                if (unitClass.contains(".")) {
                    continue;
                }
                String[] range = properties.getProperty(key).split(",", -1);
                if (range.length != 2 || range[0].trim().isEmpty() || range[1].trim().isEmpty()) {
                    // The first matching key decides: an entry with a bad value returns null
                    // without trying the saved categories.
                    return null;
                }
                return new String[]{range[0].trim(), range[1].trim()};
            }
        }
        // Saved categories are consulted only when no settings key matched the unit.
        return savedRange(prefix, unit.trim());
    }

    /**
     * The range saved for the unit with a category that the unit category editor added (entries
     * "unit,min,max"), or null.
     */
    private static String[] savedRange(String prefix, String unit) {
        for (NewUnitCategory saved : UOMRegistry.getSavedUnitCategories().getUnitCt()) {
            if (prefix.equals(saved.getUnitCategory().trim().toLowerCase().replaceAll(" ", "_") + ".")) {
                for (String entry : saved.getUnits()) {
                    String[] range = entry.split(",", -1);
                    // An entry such as "ft,0,16000" matches unit "ft"; the unit is compared
                    // trimmed and case-sensitive.
                    if (range.length == 3 && range[0].trim().equals(unit)) {
                        return range[1].trim().isEmpty() || range[2].trim().isEmpty() ? null : new String[]{range[1].trim(), range[2].trim()};
                    }
                }
            }
        }
        return null;
    }
}
