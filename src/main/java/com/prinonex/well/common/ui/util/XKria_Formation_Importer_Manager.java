/*
 * A JAXB root element holding the list of formation importer objects.
 */
package com.prinonex.well.common.ui.util;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class XKria_Formation_Importer_Manager {

    private List<XKria_Formation_Importer_Obj> formation_Importer_Objs;

    public XKria_Formation_Importer_Manager(List<XKria_Formation_Importer_Obj> formation_Importer_Objs) {
        this.formation_Importer_Objs = formation_Importer_Objs;
    }

    /**
     * JAXB needs this no-argument constructor; the list stays null until the setter runs.
     */
    public XKria_Formation_Importer_Manager() {
    }

    public List<XKria_Formation_Importer_Obj> getFormation_Importer_Objs() {
        return formation_Importer_Objs;
    }

    /**
     * Stores the given list itself, so later changes to that list are visible here.
     */
    public void setFormation_Importer_Objs(List<XKria_Formation_Importer_Obj> formation_Importer_Objs) {
        this.formation_Importer_Objs = formation_Importer_Objs;
    }
}
