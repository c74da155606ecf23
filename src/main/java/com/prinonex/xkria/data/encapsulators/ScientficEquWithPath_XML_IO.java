package com.prinonex.xkria.data.encapsulators;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Reads a saved correlation (ScientificEquationWithPath) from its XML.
 */
public final class ScientficEquWithPath_XML_IO {

    private ScientficEquWithPath_XML_IO() {
    }

    /** Reads an object of the given class from XML; null, blank or unreadable text gives null. */
    public static Object getObjectInfoFromString(String xml, Class<?> type) {
        if (xml == null || xml.trim().isEmpty()) {
            return null;
        }
        try {
            // Unmarshalling against the given type does not require the root element name to
            // match. A new context is built on every call.
            Unmarshaller unmarshaller = JAXBContext.newInstance(type).createUnmarshaller();
            // parse without DTDs or external entities
            XMLInputFactory inputFactory = XMLInputFactory.newFactory();
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            XMLStreamReader reader = inputFactory.createXMLStreamReader(new StringReader(xml));
            return unmarshaller.unmarshal(reader, type).getValue();
        } catch (JAXBException | XMLStreamException ex) {
            // The failure is only printed, so callers get the same null as for blank input.
            ex.printStackTrace();
            return null;
        }
    }
}
