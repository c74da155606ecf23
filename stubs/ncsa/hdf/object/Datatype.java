/*
 * Stand-in for the HDF-Java object API (ncsa.hdf), whose native library no registry serves: the
 * members this project calls, handing the file work to Debian's libhdf5-java (hdf.hdf5lib.H5).
 */
package ncsa.hdf.object;

/** The class and size of a dataset's elements. */
public abstract class Datatype {

    public static final int NATIVE = -1;
    public static final int CLASS_INTEGER = 0;
    public static final int CLASS_FLOAT = 1;
    public static final int CLASS_STRING = 3;

    private final int datatypeClass;
    private final int datatypeSize;

    /** Order and sign are taken as native; a size of NATIVE means 4 bytes for numbers. */
    protected Datatype(int tclass, int tsize, int torder, int tsign) {
        this.datatypeClass = tclass;
        this.datatypeSize = tsize;
    }

    public int getDatatypeClass() {
        return datatypeClass;
    }

    public int getDatatypeSize() {
        return datatypeSize;
    }
}
