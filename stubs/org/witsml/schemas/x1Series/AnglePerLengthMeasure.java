/*
 * Stand-in for the XMLBeans-generated WITSML 1.x type AnglePerLengthMeasure (see WitsmlElement): only the members
 * this project calls.
 */
package org.witsml.schemas.x1Series;

import org.w3c.dom.Element;

/** An angle per length (dogleg severity) with its unit. */
public class AnglePerLengthMeasure extends WitsmlValue {

    AnglePerLengthMeasure(Element element) {
        super(element);
    }
}
