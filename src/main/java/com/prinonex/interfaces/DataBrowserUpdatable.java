package com.prinonex.interfaces;

/**
 * The data browser, told to bring the check boxes of its log nodes in line with the logs shown.
 */
public interface DataBrowserUpdatable {

    /**
     * Brings the log nodes' check boxes in line with the logs shown.
     */
    void updateLogCheckBox();
}
