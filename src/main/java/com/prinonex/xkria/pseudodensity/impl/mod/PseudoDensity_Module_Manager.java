package com.prinonex.xkria.pseudodensity.impl.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.curvedata.compositor.mod.Curve_Data_Module_Manager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ncsa.hdf.object.h5.H5File;

/**
 * Pseudo density of a wellbore from its sonic: Gardner's relation rho = 0.23 * V^0.25 (rho in
 * g/cm3, V in ft/s, V = 10^6 / DT with DT in us/ft) applied to the composite of the sonic logs the
 * data flow names for the module. Managers are kept per module uid, well and wellbore until reset.
 */
public class PseudoDensity_Module_Manager {

    private static final Map<List<String>, PseudoDensity_Module_Manager> INSTANCES = new HashMap<List<String>, PseudoDensity_Module_Manager>();

    private final String uid;
    private final String wellID;
    private final String wellboreID;

    private PseudoDensity_Module_Manager(String uid, String wellID, String wellboreID) {
        this.uid = uid;
        this.wellID = wellID;
        this.wellboreID = wellboreID;
    }

    public static synchronized PseudoDensity_Module_Manager getInstance(String uid, String wellID, String wellboreID) {
        List<String> key = Arrays.asList(uid, wellID, wellboreID);
        PseudoDensity_Module_Manager instance = INSTANCES.get(key);
        if (instance == null) {
            instance = new PseudoDensity_Module_Manager(uid, wellID, wellboreID);
            INSTANCES.put(key, instance);
        }
        return instance;
    }

    /** Forgets the managers of the wellbore. */
    public static synchronized void reset(String wellID, String wellboreID) {
        Iterator<List<String>> keys = INSTANCES.keySet().iterator();
        while (keys.hasNext()) {
            List<String> key = keys.next();
            if (key.get(1) != null && key.get(1).equals(wellID) && key.get(2) != null && key.get(2).equals(wellboreID)) {
                keys.remove();
            }
        }
    }

    /** Forgets the managers of all wellbores. */
    public static synchronized void reset() {
        INSTANCES.clear();
    }

    /**
     * The curve "Pseudo Density" in g/cm3 against MD in metres, read through the file when it is
     * given; null when the wellbore has no sonic.
     */
    public DataSeries getPseudoDensity(H5File file) {
        DataSeries sonic = Curve_Data_Module_Manager.getInstance(uid, null, wellID, wellboreID).getCompositeCurve(file, "us/ft");
        if (sonic == null) {
            return null;
        }
        DataSeries density = Curve_Data_Module_Manager.newCurve("Pseudo Density", "Density", "g/cm3");
        for (int k = 0; k < sonic.getItemCount(); k++) {
            double dt = sonic.getX(k).doubleValue();
            if (dt > 0) {
                density.add(0.23 * Math.pow(1e6 / dt, 0.25), sonic.getY(k));
            }
        }
        return density;
    }
}
