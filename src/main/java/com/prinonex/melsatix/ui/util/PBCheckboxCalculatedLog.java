package com.prinonex.melsatix.ui.util;

/**
 * The node of a calculated log: one whose id is not a stored log's numeric uid but the id of the
 * calculation output it stands for.
 */
public class PBCheckboxCalculatedLog extends PBCheckBoxTreeNode {

    public PBCheckboxCalculatedLog(String logName) {
        super(logName);
        // It has the same LOG type as a stored log, so only the class tells the two apart.
        setType(PBTreeLoader.LOG);
    }
}
