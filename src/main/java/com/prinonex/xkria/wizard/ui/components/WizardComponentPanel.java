package com.prinonex.xkria.wizard.ui.components;

import javax.swing.JPanel;

/**
 * A page of a ProcessWizard_Dialog. The dialog calls refreshData each time the page is shown, and
 * save on every page, in step order, when the wizard finishes. Pages override the hooks they
 * need; by default they do nothing.
 */
public class WizardComponentPanel extends JPanel {

    /**
     * The dialog calls only refreshData and save. Nothing in the dialog calls load.
     */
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
}
