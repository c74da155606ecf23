/*
 * Checks the dialog that duplicates well w1 under a new name. The ok helper builds the dialog on
 * the event dispatch thread, types the name and presses its OK handler; the tests then read the
 * result flag and the warning label. A valid name copies the well and its wellbores into the
 * project files, makes the copy the active well and opens a well window for it. Refused names
 * leave w1 as the only well. Well windows opened by a test are closed after it.
 */
package com.prinonex.well.common.ui.Dialogs;

import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.SwingTestSupport;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.views.XKria_View_Manager;
import java.nio.file.Path;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.windows.TopComponent;

import static org.junit.jupiter.api.Assertions.*;

class DuplicateWellNameDialogTest {

    @AfterEach
    void closeWellWindows() throws Exception {
        ProjectFixture.closeWellWindows();
    }

    private static DuplicateWellNameDialog ok(String name) throws Exception {
        // A one-element array lets the lambda hand the dialog back out of invokeAndWait.
        DuplicateWellNameDialog[] dialog = new DuplicateWellNameDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                dialog[0] = new DuplicateWellNameDialog(null, "w1", true);
                ((JTextField) SwingTestSupport.field(dialog[0], "WellTextField")).setText(name);
                SwingTestSupport.press(dialog[0], "okButtonActionPerformed");
            } catch (Exception ex) {
                // Checked reflection exceptions are wrapped so they can leave the Runnable;
                // invokeAndWait then rethrows them inside an InvocationTargetException.
                throw new IllegalStateException(ex);
            }
        });
        return dialog[0];
    }

    private static String warning(DuplicateWellNameDialog dialog) throws Exception {
        return ((JLabel) SwingTestSupport.field(dialog, "warningLabel")).getText();
    }

    @Test
    void okCopiesTheWellWithItsWellboresAndShowsTheCopy(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        p.addLog("GR", "Gamma Ray", 1000, 60, 2000, 90);
        System.setProperty("openingproject", "false");
        XKria_View_Manager.getInstance().createView(p.name, "w1", p.wellboreId, p.path, "Default View");

        DuplicateWellNameDialog dialog = ok("Well 1 copy");

        assertTrue(dialog.isIsOk());
        String copy = dialog.getDuplicateWellId();
        assertNotEquals("w1", copy);
        PB_Well_IO_Manager wells = PB_Well_IO_Manager.getInstance(p.path);
        assertEquals("Well 1 copy", wells.getWellName(p.name, copy));
        assertEquals("Well 1", wells.getWellName(p.name, "w1"));
        PB_WellBore_IO_Manager bores = PB_WellBore_IO_Manager.getInstance(p.path);
        List<String> copied = bores.getWellboreNodesList(p.path, p.name, copy);
        // The copy keeps the original wellbore id under its new well id.
        assertEquals(List.of(p.wellboreId), copied);
        assertEquals("Main bore", bores.getWellboreNameForWellboreID(p.name, copy, p.path, p.wellboreId));
        // The export dialog lists the copied wellbore's single GR log, so the log data came along
        // with the copy.
        assertEquals(1, SwingTestSupport.find(new ExportWellboreLogs(null, false, copy, p.wellboreId), JTable.class).getRowCount());
        assertEquals(copy, p.project.getActiveWell().getUid());
        assertEquals("Well 1 copy", p.project.getActiveWell().getName());
        boolean shown = false;
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            // Searches all open windows for a well window showing the copy.
            shown |= tc instanceof WellTopComponent && copy.equals(((WellTopComponent) tc).getWell().getUid());
        }
        assertTrue(shown);
    }

    @Test
    void emptyPathLikeOrTakenNamesAreRefused(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        String[][] cases = {
            {"  ", "Well name should not be empty !"},
            {"North/1", "Well name should not contain / ,\\ "},
            {"Back\\1", "Well name should not contain / ,\\ "},
            {" well 1 ", "Well name 'well 1' already exists !"},
        };
        for (String[] c : cases) {
            DuplicateWellNameDialog dialog = ok(c[0]);
            assertFalse(dialog.isIsOk());
            assertEquals(c[1], warning(dialog));
        }
        // None of the refused names created a well.
        assertEquals(List.of("w1"), PB_Well_IO_Manager.getInstance(p.path).getWellNodesList(p.path, p.name));
    }

    @Test
    void afterARestartTheNameOfAWellNotShownYetIsTaken(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        // Opening the project reloads its wells from disk, and a loaded well's name must count as
        // taken before any window shows it.
        MelsaTix_Manager.getInstance().openProject(p.path);

        DuplicateWellNameDialog dialog = ok("Well 1");

        assertFalse(dialog.isIsOk());
        assertEquals("Well name 'Well 1' already exists !", warning(dialog));
    }
}
