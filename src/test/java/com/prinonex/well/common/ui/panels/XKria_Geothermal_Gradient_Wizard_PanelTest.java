/*
 * Checks that the geothermal gradient wizard step shows one tab per wellbore, sorted by name.
 * "Appraisal", added as wb0, must come before the fixture's "Main bore" even though it was added
 * later.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.well.common.ui.ProjectFixture;
import java.lang.ref.WeakReference;
import java.nio.file.Path;
import javax.swing.JTabbedPane;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class XKria_Geothermal_Gradient_Wizard_PanelTest {

    @Test
    void stepShowsATabPerWellboreInNameOrder(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        PB_WellBore_IO_Manager.getInstance(p.path).addWellBoreToWell(p.name, "w1", "wb0", "Appraisal", null);
        XKria_Geothermal_Gradient_Wizard_Panel step = new XKria_Geothermal_Gradient_Wizard_Panel(new WeakReference<>(p.well));

        JTabbedPane tabs = ((XKria_Geothermal_Gradient_Definition_Panel) step.getComponent()).getWellBoreTabPane();

        assertEquals(2, tabs.getTabCount());
        assertEquals("Appraisal", tabs.getTitleAt(0));
        assertEquals("Main bore", tabs.getTitleAt(1));
        // validate runs last, after the tabs have been checked.
        step.validate();
    }
}
