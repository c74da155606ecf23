/*
 * Holds an ordered list of Perforation entries and turns it into XML in two ways. JAXB annotations
 * map the class to a perforations root with one perforation element per entry. generateXMLString
 * instead builds its own DOM tree and serialises it to an indented string. Callers fill the list
 * through add or setPerforations before generating output, and entries keep insertion order
 * because nothing here sorts or checks them.
 */
package com.prinonex.well.common.ui.panels;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.openide.util.Exceptions;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * FIELD access makes JAXB read and write the field directly, so the getters and setters play no
 * part in binding.
 */
@XmlRootElement(name = "perforations")
@XmlAccessorType(XmlAccessType.FIELD)
public class Perforations {

    /**
     * Each list entry becomes a sibling perforation element directly under the root, with no
     * wrapper element.
     */
    @XmlElement(name = "perforation")
    private List<Perforation> perforations = new ArrayList<Perforation>();

    public void add(Perforation perforation) {
        this.perforations.add(perforation);
    }

    /**
     * Throws IndexOutOfBoundsException when index is negative or not below size().
     */
    public Perforation get(int index) {
        return this.perforations.get(index);
    }

    public int size() {
        return this.perforations.size();
    }

    /**
     * Returns the live list, so changes the caller makes show up in later calls and in XML output.
     */
    public List<Perforation> getPerforations() {
        return perforations;
    }

    /**
     * Replaces the list reference, so a null list would make add, size and generateXMLString throw
     * NullPointerException.
     */
    public void setPerforations(List<Perforation> perforations) {
        this.perforations = perforations;
    }

    /**
     * Output nests as perforations, then perforationlist, then perforation holding name, startmd,
     * starttvd, stopmd and stoptvd, which adds a perforationlist layer absent from the JAXB
     * mapping. An empty list yields a root holding only an empty perforationlist.
     */
    public String generateXMLString() {
        // Stays empty when any parser or transformer step fails, so callers get an empty string
        // rather than an exception.
        String xmlString = "";
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();

            Document document = documentBuilder.newDocument();
            Element rootElement = document.createElement("perforations");
            document.appendChild(rootElement);

            Element perforationListElement = document.createElement("perforationlist");
            rootElement.appendChild(perforationListElement);

            for (Perforation perforation : perforations) {
                Element perforationElement = document.createElement("perforation");

                Element nameElement = document.createElement("name");
                nameElement.appendChild(document.createTextNode(perforation.getName()));
                perforationElement.appendChild(nameElement);

                Element startMDElement = document.createElement("startmd");
                startMDElement.appendChild(document.createTextNode(String.valueOf(perforation.getStartMD())));
                perforationElement.appendChild(startMDElement);

                Element startTVDElement = document.createElement("starttvd");
                startTVDElement.appendChild(document.createTextNode(String.valueOf(perforation.getStartTVD())));
                perforationElement.appendChild(startTVDElement);

                Element stopMDElement = document.createElement("stopmd");
                stopMDElement.appendChild(document.createTextNode(String.valueOf(perforation.getStopMD())));
                perforationElement.appendChild(stopMDElement);

                Element stopTVDElement = document.createElement("stoptvd");
                stopTVDElement.appendChild(document.createTextNode(String.valueOf(perforation.getStopTVD())));
                perforationElement.appendChild(stopTVDElement);

                perforationListElement.appendChild(perforationElement);
            }

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            // Adds line breaks between elements, and the default transformer also writes an XML
            // declaration first.
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");

            StringWriter stringWriter = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(stringWriter));

            xmlString = stringWriter.getBuffer().toString();
        } catch (ParserConfigurationException ex) {
            // Errors are only reported through the NetBeans platform handler, after which the
            // method falls through to return the empty string.
            Exceptions.printStackTrace(ex);
        } catch (TransformerConfigurationException ex) {
            Exceptions.printStackTrace(ex);
        } catch (TransformerException ex) {
            Exceptions.printStackTrace(ex);
        }
        return xmlString;
    }
}
