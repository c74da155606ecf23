/*
 * Checks the remove-view action through its dialogs. It must ask for confirmation, delete the
 * current view and return the window to "Default View". With the default view or a "Results View"
 * current, it must only show a refusal. removeView runs the action while a Swing timer records
 * each option-pane message into messages and answers it. open builds the project and well window
 * used by both tests, and io reaches the wellbore store for the project path.
 */
package com.prinonex.well.common.ui.actions;

import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.SwingTestSupport;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.views.XKria_View_Manager;
import java.awt.Window;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.util.actions.SystemAction;

import static org.junit.jupiter.api.Assertions.*;

class RemoveView_ActionTest {

    /**
     * Messages in the order their dialogs appeared; with JUnit's default per-method lifecycle each
     * test starts with an empty list.
     */
    private final List<String> messages = new ArrayList<>();
    private WellTopComponent window;
    private ProjectFixture fx;

    @AfterEach
    void closeWellWindows() throws Exception {
        ProjectFixture.closeWellWindows();
    }

    @Test
    void removesTheCurrentViewAfterConfirmationAndShowsTheDefaultViewAgain(@TempDir Path dir) throws Exception {
        open(dir);
        String defaultId = io().getViewIDForViewName(fx.name, "w1", "wb1", fx.path, "Default View");
        // The action removes the current view, so this test relies on the newly created view
        // becoming current.
        XKria_View_Manager.getInstance().createView(fx.name, "w1", "wb1", fx.path, "Pressure View");

        removeView();

        // The first dialog shown is the confirmation that the timer answers with Yes.
        assertEquals("Do you want to remove current view ?", messages.get(0));
        assertNull(io().getViewIDForViewName(fx.name, "w1", "wb1", fx.path, "Pressure View"));
        assertEquals(defaultId, XKria_View_Manager.getInstance().getCurrentViewIDForWellbore("w1", "wb1"));
        // The title is passed as the failure message so a failing run shows what the title was.
        assertTrue(window.getHtmlDisplayName().contains("Default View"), window.getHtmlDisplayName());
    }

    @Test
    void refusesToRemoveTheDefaultViewAndTheResultsView(@TempDir Path dir) throws Exception {
        open(dir);
        // Here "Default View" is current, so this call yields the first refusal; the second call
        // runs with the new "Results View" current.
        removeView();
        XKria_View_Manager.getInstance().createView(fx.name, "w1", "wb1", fx.path, "Results View");
        removeView();

        assertEquals(List.of("Default view can not be deleted !", "Results View can not be deleted !"), messages);
        // Two view nodes remain, "Default View" and "Results View", so neither refusal removed
        // anything.
        assertEquals(2, io().getViewNodesList(fx.path, fx.name, "w1", "wb1").size());
    }

    private void open(Path dir) throws Exception {
        fx = new ProjectFixture(dir);
        fx.addLog("GR", "Gamma Ray", 1000, 60, 2000, 90, 3000, 75);
        window = fx.openWellWindow(false);
    }

    private PB_WellBore_IO_Manager io() {
        return PB_WellBore_IO_Manager.getInstance(fx.path);
    }

    /**
     * Runs the action as the menu does, noting each message shown and answering it with Yes; a
     * dialog is answered on the tick after it showed, once the option pane has reset its value.
     */
    private void removeView() {
        // seen.add returns true the first time a dialog is met, so that tick only records it; on
        // any later tick the same dialog is answered.
        Set<Window> seen = new HashSet<>();
        // A Swing Timer fires on the event dispatch thread, which keeps pumping events while a
        // modal dialog is up, so it can answer dialogs opened by the action.
        Timer answer = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                JOptionPane pane = w instanceof JDialog && w.isShowing() ? SwingTestSupport.find(w, JOptionPane.class) : null;
                if (pane != null && !seen.add(w)) {
                    messages.add(String.valueOf(pane.getMessage()));
                    AbstractButton yes = SwingTestSupport.button(w, "Yes");
                    if (yes != null) {
                        yes.doClick();
                    } else {
                        w.dispose();
                    }
                }
            }
        });
        answer.start();
        try {
            SystemAction.get(RemoveView_Action.class).performAction();
        } finally {
            // Stopped in finally so the timer does not keep answering dialogs in later tests if
            // the action throws.
            answer.stop();
        }
    }
}
