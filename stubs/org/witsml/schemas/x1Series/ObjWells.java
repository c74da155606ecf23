/*
 * Stand-in for the XMLBeans-generated WITSML 1.x type ObjWells (see WitsmlElement): only the members
 * this project calls.
 */
package org.witsml.schemas.x1Series;

import org.w3c.dom.Element;

/** A set of wells. */
public class ObjWells extends WitsmlElement {

    ObjWells(Element element) {
        super(element);
    }

    public ObjWell[] getWellArray() {
        return array("well", ObjWell.class, ObjWell::new);
    }

    public void setWellArray(ObjWell[] wells) {
        setArray("well", wells);
    }

    public static final class Factory {

        private Factory() {
        }

        public static ObjWells newInstance() {
            return new ObjWells(newRoot("wells"));
        }
    }
}
