package com.prinonex.well.common.ui.panels;

/**
 * Implemented by wizard panels whose information needs to persist: save stores the
 * panel's information and load retrieves it, keeping retrieval and persistence apart
 * from the panel's display logic.
 */
public interface XKria_IO_Panel_Interface 
{
    /**
     * Persists the panel's current information.
     */
    void save();
    /**
     * Returns the retrieved information. Its type is left to the implementer.
     */
    Object load();
}
