/*
 * Stand-in for the XMLBeans-generated WITSML 1.x type PlaneAngleMeasure (see WitsmlElement): only the members
 * this project calls.
 */
package org.witsml.schemas.x1Series;

import org.w3c.dom.Element;

/** A plane angle with its unit. */
public class PlaneAngleMeasure extends WitsmlValue {

    PlaneAngleMeasure(Element element) {
        super(element);
    }
}
