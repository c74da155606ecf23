package com.prinonex.melsatix.io.util;

import com.prinonex.common.utils.PrinonexLogColorEncapsulator;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Project_IO_Manager;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import java.awt.Color;

/**
 * Reads the log colours of the unit categories that the active project saved, and gives a log
 * the colour of the unit category of its values.
 */
public class PB_LogColorReader {

    private static PB_LogColorReader instance;

    private PB_LogColorReader() {
    }

    public static synchronized PB_LogColorReader getInstance() {
        if (instance == null) {
            instance = new PB_LogColorReader();
        }
        return instance;
    }

    /** Whether logs are coloured by unit category: true when the active project saved unit category colours. */
    public static boolean useUnitCategoryColor() {
        // Each call fetches and parses the saved XML again; nothing here is cached, so the answer
        // follows the project that is active at the time of the call.
        return savedColors() != null;
    }

    /** The saved colours of the active project, or null when there is no project or none are saved. */
    private static PrinonexLogColorEncapsulator savedColors() {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project == null) {
            return null;
        }
        String xml = PB_Project_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                .getProjectUnitsColor(project.getProject_Properties().getProjectName());
        // No XML gives null rather than an empty encapsulator, which is what lets
        // useUnitCategoryColor tell "not saved" from "saved but empty".
        return xml == null ? null
                : (PrinonexLogColorEncapsulator) JAXBContext_Converter.getObjectInfoFromString(new StringBuffer(xml), PrinonexLogColorEncapsulator.class);
    }

    /** The active project's unit category colours; empty ones when none are saved. */
    public PrinonexLogColorEncapsulator getPrinonexLogColorEncapsulator() {
        PrinonexLogColorEncapsulator colors = savedColors();
        // Callers always get an object, so they need no null check here.
        return colors == null ? new PrinonexLogColorEncapsulator() : colors;
    }

    /**
     * The colour of the unit category of the series' values; the first colour of the log palette
     * when the series has no category or the category has no colour.
     */
    public Color getColorForSeries(DataSeries series) {
        // A null series or series without units counts as having no category.
        String category = series == null || series.getXunits() == null ? null : series.getXunits().getCategory();
        String rgb = category == null ? null : getPrinonexLogColorEncapsulator().getUnitCategoryColors().get(category);
        if (rgb != null) {
            try {
                // The stored value is the decimal RGB integer, e.g. "255" gives blue (0,0,255) and
                // "16711680" red; Color(int) ignores the top byte and makes the colour opaque.
                return new Color(Integer.parseInt(rgb.trim()));
            } catch (NumberFormatException ex) {
                // not a colour: the palette colour below is used
            }
        }
        // The same fallback is used for a value that does not parse.
        return Xkria_Log_Plot_Manager.getInstance().getColors()[0];
    }
}
