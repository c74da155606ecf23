/*
 * Stand-in for the XMLBeans-generated WITSML 1.x type ObjWell (see WitsmlElement): only the members
 * this project calls.
 */
package org.witsml.schemas.x1Series;

import org.apache.xmlbeans.XmlException;
import org.w3c.dom.Element;

/** A well: its uid, name and location fields. */
public class ObjWell extends WitsmlElement {

    ObjWell(Element element) {
        super(element);
    }

    public String getUid() {
        return attribute("uid");
    }

    public void setUid(String value) {
        setAttribute("uid", value);
    }

    public String getName() {
        return text("name");
    }

    public void setName(String value) {
        setText("name", value);
    }

    public String getCountry() {
        return text("country");
    }

    public void setCountry(String value) {
        setText("country", value);
    }

    public String getCounty() {
        return text("county");
    }

    public void setCounty(String value) {
        setText("county", value);
    }

    public String getField() {
        return text("field");
    }

    public void setField(String value) {
        setText("field", value);
    }

    public String getState() {
        return text("state");
    }

    public void setState(String value) {
        setText("state", value);
    }

    public String getNumAPI() {
        return text("numAPI");
    }

    public void setNumAPI(String value) {
        setText("numAPI", value);
    }

    public static final class Factory {

        private Factory() {
        }

        public static ObjWell newInstance() {
            return new ObjWell(newRoot("well"));
        }

        public static ObjWell parse(String xml) throws XmlException {
            return new ObjWell(parseRoot(xml, "well"));
        }
    }
}
