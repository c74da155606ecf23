/*
 * Saves a wellbore's geothermal gradient table and loads it into a new panel for the same id. Rows
 * are depth, depth and temperature. A row without a temperature is not kept, and loaded cells come
 * back as Double.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.well.common.ui.ProjectFixture;
import java.nio.file.Path;
import javax.swing.table.DefaultTableModel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class XKria_Geothermal_GradientPanelTest {

    @Test
    void temperaturesAgainstDepthAreKeptAsTheWellboreGradientLog(@TempDir Path dir) throws Exception {
        new ProjectFixture(dir);
        XKria_Geothermal_GradientPanel panel = new XKria_Geothermal_GradientPanel("tmp1");
        DefaultTableModel model = (DefaultTableModel) panel.getGeothermalGradientTable().getModel();
        model.addRow(new Object[]{"500", "500", "40"});
        model.addRow(new Object[]{"1500", "1500", "75"});
        model.addRow(new Object[]{"2000", "2000", ""});

        // The result is false even though the two complete rows are stored, as the reload below
        // shows.
        assertFalse(panel.saveGeothermalSeries());

        DefaultTableModel loaded = (DefaultTableModel) new XKria_Geothermal_GradientPanel("tmp1").getGeothermalGradientTable().getModel();
        assertEquals(2, loaded.getRowCount());
        assertEquals(1500.0, (Double) loaded.getValueAt(1, 0), 1e-9);
        assertEquals(75.0, (Double) loaded.getValueAt(1, 2), 1e-9);
    }
}
