/*
 * Stand-in for the XMLBeans-generated WITSML 1.x type UidParentString (see WitsmlElement): only the members
 * this project calls.
 */
package org.witsml.schemas.x1Series;

import org.w3c.dom.Element;

/** The unique identifier of a parent object. */
public class UidParentString extends WitsmlValue {

    UidParentString(Element element) {
        super(element);
    }

    public static final class Factory {

        private Factory() {
        }

        public static UidParentString newInstance() {
            return new UidParentString(newRoot("uidParentString"));
        }
    }
}
