package com.prinonex.xkria.views.template;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * A view template in the older form: the tracks as a sequence of names, such as "GR.compositor",
 * "GR.NCT", "x.lithology", "x.interpretation", "FractureGradient", "SHmaxAzimuthModel" or
 * "overburden".
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class XKria_View_Template {

    /**
     * Each <track> element adds one name, in document order; changing the returned list changes
     * the template.
     */
    @XmlElement(name = "track")
    private List<String> sequence = new ArrayList<>();

    public XKria_View_Template() {
    }

    /** The track names in display order; the live list. */
    public List<String> getSequence() {
        return sequence;
    }
}
