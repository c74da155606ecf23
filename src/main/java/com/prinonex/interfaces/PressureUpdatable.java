package com.prinonex.interfaces;

/**
 * A renderer of pressure data that can draw it as pressure, as equivalent mud weight (EMW) or as
 * gradient.
 */
public interface PressureUpdatable {

    /** 1 for EMW, 2 for gradient, any other value for pressure. */
    int getRenderingType();
}
