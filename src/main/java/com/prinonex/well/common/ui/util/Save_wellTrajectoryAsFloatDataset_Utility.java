/*
 * Turns a trajectory's stations into a table of Float values with one row per station and seven
 * columns (MD, TVD, inclination, azimuth, north-south and east-west displacement, dogleg). It then
 * writes that table as a float dataset under the active wellbore's group in the project HDF file,
 * replacing any dataset already at that path. One shared instance keeps the file path, well type
 * and trajectory name that are stored as attributes next to the data. Call setFilepath and
 * setWelltype before writeTrajectoryToHDFAsFloatDataset, or those attributes hold null or whatever
 * an earlier caller set.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;

import ncsa.hdf.object.Datatype;
import ncsa.hdf.object.Group;
import ncsa.hdf.object.h5.H5Datatype;
import ncsa.hdf.object.h5.H5File;

import org.openide.util.Exceptions;
import org.witsml.schemas.x1Series.CsTrajectoryStation;
import org.witsml.schemas.x1Series.ObjTrajectory;

public class Save_wellTrajectoryAsFloatDataset_Utility {

    /**
     * Stored only as the "File Path" attribute of the dataset; it is not used to locate the HDF
     * file.
     */
    private String filepath;
    private String trajectoryname;
    private String welltype;
    /**
     * Created by the first getInstance call; every caller then shares this object and its three
     * fields.
     */
    private static Save_wellTrajectoryAsFloatDataset_Utility _singleton;

    public static Save_wellTrajectoryAsFloatDataset_Utility getInstance() {
        if (_singleton == null) {
            _singleton = new Save_wellTrajectoryAsFloatDataset_Utility();
        }
        return _singleton;

    }

    /*Collects the trajectory station values and writes them to HDF*/
    public void writeTrajectoryToHDFAsFloatDataset(ObjTrajectory trajectory) {
        if (trajectory != null) {
            // Taken fresh from the trajectory on each write, unlike the file path and well type,
            // which persist from their setters.
            trajectoryname = trajectory.getName();
            // Each station gives one row, and the seven column positions match the attribute
            // values "1" to "7" written with the dataset.
            int n = trajectory.getTrajectoryStationArray().length;
            Float[][] trajectoryData = new Float[n][7];
            for (int i = 0; i < n; i++) {
                CsTrajectoryStation trajectoryStationArray = trajectory.getTrajectoryStationArray(i);
                // Float.valueOf is not guarded in this method, so one non-numeric station value
                // throws and nothing is written for the whole trajectory.
                Float md = Float.valueOf(trajectoryStationArray.getMd().getStringValue());
                Float tvd = Float.valueOf(trajectoryStationArray.getTvd().getStringValue());
                Float inc = Float.valueOf(trajectoryStationArray.getIncl().getStringValue());
                Float azi = Float.valueOf(trajectoryStationArray.getAzi().getStringValue());
                Float dispNs = Float.valueOf(trajectoryStationArray.getDispNs().getStringValue());
                Float dispEw = Float.valueOf(trajectoryStationArray.getDispEw().getStringValue());
                Float dls = 0f;
                // Float.valueOf does not accept "INF", so that value, in any letter case, is
                // stored as -999 instead; for example "inf" gives -999f and "2.5" gives 2.5f.
                if (trajectoryStationArray.getDls().getStringValue().equalsIgnoreCase("INF")) {
                    dls = -999f;
                } else {
                    dls = Float.valueOf(trajectoryStationArray.getDls().getStringValue());
                }

                trajectoryData[i][0] = md;
                trajectoryData[i][1] = tvd;
                trajectoryData[i][2] = inc;
                trajectoryData[i][3] = azi;
                trajectoryData[i][4] = dispNs;
                trajectoryData[i][5] = dispEw;
                trajectoryData[i][6] = dls;
            }

            // With zero stations the array has no rows, so nothing is written.
            if (n > 0) {
                _writeDataToHDF(trajectoryData);
            }
        }

    }

    private void _writeDataToHDF(Float[][] trajectoryData) {
        // The target wellbore is the active wellbore of the active well in the active project, not
        // something taken from the trajectory.
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
        String hdfFilePath = project_Properties.getHDFFilePath();
        String projectID = project_Properties.getProjectName();

        String wellID = activeProject.getActiveWell().getUid();
        String wellboreID = activeProject.getActiveWellbore(wellID);

        H5File hdfFile = activeProject.getHdfFile();

        // If the project holds no open HDF file object, one is built from the project's HDF path.
        if (hdfFile == null) {
            hdfFile = new H5File(activeProject.getProject_Properties().getHDFFilePath());
        }
        Datatype dtypeFloat = new H5Datatype(Datatype.CLASS_FLOAT,
                Datatype.NATIVE, Datatype.NATIVE,
                Datatype.NATIVE);

        // Reading trajectoryData[0] depends on the caller passing only non-empty tables; 12
        // stations give dimensions {12, 7}.
        long[] dimsData = new long[]{(long) trajectoryData.length, (long) trajectoryData[0].length};
        // For project "P", well "W1" and wellbore "B1" this builds "/P/Wells/W1/Wellbores/B1", and
        // the dataset goes to ".../B1/trajectory_datatable".
        String wellBoreIDPath = "/" + projectID + "/Wells/" + wellID + "/Wellbores/" + wellboreID;
        try {
            Group group = (Group) hdfFile.get(wellBoreIDPath);

            String savePath = wellBoreIDPath + "/" + "trajectory_datatable";
            // The old dataset is removed first so that createScalarDS can create a new one at the
            // same path.
            PrinonexHDF_FileIO2.removeDataset(hdfFilePath, savePath);

            hdfFile.createScalarDS(savePath, group, dtypeFloat, dimsData, null, null, 0, trajectoryData);
            // Keys and values pair up by position: the seven column names map to 1-based column
            // numbers as text, followed by the three stored strings.
            String[] attributeStringKeys = {"MD", "TVD", "INC", "AZM", "DISPNS", "DISPEW", "DLS", "File Path", "Trajectory Name", "Well Type"};
            String[] attributesStringValues = {"1", "2", "3", "4", "5", "6", "7", filepath, trajectoryname, welltype};
            PrinonexHDF_FileIO2.addAttributeToNode(hdfFile.getAbsolutePath(), savePath, attributeStringKeys, attributesStringValues);

        } catch (Exception ex) {
            // Any failure here is only logged; the caller receives no error and cannot tell
            // whether the dataset was written.
            Exceptions.printStackTrace(ex);
        }

    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }
    
        public void setWelltype(String welltype) {
        this.welltype = welltype;
    }
}
