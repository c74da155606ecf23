/*
 * Checks the wizard step around the well information panel. Its validate throws
 * WizardValidationException with the panel's message when the well's name is already in the
 * project, and passes once the panel is set to edit that same well.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.well.common.ui.ProjectFixture;
import java.lang.ref.WeakReference;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.WizardValidationException;

import static org.junit.jupiter.api.Assertions.*;

class Xkria_Well_Info_Wizard_PanelTest {

    @Test
    void stepRefusesATakenNameUnlessItIsTheEditedWell(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        Xkria_Well_Info_Wizard_Panel step = new Xkria_Well_Info_Wizard_Panel(new WeakReference<>(p.well));
        XKria_Well_Info_Panel info = (XKria_Well_Info_Panel) step.getComponent();

        WizardValidationException refused = assertThrows(WizardValidationException.class, step::validate);
        assertEquals("Well 1 already exists!", refused.getMessage());

        info.setInformation(true);
        step.validate();
    }
}
