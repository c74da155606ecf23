/*
 * JAXB root element that wraps a list of NewUnitClass entries so they can be read or written as
 * one XML document; the list starts empty and addNewUnitCls appends to it.
 */
package com.prinonex.well.common.ui.util;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class NewUnitClassEncapsulator {
    private List<NewUnitClass> newUnitCls = new ArrayList<>();
    public List<NewUnitClass> getNewUnitCls() {
        return newUnitCls;
    }

    public void setNewUnitCls(List<NewUnitClass> newUnitCls) {
        this.newUnitCls = newUnitCls;
    }
    public void addNewUnitCls(NewUnitClass newUnitCl){
        newUnitCls.add(newUnitCl);
    }
}
