/*
 * Checks that opening a project path that does not exist creates the file, and what the project
 * holds afterwards. The new project becomes the active one, takes its name from the file name,
 * sets the "openingproject" property to "false" and has the "Shale" rock type in its cache. A well
 * added through the IO manager must still be there when the same path is opened again. The test
 * also checks that the display unit action stays disabled until Installer.enableProjectActions is
 * called.
 */
package com.prinonex.well.common.ui;

import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.melsatix.io.util.RockTypes_Cache;
import com.prinonex.well.common.ui.actions.DisplayUnitSettingsViewAction;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.util.actions.SystemAction;

import static org.junit.jupiter.api.Assertions.*;

class InstallerTest {

    @Test
    void startCreatesTheNamedProjectAndOpensItAgain(@TempDir Path dir) throws Exception {
        // The project name is expected to be the file name without its ".melsatix" ending, so
        // "Survey".
        String file = dir.resolve("Survey.melsatix").toString();
        MelsaTix_Project created = MelsaTix_Manager.getInstance().openProject(file);

        assertTrue(Files.exists(Path.of(file)));
        assertSame(created, MelsaTix_Manager.getInstance().getActiveProject());
        assertEquals("Survey", created.getProject_Properties().getProjectName());
        assertEquals("false", System.getProperty("openingproject"));
        assertTrue(RockTypes_Cache.getInstance().getRockTypesFromCache("Survey", true).isRockTypeExist("Shale"));
        // The well is written to the file so that the reopened project can be checked to read it
        // back.
        PB_Well_IO_Manager.getInstance(file).addWellInProject("Survey", "w9", "Kept");
        // Closes the first project's file before the same path is opened a second time.
        created.getHdfFile().close();

        MelsaTix_Project reopened = MelsaTix_Manager.getInstance().openProject(file);
        assertEquals("Survey", reopened.getProject_Properties().getProjectDisplayName());
        assertEquals(file, reopened.getProject_Properties().getOriginalPath());
        assertEquals("Kept", PB_Well_IO_Manager.getInstance(file).getWellName("Survey", "w9"));

        // The action must still be disabled after both opens; only the explicit enable call turns
        // it on.
        assertFalse(SystemAction.get(DisplayUnitSettingsViewAction.class).isEnabled());
        Installer.enableProjectActions();
        assertTrue(SystemAction.get(DisplayUnitSettingsViewAction.class).isEnabled());
    }
}
