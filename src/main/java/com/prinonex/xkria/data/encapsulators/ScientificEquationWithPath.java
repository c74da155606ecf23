package com.prinonex.xkria.data.encapsulators;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.w3c.dom.Element;

/**
 * A correlation (cross-plot equation) saved in the project, with the paths of the data it was
 * fitted on. Two equations with the same content are equal.
 */
@XmlRootElement(name = "ScientificEquationWithPath")
@XmlAccessorType(XmlAccessType.FIELD)
public class ScientificEquationWithPath {

    /**
     * In equals, a null list and an empty list are not equal.
     */
    private List<String> selectedXList;

    /** The rest of the saved equation, as read. */
    @XmlAnyElement
    private List<Element> content = new ArrayList<>();

    public ScientificEquationWithPath() {
    }

    /**
     * The paths of the X data chosen for the cross plot, or null for an equation saved without
     * such a choice.
     */
    public List<String> getSelectedXList() {
        return selectedXList;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ScientificEquationWithPath)) {
            return false;
        }
        ScientificEquationWithPath other = (ScientificEquationWithPath) o;
        // Elements are compared pairwise and in order with DOM isEqualNode, so the same elements
        // in another order make the equations unequal.
        if (!Objects.equals(selectedXList, other.selectedXList) || content.size() != other.content.size()) {
            return false;
        }
        for (int i = 0; i < content.size(); i++) {
            if (!content.get(i).isEqualNode(other.content.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Only the size of content is hashed, because DOM elements have no hash that matches
        // isEqualNode; equal equations still always hash alike.
        return Objects.hash(selectedXList, content.size());
    }
}
