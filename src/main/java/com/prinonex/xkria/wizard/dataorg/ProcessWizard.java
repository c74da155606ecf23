package com.prinonex.xkria.wizard.dataorg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The steps of a wizard, in the order they are added; shown by ProcessWizard_Dialog.
 */
public class ProcessWizard {

    private final List<WizardStep> wizardSteps = new ArrayList<WizardStep>();

    public ProcessWizard() {
    }

    /** Adds a step after the ones added before. */
    public void addWizardStep(WizardStep step) {
        // Order of addition is step order. All steps must be added before a dialog is built from
        // this wizard.
        wizardSteps.add(step);
    }

    /** The steps in order. */
    public List<WizardStep> getWizardSteps() {
        // This is a read-only view, not a copy: callers cannot change the steps through it.
        return Collections.unmodifiableList(wizardSteps);
    }
}
