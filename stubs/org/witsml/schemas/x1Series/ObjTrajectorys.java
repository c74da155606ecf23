/*
 * Stand-in for the XMLBeans-generated WITSML 1.x type ObjTrajectorys (see WitsmlElement): only the members
 * this project calls.
 */
package org.witsml.schemas.x1Series;

import org.w3c.dom.Element;

/** A set of trajectories. */
public class ObjTrajectorys extends WitsmlElement {

    ObjTrajectorys(Element element) {
        super(element);
    }

    public ObjTrajectory addNewTrajectory() {
        return new ObjTrajectory(addChild("trajectory"));
    }

    public void setTrajectoryArray(ObjTrajectory[] trajectories) {
        setArray("trajectory", trajectories);
    }

    public static final class Factory {

        private Factory() {
        }

        public static ObjTrajectorys newInstance() {
            return new ObjTrajectorys(newRoot("trajectorys"));
        }
    }
}
