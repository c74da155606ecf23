package com.prinonex.plot;

import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

/**
 * A line and shape renderer of a track that is not converted between depth modes; it records the
 * depth unit its data is drawn in, which the view settings save with the track.
 */
public class XYLineAndShapeRendererExt extends XYLineAndShapeRenderer {

    /**
     * The unit is fixed at construction and has no setter.
     */
    private String currentYUnit;

    public XYLineAndShapeRendererExt(boolean lines, boolean shapes, String currentYUnit) {
        super(lines, shapes);
        this.currentYUnit = currentYUnit;
    }

    /** The depth unit the data is drawn in. */
    public String getCurrentYUnit() {
        return currentYUnit;
    }
}
