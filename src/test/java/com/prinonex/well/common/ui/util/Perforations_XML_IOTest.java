/*
 * Checks the XML form of a perforation set. Text from getPeforationsAsString is expected to read
 * back through getPerforations with the names, depths and units intact. Null or broken text gives
 * an empty set, and generateXMLString is expected to write the list and element names shown.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.well.common.ui.panels.Perforation;
import com.prinonex.well.common.ui.panels.Perforations;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class Perforations_XML_IOTest {

    @Test
    void perforationsSurviveTheXmlRoundTrip() {
        Perforations perforations = new Perforations();
        // Arguments are name, start MD, start TVD, stop MD, stop TVD and two unit strings, so 1010
        // is the stop MD checked below.
        perforations.add(new Perforation("P1", 1000, 950, 1010, 958, "ft", "ft"));
        // No units are given here, and after the round trip getUnits is expected to be "m".
        perforations.add(new Perforation("P2", 1200.5, 1100, 1220, 1115));

        String xml = Perforations_XML_IO.getPeforationsAsString(perforations);
        Perforations back = Perforations_XML_IO.getPerforations(xml);

        assertEquals(2, back.size());
        assertEquals("P1", back.get(0).getName());
        assertEquals(1010, back.get(0).getStopMD());
        assertEquals("ft", back.get(0).getDepthUnit());
        assertEquals(1200.5, back.get(1).getStartMD());
        assertEquals("m", back.get(1).getUnits());
    }

    @Test
    void unreadableTextGivesAnEmptySet() {
        assertEquals(0, Perforations_XML_IO.getPerforations(null).size());
        // Text cut off mid-element reads as an empty set, not an exception.
        assertEquals(0, Perforations_XML_IO.getPerforations("<perforations><oops").size());
    }

    @Test
    void handBuiltXmlListsEachPerforationUnderItsList() {
        Perforations perforations = new Perforations();
        perforations.add(new Perforation("P1", 1, 2, 3, 4));
        String xml = perforations.generateXMLString();
        assertTrue(xml.contains("<perforationlist>"), xml);
        assertTrue(xml.contains("<name>P1</name>"), xml);
        // Depths are written as double text, so 4 becomes 4.0.
        assertTrue(xml.contains("<stoptvd>4.0</stoptvd>"), xml);
    }
}
