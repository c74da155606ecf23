package com.prinonex.data.util;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Saved with a track of a view: whether the track is a custom one, which is recreated when the
 * view is loaded by running the popup action of the named class, with the track type when there
 * is one.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class CustomTrackDetails {

    /**
     * The field names are the XML element names in saved views; renaming one leaves that value
     * unread. customTrack reads as false when absent.
     */
    private boolean customTrack;
    private String className;
    private String type;

    public CustomTrackDetails() {
    }

    public boolean isCustomTrack() {
        return customTrack;
    }

    /** The class name of the action that creates the track. */
    public String getClassName() {
        return className;
    }

    /** The track type, or null or blank when there is none. */
    public String getType() {
        return type;
    }
}
