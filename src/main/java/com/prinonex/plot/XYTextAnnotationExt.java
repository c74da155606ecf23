package com.prinonex.plot;

import org.jfree.chart.annotations.XYTextAnnotation;

/**
 * A text annotation of a log track that names a formation at its depth; the display settings
 * recolour all of them with the formation text colour.
 */
public class XYTextAnnotationExt extends XYTextAnnotation {

    /**
     * Adds no state; only the type sets these annotations apart.
     */
    public XYTextAnnotationExt(String text, double x, double y) {
        super(text, x, y);
    }
}
