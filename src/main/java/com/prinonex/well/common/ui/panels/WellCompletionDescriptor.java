package com.prinonex.well.common.ui.panels;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * One completed interval of a wellbore: its name, its completion type and its top and bottom as
 * measured and true vertical depth in metres (NaN when not given). JAXB maps the fields directly.
 */
@XmlRootElement(name = "wellCompletion")
@XmlAccessorType(XmlAccessType.FIELD)
public class WellCompletionDescriptor {

    private String name;
    private String completionType;
    /**
     * NaN defaults mean a depth missing from the stored XML stays "not given" after unmarshalling,
     * rather than becoming 0.
     */
    private double topMD = Double.NaN;
    private double topTVD = Double.NaN;
    private double bottomMD = Double.NaN;
    private double bottomTVD = Double.NaN;

    /** A no-argument constructor is required so JAXB can create an instance when unmarshalling. */
    public WellCompletionDescriptor() {
    }

    /**
     * The depths are expected in metres, not in the project's display unit.
     */
    public WellCompletionDescriptor(String name, String completionType, double topMD, double topTVD, double bottomMD, double bottomTVD) {
        this.name = name;
        this.completionType = completionType;
        this.topMD = topMD;
        this.topTVD = topTVD;
        this.bottomMD = bottomMD;
        this.bottomTVD = bottomTVD;
    }

    public String getName() {
        return name;
    }

    public String getCompletionType() {
        return completionType;
    }

    public double getTopMD() {
        return topMD;
    }

    public double getTopTVD() {
        return topTVD;
    }

    public double getBottomMD() {
        return bottomMD;
    }

    public double getBottomTVD() {
        return bottomTVD;
    }
}
