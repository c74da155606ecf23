package com.prinonex.witsml.extras;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Converts the extra-information beans (JAXB classes such as Well_Ext_Info) to XML text and back.
 */
public final class JAXBContext_Converter {

    private JAXBContext_Converter() {
    }

    /** The object as XML text; null for a null object or when it cannot be written. */
    public static String getObjectInfoAsString(Object object) {
        if (object == null) {
            return null;
        }
        try {
            StringWriter writer = new StringWriter();
            // A new context is built from the object's runtime class on each call. A class that
            // JAXB cannot bind gives null.
            JAXBContext.newInstance(object.getClass()).createMarshaller().marshal(object, writer);
            return writer.toString();
        } catch (JAXBException ex) {
            // Errors are printed and swallowed, so callers see only null.
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Reads an object of the given class from XML text. Null, blank or unreadable text gives
     * null.
     */
    public static Object getObjectInfoFromString(StringBuffer xml, Class<?> type) {
        if (xml == null || xml.toString().trim().isEmpty()) {
            return null;
        }
        try {
            Unmarshaller unmarshaller = JAXBContext.newInstance(type).createUnmarshaller();
            // parse without DTDs or external entities
            XMLInputFactory inputFactory = XMLInputFactory.newFactory();
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            XMLStreamReader reader = inputFactory.createXMLStreamReader(new StringReader(xml.toString()));
            // Unmarshalling by declared type yields an instance of the type even when the root
            // element name differs.
            return unmarshaller.unmarshal(reader, type).getValue();
        } catch (JAXBException | XMLStreamException ex) {
            // A read failure returns null, the same result as blank input.
            ex.printStackTrace();
            return null;
        }
    }
}
