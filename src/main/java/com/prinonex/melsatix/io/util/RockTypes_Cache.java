package com.prinonex.melsatix.io.util;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.xkria.data.encapsulators.RockDataEncapsulator;

/**
 * The rock types of the active project's file, read once and kept in
 * {@link PB_ProjectRocktypesCache}: the project's list is the RockDataEncapsulator XML in
 * {@code /<project>/rock_types}, a wellbore's own list the one in {@code <wellbore>/rock_types}.
 */
public class RockTypes_Cache {

    static final String ROCK_TYPES = "rock_types";

    private static RockTypes_Cache instance;

    private RockTypes_Cache() {
    }

    public static synchronized RockTypes_Cache getInstance() {
        if (instance == null) {
            instance = new RockTypes_Cache();
        }
        return instance;
    }

    /**
     * The project's rock types, or null when none are stored.
     *
     * @param reload read them from the file again instead of using the cached ones
     */
    public RockDataEncapsulator getRockTypesFromCache(String projectName, boolean reload) {
        String key = projectName;
        // With reload the cached list is skipped, but it is only replaced when the file has one; a
        // null from the file returns null and leaves the old entry in place.
        RockDataEncapsulator rockTypes = reload ? null : PB_ProjectRocktypesCache.get(key);
        if (rockTypes == null) {
            String path = hdfFilePath();
            // Only the dataset path uses the trimmed name; the cache key keeps the name as given.
            rockTypes = path == null ? null : parse(PrinonexHDF_FileIO2.getDatasetasString(path, "/" + projectName.trim() + "/" + ROCK_TYPES));
            // A missing list is not cached, so a project without rock types is looked up in the
            // file on every call.
            if (rockTypes != null) {
                PB_ProjectRocktypesCache.put(key, rockTypes);
            }
        }
        return rockTypes;
    }

    /** The wellbore's own rock types (the wellbore given by id or name), or null when none are stored. */
    public RockDataEncapsulator getWellboreRockTypesFromCache(String projectName, String wellUid, String wellbore) {
        // E.g. project "P", well "W1", wellbore "B" gives "P/W1/B"; a wellbore asked for by name
        // and by id is cached under two keys.
        String key = projectName + "/" + wellUid + "/" + wellbore;
        RockDataEncapsulator rockTypes = PB_ProjectRocktypesCache.get(key);
        if (rockTypes == null) {
            String path = hdfFilePath();
            // Without an active project or a wellbore, null is returned and nothing is cached.
            if (path != null && wellbore != null) {
                PB_WellBore_IO_Manager wellbores = PB_WellBore_IO_Manager.getInstance(path);
                // The wellbore may be a name or an id: when no id is found for it as a name, it is
                // used as the id itself.
                String id = wellbores.getWellboreIDForWellboreName(projectName, wellUid, path, wellbore);
                rockTypes = parse(PrinonexHDF_FileIO2.getDatasetasString(path,
                        wellbores.getWellborePathForWellboreID(projectName, wellUid, id == null ? wellbore : id) + "/" + ROCK_TYPES));
            }
            if (rockTypes != null) {
                PB_ProjectRocktypesCache.put(key, rockTypes);
            }
        }
        return rockTypes;
    }

    private static String hdfFilePath() {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        // The file is always the active project's, whatever project name the callers pass.
        return project == null ? null : project.getProject_Properties().getHDFFilePath();
    }

    private static RockDataEncapsulator parse(String xml) {
        return xml == null ? null : (RockDataEncapsulator) JAXBContext_Converter.getObjectInfoFromString(new StringBuffer(xml), RockDataEncapsulator.class);
    }
}
