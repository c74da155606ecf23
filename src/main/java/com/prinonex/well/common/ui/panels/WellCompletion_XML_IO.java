/*
 * Turns a WellCompletionEncapsulator into indented XML and back, using JAXB contexts that bind
 * both the encapsulator and the descriptor classes. Both methods print any JAXB or stream error
 * and return null instead of throwing, so callers must check for null.
 */
package com.prinonex.well.common.ui.panels;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Util class for reading and writing Well Completion Data (in terms of XML)
 */
public class WellCompletion_XML_IO {    
    
    /**
     * Get the Well Completion information as XML String
     * @param wellCompEncapsulator
     * @return Information String
     */
    public static String getwellCompletionInfoAsString(WellCompletionEncapsulator wellCompEncapsulator)  {
        // Stays null if marshalling throws, and that null is what is returned.
        String objectInfo=null;

        try {
            
            StringWriter sw = new StringWriter();
            // A new context is built on every call; both classes are bound so descriptor elements
            // nested in the encapsulator can be written.
            JAXBContext jaxbContext = JAXBContext.newInstance( WellCompletionEncapsulator.class,WellCompletionDescriptor.class);
   
            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
            
            
            	
            // Makes the output indented with line breaks rather than a single line.
            jaxbMarshaller.setProperty(jaxbMarshaller.JAXB_FORMATTED_OUTPUT, true);
            jaxbMarshaller.marshal(wellCompEncapsulator, sw);
            objectInfo =sw.toString();
            

        } catch (JAXBException e) {
            e.printStackTrace();
        }


        return objectInfo;
    }
    /**
     * Get the Well Completion Encapsulator from XML String.
     * @param xmlString
     * @return Well Completion Encapsulator.
     */
    public static Object  getWellCompletionEncapsulator(String xmlString){
        Object obj=null;
        // A null string skips parsing and returns null.
        if(xmlString!=null){
            JAXBContext jAXBContext;
            try {
                
                    jAXBContext = JAXBContext.newInstance(WellCompletionEncapsulator.class,WellCompletionDescriptor.class);
                    Unmarshaller um = jAXBContext.createUnmarshaller();
                    StringReader reader = new StringReader(xmlString);

                    // DTDs and external entities are disabled while parsing
                    XMLInputFactory xif = XMLInputFactory.newInstance();
                    xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
                    xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
                    // Unmarshalling goes through this stream reader so the DTD and external-entity
                    // settings above apply to the parse.
                    XMLStreamReader xsr = xif.createXMLStreamReader(reader);

                    // The result is typed Object; callers cast it to whatever class the root
                    // element maps to.
                    Object generatedObj = um.unmarshal(xsr);

                    obj= generatedObj;
                    return obj;
                
            } catch (JAXBException ex) {
                ex.printStackTrace();
                
            } catch (XMLStreamException ex) {
                ex.printStackTrace();
                
            }
        }else{
           
            return obj;
        }
      
        return obj;

    }
    
    
}
