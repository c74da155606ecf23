/*
 * Tests the perforation definition panel. Rows typed in feet must validate, save in metres for the
 * active wellbore, and show again in feet in a new panel. When no deviation cache is given, TVD
 * cells must be filled from the wellbore's well path. The table is found with the search in
 * FormationMeasurementPanelsTest.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.util.DeviationCacheForNewWell;
import com.prinonex.well.common.ui.util.Perforations_XML_IO;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import java.lang.ref.WeakReference;
import java.nio.file.Path;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class PerfScenarioDefinitionPanelTest {

    @Test
    void perforationsAreSavedInMetresForTheActiveWellboreAndShownAgainInFeet(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        PerfScenarioDefinitionPanel panel = new PerfScenarioDefinitionPanel(new WeakReference<>(p.well), new DeviationCacheForNewWell());
        JTable table = FormationMeasurementPanelsTest.table(panel);
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        model.addRow(new Object[]{"Perf A", "3280.84", "3280.84", "3313.65", "3313.65"});
        assertTrue(panel.validatePerfInput());

        panel.savePerforationsSetting();

        Perforations stored = Perforations_XML_IO.getPerforations(
                PB_WellBore_IO_Manager.getInstance(p.path).getPerforationsSetting(p.name, "w1", p.wellboreId));
        assertEquals("Perf A", stored.get(0).getName());
        assertEquals(1000.0, stored.get(0).getStartMD(), 1e-3);
        assertEquals(1010.0, stored.get(0).getStopMD(), 1e-3);

        JTable reloaded = FormationMeasurementPanelsTest.table(new PerfScenarioDefinitionPanel(new WeakReference<>(p.well), new DeviationCacheForNewWell()));
        assertEquals(1, reloaded.getRowCount());
        // The reloaded panel holds the stop MD as a Double in feet again.
        assertEquals(3313.65, (Double) reloaded.getValueAt(0, 3), 1e-3);

        // This row's stop TVD of 4900 is smaller than its start TVD of 5000, and with it in the
        // table validation must fail.
        model.addRow(new Object[]{"Perf B", "5000", "5000", "5100", "4900"});
        assertFalse(panel.validatePerfInput());
    }

    @Test
    void withoutADeviationCacheTheTvdComesFromTheStoredSurveyOfTheActiveWellbore(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        // The well path has MD 0, 1000, 2000 ft and TVD 0, 1000, 1800 ft. It sits in a shared
        // singleton, so it is removed in finally.
        WellSurveyDataObject.getInstance().setWellPathEncapsulator(p.wellboreId,
                new WellPathEncapsulator(new double[]{0, 1000, 2000}, new double[]{0, 1000, 1800}, "ft"));
        try {
            PerfScenarioDefinitionPanel panel = new PerfScenarioDefinitionPanel(new WeakReference<>(p.well), null);
            JTable table = FormationMeasurementPanelsTest.table(panel);
            ((DefaultTableModel) table.getModel()).addRow(new Object[]{"Perf A", "1500", "", "", ""});
            panel.refreshTVD();
            // MD 1500 lies halfway between 1000 and 2000, so TVD = 1000 + 0.5 × 800 = 1400.
            assertEquals(1400.0, (Double) table.getValueAt(0, 2), 1e-6);

            table.changeSelection(0, 3, false, false);
            table.editCellAt(0, 3);
            ((JTextField) table.getEditorComponent()).setText("1800");
            table.getCellEditor().stopCellEditing();
            // Committing a stop MD of 1800 fills the stop TVD: 1000 + 0.8 × 800 = 1640.
            assertEquals(1640.0, (Double) table.getValueAt(0, 4), 1e-6);

            // An editor opened on the name column and then cancelled must leave the table out of
            // editing mode.
            table.editCellAt(0, 0);
            table.getCellEditor().cancelCellEditing();
            assertFalse(table.isEditing());
        } finally {
            WellSurveyDataObject.getInstance().removeWellPath(p.wellboreId);
        }
    }
}
