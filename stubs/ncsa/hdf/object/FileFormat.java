/*
 * Stand-in for the HDF-Java object API (ncsa.hdf), whose native library no registry serves: the
 * members this project calls, handing the file work to Debian's libhdf5-java (hdf.hdf5lib.H5).
 */
package ncsa.hdf.object;

import java.io.File;
import java.util.List;
import ncsa.hdf.object.h5.H5File;

/** A data file format; HDF5 is the only one, served by {@link H5File}. */
public abstract class FileFormat extends File {

    public static final String FILE_TYPE_HDF5 = "HDF5";
    public static final int READ = 0;
    public static final int WRITE = 1;
    /** Creates the file, replacing one that is there. */
    public static final int CREATE = 2;

    protected FileFormat(String path) {
        super(path);
    }

    /** The format registered under the given name ("HDF5"), or null. */
    public static FileFormat getFileFormat(String type) {
        return FILE_TYPE_HDF5.equalsIgnoreCase(type) ? new H5File("") : null;
    }

    /** A file of this format at the given path, not yet opened. */
    public abstract FileFormat open(String path, int access) throws Exception;

    /** Opens the file and returns its identifier. */
    public abstract long open() throws Exception;

    public abstract void close() throws Exception;

    /** The group or dataset at the given path, or null when there is none. */
    public abstract HObject get(String path) throws Exception;

    public abstract Group createGroup(String name, Group parent) throws Exception;

    public abstract HObject createScalarDS(String name, Group parent, Datatype type, long[] dims,
            long[] maxdims, long[] chunks, int gzip, Object data) throws Exception;

    /** Copies the object, with all below it, into the group under the given name. */
    public abstract HObject copy(HObject source, Group destination, String name) throws Exception;

    /** Removes the object from the file. */
    public abstract void delete(HObject object) throws Exception;

    protected abstract List<HObject> members(String groupPath) throws Exception;

    protected abstract List<Attribute> readAttributes(String objectPath) throws Exception;

    protected abstract void writeAttribute(String objectPath, Attribute attribute) throws Exception;

    protected abstract void deleteAttribute(String objectPath, String name) throws Exception;
}
