package com.prinonex.xkria.energy.plots.ui.panels;

import java.awt.image.BufferedImage;

/**
 * An image of the project file that covers a depth interval: from its depth down over its depth
 * height (metres).
 */
public class DepthedHDFImagePanel extends HDFImagePanel {

    /**
     * Stored only as a label of the interval; drawing is inherited unchanged, so the depth values
     * never affect how the image is scaled.
     */
    private final double depth;
    private final double depthHeight;

    public DepthedHDFImagePanel(String dsName, String rootGroup, String imageName, BufferedImage image, boolean scaleToFit,
            boolean keepAspectRatio, double depth, double depthHeight) {
        super(dsName, rootGroup, imageName, image, scaleToFit, keepAspectRatio);
        this.depth = depth;
        this.depthHeight = depthHeight;
    }

    /** Top depth in metres. */
    public double getDepth() {
        return depth;
    }

    /** Depth interval in metres. */
    public double getDepthHeight() {
        return depthHeight;
    }
}
