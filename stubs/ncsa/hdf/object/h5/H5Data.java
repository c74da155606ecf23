/*
 * Stand-in for the HDF-Java object API (ncsa.hdf), whose native library no registry serves: the
 * members this project calls, handing the file work to Debian's libhdf5-java (hdf.hdf5lib.H5).
 */
package ncsa.hdf.object.h5;

import hdf.hdf5lib.H5;
import hdf.hdf5lib.HDF5Constants;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/** Reading and writing whole datasets and attributes between Java arrays and the file. */
final class H5Data {

    private H5Data() {
    }

    static long[] dims(long id, boolean dataset) {
        long sid = dataset ? H5.H5Dget_space(id) : H5.H5Aget_space(id);
        try {
            long[] dims = new long[H5.H5Sget_simple_extent_ndims(sid)];
            H5.H5Sget_simple_extent_dims(sid, dims, null);
            return dims;
        } finally {
            H5.H5Sclose(sid);
        }
    }

    static int count(long[] dims) {
        long n = 1;
        for (long d : dims) {
            n *= d;
        }
        return (int) n;
    }

    static Object readDataset(long did) {
        long tid = H5.H5Dget_type(did);
        try {
            int n = count(dims(did, true));
            Object buffer = buffer(tid, n);
            long mem = memoryType(buffer);
            try {
                if (buffer instanceof String[]) {
                    H5.H5Dread_VLStrings(did, mem, HDF5Constants.H5S_ALL, HDF5Constants.H5S_ALL, HDF5Constants.H5P_DEFAULT, (String[]) buffer);
                } else {
                    H5.H5Dread(did, mem, HDF5Constants.H5S_ALL, HDF5Constants.H5S_ALL, HDF5Constants.H5P_DEFAULT, buffer);
                }
            } finally {
                H5.H5Tclose(mem);
            }
            return buffer;
        } finally {
            H5.H5Tclose(tid);
        }
    }

    static void writeDataset(long did, Object data) {
        Object flat = flatten(data);
        long mem = memoryType(flat);
        try {
            if (flat instanceof String[]) {
                H5.H5Dwrite_VLStrings(did, mem, HDF5Constants.H5S_ALL, HDF5Constants.H5S_ALL, HDF5Constants.H5P_DEFAULT, (String[]) flat);
            } else {
                H5.H5Dwrite(did, mem, HDF5Constants.H5S_ALL, HDF5Constants.H5S_ALL, HDF5Constants.H5P_DEFAULT, flat);
            }
        } finally {
            H5.H5Tclose(mem);
        }
    }

    static Object readAttribute(long aid) {
        long tid = H5.H5Aget_type(aid);
        try {
            Object buffer = buffer(tid, count(dims(aid, false)));
            long mem = memoryType(buffer);
            try {
                if (buffer instanceof String[]) {
                    H5.H5AreadVL(aid, mem, (String[]) buffer);
                } else {
                    H5.H5Aread(aid, mem, buffer);
                }
            } finally {
                H5.H5Tclose(mem);
            }
            return buffer;
        } finally {
            H5.H5Tclose(tid);
        }
    }

    static void writeAttribute(long oid, String name, Object value) {
        Object flat = flatten(value);
        long mem = memoryType(flat);
        long sid = H5.H5Screate_simple(1, new long[]{Array.getLength(flat)}, null);
        try {
            long aid = H5.H5Acreate(oid, name, mem, sid, HDF5Constants.H5P_DEFAULT, HDF5Constants.H5P_DEFAULT);
            try {
                if (flat instanceof String[]) {
                    H5.H5AwriteVL(aid, mem, (String[]) flat);
                } else {
                    H5.H5Awrite(aid, mem, flat);
                }
            } finally {
                H5.H5Aclose(aid);
            }
        } finally {
            H5.H5Sclose(sid);
            H5.H5Tclose(mem);
        }
    }

    /** An empty Java array suited to the file type: strings, or numbers of its class and size. */
    private static Object buffer(long tid, int n) {
        int tclass = H5.H5Tget_class(tid);
        long size = H5.H5Tget_size(tid);
        if (tclass == HDF5Constants.H5T_STRING) {
            // Only variable-length strings are accepted, so H5ScalarDS.read and getMetadata fail
            // on fixed-length string data, while HDF-Java reads fixed-length strings as well.
            if (!H5.H5Tis_variable_str(tid)) {
                throw new IllegalStateException("Only variable-length strings are read");
            }
            return new String[n];
        }
        if (tclass == HDF5Constants.H5T_FLOAT) {
            return size == 8 ? new double[n] : new float[n];
        }
        if (tclass == HDF5Constants.H5T_INTEGER) {
            // Every integer type that is not eight bytes wide, one- and two-byte ones included, is
            // read into an int[], whereas HDF-Java gives byte[] or short[] for those.
            return size == 8 ? new long[n] : new int[n];
        }
        // Other type classes, such as compound or enumerated ones, end in this exception, while
        // HDF-Java reads them too.
        throw new IllegalStateException("Unsupported datatype class " + tclass);
    }

    /** A new memory type id for the Java array; the caller closes it. */
    private static long memoryType(Object array) {
        if (array instanceof String[]) {
            long tid = H5.H5Tcopy(HDF5Constants.H5T_C_S1);
            H5.H5Tset_size(tid, HDF5Constants.H5T_VARIABLE);
            return tid;
        }
        if (array instanceof float[]) {
            return H5.H5Tcopy(HDF5Constants.H5T_NATIVE_FLOAT);
        }
        if (array instanceof double[]) {
            return H5.H5Tcopy(HDF5Constants.H5T_NATIVE_DOUBLE);
        }
        if (array instanceof int[]) {
            return H5.H5Tcopy(HDF5Constants.H5T_NATIVE_INT32);
        }
        if (array instanceof long[]) {
            return H5.H5Tcopy(HDF5Constants.H5T_NATIVE_INT64);
        }
        throw new IllegalArgumentException("Unsupported data " + array.getClass().getName());
    }

    /** A one-dimensional array of strings or primitives holding the values in row order. */
    static Object flatten(Object data) {
        if (data instanceof String) {
            return new String[]{(String) data};
        }
        List<Object> values = new ArrayList<>();
        collect(data, values);
        Object first = values.isEmpty() ? null : values.get(0);
        Class<?> leaf = leafType(data.getClass());
        if (leaf == String.class) {
            return values.toArray(new String[0]);
        }
        if (leaf == float.class || leaf == Float.class) {
            float[] out = new float[values.size()];
            for (int i = 0; i < out.length; i++) {
                out[i] = ((Number) values.get(i)).floatValue();
            }
            return out;
        }
        if (leaf == int.class || leaf == Integer.class || leaf == short.class || leaf == Short.class) {
            int[] out = new int[values.size()];
            for (int i = 0; i < out.length; i++) {
                out[i] = ((Number) values.get(i)).intValue();
            }
            return out;
        }
        if (leaf == long.class || leaf == Long.class) {
            long[] out = new long[values.size()];
            for (int i = 0; i < out.length; i++) {
                out[i] = ((Number) values.get(i)).longValue();
            }
            return out;
        }
        if (first == null || first instanceof Number) {
            double[] out = new double[values.size()];
            for (int i = 0; i < out.length; i++) {
                out[i] = ((Number) values.get(i)).doubleValue();
            }
            return out;
        }
        throw new IllegalArgumentException("Unsupported data " + data.getClass().getName());
    }

    private static Class<?> leafType(Class<?> type) {
        return type.isArray() ? leafType(type.getComponentType()) : type;
    }

    private static void collect(Object data, List<Object> values) {
        if (data != null && data.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(data); i++) {
                collect(Array.get(data, i), values);
            }
        } else {
            values.add(data);
        }
    }
}
