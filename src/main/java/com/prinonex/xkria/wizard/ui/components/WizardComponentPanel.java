package com.prinonex.xkria.wizard.ui.components;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A page of a ProcessWizard_Dialog. The dialog calls refreshData each time the page is shown, and
 * save on every page, in step order, when the wizard finishes. Pages override the hooks they
 * need; by default they do nothing.
 */
public class WizardComponentPanel extends JPanel {

    public WizardComponentPanel() {
    }

    /** Stores what was entered on the page; called when the wizard finishes. */
    public void save() {
    }

    /** Fills the page from stored data; pages that read stored data override it. */
    public void load() {
    }

    /** Brings the page up to date with the earlier pages; called each time it is shown. */
    public void refreshData() {
    }

    /**
     * Moves the tab at index to newIndex under the name and selects it, as a page with a tab per
     * wellbore follows its wellbore tab. Nothing happens when either index is out of range.
     */
    protected static void moveTab(JTabbedPane tabPane, int index, int newIndex, String name) {
        if (Math.min(index, newIndex) >= 0 && Math.max(index, newIndex) < tabPane.getTabCount()) {
            Component tabComponent = tabPane.getComponentAt(index);
            tabPane.removeTabAt(index);
            tabPane.insertTab(name, null, tabComponent, null, newIndex);
            tabPane.setSelectedIndex(newIndex);
        }
    }
}
