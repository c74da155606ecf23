/*
 * Stand-in for the XMLBeans simple-content WITSML types (measures and strings); see WitsmlElement.
 */
package org.witsml.schemas.x1Series;

import org.w3c.dom.Element;

/** An element whose content is one value, a number or a string, with an optional uom attribute. */
public abstract class WitsmlValue extends WitsmlElement {

    WitsmlValue(Element element) {
        super(element);
    }

    public String getStringValue() {
        return element.getTextContent();
    }

    public void setStringValue(String value) {
        element.setTextContent(value);
    }

    public double getDoubleValue() {
        return number(getStringValue());
    }

    public void setDoubleValue(double value) {
        setStringValue(String.valueOf(value));
    }
}
