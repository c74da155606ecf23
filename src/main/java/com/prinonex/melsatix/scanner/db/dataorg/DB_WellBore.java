package com.prinonex.melsatix.scanner.db.dataorg;

/**
 * A wellbore of the well registry: the internal id and uid of its well, its own uid and its name.
 */
public class DB_WellBore {

    /**
     * wellID is the registry's counter id, 0 when unset; wellBoreUID is null on the record
     * getWellBoreByName returns when no wellbore matches.
     */
    private int wellID;
    private String wellUID;
    private String wellBoreUID;
    private String wellBoreName;

    /** The internal registry id of the wellbore's well; 0 when not known. */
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

    public String getWellBoreUID() {
        return wellBoreUID;
    }

    public void setWellBoreUID(String wellBoreUID) {
        this.wellBoreUID = wellBoreUID;
    }

    public String getWellBoreName() {
        return wellBoreName;
    }

    public void setWellBoreName(String wellBoreName) {
        this.wellBoreName = wellBoreName;
    }
}
