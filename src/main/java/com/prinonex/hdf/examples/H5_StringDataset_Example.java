package com.prinonex.hdf.examples;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import ncsa.hdf.object.h5.H5File;
import org.openide.util.Exceptions;

/**
 * Writes a string dataset into an open project file.
 */
public class H5_StringDataset_Example {

    private H5_StringDataset_Example() {
    }

    /** Writes the text at the path, creating the dataset and its parent groups when needed. */
    public static void createDataset(H5File file, String path, String text) {
        try {
            PrinonexHDF_FileIO2.writeStringDataset(file, path, text);
        } catch (Exception ex) {
            // Failures are only logged, so the caller cannot tell whether the dataset was written.
            Exceptions.printStackTrace(ex);
        }
    }
}
