/*
 * Stand-in for the XMLBeans-generated WITSML 1.x type ObjTubular (see WitsmlElement): only the members
 * this project calls.
 */
package org.witsml.schemas.x1Series;

import org.apache.xmlbeans.XmlException;
import org.w3c.dom.Element;

/** A tubular string: its components in sequence. */
public class ObjTubular extends WitsmlElement {

    ObjTubular(Element element) {
        super(element);
    }

    public String getName() {
        return text("name");
    }

    public void setName(String value) {
        setText("name", value);
    }

    public CsTubularComponent[] getTubularComponentArray() {
        return array("tubularComponent", CsTubularComponent.class, CsTubularComponent::new);
    }

    public void setTubularComponentArray(CsTubularComponent[] components) {
        setArray("tubularComponent", components);
    }

    public CsTubularComponent addNewTubularComponent() {
        return new CsTubularComponent(addChild("tubularComponent"));
    }

    public void removeTubularComponent(int i) {
        element.removeChild(children("tubularComponent").get(i));
    }

    public static final class Factory {

        private Factory() {
        }

        public static ObjTubular newInstance() {
            return new ObjTubular(newRoot("tubular"));
        }

        public static ObjTubular parse(String xml) throws XmlException {
            return new ObjTubular(parseRoot(xml, "tubular"));
        }
    }
}
