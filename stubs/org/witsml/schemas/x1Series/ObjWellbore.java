/*
 * Stand-in for the XMLBeans-generated WITSML 1.x type ObjWellbore (see WitsmlElement): only the members
 * this project calls.
 */
package org.witsml.schemas.x1Series;

import org.w3c.dom.Element;

/** A wellbore of a well. */
public class ObjWellbore extends WitsmlElement {

    ObjWellbore(Element element) {
        super(element);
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

    public void setNameWell(String value) {
        setText("nameWell", value);
    }

    public static final class Factory {

        private Factory() {
        }

        public static ObjWellbore newInstance() {
            return new ObjWellbore(newRoot("wellbore"));
        }
    }
}
