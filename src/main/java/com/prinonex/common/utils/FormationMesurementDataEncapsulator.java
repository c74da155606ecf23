package com.prinonex.common.utils;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * The rows of one formation measurement table, stored in the project file as XML under a key
 * such as "lot" or "rft".
 */
@XmlRootElement(name = "FormationMesurementDataEncapsulator")
@XmlAccessorType(XmlAccessType.FIELD)
public class FormationMesurementDataEncapsulator {

    /**
     * Each row is a dataPoint element directly under the root, with no wrapper; the name is part
     * of the stored format.
     */
    @XmlElement(name = "dataPoint")
    private List<FormationMeasurementDataPoint> dataPoints = new ArrayList<>();

    public FormationMesurementDataEncapsulator() {
    }

    public void addFormationMeasurementDataPoint(FormationMeasurementDataPoint dataPoint) {
        dataPoints.add(dataPoint);
    }

    /** The rows in the order they were added; the live list. */
    public List<FormationMeasurementDataPoint> getDataPoints() {
        // Changes to the returned list show in the next getXmlText.
        return dataPoints;
    }

    /** The encapsulator as XML text, or null when it cannot be written. */
    public static String getXmlText(FormationMesurementDataEncapsulator encapsulator) {
        try {
            StringWriter writer = new StringWriter();
            Marshaller marshaller = JAXBContext.newInstance(FormationMesurementDataEncapsulator.class).createMarshaller();
            marshaller.marshal(encapsulator, writer);
            return writer.toString();
        } catch (JAXBException ex) {
            // On failure the error is printed and null is returned; callers must check for null
            // before storing it.
            ex.printStackTrace();
            return null;
        }
    }

    /** Reads XML written by getXmlText; null, blank or unreadable text gives null. */
    public static FormationMesurementDataEncapsulator getObjectFromXmal(String xml) {
        if (xml == null || xml.trim().isEmpty()) {
            return null;
        }
        try {
            Unmarshaller unmarshaller = JAXBContext.newInstance(FormationMesurementDataEncapsulator.class).createUnmarshaller();
            // parse without DTDs or external entities
            XMLInputFactory inputFactory = XMLInputFactory.newFactory();
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            XMLStreamReader reader = inputFactory.createXMLStreamReader(new StringReader(xml));
            // A document whose root is a FormationMeasurementDataPoint unmarshals to that class;
            // the failed cast is caught and gives null.
            return (FormationMesurementDataEncapsulator) unmarshaller.unmarshal(reader);
        } catch (JAXBException | XMLStreamException | ClassCastException ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
