package com.prinonex.xkria.wizard.interfaces;

/**
 * A wizard page with one tab per wellbore, whose selected tab is kept in step with the other
 * wellbore pages.
 */
public interface ITabRefresh {

    /** Selects the tab of the project's active wellbore, when the page has one. */
    void setActiveTab();

    /** Selects the tab at the index so that the linked pages select the same wellbore. */
    void updateTab(int index);

    /** The index of the selected tab. */
    int getTabIndex();
}
