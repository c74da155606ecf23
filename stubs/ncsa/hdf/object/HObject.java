/*
 * Stand-in for the HDF-Java object API (ncsa.hdf), whose native library no registry serves: the
 * members this project calls, handing the file work to Debian's libhdf5-java (hdf.hdf5lib.H5).
 */
package ncsa.hdf.object;

import java.util.List;

/** An object in an HDF5 file, a group or a dataset, known by its path. */
public abstract class HObject {

    protected final FileFormat fileFormat;
    private final String name;
    private final String path;

    /** @param path the parent's full name ending with "/", or null for the root group */
    protected HObject(FileFormat fileFormat, String name, String path) {
        this.fileFormat = fileFormat;
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    /** The parent's full name, ending with "/". */
    public String getPath() {
        return path;
    }

    public String getFullName() {
        return path == null ? "/" : path + name;
    }

    public FileFormat getFileFormat() {
        return fileFormat;
    }

    /** The object's attributes. */
    public List<Attribute> getMetadata() throws Exception {
        return fileFormat.readAttributes(getFullName());
    }

    /** Writes an {@link Attribute}, replacing one of the same name. */
    public void writeMetadata(Object info) throws Exception {
        fileFormat.writeAttribute(getFullName(), (Attribute) info);
    }

    /** Removes an {@link Attribute}. */
    public void removeMetadata(Object info) throws Exception {
        fileFormat.deleteAttribute(getFullName(), ((Attribute) info).getName());
    }

    @Override
    public String toString() {
        return name;
    }
}
