package com.prinonex.xkria.data.encapsulators;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A rock type of the project: its name and its lithology code.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class RockData {

    private String rockName;
    /**
     * There are no setters, so JAXB fills these fields directly; the code stays 0 when the XML has
     * none.
     */
    private int code;

    public RockData() {
    }

    public String getRockName() {
        return rockName;
    }

    /** The lithology code used for the rock type in cutoff segments. */
    public int getCode() {
        return code;
    }
}
