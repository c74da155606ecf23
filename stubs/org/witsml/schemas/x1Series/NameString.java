/*
 * Stand-in for the XMLBeans-generated WITSML 1.x type NameString (see WitsmlElement): only the members
 * this project calls.
 */
package org.witsml.schemas.x1Series;

import org.w3c.dom.Element;

/** A name value. */
public class NameString extends WitsmlValue {

    NameString(Element element) {
        super(element);
    }

    public static final class Factory {

        private Factory() {
        }

        public static NameString newInstance() {
            return new NameString(newRoot("nameString"));
        }
    }
}
