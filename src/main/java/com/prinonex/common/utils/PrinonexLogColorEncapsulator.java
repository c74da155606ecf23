package com.prinonex.common.utils;

import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The log colours of a project by unit category: each category name maps to the RGB value of its
 * colour as text, as Color.getRGB() gives it. It is saved in the project file as XML.
 */
@XmlRootElement(name = "PrinonexLogColorEncapsulator")
@XmlAccessorType(XmlAccessType.FIELD)
public class PrinonexLogColorEncapsulator {

    /**
     * LinkedHashMap keeps the categories in the order they were put, so the XML lists them in that
     * order. Opaque red, for example, is stored as "-65536".
     */
    private Map<String, String> unitCategoryColors = new LinkedHashMap<>();

    /**
     * JAXB needs a public no-argument constructor; with field access it fills the map directly,
     * without setters.
     */
    public PrinonexLogColorEncapsulator() {
    }

    /** The colours by unit category name, live. */
    public Map<String, String> getUnitCategoryColors() {
        return unitCategoryColors;
    }

    /** The colours as XML text, or null when they cannot be written. */
    public String toXML() {
        try {
            StringWriter writer = new StringWriter();
            JAXBContext.newInstance(PrinonexLogColorEncapsulator.class).createMarshaller().marshal(this, writer);
            return writer.toString();
        } catch (JAXBException ex) {
            // The error is only printed; callers get null and must handle it.
            ex.printStackTrace();
            return null;
        }
    }
}
