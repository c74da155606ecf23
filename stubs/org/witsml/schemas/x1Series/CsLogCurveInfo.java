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

    public String getCurveDescription() {
        return text("curveDescription");
    }
}
