package com.prinonex.xkria.dataflow.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.witsml.extras.JAXBContext_Converter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ncsa.hdf.object.h5.H5File;

/**
 * The data flow of one wellbore: the modules its stored module descriptor XML names (the default
 * data flow when it stores none) and the logs each of them reads. Kept per well and wellbore
 * until reset.
 */
public class DataFlowProvider {

    /**
     * Keys are (wellID, wellboreID), with the well at index 0 and the wellbore after it; reset
     * matches them exactly, nulls included.
     */
    private static final ModuleManagerRegistry<DataFlowProvider> INSTANCES = new ModuleManagerRegistry<>(0, ModuleManagerRegistry.SAME);

    private final String wellID;
    private final String wellboreID;
    private final ModuleDescriptorEncapsulator encapsulator;

    private DataFlowProvider(String wellID, String wellboreID) {
        this.wellID = wellID;
        this.wellboreID = wellboreID;
        ModuleDescriptorEncapsulator stored = readStoredDescriptor(wellID, wellboreID);
        // The fallback is the registry's shared default, not a copy, so this provider's module
        // list is the default list itself.
        this.encapsulator = stored != null ? stored : DataFlow_Registry.getInstance().getDefaultEncapsulator();
    }

    public static synchronized DataFlowProvider getInstance(String wellID, String wellboreID) {
        // The descriptor is read from the project file only when no provider exists yet for the
        // pair; later calls get the kept one.
        return INSTANCES.getInstance(() -> new DataFlowProvider(wellID, wellboreID), wellID, wellboreID);
    }

    /** Forgets the data flow of the wellbore, so that it is read again from the project file. */
    public static synchronized void reset(String wellID, String wellboreID) {
        INSTANCES.reset(wellID, wellboreID);
    }

    /** Forgets the data flows of all wellbores. */
    public static synchronized void reset() {
        INSTANCES.reset();
    }

    /** The wellbore's module descriptor, or null when it stores none or it cannot be read. */
    private static ModuleDescriptorEncapsulator readStoredDescriptor(String wellID, String wellboreID) {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project == null || wellID == null || wellboreID == null) {
            return null;
        }
        String hdf = project.getProject_Properties().getHDFFilePath();
        String projectName = project.getProject_Properties().getProjectName();
        PB_WellBore_IO_Manager wellbores = PB_WellBore_IO_Manager.getInstance(hdf);
        String xml = PrinonexHDF_FileIO2.getDatasetasString(hdf,
                wellbores.getWellborePathForWellboreID(projectName, wellID, wellboreID) + "/module_descriptor");
        if (xml == null) {
            // the wellbore may be named by its name
            String id = wellbores.getWellboreIDForWellboreName(projectName, wellID, hdf, wellboreID);
            xml = id == null ? null : PrinonexHDF_FileIO2.getDatasetasString(hdf,
                    wellbores.getWellborePathForWellboreID(projectName, wellID, id) + "/module_descriptor");
        }
        return xml == null ? null
                : (ModuleDescriptorEncapsulator) JAXBContext_Converter.getObjectInfoFromString(new StringBuffer(xml),
                        ModuleDescriptorEncapsulator.class);
    }

    /**
     * The first module whose manager class name matches, ignoring case, and whose kind of data
     * (second manager parameter) is typeParam, ignoring case; null when there is none.
     */
    public ModuleDescriptor getModuleDescriptorWithParams(String classname, String typeParam) {
        for (ModuleDescriptor desc : encapsulator.getModuleDescriptors()) {
            Object[] params = desc.getManagerClassParams();
            // params[1] is the type given to the ModuleDescriptor constructor. For example, NCT
            // with "sonic" finds xkria.nct.sonic and not the resistivity module.
            if (desc.getManagerClassName() != null && desc.getManagerClassName().equalsIgnoreCase(classname)
                    && params.length > 1 && String.valueOf(params[1]).equalsIgnoreCase(typeParam)) {
                return desc;
            }
        }
        return null;
    }

    /** The first module whose manager class name matches, ignoring case; null when there is none. */
    public ModuleDescriptor getModuleDescriptorForClassName(String classname) {
        for (ModuleDescriptor desc : encapsulator.getModuleDescriptors()) {
            // Several modules share one manager class, so this returns only the first of them; for
            // Compositor in the default flow that is the caliper module.
            if (desc.getManagerClassName() != null && desc.getManagerClassName().equalsIgnoreCase(classname)) {
                return desc;
            }
        }
        return null;
    }

    /** The module with the uid in the wellbore's data flow, else in the default one; or null. */
    private ModuleDescriptor getModuleDescriptorForUID(String uid) {
        // The wellbore's modules come first, so its module wins over a default one with the same
        // uid. When the wellbore uses the default itself, each module is simply listed twice.
        List<ModuleDescriptor> all = new ArrayList<ModuleDescriptor>(encapsulator.getModuleDescriptors());
        all.addAll(DataFlow_Registry.getInstance().getDefaultEncapsulator().getModuleDescriptors());
        for (ModuleDescriptor desc : all) {
            if (desc.getUID() != null && desc.getUID().equalsIgnoreCase(uid)) {
                return desc;
            }
        }
        return null;
    }

    /**
     * The logs of the wellbore that the module with the uid reads: those whose values are of a
     * unit category the module reads (only of the given category when it is not null), as data
     * series by log id, in the order of the log names. They are read through the file when it is
     * given. Empty when the module is unknown or there is no active project.
     */
    public LinkedHashMap<String, DataSeries> getInputLogs(String moduleUID, String category, H5File file) {
        LinkedHashMap<String, DataSeries> logs = new LinkedHashMap<String, DataSeries>();
        ModuleDescriptor desc = getModuleDescriptorForUID(moduleUID);
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (desc == null || project == null) {
            return logs;
        }
        String projectName = project.getProject_Properties().getProjectName();
        PB_Log_IO_Manager io = PB_Log_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath());
        List<Map.Entry<String, String>> names
                = new ArrayList<Map.Entry<String, String>>(io.getLogListWithID(projectName, wellID, wellboreID).entrySet());
        // Sorted by log name, the map value, so the LinkedHashMap keeps the logs in name order.
        names.sort(Map.Entry.comparingByValue());
        for (Map.Entry<String, String> entry : names) {
            DataSeries series = io.getDataSeriesForLogID(file, projectName, wellID, wellboreID, entry.getKey());
            // Logs that cannot be read, or that have no unit category, are left out.
            String logCategory = series == null || series.getXunits() == null ? null : series.getXunits().getCategory();
            if (logCategory != null && (category == null || category.equalsIgnoreCase(logCategory)) && reads(desc, logCategory)) {
                // The returned series carry the log, well and wellbore ids that they were read
                // under.
                series.setLogID(entry.getKey());
                series.setWellID(wellID);
                series.setWellboreID(wellboreID);
                logs.put(entry.getKey(), series);
            }
        }
        return logs;
    }

    private static boolean reads(ModuleDescriptor desc, String category) {
        // Categories match ignoring case, so "emw" and "EMW" are the same.
        for (String input : desc.getInputCategories()) {
            if (input.equalsIgnoreCase(category)) {
                return true;
            }
        }
        return false;
    }
}
