/*
 * Stand-in for the XMLBeans-generated WITSML 1.x type CsLogCurveInfo (see WitsmlElement): only the members
 * this project calls.
 */
package org.witsml.schemas.x1Series;

import org.w3c.dom.Element;

/** The description of one curve of a log. */
public class CsLogCurveInfo extends WitsmlElement {

    CsLogCurveInfo(Element element) {
        super(element);
    }

    public String getMnemonic() {
        return text("mnemonic");
    }

    public void setMnemonic(String value) {
        setText("mnemonic", value);
    }

    /** The kind of quantity of the curve. */
    public String getClassWitsml() {
        return text("classWitsml");
    }

    public void setClassWitsml(String value) {
        setText("classWitsml", value);
    }

    public String getUnit() {
        return text("unit");
    }

    public void setUnit(String value) {
        setText("unit", value);
    }

    public String getCurveDescription() {
        return text("curveDescription");
    }
}
