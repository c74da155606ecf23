package com.prinonex.melsatix.io.util;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Tubing_Component_Ext_Info;
import com.prinonex.witsml.extras.Tubing_Ext_Info;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Series derived from what the active project stores for a wellbore, kept per well and
 * wellbore. The bit-size series is the hole size against measured depth from the casing's
 * extra information: each hole section runs from the bottom of the one above (the surface for
 * the first) down to its hole MD, with hole sizes in mm and depths in ft as the casing panel
 * stores them.
 */
public class PB_DataRegistry {

    static final String BITSIZE = "Bitsize";

    private static PB_DataRegistry instance;

    private final Map<String, DataSeries> bitsizeSeries = new HashMap<>();

    private PB_DataRegistry() {
    }

    public static synchronized PB_DataRegistry getInstance() {
        if (instance == null) {
            instance = new PB_DataRegistry();
        }
        return instance;
    }

    /** Builds the wellbore's bit-size series again from the stored casing; it is dropped when there is no casing. */
    public synchronized void updateBitsizeSeries(String wellUid, String wellbore) {
        String key = wellUid + "/" + wellbore;
        // Removed first so a stale series is gone even when one of the returns below is taken.
        bitsizeSeries.remove(key);
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project == null) {
            return;
        }
        String hdfFilePath = project.getProject_Properties().getHDFFilePath();
        String xml = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getTubularExtraData(null,
                project.getProject_Properties().getProjectName(), wellUid, wellbore);
        // No stored XML, or XML that does not convert to Tubing_Ext_Info, leaves the wellbore
        // without a series.
        Object info = xml == null ? null : JAXBContext_Converter.getObjectInfoFromString(new StringBuffer(xml), Tubing_Ext_Info.class);
        if (!(info instanceof Tubing_Ext_Info)) {
            return;
        }
        List<Tubing_Component_Ext_Info> sections = new ArrayList<>();
        for (Tubing_Component_Ext_Info component : ((Tubing_Ext_Info) info).getComponentList()) {
            // Components without a positive hole size and hole MD add no section.
            if (component.getHoleSize() > 0 && component.getHoleMD() > 0) {
                sections.add(component);
            }
        }
        // Sorted by hole MD so each section starts where the shallower one ends. For 311 mm to 500
        // ft and 216 mm to 2000 ft the points are (311, 0), (311, 500), (216, 500), (216, 2000),
        // as size then depth.
        sections.sort(Comparator.comparingDouble(Tubing_Component_Ext_Info::getHoleMD));
        DataSeries series = new DataSeries(BITSIZE, units("Hole Size", "mm"), units("Measured Depth", "ft"), false, true);
        double top = 0;
        for (Tubing_Component_Ext_Info section : sections) {
            series.add(section.getHoleSize(), top);
            series.add(section.getHoleSize(), section.getHoleMD());
            top = section.getHoleMD();
        }
        series.setWellID(wellUid);
        series.setWellboreID(wellbore);
        bitsizeSeries.put(key, series);
    }

    private static UOM units(String categoryName, String unit) {
        UOM uom = UOMRegistry.getUnitCategoryForName(categoryName).getUom();
        uom.setCurrentUnitSymbol(unit);
        return uom;
    }
}
