/*
 * Tests the well information action as the menu runs it. A helper runs the action on the event
 * thread and, through a timer, passes the first visible modal dialog to a test-supplied answer; it
 * returns that dialog's title. The tests rename the well and check the stored name, the well XML
 * and the window title. They also check that a running calculation blocks the dialog, that casing
 * tops survive two saves, and that the entered air gap reaches the pore pressure module.
 */
package com.prinonex.well.common.ui.actions;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.interpretation.mod.Interpretation_Module_Manager;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.SwingTestSupport;
import com.prinonex.well.common.ui.panels.XKria_CasingandTubing_Panel;
import com.prinonex.well.common.ui.panels.XKria_Well_Info_Panel;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Tubing_Ext_Info;
import java.awt.Window;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.util.actions.SystemAction;
import org.witsml.schemas.x1Series.ObjWell;

import static org.junit.jupiter.api.Assertions.*;

class XKria_Well_Information_ActionTest {

    /** Runs the action as the menu does and answers the first modal dialog; returns its title. */
    private static String run(java.util.function.Consumer<JDialog> answer) throws Exception {
        // Released by a task queued after the answer, so events the answer posted are handled
        // before the test thread goes on.
        CountDownLatch done = new CountDownLatch(1);
        List<String> titles = new ArrayList<>();
        // Built without a listener so the lambda added next can refer to the timer and stop it.
        Timer timer = new Timer(200, null);
        timer.addActionListener(e -> {
            for (Window w : Window.getWindows()) {
                // Only modal dialogs are answered, and the first visible one found is used.
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
                    // Stopped before answering, so a slow answer or a later dialog is never
                    // handled twice.
                    timer.stop();
                    titles.add(((JDialog) w).getTitle());
                    answer.accept((JDialog) w);
                    SwingUtilities.invokeLater(done::countDown);
                    return;
                }
            }
        });
        timer.start();
        try {
            SwingUtilities.invokeAndWait(() -> SystemAction.get(XKria_Well_Information_Action.class).performAction());
            // Also covers an action that shows its dialog after performAction returns; the wait
            // gives up after 60 seconds.
            assertTrue(done.await(60, TimeUnit.SECONDS));
        } finally {
            timer.stop();
        }
        return titles.get(0);
    }

    @Test
    void okWritesTheEditedWellAndRetitlesItsWindow(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        System.setProperty("openingproject", "false");
        WellTopComponent[] window = new WellTopComponent[1];
        SwingUtilities.invokeAndWait(() -> {
            // A window on the fixture's well and main bore, so the action has a well to edit and a
            // title to change.
            window[0] = new WellTopComponent(new WeakReference<>(p.well));
            window[0].setActiveBoreID(p.wellboreId);
            window[0].open();
        });

        // The name field is private and is reached by reflection. Any failure disposes the dialog,
        // so run still returns and the assertions report the problem.
        String title = run(dialog -> {
            try {
                XKria_Well_Info_Panel info = SwingTestSupport.find(dialog, XKria_Well_Info_Panel.class);
                ((JTextField) SwingTestSupport.field(info, "wellNameTextField")).setText("Well 1 East");
                SwingTestSupport.button(dialog, "Finish").doClick();
            } catch (Exception ex) {
                dialog.dispose();
            }
        });

        // The title as the action builds it, with two spaces between the well name and
        // "Information".
        assertEquals("Well 1  Information", title);
        PB_Well_IO_Manager wells = PB_Well_IO_Manager.getInstance(p.path);
        assertEquals("Well 1 East", wells.getWellName(p.name, "w1"));
        // Parsed from the stored well XML, so the name is checked in the full record and not only
        // in the name list.
        assertEquals("Well 1 East", ObjWell.Factory.parse(wells.getWellInfo(p.name, "w1")).getName());
        assertTrue(window[0].getHtmlDisplayName().contains("Well 1 East_Main bore [Default View]"), window[0].getHtmlDisplayName());
        // Writing must leave the project file closed.
        assertFalse(p.project.isFileOpen());
        SwingUtilities.invokeAndWait(window[0]::close);
    }

    @Test
    void refusesToOpenWhileACalculationRuns(@TempDir Path dir) throws Exception {
        new ProjectFixture(dir);
        // Marks a calculation as running, so the action shows only its warning dialog.
        PrinonexProgressPanel.getInstance().setProcessType("Pore Pressure");
        try {
            assertEquals("Calculation is Running", run(Window::dispose));
        } finally {
            // Always cleared, so later tests are not blocked by the running flag.
            PrinonexProgressPanel.getInstance().finish();
        }
    }

    @Test
    void finishKeepsTheStoredCasingTops(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        run(dialog -> {
            ((DefaultTableModel) SwingTestSupport.find(dialog, XKria_CasingandTubing_Panel.class).getCasingTable().getModel()).addRow(
                    new Object[]{"Casing", "Cased Hole", "17.5", "1000", "13.375", "400", "1000", "K55", "54.5", "12.615", "1"});
            SwingTestSupport.button(dialog, "Finish").doClick();
        });

        List<Object> shownTop = new ArrayList<>();
        // The second run reopens the dialog to read what the first Finish stored.
        run(dialog -> {
            shownTop.add(SwingTestSupport.find(dialog, XKria_CasingandTubing_Panel.class).getCasingTable().getValueAt(0, 5));
            SwingTestSupport.button(dialog, "Finish").doClick();
        });

        assertEquals("400", shownTop.get(0));
        Tubing_Ext_Info extra = (Tubing_Ext_Info) JAXBContext_Converter.getObjectInfoFromString(new StringBuffer(
                PB_WellBore_IO_Manager.getInstance(p.path).getTubularExtraData(null, p.name, "w1", p.wellboreId)), Tubing_Ext_Info.class);
        // The top as kept in the tubing extra data, parsed from its XML.
        assertEquals(400, extra.getComponentList().get(0).getTop(), 1e-9);
    }

    @Test
    void theNormalPressureUpdateTakesTheAirGapEnteredInTheDialog(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        // Saved so it can be restored. The settings file is resolved under user.dir.
        String userDir = System.getProperty("user.dir");
        Files.createDirectories(dir.resolve("resources"));
        // Turns the poreprussure.calculate setting on, so Finish also updates the normal pressure
        // parameters.
        Files.writeString(dir.resolve("resources/WellInfoSetting.properties"), "poreprussure.calculate=true\n");
        String[] unit = new String[1];
        System.setProperty("user.dir", dir.toString());
        try {
            run(dialog -> {
                XKria_Well_Info_Panel info = SwingTestSupport.find(dialog, XKria_Well_Info_Panel.class);
                try {
                    ((JTextField) SwingTestSupport.field(info, "airgapField")).setText("30");
                } catch (Exception ex) {
                    throw new IllegalStateException(ex);
                }
                // The unit shown for the air gap, used to convert the expected value to metres.
                unit[0] = info.getAirGapCurrentUnit();
                SwingTestSupport.button(dialog, "Finish").doClick();
            });
        } finally {
            System.setProperty("user.dir", userDir);
        }

        // Reads the private airGap field of the pore pressure module instance for this well and
        // bore.
        Object airGap = SwingTestSupport.field(Interpretation_Module_Manager.getInstance("interpretation.pp", "emw", "w1", p.wellboreId), "airGap");
        // The expected value is 30 in the shown unit converted to metres; for example, 30 ft gives
        // 9.144.
        assertEquals(UOMUtilities.getInstance().convertLength(30, unit[0], "m"), (Double) airGap, 1e-9);
    }
}
