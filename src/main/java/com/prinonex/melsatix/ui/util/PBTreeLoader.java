package com.prinonex.melsatix.ui.util;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import ncsa.hdf.object.FileFormat;
import ncsa.hdf.object.Group;
import ncsa.hdf.object.HObject;
import ncsa.hdf.object.h5.H5File;
import ncsa.hdf.object.h5.H5ScalarDS;

import org.openide.util.Exceptions;

/**
 * Builds the whole data-browser tree of a project file in one pass over the file:
 * <pre>
 * root (Projects)
 *   project                         PROJECT
 *     Wells                         WELLS
 *       well                        WELL
 *         Wellbores                 WELLBORES
 *           wellbore                WELLBORE
 *             Logs                  logs, and run groups (RUN) holding their logs (LOG)
 *               DTS Data            IMPORTED and CALIBRATED, holding the sensor data sets
 *             Images                images (core images with their depths)
 *             Core_Samples, Thin_Sections, Info_Nodes, Documents   when the wellbore has them
 *     Correlations                  CORRELATIONS, holding the correlations by name
 * </pre>
 * Wells are sorted by name and logs by label, ignoring case. The tree has the layout the data
 * browser counts on: the wells group is the project's first child, the wellbores group a well's
 * first child and the logs group a wellbore's first child.
 */
public class PBTreeLoader {

    public static final String PROJECTS = "Projects";
    public static final String PROJECT = "Project";
    public static final String WELLS = "Wells";
    public static final String WELL = "Well";
    public static final String WELLBORES = "Wellbores";
    public static final String WELLBORE = "Wellbore";
    public static final String LOG = "Log";
    public static final String GROUP = "Group";
    public static final String RUN = "Run";
    public static final String CORRELATIONS = "Correlations";
    public static final String CORE_SAMPLES = "Core_Samples";
    public static final String THIN_SECTIONS = "Thin_Sections";
    /** Label of the node of the imported (raw) sensor data of a wellbore. */
    public static final String IMPORTED = "Imported";
    /** Label of the node of the calibrated sensor data of a wellbore. */
    public static final String CALIBRATED = "Calibrated";
    /** The data type, and wellbore group, of raw sensor data. */
    public static final String DTSRAWDATA = "DTS_Raw_Data";

    // names and attributes of the project file, as its readers and writers use them
    private static final String NAME = "name";
    private static final String DISPLAY_NAME = "display_name";
    private static final String UID = "uid";
    private static final String HDF_DATATYPE = "hdf_datatype";
    private static final String DATA_SOURCE = "data.source";
    private static final String LOG_DATATYPE = "org.witsml.schemas.x1Series.ObjLog";
    private static final String FILE_PATH = "File Path";
    private static final String NODE_NAME = "node_name";
    private static final String CORE_DEPTH = "COREIMAGE_DEPTH";
    private static final String CORE_HEIGHT = "COREIMAGE_DEPTH_HEIGHT";
    private static final String DTS_CALIBRATED_DATA = "DTS_Calibrated_Data";

    // labels and types of the nodes below a wellbore
    private static final String LOGS = "Logs";
    private static final String DTS_DATA = "DTS Data";
    private static final String IMAGES = "Images";
    private static final String IMPORTED_IMAGES = "Imported Images";
    private static final String DOCUMENTS = "Documents";
    private static final String INFO_NODES_GROUP = "Info Nodes";
    private static final String IMAGE = "Image";
    private static final String FILE = "File";
    private static final String ITEM = "Item";
    private static final String CORRELATION = "Correlation";

    /** The wellbore groups whose items are shown, other than Logs and Images. */
    private static final String[] ITEM_GROUPS = {CORE_SAMPLES, THIN_SECTIONS, PBIdentifiableInfoNode.INFO_NODES, DOCUMENTS};

    /**
     * Ignores case, so "alpha" sorts before "Beta". String.valueOf lets a node without a label
     * sort as "null" instead of failing.
     */
    private static final Comparator<DefaultMutableTreeNode> BY_LABEL =
            (a, b) -> String.valueOf(a.getUserObject()).compareToIgnoreCase(String.valueOf(b.getUserObject()));

    private static final PBTreeLoader INSTANCE = new PBTreeLoader();

    private PBTreeLoader() {
    }

    public static PBTreeLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces the children of the root with the projects of the file at the path, read through a
     * handle of its own. The caller reloads its tree model.
     */
    public void loadTreeAtOneShot(DefaultMutableTreeNode root, String hdfFilePath) {
        // Opened read-only and always closed in finally. The root is changed only after all
        // projects have been read, so a failed open or read leaves it as it was.
        H5File file = new H5File(hdfFilePath, FileFormat.READ);
        try {
            file.open();
            replaceChildren(root, readProjects(file));
        } catch (Exception ex) {
            // Errors are reported, not thrown to the caller.
            Exceptions.printStackTrace(ex);
        } finally {
            try {
                file.close();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /**
     * Replaces the children of the root with the projects read through the given open handle,
     * which stays open, and reloads the tree's model on the event thread.
     */
    public void loadTreeAtOneShot(H5File file, JTree tree, DefaultMutableTreeNode root, String hdfFilePath) {
        List<DefaultMutableTreeNode> projects;
        try {
            // The file is read on the calling thread before any tree change, so a failed read
            // leaves the tree untouched.
            projects = readProjects(file);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            return;
        }
        // Swing tree nodes may only change on the event thread, and the node change and the reload
        // run there together.
        Runnable update = () -> {
            replaceChildren(root, projects);
            ((DefaultTreeModel) tree.getModel()).reload();
        };
        // Runs at once on the event thread, so the tree is updated before this method returns.
        if (SwingUtilities.isEventDispatchThread()) {
            update.run();
        } else {
            SwingUtilities.invokeLater(update);
        }
    }

    private static void replaceChildren(DefaultMutableTreeNode root, List<DefaultMutableTreeNode> projects) {
        // The old project nodes are dropped, not merged with the new ones.
        root.removeAllChildren();
        // A plain DefaultMutableTreeNode root keeps no type.
        if (root instanceof PBIdentifiableNode) {
            ((PBIdentifiableNode) root).setType(PROJECTS);
        }
        for (DefaultMutableTreeNode project : projects) {
            root.add(project);
        }
    }

    private List<DefaultMutableTreeNode> readProjects(H5File file) throws Exception {
        List<DefaultMutableTreeNode> projects = new ArrayList<>();
        // Only groups at the top of the file are projects; datasets there are skipped.
        for (HObject member : PrinonexHDF_FileIO2.getMemberNamesList(file, "/")) {
            if (member instanceof Group) {
                projects.add(projectNode(file, member.getName()));
            }
        }
        return projects;
    }

    private PBIdentifiableNode projectNode(H5File file, String projectName) throws Exception {
        String projectPath = "/" + projectName;
        // The display_name attribute labels the project when present, but the id always stays the
        // group name.
        String displayName = PrinonexHDF_FileIO2.getAttributeForKey(file, projectPath, DISPLAY_NAME);
        PBIdentifiableNode project = node(new PBIdentifiableNode(displayName == null ? projectName : displayName), projectName, PROJECT, projectPath);

        // Wells is added before Correlations because the data browser takes the project's first
        // child as the wells group.
        String wellsPath = projectPath + "/" + WELLS;
        PBIdentifiableNode wells = node(new PBIdentifiableNode(WELLS), "", WELLS, wellsPath);
        List<DefaultMutableTreeNode> wellNodes = new ArrayList<>();
        for (HObject member : PrinonexHDF_FileIO2.getMemberNamesList(file, wellsPath)) {
            if (member instanceof Group) {
                // The well's uid is its group name, and its label comes from the name attribute.
                wellNodes.add(wellNode(file, member.getFullName(), member.getName()));
            }
        }
        // The wells are collected first and sorted as a whole, so the file's member order does not
        // matter.
        addSorted(wells, wellNodes);
        project.add(wells);

        String correlationsPath = projectPath + "/" + CORRELATIONS;
        PBIdentifiableNode correlations = node(new PBIdentifiableNode(CORRELATIONS), "", CORRELATIONS, correlationsPath);
        // Every member counts as a correlation, groups and datasets alike. Each gets its name as
        // id and the Correlations group as HDF path.
        for (HObject member : PrinonexHDF_FileIO2.getMemberNamesList(file, correlationsPath)) {
            correlations.add(node(new PBIdentifiableNode(member.getName()), member.getName(), CORRELATION, correlationsPath));
        }
        project.add(correlations);
        return project;
    }

    private PBWellTreeNode wellNode(H5File file, String wellPath, String wellUid) throws Exception {
        // The uid serves as both the node id and the well id, and the wellbore id stays null.
        PBWellTreeNode well = node(new PBWellTreeNode(label(file, wellPath, wellUid)), wellUid, WELL, wellPath);
        well.setWellID(wellUid);

        String wellboresPath = wellPath + "/" + WELLBORES;
        PBIdentifiableNode wellbores = node(new PBIdentifiableNode(WELLBORES), "", WELLBORES, wellboresPath);
        // The Wellbores group carries the well id but no wellbore id.
        wellbores.setWellID(wellUid);
        // Wellbores keep the file's member order; only wells and logs are sorted.
        for (HObject member : PrinonexHDF_FileIO2.getMemberNamesList(file, wellboresPath)) {
            if (member instanceof Group) {
                wellbores.add(wellboreNode(file, member.getFullName(), wellUid, member.getName()));
            }
        }
        well.add(wellbores);
        return well;
    }

    private PBWellTreeNode wellboreNode(H5File file, String wellborePath, String wellUid, String wellboreID) throws Exception {
        PBWellTreeNode wellbore = node(new PBWellTreeNode(label(file, wellborePath, wellboreID)), wellboreID, WELLBORE, wellborePath);
        inWellbore(wellbore, wellUid, wellboreID);

        // Logs is added first because the data browser takes a wellbore's first child as its Logs
        // node.
        wellbore.add(logsNode(file, wellborePath, wellUid, wellboreID));

        String imagesPath = wellborePath + "/" + IMAGES;
        // Unlike the groups below, the Images node is added without checking that the group
        // exists. Its label is IMAGES and its type IMPORTED_IMAGES.
        PBIdentifiableNode images = inWellbore(node(new PBIdentifiableNode(IMAGES), "", IMPORTED_IMAGES, imagesPath), wellUid, wellboreID);
        addItems(file, images, imagesPath, wellUid, wellboreID);
        wellbore.add(images);

        for (String group : ITEM_GROUPS) {
            String groupPath = wellborePath + "/" + group;
            // Optional groups appear only when they exist as groups, in the order of ITEM_GROUPS.
            if (file.get(groupPath) instanceof Group) {
                // the info nodes themselves have the info-node type, so their group gets another
                String type = group.equals(PBIdentifiableInfoNode.INFO_NODES) ? INFO_NODES_GROUP : group;
                PBIdentifiableNode groupNode = inWellbore(node(new PBIdentifiableNode(group), "", type, groupPath), wellUid, wellboreID);
                addItems(file, groupNode, groupPath, wellUid, wellboreID);
                wellbore.add(groupNode);
            }
        }
        return wellbore;
    }

    /** The Logs node: the logs directly in the group, then one node per run with its logs. */
    private PBIdentifiableNode logsNode(H5File file, String wellborePath, String wellUid, String wellboreID) throws Exception {
        String logsPath = wellborePath + "/" + LOGS;
        PBIdentifiableNode logs = inWellbore(node(new PBIdentifiableNode(LOGS), "", LOGS, logsPath), wellUid, wellboreID);
        List<DefaultMutableTreeNode> logNodes = new ArrayList<>();
        List<DefaultMutableTreeNode> runNodes = new ArrayList<>();
        for (HObject member : PrinonexHDF_FileIO2.getMemberNamesList(file, logsPath)) {
            // Datasets are logs and groups are runs; other members are skipped.
            if (member instanceof H5ScalarDS) {
                PBIdentifiableNode log = logNode(file, (H5ScalarDS) member, null, wellUid, wellboreID);
                if (log != null) {
                    logNodes.add(log);
                }
            } else if (member instanceof Group) {
                String run = member.getName();
                // The run id joins well, wellbore and run, so W1, B2 and R3 give "W1_B2_R3".
                PBIdentifiableNode runNode = node(new PBIdentifiableNode(run), wellUid + "_" + wellboreID + "_" + run, RUN, member.getFullName());
                inWellbore(runNode, wellUid, wellboreID);
                List<DefaultMutableTreeNode> runLogs = new ArrayList<>();
                for (HObject runMember : PrinonexHDF_FileIO2.getMemberNamesList(file, member.getFullName())) {
                    if (runMember instanceof H5ScalarDS) {
                        PBIdentifiableNode log = logNode(file, (H5ScalarDS) runMember, run, wellUid, wellboreID);
                        if (log != null) {
                            runLogs.add(log);
                        }
                    }
                }
                addSorted(runNode, runLogs);
                runNodes.add(runNode);
            }
        }
        // Loose logs come first, then the runs, each list sorted on its own. The DTS node goes
        // last.
        addSorted(logs, logNodes);
        addSorted(logs, runNodes);

        PBIdentifiableNode dts = sensorDataNode(file, wellborePath, wellUid, wellboreID);
        if (dts != null) {
            logs.add(dts);
        }
        return logs;
    }

    /**
     * The node of the log stored in the dataset, or null when the dataset holds no log. A log
     * whose uid is all digits is a stored log; any other uid names a calculated log. A log of a
     * run is labelled without its {@code <run>_} prefix.
     */
    private PBIdentifiableNode logNode(H5File file, H5ScalarDS dataset, String run, String wellUid, String wellboreID) throws Exception {
        Map<String, Object> attributes = PrinonexHDF_FileIO2.getAllAttributesAsMap(file, dataset.getFullName());
        Object uid = attributes.get(UID);
        Object dataType = attributes.get(HDF_DATATYPE);
        // A dataset is a log only when it has a uid and its data type is missing, empty or the
        // WITSML log type. Anything else gives null.
        if (uid == null || (dataType != null && !dataType.toString().isEmpty() && !LOG_DATATYPE.equals(dataType.toString()))) {
            return null;
        }
        String label = dataset.getName();
        // Only the "<run>_" prefix is cut, so in run R1 "R1_GR" becomes "GR", while "R1GR" stays
        // as it is.
        if (run != null && label.startsWith(run + "_")) {
            label = label.substring(run.length() + 1);
        }
        PBIdentifiableNode log;
        // An all-digit uid such as "1042" marks a stored log, while "12a" marks a calculated one.
        if (uid.toString().matches("[0-9]+")) {
            PBCheckboxLogNode stored = new PBCheckboxLogNode(label);
            Object dataSource = attributes.get(DATA_SOURCE);
            // The data source stays null when the attribute is missing.
            stored.setDataSource(dataSource == null ? null : dataSource.toString());
            log = stored;
        } else {
            log = new PBCheckboxCalculatedLog(label);
        }
        // node() is called only for its setters, and it returns the same log object.
        node(log, uid.toString(), LOG, dataset.getFullName());
        log.setRunName(run);
        return inWellbore(log, wellUid, wellboreID);
    }

    /**
     * The DTS Data node with an Imported node for the raw and a Calibrated node for the calibrated
     * sensor data sets of the wellbore, or null when it has neither.
     */
    private PBIdentifiableNode sensorDataNode(H5File file, String wellborePath, String wellUid, String wellboreID) throws Exception {
        // a node of the tree only: it has no object of its own in the file
        PBIdentifiableNode dts = inWellbore(node(new PBIdentifiableNode(DTS_DATA), "", DTS_DATA, null), wellUid, wellboreID);
        // Pairs of shown label and wellbore group. The group is read, and its name becomes each
        // data set's type.
        String[][] kinds = {{IMPORTED, DTSRAWDATA}, {CALIBRATED, DTS_CALIBRATED_DATA}};
        for (String[] kind : kinds) {
            String dataPath = wellborePath + "/" + kind[1];
            if (file.get(dataPath) instanceof Group) {
                PBIdentifiableNode kindNode = inWellbore(node(new PBIdentifiableNode(kind[0]), "", kind[0], dataPath), wellUid, wellboreID);
                for (HObject member : PrinonexHDF_FileIO2.getMemberNamesList(file, dataPath)) {
                    // Each data set's HDF path is its group and its id the member name, so the
                    // data set is at dataPath/name.
                    kindNode.add(inWellbore(node(new PBIdentifiableNode(member.getName()), member.getName(), kind[1], dataPath), wellUid, wellboreID));
                }
                dts.add(kindNode);
            }
        }
        // An empty DTS node is dropped, so a wellbore without sensor data shows none.
        return dts.getChildCount() == 0 ? null : dts;
    }

    /**
     * Adds a node for each dataset of the group: an image (with the path of its file) when it is
     * two-dimensional, a linked file when it has a file path, an info node in the info-nodes
     * group, else a plain item.
     */
    private void addItems(H5File file, PBIdentifiableNode groupNode, String groupPath, String wellUid, String wellboreID) throws Exception {
        for (HObject member : PrinonexHDF_FileIO2.getMemberNamesList(file, groupPath)) {
            // Subgroups are skipped; only datasets become items.
            if (!(member instanceof H5ScalarDS)) {
                continue;
            }
            String name = member.getName();
            Map<String, Object> attributes = PrinonexHDF_FileIO2.getAllAttributesAsMap(file, member.getFullName());
            PBIdentifiableNode item;
            // Any two-dimensional dataset is an image, checked before the file-path and info-node
            // rules, so an image in Documents or Info_Nodes is still shown as an image.
            if (((H5ScalarDS) member).getDims().length == 2) {
                PBIdentifiableCoreImageNode image = new PBIdentifiableCoreImageNode(name, wellUid, wellboreID, name, IMAGE);
                if (attributes.get(FILE_PATH) != null) {
                    image.setFilePath(attributes.get(FILE_PATH).toString());
                }
                double depth = number(attributes.get(CORE_DEPTH));
                double height = number(attributes.get(CORE_HEIGHT));
                // Both values must parse for a core image. With only one, the image stays plain
                // with NaN depths.
                if (!Double.isNaN(depth) && !Double.isNaN(height)) {
                    image.setIsCoreImage(true);
                    image.setImageDepth(depth);
                    image.setDepthHeight(height);
                }
                item = image;
            } else if (attributes.get(FILE_PATH) != null) {
                item = new PBIdentifiableNode(name, name, FILE);
                item.setFilePath(attributes.get(FILE_PATH).toString());
                // A linked file is labelled with the file name of its path, so
                // "C:\docs\report.pdf" gives "report.pdf" rather than the dataset name.
                item.setUserObject(item.getFileName());
            } else if (INFO_NODES_GROUP.equals(groupNode.getType())) {
                // The group node's own type identifies the info-nodes group. The node_name
                // attribute labels the info node, and the id stays the dataset name.
                Object nodeName = attributes.get(NODE_NAME);
                item = new PBIdentifiableInfoNode(nodeName == null ? name : nodeName.toString());
                item.setId(name);
            } else {
                item = new PBIdentifiableNode(name, name, ITEM);
            }
            // Every item's HDF path is its group, so the item itself is at groupPath/id.
            item.setHdfPath(groupPath);
            groupNode.add(inWellbore(item, wellUid, wellboreID));
        }
    }

    private static double number(Object value) {
        try {
            // " 12.5 " gives 12.5, while missing or unparsable values give NaN.
            return value == null ? Double.NaN : Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException ex) {
            return Double.NaN;
        }
    }

    /** The name attribute of the object, or the fallback when it has none. */
    private static String label(H5File file, String path, String fallback) throws Exception {
        String name = PrinonexHDF_FileIO2.getAttributeForKey(file, path, NAME);
        // A blank name such as "  " also falls back to the id.
        return name == null || name.trim().isEmpty() ? fallback : name;
    }

    private static <T extends PBIdentifiableNode> T node(T node, String id, String type, String hdfPath) {
        node.setId(id);
        node.setType(type);
        // A null HDF path is allowed, for nodes that have no object in the file.
        node.setHdfPath(hdfPath);
        return node;
    }

    private static <T extends PBIdentifiableNode> T inWellbore(T node, String wellUid, String wellboreID) {
        node.setWellID(wellUid);
        node.setWellboreID(wellboreID);
        return node;
    }

    private static void addSorted(DefaultMutableTreeNode parent, List<DefaultMutableTreeNode> children) {
        // Sorts the caller's list in place before adding its nodes.
        children.sort(BY_LABEL);
        for (DefaultMutableTreeNode child : children) {
            parent.add(child);
        }
    }
}
