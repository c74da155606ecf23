/*
 * Converts the data browser tree (a Swing tree of PBIdentifiableNode objects) to and from a
 * DataBrowserXmlNode hierarchy, and stores that hierarchy as XML in the active project's HDF
 * storage. Trees go to XML through _recursevilyCreateTemplate, and XML comes back to a tree
 * through _recurCreateTree; compareAndInsertNewNodes uses both directions to merge live nodes into
 * a saved layout. saveDBHierarchyXML and getDataBrowserHierarchyFromHDF always address the first
 * hierarchy record listed for the project. Rename and duplicate operations either edit a hierarchy
 * loaded from storage or build one from the live tree, then save it back. The last hierarchy built
 * by createDBHierarchyAndSave or compareAndInsertNewNodes is kept in a field.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Project_IO_Manager;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.melsatix.ui.dataorg.DataBrowserTemplate_XML_IO;
import com.prinonex.melsatix.ui.dataorg.DataBrowserXmlNode;
import com.prinonex.melsatix.ui.dataorg.DataDescriptor;
import com.prinonex.melsatix.ui.util.PBIdentifiableCoreImageNode;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.melsatix.ui.util.PBTreeLoader;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.well.common.ui.Dialogs.TreeTestDialog;

import it.cnr.imaa.essi.lablib.gui.checkboxtree.CheckboxTree;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class DataBrowser_Hierarchy_Manager {

    /**
     * Last hierarchy built by createDBHierarchyAndSave or compareAndInsertNewNodes and returned by
     * getDataBrowserHierarchy. It stays null until one of those runs.
     */
    private DataBrowserXmlNode dataBrowserTemplateNode;
    /**
     * Shared comparator for recursivelySortNodes; its ascending flag is reset before every sort,
     * so each sort uses the direction of the node being sorted, not that of an earlier call.
     */
    private final DataBrowserNodeSorter dataBrowserNodeSorter = new DataBrowserNodeSorter();
    private DataBrowserXmlNode tempNode;

    public DataBrowserNodeSorter getDataBrowserNodeSorter() {
        return dataBrowserNodeSorter;
    }

    /**
     * Only the tree root's descendants become XML children; the root XML node itself gets no
     * descriptor here, unlike the one built in createDBHierarchyFromTree.
     */
    public void createDBHierarchyAndSave(JTree tree) {

        // The whole build-and-save step is skipped when the registry reports the one product named
        // in this check as current, so neither the field nor the stored XML changes then.
        if (!ProductInfoRegistry.getInstance().isCurrentProduct("GEOGlass")) {

            PBIdentifiableNode root = (PBIdentifiableNode) tree.getModel().getRoot();
            DataBrowserXmlNode rootXmlNode = new DataBrowserXmlNode();

            _recursevilyCreateTemplate(tree, root, rootXmlNode);

            // Kept before saving so getDataBrowserHierarchy returns this hierarchy even if no
            // project is active and nothing is written.
            dataBrowserTemplateNode = rootXmlNode;

            //Now save to HDF file
            saveDBHierarchyXML(rootXmlNode);

        }

    }

    /**
     * Unlike createDBHierarchyAndSave, this neither stores the result in the field nor saves it.
     * The root gets an empty descriptor so code that reads the root descriptor finds an object
     * rather than null.
     */
    public DataBrowserXmlNode createDBHierarchyFromTree(JTree tree) {

        PBIdentifiableNode root = (PBIdentifiableNode) tree.getModel().getRoot();
        DataBrowserXmlNode rootXmlNode = new DataBrowserXmlNode();
        DataDescriptor rootDesc = new DataDescriptor();
        rootXmlNode.setDescriptor(rootDesc);

        _recursevilyCreateTemplate(tree, root, rootXmlNode);

        return rootXmlNode;

    }

    /**
     * With no active project nothing is written. The project record is addressed either through
     * the open HDF file handle or by project name, and the two branches are otherwise identical.
     */
    public void saveDBHierarchyXML(DataBrowserXmlNode rootXmlNode) {

        MelsaTix_Manager pbManObj = MelsaTix_Manager.getInstance();
        MelsaTix_Project activeProject = pbManObj.getActiveProject();

        if (activeProject != null) {

            String projectName = activeProject.getProject_Properties().getProjectName();
            String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();

            String objectInfoAsString = DataBrowserTemplate_XML_IO.getObjectInfoAsString(rootXmlNode);

            // A fresh id is used only when the project has no hierarchy record yet; otherwise it
            // is replaced below, so repeated saves overwrite a single record.
            long uniqueID = PrinonexUniqueIDGenerator.getUniqueID();
            String hierarchyUID = String.valueOf(uniqueID);

            if (activeProject.isFileOpen() && activeProject.getHdfFile() != null) {

                List<String> dbNodesList = PB_Project_IO_Manager.getInstance(hdfFilePath).getDataBrowserHierarchyNodesList(activeProject.getHdfFile(), projectName);
                if ((dbNodesList != null) && (dbNodesList.size() > 0)) {
                    hierarchyUID = dbNodesList.get(0); //Database browser node uid , is not changing.
                }

                PB_Project_IO_Manager.getInstance(hdfFilePath).updateDataBrowserHierarchy(activeProject.getHdfFile(), projectName, hierarchyUID, objectInfoAsString);
            } else {
                List<String> dbNodesList = PB_Project_IO_Manager.getInstance(hdfFilePath).getDataBrowserHierarchyNodesList(projectName);
                if ((dbNodesList != null) && (dbNodesList.size() > 0)) {
                    hierarchyUID = dbNodesList.get(0); //Database browser node uid , is not changing.
                }

                PB_Project_IO_Manager.getInstance(hdfFilePath).updateDataBrowserHierarchy(projectName, hierarchyUID, objectInfoAsString);
            }

        }

    }

    public DataBrowserXmlNode getDataBrowserHierarchy() {
        return dataBrowserTemplateNode;
    }

    /**
     * Same tree walk as createDBHierarchyFromTree, but the root descriptor is marked with the
     * PROJECTS constant, matching the root that compareAndInsertNewNodes builds for its rebuilt
     * tree.
     */
    public DataBrowserXmlNode getTemplateEncapsulator(CheckboxTree tree) {
        PBIdentifiableNode root = (PBIdentifiableNode) tree.getModel().getRoot();
        DataBrowserXmlNode rootXmlNode = new DataBrowserXmlNode();
        DataDescriptor descriptor = new DataDescriptor("", PBTreeLoader.PROJECTS, PBTreeLoader.PROJECTS, null);
        rootXmlNode.setDescriptor(descriptor);
        _recursevilyCreateTemplate(tree, root, rootXmlNode);
        return rootXmlNode;
    }

    /**
     * Depth-first, pre-order copy: each child gets a descriptor built from its ids, label, type
     * and HDF path, and is added to its parent before its own children are visited, so sibling
     * order in the XML matches the tree.
     */
    private void _recursevilyCreateTemplate(JTree tree, PBIdentifiableNode root, DataBrowserXmlNode rootXmlNode) {

        Enumeration children = root.children();
        while (children.hasMoreElements()) {
            PBIdentifiableNode nextNode = (PBIdentifiableNode) children.nextElement();
            DataBrowserXmlNode nextXmlNode = new DataBrowserXmlNode();

            // If reading a node fails (for example a null user object), the error is printed and
            // that node and its whole subtree are left out. Failures deeper down are caught by the
            // nested call, so they never abort the parent's loop.
            try {
                //create data descriptor for each node in jtree
                DataDescriptor desc = new DataDescriptor(nextNode.getWellID(), nextNode.getWellboreID(), nextNode.getId(), nextNode.getUserObject().toString(), nextNode.getType(), nextNode.getHdfPath());
                // Depth and height are copied only for core image nodes that report isCoreImage;
                // other nodes keep the descriptor defaults.
                if (nextNode instanceof PBIdentifiableCoreImageNode) {
                    PBIdentifiableCoreImageNode coreNode = (PBIdentifiableCoreImageNode) nextNode;
                    if (coreNode.isCoreImage()) {
                        desc.setCoreImage(true);
                        desc.setImageDepth(coreNode.getImageDepth());
                        desc.setDepthHeight(coreNode.getDepthHeight());
                    }
                }

                desc.setRunName(nextNode.getRunName());
                desc.setSortAscending(nextNode.isSortAscending());
                desc.setExpandNode(nextNode.isExpandNode());
                nextXmlNode.setDescriptor(desc);

                rootXmlNode.getChilds().add(nextXmlNode);
                _recursevilyCreateTemplate(tree, nextNode, nextXmlNode);
            } catch (Exception e) {
                System.out.println(e);
            }

        }

    }

    /**
     * Reads back what saveDBHierarchyXML wrote, using the same first-record rule and the same
     * open-file or by-name choice. Returns null when there is no active project or when the parsed
     * object is not a DataBrowserXmlNode.
     */
    public DataBrowserXmlNode getDataBrowserHierarchyFromHDF() {

        MelsaTix_Manager pbManObj = MelsaTix_Manager.getInstance();
        MelsaTix_Project activeProject = pbManObj.getActiveProject();

        if (activeProject != null) {

            String projectName = activeProject.getProject_Properties().getProjectName();
            String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();

            // Stays null when the project has no hierarchy record; it is still passed to the
            // parser below.
            String dataBrowserHierarchyXML = null;

            if (activeProject.isFileOpen() && activeProject.getHdfFile() != null) {

                List<String> dbNodesList = PB_Project_IO_Manager.getInstance(hdfFilePath).getDataBrowserHierarchyNodesList(activeProject.getHdfFile(), projectName);
                if ((dbNodesList != null) && (dbNodesList.size() > 0)) {

                    String dbHierarchyUID = dbNodesList.get(0);

                    dataBrowserHierarchyXML = PB_Project_IO_Manager.getInstance(hdfFilePath).getDataBrowserHierarchyXML(activeProject.getHdfFile(), projectName, dbHierarchyUID);
                }

            } else {

                List<String> dbNodesList = PB_Project_IO_Manager.getInstance(hdfFilePath).getDataBrowserHierarchyNodesList(projectName);
                if ((dbNodesList != null) && (dbNodesList.size() > 0)) {

                    String dbHierarchyUID = dbNodesList.get(0);

                    dataBrowserHierarchyXML = PB_Project_IO_Manager.getInstance(hdfFilePath).getDataBrowserHierarchyXML(projectName, dbHierarchyUID);
                }
            }

            Object objectInfoFromString = DataBrowserTemplate_XML_IO.getObjectInfoFromString(dataBrowserHierarchyXML, DataBrowserXmlNode.class);
            if (objectInfoFromString instanceof DataBrowserXmlNode) {

                DataBrowserXmlNode dbrootNode = (DataBrowserXmlNode) objectInfoFromString;
                return dbrootNode;
            }

        }

        return null;

    }

    /**
     * Merges the live tree into the saved layout: the saved XML is rebuilt as a throwaway JTree,
     * every live node missing from it is grafted under its matching parent, and the result is
     * turned back into XML. Saved nodes keep their order, and new nodes are added after the
     * existing children of their parent.
     */
    public DataBrowserXmlNode compareAndInsertNewNodes(CheckboxTree tree, DataBrowserXmlNode saveEncapsulator, boolean showDialog) {

        JTree savedTree = new JTree();
        PBIdentifiableNode savedTreeRootNode = new PBIdentifiableNode(PBTreeLoader.PROJECTS, "", PBTreeLoader.PROJECTS);

        DefaultTreeModel model = (DefaultTreeModel) savedTree.getModel();
        model.setRoot(savedTreeRootNode);

        // The saved root's own descriptor is not read; only its children are turned into tree
        // nodes under the fresh PROJECTS root.
        _recurCreateTree(saveEncapsulator, savedTreeRootNode);
        model.reload();

        //First compare and insert
        _FindInsertionNodes((PBIdentifiableNode) tree.getModel().getRoot(), savedTreeRootNode);

        // The dialog receives the merged tree before it is converted, so anything it changes in
        // that tree is carried into the result.
        if (showDialog) {
            TreeTestDialog dialog = new TreeTestDialog(null, true, savedTree);
            dialog.setVisible(true);
        }

        // The merged hierarchy replaces the stored field but is not saved here; callers must call
        // saveDBHierarchyXML to persist it.
        dataBrowserTemplateNode = createDBHierarchyFromTree(savedTree);
        return dataBrowserTemplateNode;
    }

    /**
     * Walks the live tree. For a live child whose id and HDF path appear anywhere in the saved
     * tree, the walk descends into it; for one that is missing, the node is cloned into the saved
     * tree and its subtree copied, and the walk does not descend further. Example: live P1 > W1 >
     * {L1, L2} with saved P1 > W1 > L1; L1 is found and visited, L2 is missing, so a clone of L2
     * and clones of its children are added under saved W1.
     */
    private void _FindInsertionNodes(PBIdentifiableNode root, PBIdentifiableNode savedRootNode) {

        Enumeration children = root.children();
        while (children.hasMoreElements()) {
            PBIdentifiableNode nextNode = (PBIdentifiableNode) children.nextElement();

            DefaultMutableTreeNode findNode = findNode(savedRootNode, nextNode.getId(), nextNode.getHdfPath());
            if (findNode == null) {
                System.out.println("Node to be inserted:" + nextNode.getUserObject().toString() + "   UID=" + nextNode.getId());
                // The parent must match by id, type and HDF path; if no such node exists in the
                // saved tree the missing node is silently skipped, and so is everything below it.
                DefaultMutableTreeNode parentNode = findNode(savedRootNode, root.getId(), root.getType(), root.getHdfPath());
                if (parentNode != null) {

                    PBIdentifiableNode clone = (PBIdentifiableNode) nextNode.clone();

                    parentNode.add(clone);
                    // The clone has just been added to the saved parent, so copySubTree fills it
                    // with clones of the live node's descendants.
                    parentNode = clone;
                    copySubTree(parentNode, nextNode);
                }
            } else {
                _FindInsertionNodes(nextNode, savedRootNode);
            }

        }
    }

    /**
     * Recursive depth-first clone of sourceTree's children under subRoot, keeping child order. A
     * null source leaves subRoot unchanged. Every source node must be a PBIdentifiableNode.
     */
    public Object copySubTree(DefaultMutableTreeNode subRoot, DefaultMutableTreeNode sourceTree) {
        if (sourceTree == null) {
            return (subRoot);
        } else {
            for (int i = 0; i < sourceTree.getChildCount(); i++) {
                PBIdentifiableNode child = (PBIdentifiableNode) sourceTree.getChildAt(i);

                PBIdentifiableNode clone = (PBIdentifiableNode) child.clone();

                subRoot.add(clone);
                copySubTree(clone, child);
            }
        }
        return (subRoot);

    }

    /**
     * The top-level list of the given node is left in its order; only the children of each child
     * are sorted, each list using the sort direction stored in its owner's descriptor. Children
     * are sorted before recursing, so every level is ordered top-down.
     */
    public void recursivelySortNodes(DataBrowserXmlNode saveEncapsulator) {

        List<DataBrowserXmlNode> childs = saveEncapsulator.getChilds();

        for (DataBrowserXmlNode child : childs) {

            if ((child.getChilds() != null) && (child.getChilds().size() > 0)) {

                dataBrowserNodeSorter.setSortAscending(child.getDescriptor().isSortAscending());

                Collections.sort(child.getChilds(), dataBrowserNodeSorter);

                recursivelySortNodes(child);
            }

        }

    }

    /**
     * Inverse of _recursevilyCreateTemplate: each XML child becomes a tree node under rootNode, in
     * list order. A child with a null descriptor or null uid is dropped together with its whole
     * subtree.
     */
    private void _recurCreateTree(DataBrowserXmlNode saveEncapsulator, PBIdentifiableNode rootNode) {

        List<DataBrowserXmlNode> childs = saveEncapsulator.getChilds();

        for (DataBrowserXmlNode child : childs) {

            DataDescriptor descriptor = child.getDescriptor();

            if (descriptor != null && descriptor.getUid() != null) {

                // One specific stored uid is rewritten to the spelling given here before the node
                // is built, so the rebuilt node's id differs from the value read from storage.
                if (descriptor.getUid().equals("xkria.compositor.mud_weight.output1")) {
                    descriptor.setUid("xkria.compositor.mud weight.output1");
                }

                // The two branches set the same fields; core image nodes also get the image flag,
                // depth and height.
                if (descriptor.isCoreImage()) {

                    PBIdentifiableCoreImageNode node = new PBIdentifiableCoreImageNode(descriptor.getName());
                    node.setHdfPath(descriptor.getPath());
                    node.setType(descriptor.getAtttribute());
                    node.setId(descriptor.getUid());
                    node.setWellID(descriptor.getWellID());
                    node.setWellboreID(descriptor.getWellboreID());
                    node.setRunName(descriptor.getRunName());

                    node.setSortAscending(descriptor.isSortAscending());
                    node.setExpandNode(descriptor.isExpandNode());

                    node.setIsCoreImage(true);
                    node.setImageDepth(descriptor.getImageDepth());
                    node.setDepthHeight(descriptor.getDepthHeight());
                    rootNode.add(node);

                    _recurCreateTree(child, node);
                } else {

                    PBIdentifiableNode node = new PBIdentifiableNode(descriptor.getName());
                    node.setHdfPath(descriptor.getPath());
                    node.setType(descriptor.getAtttribute());
                    node.setId(descriptor.getUid());
                    node.setWellID(descriptor.getWellID());
                    node.setWellboreID(descriptor.getWellboreID());
                    node.setRunName(descriptor.getRunName());

                    node.setSortAscending(descriptor.isSortAscending());
                    node.setExpandNode(descriptor.isExpandNode());

                    rootNode.add(node);
                    _recurCreateTree(child, node);
                }

            }

        }

    }

    /**
     * Renames the node whose uid and HDF path both match and gives it the new path. A match ends
     * the scan of that sibling list only; callers higher up keep scanning their own lists, so
     * matches in other branches are also renamed. A null uid or hdfPath matches nothing.
     */
    public void renameLogHDFPath(DataBrowserXmlNode dbXMLNode, String uid, String Name, String newName, String hdfPath, String newHdfPath) {

        List<DataBrowserXmlNode> childs = dbXMLNode.getChilds();

        for (DataBrowserXmlNode child : childs) {

            DataDescriptor descriptor = child.getDescriptor();

            if (uid != null && uid.equals(descriptor.getUid()) && hdfPath != null && hdfPath.equals(descriptor.getPath())) {

                descriptor.setName(newName);
                descriptor.setPath(newHdfPath);
                return;
            } else {

                renameLogHDFPath(child, uid, Name, newName, hdfPath, newHdfPath);

            }

        }

    }

    /**
     * Breadth-first search over the whole subtree, root included, returning the first node whose
     * id and HDF path both equal the arguments. Both branches cast to PBIdentifiableNode, so every
     * node in the tree must be one. Null arguments never match.
     */
    public DefaultMutableTreeNode findNode(DefaultMutableTreeNode root, String searchID, String path) {
        Enumeration nodeEnumeration = root.breadthFirstEnumeration();

        while (nodeEnumeration.hasMoreElements()) {
            DefaultMutableTreeNode nextNode = (DefaultMutableTreeNode) nodeEnumeration.nextElement();
            PBIdentifiableNode node = null;

            if (nextNode instanceof PBIdentifiableCoreImageNode) {
                node = (PBIdentifiableCoreImageNode) nextNode;
            } else {
                node = (PBIdentifiableNode) nextNode;
            }

            String id = node.getId();
            String hdfPath = node.getHdfPath();

            if (searchID != null && searchID.equals(id) && path != null && path.equals(hdfPath)) {
                return node;
            }
        }

        return null;
    }

    /**
     * Like the two-key findNode but the node type must also match, case-sensitively;
     * _FindInsertionNodes uses it to locate a parent exactly.
     */
    public DefaultMutableTreeNode findNode(DefaultMutableTreeNode root, String uid, String type, String path) {
        Enumeration nodeEnumeration = root.breadthFirstEnumeration();

        while (nodeEnumeration.hasMoreElements()) {

            PBIdentifiableNode node = (PBIdentifiableNode) nodeEnumeration.nextElement();

            if (uid != null && uid.equals(node.getId()) && path != null && path.equals(node.getHdfPath()) & type != null && type.equals(node.getType())) {
                return node;
            }
        }

        return null;
    }

    /**
     * Loads the stored hierarchy, rewrites the project name in it and saves it under the same
     * record; if nothing is stored, nothing happens.
     */
    public void changeProjectNameOnHierarchyXML(String oldProjectName, String newProjectName) {

        DataBrowserXmlNode dataBrowserHierarchyFromHDF = getDataBrowserHierarchyFromHDF();
        if (dataBrowserHierarchyFromHDF != null) {

            _recursivelyChangeProjectName(oldProjectName, newProjectName, dataBrowserHierarchyFromHDF);

            saveDBHierarchyXML(dataBrowserHierarchyFromHDF);

        }

    }

    /**
     * Visits every descendant of rootNode, but not rootNode itself, rewriting both path prefixes
     * and project-type names.
     */
    private void _recursivelyChangeProjectName(String oldProjectName, String newProjectName, DataBrowserXmlNode rootNode) {

        List<DataBrowserXmlNode> childs = rootNode.getChilds();

        for (DataBrowserXmlNode child : childs) {

            DataDescriptor descriptor = child.getDescriptor();

            if (descriptor != null) {

                if (descriptor.getPath() != null && !descriptor.getPath().trim().isEmpty()) {

                    String path = descriptor.getPath().trim();

                    // Only a leading "/old" is replaced. For example, with old "P1" and new "P2",
                    // "/P1/Wells/W1" becomes "/P2/Wells/W1". The project name is matched as
                    // plain text.
                    if (path.startsWith("/" + oldProjectName)) {
                        String replaceFirst = "/" + newProjectName + path.substring(1 + oldProjectName.length());
                        descriptor.setPath(replaceFirst);

                    }
                }

                // Only descriptors whose type equals PROJECT, ignoring case, are renamed, and only
                // when the name matches the old name ignoring case; for example "p1" matches old
                // name "P1".
                if (descriptor.getAtttribute() != null && descriptor.getAtttribute().equalsIgnoreCase(PBTreeLoader.PROJECT)) {

                    String name = descriptor.getName();
                    if (name != null && name.equalsIgnoreCase(oldProjectName)) {

                        descriptor.setName(newProjectName);
                    }
                }

            }

            _recursivelyChangeProjectName(oldProjectName, newProjectName, child);

        }

    }

    /**
     * Rewrites the leading project segment of every node's HDF path in place, root included, using
     * the same rule as _recursivelyChangeProjectName. The return value is null in every case, so
     * callers must keep their own reference to root. Every node must be a PBIdentifiableNode.
     */
    public DefaultMutableTreeNode changeProjectNameOnDatabrowserTree(DefaultMutableTreeNode root, String oldProjectName, String newProjectName) {
        Enumeration nodeEnumeration = root.breadthFirstEnumeration();

        while (nodeEnumeration.hasMoreElements()) {

            PBIdentifiableNode node = (PBIdentifiableNode) nodeEnumeration.nextElement();

            if (node != null && node.getHdfPath() != null && !node.getHdfPath().trim().isEmpty()) {

                String path = node.getHdfPath().trim();

                if (path.startsWith("/" + oldProjectName)) {
                    // Example: old "P1", new "P2" and path "/P1/Wells" give "/P2" + "/Wells" =
                    // "/P2/Wells"; the substring starts after the slash and the old name. The
                    // trimmed path is the one stored.
                    String replaceFirst = "/" + newProjectName + path.substring(1 + oldProjectName.length());
                    node.setHdfPath(replaceFirst);

                }

            }

        }

        return null;
    }

    /**
     * Pre-order depth-first search, node itself first. Uid and path must match exactly, while type
     * is compared ignoring case. A node without a descriptor ends the search in that branch.
     */
    private DataBrowserXmlNode _findNodeFromTemplateXMLNew(DataBrowserXmlNode xmlNode, String type, String uid, String path) {

        if (xmlNode == null || xmlNode.getDescriptor() == null) {
            return null;
        }

        DataDescriptor descriptor = xmlNode.getDescriptor();

        if (uid != null && uid.equals(descriptor.getUid()) && type != null && type.equalsIgnoreCase(descriptor.getAtttribute()) && path != null && path.equals(descriptor.getPath())) {

            return xmlNode;
        }

        List<DataBrowserXmlNode> childs = xmlNode.getChilds();

        for (DataBrowserXmlNode child : childs) {

            DataBrowserXmlNode _findNode = _findNodeFromTemplateXMLNew(child, type, uid, path);

            if (_findNode != null) {
                return _findNode;
            }

        }

        return null;
    }

    /**
     * Applied to a copied well or wellbore subtree so that its descendants point at the new id.
     * The given node itself is not changed; only its children and deeper nodes are.
     */
    private void _recursivelyDuplicateNodeInXML(DataBrowserXmlNode xmlNode, String oldUID, String newUID, String nodeType) {

        List<DataBrowserXmlNode> childs = xmlNode.getChilds();

        for (DataBrowserXmlNode child : childs) {

            DataDescriptor descriptor = child.getDescriptor();

            if (descriptor != null) {

                if (descriptor.getPath() != null && !descriptor.getPath().trim().isEmpty()) {

                    String path = descriptor.getPath().trim();

                    // Only the first occurrence of the old id in the path is replaced.
                    if (path.contains(oldUID)) {
                        String replaceFirst = path.replaceFirst(oldUID, newUID);
                        descriptor.setPath(replaceFirst);

                    }
                }

                // Only the id matching nodeType is replaced, so duplicating a wellbore leaves well
                // ids as they are.
                if (nodeType.equals(PBTreeLoader.WELL)) {
                    if (descriptor.getWellID() != null && descriptor.getWellID().equals(oldUID)) {

                        descriptor.setWellID(newUID);
                    }

                } else if (nodeType.equals(PBTreeLoader.WELLBORE)) {

                    if (descriptor.getWellboreID() != null && descriptor.getWellboreID().equals(oldUID)) {
                        descriptor.setWellboreID(newUID);
                    }

                }

                if (descriptor.getAtttribute() != null) {

                    // Group nodes get fresh unique ids so the copy does not reuse the original
                    // group uids.
                    if (descriptor.getAtttribute().equalsIgnoreCase(PBTreeLoader.GROUP)) {

                        long uniqueID = PrinonexUniqueIDGenerator.getUniqueID();
                        String group_uidNew = String.valueOf(uniqueID);
                        descriptor.setUid(group_uidNew);

                    } else if (descriptor.getAtttribute().equalsIgnoreCase(PBTreeLoader.RUN)) {
                        // Run uids are rebuilt from the already updated ids; for example well
                        // "W2", wellbore "B1" and name "Run1" give "W2_B1_Run1".
                        descriptor.setUid(descriptor.getWellID() + "_" + descriptor.getWellboreID() + "_" + descriptor.getName());

                    }

                }

            }

            _recursivelyDuplicateNodeInXML(child, oldUID, newUID, nodeType);

        }

    }

    /**
     * Requires an active project. Builds a hierarchy from the live tree, copies the old well node,
     * points the copy at the new id, name and path, and appends it under the Wells group. The
     * hierarchy is saved even when either node is not found, so the stored XML then mirrors the
     * live tree unchanged. The field and the tree are not updated.
     */
    public void duplicaeWellNodeInTemplateXML(JTree tree, String oldWellID, String newWellID, String newWellName) {

        MelsaTix_Manager pbManObj = MelsaTix_Manager.getInstance();
        MelsaTix_Project activeProject = pbManObj.getActiveProject();

        String projectName = activeProject.getProject_Properties().getProjectName();
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();

        //Get old and new well paths.
        String newWellPath = PB_Well_IO_Manager.getInstance(hdfFilePath).getWellPathForWellID(projectName, newWellID);
        String oldWellPath = PB_Well_IO_Manager.getInstance(hdfFilePath).getWellPathForWellID(projectName, oldWellID);

        DataBrowserXmlNode createDBHierarchyFromTree = createDBHierarchyFromTree(tree);

        if (createDBHierarchyFromTree != null) {

            DataBrowserXmlNode oldwellNode = _findNodeFromTemplateXMLNew(createDBHierarchyFromTree, PBTreeLoader.WELL, oldWellID, oldWellPath);

            if (oldwellNode != null && oldwellNode.getDescriptor() != null && oldwellNode.getDescriptor().getUid() != null
                    && oldwellNode.getDescriptor().getName() != null) {

                // The Wells group is looked up with type WELLS, an empty uid and the path "/" +
                // projectName + "/Wells", so the live tree must give the group exactly that uid
                // and path.
                DataBrowserXmlNode wellsGrouNode = _findNodeFromTemplateXMLNew(createDBHierarchyFromTree, PBTreeLoader.WELLS, "", "/" + projectName + "/Wells");

                if (wellsGrouNode != null && wellsGrouNode.getChilds() != null && wellsGrouNode.getDescriptor() != null
                        && wellsGrouNode.getDescriptor().getUid() != null
                        && wellsGrouNode.getDescriptor().getName() != null) {

                    // The copy's top descriptor is set by hand here, because
                    // _recursivelyDuplicateNodeInXML only changes the nodes below it.
                    DataBrowserXmlNode newWellNode = oldwellNode.copy();
                    DataDescriptor descriptor = newWellNode.getDescriptor();
                    descriptor.setName(newWellName);
                    descriptor.setWellID(newWellID);
                    descriptor.setUid(newWellID);
                    descriptor.setPath(newWellPath);

                    _recursivelyDuplicateNodeInXML(newWellNode, oldWellID, newWellID, PBTreeLoader.WELL);
                    wellsGrouNode.getChilds().add(newWellNode);

                }

            }

        }

        saveDBHierarchyXML(createDBHierarchyFromTree);
    }

    /**
     * Same steps as duplicaeWellNodeInTemplateXML for a wellbore under the given well, with paths
     * taken from the wellbore IO manager. After the hierarchy is saved, the saved views are
     * updated for the new wellbore id and name.
     */
    public void duplicaeWellBoreNodeInTemplateXML(JTree tree, String wellID, String oldWellboreID, String newWellboreID, String newWellboreName) {

        MelsaTix_Manager pbManObj = MelsaTix_Manager.getInstance();
        MelsaTix_Project activeProject = pbManObj.getActiveProject();

        String projectName = activeProject.getProject_Properties().getProjectName();
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();

        //Get old and new wellbore paths and the wellbore group path.
        String oldWellborePath = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getWellborePathForWellboreID(projectName, wellID, oldWellboreID);
        String newWellborePath = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getWellborePathForWellboreID(projectName, wellID, newWellboreID);
        String wellboreGroupPath = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getWellboreGroupPath(projectName, wellID);

        DataBrowserXmlNode createDBHierarchyFromTree = createDBHierarchyFromTree(tree);

        if (createDBHierarchyFromTree != null) {

            DataBrowserXmlNode oldwellboreNode = _findNodeFromTemplateXMLNew(createDBHierarchyFromTree, PBTreeLoader.WELLBORE, oldWellboreID, oldWellborePath);

            if (oldwellboreNode != null && oldwellboreNode.getDescriptor() != null && oldwellboreNode.getDescriptor().getUid() != null
                    && oldwellboreNode.getDescriptor().getName() != null) {

                // The wellbore group must carry type WELLBORES, an empty uid and the group path
                // reported for the well.
                DataBrowserXmlNode wellboresGrouNode = _findNodeFromTemplateXMLNew(createDBHierarchyFromTree, PBTreeLoader.WELLBORES, "", wellboreGroupPath);

                if (wellboresGrouNode != null && wellboresGrouNode.getChilds() != null && wellboresGrouNode.getDescriptor() != null
                        && wellboresGrouNode.getDescriptor().getUid() != null
                        && wellboresGrouNode.getDescriptor().getName() != null) {

                    DataBrowserXmlNode newWellboreNode = oldwellboreNode.copy();
                    DataDescriptor descriptor = newWellboreNode.getDescriptor();
                    descriptor.setName(newWellboreName);
                    descriptor.setUid(newWellboreID);
                    descriptor.setWellboreID(newWellboreID);
                    descriptor.setPath(newWellborePath);

                    _recursivelyDuplicateNodeInXML(newWellboreNode, oldWellboreID, newWellboreID, PBTreeLoader.WELLBORE);
                    wellboresGrouNode.getChilds().add(newWellboreNode);

                }

            }

        }

        saveDBHierarchyXML(createDBHierarchyFromTree);
        XKria_Views_Utility.getInstance().saveAllViews(wellID, oldWellboreID, newWellboreID, newWellboreName);
    }

    /**
     * Compares only direct children of parentNode, by the text of their user objects, so two nodes
     * with the same label count as duplicates even if their ids differ. A null parent gives false;
     * childNode must have a non-null user object.
     */
    public boolean isAlreadyExists(DefaultMutableTreeNode parentNode, DefaultMutableTreeNode childNode) {
        boolean isExist = false;
        if (parentNode != null) {

            for (int i = 0; i < parentNode.getChildCount(); i++) {

                DefaultMutableTreeNode childAt = (DefaultMutableTreeNode) parentNode.getChildAt(i);

                if (childAt != null && childAt.getUserObject() != null
                        && childAt.getUserObject().toString().equals(childNode.getUserObject().toString())) {

                    isExist = true;
                    break;
                }

            }

        }

        return isExist;
    }

}
