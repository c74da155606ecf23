/*
 * Runs the unit, unit-category and preference actions as their menu items would. The modal dialogs
 * they open are answered from Swing timers, either through SwingTestSupport or with a local timer.
 * Each test then reads the resulting setting or chart state back. Global settings are restored in
 * finally blocks, so later tests start from the same state: the unit string of each category, the
 * date format and the depth-axis flag.
 */
package com.prinonex.well.common.ui.actions;

import com.prinonex.common.ui.dialogs.PrinonexAppPreferencesDialog2;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.melsatix.io.PB_Data_Accessor;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.unitsystem.ui.UnitsSettingsDialog;
import com.prinonex.well.common.ui.Dialogs.Add_New_Unit_Dialog;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.SwingTestSupport;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import java.awt.Component;
import java.awt.Window;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.util.actions.SystemAction;

import static org.junit.jupiter.api.Assertions.*;

/** The unit, unit-category and preference actions of the menus. */
class SettingsActionsTest {

    @Test
    void unitsActionAppliesTheChosenUnitSystem() {
        // Each category's unit string is saved first so the finally block can put it back.
        Map<UnitCategory, String> before = new HashMap<>();
        UOMRegistry.getUnitCategories().forEach(c -> before.put(c, c.getUnitString()));
        // The returned timer keeps running until it is stopped in finally.
        Timer answers = SwingTestSupport.answerDialogs("OK");
        try {
            // With "SI" the checks below expect depths in metres and pressures in kilopascals.
            SystemAction.get(DisplayUnitSettingsViewAction.class).showMainUnitDialogNew(true, "SI");
            assertEquals("m", UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString());
            assertEquals("kPa", UOMRegistry.getUnitCategoryForName("Pressure").getUnitString());
        } finally {
            answers.stop();
            // Each saved pair is passed to setUnitString, so the categories get back their units
            // from before the test.
            before.forEach(UnitCategory::setUnitString);
        }
    }

    @Test
    void unitsActionKeepsTheDateFormatChosenWithOk() throws Exception {
        GenericChartDisplaySetting settings = GenericChartDisplaySetting.getInstance();
        String before = settings.getDateFormat();
        // The lambda enters a date format in the dialog and then presses OK, so the check covers
        // the OK path.
        Timer answer = SwingTestSupport.answer(UnitsSettingsDialog.class, w -> {
            w.setDateFormat("yyyy-MM-dd");
            SwingTestSupport.button(w, "OK").doClick();
        });
        try {
            SystemAction.get(DisplayUnitSettingsViewAction.class).showMainUnitDialogNew(false, "Oilfield");
            // An empty task on the event queue returns only after the tasks queued before it, so
            // any work the OK handler posted has finished before the assertion.
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals("yyyy-MM-dd", settings.getDateFormat());
        } finally {
            answer.stop();
            settings.setDateFormat(before);
        }
    }

    @Test
    void unitsChosenWithTheUnitsActionRelabelAndRescaleTheTracksShown(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        fx.addLog("DT", "Slowness", 1000, 140, 2000, 120, 3000, 100);
        fx.addLog("GR", "Gamma Ray", 1000, 60, 2000, 90, 3000, 75);
        // addLog returns the log's ID, which addLogs needs below.
        String rhob = fx.addLog("RHOB", "Density", 1000, 2.1, 3000, 2.4);
        Xkria_Log_Master_Panel panel = (Xkria_Log_Master_Panel) fx.openWellWindow(true).getCurrentPanel();
        Map<UnitCategory, String> before = new HashMap<>();
        UOMRegistry.getUnitCategories().forEach(c -> before.put(c, c.getUnitString()));
        Timer answer = SwingTestSupport.answer(UnitsSettingsDialog.class, w -> {
            w.setCurrentUnitSystem("SI");
            SwingTestSupport.button(w, "OK").doClick();
        });
        try {
            // The dialog opens as "Oilfield" and the answer switches it to "SI", so the tracks
            // already shown must follow the change.
            SystemAction.get(DisplayUnitSettingsViewAction.class).showMainUnitDialogNew(false, "Oilfield");
            SwingUtilities.invokeAndWait(() -> {
                DataSeries log = PB_Data_Accessor.getInstance(fx.path).getNormalLog(fx.project, "w1", fx.wellboreId, "RHOB");
                // RHOB is added only after the switch, so a track created under the new units is
                // checked along with the existing ones.
                panel.addLogs("w1", new DataSeries[]{log}, fx.wellboreId, rhob);
                for (Component c : panel.getChartCollectionPanel().getComponents()) {
                    // Each child of the chart collection panel is a Resizable wrapping a
                    // ChartPanel.
                    XYPlot plot = ((ChartPanel) ((Resizable) c).getComp()).getChart().getXYPlot();
                    // After the switch to SI the depth axis of every track must be labelled in
                    // metres.
                    assertTrue(plot.getRangeAxis().getLabel().endsWith("(m)"), plot.getRangeAxis().getLabel());
                    for (int i = 0; i < plot.getDatasetCount(); i++) {
                        // Datasets without an axis or without series are skipped; otherwise the
                        // value axis label must begin with the series name.
                        if (plot.getDomainAxis(i) != null && plot.getDataset(i) != null && plot.getDataset(i).getSeriesCount() > 0) {
                            assertTrue(plot.getDomainAxis(i).getLabel().startsWith(plot.getDataset(i).getSeriesKey(0).toString()),
                                    plot.getDomainAxis(i).getLabel());
                        }
                        // findDomainBounds gives the x-extent of the data, or null when there is
                        // no renderer. The axis range must overlap the data so rescaled values
                        // stay in view.
                        Range values = plot.getRenderer(i) == null ? null : plot.getRenderer(i).findDomainBounds(plot.getDataset(i));
                        assertTrue(values == null || plot.getDomainAxisForDataset(i).getRange().intersects(values),
                                plot.getDomainAxisForDataset(i).getLabel() + " " + values);
                    }
                }
            });
        } finally {
            answer.stop();
            before.forEach(UnitCategory::setUnitString);
            // This class has no AfterEach method, so the window opened here is closed in finally.
            ProjectFixture.closeWellWindows();
        }
    }

    @Test
    void unitCategoryActionOpensTheCategoryEditor(@TempDir Path dir) throws Exception {
        // The fixture is not kept; the action runs against the project it sets up.
        new ProjectFixture(dir);
        AtomicBoolean opened = new AtomicBoolean();
        // The assertion below relies on performAction not returning until the dialog is closed.
        // The timer marks that the dialog appeared and disposes it to let the action return.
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
        Timer answer = SwingTestSupport.answer(PrinonexAppPreferencesDialog2.class, w -> {
            // The first check box found is clicked, and the test expects the depth-axis flag to
            // flip, so it must be the depth-axis one.
            SwingTestSupport.find(w, JCheckBox.class).doClick();
            SwingTestSupport.button(w, "OK").doClick();
        });
        try {
            SystemAction.get(XKria_AppSettings_Action.class).performAction();
            assertEquals(!depthAxis, settings.isDepthAxisVisible());
        } finally {
            answer.stop();
            // The flag is put back as found before the test.
            settings.setDepthAxisVisible(depthAxis);
        }
    }
}
