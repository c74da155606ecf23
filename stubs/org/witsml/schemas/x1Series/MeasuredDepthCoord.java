/*
 * Stand-in for the XMLBeans-generated WITSML 1.x type MeasuredDepthCoord (see WitsmlElement).
 */
package org.witsml.schemas.x1Series;

import org.w3c.dom.Element;

/** A measured depth with its unit. */
public class MeasuredDepthCoord extends WitsmlValue {

    MeasuredDepthCoord(Element element) {
        super(element);
    }

    public MeasuredDepthUom.Enum getUom() {
        return MeasuredDepthUom.Enum.forString(attribute("uom"));
    }

    public void setUom(MeasuredDepthUom.Enum uom) {
        setAttribute("uom", uom == null ? null : uom.toString());
    }

    public static final class Factory {

        private Factory() {
        }

        public static MeasuredDepthCoord newInstance() {
            return new MeasuredDepthCoord(newRoot("measuredDepthCoord"));
        }
    }
}
