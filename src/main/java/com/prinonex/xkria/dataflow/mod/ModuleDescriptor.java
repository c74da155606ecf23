package com.prinonex.xkria.dataflow.mod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * One calculation module in the data flow of a wellbore: its uid, the class of its manager, the
 * parameters the manager is made with (the uid, then the kind of data it works on, such as
 * "density") and the unit categories of the logs it reads (such as "Density").
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ModuleDescriptor {

    @XmlElement(name = "uid")
    private String uid;
    @XmlElement(name = "managerClassName")
    private String managerClassName;
    @XmlElement(name = "param")
    private List<String> managerClassParams = new ArrayList<String>();
    @XmlElement(name = "input")
    private List<String> inputCategories = new ArrayList<String>();

    /**
     * JAXB uses this constructor; it leaves uid and class name null and both lists empty.
     */
    ModuleDescriptor() {
    }

    ModuleDescriptor(String uid, String managerClassName, String type, String... inputCategories) {
        this.uid = uid;
        this.managerClassName = managerClassName;
        // The uid always comes first in the parameters and the type second, which
        // getModuleDescriptorWithParams relies on.
        this.managerClassParams.add(uid);
        this.managerClassParams.add(type);
        this.inputCategories.addAll(Arrays.asList(inputCategories));
    }

    public String getUID() {
        return uid;
    }

    /** The fully qualified class name of the module's manager. */
    public String getManagerClassName() {
        return managerClassName;
    }

    /** The uid, then the kind of data the module works on. */
    public Object[] getManagerClassParams() {
        // A new array on each call, so changing it does not change the descriptor.
        return managerClassParams.toArray();
    }

    /** The unit categories of the logs the module reads. */
    List<String> getInputCategories() {
        return inputCategories;
    }
}
