package com.prinonex.melsatix.ui.util;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the data-browser tree that stands for something in the project file. It carries the
 * item's id, its HDF path, its type (one of the {@link PBTreeLoader} constants or the type of a
 * stored item), the ids of the well and wellbore it belongs to, the run of a log and, for a
 * linked file, the path of that file on disk. Its label is the user object.
 * <p>
 * For wells, wellbores, groups and logs the HDF path is the item's own path; for items stored in
 * a group (images, info nodes, linked files) it is the group's path and the id is the item's name
 * in it, so the item is at {@code hdfPath/id}.
 */
public class PBIdentifiableNode extends DefaultMutableTreeNode {

    /**
     * id, type and filePath start empty rather than null, while hdfPath, the well and wellbore ids
     * and runName stay null until they are set.
     */
    private String id = "";
    private String hdfPath;
    private String type = "";
    private String wellID;
    private String wellboreID;
    private String runName;
    /**
     * Never null, because the setter maps null to empty, and getFileName relies on that.
     */
    private String filePath = "";
    private boolean sortAscending = true;
    private boolean expandNode;

    public PBIdentifiableNode(String name) {
        super(name);
    }

    public PBIdentifiableNode(String name, boolean allowsChildren) {
        super(name, allowsChildren);
    }

    /**
     * Stores id and type as given, null included. The renderer treats a null type as empty.
     */
    public PBIdentifiableNode(String name, String id, String type) {
        super(name);
        this.id = id;
        this.type = type;
    }

    /** The item's id; empty for a group that has none. */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The HDF path (see the class comment), or null when the node has none. */
    public String getHdfPath() {
        return hdfPath;
    }

    public void setHdfPath(String hdfPath) {
        this.hdfPath = hdfPath;
    }

    /** The node's type; empty when none was set. */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** The uid of the well the node belongs to, or null above the wells. */
    public String getWellID() {
        return wellID;
    }

    public void setWellID(String wellID) {
        this.wellID = wellID;
    }

    /** The id of the wellbore the node belongs to, or null above the wellbores. */
    public String getWellboreID() {
        return wellboreID;
    }

    public void setWellboreID(String wellboreID) {
        this.wellboreID = wellboreID;
    }

    /** The run a log node sits under, or null. */
    public String getRunName() {
        return runName;
    }

    public void setRunName(String runName) {
        this.runName = runName;
    }

    /** Whether the node's children are sorted in ascending order of their names. */
    public boolean isSortAscending() {
        return sortAscending;
    }

    public void setSortAscending(boolean sortAscending) {
        this.sortAscending = sortAscending;
    }

    /** Whether the node is shown expanded. */
    public boolean isExpandNode() {
        return expandNode;
    }

    public void setExpandNode(boolean expandNode) {
        this.expandNode = expandNode;
    }

    /** The path on disk of the file the node stands for; empty when it stands for none. */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath == null ? "" : filePath;
    }

    /**
     * The name of the node's file: the last part of its file path, cut at '/' or '\', or else the
     * node's label.
     */
    public String getFileName() {
        if (!filePath.isEmpty()) {
            // Cuts at the later of the two separators, so "C:\a/b\c.txt" gives "c.txt". With
            // neither separator, cut is -1 and the whole path is kept.
            int cut = Math.max(filePath.lastIndexOf('/'), filePath.lastIndexOf('\\'));
            return filePath.substring(cut + 1);
        }
        // String.valueOf gives "null" for a node without a user object instead of throwing.
        return String.valueOf(getUserObject());
    }

    /** The extension of {@link #getFileName()} without the dot; empty when it has none. */
    public String getFileExtension() {
        String name = getFileName();
        // Uses the last dot, so "core.tar.gz" gives "gz", and a name ending in a dot gives an
        // empty extension.
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
