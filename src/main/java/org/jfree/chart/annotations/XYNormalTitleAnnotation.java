package org.jfree.chart.annotations;

import org.jfree.chart.title.Title;
import org.jfree.ui.RectangleAnchor;

/**
 * A title (for example the legend of a log track) drawn inside the plot at a point given in
 * normalised plot coordinates (0 to 1 across the data area), so it stays in place when the axes
 * are zoomed.
 */
public class XYNormalTitleAnnotation extends XYTitleAnnotation {

    public XYNormalTitleAnnotation(double x, double y, Title title, RectangleAnchor anchor) {
        // Adds no behaviour; x, y, title and anchor go to XYTitleAnnotation unchanged.
        super(x, y, title, anchor);
    }
}
