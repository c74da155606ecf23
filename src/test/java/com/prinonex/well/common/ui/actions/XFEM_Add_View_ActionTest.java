/*
 * Drives the add-view action end to end against a fixture project on disk. Each test opens a well
 * window on wellbore wb1 of well w1 and runs the action on the event thread. While the action
 * blocks, a Swing timer fills and confirms the view-name dialog. Results are read back through the
 * wellbore IO manager and the view manager. Option-pane messages, and a "refused" marker for a
 * name dialog seen a second time, are gathered in one list that the tests compare.
 */
package com.prinonex.well.common.ui.actions;

import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.SwingTestSupport;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.dialog.XKria_ViewName_Dialog;
import java.awt.Window;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.util.actions.SystemAction;

import static org.junit.jupiter.api.Assertions.*;

class XFEM_Add_View_ActionTest {

    /**
     * Filled by the timer in the order things appeared. It stays empty unless a name clashed with
     * an existing view.
     */
    private final List<String> messages = new ArrayList<>();
    private WellTopComponent window;
    private ProjectFixture fx;

    /**
     * Closes the well windows that open() created, so the next test starts without them.
     */
    @AfterEach
    void closeWellWindows() throws Exception {
        ProjectFixture.closeWellWindows();
    }

    @Test
    void addViewSavesTheShownViewThenMakesTheNewViewCurrentInAnEmptiedWindow(@TempDir Path dir) throws Exception {
        open(dir);
        // Read before adding, so the test can later check that the view shown at that moment was
        // written to the project.
        String defaultId = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore("w1", "wb1");

        addView("Gas View", "Well View");

        // The new view is looked up by its name, because the test cannot know its id in advance.
        String gasId = io().getViewIDForViewName(fx.name, "w1", "wb1", fx.path, "Gas View");
        assertNotNull(gasId);
        assertEquals(gasId, XKria_View_Manager.getInstance().getCurrentViewIDForWellbore("w1", "wb1"));
        // A dataset still stored under the old id shows that the shown view was saved before the
        // switch.
        assertNotNull(io().getViewDataset(fx.name, "w1", "wb1", defaultId));
        assertTrue(window.getHtmlDisplayName().contains("Well 1_Main bore [Gas View]"), window.getHtmlDisplayName());
        // Read on the event thread. Zero components means the window was emptied for the new view
        // rather than keeping the old tracks.
        SwingUtilities.invokeAndWait(() -> assertEquals(0,
                ((Xkria_Log_Master_Panel) window.getCurrentPanel()).getChartCollectionPanel().getComponentCount()));
    }

    @Test
    void aNameAlreadyGivenToAViewOfTheWellboreIsRefused(@TempDir Path dir) throws Exception {
        open(dir);
        // Same words as the fixture's default view, but with other case and surrounding spaces.
        // The expected refusal means the name check ignores both.
        addView(" default view ", "Well View");
        // The name dialog reappeared once and was cancelled, and no option pane was shown.
        assertEquals(List.of("refused"), messages);
        // The wellbore still has only its default view.
        assertEquals(1, io().getViewNodesList(fx.path, fx.name, "w1", "wb1").size());
    }

    @Test
    void aProjectViewIsAddedToTheProjectOnceUnderAName(@TempDir Path dir) throws Exception {
        open(dir);
        addView("Field View", "Project View");
        // Makes a second wellbore active, so the second attempt comes from another wellbore. A
        // project view must still clash by name.
        io().addWellBoreToWell(fx.name, "w1", "wb2", "Side bore", null);
        fx.project.setActiveWellBoreForWell("w1", "wb2");
        addView("field view", "Project View");

        List<String> ids = io().getProjectViewNodesList(fx.path, fx.name);
        // Only one project view exists, it keeps the first spelling and stays current. The
        // duplicate was answered with a pane quoting the rejected name.
        assertEquals(1, ids.size());
        assertEquals("Field View", io().getProjectViewNameForViewID(fx.name, fx.path, ids.get(0)));
        assertEquals(ids.get(0), XKria_View_Manager.getInstance().getCurrentViewForProject(fx.name));
        assertEquals(List.of("field view already defined !"), messages);
    }

    /**
     * Builds a project whose GR log has three depth/value pairs (1000/60, 2000/90, 3000/75) and
     * opens its well window.
     */
    private void open(Path dir) throws Exception {
        fx = new ProjectFixture(dir);
        fx.addLog("GR", "Gamma Ray", 1000, 60, 2000, 90, 3000, 75);
        window = fx.openWellWindow(true);
    }

    private PB_WellBore_IO_Manager io() {
        return PB_WellBore_IO_Manager.getInstance(fx.path);
    }

    /**
     * Runs the action as the popup does and enters the name and type in its dialog; a dialog that
     * stays open after OK is cancelled and noted as "refused"; any message shown is noted.
     */
    private void addView(String name, String type) throws Exception {
        // Windows already handled. A second sighting of the same name dialog means OK was pressed
        // but the dialog stayed open.
        Set<Window> seen = new HashSet<>();
        // Fires every 100 ms on the event thread. It can run while invokeAndWait is inside the
        // action because a modal dialog keeps pumping events.
        Timer answer = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof XKria_ViewName_Dialog && w.isShowing()) {
                    if (seen.add(w)) {
                        SwingTestSupport.find((JDialog) w, JTextField.class).setText(name);
                        SwingTestSupport.find((JDialog) w, JComboBox.class).setSelectedItem(type);
                        SwingTestSupport.button((JDialog) w, "OK").doClick();
                    } else {
                        messages.add("refused");
                        SwingTestSupport.button((JDialog) w, "Cancel").doClick();
                    }
                } else if (w instanceof JDialog && w.isShowing() && SwingTestSupport.find((JDialog) w, JOptionPane.class) != null
                        && !seen.add(w)) {
                    messages.add(String.valueOf(SwingTestSupport.find((JDialog) w, JOptionPane.class).getMessage()));
                    w.dispose();
                }
            }
        });
        answer.start();
        try {
            // Returns only after the action, and any modal dialog it showed, has finished.
            SwingUtilities.invokeAndWait(() -> SystemAction.get(XFEM_Add_View_Action.class).performAction());
        } finally {
            // Stopped in finally so a failing action cannot leave the timer answering dialogs of
            // later tests.
            answer.stop();
        }
    }
}
