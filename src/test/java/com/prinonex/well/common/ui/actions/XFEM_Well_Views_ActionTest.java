/*
 * Tests the well views menu action end to end. A project with one log gets two wellbore views and
 * one project view. A well window is then opened on the Swing thread with the default view active,
 * and the action's popup menu is read back as text. Clicking the third menu entry must make the
 * gas view current for the wellbore and put its name in the window title. The after-each hook
 * closes the well windows so none stays open into the next test.
 */
package com.prinonex.well.common.ui.actions;

import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.views.XKria_View_Manager;
import java.awt.Component;
import java.lang.ref.WeakReference;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.util.actions.SystemAction;

import static org.junit.jupiter.api.Assertions.*;

class XFEM_Well_Views_ActionTest {

    @AfterEach
    void closeWellWindows() throws Exception {
        ProjectFixture.closeWellWindows();
    }

    @Test
    void listsTheDefaultViewThenTheUserViewsAndChoosingOneShowsIt(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        fx.addLog("GR", "Gamma Ray", 1000, 60, 2000, 90, 3000, 75);
        System.setProperty("openingproject", "false");
        XKria_View_Manager.getInstance().createView(fx.name, "w1", "wb1", fx.path, "Gas View");
        XKria_View_Manager.getInstance().createView(fx.name, "w1", "wb1", fx.path, "Default View");
        XKria_View_Manager.getInstance().createProjectView(fx.name, fx.path, "Field View");
        // One-element arrays and the list let the lambda hand the window and the menu text out of
        // invokeAndWait to the assertions below.
        WellTopComponent[] window = new WellTopComponent[1];
        List<String> items = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new WellTopComponent(new WeakReference<>(fx.well));
            window[0].setActiveBoreID("wb1");
            window[0].open();
            // Makes Default View the current view, so its radio item is the selected one and reads
            // "Default View *" in the captured list.
            XKria_Views_Utility.getInstance().handleViewAction("Default View");
            JMenu views = (JMenu) SystemAction.get(XFEM_Well_Views_Action.class).getPopupPresenter();
            items.add(views.getText());
            for (Component c : views.getMenuComponents()) {
                // Separators are recorded as "--" and a selected radio item gets a " *" suffix, so
                // the menu order and the selection can be checked with one list.
                items.add(c instanceof JSeparator ? "--" : ((JRadioButtonMenuItem) c).getText()
                        + (((JRadioButtonMenuItem) c).isSelected() ? " *" : ""));
            }
            ((JRadioButtonMenuItem) views.getMenuComponent(2)).doClick();
        });
        // An empty invokeAndWait returns only after the events queued by the click above have run
        // on the Swing thread.
        SwingUtilities.invokeAndWait(() -> { });

        // Component 0 is Default View, 1 a separator and 2 Gas View, so the click above chose the
        // gas view.
        assertEquals(List.of("\"Main bore\" Views", "Default View *", "--", "Gas View", "--", "Field View"), items);
        // The view ID is looked up by name through the IO manager because the test never keeps the
        // ID that createView assigned.
        assertEquals(PB_WellBore_IO_Manager.getInstance(fx.path).getViewIDForViewName(fx.name, "w1", "wb1", fx.path, "Gas View"),
                XKria_View_Manager.getInstance().getCurrentViewIDForWellbore("w1", "wb1"));
        assertTrue(window[0].getHtmlDisplayName().contains("[Gas View]"), window[0].getHtmlDisplayName());
    }
}
