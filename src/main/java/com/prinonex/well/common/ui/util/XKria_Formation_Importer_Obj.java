/*
 * A plain holder for one imported formation pick. It keeps map coordinates, depths, a time value,
 * descriptive names and an angle and azimuth. Values come through the constructor or setters, and
 * nothing here checks ranges or converts units.
 */
package com.prinonex.well.common.ui.util;

public class XKria_Formation_Importer_Obj {

    private double realX;
    private double realY;
    /**
     * Kept separately from measureDepth; nothing here works out one from the other.
     */
    private double realDepth;
    private double realTime;
    private String type;
    private String horizonName;
    private String wellName;
    private String symbol;
    private double measureDepth;
    private String pickName;
    private String interpreter;
    /**
     * Angle and azimuth are stored exactly as given, with no unit conversion or wrapping into a
     * range.
     */
    private double angle;
    private double azimuth;

    /**
     * Thirteen arguments with several doubles next to each other: realX, realY, realDepth and
     * realTime come first, and measureDepth, angle and azimuth follow the strings. A swapped pair
     * still compiles, so keep to this order.
     */
    public XKria_Formation_Importer_Obj(double realX, double realY, double realDepth, double realTime, String type, String horizonName, String wellName, String symbol, double measureDepth, String pickName, String interpreter, double angle, double azimuth) {
        this.realX = realX;
        this.realY = realY;
        this.realDepth = realDepth;
        this.realTime = realTime;
        this.type = type;
        this.horizonName = horizonName;
        this.wellName = wellName;
        this.symbol = symbol;
        this.measureDepth = measureDepth;
        this.pickName = pickName;
        this.interpreter = interpreter;
        this.angle = angle;
        this.azimuth = azimuth;
    }

    /**
     * Package-private, so code outside this package must use the full constructor; the doubles
     * start at 0.0 and the strings at null.
     */
    XKria_Formation_Importer_Obj() {
    }

    public double getRealX() {
        return realX;
    }

    public void setRealX(double realX) {
        this.realX = realX;
    }

    public double getRealY() {
        return realY;
    }

    public void setRealY(double realY) {
        this.realY = realY;
    }

    public double getRealDepth() {
        return realDepth;
    }

    public void setRealDepth(double realDepth) {
        this.realDepth = realDepth;
    }

    public double getRealTime() {
        return realTime;
    }

    public void setRealTime(double realTime) {
        this.realTime = realTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHorizonName() {
        return horizonName;
    }

    public void setHorizonName(String horizonName) {
        this.horizonName = horizonName;
    }

    public String getWellName() {
        return wellName;
    }

    public void setWellName(String wellName) {
        this.wellName = wellName;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public double getMeasureDepth() {
        return measureDepth;
    }

    public void setMeasureDepth(double measureDepth) {
        this.measureDepth = measureDepth;
    }

    public String getPickName() {
        return pickName;
    }

    public void setPickName(String pickName) {
        this.pickName = pickName;
    }

    public String getInterpreter() {
        return interpreter;
    }

    public void setInterpreter(String interpreter) {
        this.interpreter = interpreter;
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public double getAzimuth() {
        return azimuth;
    }

    public void setAzimuth(double azimuth) {
        this.azimuth = azimuth;
    }
}
