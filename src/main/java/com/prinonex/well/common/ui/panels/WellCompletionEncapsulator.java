package com.prinonex.well.common.ui.panels;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The completed intervals of a wellbore, in table order; the root element of the stored XML.
 */
@XmlRootElement(name = "wellCompletions")
@XmlAccessorType(XmlAccessType.FIELD)
public class WellCompletionEncapsulator {

    /**
     * Each interval is written as a repeated wellCompletion element directly under the root, with
     * no wrapper element. The list order is kept in the XML and becomes the row order on load.
     */
    @XmlElement(name = "wellCompletion")
    private List<WellCompletionDescriptor> descriptors = new ArrayList<>();

    public void add(WellCompletionDescriptor descriptor) {
        descriptors.add(descriptor);
    }

    /** The live list of intervals. */
    public List<WellCompletionDescriptor> getDescriptors() {
        return descriptors;
    }
}
