/*
 * Checks that the performance test menu item is visible only while the system property
 * "SHOW_PERFORMANCE_DIALG" is "TRUE". The presenter's visibility is read before and after the
 * property is set on the same action instance.
 */
package com.prinonex.well.common.ui.actions;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.openide.util.actions.SystemAction;

import static org.junit.jupiter.api.Assertions.*;

/** The dialog the item opens is tested in Dialogs/PerformanceTestDialogTest. */
class PerformanceTestActionTest {

    @AfterEach
    void clearProperty() {
        // The property is global to the JVM, so it is cleared after each test; otherwise later
        // tests would find the menu item shown.
        System.clearProperty("SHOW_PERFORMANCE_DIALG");
    }

    @Test
    void theMenuItemShowsOnlyWhenTheStartAsksForIt() {
        PerformanceTestAction action = SystemAction.get(PerformanceTestAction.class);
        // The first check runs with the property unset, and the item must be hidden.
        assertFalse(action.getMenuPresenter().isVisible());
        System.setProperty("SHOW_PERFORMANCE_DIALG", "TRUE");
        assertTrue(action.getMenuPresenter().isVisible());
    }
}
