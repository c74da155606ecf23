package com.prinonex.well.common.ui.panels;

import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.util.DeviationCacheForNewWell;
import java.lang.ref.WeakReference;
import java.nio.file.Path;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class WellCompletion_DefinitionPanelTest {

    @Test
    void intervalsGetTheirTvdFromTheSurveyAndAreKeptForTheWellbore(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        DeviationCacheForNewWell cache = new DeviationCacheForNewWell();
        cache.setWellPathEncapsulator("tmp1", new WellPathEncapsulator(new double[]{0, 1000, 2000}, new double[]{0, 1000, 1800}, "ft"));
        WellCompletion_DefinitionPanel definition = new WellCompletion_DefinitionPanel(new WeakReference<>(p.well), cache);
        definition.addTab("Main bore", "tmp1", cache);
        JTable table = FormationMeasurementPanelsTest.table(definition);
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        model.addRow(new Object[]{"Zone 1", "Open Hole", "", "", "", ""});
        model.setValueAt("1500", 0, 2);
        model.setValueAt("1800", 0, 5);
        assertEquals("1400", model.getValueAt(0, 3));
        assertEquals("2000", model.getValueAt(0, 4));

        definition.saveWellCompletion();

        JTable reloaded = FormationMeasurementPanelsTest.table(new Well_Completion_Panel(new WeakReference<>(p.well), null));
        assertEquals(1, reloaded.getRowCount());
        assertEquals("Zone 1", reloaded.getValueAt(0, 0));
        assertEquals("2000", reloaded.getValueAt(0, 4));
    }
}
