/*
 * Stand-in for the XMLBeans-generated WITSML 1.x type CsTrajectoryStation (see WitsmlElement): only the members
 * this project calls.
 */
package org.witsml.schemas.x1Series;

import org.w3c.dom.Element;

/** One survey station: depths, angles, displacements and dogleg severity. */
public class CsTrajectoryStation extends WitsmlElement {

    CsTrajectoryStation(Element element) {
        super(element);
    }

    public MeasuredDepthCoord getMd() {
        return wrap("md", MeasuredDepthCoord::new);
    }

    public void setMd(MeasuredDepthCoord value) {
        setCopy("md", value);
    }

    public MeasuredDepthCoord addNewMd() {
        return new MeasuredDepthCoord(addChild("md"));
    }

    public WellVerticalDepthCoord getTvd() {
        return wrap("tvd", WellVerticalDepthCoord::new);
    }

    public void setTvd(WellVerticalDepthCoord value) {
        setCopy("tvd", value);
    }

    public PlaneAngleMeasure getIncl() {
        return wrap("incl", PlaneAngleMeasure::new);
    }

    public void setIncl(PlaneAngleMeasure value) {
        setCopy("incl", value);
    }

    public PlaneAngleMeasure addNewIncl() {
        return new PlaneAngleMeasure(addChild("incl"));
    }

    public PlaneAngleMeasure getAzi() {
        return wrap("azi", PlaneAngleMeasure::new);
    }

    public void setAzi(PlaneAngleMeasure value) {
        setCopy("azi", value);
    }

    public PlaneAngleMeasure addNewAzi() {
        return new PlaneAngleMeasure(addChild("azi"));
    }

    public LengthMeasure getDispNs() {
        return wrap("dispNs", LengthMeasure::new);
    }

    public void setDispNs(LengthMeasure value) {
        setCopy("dispNs", value);
    }

    public LengthMeasure addNewDispNs() {
        return new LengthMeasure(addChild("dispNs"));
    }

    public LengthMeasure getDispEw() {
        return wrap("dispEw", LengthMeasure::new);
    }

    public void setDispEw(LengthMeasure value) {
        setCopy("dispEw", value);
    }

    public LengthMeasure addNewDispEw() {
        return new LengthMeasure(addChild("dispEw"));
    }

    public AnglePerLengthMeasure getDls() {
        return wrap("dls", AnglePerLengthMeasure::new);
    }

    public void setDls(AnglePerLengthMeasure value) {
        setCopy("dls", value);
    }

    public AnglePerLengthMeasure addNewDls() {
        return new AnglePerLengthMeasure(addChild("dls"));
    }

    public static final class Factory {

        private Factory() {
        }

        public static CsTrajectoryStation newInstance() {
            return new CsTrajectoryStation(newRoot("trajectoryStation"));
        }
    }
}
