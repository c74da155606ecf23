package com.prinonex.interfaces;

/**
 * A component that can rebuild its content from the project, such as the data browser.
 */
public interface Refreshable {

    /**
     * Rebuilds the content from the project as it is now.
     */
    void refresh();
}
