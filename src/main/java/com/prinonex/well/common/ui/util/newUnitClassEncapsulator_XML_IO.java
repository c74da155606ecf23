/*
 * Converts a NewUnitClassEncapsulator to XML text with JAXB. The object is printed to standard
 * output, written to resources/temp.xml relative to the working directory, and then read back as a
 * string through LithologyEncapsulator_XML_IO.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.xkria.energy.lithlogy.util.LithologyEncapsulator_XML_IO;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public class newUnitClassEncapsulator_XML_IO {
    
    public static String getObjectInfoAsString(NewUnitClassEncapsulator seg) {
            String objectInfo = null;
            try {
                    File file = new File("resources/temp.xml");

                    JAXBContext jaxbContext = JAXBContext
                                    .newInstance(NewUnitClassEncapsulator.class);

                    Marshaller jaxbMarshaller = jaxbContext.createMarshaller();

                    // output pretty printed
                    jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

                    jaxbMarshaller.marshal(seg, System.out);
                    // The file is overwritten on each call, and the returned text comes from
                    // reading this file back, not from an in-memory copy.
                    jaxbMarshaller.marshal(seg, file);
                    objectInfo = LithologyEncapsulator_XML_IO.getStringFromXML(file);

            } catch (JAXBException e) {
                    e.printStackTrace();
            }
            // Stays null when marshalling throws JAXBException, because the exception is only
            // printed.
            return objectInfo;
    }
    
}
