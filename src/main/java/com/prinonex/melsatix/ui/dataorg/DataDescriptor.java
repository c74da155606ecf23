package com.prinonex.melsatix.ui.dataorg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * What a node of the saved data-browser hierarchy stands for: the item's uid, name, HDF path and
 * type ("atttribute"), the well and wellbore it belongs to, the run of a log, its category, the
 * depth and depth height of a core image and the node's sort and expand flags.
 */
@XmlRootElement(name = "dataDescriptor")
@XmlAccessorType(XmlAccessType.FIELD)
public class DataDescriptor {

    private String uid;
    private String name;
    private String path;
    /**
     * The spelling is the XML element name; changing it would leave the value unread in saved
     * files.
     */
    private String atttribute;
    private String wellID;
    private String wellboreID;
    private String runName;
    private String category;
    private boolean coreImage;
    /**
     * NaN means not set; comparisons with NaN are always false, so test with Double.isNaN.
     */
    private double imageDepth = Double.NaN;
    private double depthHeight = Double.NaN;
    /**
     * Ascending unless the saved XML says otherwise.
     */
    private boolean sortAscending = true;
    private boolean expandNode;

    /**
     * JAXB needs this constructor; fields missing from the XML keep their initial values, so
     * sortAscending stays true and the depths NaN.
     */
    public DataDescriptor() {
    }

    public DataDescriptor(String uid, String name, String atttribute, String path) {
        this.uid = uid;
        this.name = name;
        this.atttribute = atttribute;
        this.path = path;
    }

    public DataDescriptor(String wellID, String wellboreID, String uid, String name, String atttribute, String path) {
        // Well and wellbore ids come first here, before the four values of the shorter
        // constructor.
        this(uid, name, atttribute, path);
        this.wellID = wellID;
        this.wellboreID = wellboreID;
    }

    /** A descriptor with the same values. */
    DataDescriptor copy() {
        // Every field is a string or a primitive, so setting each one gives a full copy; a new
        // field must be added here too.
        DataDescriptor copy = new DataDescriptor(wellID, wellboreID, uid, name, atttribute, path);
        copy.runName = runName;
        copy.category = category;
        copy.coreImage = coreImage;
        copy.imageDepth = imageDepth;
        copy.depthHeight = depthHeight;
        copy.sortAscending = sortAscending;
        copy.expandNode = expandNode;
        return copy;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The node's type. */
    public String getAtttribute() {
        return atttribute;
    }

    public void setAtttribute(String atttribute) {
        this.atttribute = atttribute;
    }

    public String getWellID() {
        return wellID;
    }

    public void setWellID(String wellID) {
        this.wellID = wellID;
    }

    public String getWellboreID() {
        return wellboreID;
    }

    public void setWellboreID(String wellboreID) {
        this.wellboreID = wellboreID;
    }

    public String getRunName() {
        return runName;
    }

    public void setRunName(String runName) {
        this.runName = runName;
    }

    /** The group, such as "Logs", that new data of this kind goes into; null when none was set. */
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isCoreImage() {
        return coreImage;
    }

    public void setCoreImage(boolean coreImage) {
        this.coreImage = coreImage;
    }

    public double getImageDepth() {
        return imageDepth;
    }

    public void setImageDepth(double imageDepth) {
        this.imageDepth = imageDepth;
    }

    public double getDepthHeight() {
        return depthHeight;
    }

    public void setDepthHeight(double depthHeight) {
        this.depthHeight = depthHeight;
    }

    public boolean isSortAscending() {
        return sortAscending;
    }

    public void setSortAscending(boolean sortAscending) {
        this.sortAscending = sortAscending;
    }

    public boolean isExpandNode() {
        return expandNode;
    }

    public void setExpandNode(boolean expandNode) {
        this.expandNode = expandNode;
    }
}
