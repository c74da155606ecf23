/*
 * Stand-in for the XMLBeans-generated WITSML 1.x type LengthMeasure (see WitsmlElement): only the members
 * this project calls.
 */
package org.witsml.schemas.x1Series;

import org.w3c.dom.Element;

/** A length with its unit. */
public class LengthMeasure extends WitsmlValue {

    LengthMeasure(Element element) {
        super(element);
    }

    public static final class Factory {

        private Factory() {
        }

        public static LengthMeasure newInstance() {
            return new LengthMeasure(newRoot("lengthMeasure"));
        }
    }
}
