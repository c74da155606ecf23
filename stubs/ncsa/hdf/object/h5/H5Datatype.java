/*
 * Stand-in for the HDF-Java object API (ncsa.hdf), whose native library no registry serves: the
 * members this project calls, handing the file work to Debian's libhdf5-java (hdf.hdf5lib.H5).
 */
package ncsa.hdf.object.h5;

import hdf.hdf5lib.H5;
import hdf.hdf5lib.HDF5Constants;
import ncsa.hdf.object.Datatype;

/** An HDF5 datatype. Strings are always stored with variable length. */
public class H5Datatype extends Datatype {

    public H5Datatype(int tclass, int tsize, int torder, int tsign) {
        super(tclass, tsize, torder, tsign);
    }

    /** A new HDF5 type id for the file; the caller closes it. */
    long toNative() throws Exception {
        // Only three classes, ignoring order and sign; HDF-Java supports more.
        switch (getDatatypeClass()) {
            case CLASS_STRING:
                long tid = H5.H5Tcopy(HDF5Constants.H5T_C_S1);
                H5.H5Tset_size(tid, HDF5Constants.H5T_VARIABLE);
                return tid;
            case CLASS_FLOAT:
                return H5.H5Tcopy(getDatatypeSize() == 8 ? HDF5Constants.H5T_NATIVE_DOUBLE : HDF5Constants.H5T_NATIVE_FLOAT);
            case CLASS_INTEGER:
                return H5.H5Tcopy(getDatatypeSize() == 8 ? HDF5Constants.H5T_NATIVE_INT64 : HDF5Constants.H5T_NATIVE_INT32);
            default:
                throw new IllegalArgumentException("Unsupported datatype class " + getDatatypeClass());
        }
    }
}
