/*
 * Holds one unit category: its name, its unit class and the names of its units. The units list
 * starts empty so that addUnits works right after construction; setUnits replaces the list, and
 * getUnits returns the held list itself.
 */
package com.prinonex.well.common.ui.util;

import java.util.ArrayList;
import java.util.List;

public class NewUnitCategory {

    private String UnitCategory;
    private String UnitClass;
    private List<String> units;

    public NewUnitCategory() {
        this.units = new ArrayList<>();
    }

    public String getUnitCategory() {
        return UnitCategory;
    }

    public void setUnitCategory(String UnitCategory) {
        this.UnitCategory = UnitCategory;
    }

    public String getUnitClass() {
        return UnitClass;
    }

    public void setUnitClass(String UnitClass) {
        this.UnitClass = UnitClass;
    }

    public List<String> getUnits() {
        return units;
    }

  
    public void addUnits(String unit) {
        this.units.add(unit);
    }
    public void setUnits(List<String> units) {
        this.units = units;
    }

   

}
