package com.prinonex.well.common.ui.actions;

import com.prinonex.common.ui.dialogs.PrinonexAppPreferencesDialog2;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.unitsystem.ui.UnitsSettingsDialog;
import com.prinonex.well.common.ui.Dialogs.Add_New_Unit_Dialog;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.SwingTestSupport;
import java.awt.Window;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.util.actions.SystemAction;

import static org.junit.jupiter.api.Assertions.*;

/** The unit, unit-category and preference actions of the menus. */
class SettingsActionsTest {

    @Test
    void unitsActionAppliesTheChosenUnitSystem() {
        Map<UnitCategory, String> before = new HashMap<>();
        UOMRegistry.getUnitCategories().forEach(c -> before.put(c, c.getUnitString()));
        Timer answers = SwingTestSupport.answerDialogs("OK");
        try {
            SystemAction.get(DisplayUnitSettingsViewAction.class).showMainUnitDialogNew(true, "SI");
            assertEquals("m", UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString());
            assertEquals("kPa", UOMRegistry.getUnitCategoryForName("Pressure").getUnitString());
        } finally {
            answers.stop();
            before.forEach(UnitCategory::setUnitString);
        }
    }

    @Test
    void unitsActionKeepsTheDateFormatChosenWithOk() throws Exception {
        GenericChartDisplaySetting settings = GenericChartDisplaySetting.getInstance();
        String before = settings.getDateFormat();
        Timer answer = new Timer(200, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof UnitsSettingsDialog && w.isShowing()) {
                    ((UnitsSettingsDialog) w).setDateFormat("yyyy-MM-dd");
                    SwingTestSupport.button((UnitsSettingsDialog) w, "OK").doClick();
                }
            }
        });
        answer.start();
        try {
            SystemAction.get(DisplayUnitSettingsViewAction.class).showMainUnitDialogNew(false, "Oilfield");
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals("yyyy-MM-dd", settings.getDateFormat());
        } finally {
            answer.stop();
            settings.setDateFormat(before);
        }
    }

    @Test
    void unitCategoryActionOpensTheCategoryEditor(@TempDir Path dir) throws Exception {
        new ProjectFixture(dir);
        AtomicBoolean opened = new AtomicBoolean();
        Timer close = new Timer(200, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof Add_New_Unit_Dialog && w.isShowing()) {
                    opened.set(true);
                    w.dispose();
                }
            }
        });
        close.start();
        SystemAction.get(New_Unit_Add_Action.class).performAction();
        close.stop();
        assertTrue(opened.get());
    }

    @Test
    void preferencesActionStoresTheChartSettings() {
        GenericChartDisplaySetting settings = GenericChartDisplaySetting.getInstance();
        boolean depthAxis = settings.isDepthAxisVisible();
        Timer answer = new Timer(200, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof PrinonexAppPreferencesDialog2 && w.isShowing()) {
                    SwingTestSupport.find((PrinonexAppPreferencesDialog2) w, JCheckBox.class).doClick();
                    SwingTestSupport.button((PrinonexAppPreferencesDialog2) w, "OK").doClick();
                }
            }
        });
        answer.start();
        try {
            SystemAction.get(XKria_AppSettings_Action.class).performAction();
            assertEquals(!depthAxis, settings.isDepthAxisVisible());
        } finally {
            answer.stop();
            settings.setDepthAxisVisible(depthAxis);
        }
    }
}
