package com.prinonex.xkria.views.template;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A set of named view templates, as read from the built-in template file.
 */
@XmlRootElement(name = "templates")
@XmlAccessorType(XmlAccessType.FIELD)
public class TemplateEncapsulator2 {

    /**
     * Each <template> element becomes one entry, in document order; field access means no setters
     * are needed.
     */
    @XmlElement(name = "template")
    private List<XKria_View_Template2> templates = new ArrayList<>();

    public TemplateEncapsulator2() {
    }

    /** The template with the name, ignoring case and surrounding spaces; null when there is none. */
    public XKria_View_Template2 getTemplate(String name) {
        if (name == null) {
            return null;
        }
        for (XKria_View_Template2 template : templates) {
            // Templates without a name are skipped, and both names are trimmed, so " default
            // template " finds "Default Template"; with repeated names the first one wins.
            if (template.getName() != null && template.getName().trim().equalsIgnoreCase(name.trim())) {
                return template;
            }
        }
        return null;
    }
}
