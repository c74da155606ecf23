package com.prinonex.xkria.views.template;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * One track of a view template: the module manager class that builds the track, the track name
 * that manager knows it by (for example "porepressure.composite.input") and whether the track goes
 * into the fixed row header instead of the scrolling tracks.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class View_TrackDescriptor {

    /**
     * Field access: the XML element names are these field names.
     */
    private String managerClassName;
    private String trackName;
    /**
     * Stays false when the element is absent, so such a track goes into the scrolling tracks.
     */
    private boolean fixedTrack;

    public View_TrackDescriptor() {
    }

    /** The fully qualified name of the module manager class. */
    public String getManagerClassName() {
        return managerClassName;
    }

    public String getTrackName() {
        return trackName;
    }

    public boolean isFixedTrack() {
        return fixedTrack;
    }
}
