package com.prinonex.witsml.extras;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Extra information kept beside a wellbore's casing or tubing string (WITSML tubular): one
 * component per tubular component, matched by the component's uid.
 */
@XmlRootElement(name = "Tubing_Ext_Info")
@XmlAccessorType(XmlAccessType.FIELD)
public class Tubing_Ext_Info {

    /**
     * Each entry is written as a tubingComponent element, not componentList; changing this name
     * stops existing files reading their components.
     */
    @XmlElement(name = "tubingComponent")
    private List<Tubing_Component_Ext_Info> componentList = new ArrayList<>();

    public Tubing_Ext_Info() {
    }

    /** The components in the order they were added; the live list. */
    public List<Tubing_Component_Ext_Info> getComponentList() {
        return componentList;
    }

    /**
     * Appends without checking the id, so duplicate ids are all kept.
     */
    public void addTubingComponent(Tubing_Component_Ext_Info component) {
        componentList.add(component);
    }
}
