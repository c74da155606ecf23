package com.prinonex.melsatix.ui.dataorg;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import org.openide.util.Exceptions;

/**
 * Writes data-browser hierarchies ({@link DataBrowserXmlNode} trees) as XML and reads them back.
 */
public class DataBrowserTemplate_XML_IO {

    private DataBrowserTemplate_XML_IO() {
    }

    /** The object as formatted XML, or an empty string when it cannot be written. */
    public static String getObjectInfoAsString(Object object) {
        try {
            StringWriter writer = new StringWriter();
            // The object must not be null; its runtime class decides the JAXB context.
            marshaller(object.getClass()).marshal(object, writer);
            return writer.toString();
        } catch (JAXBException ex) {
            Exceptions.printStackTrace(ex);
            // Failure gives an empty string, not null.
            return "";
        }
    }

    /** The object of the class read from the XML, or null when the XML is null or cannot be read. */
    public static Object getObjectInfoFromString(String xml, Class<?> type) {
        if (xml == null) {
            return null;
        }
        try {
            // parse without DTDs or external entities
            XMLInputFactory factory = XMLInputFactory.newFactory();
            // Without DTDs or external entities, the XML cannot make the parser load other files
            // or expand declared entities.
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            // A new JAXB context is built on every call; callers cast the result to the class they
            // passed.
            return JAXBContext.newInstance(type).createUnmarshaller().unmarshal(factory.createXMLStreamReader(new StringReader(xml)));
        } catch (JAXBException | XMLStreamException ex) {
            Exceptions.printStackTrace(ex);
            return null;
        }
    }

    /** Writes the hierarchy to the file, replacing what it held. */
    public static void saveDataBrowserXmlNode(File file, DataBrowserXmlNode node) {
        try {
            // Writing to the File replaces its whole content.
            marshaller(DataBrowserXmlNode.class).marshal(node, file);
        } catch (JAXBException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    private static Marshaller marshaller(Class<?> type) throws JAXBException {
        Marshaller marshaller = JAXBContext.newInstance(type).createMarshaller();
        // Indented output keeps the saved files readable.
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        return marshaller;
    }
}
