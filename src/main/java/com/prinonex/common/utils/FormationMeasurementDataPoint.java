package com.prinonex.common.utils;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * One row of a formation measurement table (leak-off test, RFT, lost circulation, tensile
 * strength, Young's modulus, friction angle). Depths are in metres and the EMW in kg/m3; the
 * pressure value is kept in the unit named by ucsUnit, psi unless set. A value that was not
 * measured is NaN.
 */
@XmlRootElement(name = "FormationMeasurementDataPoint")
@XmlAccessorType(XmlAccessType.FIELD)
public class FormationMeasurementDataPoint {

    /**
     * Fields are written to XML under their own names, so renaming one changes the element name
     * and stored project files no longer fill it.
     */
    private double mdInMetter = Double.NaN;
    private double tvdInMetter = Double.NaN;
    /**
     * Despite the name, the value is in the unit held by ucsUnit.
     */
    private double pressureValueInPsi = Double.NaN;
    /**
     * JAXB runs the no-arg constructor and sets only elements present, so rows stored without a
     * unit read back as psi; NaN is written as "NaN" and reads back as NaN.
     */
    private String ucsUnit = "psi";
    private double emwValueInkgm3 = Double.NaN;
    /**
     * Null until set, and a null type is not written to the XML.
     */
    private String type;
    private double frictionangleindeg = Double.NaN;

    /**
     * JAXB needs this no-arg constructor.
     */
    public FormationMeasurementDataPoint() {
    }

    public double getMdInMetter() {
        return mdInMetter;
    }

    public void setMdInMetter(double mdInMetter) {
        this.mdInMetter = mdInMetter;
    }

    public double getTvdInMetter() {
        return tvdInMetter;
    }

    public void setTvdInMetter(double tvdInMetter) {
        this.tvdInMetter = tvdInMetter;
    }

    /** The pressure (or strength) value in the unit given by getUcsUnit(). */
    public double getPressureValueInPsi() {
        return pressureValueInPsi;
    }

    public void setPressureValueInPsi(double pressureValueInPsi) {
        this.pressureValueInPsi = pressureValueInPsi;
    }

    /** Unit of the pressure value; "psi" when none was recorded. */
    public String getUcsUnit() {
        return ucsUnit;
    }

    public void setUcsUnit(String ucsUnit) {
        this.ucsUnit = ucsUnit;
    }

    public double getEmwValueInkgm3() {
        return emwValueInkgm3;
    }

    public void setEmwValueInkgm3(double emwValueInkgm3) {
        this.emwValueInkgm3 = emwValueInkgm3;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getFrictionangleindeg() {
        return frictionangleindeg;
    }

    public void setFrictionangleindeg(double frictionangleindeg) {
        this.frictionangleindeg = frictionangleindeg;
    }
}
