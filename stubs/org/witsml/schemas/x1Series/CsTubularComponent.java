/*
 * Stand-in for the XMLBeans-generated WITSML 1.x type CsTubularComponent (see WitsmlElement): only the members
 * this project calls.
 */
package org.witsml.schemas.x1Series;

import org.w3c.dom.Element;

/** One component of a tubular: sequence, grade, inner and outer diameter. */
public class CsTubularComponent extends WitsmlElement {

    CsTubularComponent(Element element) {
        super(element);
    }

    public UidString xgetUid() {
        // Never null, even without a uid; XMLBeans returns null then.
        return new UidString(valueElement(attribute("uid")));
    }

    public void xsetUid(UidString uid) {
        setAttribute("uid", uid.getStringValue());
    }

    public short getSequence() {
        return (short) number(text("sequence"));
    }

    public void setSequence(short sequence) {
        setText("sequence", String.valueOf(sequence));
    }

    public String getGrade() {
        return text("grade");
    }

    public void setGrade(String value) {
        setText("grade", value);
    }

    public LengthMeasure getId() {
        return wrap("id", LengthMeasure::new);
    }

    public LengthMeasure addNewId() {
        return new LengthMeasure(addChild("id"));
    }

    public LengthMeasure getOd() {
        return wrap("od", LengthMeasure::new);
    }

    public LengthMeasure addNewOd() {
        return new LengthMeasure(addChild("od"));
    }
}
