/*
 * Stand-in for the XMLBeans-generated WITSML 1.x type ObjFormationMarker (see WitsmlElement): only the members
 * this project calls.
 */
package org.witsml.schemas.x1Series;

import org.w3c.dom.Element;

/** A formation top: name, top depth, bed thickness and display colour. */
public class ObjFormationMarker extends WitsmlElement {

    ObjFormationMarker(Element element) {
        super(element);
    }

    public String getName() {
        return text("name");
    }

    public void setName(String value) {
        setText("name", value);
    }

    public String getNameFormation() {
        return text("nameFormation");
    }

    public void setNameFormation(String value) {
        setText("nameFormation", value);
    }

    public String getFormationColor() {
        return text("formationColor");
    }

    public void setFormationColor(String value) {
        setText("formationColor", value);
    }

    public void xsetUid(UidString uid) {
        setAttribute("uid", uid.getStringValue());
    }

    public void xsetUidWellbore(UidParentString uidWellbore) {
        setAttribute("uidWellbore", uidWellbore.getStringValue());
    }

    public void xsetNameWellbore(NameString nameWellbore) {
        setText("nameWellbore", nameWellbore.getStringValue());
    }

    public MeasuredDepthCoord getMdTopSample() {
        return wrap("mdTopSample", MeasuredDepthCoord::new);
    }

    public void setMdTopSample(MeasuredDepthCoord value) {
        setCopy("mdTopSample", value);
    }

    public MeasuredDepthCoord addNewMdTopSample() {
        return new MeasuredDepthCoord(addChild("mdTopSample"));
    }

    public LengthMeasure getThicknessBed() {
        return wrap("thicknessBed", LengthMeasure::new);
    }

    public void setThicknessBed(LengthMeasure value) {
        setCopy("thicknessBed", value);
    }

    public LengthMeasure addNewThicknessBed() {
        return new LengthMeasure(addChild("thicknessBed"));
    }

    public static final class Factory {

        private Factory() {
        }

        public static ObjFormationMarker newInstance() {
            return new ObjFormationMarker(newRoot("formationMarker"));
        }
    }
}
