/*
 * Checks that a formation importer manager holding one pick survives a JAXB marshal and unmarshal
 * with its horizon name, well name, measured depth and azimuth intact.
 */
package com.prinonex.well.common.ui.util;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;
import javax.xml.bind.JAXBContext;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class XKria_Formation_Importer_ManagerTest {

    @Test
    void formationPicksSurviveTheXmlRoundTrip() throws Exception {
        // Arguments follow the same order as the columns Formation_Parser reads, so 1510 is the
        // measured depth and 120 the azimuth.
        XKria_Formation_Importer_Obj pick = new XKria_Formation_Importer_Obj(10.5, 20.25, 1500, 1.2, "Top",
                "Horizon A", "Well-1", "HA", 1510, "Pick A", "JD", 3.5, 120);
        XKria_Formation_Importer_Manager manager = new XKria_Formation_Importer_Manager(List.of(pick));

        JAXBContext context = JAXBContext.newInstance(XKria_Formation_Importer_Manager.class);
        StringWriter xml = new StringWriter();
        context.createMarshaller().marshal(manager, xml);
        XKria_Formation_Importer_Manager back = (XKria_Formation_Importer_Manager)
                context.createUnmarshaller().unmarshal(new StringReader(xml.toString()));

        // The manager was built with one pick, so index 0 is that pick after reading back.
        XKria_Formation_Importer_Obj read = back.getFormation_Importer_Objs().get(0);
        assertEquals("Horizon A", read.getHorizonName());
        assertEquals("Well-1", read.getWellName());
        assertEquals(1510, read.getMeasureDepth());
        assertEquals(120, read.getAzimuth());
    }
}
