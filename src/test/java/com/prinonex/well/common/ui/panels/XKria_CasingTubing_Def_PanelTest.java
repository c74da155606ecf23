/*
 * Drives the casing step of the new well wizard through the casing table of its first tab: rows go
 * straight into the table model or through its cell editors, validateData is checked against the
 * message it leaves in getMessage, and save writes tubular data that is read back through
 * PB_WellBore_IO_Manager. Each test makes a ProjectFixture in its own temporary directory and a
 * fresh step, and CasingCache, a shared singleton filled during validation, is cleared after every
 * test.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.SwingTestSupport;
import com.prinonex.xkria.energy.plots.util.CasingCache;
import com.prinonex.xkria.wizard.dataorg.ProcessWizard;
import com.prinonex.xkria.wizard.dataorg.WizardStep;
import com.prinonex.xkria.wizard.ui.components.ProcessWizard_Dialog;
import java.nio.file.Path;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.witsml.schemas.x1Series.CsTubularComponent;
import org.witsml.schemas.x1Series.ObjTubular;

import static org.junit.jupiter.api.Assertions.*;

/** The casing and tubing step of the new well wizard: one casing table per wellbore tab. */
class XKria_CasingTubing_Def_PanelTest {

    /**
     * Cells by index, as the fault messages below name them: 2 hole size, 3 hole MD, 4 casing OD,
     * 5 casing top, 6 casing bottom, 7 grade, 9 casing ID; the faults address cells by these
     * indices.
     */
    private static final Object[] SURFACE = {"Casing", "Cased Hole", "17.5", "1000", "13.375", "0", "1000", "K55", "54.5", "12.615", "1"};
    /**
     * Deeper and narrower than SURFACE, with OD 9.625 below SURFACE's ID 12.615 and hole size
     * 12.25 below 17.5, so the two rows pass validation together.
     */
    private static final Object[] INTERMEDIATE = {"Casing", "Cased Hole", "12.25", "3000", "9.625", "0", "3000", "N80", "47", "8.681", "1"};

    /**
     * Validation stores depths in the singleton cache keyed by temporary id; without clearing,
     * "tmp1" would carry one test's values into the next.
     */
    @AfterEach
    void forgetCachedDepths() {
        CasingCache.getInstance().clearCache();
    }

    /** The step as the new well wizard builds it, with a tab for the wellbore named on the wellbore step. */
    private static DefaultTableModel casingTable(XKria_CasingTubing_Def_Panel step, String wellbore, String tempId) {
        // The casing step is registered second, after a placeholder step, and gets its dialog
        // before addTab; the model returned belongs to tab 0, the tab just added.
        ProcessWizard wizard = new ProcessWizard();
        wizard.addWizardStep(new WizardStep("Well Information", "Well Information", new JPanel()));
        wizard.addWizardStep(new WizardStep("Casing", "Casing", step));
        step.setProcessWizard_Dialog(new ProcessWizard_Dialog(wizard, null, true));
        step.addTab(wellbore, tempId);
        return (DefaultTableModel) ((XKria_CasingandTubing_Panel) step.getCasingTabPane().getComponentAt(0)).getCasingTable().getModel();
    }

    @Test
    void finishStoresTheCasingUnderTheWellboreNamedByTheTab(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        XKria_CasingTubing_Def_Panel step = new XKria_CasingTubing_Def_Panel(null);
        DefaultTableModel casing = casingTable(step, "Main bore", "tmp1");
        casing.addRow(SURFACE);
        casing.addRow(INTERMEDIATE);
        assertTrue(step.validateData(), step.getMessage());
        // The cache now holds 3000 for "tmp1", the hole MD and bottom of the deepest row.
        assertEquals(3000, CasingCache.getInstance().getLastMD("tmp1"), 1e-9);

        step.save();

        String xml = PB_WellBore_IO_Manager.getInstance(p.path).getTubularData(null, p.name, "w1", p.wellboreId);
        CsTubularComponent[] stored = ObjTubular.Factory.parse(xml).getTubularComponentArray();
        assertEquals(2, stored.length);
        // 244.475 is the second row's 9.625 OD times 25.4, so the stored OD is the entered inch
        // value in millimetres.
        assertEquals(244.475, stored[1].getOd().getDoubleValue(), 1e-3);
    }

    @Test
    void editsThatDoNotFitTheHoleOrThePreviousCasingStopTheWizard(@TempDir Path dir) throws Exception {
        new ProjectFixture(dir);
        XKria_CasingTubing_Def_Panel step = new XKria_CasingTubing_Def_Panel(null);
        DefaultTableModel casing = casingTable(step, "Main bore", "tmp1");
        casing.addRow(SURFACE);
        casing.addRow(INTERMEDIATE);

        // Each entry is row, column, bad value and expected message. For example, row 0's hole MD
        // set to 3000 leaves row 2's 3000 no deeper than it, and row 0's ID set to 9.5 leaves row
        // 2's OD 9.625 not below the previous ID.
        Object[][] faults = {
            {0, 4, "18", "Casing OD at row 1 of Main bore should not be greater than Hole size!"},
            {0, 9, "13.375", "Casing ID at row 1 of Main bore should not be greater than or equal Casing OD!"},
            {1, 6, "3500", "Casing Bottom at row 2 of Main bore should not be greater than Hole MD!"},
            {1, 2, "20", "Hole Size  at row 2 of Main bore should not be greater than Previous Hole Size!"},
            {0, 3, "3000", "Hole MD at row 2 of Main bore should not be less or equal to Previous Hole MD!"},
            {0, 9, "9.5", "Casing OD at row 2 of Main bore should not be greater or equal to Previous Casing ID!"},
            {1, 5, "abc", "Invalid value of Casing Top at row 2 of Main bore!"},
            {0, 7, "", "Grade is empty in casing table of Main bore at row 1!"},
        };
        for (Object[] fault : faults) {
            int row = (Integer) fault[0];
            int column = (Integer) fault[1];
            Object before = casing.getValueAt(row, column);
            casing.setValueAt(fault[2], row, column);
            assertFalse(step.validateData(), String.valueOf(fault[3]));
            assertEquals(fault[3], step.getMessage());
            // Restoring the old value and validating again shows that the single edit caused the
            // failure and leaves the table valid for the next entry.
            casing.setValueAt(before, row, column);
            assertTrue(step.validateData(), step.getMessage());
        }
    }

    /** Picks the value from the list of the cell's combo box editor, as a user does. */
    private static void pick(JTable table, int row, int column, String value) {
        assertTrue(table.editCellAt(row, column));
        ((JComboBox<?>) table.getEditorComponent()).setSelectedItem(value);
    }

    @Test
    void anotherOfferedCasingOdOnTheFirstRowGetsTheIdOfItsWeight(@TempDir Path dir) throws Exception {
        new ProjectFixture(dir);
        XKria_CasingTubing_Def_Panel step = new XKria_CasingTubing_Def_Panel(null);
        DefaultTableModel casing = casingTable(step, "Main bore", "tmp1");
        XKria_CasingandTubing_Panel panel = (XKria_CasingandTubing_Panel) step.getCasingTabPane().getComponentAt(0);
        JTable table = panel.getCasingTable();
        // Add creates row 0, which is then filled cell by cell.
        SwingTestSupport.button(panel, "Add").doClick();
        pick(table, 0, 2, "17.5");
        casing.setValueAt("1000", 0, 3);
        casing.setValueAt("1000", 0, 6);
        // After the hole size pick, the table has filled the casing OD with "16" by itself, and
        // the next pick replaces it.
        assertEquals("16", casing.getValueAt(0, 4));

        pick(table, 0, 4, "13.375");

        assertEquals("13.375", casing.getValueAt(0, 4));
        // Changing the OD on the first row also rewrites the ID in column 9 to 12.715.
        assertEquals(12.715, panel.getCasingTable().getDoubleValueInEnUS(0, 9), 1e-9);
        assertTrue(step.validateData(), step.getMessage());
    }

    @Test
    void removingTheRowUnderEditLeavesTheTableEditable(@TempDir Path dir) throws Exception {
        new ProjectFixture(dir);
        XKria_CasingTubing_Def_Panel step = new XKria_CasingTubing_Def_Panel(null);
        casingTable(step, "Main bore", "tmp1");
        XKria_CasingandTubing_Panel panel = (XKria_CasingandTubing_Panel) step.getCasingTabPane().getComponentAt(0);
        JTable table = panel.getCasingTable();
        SwingTestSupport.button(panel, "Add").doClick();
        SwingTestSupport.button(panel, "Add").doClick();
        // Row 1 is left in edit mode before Remove takes one row away; the table must still open
        // an editor on the row that is left.
        assertTrue(table.editCellAt(1, 3));

        SwingTestSupport.button(panel, "Remove").doClick();

        assertEquals(1, table.getRowCount());
        assertTrue(table.editCellAt(0, 3));
    }
}
