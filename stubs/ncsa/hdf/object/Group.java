/*
 * Stand-in for the HDF-Java object API (ncsa.hdf), whose native library no registry serves: the
 * members this project calls, handing the file work to Debian's libhdf5-java (hdf.hdf5lib.H5).
 */
package ncsa.hdf.object;

import java.util.List;

/** A group of an HDF5 file. */
public class Group extends HObject {

    public Group(FileFormat fileFormat, String name, String path) {
        super(fileFormat, name, path);
    }

    /** The groups and datasets directly below this group, by name. */
    public List<HObject> getMemberList() throws Exception {
        return fileFormat.members(getFullName());
    }

    public boolean isRoot() {
        return getPath() == null;
    }
}
