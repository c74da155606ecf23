/*
 * Runs the wizard's formation step on the fixture's well. One tab per wellbore holds a formation
 * settings panel, validateData checks the tables and getMessage reports the first fault, and save
 * writes each wellbore's formations to the project file as markers. step places the panel as the
 * second of two wizard steps and hands it the wizard dialog, and table reaches the formation table
 * in the first tab.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.util.DeviationCacheForNewWell;
import com.prinonex.xkria.wizard.dataorg.ProcessWizard;
import com.prinonex.xkria.wizard.dataorg.WizardStep;
import com.prinonex.xkria.wizard.ui.components.ProcessWizard_Dialog;
import java.lang.ref.WeakReference;
import java.nio.file.Path;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.witsml.schemas.x1Series.ObjFormationMarker;
import org.witsml.schemas.x1Series.ObjFormationMarkers;

import static org.junit.jupiter.api.Assertions.*;

/** The formation step of the well information wizard: one formation table per wellbore. */
class XKria_Formation_Definition_PanelTest {

    private static XKria_Formation_Definition_Panel step(ProjectFixture p) {
        XKria_Formation_Definition_Panel formations = new XKria_Formation_Definition_Panel(new WeakReference<>(p.well), new DeviationCacheForNewWell());
        ProcessWizard wizard = new ProcessWizard();
        wizard.addWizardStep(new WizardStep("Well Information", "Well Information", new JPanel()));
        wizard.addWizardStep(new WizardStep("Formations", "Formations", formations));
        formations.setProcessWizard_Dialog(new ProcessWizard_Dialog(wizard, null, true));
        return formations;
    }

    private static JTable table(XKria_Formation_Definition_Panel formations) {
        // Tab 0 is the fixture's main bore; the cast holds only while that tab is a formation
        // settings panel.
        return ((XKria_FormationSettings_Panel) formations.getWellBoreTabPane().getComponentAt(0)).getFormationTable();
    }

    @Test
    void saveStoresEachWellboresFormationsInMetresAndTheyLoadBack(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        XKria_Formation_Definition_Panel formations = step(p);
        assertEquals("Main bore", formations.getWellBoreTabPane().getTitleAt(0));
        DefaultTableModel model = (DefaultTableModel) table(formations).getModel();
        model.addRow(new Object[]{"Sand", "Default", "1000", "1000", "1500", "1500", "-16777216"});
        model.addRow(new Object[]{"Shale", "Default", "1500", "1500", "2200", "2200", "-16776961"});
        // The table depths are in feet, as the metre values stored below show.
        assertTrue(formations.validateData(), formations.getMessage());

        formations.save();

        String xml = PB_WellBore_IO_Manager.getInstance(p.path).getFormationDataset(null, p.name, "w1", p.wellboreId);
        ObjFormationMarker[] stored = ObjFormationMarkers.Factory.parse(xml).getFormationMarkerArray();
        assertEquals(2, stored.length);
        assertEquals("Sand", stored[0].getName());
        // Stored in metres: a top of 1000 ft × 0.3048 = 304.8.
        assertEquals(304.8, stored[0].getMdTopSample().getDoubleValue(), 1e-6);
        // Thickness is bottom minus top, converted: (1500 − 1000) × 0.3048 = 152.4, and for Shale
        // (2200 − 1500) × 0.3048 = 213.36.
        assertEquals(152.4, stored[0].getThicknessBed().getDoubleValue(), 1e-6);
        assertEquals(213.36, stored[1].getThicknessBed().getDoubleValue(), 1e-6);

        // A fresh step reads the stored markers back and shows them in feet again, as the text
        // "1500" and "2200".
        JTable reloaded = table(step(p));
        assertEquals(2, reloaded.getRowCount());
        assertEquals("Shale", reloaded.getValueAt(1, 0));
        assertEquals("1500", reloaded.getValueAt(1, 2));
        assertEquals("2200", reloaded.getValueAt(1, 4));
    }

    @Test
    void editsAreCheckedAndTheFirstFaultStopsTheWizard(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        XKria_Formation_Definition_Panel formations = step(p);
        JTable table = table(formations);
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        // Both rows start valid with the third and fifth columns blank, since validation passes
        // after every undo below.
        model.addRow(new Object[]{"Sand", "Default", "1000", "", "1500", "", "-16777216"});
        model.addRow(new Object[]{"Shale", "Default", "1500", "", "2200", "", "-16776961"});

        // Entries come in pairs: an edit given as row, column and new text, then the parts its
        // message must contain. Messages count rows from 1, and "sand" clashes with "Sand", so
        // names are compared without case. Parts are matched anywhere in the message, so the
        // depths it names are not pinned down.
        String[][] faults = {
            {"0", "0", ""}, {"Formation Name is empty in Formation table at row 1 of Main bore!"},
            {"0", "2", "-5"}, {"Top MD should not be negative at row 1 of Main bore!"},
            {"0", "2", "1500"}, {"should not be greater than or equal to Bottom MD", "at row 1 of Main bore!"},
            {"1", "0", "sand"}, {"Formation Name sand should not be same at row 2 and row 1 of Main bore!"},
            {"1", "2", "1400"}, {"should not be less than Bottom MD", "at row 1 of Main bore!"},
        };
        // Each fault is made, must fail validation, and is then undone through the table and must
        // pass again, so every case starts from the two valid rows.
        for (int i = 0; i < faults.length; i += 2) {
            String[] edit = faults[i];
            Object before = model.getValueAt(Integer.parseInt(edit[0]), Integer.parseInt(edit[1]));
            table.setValueAt(edit[2], Integer.parseInt(edit[0]), Integer.parseInt(edit[1]));
            assertFalse(formations.validateData(), edit[2]);
            for (String part : faults[i + 1]) {
                assertTrue(formations.getMessage().contains(part), formations.getMessage());
            }
            table.setValueAt(before, Integer.parseInt(edit[0]), Integer.parseInt(edit[1]));
            assertTrue(formations.validateData(), formations.getMessage());
        }
        // A passing validation leaves no message behind.
        assertEquals("", formations.getMessage());
    }
}
