package com.prinonex.xkria.views;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A series stroke as saved with a view: the values of a {@link java.awt.BasicStroke}, from which
 * the stroke is built again when the view is loaded.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class XKria_Stroke {

    /**
     * The defaults for width and miter limit match those of BasicStroke's no-argument constructor.
     */
    private float width = 1.0f;
    /**
     * join and cap hold BasicStroke JOIN_ and CAP_ constants; the zero defaults are JOIN_MITER and
     * CAP_BUTT.
     */
    private int join;
    private int cap;
    /**
     * BasicStroke rejects a limit below 1 when join is JOIN_MITER.
     */
    private float miterlimit = 10.0f;
    private float dashPhase;
    /**
     * BasicStroke rejects an empty array or one of all zeros.
     */
    private float[] dashArray;

    public XKria_Stroke() {
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public int getJoin() {
        return join;
    }

    public void setJoin(int join) {
        this.join = join;
    }

    public int getCap() {
        return cap;
    }

    public void setCap(int cap) {
        this.cap = cap;
    }

    public float getMiterlimit() {
        return miterlimit;
    }

    public void setMiterlimit(float miterlimit) {
        this.miterlimit = miterlimit;
    }

    public float getDashPhase() {
        return dashPhase;
    }

    public void setDashPhase(float dashPhase) {
        this.dashPhase = dashPhase;
    }

    /** The dash lengths, or null for a solid line. */
    public float[] getDashArray() {
        return dashArray;
    }

    public void setDashArray(float[] dashArray) {
        this.dashArray = dashArray;
    }
}
