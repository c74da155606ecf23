/*
 * Holds the extra values of one casing or tubing component as a plain bean, which JAXB reads and
 * writes directly through its fields because the class uses field access. Tubing_Ext_Info keeps a
 * list of these. Each setter stores its value as given, with no check or unit conversion, so top,
 * bottom, holeSize and holeMD stay in whatever units the caller supplies.
 */
package com.prinonex.witsml.extras;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Extra information of one casing or tubing component, keyed by the component's uid (id). The
 * panels store depths (top, bottom, hole MD) in feet and diameters (hole size) in millimetres;
 * depthUnit and diameterUnit name the units of the project the values were entered in.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Tubing_Component_Ext_Info {

    /**
     * Meant to match the tubular component's uid; Tubing_Ext_Info.addTubingComponent appends
     * without comparing ids, so two entries with one id both stay in the list.
     */
    private String id;
    private String tubularsType;
    private String completionsType;
    /**
     * The numeric fields are primitives, so they read 0.0 when never set or when their XML element
     * is absent on unmarshalling.
     */
    private double top;
    private double bottom;
    private double holeSize;
    private double holeMD;
    private double weight;
    private double ehdMultiplier;
    private double roughness;
    /**
     * The unit names stay null until set.
     */
    private String depthUnit;
    private String diameterUnit;

    /**
     * JAXB calls this no-argument constructor to create instances when unmarshalling.
     */
    public Tubing_Component_Ext_Info() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTubularsType() {
        return tubularsType;
    }

    public void setTubularsType(String tubularsType) {
        this.tubularsType = tubularsType;
    }

    public String getCompletionsType() {
        return completionsType;
    }

    public void setCompletionsType(String completionsType) {
        this.completionsType = completionsType;
    }

    public double getTop() {
        return top;
    }

    public void setTop(double top) {
        this.top = top;
    }

    public double getBottom() {
        return bottom;
    }

    public void setBottom(double bottom) {
        this.bottom = bottom;
    }

    public double getHoleSize() {
        return holeSize;
    }

    public void setHoleSize(double holeSize) {
        this.holeSize = holeSize;
    }

    public double getHoleMD() {
        return holeMD;
    }

    public void setHoleMD(double holeMD) {
        this.holeMD = holeMD;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getEhdMultiplier() {
        return ehdMultiplier;
    }

    public void setEhdMultiplier(double ehdMultiplier) {
        this.ehdMultiplier = ehdMultiplier;
    }

    public double getRoughness() {
        return roughness;
    }

    public void setRoughness(double roughness) {
        this.roughness = roughness;
    }

    public String getDepthUnit() {
        return depthUnit;
    }

    public void setDepthUnit(String depthUnit) {
        this.depthUnit = depthUnit;
    }

    public String getDiameterUnit() {
        return diameterUnit;
    }

    public void setDiameterUnit(String diameterUnit) {
        this.diameterUnit = diameterUnit;
    }
}
