package com.prinonex.xkria.emw.calculation;

/**
 * Equivalent mud weight: the density of a fluid column whose hydrostatic pressure at a true
 * vertical depth equals a given pressure, P = EMW * g * TVD, in SI units.
 */
public class EMWEquations {

    /**
     * Standard gravity in m/s2.
     */
    private static final double G = 9.80665;

    private static final EMWEquations INSTANCE = new EMWEquations();

    private EMWEquations() {
    }

    public static EMWEquations getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the EMW in kg/m3 for a pressure in Pa at a TVD in m.
     */
    public double getEMWKgm3(double pressurePa, double tvdM) {
        // A tvdM of zero gives infinity or NaN, not an exception. Example: 10,000,000 Pa at 1,000
        // m gives about 1019.7 kg/m3.
        return pressurePa / (G * tvdM);
    }

    /**
     * Returns the pressure in Pa for an EMW in kg/m3 at a TVD in m.
     */
    public double getPressureFromEMW(double emwKgm3, double tvdM) {
        return emwKgm3 * G * tvdM;
    }
}
