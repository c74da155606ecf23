/*
 * Stand-in for the XMLBeans-generated WITSML 1.x type ObjLog (see WitsmlElement): only the members
 * this project calls.
 */
package org.witsml.schemas.x1Series;

import org.apache.xmlbeans.XmlException;
import org.w3c.dom.Element;

/** A log: its curves and data. */
public class ObjLog extends WitsmlElement {

    ObjLog(Element element) {
        super(element);
    }

    public String getUid() {
        return attribute("uid");
    }

    public String getName() {
        return text("name");
    }

    public void setName(String value) {
        setText("name", value);
    }

    public CsLogCurveInfo getLogCurveInfoArray(int i) {
        return new CsLogCurveInfo(children("logCurveInfo").get(i));
    }

    public static final class Factory {

        private Factory() {
        }

        public static ObjLog parse(String xml) throws XmlException {
            return new ObjLog(parseRoot(xml, "log"));
        }
    }
}
