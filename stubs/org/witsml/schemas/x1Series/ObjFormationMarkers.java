/*
 * Stand-in for the XMLBeans-generated WITSML 1.x type ObjFormationMarkers (see WitsmlElement): only the members
 * this project calls.
 */
package org.witsml.schemas.x1Series;

import org.apache.xmlbeans.XmlException;
import org.w3c.dom.Element;

/** The formation tops of a wellbore. */
public class ObjFormationMarkers extends WitsmlElement {

    ObjFormationMarkers(Element element) {
        super(element);
    }

    public ObjFormationMarker[] getFormationMarkerArray() {
        return array("formationMarker", ObjFormationMarker.class, ObjFormationMarker::new);
    }

    public void setFormationMarkerArray(ObjFormationMarker[] markers) {
        setArray("formationMarker", markers);
    }

    public static final class Factory {

        private Factory() {
        }

        public static ObjFormationMarkers newInstance() {
            return new ObjFormationMarkers(newRoot("formationMarkers"));
        }

        public static ObjFormationMarkers parse(String xml) throws XmlException {
            return new ObjFormationMarkers(parseRoot(xml, "formationMarkers"));
        }
    }
}
