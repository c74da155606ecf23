package com.prinonex.interfaces;

/**
 * A component that counts how often it was painted, for the rendering log of a view.
 */
public interface PaintCountableInterface {

    /** The kind of component, as named in the rendering log. */
    String getComponentType();

    /**
     * The number of paints counted so far, for the rendering log.
     */
    int getPaintCount();

    /**
     * Lets callers reset the count, for example to 0.
     */
    void setPaintCount(int paintCount);
}
