package com.prinonex.xkria.data.encapsulators;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The names of the logs that calculations create, which a user's log may not take.
 */
@XmlRootElement(name = "LogName_Encapsulator")
@XmlAccessorType(XmlAccessType.FIELD)
public class LogName_Encapsulator {

    /**
     * Each name is written as its own repeated logName element, with no wrapping element;
     * duplicates are not prevented.
     */
    @XmlElement(name = "logName")
    private List<String> logNames = new ArrayList<>();

    /**
     * JAXB needs this no-argument constructor.
     */
    public LogName_Encapsulator() {
    }

    /** The calculated-log names; the live list. */
    public List<String> getLogNames() {
        return logNames;
    }
}
