package com.prinonex.melsatix.io;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import ncsa.hdf.object.Group;
import ncsa.hdf.object.HObject;
import ncsa.hdf.object.h5.H5File;
import ncsa.hdf.object.h5.H5ScalarDS;
import org.openide.util.Exceptions;
import org.witsml.schemas.x1Series.ObjLog;

/**
 * Reads and writes the logs of a wellbore. Each log is a string dataset holding its WITSML log
 * XML in the wellbore's {@code Logs} group, directly or in a sub-group for a group or run, with
 * the attributes uid, hdf_datatype (the class of the stored object), data.source, datatype,
 * data.category, xunit.category and yunit.category. A log of a run {@code R} is stored in the
 * group {@code Logs/R} as {@code R_<name>}, while the data browser shows it as {@code <name>}.
 * Special logs (results of the formation measurement and gradient panels) and encapsulators are
 * kept in the group {@code Logs/Special}.
 * <p>
 * A wellbore is named by its id or its name. A log is named by its dataset name, by its label
 * in the data browser (the dataset name without its run prefix) or as {@code <run>__<name>}.
 */
public class PB_Log_IO_Manager extends PB_IO_Manager {

    static final String LOGS = "Logs";
    static final String SPECIAL = "Special";
    static final String UID = "uid";
    static final String HDF_DATATYPE = "hdf_datatype";
    static final String DATA_SOURCE = "data.source";
    static final String DATATYPE = "datatype";
    static final String DATA_CATEGORY = "data.category";
    static final String XUNIT_CATEGORY = "xunit.category";
    static final String YUNIT_CATEGORY = "yunit.category";
    /**
     * The order must match the values array in store, which writes them pairwise.
     */
    static final String[] KEYS = {UID, HDF_DATATYPE, DATA_SOURCE, DATATYPE, DATA_CATEGORY, XUNIT_CATEGORY, YUNIT_CATEGORY};
    /** The hdf_datatype of a log. */
    static final String LOG_TYPE = ObjLog.class.getName();
    /**
     * Compared case-insensitively with yunit.category.
     */
    static final String CORE_DEPTH = "Core Depth";

    private PB_Log_IO_Manager(String hdfFilePath) {
        super(hdfFilePath);
    }

    /**
     * A new manager on each call. Nothing is shared between callers of the same file.
     */
    public static PB_Log_IO_Manager getInstance(String hdfFilePath) {
        return new PB_Log_IO_Manager(hdfFilePath);
    }

    // ---- paths and lookups

    /** The Logs group of the wellbore named by id or name, or null when there is no such wellbore. */
    String logsPath(H5File file, String projectName, String wellUid, String wellbore) throws Exception {
        if (projectName == null || wellUid == null) {
            return null;
        }
        String path = PB_WellBore_IO_Manager.getInstance(hdfFilePath).wellborePath(file, projectName, wellUid, wellbore);
        return path == null ? null : path + "/" + LOGS;
    }

    /** The datasets below the group, those directly in it first, then those of its sub-groups. */
    static List<H5ScalarDS> datasets(H5File file, String groupPath) throws Exception {
        List<H5ScalarDS> list = new ArrayList<>();
        List<HObject> groups = new ArrayList<>();
        // Every member that is not a scalar dataset is taken as a group and searched recursively.
        // Datasets directly in a group come before those of its sub-groups. The lookups return the
        // first match, so this order decides them.
        for (HObject member : PrinonexHDF_FileIO2.getMemberNamesList(file, groupPath)) {
            if (member instanceof H5ScalarDS) {
                list.add((H5ScalarDS) member);
            } else {
                groups.add(member);
            }
        }
        for (HObject group : groups) {
            list.addAll(datasets(file, group.getFullName()));
        }
        return list;
    }

    /** Whether the dataset is a log: it has a uid and holds a log, or does not say what it holds. */
    static boolean isLog(H5ScalarDS dataset) {
        String type = PrinonexHDF_FileIO2.getAttributeValue(dataset, HDF_DATATYPE);
        // A dataset with no hdf_datatype still counts as a log. An encapsulator, whose
        // hdf_datatype is its own name, does not. A dataset without a uid is never a log.
        return PrinonexHDF_FileIO2.getAttributeValue(dataset, UID) != null && (type == null || type.isEmpty() || type.equals(LOG_TYPE));
    }

    /** The logs of the Logs group; empty when the group is absent. */
    static List<H5ScalarDS> logs(H5File file, String logsPath) throws Exception {
        List<H5ScalarDS> list = new ArrayList<>();
        if (logsPath != null) {
            for (H5ScalarDS dataset : datasets(file, logsPath)) {
                if (isLog(dataset)) {
                    list.add(dataset);
                }
            }
        }
        return list;
    }

    /** The dataset below the group whose uid is the given one, or null. */
    static H5ScalarDS findByUid(H5File file, String groupPath, String uid) throws Exception {
        if (groupPath == null || uid == null) {
            return null;
        }
        for (H5ScalarDS dataset : datasets(file, groupPath)) {
            // Only the argument is trimmed. A stored uid with surrounding spaces never matches.
            if (uid.trim().equals(PrinonexHDF_FileIO2.getAttributeValue(dataset, UID))) {
                return dataset;
            }
        }
        return null;
    }

    /**
     * The log below the Logs group with the name: a dataset of that name; else a dataset of a
     * group {@code G} named {@code G_<name>}; else, for a name {@code G__X}, the dataset {@code X}
     * or {@code G_X} of the group {@code G}. Null when there is none.
     */
    static H5ScalarDS findByName(H5File file, String logsPath, String name) throws Exception {
        if (logsPath == null || name == null) {
            return null;
        }
        String trimmed = name.trim();
        List<H5ScalarDS> logs = logs(file, logsPath);
        // An exact dataset name wins over a run-prefixed match, even when both exist.
        for (H5ScalarDS log : logs) {
            if (log.getName().trim().equals(trimmed)) {
                return log;
            }
        }
        for (H5ScalarDS log : logs) {
            String group = groupName(log, logsPath);
            if (group != null && log.getName().trim().equals(group + "_" + trimmed)) {
                return log;
            }
        }
        // cut > 0 keeps a name starting with "__" from giving an empty run. For example, "R1__GR"
        // gives run "R1" and rest "GR", and matches "GR" or "R1_GR" in group R1.
        int cut = trimmed.indexOf("__");
        if (cut > 0) {
            String run = trimmed.substring(0, cut);
            String rest = trimmed.substring(cut + 2);
            for (H5ScalarDS log : logs) {
                if (run.equals(groupName(log, logsPath))
                        && (log.getName().trim().equals(rest) || log.getName().trim().equals(run + "_" + rest))) {
                    return log;
                }
            }
        }
        return null;
    }

    /** The name of the sub-group of the Logs group the dataset is in, or null when it is directly in it. */
    private static String groupName(H5ScalarDS dataset, String logsPath) {
        // getPath ends with '/', so dropping the last character gives the parent group. For
        // example, "/P/Wells/W/Wellbores/B/Logs/R1/" gives "R1". From a deeper group only the last
        // segment is returned.
        String parent = dataset.getPath().substring(0, dataset.getPath().length() - 1);
        return parent.equals(logsPath) ? null : parent.substring(parent.lastIndexOf('/') + 1);
    }

    /**
     * The project groups the first argument stands for: the project of that name or, when the
     * file has no such project (callers also pass the file path here), every project of the file.
     */
    static List<String> projects(H5File file, String projectOrPath) throws Exception {
        List<String> list = new ArrayList<>();
        // A file path passed here is not a group of the file, so it falls through to every
        // top-level member.
        if (projectOrPath != null && !projectOrPath.trim().isEmpty() && file.get("/" + projectOrPath.trim()) instanceof Group) {
            list.add(projectOrPath.trim());
        } else {
            list.addAll(PrinonexHDF_FileIO2.getMemberNames(file, "/"));
        }
        return list;
    }

    private H5ScalarDS logForUid(H5File file, String projectName, String wellUid, String wellbore, String uid) throws Exception {
        return findByUid(file, logsPath(file, projectName, wellUid, wellbore), uid);
    }

    private static String xml(H5File file, H5ScalarDS dataset) throws Exception {
        return dataset == null ? null : PrinonexHDF_FileIO2.getDatasetasString(file, dataset.getFullName());
    }

    // ---- reading

    /** The names of the wellbore's logs, as stored; a new list, empty when there are none. */
    public List<String> getLogList(String projectName, String wellUid, String wellbore) {
        List<String> list = read(null, f -> {
            List<String> names = new ArrayList<>();
            for (H5ScalarDS log : logs(f, logsPath(f, projectName, wellUid, wellbore))) {
                names.add(log.getName());
            }
            return names;
        });
        // read gives null on failure, so the caller always gets a list.
        return list == null ? new ArrayList<>() : list;
    }

    /** The names of the wellbore's logs by uid; empty when there are none. */
    public HashMap<String, String> getLogListWithID(String projectName, String wellUid, String wellbore) {
        HashMap<String, String> map = read(null, f -> {
            HashMap<String, String> names = new HashMap<>();
            for (H5ScalarDS log : logs(f, logsPath(f, projectName, wellUid, wellbore))) {
                // Two logs with the same uid keep only the one found later.
                names.put(PrinonexHDF_FileIO2.getAttributeValue(log, UID), log.getName());
            }
            return names;
        });
        return map == null ? new HashMap<>() : map;
    }

    /** The XML of the log with the name, or null when there is none. */
    public String getLogDataset(String projectName, String wellUid, String wellbore, String logName) {
        return getLogDataset(null, projectName, wellUid, wellbore, logName);
    }

    public String getLogDataset(H5File file, String projectName, String wellUid, String wellbore, String logName) {
        return read(file, f -> xml(f, findByName(f, logsPath(f, projectName, wellUid, wellbore), logName)));
    }

    /** The HDF path of the log with the name, or null when there is none. */
    public String getLogPath(String projectName, String wellUid, String wellbore, String logName) {
        return read(null, f -> {
            H5ScalarDS log = findByName(f, logsPath(f, projectName, wellUid, wellbore), logName);
            return log == null ? null : log.getFullName();
        });
    }

    /** The uid of the log with the name, or null when there is none. */
    public String getLogUIDForLogName(String projectName, String wellUid, String wellbore, String logName) {
        return read(null, f -> PrinonexHDF_FileIO2.getAttributeValue(findByName(f, logsPath(f, projectName, wellUid, wellbore), logName), UID));
    }

    /**
     * The XML of the log with the uid, or null when there is none. The first argument is the
     * project name or, as some callers pass, the file path; then the wellbore is looked for in
     * every project of the file.
     */
    public String getlogDatasetForUID(String projectName, String wellUid, String wellbore, String uid) {
        return getlogDatasetForUID(null, projectName, wellUid, wellbore, uid);
    }

    public String getlogDatasetForUID(H5File file, String projectName, String wellUid, String wellbore, String uid) {
        return read(file, f -> {
            // The first project holding a log with the uid wins.
            for (String project : projects(f, projectName)) {
                H5ScalarDS log = logForUid(f, project, wellUid, wellbore, uid);
                if (log != null) {
                    return xml(f, log);
                }
            }
            return null;
        });
    }

    /** The dataset of the log with the uid, or null; it belongs to the given handle. */
    public H5ScalarDS getH5ScalarDSObjectForLogUID(H5File file, String projectName, String wellUid, String wellbore, String uid) {
        // With a null handle, the dataset is returned after read has already closed the handle.
        return read(file, f -> logForUid(f, projectName, wellUid, wellbore, uid));
    }

    /** The log with the uid as a data series named after the log, or null when there is none. */
    public DataSeries getDataSeriesForLogID(String projectName, String wellUid, String wellbore, String uid) {
        return getDataSeriesForLogID(null, projectName, wellUid, wellbore, uid);
    }

    public DataSeries getDataSeriesForLogID(H5File file, String projectName, String wellUid, String wellbore, String uid) {
        String xml = getlogDatasetForUID(file, projectName, wellUid, wellbore, uid);
        PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(hdfFilePath);
        Object log = accessor.getObjLogFromDataset(xml, ObjLog.class);
        // The instanceof check also covers a null result when no log was found.
        return log instanceof ObjLog ? accessor.getSeriesFromObjLog(((ObjLog) log).getName(), (ObjLog) log) : null;
    }

    /** "1" when the depths of the log with the uid are core depths, "0" when not, null when there is no such log. */
    public String getCoreDepthForUID(H5File file, String projectName, String wellUid, String wellbore, String uid) {
        return read(file, f -> {
            H5ScalarDS log = logForUid(f, projectName, wellUid, wellbore, uid);
            if (log == null) {
                return null;
            }
            // A log without yunit.category gives "0", not null.
            return CORE_DEPTH.equalsIgnoreCase(PrinonexHDF_FileIO2.getAttributeValue(log, YUNIT_CATEGORY)) ? "1" : "0";
        });
    }

    /** An attribute of the log with the name, or null when the log or the attribute is absent. */
    String getLogAttribute(String projectName, String wellUid, String wellbore, String logName, String key) {
        return read(null, f -> PrinonexHDF_FileIO2.getAttributeValue(findByName(f, logsPath(f, projectName, wellUid, wellbore), logName), key));
    }

    /** The XML of the wellbore's special log with the name, or null when none is stored. */
    public String getSpecialLogDataset(String projectName, String wellUid, String wellbore, String name) {
        return read(null, f -> {
            String logs = logsPath(f, projectName, wellUid, wellbore);
            // The name is used as given, untrimmed, and only directly in Special.
            return logs == null ? null : PrinonexHDF_FileIO2.getDatasetasString(f, logs + "/" + SPECIAL + "/" + name);
        });
    }

    // ---- writing

    /** Writes the XML and its attributes at the path; an object that is there keeps its uid. */
    private static String store(H5File file, String path, String xml, String objectType, String dataSource, String dataType,
            String category, String xUnitCategory, String yUnitCategory) throws Exception {
        HObject old = file.get(path);
        // A replaced object keeps its uid. A new path, or an old object without a uid, gets a
        // fresh one.
        String uid = old instanceof H5ScalarDS ? PrinonexHDF_FileIO2.getAttributeValue((H5ScalarDS) old, UID) : null;
        if (uid == null) {
            uid = String.valueOf(PrinonexUniqueIDGenerator.getUniqueID());
        }
        // Only for logs is the uid also written into the XML, so it matches the attribute. An
        // encapsulator's XML is stored unchanged.
        PrinonexHDF_FileIO2.writeStringDataset(file, path, LOG_TYPE.equals(objectType) ? withUid(xml, uid, null) : xml);
        PrinonexHDF_FileIO2.addAttributeToNode(file, path, KEYS,
                new String[]{uid, objectType, dataSource, dataType, category, xUnitCategory, yUnitCategory});
        return uid;
    }

    /** Gives each log below the group a new uid, in its attribute and its XML, as a copy needs. */
    static void renewUids(H5File file, String groupPath) throws Exception {
        // Only datasets that count as logs get new uids. Encapsulators below the group keep
        // theirs.
        for (H5ScalarDS log : logs(file, groupPath)) {
            String uid = String.valueOf(PrinonexUniqueIDGenerator.getUniqueID());
            PrinonexHDF_FileIO2.writeStringDataset(file, log.getFullName(), withUid(xml(file, log), uid, null));
            PrinonexHDF_FileIO2.addAttributeToNode(file, log.getFullName(), new String[]{UID}, new String[]{uid});
        }
    }

    /** The log XML with the uid and, when given, the name set. */
    static String withUid(String xml, String uid, String name) throws Exception {
        // The XML must parse as a WITSML log. Otherwise this throws, and the surrounding read or
        // write fails.
        ObjLog log = ObjLog.Factory.parse(xml);
        log.setUid(uid);
        if (name != null) {
            log.setName(name);
        }
        return log.xmlText();
    }

    /**
     * Adds a log to the wellbore, directly in its Logs group or, when a group or run is given,
     * in that sub-group, under the name; a log of that name there is replaced but keeps its uid.
     * Returns the log's uid, or null when it could not be written.
     */
    String addLog(String projectName, String wellUid, String wellbore, String group, String name, String xml,
            String dataSource, String dataType, String category, String xUnitCategory, String yUnitCategory) {
        return read(null, f -> {
            String logs = logsPath(f, projectName, wellUid, wellbore);
            if (logs == null) {
                return null;
            }
            // A blank group means the Logs group itself. A null name throws, and read then returns
            // null.
            String path = logs + (group == null || group.trim().isEmpty() ? "" : "/" + group.trim()) + "/" + name.trim();
            return store(f, path, xml, LOG_TYPE, dataSource, dataType, category, xUnitCategory, yUnitCategory);
        });
    }

    /**
     * Stores an edited or smoothed copy of a log as a new log with a new uid under the given
     * dataset name (callers pass the new log name or a made-up one), taking the source, data type
     * and category from the parent log.
     */
    public void addEditedLogToWellBore(String projectName, String wellUid, String wellbore, String name, String parentLogId,
            String xml, String xUnitCategory, String yUnitCategory) {
        write(null, f -> {
            String logs = logsPath(f, projectName, wellUid, wellbore);
            if (logs == null) {
                return;
            }
            H5ScalarDS parent = findByUid(f, logs, parentLogId);
            String path = logs + "/" + name.trim();
            // The old dataset is removed first, so store finds nothing at the path and gives the
            // copy a new uid instead of reusing the old one.
            PrinonexHDF_FileIO2.removeDataset(f, path);
            store(f, path, xml, LOG_TYPE, PrinonexHDF_FileIO2.getAttributeValue(parent, DATA_SOURCE),
                    PrinonexHDF_FileIO2.getAttributeValue(parent, DATATYPE), PrinonexHDF_FileIO2.getAttributeValue(parent, DATA_CATEGORY),
                    xUnitCategory, yUnitCategory);
        });
    }

    /**
     * Replaces the data of the log with the uid, or else with the name, keeping its name and uid;
     * a unit category that is not given stays as it was.
     */
    public void updateLogToWellBore(String projectName, String wellUid, String wellbore, String logName, String logId,
            String xml, String xUnitCategory, String yUnitCategory) {
        write(null, f -> {
            String logs = logsPath(f, projectName, wellUid, wellbore);
            // With no wellbore, logs is null, both lookups give null, and nothing is written.
            H5ScalarDS log = findByUid(f, logs, logId);
            if (log == null) {
                log = findByName(f, logs, logName);
            }
            if (log == null) {
                return;
            }
            // The XML gets the stored uid, whatever uid the caller's XML holds.
            PrinonexHDF_FileIO2.writeStringDataset(f, log.getFullName(), withUid(xml, PrinonexHDF_FileIO2.getAttributeValue(log, UID), null));
            if (xUnitCategory != null) {
                PrinonexHDF_FileIO2.addAttributeToNode(f, log.getFullName(), new String[]{XUNIT_CATEGORY}, new String[]{xUnitCategory});
            }
            if (yUnitCategory != null) {
                PrinonexHDF_FileIO2.addAttributeToNode(f, log.getFullName(), new String[]{YUNIT_CATEGORY}, new String[]{yUnitCategory});
            }
        });
    }

    /**
     * Gives the log with the uid the new name, in its dataset name and its XML. When a run is
     * given the log ends up in that run's group.
     */
    void renameLog(String projectName, String wellUid, String wellbore, String logId, String newName, String run) {
        write(null, f -> {
            String logs = logsPath(f, projectName, wellUid, wellbore);
            H5ScalarDS log = findByUid(f, logs, logId);
            if (log == null) {
                return;
            }
            // Without a run, the log stays in the group it is in. getPath minus its trailing '/'
            // is that group.
            String group = run == null || run.trim().isEmpty()
                    ? log.getPath().substring(0, log.getPath().length() - 1) : logs + "/" + run.trim();
            // The run's group must exist before the copy can target it.
            PrinonexHDF_FileIO2.createGroup(f, group);
            String xml = withUid(xml(f, log), PrinonexHDF_FileIO2.getAttributeValue(log, UID), newName.trim());
            String path = group + "/" + newName.trim();
            // A move is a copy then a delete. When the path does not change, the dataset stays and
            // only its XML is rewritten.
            if (!path.equals(log.getFullName())) {
                f.copy(log, (Group) f.get(group), newName.trim());
                f.delete(log);
            }
            PrinonexHDF_FileIO2.writeStringDataset(f, path, xml);
        });
    }

    /** Writes string attributes on the log with the name. */
    public void addExtraAttributeToLog(H5File file, String projectName, String wellUid, String wellbore, String logName,
            String[] keys, String[] values) {
        write(file, f -> {
            H5ScalarDS log = findByName(f, logsPath(f, projectName, wellUid, wellbore), logName);
            if (log != null) {
                PrinonexHDF_FileIO2.addAttributeToNode(f, log.getFullName(), keys, values);
            }
        });
    }

    /** Removes the log with the uid from the wellbore. */
    public void removeNormalLog(String projectName, String wellUid, String wellbore, String logId) {
        write(null, f -> {
            H5ScalarDS log = logForUid(f, projectName, wellUid, wellbore, logId);
            if (log != null) {
                PrinonexHDF_FileIO2.removeDataset(f, log.getFullName());
            }
        });
    }

    /**
     * Stores a special log: the log XML as {@code name} in the group (for example "Special") of
     * the wellbore's logs, replacing the one there but keeping its uid.
     *
     * @param category written as the log's data.category
     */
    public void updateSpecialLog(String projectName, String wellUid, String wellbore, String xml, String group, String name,
            String category, String dataSource, String dataType, String xUnitCategory, String yUnitCategory) {
        // Stored with the log hdf_datatype, so special logs show up in logs() and name lookups
        // like any other log.
        addLog(projectName, wellUid, wellbore, group, name, xml, dataSource, dataType, category, xUnitCategory, yUnitCategory);
    }

    /**
     * Stores an encapsulator's XML as {@code name} in the group (for example "Special") of the
     * wellbore's logs, replacing the one there but keeping its uid. Its hdf_datatype is its name,
     * so it is not taken for a log.
     *
     * @param category written as its data.category
     */
    public void updateEncapsulators(String projectName, String wellUid, String wellbore, String xml, String group, String name,
            String category, String dataSource, String dataType) {
        write(null, f -> {
            String logs = logsPath(f, projectName, wellUid, wellbore);
            if (logs != null) {
                // The hdf_datatype is the trimmed name, so isLog rejects this dataset unless the
                // name equals the log class name. Unit categories are left null. A null group or
                // name throws, and write reports failure.
                store(f, logs + "/" + group.trim() + "/" + name.trim(), xml, name.trim(), dataSource, dataType, category, null, null);
            }
        });
    }

    /** Every log of the file with a uid, by uid, with its HDF path. */
    HashMap<String, String> getAllLogPaths(String objectType) {
        HashMap<String, String> map = read(null, f -> {
            HashMap<String, String> paths = new HashMap<>();
            for (H5ScalarDS dataset : datasets(f, "/")) {
                String uid = PrinonexHDF_FileIO2.getAttributeValue(dataset, UID);
                // A null objectType throws here, and the caller gets an empty map. A later dataset
                // with the same uid replaces an earlier one.
                if (uid != null && objectType.equals(PrinonexHDF_FileIO2.getAttributeValue(dataset, HDF_DATATYPE))) {
                    paths.put(uid, dataset.getFullName());
                }
            }
            return paths;
        });
        return map == null ? new HashMap<>() : map;
    }

    /**
     * The XML of the first object of the file with the uid whose attributes hold the given
     * values (none to match any), and that lies in the wellbore when one is given by id or name.
     * Null when there is none.
     */
    String findXml(String uid, String wellbore, Map<String, String> attributes) {
        if (uid == null) {
            return null;
        }
        return read(null, f -> {
            for (H5ScalarDS dataset : datasets(f, "/")) {
                if (uid.trim().equals(PrinonexHDF_FileIO2.getAttributeValue(dataset, UID))
                        && matches(dataset, attributes) && (wellbore == null || inWellbore(f, dataset, wellbore))) {
                    return xml(f, dataset);
                }
            }
            return null;
        });
    }

    private static boolean matches(H5ScalarDS dataset, Map<String, String> attributes) {
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            // A null attributes map or a null value throws, and findXml returns null.
            if (!entry.getValue().equals(PrinonexHDF_FileIO2.getAttributeValue(dataset, entry.getKey()))) {
                return false;
            }
        }
        return true;
    }

    /** Whether the dataset lies in {@code /<project>/Wells/<well>/Wellbores/<wellbore>} with the wellbore's id or name. */
    private static boolean inWellbore(H5File file, H5ScalarDS dataset, String wellbore) {
        // A full name like "/P/Wells/W/Wellbores/B/Logs/X" splits into "", P, Wells, W, Wellbores,
        // B, Logs and X. At least 7 parts means the dataset lies below a wellbore, not the
        // wellbore itself.
        String[] parts = dataset.getFullName().split("/");
        if (parts.length < 7 || !parts[2].equals("Wells") || !parts[4].equals("Wellbores")) {
            return false;
        }
        // An id match needs no file access. Otherwise the wellbore's name attribute is compared,
        // trimmed and ignoring case.
        if (parts[5].equals(wellbore.trim())) {
            return true;
        }
        try {
            String name = PrinonexHDF_FileIO2.getAttributeForKey(file, "/" + parts[1] + "/" + parts[2] + "/" + parts[3] + "/" + parts[4] + "/" + parts[5], NAME);
            return name != null && name.trim().equalsIgnoreCase(wellbore.trim());
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            return false;
        }
    }
}
