package com.prinonex.xkria.energy.plots.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Values shared by the well wizard and well information panels while a well is being defined:
 * the last hole MD of each (temporary) wellbore and the air gap and water depth of the well, both
 * in metres.
 */
public class CasingCache {

    /**
     * Created on first use inside the synchronized getInstance.
     */
    private static CasingCache instance;

    private final Map<String, Double> lastMD = new HashMap<String, Double>();
    /**
     * Until clearCache is called, the air gap and water depth read 0, not NaN.
     */
    private double airgapMeter;
    private double waterDepthMeter;

    private CasingCache() {
    }

    public static synchronized CasingCache getInstance() {
        if (instance == null) {
            instance = new CasingCache();
        }
        return instance;
    }

    /**
     * Forgets the last MDs, the air gap and the water depth (NaN until given again), as when
     * another well is defined.
     */
    public synchronized void clearCache() {
        lastMD.clear();
        airgapMeter = Double.NaN;
        waterDepthMeter = Double.NaN;
    }

    /** Records the deepest hole MD given for the wellbore. */
    public synchronized void addLastMD(String wellboreID, double md) {
        // Replaces any earlier value for the wellbore, whatever its size.
        lastMD.put(wellboreID, md);
    }

    /** The last hole MD recorded for the wellbore, or NaN when none was. */
    public synchronized double getLastMD(String wellboreID) {
        Double md = lastMD.get(wellboreID);
        // An unknown wellbore gives NaN rather than 0, so callers can tell that no MD was
        // recorded.
        return md == null ? Double.NaN : md;
    }

    public synchronized double getAirgapMeter() {
        return airgapMeter;
    }

    public synchronized void setAirgapMeter(double airgapMeter) {
        this.airgapMeter = airgapMeter;
    }

    public synchronized double getWaterDepthMeter() {
        return waterDepthMeter;
    }

    public synchronized void setWaterDepthMeter(double waterDepthMeter) {
        this.waterDepthMeter = waterDepthMeter;
    }
}
