package com.prinonex.common.ui.util;

import java.awt.Shape;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import org.jfree.chart.plot.DefaultDrawingSupplier;

/**
 * The point marker saved with a series of a view: whether markers are shown and which shape they
 * have. The shape type is an index into the standard series shapes of the charts (square,
 * circle, up triangle, diamond, ...); -1 means no shape. It is saved as XML with the view.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class XKria_Shape {

    /**
     * Static fields are not saved under XmlAccessType.FIELD, so only the index and the flag are
     * written to XML.
     */
    private static final Shape[] SHAPES = DefaultDrawingSupplier.createStandardSeriesShapes();

    /**
     * A new marker has shape type 0 with markers off.
     */
    private int shapeTypeSelected = 0;
    private boolean shapeSelected;

    public XKria_Shape() {
    }

    /** The shape for a shape type, or null when the type is no valid index (such as -1). */
    public static Shape getSeriesShape(int shapeType) {
        // Callers get null for any index outside the shapes and must handle it.
        if (shapeType < 0 || shapeType >= SHAPES.length) {
            return null;
        }
        return SHAPES[shapeType];
    }

    /** The shape type; 0, the first standard shape, unless set. */
    public int getShapeTypeSelected() {
        return shapeTypeSelected;
    }

    public void setShapeTypeSelected(int shapeTypeSelected) {
        this.shapeTypeSelected = shapeTypeSelected;
    }

    /** True when markers are shown for the series. */
    public boolean isShapeSelected() {
        return shapeSelected;
    }

    public void setShapeSelected(boolean shapeSelected) {
        this.shapeSelected = shapeSelected;
    }
}
