package com.prinonex.ui.util;

import org.witsml.schemas.x1Series.ObjLog;

/**
 * The values of a log were edited and saved: carries the saved log and its id.
 */
public class LogValueChangedEvent {

    private final ObjLog objLog;
    private final String logID;

    /**
     * Both values are stored as given, with no copy and no null check.
     */
    public LogValueChangedEvent(ObjLog objLog, String logID) {
        this.objLog = objLog;
        this.logID = logID;
    }

    /** The log as saved. */
    public ObjLog getObjLog() {
        return objLog;
    }

    /** The id (uid) of the log. */
    public String getLogID() {
        return logID;
    }
}
