/*
 * Stand-in for the HDF-Java object API (ncsa.hdf), whose native library no registry serves: the
 * members this project calls, handing the file work to Debian's libhdf5-java (hdf.hdf5lib.H5).
 */
package ncsa.hdf.object.h5;

import hdf.hdf5lib.H5;
import hdf.hdf5lib.HDF5Constants;
import hdf.hdf5lib.structs.H5O_info_t;
import java.util.ArrayList;
import java.util.List;
import ncsa.hdf.hdf5lib.exceptions.HDF5Exception;
import ncsa.hdf.object.Attribute;
import ncsa.hdf.object.Datatype;
import ncsa.hdf.object.FileFormat;
import ncsa.hdf.object.Group;
import ncsa.hdf.object.HObject;

/**
 * An HDF5 file. It is opened read-write where the file allows it, so that other handles of this
 * process on the same file can still write; objects are opened and closed per call.
 */
public class H5File extends FileFormat {

    private final int access;
    private long fid = -1;

    /** A handle for reading and writing. */
    public H5File(String path) {
        this(path, WRITE);
    }

    public H5File(String path, int access) {
        super(path);
        this.access = access;
    }

    @Override
    public FileFormat open(String path, int access) {
        return new H5File(path, access);
    }

    @Override
    public long open() throws HDF5Exception {
        if (fid >= 0) {
            return fid;
        }
        try {
            if (access == CREATE) {
                fid = H5.H5Fcreate(getPath(), HDF5Constants.H5F_ACC_TRUNC, HDF5Constants.H5P_DEFAULT, HDF5Constants.H5P_DEFAULT);
            } else if (!exists()) {
                throw new HDF5Exception("No such file: " + getPath());
            } else {
                fid = H5.H5Fopen(getPath(), canWrite() ? HDF5Constants.H5F_ACC_RDWR : HDF5Constants.H5F_ACC_RDONLY, HDF5Constants.H5P_DEFAULT);
            }
        } catch (RuntimeException ex) {
            throw new HDF5Exception("Cannot open " + getPath(), ex);
        }
        return fid;
    }

    @Override
    public void close() throws HDF5Exception {
        if (fid >= 0) {
            try {
                H5.H5Fclose(fid);
            } catch (RuntimeException ex) {
                throw new HDF5Exception("Cannot close " + getPath(), ex);
            } finally {
                fid = -1;
            }
        }
    }

    @Override
    public HObject get(String path) throws HDF5Exception {
        String full = absolute(path);
        long file = open();
        if (full.equals("/")) {
            return new Group(this, "/", null);
        }
        if (!exists(file, full)) {
            return null;
        }
        return object(H5.H5Oget_info_by_name(file, full, HDF5Constants.H5P_DEFAULT).type, full);
    }

    @Override
    public Group createGroup(String name, Group parent) throws HDF5Exception {
        String full = child(parent, name);
        long lcpl = H5.H5Pcreate(HDF5Constants.H5P_LINK_CREATE);
        try {
            H5.H5Pset_create_intermediate_group(lcpl, true);
            H5.H5Gclose(H5.H5Gcreate(open(), full, lcpl, HDF5Constants.H5P_DEFAULT, HDF5Constants.H5P_DEFAULT));
        } catch (RuntimeException ex) {
            throw new HDF5Exception("Cannot create group " + full, ex);
        } finally {
            H5.H5Pclose(lcpl);
        }
        return (Group) object(HDF5Constants.H5O_TYPE_GROUP, full);
    }

    /**
     * Creates a dataset of the given shape below the parent, or at the name itself when it is an
     * absolute path, and writes the data when there is any. Chunking and compression are not used.
     */
    @Override
    public H5ScalarDS createScalarDS(String name, Group parent, Datatype type, long[] dims,
            long[] maxdims, long[] chunks, int gzip, Object data) throws Exception {
        String full = child(parent, name);
        // The chunks and gzip arguments are never read, so the dataset is laid out contiguously
        // and uncompressed even when they are given, whereas HDF-Java applies chunking and deflate
        // compression from them.
        long tid = ((H5Datatype) type).toNative();
        long sid = H5.H5Screate_simple(dims.length, dims, maxdims);
        long lcpl = H5.H5Pcreate(HDF5Constants.H5P_LINK_CREATE);
        try {
            H5.H5Pset_create_intermediate_group(lcpl, true);
            H5.H5Dclose(H5.H5Dcreate(open(), full, tid, sid, lcpl, HDF5Constants.H5P_DEFAULT, HDF5Constants.H5P_DEFAULT));
        } catch (RuntimeException ex) {
            throw new HDF5Exception("Cannot create dataset " + full, ex);
        } finally {
            H5.H5Pclose(lcpl);
            H5.H5Sclose(sid);
            H5.H5Tclose(tid);
        }
        H5ScalarDS dataset = (H5ScalarDS) object(HDF5Constants.H5O_TYPE_DATASET, full);
        if (data != null) {
            dataset.write(data);
        }
        return dataset;
    }

    @Override
    public HObject copy(HObject source, Group destination, String name) throws HDF5Exception {
        String full = child(destination, name);
        try {
            // Both ends of the copy are this file's handle, so the source path is looked up here
            // even when the source object belongs to another H5File, unlike HDF-Java, which copies
            // between the files of the source and the destination group.
            H5.H5Ocopy(open(), source.getFullName(), open(), full, HDF5Constants.H5P_DEFAULT, HDF5Constants.H5P_DEFAULT);
        } catch (RuntimeException ex) {
            throw new HDF5Exception("Cannot copy " + source.getFullName() + " to " + full, ex);
        }
        return get(full);
    }

    @Override
    public void delete(HObject object) throws HDF5Exception {
        try {
            H5.H5Ldelete(open(), object.getFullName(), HDF5Constants.H5P_DEFAULT);
        } catch (RuntimeException ex) {
            throw new HDF5Exception("Cannot delete " + object.getFullName(), ex);
        }
    }

    @Override
    protected List<HObject> members(String groupPath) throws HDF5Exception {
        List<HObject> list = new ArrayList<>();
        long gid = H5.H5Gopen(open(), groupPath, HDF5Constants.H5P_DEFAULT);
        try {
            long count = H5.H5Gget_info(gid).nlinks;
            for (long i = 0; i < count; i++) {
                String name = H5.H5Lget_name_by_idx(gid, ".", HDF5Constants.H5_INDEX_NAME, HDF5Constants.H5_ITER_INC, i, HDF5Constants.H5P_DEFAULT);
                H5O_info_t info = H5.H5Oget_info_by_name(gid, name, HDF5Constants.H5P_DEFAULT);
                HObject member = object(info.type, (groupPath.equals("/") ? "" : groupPath) + "/" + name);
                // Links whose target is neither a group nor a dataset give null from object and
                // are left out, so named datatypes never appear in the member list, where HDF-Java
                // includes them.
                if (member != null) {
                    list.add(member);
                }
            }
        } finally {
            H5.H5Gclose(gid);
        }
        return list;
    }

    @Override
    protected List<Attribute> readAttributes(String objectPath) throws HDF5Exception {
        List<Attribute> list = new ArrayList<>();
        long oid = H5.H5Oopen(open(), objectPath, HDF5Constants.H5P_DEFAULT);
        try {
            long count = H5.H5Oget_info(oid).num_attrs;
            for (long i = 0; i < count; i++) {
                long aid = H5.H5Aopen_by_idx(oid, ".", HDF5Constants.H5_INDEX_NAME, HDF5Constants.H5_ITER_INC, i, HDF5Constants.H5P_DEFAULT, HDF5Constants.H5P_DEFAULT);
                try {
                    list.add(new Attribute(H5.H5Aget_name(aid), H5Data.readAttribute(aid)));
                } finally {
                    H5.H5Aclose(aid);
                }
            }
        } finally {
            H5.H5Oclose(oid);
        }
        return list;
    }

    @Override
    protected void writeAttribute(String objectPath, Attribute attribute) throws Exception {
        long oid = H5.H5Oopen(open(), objectPath, HDF5Constants.H5P_DEFAULT);
        try {
            if (H5.H5Aexists(oid, attribute.getName())) {
                H5.H5Adelete(oid, attribute.getName());
            }
            H5Data.writeAttribute(oid, attribute.getName(), attribute.getValue());
        } finally {
            H5.H5Oclose(oid);
        }
    }

    @Override
    protected void deleteAttribute(String objectPath, String name) throws HDF5Exception {
        long oid = H5.H5Oopen(open(), objectPath, HDF5Constants.H5P_DEFAULT);
        try {
            if (H5.H5Aexists(oid, name)) {
                H5.H5Adelete(oid, name);
            }
        } finally {
            H5.H5Oclose(oid);
        }
    }

    long fid() throws HDF5Exception {
        return open();
    }

    private HObject object(int type, String full) {
        int cut = full.lastIndexOf('/');
        String name = full.substring(cut + 1);
        String path = full.substring(0, cut + 1);
        if (type == HDF5Constants.H5O_TYPE_GROUP) {
            return new Group(this, name, path);
        }
        if (type == HDF5Constants.H5O_TYPE_DATASET) {
            return new H5ScalarDS(this, name, path);
        }
        return null;
    }

    private static String absolute(String path) {
        String p = path.startsWith("/") ? path : "/" + path;
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private static String child(Group parent, String name) {
        if (name.startsWith("/") || parent == null || parent.isRoot()) {
            return absolute(name);
        }
        return parent.getFullName() + "/" + name;
    }

    /** Whether every link on the path is there; H5Lexists needs each parent to exist. */
    private static boolean exists(long file, String full) {
        StringBuilder path = new StringBuilder();
        for (String part : full.substring(1).split("/")) {
            path.append('/').append(part);
            if (part.isEmpty() || !H5.H5Lexists(file, path.toString(), HDF5Constants.H5P_DEFAULT)) {
                return false;
            }
        }
        return true;
    }
}
