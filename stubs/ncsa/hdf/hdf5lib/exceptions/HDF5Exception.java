/*
 * Stand-in for the HDF-Java object API (ncsa.hdf), whose native library no registry serves: the
 * members this project calls, handing the file work to Debian's libhdf5-java (hdf.hdf5lib.H5).
 */
package ncsa.hdf.hdf5lib.exceptions;

/** A failure reported by the HDF5 library. */
public class HDF5Exception extends Exception {

    public HDF5Exception(String message) {
        super(message);
    }

    public HDF5Exception(String message, Throwable cause) {
        super(message, cause);
    }
}
