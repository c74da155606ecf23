/*
 * Creates a well's node in a project's HDF file. It adds the well under the project by uid and
 * name, stores the well's XML text as the node's info, then writes a wellbores metadata entry
 * under the same well uid. Both managers are obtained for the given file path.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.io.PB_Well_IO_Manager;

import org.witsml.schemas.x1Series.ObjWell;

public class XKria_Well_IO_Utility {

    
    public static void createWellNodeInHDF(ObjWell well, String projectName, String filePath, String wellName) {

        // Prints the HDF path to standard output on every call.
        System.out.println(filePath);

        PB_Well_IO_Manager hDF_IO_Manager = PB_Well_IO_Manager.getInstance(filePath);

        hDF_IO_Manager.addWellInProject(projectName, well.getUid(), wellName);

        // The stored XML comes from the well argument.
        String xmlText = well.xmlText();

        hDF_IO_Manager.setWellInfo(projectName, well.getUid(), xmlText); //in well node


        PB_WellBore_IO_Manager hDF_WellBore_Manager = PB_WellBore_IO_Manager.getInstance(filePath);


        // The metadata value is a fixed label.
        hDF_WellBore_Manager.setWellBoresMetaData(projectName, well.getUid(), "Well Bores Meta Data");


    }
}
