/*
 * Turns lithology cutoff data to and from text. getStringFromXML reads a file as UTF-8,
 * getObjectInfoAsStringCutoff marshals a SegmentEncapsulator through JAXB as indented XML, and
 * getCutoffSegments parses such XML with DOM. The parser builds one LithologyCutOffSegment per
 * entry element from the fields under its value element. Failures are printed through Exceptions
 * rather than thrown: the two text methods then return null, and the parser returns the segments
 * gathered so far.
 */
package com.prinonex.xkria.energy.lithlogy.util;

import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.parsers.DocumentBuilderFactory;

import org.openide.util.Exceptions;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads and writes the XML of the lithology cutoffs of a wellbore.
 */
public class LithologyEncapsulator_XML_IO {

    /**
     * Only static methods; no instances.
     */
    private LithologyEncapsulator_XML_IO() {
    }

    /**
     * The text of an XML file (UTF-8), or null when it cannot be read.
     */
    public static String getStringFromXML(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            // The error is reported but not thrown, so callers must handle a null result.
            Exceptions.printStackTrace(ex);
            return null;
        }
    }

    /**
     * The cutoff segments as XML, or null when they cannot be written.
     */
    public static String getObjectInfoAsStringCutoff(SegmentEncapsulator se) {
        try {
            Marshaller marshaller = JAXBContext.newInstance(SegmentEncapsulator.class).createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            StringWriter writer = new StringWriter();
            marshaller.marshal(se, writer);
            return writer.toString();
        } catch (JAXBException ex) {
            Exceptions.printStackTrace(ex);
            return null;
        }
    }

    /**
     * The segments of cutoff XML written by getObjectInfoAsStringCutoff, in order of their index;
     * empty when the text holds none or cannot be read.
     */
    public static List<LithologyCutOffSegment> getCutoffSegments(String xml) {
        List<LithologyCutOffSegment> segments = new ArrayList<LithologyCutOffSegment>();
        // Null or blank text is not parsed at all.
        if (xml == null || xml.trim().isEmpty()) {
            return segments;
        }
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            // Entries are matched at any depth and taken in document order, and the list keeps
            // that order.
            NodeList entries = document.getElementsByTagName("entry");
            for (int i = 0; i < entries.getLength(); i++) {
                Element value = child((Element) entries.item(i), "value");
                // An entry without a value element yields no segment.
                if (value == null) {
                    continue;
                }
                LithologyCutOffSegment segment = new LithologyCutOffSegment();
                segment.setX1(number(value, "x1"));
                segment.setY1(number(value, "y1"));
                segment.setX2(number(value, "x2"));
                segment.setY2(number(value, "y2"));
                // A missing or unreadable gamma is NaN here, and casting NaN to int gives 0; a
                // value such as 72.9 is truncated to 72.
                segment.setHighGamma((int) number(value, "highGamma"));
                segment.setLowGamma((int) number(value, "lowGamma"));
                Element name = child(value, "segmentName");
                // A missing segmentName leaves the name null.
                segment.setSegmentName(name == null ? null : name.getTextContent());
                segments.add(segment);
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        return segments;
    }

    /**
     * Searches all descendants, not only direct children, and returns the first match in document
     * order, or null.
     */
    private static Element child(Element parent, String name) {
        NodeList children = parent.getElementsByTagName(name);
        return children.getLength() == 0 ? null : (Element) children.item(0);
    }

    private static double number(Element parent, String name) {
        Element e = child(parent, name);
        if (e == null) {
            return Double.NaN;
        }
        try {
            // Surrounding whitespace is trimmed, so a value written as " 12.5 " reads as 12.5;
            // text that is not a number gives NaN, as a missing element does.
            return Double.parseDouble(e.getTextContent().trim());
        } catch (NumberFormatException ex) {
            return Double.NaN;
        }
    }
}
