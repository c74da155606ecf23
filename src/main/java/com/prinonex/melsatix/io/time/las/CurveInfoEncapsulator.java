package com.prinonex.melsatix.io.time.las;

import java.util.ArrayList;
import java.util.List;

/**
 * The curves of a LAS file, in column order.
 */
public class CurveInfoEncapsulator {

    private final List<Curve> curves = new ArrayList<>();

    public void addCurveInfo(Curve curve) {
        curves.add(curve);
    }

    /** The ~Curve section, one line per curve. */
    public String getCurveInfoText() {
        // No trailing newline. With no curves the text is just the section title.
        StringBuilder text = new StringBuilder("~Curve Information");
        for (Curve curve : curves) {
            text.append('\n').append(curve.getLine());
        }
        return text.toString();
    }
}
