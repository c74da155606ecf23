package com.prinonex.xkria.dataflow.mod;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The modules of a data flow, as stored with a wellbore in its module descriptor XML.
 */
@XmlRootElement(name = "moduleDescriptors")
@XmlAccessorType(XmlAccessType.FIELD)
public class ModuleDescriptorEncapsulator {

    /**
     * Each module is a repeated module element under moduleDescriptors. Their order is kept, and
     * it decides which match a lookup returns first.
     */
    @XmlElement(name = "module")
    private List<ModuleDescriptor> moduleDescriptors = new ArrayList<ModuleDescriptor>();

    /** The modules in data flow order; the live list. */
    public List<ModuleDescriptor> getModuleDescriptors() {
        return moduleDescriptors;
    }
}
