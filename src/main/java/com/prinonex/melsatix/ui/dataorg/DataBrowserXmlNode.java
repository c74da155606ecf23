package com.prinonex.melsatix.ui.dataorg;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A node of the saved data-browser hierarchy: its descriptor and its child nodes, in order.
 */
@XmlRootElement(name = "dataBrowserNode")
@XmlAccessorType(XmlAccessType.FIELD)
public class DataBrowserXmlNode {

    /**
     * With field access each field name is its XML element name, so renaming a field stops old
     * files from filling it.
     */
    private DataDescriptor descriptor;

    /**
     * Each child is written as its own repeated "child" element, with no wrapper, in list order.
     */
    @XmlElement(name = "child")
    private List<DataBrowserXmlNode> childs = new ArrayList<>();

    public DataDescriptor getDescriptor() {
        return descriptor;
    }

    public void setDescriptor(DataDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    /** The live list of child nodes. */
    public List<DataBrowserXmlNode> getChilds() {
        return childs;
    }

    /** A deep copy: the descriptors and the child nodes below are copied too. */
    public DataBrowserXmlNode copy() {
        DataBrowserXmlNode copy = new DataBrowserXmlNode();
        copy.descriptor = descriptor == null ? null : descriptor.copy();
        for (DataBrowserXmlNode child : childs) {
            // Recurses once per level, so the depth of the tree sets the depth of the calls.
            copy.childs.add(child.copy());
        }
        return copy;
    }
}
