/*
 * Stand-in for the XMLBeans-generated WITSML 1.x type UidString (see WitsmlElement): only the members
 * this project calls.
 */
package org.witsml.schemas.x1Series;

import org.w3c.dom.Element;

/** A unique identifier value. */
public class UidString extends WitsmlValue {

    UidString(Element element) {
        super(element);
    }

    public static final class Factory {

        private Factory() {
        }

        public static UidString newInstance() {
            return new UidString(newRoot("uidString"));
        }
    }
}
