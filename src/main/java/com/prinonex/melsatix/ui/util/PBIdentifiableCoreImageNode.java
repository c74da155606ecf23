package com.prinonex.melsatix.ui.util;

/**
 * The node of an image stored in the project file at {@code hdfPath/id}. A core image also has
 * the depth of its top and the depth it spans, in the project's depth unit.
 */
public class PBIdentifiableCoreImageNode extends PBIdentifiableNode {

    private boolean coreImage;
    /**
     * NaN, not zero, marks a missing depth, because zero is a valid depth.
     */
    private double imageDepth = Double.NaN;
    private double depthHeight = Double.NaN;

    public PBIdentifiableCoreImageNode(String name) {
        super(name);
    }

    public PBIdentifiableCoreImageNode(String name, String wellID, String wellboreID, String id, String type) {
        // The name serves as both the label and the id. The HDF path is set separately.
        super(name, id, type);
        setWellID(wellID);
        setWellboreID(wellboreID);
    }

    public boolean isCoreImage() {
        return coreImage;
    }

    public void setIsCoreImage(boolean coreImage) {
        this.coreImage = coreImage;
    }

    /** The depth of the top of a core image; NaN when it has none. */
    public double getImageDepth() {
        return imageDepth;
    }

    public void setImageDepth(double imageDepth) {
        this.imageDepth = imageDepth;
    }

    /** The depth a core image spans; NaN when it has none. */
    public double getDepthHeight() {
        return depthHeight;
    }

    public void setDepthHeight(double depthHeight) {
        this.depthHeight = depthHeight;
    }
}
