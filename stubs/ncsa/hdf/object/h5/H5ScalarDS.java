/*
 * Stand-in for the HDF-Java object API (ncsa.hdf), whose native library no registry serves: the
 * members this project calls, handing the file work to Debian's libhdf5-java (hdf.hdf5lib.H5).
 */
package ncsa.hdf.object.h5;

import hdf.hdf5lib.H5;
import hdf.hdf5lib.HDF5Constants;
import ncsa.hdf.object.HObject;

/** A dataset of strings or numbers, read and written whole. */
public class H5ScalarDS extends HObject {

    H5ScalarDS(H5File file, String name, String path) {
        super(file, name, path);
    }

    /**
     * The data as a one-dimensional array: String[] for strings, float[], double[], int[] or
     * long[] for numbers, in row order for more dimensions.
     */
    public Object read() throws Exception {
        // Every element on each call; HDF-Java reads only the current selection.
        long did = H5.H5Dopen(((H5File) fileFormat).fid(), getFullName(), HDF5Constants.H5P_DEFAULT);
        try {
            return H5Data.readDataset(did);
        } finally {
            H5.H5Dclose(did);
        }
    }

    /**
     * Overwrites the data; arrays of any depth, of primitives or their boxes, are taken in row
     * order. A single string fits any string dataset of one element, whatever its length.
     */
    public void write(Object data) throws Exception {
        long did = H5.H5Dopen(((H5File) fileFormat).fid(), getFullName(), HDF5Constants.H5P_DEFAULT);
        try {
            H5Data.writeDataset(did, data);
        } finally {
            H5.H5Dclose(did);
        }
    }

    /** The size of each dimension. */
    public long[] getDims() throws Exception {
        long did = H5.H5Dopen(((H5File) fileFormat).fid(), getFullName(), HDF5Constants.H5P_DEFAULT);
        try {
            return H5Data.dims(did, true);
        } finally {
            H5.H5Dclose(did);
        }
    }
}
