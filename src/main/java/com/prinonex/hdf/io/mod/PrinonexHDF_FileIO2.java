package com.prinonex.hdf.io.mod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import ncsa.hdf.object.Attribute;
import ncsa.hdf.object.Datatype;
import ncsa.hdf.object.Group;
import ncsa.hdf.object.HObject;
import ncsa.hdf.object.h5.H5Datatype;
import ncsa.hdf.object.h5.H5File;
import ncsa.hdf.object.h5.H5ScalarDS;
import org.openide.util.Exceptions;

/**
 * Static reading and writing of groups, string datasets and string attributes of a project file.
 * Each call given a file path opens its own handle and closes it again; a call given an H5File
 * uses that handle and leaves it open.
 */
public class PrinonexHDF_FileIO2 {

    private PrinonexHDF_FileIO2() {
    }

    /** Runs the work on a new handle to the file and closes it; failures give null. */
    static <T> T withFile(String hdfFilePath, FileWork<T> work) {
        // Each call gets its own handle, so nothing stays open between calls.
        H5File file = new H5File(hdfFilePath);
        try {
            file.open();
            return work.run(file);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            // Null stands for failure, so work that itself returns null looks the same as a
            // failure to the caller.
            return null;
        } finally {
            try {
                // Runs even when open or the work threw, so the handle is never left open.
                file.close();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /**
     * Work on an open handle. Any exception it throws is logged by withFile and becomes null.
     */
    interface FileWork<T> {

        T run(H5File file) throws Exception;
    }

    /** The groups and datasets directly below the group, or an empty list when it is absent. */
    public static List<HObject> getMemberNamesList(String hdfFilePath, String groupPath) {
        List<HObject> members = withFile(hdfFilePath, file -> getMemberNamesList(file, groupPath));
        // A failed open becomes an empty list, so callers can always iterate the result.
        return members == null ? new ArrayList<>() : members;
    }

    public static List<HObject> getMemberNamesList(H5File file, String groupPath) throws Exception {
        HObject group = file.get(groupPath);
        // A dataset or other non-group object at the path gives an empty list, not an error.
        return group instanceof Group ? ((Group) group).getMemberList() : new ArrayList<>();
    }

    /** The names of the members below the group, in name order. */
    public static List<String> getMemberNames(H5File file, String groupPath) throws Exception {
        List<String> names = new ArrayList<>();
        for (HObject member : getMemberNamesList(file, groupPath)) {
            names.add(member.getName());
        }
        return names;
    }

    /**
     * The object's attributes by name; a single value is given as itself (a String for string
     * attributes), several as their array. Empty when the object is absent.
     */
    public static Map<String, Object> getAllAttributesAsMap(String hdfFilePath, String path) {
        Map<String, Object> map = withFile(hdfFilePath, file -> getAllAttributesAsMap(file, path));
        return map == null ? new LinkedHashMap<>() : map;
    }

    public static Map<String, Object> getAllAttributesAsMap(H5File file, String path) throws Exception {
        Map<String, Object> map = new LinkedHashMap<>();
        HObject object = file.get(path);
        if (object != null) {
            for (Attribute attribute : object.getMetadata()) {
                Object value = attribute.getValue();
                // A one-element attribute is unwrapped. For example, {"x"} gives "x" and {2.5}
                // gives 2.5. A two-element {"a","b"} stays the array.
                map.put(attribute.getName(), java.lang.reflect.Array.getLength(value) == 1 ? java.lang.reflect.Array.get(value, 0) : value);
            }
        }
        return map;
    }

    /** The value of the attribute as text, or null when the object or attribute is absent. */
    public static String getAttributeForKey(String hdfFilePath, String path, String key) {
        return withFile(hdfFilePath, file -> getAttributeForKey(file, path, key));
    }

    public static String getAttributeForKey(H5File file, String path, String key) throws Exception {
        Object value = getAllAttributesAsMap(file, path).get(key);
        // A single value gives its own text. A several-value attribute gives the array's toString.
        return value == null ? null : value.toString();
    }

    /** The dataset's attribute as text, or null when there is no such attribute. */
    public static String getAttributeValue(H5ScalarDS dataset, String key) {
        if (dataset == null) {
            return null;
        }
        try {
            for (Attribute attribute : dataset.getMetadata()) {
                if (attribute.getName().equals(key)) {
                    // Only the first element is read. For example, a double attribute {1520.0}
                    // comes back as "1520.0".
                    return String.valueOf(java.lang.reflect.Array.get(attribute.getValue(), 0));
                }
            }
        } catch (Exception ex) {
            // A failed read gives null, the same as a missing attribute.
            Exceptions.printStackTrace(ex);
        }
        return null;
    }

    /** Writes each key with its value as a string attribute of the object; a null value is written empty. */
    public static void addAttributeToNode(String hdfFilePath, String path, String[] keys, String[] values) {
        withFile(hdfFilePath, file -> {
            addAttributeToNode(file, path, keys, values);
            return null;
        });
    }

    public static void addAttributeToNode(H5File file, String path, String[] keys, String[] values) throws Exception {
        HObject object = file.get(path);
        for (int i = 0; i < keys.length; i++) {
            // Every value is stored as a one-string attribute, so getAllAttributesAsMap hands it
            // back as a plain String. values must be at least as long as keys.
            object.writeMetadata(new Attribute(keys[i], new String[]{values[i] == null ? "" : values[i]}));
        }
    }

    /** Removes every attribute of the dataset. */
    public static void removeMetadata(H5ScalarDS dataset) {
        try {
            // Walks a copy, so removing attributes does not change the list being iterated.
            for (Attribute attribute : new ArrayList<Attribute>(dataset.getMetadata())) {
                dataset.removeMetadata(attribute);
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /** The first string of the dataset, or null when it is absent. */
    public static String getDatasetasString(String hdfFilePath, String path) {
        return withFile(hdfFilePath, file -> getDatasetasString(file, path));
    }

    public static String getDatasetasString(H5File file, String path) throws Exception {
        HObject object = file.get(path);
        if (!(object instanceof H5ScalarDS)) {
            return null;
        }
        // Assumes a string dataset; any other element type fails the cast.
        String[] text = (String[]) ((H5ScalarDS) object).read();
        // An empty dataset gives null, as if it were absent.
        return text.length == 0 ? null : text[0];
    }

    /** Writes the text as a one-string dataset, replacing the dataset and creating parent groups as needed. */
    public static void writeStringDataset(H5File file, String path, String text) throws Exception {
        HObject object = file.get(path);
        // An existing dataset is written in place and keeps its attributes. Only a missing one is
        // created.
        if (object instanceof H5ScalarDS) {
            ((H5ScalarDS) object).write(new String[]{text});
        } else {
            // A one-element string dataset, unchunked and uncompressed (gzip level 0).
            file.createScalarDS(path, null, new H5Datatype(Datatype.CLASS_STRING, Datatype.NATIVE, Datatype.NATIVE, Datatype.NATIVE),
                    new long[]{1}, null, null, 0, new String[]{text});
        }
    }

    /** Makes the group and any missing parents. */
    public static void createGroup(H5File file, String path) throws Exception {
        // Does nothing when the path already exists, so it can be called again safely.
        if (file.get(path) == null) {
            file.createGroup(path, null);
        }
    }

    /** Removes the dataset or group at the path when it is there. */
    public static void removeDataset(String hdfFilePath, String path) {
        withFile(hdfFilePath, file -> {
            removeDataset(file, path);
            return null;
        });
    }

    public static void removeDataset(H5File file, String path) {
        try {
            HObject object = file.get(path);
            if (object != null) {
                // Deletes whatever object is there, group or dataset.
                file.delete(object);
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /** Removes the group or dataset at the path when it is there. */
    public static void removeHObject(String hdfFilePath, String path) {
        // The same work as removeDataset, which deletes any kind of object.
        removeDataset(hdfFilePath, path);
    }

    /** The first dataset in the file, depth first, whose attribute has the given value; or null. */
    public static H5ScalarDS getDataSetObjectForId(H5File file, String key, String value) {
        try {
            // The search starts at the root and covers the whole file.
            return find(file, "/", key, value);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            return null;
        }
    }

    private static H5ScalarDS find(H5File file, String groupPath, String key, String value) throws Exception {
        for (HObject member : getMemberNamesList(file, groupPath)) {
            if (member instanceof H5ScalarDS) {
                // Compared as value.equals, so a dataset without the attribute (null) just does
                // not match. value must not be null.
                if (value.equals(getAttributeValue((H5ScalarDS) member, key))) {
                    return (H5ScalarDS) member;
                }
            } else {
                // Every member that is not a dataset is searched as a group. Other kinds give an
                // empty member list and end there.
                H5ScalarDS found = find(file, member.getFullName(), key, value);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Copies the whole file to the destination path, replacing a file there. */
    public static void copyCompleteFile(String sourcePath, String destinationPath) {
        try {
            // Copies the bytes on disk, replacing any file already at the destination.
            Files.copy(Paths.get(sourcePath), Paths.get(destinationPath), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
    }
}
