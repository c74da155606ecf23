/*
 * Tests the wellbore step of the well information wizard against a project fixture whose well "w1"
 * starts with one wellbore named "Main bore". Each test body runs through edt, which puts it on
 * the event thread while a Swing timer records the message of every dialog that opens and clicks
 * the given answer button. step builds the wellbore panel and its casing and formation siblings,
 * storing the siblings in fields so later assertions can check that their tab panes mirror the
 * wellbore tabs. popup and survey reach into the panel's private popup menu and tab pane to drive
 * it as a user would.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.SwingTestSupport;
import com.prinonex.well.common.ui.util.DeviationCacheForNewWell;
import com.prinonex.xkria.wizard.dataorg.ProcessWizard;
import com.prinonex.xkria.wizard.dataorg.WizardStep;
import com.prinonex.xkria.wizard.ui.components.ProcessWizard_Dialog;
import java.awt.Component;
import java.awt.Window;
import java.lang.ref.WeakReference;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.witsml.schemas.x1Series.ObjTrajectory;

import static org.junit.jupiter.api.Assertions.*;

/** The wellbore step of the well information wizard, on a well already in the project. */
class XKria_WellBoreDefinitionPanelTest {

    /**
     * Lets test bodies throw checked exceptions; edt wraps them in IllegalStateException, since
     * the Runnable given to invokeAndWait cannot throw them.
     */
    interface Step {
        void run() throws Exception;
    }

    private XKria_CasingTubing_Def_Panel casing;
    private XKria_Formation_Definition_Panel formations;
    /**
     * Every JOptionPane message the timer in edt has seen, in order; JUnit's default per-method
     * instance gives each test an empty list.
     */
    private final List<String> messages = new ArrayList<>();

    /** Runs on the event thread; dialogs that show up are recorded and answered with the button. */
    private void edt(String answer, Step step) throws Exception {
        // Fires every 100 ms on the event thread, so it still runs while a modal dialog opened by
        // the step blocks inside its own event loop; each showing dialog must hold a JOptionPane
        // and a button with the answer text.
        Timer timer = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    messages.add(String.valueOf(SwingTestSupport.find((JDialog) w, JOptionPane.class).getMessage()));
                    SwingTestSupport.button((JDialog) w, answer).doClick();
                }
            }
        });
        timer.start();
        try {
            // invokeAndWait holds the test thread until the step finishes, so code after edt sees
            // the completed state.
            SwingUtilities.invokeAndWait(() -> {
                try {
                    step.run();
                } catch (Exception ex) {
                    throw new IllegalStateException(ex);
                }
            });
        } finally {
            // Stopped in finally so a failing step leaves no timer clicking into later dialogs.
            timer.stop();
        }
    }

    /** The step as the well information action builds it, with its sibling steps and wizard. */
    private XKria_WellBoreDefinitionPanel step(ProjectFixture p) {
        return step(p, null);
    }

    /** As above, with the given third step (the geothermal one, or none). */
    private XKria_WellBoreDefinitionPanel step(ProjectFixture p, Component third) {
        // The same cache goes to the formation panel and the wellbore panel.
        DeviationCacheForNewWell cache = new DeviationCacheForNewWell();
        casing = new XKria_CasingTubing_Def_Panel(new WeakReference<>(p.well));
        formations = new XKria_Formation_Definition_Panel(new WeakReference<>(p.well), cache);
        XKria_WellBoreDefinitionPanel bores = new XKria_WellBoreDefinitionPanel(new WeakReference<>(p.well), casing, formations, third, null, false, cache);
        ProcessWizard wizard = new ProcessWizard();
        wizard.addWizardStep(new WizardStep("Deviation Survey", "Deviation Survey", bores));
        // The dialog is only handed to the sibling panels and never shown here.
        ProcessWizard_Dialog dialog = new ProcessWizard_Dialog(wizard, null, true);
        casing.setProcessWizard_Dialog(dialog);
        formations.setProcessWizard_Dialog(dialog);
        return bores;
    }

    private static void popup(XKria_WellBoreDefinitionPanel bores, String item) throws Exception {
        // Clicks each popup item whose text equals the requested one.
        for (Component c : ((JPopupMenu) SwingTestSupport.field(bores, "popup")).getComponents()) {
            if (item.equals(((AbstractButton) c).getText())) {
                ((AbstractButton) c).doClick();
            }
        }
    }

    /**
     * Tab index follows wellbore order, so tab 0 is the first wellbore.
     */
    private static XKria_Deviation_Survey_Panel survey(XKria_WellBoreDefinitionPanel bores, int tab) throws Exception {
        return (XKria_Deviation_Survey_Panel) ((JTabbedPane) SwingTestSupport.field(bores, "wellBoreTabPane")).getComponentAt(tab);
    }

    @Test
    void saveStoresAddedWellboresWithSurveyAndViewsAndDeletesRemovedOnes(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        edt("OK", () -> {
            XKria_WellBoreDefinitionPanel bores = step(p);
            // Adding names the new bore "Wellbore 1" and adds a tab with that title to the casing
            // and formation panes.
            popup(bores, "Add WellBore");
            assertArrayEquals(new String[]{"Main bore", "Wellbore 1"}, bores.getWellBoreNames());
            assertEquals("Wellbore 1", casing.getCasingTabPane().getTitleAt(1));
            assertEquals("Wellbore 1", formations.getWellBoreTabPane().getTitleAt(1));
            ((JComboBox<?>) SwingTestSupport.field(survey(bores, 1), "wellTypeComboBox")).setSelectedItem("Deviated");
            DefaultTableModel model = (DefaultTableModel) survey(bores, 1).getsurveyTable().getModel();
            // Rows are measured depth, inclination and azimuth as strings, the first column being
            // the depth, as the reload check below reads it.
            model.addRow(new Object[]{"0", "0", "0"});
            model.addRow(new Object[]{"1000", "0", "0"});
            model.addRow(new Object[]{"2000", "30", "90"});

            bores.setSelectedTabIndex(0);
            // Removing a bore asks for confirmation; the timer answers OK, and the casing and
            // formation panes drop to one tab.
            popup(bores, "Remove Wellbore");
            assertEquals(List.of("Are you sure to delete Main bore ?"), messages);
            assertEquals(1, casing.getCasingTabPane().getTabCount());
            assertEquals(1, formations.getWellBoreTabPane().getTabCount());
            assertTrue(bores.validateData());
            bores.save();
        });

        // Reads the saved project back from disk: only the added bore remains, it becomes the
        // active wellbore and it gets a "Default View".
        PB_WellBore_IO_Manager io = PB_WellBore_IO_Manager.getInstance(p.path);
        List<String> ids = io.getWellboreNodesList(p.path, p.name, "w1");
        assertEquals(1, ids.size());
        String id = ids.get(0);
        assertEquals("Wellbore 1", io.getWellboreNameForWellboreID(p.name, "w1", p.path, id));
        assertEquals(id, p.project.getActiveWellbore("w1"));
        assertNotNull(io.getViewIDForViewName(p.name, "w1", id, p.path, "Default View"));
        ObjTrajectory stored = ObjTrajectory.Factory.parse(io.getTrajectory(p.name, "w1", id));
        // The third station, at 2000 MD with 30 degrees inclination, is stored with a TVD of about
        // 1954.93, checked to within 0.01.
        assertEquals(1954.93, stored.getTrajectoryStationArray()[2].getTvd().getDoubleValue(), 0.01);

        edt("OK", () -> {
            // A freshly built step reloads the saved survey, with cells still held as strings.
            JTable reloaded = survey(step(p), 0).getsurveyTable();
            assertEquals(3, reloaded.getRowCount());
            assertEquals("2000", reloaded.getValueAt(2, 0));
            // The wizard's deviation step builds the panel without a deviation cache.
            assertEquals(1, new XKria_WellBoreDefinitionPanel(new WeakReference<>(p.well), casing, formations, false).getwellborecount());
        });
    }

    @Test
    void theLastWellboreStaysAndSurveyRowsNeedMdAndInclination(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        edt("OK", () -> {
            XKria_WellBoreDefinitionPanel bores = step(p);
            // Removing the only wellbore does nothing and shows no dialog.
            popup(bores, "Remove Wellbore");
            assertEquals(1, bores.getwellborecount());
            assertTrue(messages.isEmpty());

            DefaultTableModel model = (DefaultTableModel) survey(bores, 0).getsurveyTable().getModel();
            model.addRow(new Object[]{"0", "0", "0"});
            // Row 2 lacks an inclination, so validation fails and the message counts rows from 1.
            model.addRow(new Object[]{"1000", "", "0"});
            assertFalse(bores.validateData());
            assertEquals(List.of("In row 2, columns have empty values."), messages);
        });
    }

    @Test
    void wellboresSharingANameAreAllListed(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        PB_WellBore_IO_Manager io = PB_WellBore_IO_Manager.getInstance(p.path);
        // A second bore with the same name is written straight to the project before the panel is
        // built.
        io.addWellBoreToWell(p.name, "w1", "wb2", "Main bore", null);
        edt("OK", () -> {
            XKria_WellBoreDefinitionPanel bores = step(p);
            // Names are not deduplicated; each bore gets its own tab in all three panes.
            assertArrayEquals(new String[]{"Main bore", "Main bore"}, bores.getWellBoreNames());
            assertEquals(2, casing.getCasingTabPane().getTabCount());
            assertEquals(2, formations.getWellBoreTabPane().getTabCount());
        });
    }

    @Test
    void theGeothermalTabsFollowTheWellboreTabsWhenOneIsShiftedOrRemoved(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        edt("OK", () -> {
            XKria_Geothermal_Gradient_Definition_Panel geothermal = new XKria_Geothermal_Gradient_Definition_Panel(new WeakReference<>(p.well));
            XKria_WellBoreDefinitionPanel bores = step(p, geothermal);
            popup(bores, "Add WellBore");
            bores.setSelectedTabIndex(0);
            // Shift Right moves the selected tab one place right, and the geothermal pane reorders
            // to match.
            popup(bores, "Shift Right");
            assertArrayEquals(new String[]{"Wellbore 1", "Main bore"}, bores.getWellBoreNames());
            assertEquals("Wellbore 1", geothermal.getWellBoreTabPane().getTitleAt(0));

            bores.setSelectedTabIndex(0);
            // Tab 0 now holds "Wellbore 1", so removing it leaves "Main bore" alone in the
            // geothermal pane as well.
            popup(bores, "Remove Wellbore");
            assertEquals(1, geothermal.getWellBoreTabPane().getTabCount());
            assertEquals("Main bore", geothermal.getWellBoreTabPane().getTitleAt(0));
        });
    }

    @Test
    void anImportedWellboreGetsAnEmptySurveyWhenTheDatabaseServiceIsMissing() throws Exception {
        edt("OK", () -> {
            DeviationCacheForNewWell cache = new DeviationCacheForNewWell();
            // Built with no well reference at all, from an imported wellbore id "77" and name
            // "Imported".
            XKria_WellBoreDefinitionPanel bores = new XKria_WellBoreDefinitionPanel(null, new XKria_CasingTubing_Def_Panel(null),
                    new XKria_Formation_Definition_Panel(null, cache), null, null, true, cache, true, "77", "Imported");
            assertArrayEquals(new String[]{"Imported"}, bores.getWellBoreNames());
            // The single survey tab carries the imported id even without stored survey rows.
            assertEquals("77", survey(bores, 0).getWellBoreID());
        });
    }
}
