package com.prinonex.melsatix.workflow.dataorg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * One process (step) of a workflow: its id and name, the icon and action class it is shown and
 * run with, whether it has sub-processes, the id of the view template it starts from and the link
 * that ties it to a well and wellbore ("wellUid_wellboreId" for the views of a wellbore).
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class PrinonexProcessNode {

    /**
     * With FIELD access every non-static, non-transient field is written under its own name, so
     * renaming a field changes the stored XML and older project files lose that value on read.
     */
    private String id;
    private String processName;
    private String iconPath;
    /**
     * False unless set or read from the XML.
     */
    private boolean hasSubprocess;
    private String actionClassReference;
    private String templateId;
    /**
     * Has only a setter here; it is kept in the XML.
     */
    private String linkID;

    /**
     * JAXB needs the no-argument constructor to read the XML.
     */
    public PrinonexProcessNode() {
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The name of the process, which is also the name of its view. */
    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setHasSubprocess(boolean hasSubprocess) {
        this.hasSubprocess = hasSubprocess;
    }

    /** The fully qualified name of the action class run for the process, or null. */
    public String getActionClassReference() {
        return actionClassReference;
    }

    public void setActionClassReference(String actionClassReference) {
        this.actionClassReference = actionClassReference;
    }

    /** The id under which the project file keeps the process's view template. */
    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setLinkID(String linkID) {
        this.linkID = linkID;
    }
}
