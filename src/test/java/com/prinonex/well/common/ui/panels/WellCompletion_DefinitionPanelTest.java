/*
 * Tests the well completion definition panel, which holds one completion table tab per wellbore.
 * Setting a depth cell must fill its partner from the deviation cache. A save must write each
 * tab's intervals to its own wellbore, where a fresh Well_Completion_Panel reads them back. A
 * single panel fills the area until the first tab replaces it with a tabbed pane.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.util.DeviationCacheForNewWell;
import java.lang.ref.WeakReference;
import java.nio.file.Path;
import javax.swing.JTabbedPane;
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
        // The cache holds the well path under the temporary ID "tmp1", which the tab added below
        // uses for its wellbore.
        cache.setWellPathEncapsulator("tmp1", new WellPathEncapsulator(new double[]{0, 1000, 2000}, new double[]{0, 1000, 1800}, "ft"));
        WellCompletion_DefinitionPanel definition = new WellCompletion_DefinitionPanel(new WeakReference<>(p.well), cache);
        definition.addTab("Main bore", "tmp1", cache);
        JTable table = FormationMeasurementPanelsTest.table(definition);
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        model.addRow(new Object[]{"Zone 1", "Open Hole", "", "", "", ""});
        // Column 2 takes MD 1500, which fills column 3 with TVD 1400. Column 5 takes TVD 1800,
        // which fills column 4 with MD 2000 by reading the path the other way. Values are kept as
        // strings.
        model.setValueAt("1500", 0, 2);
        model.setValueAt("1800", 0, 5);
        assertEquals("1400", model.getValueAt(0, 3));
        assertEquals("2000", model.getValueAt(0, 4));

        definition.saveWellCompletion();

        // The reload uses no cache, so the row can only come from what was saved for the wellbore.
        JTable reloaded = FormationMeasurementPanelsTest.table(new Well_Completion_Panel(new WeakReference<>(p.well), null));
        assertEquals(1, reloaded.getRowCount());
        assertEquals("Zone 1", reloaded.getValueAt(0, 0));
        assertEquals("2000", reloaded.getValueAt(0, 4));
    }

    @Test
    void everyImportedWellboreTabIsKeptForItsOwnWellbore(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        // Adds a second wellbore "wb2", so two tabs can be filled from the database.
        PB_WellBore_IO_Manager.getInstance(p.path).addWellBoreToWell(p.name, "w1", "wb2", "Side bore", null);
        WellCompletion_DefinitionPanel definition = new WellCompletion_DefinitionPanel(new WeakReference<>(p.well), null);
        // WriteToDB is set only around the two addTabFromDatabase calls, then restored to its old
        // value, or cleared when it had none.
        String writeToDB = System.setProperty("WriteToDB", "true");
        try {
            definition.addTabFromDatabase("Main bore", p.wellboreId, null);
            definition.addTabFromDatabase("Side bore", "wb2", null);
        } finally {
            if (writeToDB == null) {
                System.clearProperty("WriteToDB");
            } else {
                System.setProperty("WriteToDB", writeToDB);
            }
        }
        // Once tabs exist, the definition's first child is the tabbed pane: tab 0 is the main bore
        // and tab 1 the side bore.
        JTabbedPane tabs = (JTabbedPane) definition.getComponent(0);
        ((DefaultTableModel) FormationMeasurementPanelsTest.table((Well_Completion_Panel) tabs.getComponentAt(0)).getModel()).addRow(new Object[]{"Zone 1", "Open Hole", "1000", "1000", "1100", "1100"});
        ((DefaultTableModel) FormationMeasurementPanelsTest.table((Well_Completion_Panel) tabs.getComponentAt(1)).getModel()).addRow(new Object[]{"Zone 2", "Cased", "2000", "2000", "2100", "2100"});

        definition.saveWellCompletion();

        // Each panel built with true and a wellbore ID must show only that wellbore's saved
        // interval.
        JTable main = FormationMeasurementPanelsTest.table(new Well_Completion_Panel(true, p.wellboreId, null));
        assertEquals(1, main.getRowCount());
        assertEquals("Zone 1", main.getValueAt(0, 0));
        assertEquals("Zone 2", FormationMeasurementPanelsTest.table(new Well_Completion_Panel(true, "wb2", null)).getValueAt(0, 0));
    }

    @Test
    void theWellboresPanelIsShownUntilTheFirstWellboreTabIsAdded(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        WellCompletion_DefinitionPanel definition = new WellCompletion_DefinitionPanel(new WeakReference<>(p.well), null);
        // Nothing lays out the panel, so it is sized and laid out by hand; the width of 400 shows
        // its single child fills it.
        definition.setSize(400, 300);
        definition.doLayout();
        assertTrue(definition.getComponent(0) instanceof Well_Completion_Panel);
        assertEquals(400, definition.getComponent(0).getWidth());

        definition.addTab("Main bore", "tmp1", null);
        definition.doLayout();
        // After the first tab, the panel holds only the tabbed pane, at full width.
        assertEquals(1, definition.getComponentCount());
        assertEquals(1, ((JTabbedPane) definition.getComponent(0)).getTabCount());
        assertEquals(400, definition.getComponent(0).getWidth());
    }
}
