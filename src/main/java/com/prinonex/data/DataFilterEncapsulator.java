package com.prinonex.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A data filter as saved with a view or in the display settings: the descriptors of the data the
 * filter works from. The filter module applies it to a track.
 */
@XmlRootElement(name = "DataFilterEncapsulator")
@XmlAccessorType(XmlAccessType.FIELD)
public class DataFilterEncapsulator {

    /**
     * Each descriptor is written as its own descriptor element, with no wrapper element around the
     * list.
     */
    @XmlElement(name = "descriptor")
    private List<PB_LogDiscriptor> descriptorList = new ArrayList<>();

    /**
     * JAXB needs the no-argument constructor; reading a saved filter adds to the list created
     * here.
     */
    public DataFilterEncapsulator() {
    }

    /** The filter's descriptors; the live list. */
    public List<PB_LogDiscriptor> getDescriptorList() {
        return descriptorList;
    }
}
