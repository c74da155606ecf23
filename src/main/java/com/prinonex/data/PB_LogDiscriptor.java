package com.prinonex.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Identifies a data set shown in a track, as saved with a view: the project, well and wellbore
 * it belongs to, its id and data type, and, for sensor (DTS) data, the page, trace time and trace
 * type. Overlayed logs are marked so that they are loaded as overlays.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class PB_LogDiscriptor {

    /**
     * With field access the XML elements carry the field names, so renaming a field leaves its
     * value unread from saved views. There are no setters; the values come only from the XML.
     */
    private String projectName;
    private String wellID;
    private String wellBoreID;
    private String dataID;
    private String dataType;
    /**
     * When absent from the XML, the page index reads as 0, and isOverlayedLog as false.
     */
    private int pageIndex;
    private String traceID;
    private String traceType;
    private boolean isOverlayedLog;

    public PB_LogDiscriptor() {
    }

    public String getProjectName() {
        return projectName;
    }

    public String getWellID() {
        return wellID;
    }

    public String getWellBoreID() {
        return wellBoreID;
    }

    /** The id of the log or data set. */
    public String getDataID() {
        return dataID;
    }

    /** The kind of data, such as "DTS"; it also names the reader in PB_Data_Properties. */
    public String getDataType() {
        return dataType;
    }

    /** The page of a paged sensor data set. */
    public int getPageIndex() {
        return pageIndex;
    }

    /** The trace time of a sensor trace, as "yyyy-MM-dd HH:mm:ss" text. */
    public String getTraceID() {
        return traceID;
    }

    public String getTraceType() {
        return traceType;
    }

    public boolean isIsOverlayedLog() {
        return isOverlayedLog;
    }
}
