/*
 * JAXB root element that wraps a list of unit categories so the whole set marshals as one XML
 * document; the list starts empty and addUnitCt appends to it.
 */
package com.prinonex.well.common.ui.util;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class NewUnitCategoryEncapsulator {
    private List<NewUnitCategory> unitCt = new ArrayList<>();
    
    public void setUnitCt(List<NewUnitCategory> unitCt) {
        this.unitCt = unitCt;
    }

    public List<NewUnitCategory> getUnitCt() {
        return unitCt;
    }
    public void addUnitCt(NewUnitCategory unitCt) {
        this.unitCt.add(unitCt);
    }

   
  
}
