package com.prinonex.dataorg;

/**
 * One station of a well survey: measured depth, inclination and azimuth, and the values derived
 * from them (true vertical depth, north-south and east-west displacement, dogleg severity). Every
 * value is NaN until set.
 */
public class WellSurveyPoint {

    /**
     * NaN marks a value not yet set, so it can be told apart from a real 0.
     */
    private float measuredDepth = Float.NaN;
    private float inclination = Float.NaN;
    private float azimuth = Float.NaN;
    private float trueVerticalDepth = Float.NaN;
    private float northSouth = Float.NaN;
    private float eastWest = Float.NaN;
    private float dogleg = Float.NaN;

    public float getMeasuredDepth() {
        return measuredDepth;
    }

    public void setMeasuredDepth(float measuredDepth) {
        this.measuredDepth = measuredDepth;
    }

    public float getInclination() {
        return inclination;
    }

    public void setInclination(float inclination) {
        this.inclination = inclination;
    }

    public float getAzimuth() {
        return azimuth;
    }

    public void setAzimuth(float azimuth) {
        this.azimuth = azimuth;
    }

    public float getTrueVerticalDepth() {
        return trueVerticalDepth;
    }

    public void setTrueVerticalDepth(float trueVerticalDepth) {
        this.trueVerticalDepth = trueVerticalDepth;
    }

    /**
     * Displacement to the north (negative to the south).
     */
    public float getNorthSouth() {
        return northSouth;
    }

    public void setNorthSouth(float northSouth) {
        this.northSouth = northSouth;
    }

    /**
     * Displacement to the east (negative to the west).
     */
    public float getEastWest() {
        return eastWest;
    }

    public void setEastWest(float eastWest) {
        this.eastWest = eastWest;
    }

    public float getDogleg() {
        return dogleg;
    }

    public void setDogleg(float dogleg) {
        this.dogleg = dogleg;
    }

    /**
     * Horizontal distance from the well head: the length of the north-south and east-west
     * displacement together.
     */
    public float getHorizontalDistance() {
        // hypot avoids overflow when squaring; with N-S 3 and E-W 4 the distance is 5. A NaN in
        // either displacement gives NaN.
        return (float) Math.hypot(northSouth, eastWest);
    }

    /**
     * The values as comma-separated text (MD, inclination, azimuth, TVD, N-S, E-W, dogleg), or an
     * empty string when the point has no measured depth.
     */
    @Override
    public String toString() {
        if (Float.isNaN(measuredDepth)) {
            return "";
        }
        // Unset values other than the MD print as "NaN"; the field order here is the column order
        // of the text.
        return measuredDepth + "," + inclination + "," + azimuth + "," + trueVerticalDepth + ","
                + northSouth + "," + eastWest + "," + dogleg;
    }
}
