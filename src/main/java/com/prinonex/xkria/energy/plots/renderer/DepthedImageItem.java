package com.prinonex.xkria.energy.plots.renderer;

import java.awt.image.BufferedImage;

/**
 * An image placed at a depth in a track: its top depth and the depth interval it spans.
 */
public class DepthedImageItem {

    private final String id;
    private final BufferedImage image;
    private final double depth;
    /**
     * NaN when the image has no depth interval; it is then drawn at its own proportions.
     */
    private final double depthHeight;

    public DepthedImageItem(String id, BufferedImage image, double depth, double depthHeight) {
        this.id = id;
        this.image = image;
        this.depth = depth;
        this.depthHeight = depthHeight;
    }

    public String getId() {
        return id;
    }

    public BufferedImage getImage() {
        return image;
    }

    /** Top depth of the image. */
    public double getDepth() {
        return depth;
    }

    /** Depth interval the image spans. */
    public double getDepthHeight() {
        return depthHeight;
    }
}
