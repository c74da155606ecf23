/*
 * Runs the new-well wizard action against a fixture project with a data browser open. A timer
 * fills the wizard's well information and one formation, then presses Finish. The test checks the
 * result on disk, in the project and in the UI: the well record and extended info, and a single
 * wellbore "Wellbore 1" whose default view is current. It also checks the formation tops, a well
 * window on the new well and bore, and the well's new node in the browser tree.
 */
package com.prinonex.well.common.ui.actions;

import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.SwingTestSupport;
import com.prinonex.well.common.ui.panels.XKria_FormationSettings_Panel;
import com.prinonex.well.common.ui.panels.XKria_Formation_Definition_Panel;
import com.prinonex.well.common.ui.panels.XKria_Well_Info_Panel;
import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.wizard.ui.components.ProcessWizard_Dialog;
import java.awt.Window;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjFormationMarker;
import org.witsml.schemas.x1Series.ObjFormationMarkers;
import org.witsml.schemas.x1Series.ObjWell;

import static org.junit.jupiter.api.Assertions.*;

class XKria_Well_Wizard_ActionTest {

    /**
     * Closes the well window that the wizard opened.
     */
    @AfterEach
    void closeWellWindows() throws Exception {
        ProjectFixture.closeWellWindows();
    }

    /** Fills the well information step and a formation, then presses Finish. */
    private static void fillAndFinish(ProcessWizard_Dialog wizard) throws Exception {
        XKria_Well_Info_Panel info = SwingTestSupport.find(wizard, XKria_Well_Info_Panel.class);
        ((JTextField) SwingTestSupport.field(info, "wellNameTextField")).setText("Well 2");
        ((JTextField) SwingTestSupport.field(info, "airgapField")).setText("25");
        // The formation table is in the first tab of the wellbore tab pane. The 1000 entered here
        // is later read back as 304.8, that is 1000 × 0.3048.
        XKria_Formation_Definition_Panel formations = SwingTestSupport.find(wizard, XKria_Formation_Definition_Panel.class);
        ((DefaultTableModel) ((XKria_FormationSettings_Panel) formations.getWellBoreTabPane().getComponentAt(0)).getFormationTable().getModel())
                .addRow(new Object[]{"Sand", "Default", "1000", "1000", "1500", "1500", "-16777216"});
        SwingTestSupport.button(wizard, "Finish").doClick();
    }

    @Test
    void finishCreatesTheWellWithItsWellboreViewsAndExtInfoAndOpensItsWindow(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        System.setProperty("openingproject", "false");
        // The browser is created and loaded so the test can check that the wizard adds the new
        // well to its tree.
        DataBrowserTopComponent[] browser = new DataBrowserTopComponent[1];
        SwingUtilities.invokeAndWait(() -> {
            browser[0] = new DataBrowserTopComponent();
            browser[0].open();
            browser[0].loadDataBrowserHierarchyToProject();
        });
        CountDownLatch done = new CountDownLatch(1);
        Timer finish = new Timer(200, null);
        finish.addActionListener(e -> {
            for (Window w : Window.getWindows()) {
                // Waits for the wizard dialog only; other windows are ignored.
                if (w instanceof ProcessWizard_Dialog && w.isShowing()) {
                    // Stopped before filling, so the wizard is handled once.
                    finish.stop();
                    try {
                        fillAndFinish((ProcessWizard_Dialog) w);
                    } catch (Exception ex) {
                        w.dispose();
                    }
                    // Queued after the Finish click, so work it posted runs before the test thread
                    // continues.
                    SwingUtilities.invokeLater(done::countDown);
                }
            }
        });
        finish.start();
        try {
            SwingUtilities.invokeAndWait(() -> SystemAction.get(XKria_Well_Wizard_Action.class).performAction());
            // Performing the action may return before Finish is pressed, so the test also waits,
            // up to 60 seconds.
            assertTrue(done.await(60, TimeUnit.SECONDS));
        } finally {
            finish.stop();
        }

        // The wizard makes the new well active, so its uid is taken from the project.
        ObjWell well = p.project.getActiveWell();
        String uid = well.getUid();
        PB_Well_IO_Manager wells = PB_Well_IO_Manager.getInstance(p.path);
        assertTrue(wells.getWellNodesList(p.path, p.name).contains(uid));
        assertEquals("Well 2", ObjWell.Factory.parse(wells.getWellInfo(p.name, uid)).getName());
        Well_Ext_Info ext = (Well_Ext_Info) JAXBContext_Converter.getObjectInfoFromString(
                new StringBuffer(wells.getWellExtInfo(p.name, uid)), Well_Ext_Info.class);
        // The air gap is stored as entered, 25.
        assertEquals(25, Double.parseDouble(ext.getAirGap()), 1e-9);

        PB_WellBore_IO_Manager bores = PB_WellBore_IO_Manager.getInstance(p.path);
        List<String> wellbores = bores.getWellboreNodesList(p.path, p.name, uid);
        assertEquals(1, wellbores.size());
        String wb = wellbores.get(0);
        assertEquals("Wellbore 1", bores.getWellboreNameForWellboreID(p.name, uid, p.path, wb));
        assertEquals(wb, p.project.getActiveWellbore(uid));
        String defaultView = bores.getViewIDForViewName(p.name, uid, wb, p.path, "Default View");
        assertTrue(bores.getViewNodesList(p.path, p.name, uid, wb).contains(defaultView));
        assertEquals(defaultView, XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(uid, wb));
        ObjFormationMarker[] tops = ObjFormationMarkers.Factory.parse(bores.getFormationDataset(null, p.name, uid, wb)).getFormationMarkerArray();
        assertEquals("Sand", tops[0].getName());
        // The top typed as 1000 is stored as 304.8.
        assertEquals(304.8, tops[0].getMdTopSample().getDoubleValue(), 1e-6);

        boolean windowOpen = false;
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            // Set if any open well window shows both the new well and its bore.
            windowOpen |= tc instanceof WellTopComponent && uid.equals(((WellTopComponent) tc).getWell().getUid())
                    && wb.equals(((WellTopComponent) tc).getWellBoreId());
        }
        assertTrue(windowOpen);
        // Root, then project, then wells folder. The new well is expected as the last child.
        javax.swing.tree.TreeNode wellsNode = browser[0].getDataBrowserPanel().getRoot().getChildAt(0).getChildAt(0);
        assertEquals("Well 2", wellsNode.getChildAt(wellsNode.getChildCount() - 1).toString());
        SwingUtilities.invokeAndWait(browser[0]::close);
    }
}
