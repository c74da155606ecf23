/*
 * Stand-in for the XMLBeans-generated WITSML 1.x type ObjTrajectory (see WitsmlElement): only the members
 * this project calls.
 */
package org.witsml.schemas.x1Series;

import org.apache.xmlbeans.XmlException;
import org.w3c.dom.Element;

/** A deviation survey: its stations from top to bottom. */
public class ObjTrajectory extends WitsmlElement {

    ObjTrajectory(Element element) {
        super(element);
    }

    public String getName() {
        return text("name");
    }

    public void setName(String value) {
        setText("name", value);
    }

    public MeasuredDepthCoord getMdMn() {
        return wrap("mdMn", MeasuredDepthCoord::new);
    }

    public MeasuredDepthCoord addNewMdMn() {
        return new MeasuredDepthCoord(addChild("mdMn"));
    }

    public CsTrajectoryStation[] getTrajectoryStationArray() {
        return array("trajectoryStation", CsTrajectoryStation.class, CsTrajectoryStation::new);
    }

    public CsTrajectoryStation getTrajectoryStationArray(int i) {
        return new CsTrajectoryStation(children("trajectoryStation").get(i));
    }

    public void setTrajectoryStationArray(CsTrajectoryStation[] stations) {
        setArray("trajectoryStation", stations);
    }

    public static final class Factory {

        private Factory() {
        }

        public static ObjTrajectory newInstance() {
            return new ObjTrajectory(newRoot("trajectory"));
        }

        public static ObjTrajectory parse(String xml) throws XmlException {
            return new ObjTrajectory(parseRoot(xml, "trajectory"));
        }
    }
}
