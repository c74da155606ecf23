/*
 * Stand-in for the XMLBeans-generated WITSML 1.x type WellVerticalDepthCoord (see WitsmlElement): only the members
 * this project calls.
 */
package org.witsml.schemas.x1Series;

import org.w3c.dom.Element;

/** A true vertical depth with its unit. */
public class WellVerticalDepthCoord extends WitsmlValue {

    WellVerticalDepthCoord(Element element) {
        super(element);
    }

    public static final class Factory {

        private Factory() {
        }

        public static WellVerticalDepthCoord newInstance() {
            return new WellVerticalDepthCoord(newRoot("wellVerticalDepthCoord"));
        }
    }
}
