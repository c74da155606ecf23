package com.prinonex.well.common.ui.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Bean holding one new unit class (dimension) and its units, each as "unit,min,max", for XML
 * binding.
 */
public class NewUnitClass {

    private String newUnitClass;
    /**
     * Starts empty, so addUnits works without setUnits. After setUnits(null), addUnits throws
     * NullPointerException.
     */
    private List<String> units = new ArrayList<>();

    public String getNewUnitClass() {
        return newUnitClass;
    }

    public void setNewUnitClass(String newUnitClass) {
        this.newUnitClass = newUnitClass;
    }

    public List<String> getUnits() {
        // The live list; changes to it change this bean.
        return units;
    }

    public void setUnits(List<String> units) {
        this.units = units;
    }

    /**
     * Appends to the current list, which setUnits may have replaced.
     */
    public void addUnits(String unit) {
        this.units.add(unit);
    }
}
