/*
 * Holds one perforation interval as a start and a stop in both measured depth and true vertical
 * depth, plus a name, a unit string and a separate depth unit. JAXB binds it to an element named
 * perforation and reads and writes the fields directly; the public no-argument constructor lets it
 * create instances when unmarshalling. The five-value constructor sets units to "m" and leaves
 * depthUnit null. The six-value one takes units from the caller and also leaves depthUnit null.
 * Only the seven-value one sets both.
 */
package com.prinonex.well.common.ui.panels;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "perforation")
@XmlAccessorType(XmlAccessType.FIELD)
public class Perforation {
    private String name;
    private String units;
    private double startMD;
    private double startTVD;
    private double stopMD;
    private double stopTVD;
    private String depthUnit;

    public Perforation() {
    }

    public Perforation(String name, double startMD, double startTVD, double stopMD, double stopTVD) {
        this.name = name;
        this.startMD = startMD;
        this.startTVD = startTVD;
        this.stopMD = stopMD;
        this.stopTVD = stopTVD;

        this.units = "m";
    }

    public Perforation(String name, double startMD, double startTVD, double stopMD, double stopTVD, String units) {
        this.name = name;
        this.startMD = startMD;
        this.startTVD = startTVD;
        this.stopMD = stopMD;
        this.stopTVD = stopTVD;
        this.units = units;
    }
    
     public Perforation(String name, double startMD, double startTVD, double stopMD, double stopTVD, String units, String depthUnit) {
        this.name = name;
        this.startMD = startMD;
        this.startTVD = startTVD;
        this.stopMD = stopMD;
        this.stopTVD = stopTVD;
        this.units = units;
        this.depthUnit = depthUnit;
    }
    

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    

    public double getStartMD() {
        return startMD;
    }

    public void setStartMD(double startMD) {
        this.startMD = startMD;
    }

    public double getStartTVD() {
        return startTVD;
    }

    public void setStartTVD(double startTVD) {
        this.startTVD = startTVD;
    }

    public double getStopMD() {
        return stopMD;
    }

    public void setStopMD(double stopMD) {
        this.stopMD = stopMD;
    }

    public double getStopTVD() {
        return stopTVD;
    }

    public void setStopTVD(double stopTVD) {
        this.stopTVD = stopTVD;
    }

    public String getDepthUnit() {
        return depthUnit;
    }

    public void setDepthUnit(String depthUnit) {
        this.depthUnit = depthUnit;
    }
    
}
