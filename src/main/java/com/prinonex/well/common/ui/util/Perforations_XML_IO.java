/*
 * Converts Perforations objects to and from XML text with JAXB, building a new JAXBContext on each
 * call.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.well.common.ui.panels.Perforations;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class Perforations_XML_IO {
    
    /**
     * Writes indented XML; on a JAXBException it prints the stack trace and message and returns an
     * empty string.
     */
    public static String getPeforationsAsString( Perforations perforations){
        String objectInfo = "";
        try {
            StringWriter sw = new StringWriter();
            JAXBContext jaxbContext = JAXBContext.newInstance(Perforations.class);
            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            jaxbMarshaller.marshal(perforations, sw);
            objectInfo = sw.toString();
        } catch (JAXBException e) {
            e.printStackTrace();
            System.out.println("*************" + e.getMessage());
        }
        return objectInfo;
    
    }
    
    /**
     * A null input or a failed parse returns a new Perforations instead of null.
     */
    public static Perforations getPerforations( String xmlString){
        if (xmlString != null) {
            try {
                JAXBContext jAXBContext = JAXBContext.newInstance(Perforations.class);
                Unmarshaller um = jAXBContext.createUnmarshaller();
                StringReader reader = new StringReader(xmlString);
                // parse without DTDs or external entities
                XMLInputFactory inputFactory = XMLInputFactory.newFactory();
                // Both properties are set before the reader is created, because the reader takes
                // the factory's settings when it is made.
                inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
                inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
                XMLStreamReader xmlReader = inputFactory.createXMLStreamReader(reader);
                // Unmarshalling from the stream reader, not the raw string, makes those settings
                // apply. The cast expects the root element to map to Perforations; any other
                // result throws ClassCastException, which is not caught here.
                Object generatedObj = um.unmarshal(xmlReader);
                return (Perforations) generatedObj;
            } catch (JAXBException ex) {
                ex.printStackTrace();
               
            } catch (XMLStreamException ex) {
                ex.printStackTrace();
            }
        }
        return new Perforations();
    
    }
}
