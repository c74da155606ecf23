package com.prinonex.melsatix.scanner.db.dataorg;

/**
 * A well of the well registry: its internal id in the registry, its uid (which the well keeps in
 * every project) and its name.
 */
public class DB_WellInfo {

    /**
     * wellID is set by PB_Well_Utility.createDBWell; updateWellByID writes only when a node with
     * this id exists, and ids start at 1.
     */
    private int wellID;
    private String wellUID;
    private String wellName;

    /** The well's internal id in the registry; 0 until it is stored. */
    public int getWellID() {
        return wellID;
    }

    public void setWellID(int wellID) {
        this.wellID = wellID;
    }

    public String getWellUID() {
        return wellUID;
    }

    public void setWellUID(String wellUID) {
        this.wellUID = wellUID;
    }

    public String getWellName() {
        return wellName;
    }

    public void setWellName(String wellName) {
        this.wellName = wellName;
    }
}
