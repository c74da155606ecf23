package com.prinonex.witsml.extras;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Extended information of a well that WITSML's well object does not hold: location, API number,
 * comments, air gap, water depth and density, ground level, producer type and pressure,
 * coordinates, company, time zone and dates. Numbers are kept as en-US text, each with its unit.
 */
@XmlRootElement(name = "Well_Ext_Info")
@XmlAccessorType(XmlAccessType.FIELD)
public class Well_Ext_Info {

    /**
     * Access is by field, so the XML element names are the field names exactly as spelled,
     * including GLElevation, DMSSelected, isDLSUWISelected and dLSUWI. The getter names play no
     * part, and renaming a field stops existing files reading that value.
     */
    private String location;
    private String numAPI;
    private String comments;
    /**
     * Each measured value is text with its own unit field; parse it with an en-US format (point as
     * decimal separator), not the default locale, and convert it by that unit.
     */
    private String airGap;
    private String airGapUnit;
    private String waterDepth;
    private String waterDepthUnit;
    private String GLElevation;
    private String GLElevationUnit;
    private String waterDensity;
    private String waterDensityUnit;
    private String producerType;
    private String pwf;
    private String pwfUnit;
    /**
     * The booleans read as false when absent from a file, so such a file means latitude and
     * longitude, decimal degrees and no DLS/UWI location.
     */
    private boolean coordinate;
    /**
     * What these two hold depends on coordinate, so change coordinate and both values together.
     */
    private String xCoordinate;
    private String yCoordinate;
    private String xCoordUnit;
    private String yCoordUnit;
    /**
     * This changes only how latitude and longitude are shown; xCoordinate and yCoordinate stay in
     * decimal degrees.
     */
    private boolean DMSSelected;
    private String company;
    private boolean isDLSUWISelected;
    /**
     * The location text used when isDLSUWISelected is true.
     */
    private String dLSUWI;
    private String timeZone;
    /**
     * Dates are plain text, so nothing checks their format on reading.
     */
    private String spudDate;
    private String lastDrillingDate;

    public Well_Ext_Info() {
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /** API number of the well. */
    public String getNumAPI() {
        return numAPI;
    }

    public void setNumAPI(String numAPI) {
        this.numAPI = numAPI;
    }

    /** Comments as HTML text. */
    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /** Air gap as en-US number text in airGapUnit. */
    public String getAirGap() {
        return airGap;
    }

    public void setAirGap(String airGap) {
        this.airGap = airGap;
    }

    public String getAirGapUnit() {
        return airGapUnit;
    }

    public void setAirGapUnit(String airGapUnit) {
        this.airGapUnit = airGapUnit;
    }

    /** Water depth as en-US number text in waterDepthUnit. */
    public String getWaterDepth() {
        return waterDepth;
    }

    public void setWaterDepth(String waterDepth) {
        this.waterDepth = waterDepth;
    }

    public String getWaterDepthUnit() {
        return waterDepthUnit;
    }

    public void setWaterDepthUnit(String waterDepthUnit) {
        this.waterDepthUnit = waterDepthUnit;
    }

    /** Ground-level elevation as en-US number text in GLElevationUnit. */
    public String getGLElevation() {
        return GLElevation;
    }

    public void setGLElevation(String GLElevation) {
        this.GLElevation = GLElevation;
    }

    public String getGLElevationUnit() {
        return GLElevationUnit;
    }

    public void setGLElevationUnit(String GLElevationUnit) {
        this.GLElevationUnit = GLElevationUnit;
    }

    /** Water density as en-US number text in waterDensityUnit. */
    public String getWaterDensity() {
        return waterDensity;
    }

    public void setWaterDensity(String waterDensity) {
        this.waterDensity = waterDensity;
    }

    public String getWaterDensityUnit() {
        return waterDensityUnit;
    }

    public void setWaterDensityUnit(String waterDensityUnit) {
        this.waterDensityUnit = waterDensityUnit;
    }

    public String getProducerType() {
        return producerType;
    }

    public void setProducerType(String producerType) {
        this.producerType = producerType;
    }

    /** Flowing bottom-hole pressure as en-US number text in pwfUnit. */
    public String getPwf() {
        return pwf;
    }

    public void setPwf(String pwf) {
        this.pwf = pwf;
    }

    public String getPwfUnit() {
        return pwfUnit;
    }

    public void setPwfUnit(String pwfUnit) {
        this.pwfUnit = pwfUnit;
    }

    /** True for X/Y coordinates, false for latitude and longitude. */
    public boolean isCoordinate() {
        return coordinate;
    }

    public void setCoordinate(boolean coordinate) {
        this.coordinate = coordinate;
    }

    /** X coordinate, or latitude in decimal degrees. */
    public String getxCoordinate() {
        return xCoordinate;
    }

    public void setxCoordinate(String xCoordinate) {
        this.xCoordinate = xCoordinate;
    }

    /** Y coordinate, or longitude in decimal degrees. */
    public String getyCoordinate() {
        return yCoordinate;
    }

    public void setyCoordinate(String yCoordinate) {
        this.yCoordinate = yCoordinate;
    }

    public String getxCoordUnit() {
        return xCoordUnit;
    }

    public void setxCoordUnit(String xCoordUnit) {
        this.xCoordUnit = xCoordUnit;
    }

    public String getyCoordUnit() {
        return yCoordUnit;
    }

    public void setyCoordUnit(String yCoordUnit) {
        this.yCoordUnit = yCoordUnit;
    }

    /** True when latitude and longitude are shown as degrees, minutes and seconds. */
    public boolean isDMSSelected() {
        return DMSSelected;
    }

    public void setDMSSelected(boolean DMSSelected) {
        this.DMSSelected = DMSSelected;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /** True when the location is given as a DLS/UWI text. */
    public boolean isIsDLSUWISelected() {
        return isDLSUWISelected;
    }

    public void setIsDLSUWISelected(boolean isDLSUWISelected) {
        this.isDLSUWISelected = isDLSUWISelected;
    }

    public String getdLSUWI() {
        return dLSUWI;
    }

    public void setdLSUWI(String dLSUWI) {
        this.dLSUWI = dLSUWI;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /** Spud date as date-and-time text. */
    public String getSpudDate() {
        return spudDate;
    }

    public void setSpudDate(String spudDate) {
        this.spudDate = spudDate;
    }

    /** Last drilling date as date-and-time text. */
    public String getLastDrillingDate() {
        return lastDrillingDate;
    }

    public void setLastDrillingDate(String lastDrillingDate) {
        this.lastDrillingDate = lastDrillingDate;
    }
}
