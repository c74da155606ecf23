package com.prinonex.melsatix.io;

import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.melsatix.io.util.WellInfoCacheRegistery;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Well_Ext_Info;
import java.util.ArrayList;
import java.util.List;
import ncsa.hdf.object.Group;
import ncsa.hdf.object.HObject;
import ncsa.hdf.object.h5.H5File;
import org.openide.util.Exceptions;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * Reads and writes the wells of a project file. A well is the group
 * {@code /<project>/Wells/<uid>} with its name as an attribute, its WITSML well XML, its extra
 * information XML and the group of its wellbores.
 */
public class PB_Well_IO_Manager extends PB_IO_Manager {

    static final String WELL_INFO = "well_info";
    static final String WELL_EXT_INFO = "well_ext_info";

    private PB_Well_IO_Manager(String hdfFilePath) {
        super(hdfFilePath);
    }

    public static PB_Well_IO_Manager getInstance(String hdfFilePath) {
        return new PB_Well_IO_Manager(hdfFilePath);
    }

    public String getWellPathForWellID(String projectName, String wellUid) {
        // The well uid and, in wellsPath, the project name are trimmed, so " P " and "7 " give
        // "/P/Wells/7", the same group as "P" and "7".
        return wellsPath(projectName) + "/" + wellUid.trim();
    }

    static String wellsPath(String projectName) {
        return "/" + projectName.trim() + "/Wells";
    }

    /** The uids of the project's wells. */
    public List<String> getWellNodesList(String hdfFilePath, String projectName) {
        // The cast picks the H5File overload, since a bare null would fit both. The path given
        // here is used, not this manager's own.
        return getInstance(hdfFilePath).getWellNodesList((H5File) null, projectName);
    }

    public List<String> getWellNodesList(H5File file, String projectName) {
        List<String> list = read(file, f -> PrinonexHDF_FileIO2.getMemberNames(f, wellsPath(projectName)));
        // Never returns null: a project without wells gives an empty, modifiable list.
        return list == null ? new ArrayList<>() : list;
    }

    /** Creates the well's group with its name and an empty group of wellbores. */
    public void addWellInProject(String projectName, String wellUid, String wellName) {
        addWellInProject(null, projectName, wellUid, wellName);
    }

    public void addWellInProject(H5File file, String projectName, String wellUid, String wellName) {
        String path = getWellPathForWellID(projectName, wellUid);
        write(file, f -> {
            // Both steps run in one write call. The name attribute goes on the well's own group,
            // above the wellbores group.
            PrinonexHDF_FileIO2.createGroup(f, path + "/Wellbores");
            PrinonexHDF_FileIO2.addAttributeToNode(f, path, new String[]{NAME}, new String[]{wellName});
        });
    }

    /** The well's name, or null when there is no such well. */
    public String getWellName(String projectName, String wellUid) {
        return read(null, f -> PrinonexHDF_FileIO2.getAttributeForKey(f, getWellPathForWellID(projectName, wellUid), NAME));
    }

    /** Renames the well in its attribute and in its well XML. */
    public void renameWell(String projectName, String wellUid, String wellName) {
        String path = getWellPathForWellID(projectName, wellUid);
        write(null, f -> {
            // The attribute is rewritten even when the well has no XML. The XML is only parsed and
            // rewritten when it exists.
            PrinonexHDF_FileIO2.addAttributeToNode(f, path, new String[]{NAME}, new String[]{wellName});
            String xml = PrinonexHDF_FileIO2.getDatasetasString(f, path + "/" + WELL_INFO);
            if (xml != null) {
                ObjWell well = ObjWell.Factory.parse(xml);
                well.setName(wellName);
                PrinonexHDF_FileIO2.writeStringDataset(f, path + "/" + WELL_INFO, well.xmlText());
            }
        });
    }

    /** The well's WITSML XML, or null when there is no such well. */
    public String getWellInfo(String projectName, String wellUid) {
        return getWellInfo(null, projectName, wellUid);
    }

    public String getWellInfo(H5File file, String projectName, String wellUid) {
        return read(file, f -> PrinonexHDF_FileIO2.getDatasetasString(f, getWellPathForWellID(projectName, wellUid) + "/" + WELL_INFO));
    }

    /** The well parsed from its XML, or null when there is no such well. */
    public ObjWell getObjWell(String projectName, String wellUid) {
        String xml = getWellInfo(projectName, wellUid);
        try {
            // A parse failure is logged and gives null, so callers cannot tell a broken XML from a
            // missing well.
            return xml == null ? null : ObjWell.Factory.parse(xml);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            return null;
        }
    }

    public void setWellInfo(String projectName, String wellUid, String xml) {
        setWellInfo(null, projectName, wellUid, xml);
    }

    public void setWellInfo(H5File file, String projectName, String wellUid, String xml) {
        write(file, f -> PrinonexHDF_FileIO2.writeStringDataset(f, getWellPathForWellID(projectName, wellUid) + "/" + WELL_INFO, xml));
    }

    /**
     * Same as setWellInfo: the stored XML is replaced whole.
     */
    public void updateWellInfo(String projectName, String wellUid, String xml) {
        setWellInfo(projectName, wellUid, xml);
    }

    /** The well's extra information XML, or null when none is stored. */
    public String getWellExtInfo(String projectName, String wellUid) {
        return getWellExtInfo(null, projectName, wellUid);
    }

    public String getWellExtInfo(H5File file, String projectName, String wellUid) {
        return read(file, f -> PrinonexHDF_FileIO2.getDatasetasString(f, getWellPathForWellID(projectName, wellUid) + "/" + WELL_EXT_INFO));
    }

    /** Stores the extra information XML and keeps it in the well information cache. */
    public void setWellExtInfo(String projectName, String wellUid, String xml) {
        write(null, f -> PrinonexHDF_FileIO2.writeStringDataset(f, getWellPathForWellID(projectName, wellUid) + "/" + WELL_EXT_INFO, xml));
        // The file is written first. When the XML does not convert to Well_Ext_Info the cache is
        // left as it was, so it can differ from the file.
        Object info = JAXBContext_Converter.getObjectInfoFromString(new StringBuffer(xml), Well_Ext_Info.class);
        if (info != null) {
            WellInfoCacheRegistery.getInstance().add(wellUid, (Well_Ext_Info) info);
        }
    }

    public void updateWellExtInfo(String projectName, String wellUid, String xml) {
        setWellExtInfo(projectName, wellUid, xml);
    }

    /** Removes the well and everything below it. */
    public void removeWell(String projectName, String wellUid) {
        write(null, f -> PrinonexHDF_FileIO2.removeDataset(f, getWellPathForWellID(projectName, wellUid)));
    }

    /**
     * Copies the well given as its group, with its wellbores and logs (under new uids), to a new
     * uid under the group of wells, and gives the copy the new name. Returns the new uid, or null
     * on failure.
     */
    public String duplicateWellWithUid(H5File file, HObject wellObject, Group wellsGroup, String projectName, ObjWell well, String wellUid, String newName) {
        String newUid = String.valueOf(PrinonexUniqueIDGenerator.getUniqueID());
        try {
            // The copy carries the source's well XML and name attribute, so both are overwritten
            // below under the new path.
            file.copy(wellObject, wellsGroup, newUid);
            // Parsed from the text so the caller's well object keeps its own uid and name.
            ObjWell copy = ObjWell.Factory.parse(well.xmlText());
            copy.setUid(newUid);
            copy.setName(newName);
            String path = getWellPathForWellID(projectName, newUid);
            PrinonexHDF_FileIO2.writeStringDataset(file, path + "/" + WELL_INFO, copy.xmlText());
            PrinonexHDF_FileIO2.addAttributeToNode(file, path, new String[]{NAME}, new String[]{newName});
            // Runs after the copy exists, so its wellbores and logs get uids of their own instead
            // of sharing the source's.
            PB_Log_IO_Manager.renewUids(file, path);
            return newUid;
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            return null;
        }
    }

    /** Copies the stored well with the uid under the new name; returns the new uid or null. */
    public String duplicateWellWithUid(String projectName, String wellUid, String newName) {
        // Read in a separate access before the copy. Null here means no well XML, and nothing is
        // copied.
        ObjWell well = getObjWell(projectName, wellUid);
        if (well == null) {
            return null;
        }
        return read(null, f -> duplicateWellWithUid(f, f.get(getWellPathForWellID(projectName, wellUid)),
                (Group) f.get(wellsPath(projectName)), projectName, well, wellUid, newName));
    }

    /** Copies the well under the new name; returns the new uid or null. */
    public String duplicateObjWell(String projectName, ObjWell well, String newName) {
        // Only the uid is taken. The stored well is copied, so unsaved changes to the given object
        // are not.
        return duplicateWellWithUid(projectName, well.getUid(), newName);
    }
}
