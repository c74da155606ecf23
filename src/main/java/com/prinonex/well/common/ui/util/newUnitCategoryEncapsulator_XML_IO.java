/*
 * Turns a NewUnitCategoryEncapsulator into formatted XML. It prints the XML to standard output,
 * writes it to resources/temp.xml, then reads that file back as the returned string. It returns
 * null if JAXB fails.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.xkria.energy.lithlogy.util.LithologyEncapsulator_XML_IO;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public class newUnitCategoryEncapsulator_XML_IO {

    public static String getObjectInfoAsString(NewUnitCategoryEncapsulator seg) {
        String objectInfo = null;

        try {

            // The path is relative to the working directory, and each call overwrites the same
            // file.
            File file = new File("resources/temp.xml");
            JAXBContext jaxbContext = JAXBContext.newInstance(NewUnitCategoryEncapsulator.class);

            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();


            // output pretty printed
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);


            jaxbMarshaller.marshal(seg, System.out);
            jaxbMarshaller.marshal(seg, file);

            objectInfo = LithologyEncapsulator_XML_IO.getStringFromXML(file);

        } catch (JAXBException e) {
            e.printStackTrace();
        }
        return objectInfo;
    }
}
