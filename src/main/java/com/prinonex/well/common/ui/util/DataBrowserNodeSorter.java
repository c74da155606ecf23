/*
 * Orders data browser nodes by their descriptor names, ignoring case. The sortAscending flag flips
 * the order, so one comparator serves both directions.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.melsatix.ui.dataorg.DataBrowserXmlNode;

import java.util.Comparator;

public class DataBrowserNodeSorter implements Comparator<DataBrowserXmlNode> {

    /**
     * Defaults to ascending. A change affects only sorts that run after it.
     */
    private boolean sortAscending = true;

    public int compare(DataBrowserXmlNode o1, DataBrowserXmlNode o2) {
        String firstStr = o1.getDescriptor().getName();
        String secondStr = o2.getDescriptor().getName();
        // Descending swaps the operands: "alpha" against "Beta" gives a negative result when
        // ascending and a positive one when descending.
        if (sortAscending) {
            return firstStr.compareToIgnoreCase(secondStr);
        } else {
            return secondStr.compareToIgnoreCase(firstStr);
        }
    }

    /**
     * @return the sortAscending
     */
    public boolean isSortAscending() {
        return sortAscending;
    }

    /**
     * @param sortAscending the sortAscending to set
     */
    public void setSortAscending(boolean sortAscending) {
        this.sortAscending = sortAscending;
    }
}
