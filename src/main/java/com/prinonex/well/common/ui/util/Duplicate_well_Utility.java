/*
 * Rewrites HDF data of a duplicated well so it carries new identifiers in place of the source
 * well's. getLogList walks every member under the wellbore's Logs group and descends into
 * subgroups through _populateLogs. Each log dataset with more than six attributes gets a fresh
 * uid, and six other listed attributes are kept. The two duplicate_*_xml methods read an XML
 * string dataset under the new wellbore, replace the old well and wellbore ids and write it back
 * under the same path. All paths start with the active project's name, so a project must be active
 * before any call.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.hdf.examples.H5_StringDataset_Example;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;

import java.util.List;
import java.util.Map;

import ncsa.hdf.hdf5lib.exceptions.HDF5Exception;
import ncsa.hdf.object.Group;
import ncsa.hdf.object.HObject;
import ncsa.hdf.object.h5.H5File;
import ncsa.hdf.object.h5.H5ScalarDS;

import org.openide.util.Exceptions;

/**
 * Utility methods for updating the stored data of a duplicated well
 */
public class Duplicate_well_Utility {

    /**
     * Created lazily on the first getInstance call; later calls return the same object.
     */
    private static Duplicate_well_Utility singleton;

    public static Duplicate_well_Utility getInstance() {
        if (singleton == null) {
            singleton = new Duplicate_well_Utility();
        }
        return singleton;
    }

    public void getLogList(String hfdFilePath, PB_WellBore_IO_Manager wellBoreIO_Manager, String wellUid, String wellboreID) {

        String projectID = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();
        // The lookup path has a leading slash and each id is trimmed. For example, project "P1",
        // well "W7" and wellbore "B2" give /P1/Wells/W7/Wellbores/B2/Logs.
        List<HObject> memberList = PrinonexHDF_FileIO2.getMemberNamesList(hfdFilePath, "/" + projectID.trim() + "/Wells/" + wellUid.trim() + "/Wellbores/" + wellboreID.trim() + "/Logs");
        for (int k = 0; k < memberList.size(); k++) {

            HObject member = memberList.get(k);
            if (member instanceof Group) {

                _populateLogs(hfdFilePath, projectID, (Group) member, wellUid, wellboreID);

            } else {

                // Log paths passed on have no leading slash, the same form _populateLogs builds
                // from a group's full name.
                String logNamePath = projectID.trim() + "/Wells/" + wellUid.trim() + "/Wellbores/" + wellboreID.trim() + "/Logs/" + member.getName();
                _update_LogID_whenDuplicateWell(hfdFilePath, logNamePath);
            }
        }

    }

    /**
     * Populates the Logs recursively
     *
     * @param root
     */
    private void _populateLogs(String hfdFilePath, String projectID, Group root, String wellUid, String wellboreID) {

        List<HObject> memberList = PrinonexHDF_FileIO2.getMemberNamesList(hfdFilePath, root.getFullName());
        for (int k = 0; k < memberList.size(); k++) {

            HObject member = memberList.get(k);
            if (member instanceof Group) {

                _populateLogs(hfdFilePath, projectID, (Group) member, wellUid, wellboreID);
            } else {

                // substring(1) drops the leading slash of the group's full name. So
                // /P1/Wells/W7/Wellbores/B2/Logs/Sub plus member GR becomes
                // P1/Wells/W7/Wellbores/B2/Logs/Sub/GR.
                String logNamePath = root.getFullName().substring(1) + "/" + member.getName();
                _update_LogID_whenDuplicateWell(hfdFilePath, logNamePath);
            }
        }
    }

    private void _update_LogID_whenDuplicateWell(String hfdFilePath, String logNamePath) {
        Map<String, Object> allAttributes = PrinonexHDF_FileIO2.getAllAttributesAsMap(hfdFilePath, logNamePath);
        // Only logs with more than six attributes are rewritten; all six copied keys below are
        // read from this map. A log with fewer attributes is left untouched.
        if (allAttributes.size() > 6) {
            H5File hdf5File = new H5File(hfdFilePath);
            H5ScalarDS dataset = getDataset(hdf5File, logNamePath);
            String[] attributesKeys = {"uid", "hdf_datatype", "data.source", "datatype", "data.category", "xunit.category", "yunit.category"};
            // The uid gets a newly generated id. The other six values are copied from the existing
            // attributes, in the same order as the keys.
            String newLogId = String.valueOf(PrinonexUniqueIDGenerator.getUniqueID());
            String[] attributesStringValues = {newLogId, allAttributes.get("hdf_datatype").toString(), allAttributes.get("data.source").toString(), allAttributes.get("datatype").toString(), allAttributes.get("data.category").toString(),
                allAttributes.get("xunit.category").toString(), allAttributes.get("yunit.category").toString()};
            // Existing metadata is removed from the dataset before the seven attributes are added
            // back under the same path.
            PrinonexHDF_FileIO2.removeMetadata(dataset);
            PrinonexHDF_FileIO2.addAttributeToNode(hfdFilePath, logNamePath, attributesKeys, attributesStringValues);
            // Closes the file that was opened to find the dataset. A close failure is printed and
            // not rethrown.
            try {
                hdf5File.close();
            } catch (HDF5Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /**
     * Returns a dataset from an hdf5 file slecetd by it's absolute path from
     * the root node.
     *
     * @param hdf
     * @param dsPath
     * @return Instance of H5ScalarDS
     */
    public static H5ScalarDS getDataset(H5File hdf, String dsPath) {
        // Any failure prints the stack trace and returns null. This includes a path whose object
        // is not an H5ScalarDS.
        H5ScalarDS ds;

        try {
            ds = (H5ScalarDS) hdf.get(dsPath);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return ds;
    }

    //Rock TYpes
    public void duplicate_rock_type_xml(String hfdFilePath, String wellUid, String wellboreID, String old_wellID, String old_wellboreID) {
        String projectID = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        H5File h5File = activeProject.getHdfFile();

        String rockTypesNodePath = "/" + projectID.trim() + "/Wells/" + wellUid.trim() + "/Wellbores/" + wellboreID.trim() + "/rock_types";
        // Reads the XML through the file path, but removes and recreates the dataset through the
        // project's open H5File. A null string leaves everything unchanged.
        String xmlInputString = PrinonexHDF_FileIO2.getDatasetasString(hfdFilePath, rockTypesNodePath);
        if (xmlInputString != null) {
            PrinonexHDF_FileIO2.removeDataset(h5File, rockTypesNodePath);
            // replaceAll treats each old id as a regular expression and replaces every match. The
            // well id is replaced before the wellbore id.
            xmlInputString = xmlInputString.replaceAll(old_wellID, wellUid);
            xmlInputString = xmlInputString.replaceAll(old_wellboreID, wellboreID);
            H5_StringDataset_Example.createDataset(h5File, rockTypesNodePath, xmlInputString);
        }

    }
    /**
     * Same steps as duplicate_rock_type_xml, applied to the crossplotSettings dataset of the new
     * wellbore.
     */
    public void duplicate_crossplotSettings_xml(String hfdFilePath, String wellUid, String wellboreID, String old_wellID, String old_wellboreID) {
        String projectID = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        H5File h5File = activeProject.getHdfFile();

        String crossplotSettingssNodePath = "/" + projectID.trim() + "/Wells/" + wellUid.trim() + "/Wellbores/" + wellboreID.trim() + "/crossplotSettings";
        String xmlInputString = PrinonexHDF_FileIO2.getDatasetasString(hfdFilePath, crossplotSettingssNodePath);
        if (xmlInputString != null) {
            PrinonexHDF_FileIO2.removeDataset(h5File, crossplotSettingssNodePath);
            xmlInputString = xmlInputString.replaceAll(old_wellID, wellUid);
            xmlInputString = xmlInputString.replaceAll(old_wellboreID, wellboreID);
            H5_StringDataset_Example.createDataset(h5File, crossplotSettingssNodePath, xmlInputString);
        }

    }
}
