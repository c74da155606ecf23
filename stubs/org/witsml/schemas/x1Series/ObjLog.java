/*
 * Stand-in for the XMLBeans-generated WITSML 1.x type ObjLog (see WitsmlElement): only the members
 * this project calls.
 */
package org.witsml.schemas.x1Series;

import org.apache.xmlbeans.XmlException;
import org.w3c.dom.Element;

/** A log: its curves and data. The first curve is the index (depth) unless indexCurve names another. */
public class ObjLog extends WitsmlElement {

    ObjLog(Element element) {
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

    /** The mnemonic of the index curve, or null when none is given. */
    public String getIndexCurve() {
        return text("indexCurve");
    }

    public void setIndexCurve(String value) {
        setText("indexCurve", value);
    }

    public CsLogCurveInfo getLogCurveInfoArray(int i) {
        return new CsLogCurveInfo(children("logCurveInfo").get(i));
    }

    public CsLogCurveInfo[] getLogCurveInfoArray() {
        return array("logCurveInfo", CsLogCurveInfo.class, CsLogCurveInfo::new);
    }

    public CsLogCurveInfo addNewLogCurveInfo() {
        return new CsLogCurveInfo(addChild("logCurveInfo"));
    }

    public CsLogData[] getLogDataArray() {
        return array("logData", CsLogData.class, CsLogData::new);
    }

    public CsLogData addNewLogData() {
        return new CsLogData(addChild("logData"));
    }

    public static final class Factory {

        private Factory() {
        }

        public static ObjLog newInstance() {
            return new ObjLog(newRoot("log"));
        }

        public static ObjLog parse(String xml) throws XmlException {
            return new ObjLog(parseRoot(xml, "log"));
        }
    }
}
