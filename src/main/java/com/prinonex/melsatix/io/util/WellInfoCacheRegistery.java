package com.prinonex.melsatix.io.util;

import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Well_Ext_Info;
import java.util.HashMap;
import java.util.Map;

/**
 * The extra information of wells by uid, kept after it was stored or first read from the active
 * project's file; it is emptied when another project becomes active.
 */
public class WellInfoCacheRegistery {

    private static final WellInfoCacheRegistery INSTANCE = new WellInfoCacheRegistery();

    private final Map<String, Well_Ext_Info> cache = new HashMap<>();
    private MelsaTix_Project cachedProject;

    private WellInfoCacheRegistery() {
    }

    public static WellInfoCacheRegistery getInstance() {
        return INSTANCE;
    }

    public void add(String wellUid, Well_Ext_Info info) {
        // Clears entries of a previous project first, so the new entry belongs to the active one.
        forActiveProject();
        cache.put(wellUid, info);
    }

    private MelsaTix_Project forActiveProject() {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        // Compared by identity: any other project object, or no active project, empties the cache.
        if (project != cachedProject) {
            cache.clear();
            cachedProject = project;
        }
        return project;
    }

    /** The well's extra information, or null when the active project stores none for it. */
    public Well_Ext_Info getWellExtInfo(String wellUid) {
        MelsaTix_Project project = forActiveProject();
        Well_Ext_Info info = cache.get(wellUid);
        // Without an active project nothing is read from the file; only entries added while no
        // project was active are found.
        if (info == null && project != null) {
            String xml = PB_Well_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                    .getWellExtInfo(project.getProject_Properties().getProjectName(), wellUid);
            // Missing information is not cached, so it is looked up in the file again on the next
            // call.
            if (xml != null) {
                info = (Well_Ext_Info) JAXBContext_Converter.getObjectInfoFromString(new StringBuffer(xml), Well_Ext_Info.class);
                cache.put(wellUid, info);
            }
        }
        return info;
    }
}
