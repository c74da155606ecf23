/*
 * Checks the well name rules of the well information step and that save adds the new well to the
 * project file. panel types a name into the step's private name field, and getMessage gives the
 * reason after a failed check.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.SwingTestSupport;
import java.nio.file.Path;
import java.util.List;
import javax.swing.JTextField;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.witsml.schemas.x1Series.ObjWell;

import static org.junit.jupiter.api.Assertions.*;

/** The well information step of the well wizard: its checks, then the new well in the project file. */
class XKria_Well_Info_PanelTest {

    private static XKria_Well_Info_Panel panel(String name) throws Exception {
        XKria_Well_Info_Panel panel = new XKria_Well_Info_Panel();
        ((JTextField) SwingTestSupport.field(panel, "wellNameTextField")).setText(name);
        return panel;
    }

    @Test
    void aValidNewWellIsCreatedInTheProject(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);

        // A name made of a single space counts as empty, so the name is trimmed before the check.
        XKria_Well_Info_Panel blank = panel(" ");
        assertFalse(blank.validateData());
        assertEquals("Well Name should not be Empty!", blank.getMessage());
        // The fixture's well is "Well 1", so existing names are matched without regard to case.
        XKria_Well_Info_Panel taken = panel("well 1");
        assertFalse(taken.validateData());
        assertEquals("well 1 already exists!", taken.getMessage());
        // A name with a slash is refused as well.
        assertFalse(panel("A/B").validateData());

        XKria_Well_Info_Panel fresh = panel("Well 2");
        assertTrue(fresh.validateData(), fresh.getMessage());
        fresh.save();

        PB_Well_IO_Manager wells = PB_Well_IO_Manager.getInstance(p.path);
        List<String> uids = wells.getWellNodesList(p.path, p.name);
        // The fixture's well plus the new one; the new well also becomes the project's active
        // well.
        assertEquals(2, uids.size());
        String uid = p.project.getActiveWell().getUid();
        assertTrue(uids.contains(uid));
        assertEquals("Well 2", ObjWell.Factory.parse(wells.getWellInfo(p.name, uid)).getName());
        assertNotNull(wells.getWellExtInfo(p.name, uid));
    }
}
