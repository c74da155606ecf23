package com.prinonex.casinginfopack;

/**
 * One pipe size of the casing catalogue: outside diameter, nominal weight (lb/ft) and inside
 * diameter. The diameters are in inches or millimetres, whichever list the entry belongs to.
 */
public class CasingIdentifier {

    /**
     * Immutable, so the catalogue can hand the same instances to every caller.
     */
    private final float casingOD;
    /**
     * Stays in lb/ft in the millimetre lists too; only the two diameters are converted.
     */
    private final float weight;
    private final float casingID;

    public CasingIdentifier(float casingOD, float weight, float casingID) {
        this.casingOD = casingOD;
        this.weight = weight;
        this.casingID = casingID;
    }

    public float getCasingOD() {
        return casingOD;
    }

    /** Nominal weight in lb/ft. */
    public float getWeight() {
        return weight;
    }

    public float getCasingID() {
        return casingID;
    }
}
