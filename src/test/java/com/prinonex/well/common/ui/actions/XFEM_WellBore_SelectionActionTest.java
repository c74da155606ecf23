/*
 * Exercises the wellbore selection action through its popup presenter. The project's well w1 has a
 * main bore wb1 and a side bore wb2 with its own default view. A helper builds the popup on the
 * event thread, finds the wellbore's submenu by label and clicks the named entry. Meanwhile a
 * timer dismisses any option pane and records its message. The tests then check which bore the
 * window and the project mark active, and how many well windows the registry lists.
 */
package com.prinonex.well.common.ui.actions;

import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.SwingTestSupport;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.views.XKria_View_Manager;
import java.awt.Component;
import java.awt.Window;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;

import static org.junit.jupiter.api.Assertions.*;

class XFEM_WellBore_SelectionActionTest {

    /**
     * Messages of option panes dismissed during choose, in the order they appeared.
     */
    private final List<String> messages = new ArrayList<>();
    private WellTopComponent window;
    private ProjectFixture fx;

    /**
     * Closes every open well window on the event thread, including one opened by the New Tab
     * entry.
     */
    @AfterEach
    void closeWindows() throws Exception {
        SwingUtilities.invokeAndWait(() -> wellWindows().forEach(TopComponent::close));
    }

    @Test
    void existingTabShowsTheChosenWellboreInTheWindow(@TempDir Path dir) throws Exception {
        open(dir);
        choose("Side bore", "Existing Tab");

        // Existing Tab swaps the bore in place: the same window shows wb2 under its default view,
        // and no second window appears.
        assertEquals("wb2", window.getActiveBoreID());
        assertEquals("wb2", fx.project.getActiveWellbore("w1"));
        assertTrue(window.getHtmlDisplayName().contains("Well 1_Side bore [Default View]"), window.getHtmlDisplayName());
        assertEquals(1, wellWindows().size());
    }

    @Test
    void newTabOpensTheWellboreInASecondWindowAndAWellboreShownInATabIsNotOpenedAgain(@TempDir Path dir) throws Exception {
        open(dir);
        choose("Side bore", "New Tab");
        // An empty task on the event thread, so events queued during the click run before the
        // registry is read.
        SwingUtilities.invokeAndWait(() -> { });

        List<WellTopComponent> windows = wellWindows();
        assertEquals(2, windows.size());
        // Removing the original window leaves only the one that New Tab opened.
        windows.remove(window);
        assertEquals("wb2", windows.get(0).getActiveBoreID());
        assertEquals("wb1", window.getActiveBoreID());

        // Makes wb1 active again, then asks to show wb2 in the existing tab. wb2 already has its
        // own tab, so the action only warns and the window stays on wb1.
        fx.project.setActiveWellBoreForWell("w1", "wb1");
        choose("Side bore", "Existing Tab");
        assertEquals(List.of("Side bore already displayed!"), messages);
        assertEquals("wb1", window.getActiveBoreID());
    }

    private void open(Path dir) throws Exception {
        fx = new ProjectFixture(dir);
        fx.addLog("GR", "Gamma Ray", 1000, 60, 2000, 90, 3000, 75);
        // Adds the side bore and gives it a default view so it can be shown.
        PB_WellBore_IO_Manager.getInstance(fx.path).addWellBoreToWell(fx.name, "w1", "wb2", "Side bore", null);
        XKria_View_Manager.getInstance().createView(fx.name, "w1", "wb2", fx.path, "Default View");
        window = fx.openWellWindow(true);
    }

    /** Picks the item of the wellbore's submenu in the "Wellbores" popup, noting any message shown. */
    private void choose(String wellbore, String item) throws Exception {
        // An option pane is recorded on its second sighting: the first tick's seen.add returns
        // true, so the pane is skipped until the next tick.
        Set<Window> seen = new HashSet<>();
        Timer answer = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                // Null unless w is a visible JDialog that holds an option pane.
                JOptionPane pane = w instanceof JDialog && w.isShowing() ? SwingTestSupport.find(w, JOptionPane.class) : null;
                if (pane != null && !seen.add(w)) {
                    messages.add(String.valueOf(pane.getMessage()));
                    w.dispose();
                }
            }
        });
        answer.start();
        try {
            SwingUtilities.invokeAndWait(() -> {
                JMenu wellbores = (JMenu) SystemAction.get(XFEM_WellBore_SelectionAction.class).getPopupPresenter();
                // Checks that the popup's first entry is a selected radio item before any choice
                // is made.
                assertTrue(((JRadioButtonMenuItem) wellbores.getMenuComponent(0)).isSelected());
                for (Component c : wellbores.getMenuComponents()) {
                    // Labels must match exactly. If no submenu or item matches, nothing is clicked
                    // and the later assertions fail.
                    if (c instanceof JMenu && wellbore.equals(((JMenu) c).getText())) {
                        for (Component sub : ((JMenu) c).getMenuComponents()) {
                            if (item.equals(((JMenuItem) sub).getText())) {
                                ((JMenuItem) sub).doClick();
                            }
                        }
                    }
                }
            });
        } finally {
            answer.stop();
        }
    }

    /**
     * Collects the opened well windows from the window-system registry into a new list that the
     * caller may change.
     */
    private static List<WellTopComponent> wellWindows() {
        List<WellTopComponent> list = new ArrayList<>();
        for (TopComponent t : TopComponent.getRegistry().getOpened()) {
            if (t instanceof WellTopComponent) {
                list.add((WellTopComponent) t);
            }
        }
        return list;
    }
}
