package com.prinonex.witsml.extras;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Extra information kept beside a wellbore's trajectory: one component per survey.
 */
@XmlRootElement(name = "Survey_Ext_Info")
@XmlAccessorType(XmlAccessType.FIELD)
public class Survey_Ext_Info {

    /**
     * Written as one surveyComponent element per entry, named after this field, so renaming it
     * stops existing files reading their surveys.
     */
    private List<Survey_Component_Ext_Info> surveyComponent = new ArrayList<>();

    public Survey_Ext_Info() {
    }

    /** The survey components in the order they were added; the live list. */
    public List<Survey_Component_Ext_Info> getSurveyComponent() {
        return surveyComponent;
    }

    public void addSurveyComponent(Survey_Component_Ext_Info component) {
        // Appends without checks; the list's order is the order the components are written in.
        surveyComponent.add(component);
    }
}
