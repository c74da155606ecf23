package com.prinonex.xkria.views.template;

import java.util.ArrayList;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * A named view template: the tracks a view is built from, in display order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class XKria_View_Template2 {

    private String name;
    /**
     * Each <track> element becomes one descriptor, in document order; the name comes from the name
     * element.
     */
    @XmlElement(name = "track")
    private ArrayList<View_TrackDescriptor> trackList = new ArrayList<>();

    public XKria_View_Template2() {
    }

    /**
     * Package-private: TemplateEncapsulator2 looks templates up by it, and callers outside the
     * package see only the tracks.
     */
    String getName() {
        return name;
    }

    /** The template's tracks in display order; the live list. */
    public ArrayList<View_TrackDescriptor> getTrackList() {
        return trackList;
    }
}
