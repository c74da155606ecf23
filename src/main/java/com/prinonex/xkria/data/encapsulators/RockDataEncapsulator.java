package com.prinonex.xkria.data.encapsulators;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The rock types of a project or wellbore.
 */
@XmlRootElement(name = "RockDataEncapsulator")
@XmlAccessorType(XmlAccessType.FIELD)
public class RockDataEncapsulator {

    /**
     * Each rock type is written as its own repeated rockData element.
     */
    @XmlElement(name = "rockData")
    private List<RockData> rockTypeList = new ArrayList<>();

    public RockDataEncapsulator() {
    }

    /** The rock types; the live list. */
    public List<RockData> getRockTypeList() {
        return rockTypeList;
    }

    /** True when a rock type has this name, ignoring case. */
    public boolean isRockTypeExist(String rockName) {
        // A null rockName never matches. Entries without a name are skipped, and the first match
        // ends the scan.
        for (RockData rockData : rockTypeList) {
            if (rockData.getRockName() != null && rockData.getRockName().equalsIgnoreCase(rockName)) {
                return true;
            }
        }
        return false;
    }
}
