package com.prinonex.xkria.wizard.dataorg;

import javax.swing.JComponent;

/**
 * One step of a ProcessWizard: the page shown, with the short name listed among the steps and
 * the title shown above the page.
 */
public class WizardStep {

    private final String name;
    private final String title;
    private final JComponent component;

    /**
     * A Swing component has one parent, so a step's page can sit in only one dialog at a time.
     */
    public WizardStep(String name, String title, JComponent component) {
        this.name = name;
        this.title = title;
        this.component = component;
    }

    /** The name listed among the steps. */
    public String getName() {
        return name;
    }

    /** The title shown above the page. */
    public String getTitle() {
        return title;
    }

    /** The page. */
    public JComponent getComponent() {
        return component;
    }
}
