package com.prinonex.melsatix.scanner.util;

import com.prinonex.melsatix.scanner.db.dataorg.DB_WellBore;
import com.prinonex.melsatix.scanner.db.dataorg.DB_WellInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.openide.util.Exceptions;
import org.openide.util.NbPreferences;

/**
 * The well registry ("data scanner"): the wells and wellbores known to the program across
 * projects, by name and uid, so that a well created again in another project keeps its uid. It is
 * kept in the user's NetBeans preferences of this module: one node per well under {@code wells}
 * and one per wellbore under {@code wellbores}, each named by its internal id. Names are compared
 * ignoring case and surrounding spaces.
 * <p>
 * It also holds the uid of the registered well the user last chose to continue with, which the
 * new-well pages hand on to each other; that value is not stored.
 */
public class PB_Well_Utility {

    private static final String WELLS = "wells";
    private static final String WELLBORES = "wellbores";
    private static final String NEXT_ID = "nextId";
    private static final String WELL_ID = "wellId";
    private static final String WELL_UID = "wellUid";
    private static final String UID = "uid";
    private static final String NAME = "name";

    /**
     * Starts as an empty string, not null; it lives only as long as the program runs.
     */
    private static String recentProjectWell = "";

    private PB_Well_Utility() {
    }

    private static Preferences registry() {
        // The counter "nextId" is kept on this node itself, beside the "wells" and "wellbores"
        // groups.
        return NbPreferences.forModule(PB_Well_Utility.class).node("wellregistry");
    }

    public static String getRecentProjectWell() {
        return recentProjectWell;
    }

    public static void setRecentProjectWell(String wellUID) {
        recentProjectWell = wellUID;
    }

    // ---- wells

    /** Whether a well with the name is registered. */
    public static boolean checkWellExists(String wellName) {
        return getWellByName(wellName) != null;
    }

    /** The first registered well with the name, or null when there is none. */
    public static DB_WellInfo getWellByName(String wellName) {
        // The registry is read from the preferences on every lookup; with duplicate names the
        // lowest id wins.
        for (DB_WellInfo well : wells()) {
            if (sameName(well.getWellName(), wellName)) {
                return well;
            }
        }
        return null;
    }

    /** The registered well with the uid, or null when there is none. */
    public static DB_WellInfo getWell(String wellUID) {
        for (DB_WellInfo well : wells()) {
            // A null uid never matches, as equals(null) is false.
            if (well.getWellUID() != null && well.getWellUID().equals(wellUID)) {
                return well;
            }
        }
        return null;
    }

    /** Registers the well under a new internal id, which is set on it. */
    public static void createDBWell(DB_WellInfo well) {
        // Wells and wellbores draw from one counter, so ids never repeat across both groups: a
        // well gets 1, a wellbore 2, the next well 3.
        well.setWellID(nextId());
        writeWell(well);
    }

    /** Stores the uid and name of the well with the well's internal id. */
    public static void updateWellByID(DB_WellInfo well) {
        // Ids start at 1, so a well that was never created (id 0) is not written.
        if (exists(WELLS, well.getWellID())) {
            writeWell(well);
        }
    }

    /** Gives every registered well with the well's uid the well's name. */
    public static void updateWellByUniqueID(DB_WellInfo well) {
        // Only names change; a well with a null uid matches nothing.
        for (DB_WellInfo stored : wells()) {
            if (stored.getWellUID() != null && stored.getWellUID().equals(well.getWellUID())) {
                stored.setWellName(well.getWellName());
                writeWell(stored);
            }
        }
    }

    private static List<DB_WellInfo> wells() {
        List<DB_WellInfo> list = new ArrayList<>();
        for (Preferences node : children(WELLS)) {
            DB_WellInfo well = new DB_WellInfo();
            // Node names must be integers; children() already parses them, and a non-numeric name
            // throws NumberFormatException.
            well.setWellID(Integer.parseInt(node.name()));
            well.setWellUID(node.get(UID, null));
            well.setWellName(node.get(NAME, null));
            list.add(well);
        }
        return list;
    }

    private static void writeWell(DB_WellInfo well) {
        Preferences node = registry().node(WELLS).node(String.valueOf(well.getWellID()));
        // A null uid or name removes the key, so it reads back as null.
        put(node, UID, well.getWellUID());
        put(node, NAME, well.getWellName());
        // Flushed after every write, so the registry is stored at once.
        flush();
    }

    // ---- wellbores

    /** The registered wellbores of the well with the uid, in the order they were registered. */
    public static List<DB_WellBore> getWellBores(String wellUID) {
        List<DB_WellBore> list = new ArrayList<>();
        for (DB_WellBore wellBore : wellBores()) {
            if (wellBore.getWellUID() != null && wellBore.getWellUID().equals(wellUID)) {
                list.add(wellBore);
            }
        }
        return list;
    }

    /** Whether the well with the uid has a registered wellbore with the name. */
    public static boolean checkWellBoreExists(String wellUID, String wellBoreName) {
        // Relies on the record getWellBoreByName makes when nothing matches having a null uid; a
        // registered wellbore stored without a uid also counts as absent.
        return getWellBoreByName(wellUID, wellBoreName).getWellBoreUID() != null;
    }

    /** Whether the well with the uid has a registered wellbore with the wellbore uid. */
    public static boolean checkWellBoreIDExists(String wellUID, String wellBoreUID) {
        return findWellBore(wellUID, wellBoreUID) != null;
    }

    /**
     * The well's registered wellbore with the name; when there is none, a wellbore record with
     * only the well uid and the name, whose wellbore uid is null.
     */
    public static DB_WellBore getWellBoreByName(String wellUID, String wellBoreName) {
        for (DB_WellBore wellBore : getWellBores(wellUID)) {
            if (sameName(wellBore.getWellBoreName(), wellBoreName)) {
                return wellBore;
            }
        }
        DB_WellBore none = new DB_WellBore();
        none.setWellUID(wellUID);
        none.setWellBoreName(wellBoreName);
        return none;
    }

    /**
     * Registers the wellbore under a new internal id. When it names no internal well id, the id
     * of the registered well with its well uid is taken.
     */
    public static void createDBWellBore(DB_WellBore wellBore) {
        // 0 means unset, since ids start at 1; when no well has the uid, 0 is stored.
        if (wellBore.getWellID() == 0) {
            DB_WellInfo well = getWell(wellBore.getWellUID());
            if (well != null) {
                wellBore.setWellID(well.getWellID());
            }
        }
        // The wellbore's own id exists only as its node name; DB_WellBore has no field for it.
        writeWellBore(nextId(), wellBore);
    }

    /** Gives the registered wellbore with the wellbore's well uid and wellbore uid its name. */
    public static void updateWellBoreByUniqueID(DB_WellBore wellBore) {
        for (Preferences node : children(WELLBORES)) {
            // Every node matching both uids is renamed; when none match, only the flush happens.
            if (wellBore.getWellUID() != null && wellBore.getWellUID().equals(node.get(WELL_UID, null))
                    && wellBore.getWellBoreUID() != null && wellBore.getWellBoreUID().equals(node.get(UID, null))) {
                put(node, NAME, wellBore.getWellBoreName());
            }
        }
        flush();
    }

    private static DB_WellBore findWellBore(String wellUID, String wellBoreUID) {
        for (DB_WellBore wellBore : getWellBores(wellUID)) {
            if (wellBore.getWellBoreUID() != null && wellBore.getWellBoreUID().equals(wellBoreUID)) {
                return wellBore;
            }
        }
        return null;
    }

    private static List<DB_WellBore> wellBores() {
        List<DB_WellBore> list = new ArrayList<>();
        for (Preferences node : children(WELLBORES)) {
            DB_WellBore wellBore = new DB_WellBore();
            // A node without a well id reads as 0.
            wellBore.setWellID(node.getInt(WELL_ID, 0));
            wellBore.setWellUID(node.get(WELL_UID, null));
            wellBore.setWellBoreUID(node.get(UID, null));
            wellBore.setWellBoreName(node.get(NAME, null));
            list.add(wellBore);
        }
        return list;
    }

    private static void writeWellBore(int id, DB_WellBore wellBore) {
        Preferences node = registry().node(WELLBORES).node(String.valueOf(id));
        node.putInt(WELL_ID, wellBore.getWellID());
        put(node, WELL_UID, wellBore.getWellUID());
        put(node, UID, wellBore.getWellBoreUID());
        put(node, NAME, wellBore.getWellBoreName());
        flush();
    }

    // ---- storage

    /** The nodes below the group, in the order of their internal ids. */
    private static List<Preferences> children(String group) {
        List<Preferences> list = new ArrayList<>();
        try {
            Preferences parent = registry().node(group);
            List<Integer> ids = new ArrayList<>();
            for (String name : parent.childrenNames()) {
                // Sorted as numbers, so "1", "10", "2" come out 1, 2, 10 rather than in string
                // order.
                ids.add(Integer.valueOf(name));
            }
            ids.sort(null);
            for (Integer id : ids) {
                list.add(parent.node(String.valueOf(id)));
            }
        } catch (BackingStoreException ex) {
            // A failed read gives an empty list, so lookups report nothing registered.
            Exceptions.printStackTrace(ex);
        }
        return list;
    }

    private static boolean exists(String group, int id) {
        try {
            return registry().node(group).nodeExists(String.valueOf(id));
        } catch (BackingStoreException ex) {
            Exceptions.printStackTrace(ex);
            // A failed check reads as absent, so updateWellByID writes nothing.
            return false;
        }
    }

    /**
     * Synchronized so two callers never get the same id; the new counter is stored by the flush of
     * the write that follows.
     */
    private static synchronized int nextId() {
        Preferences registry = registry();
        int id = registry.getInt(NEXT_ID, 1);
        registry.putInt(NEXT_ID, id + 1);
        return id;
    }

    /** Stores the value, or removes the key for null. */
    private static void put(Preferences node, String key, String value) {
        if (value == null) {
            node.remove(key);
        } else {
            node.put(key, value);
        }
    }

    private static void flush() {
        try {
            // Flushing the registry node also stores all its descendants.
            registry().flush();
        } catch (BackingStoreException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    private static boolean sameName(String stored, String name) {
        // Null never matches, not even null against null; " Well A " matches "well a".
        return stored != null && name != null && stored.trim().equalsIgnoreCase(name.trim());
    }
}
