package com.prinonex.interfaces;

/**
 * A track that redraws itself from its data and follows changes of the well information.
 */
public interface ComponentUpdatable {

    /** Reloads and redraws the track. */
    void update();

    /** The well information (for example the air gap) changed. */
    void fireWellInfoUpdated();
}
