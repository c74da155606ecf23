/*
 * Stand-in for the XMLBeans-generated WITSML 1.x type CsLogData (see WitsmlElement): only the members
 * this project calls.
 */
package org.witsml.schemas.x1Series;

import java.util.List;
import org.w3c.dom.Element;

/** The data of a log: one row per index value, the values of the curves separated by commas. */
public class CsLogData extends WitsmlElement {

    CsLogData(Element element) {
        super(element);
    }

    public String[] getDataArray() {
        List<Element> rows = children("data");
        String[] out = new String[rows.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = rows.get(i).getTextContent();
        }
        return out;
    }

    public void addData(String value) {
        addChild("data").setTextContent(value);
    }
}
