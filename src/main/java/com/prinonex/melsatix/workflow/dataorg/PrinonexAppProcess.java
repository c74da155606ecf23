package com.prinonex.melsatix.workflow.dataorg;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A workflow: its processes in the order they are worked through. The project's workflow is
 * stored in the project file as the XML of this object.
 */
@XmlRootElement(name = "PrinonexAppProcess")
@XmlAccessorType(XmlAccessType.FIELD)
public class PrinonexAppProcess {

    /**
     * Each node is written as a processNode element directly under the root, with no wrapper
     * element; the XML keeps the list order.
     */
    @XmlElement(name = "processNode")
    private List<PrinonexProcessNode> processNodes = new ArrayList<>();

    /**
     * JAXB needs the no-argument constructor to read the XML.
     */
    public PrinonexAppProcess() {
    }

    /** The processes in order; the live list. */
    public List<PrinonexProcessNode> getProcessNodes() {
        // Adding or removing through this list changes the workflow itself.
        return processNodes;
    }

    /** Appends the process. */
    public void addProcessNode(PrinonexProcessNode node) {
        processNodes.add(node);
    }
}
