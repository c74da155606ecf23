package com.prinonex.xkria.centroidbuoyancy.impl.mod;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The centroid and buoyancy module of a wellbore. Managers are kept per module uid, well and
 * wellbore until reset.
 */
public class CentroidBuoyancy_Module_Manager {

    private static final Map<List<String>, CentroidBuoyancy_Module_Manager> INSTANCES
            = new HashMap<List<String>, CentroidBuoyancy_Module_Manager>();

    private CentroidBuoyancy_Module_Manager() {
    }

    public static synchronized CentroidBuoyancy_Module_Manager getInstance(String uid, String wellID, String wellboreID) {
        List<String> key = Arrays.asList(uid, wellID, wellboreID);
        CentroidBuoyancy_Module_Manager instance = INSTANCES.get(key);
        if (instance == null) {
            instance = new CentroidBuoyancy_Module_Manager();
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
}
