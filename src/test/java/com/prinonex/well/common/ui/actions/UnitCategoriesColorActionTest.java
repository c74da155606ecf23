/*
 * The first test opens a well window with the template and adds the GR log as the last track. It
 * then runs the unit-category colour action. A timer answers the dialog by writing green for
 * "Gamma Ray" into its private table model and pressing Save. The project store must then hold
 * that colour, and the open track must draw GR in it. The second test builds the colour dialog
 * directly from a colour map holding only "Gamma Ray" in red. It checks that only that row renders
 * a red cell.
 */
package com.prinonex.well.common.ui.actions;

import com.prinonex.common.ui.dialogs.UnitCategoriesColorDialog;
import com.prinonex.common.utils.PrinonexLogColorEncapsulator;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.melsatix.io.PB_Data_Accessor;
import com.prinonex.melsatix.io.PB_Project_IO_Manager;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.SwingTestSupport;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import java.awt.Color;
import java.awt.Window;
import java.lang.ref.WeakReference;
import java.nio.file.Path;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.util.actions.SystemAction;

import static org.junit.jupiter.api.Assertions.*;

class UnitCategoriesColorActionTest {

    @Test
    void aSavedCategoryColourIsStoredInTheProjectAndRecoloursTheLogsOfOpenWindows(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        // addLog returns the log's ID, passed to addLogs below.
        String gr = fx.addLog("GR", "Gamma Ray", 1000, 60, 2000, 90, 3000, 75);
        System.setProperty("openingproject", "false");
        WellTopComponent[] window = new WellTopComponent[1];
        XYPlot[] grTrack = new XYPlot[1];
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new WellTopComponent(new WeakReference<>(fx.well));
            window[0].setActiveBoreID(fx.wellboreId);
            window[0].open();
            SystemAction.get(TempleteAction.class).performAction();
            Xkria_Log_Master_Panel panel = (Xkria_Log_Master_Panel) window[0].getCurrentPanel();
            DataSeries log = PB_Data_Accessor.getInstance(fx.path).getNormalLog(fx.project, "w1", fx.wellboreId, "GR");
            panel.addLogs("w1", new DataSeries[]{log}, fx.wellboreId, gr);
            JPanel tracks = panel.getChartCollectionPanel();
            // The GR track was just added, so it is the last child of the chart collection panel.
            grTrack[0] = ((ChartPanel) ((Resizable) tracks.getComponent(tracks.getComponentCount() - 1)).getComp()).getChart().getXYPlot();
        });
        assertEquals("GR", grTrack[0].getDataset().getSeriesKey(0));
        Color green = new Color(10, 200, 30);
        // Checking that GR is not green yet makes the final equality prove the action changed the
        // colour.
        assertNotEquals(green, grTrack[0].getRenderer().getSeriesPaint(0));

        Timer chooseGreen = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof UnitCategoriesColorDialog && w.isShowing()) {
                    try {
                        // The table model is read reflectively from the dialog's field "model":
                        // column 0 holds the category name and column 1 the colour.
                        DefaultTableModel colours = (DefaultTableModel) SwingTestSupport.field(w, "model");
                        for (int row = 0; row < colours.getRowCount(); row++) {
                            if ("Gamma Ray".equals(colours.getValueAt(row, 0))) {
                                // The colour is stored as the decimal string of its packed ARGB
                                // int; opaque (10, 200, 30) gives 0xFF0AC81E, that is -16070626.
                                colours.setValueAt(Integer.toString(green.getRGB()), row, 1);
                            }
                        }
                    } catch (Exception ex) {
                        // The timer's listener cannot throw a checked exception, so reflection
                        // failures are wrapped in an unchecked one.
                        throw new IllegalStateException(ex);
                    }
                    SwingTestSupport.button((UnitCategoriesColorDialog) w, "Save").doClick();
                }
            }
        });
        chooseGreen.start();
        PB_Project_IO_Manager io = PB_Project_IO_Manager.getInstance(fx.path);
        try {
            SystemAction.get(UnitCategoriesColorAction.class).performAction();
            // The saved colour is polled up to 100 times every 100 ms, about 10 seconds, since
            // performAction may return before it is stored.
            for (int i = 0; i < 100 && io.getProjectUnitsColor(fx.name) == null; i++) {
                Thread.sleep(100);
            }
            // An empty task on the event queue waits for recolouring already posted to it.
            SwingUtilities.invokeAndWait(() -> { });
        } finally {
            chooseGreen.stop();
            // The window is closed on the event dispatch thread even when the action or the wait
            // fails.
            SwingUtilities.invokeAndWait(window[0]::close);
        }

        String saved = io.getProjectUnitsColor(fx.name);
        // saved is the failure message so a failing run shows what was stored.
        assertTrue(saved != null && saved.contains(Integer.toString(green.getRGB())), saved);
        assertEquals(green, grTrack[0].getRenderer().getSeriesPaint(0));
    }

    @Test
    void onlyTheCategoriesWithAColourShowOneInTheColourTable() throws Exception {
        PrinonexLogColorEncapsulator colours = new PrinonexLogColorEncapsulator();
        // Only "Gamma Ray" gets a colour, so every other row must show none.
        colours.getUnitCategoryColors().put("Gamma Ray", Integer.toString(Color.RED.getRGB()));
        SwingUtilities.invokeAndWait(() -> {
            // The dialog is built with no owner and never shown, so the modal flag does not block;
            // its table can still render cells.
            UnitCategoriesColorDialog dialog = new UnitCategoriesColorDialog(null, true, colours);
            JTable table = SwingTestSupport.find(dialog, JTable.class);
            for (int row = 0; row < table.getRowCount(); row++) {
                // prepareRenderer returns the configured renderer component for the colour cell,
                // whose background is the colour shown.
                Color shown = table.prepareRenderer(table.getCellRenderer(row, 1), row, 1).getBackground();
                // For each row the cell is red exactly when the row is "Gamma Ray"; name and
                // colour are the failure message.
                assertEquals("Gamma Ray".equals(table.getValueAt(row, 0)), Color.RED.equals(shown), table.getValueAt(row, 0) + " " + shown);
            }
            dialog.dispose();
        });
    }
}
