package com.prinonex.xkria.energy.lithlogy.util;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * The gamma ray cutoffs of one depth interval (a formation): below lowGamma the rock counts as
 * clean (sand), above highGamma as shale, in between as shaly sand. The interval runs from y1 to
 * y2 (measured depth in metres); x1 and x2 are the ends of the cutoff line in gamma units when it
 * is drawn sloped, or NaN.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class LithologyCutOffSegment {

    /**
     * NaN marks a cutoff line that is not sloped. Test it with Double.isNaN, since NaN never
     * equals itself.
     */
    private double x1 = Double.NaN;
    private double y1;
    private double x2 = Double.NaN;
    private double y2;
    /**
     * Gamma cutoffs are whole gamma units. A value missing from the XML is read as NaN, and the
     * int cast turns it into 0.
     */
    private int highGamma;
    private int lowGamma;
    private String segmentName;

    /**
     * JAXB needs this no-argument constructor. Fields are read and written directly
     * (XmlAccessType.FIELD), not through the setters.
     */
    public LithologyCutOffSegment() {
    }

    public double getX1() {
        return x1;
    }

    public void setX1(double x1) {
        this.x1 = x1;
    }

    /** Top of the interval, MD in metres. */
    public double getY1() {
        return y1;
    }

    public void setY1(double y1) {
        this.y1 = y1;
    }

    public double getX2() {
        return x2;
    }

    public void setX2(double x2) {
        this.x2 = x2;
    }

    /** Bottom of the interval, MD in metres. */
    public double getY2() {
        return y2;
    }

    public void setY2(double y2) {
        this.y2 = y2;
    }

    public int getHighGamma() {
        return highGamma;
    }

    public void setHighGamma(int highGamma) {
        this.highGamma = highGamma;
    }

    public int getLowGamma() {
        return lowGamma;
    }

    public void setLowGamma(int lowGamma) {
        this.lowGamma = lowGamma;
    }

    /** The name of the interval, usually its formation. */
    public String getSegmentName() {
        return segmentName;
    }

    public void setSegmentName(String segmentName) {
        this.segmentName = segmentName;
    }
}
