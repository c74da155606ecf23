package com.prinonex.xkria.data.encapsulators;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A correlation (cross-plot equation) saved in the project, with the paths of the data it was
 * fitted on.
 */
@XmlRootElement(name = "ScientificEquationWithPath")
@XmlAccessorType(XmlAccessType.FIELD)
public class ScientificEquationWithPath {

    private List<String> selectedXList;

    public ScientificEquationWithPath() {
    }

    /**
     * The paths of the X data chosen for the cross plot, or null for an equation saved without
     * such a choice.
     */
    public List<String> getSelectedXList() {
        return selectedXList;
    }
}
