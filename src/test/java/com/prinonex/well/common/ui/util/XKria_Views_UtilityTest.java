/*
 * Checks saving and loading views in an open well window. A new view starts with no tracks. Curves
 * added to it and saved come back when the view is loaded again, and the Default View keeps its
 * own tracks. A view holding the template shows the same tracks after loading, and its stored XML
 * is not changed by switching views. saveView is also expected to leave the stored view alone
 * while the openingproject property is "true". Every step that touches panels runs inside one
 * invokeAndWait on the Swing thread, and results are gathered into lists so that the assertions
 * run afterwards.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.melsatix.io.PB_Data_Accessor;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.actions.TempleteAction;
import com.prinonex.well.common.ui.actions.XFEM_Add_View_Action;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.AbstractTrackChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;
import com.prinonex.xkria.views.XKria_View_Manager;
import java.awt.Component;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.util.actions.SystemAction;
import org.witsml.schemas.x1Series.ObjLog;

import static org.junit.jupiter.api.Assertions.*;

class XKria_Views_UtilityTest {

    /**
     * One instance serves all tests, while window and fx are set again by open() in each test.
     */
    private final XKria_Views_Utility views = XKria_Views_Utility.getInstance();
    private WellTopComponent window;
    private ProjectFixture fx;

    @AfterEach
    void closeWellWindows() throws Exception {
        // Reset first, so a test that fails while the property is "true" does not stop later
        // saves, then the well windows are closed for the next fixture.
        System.setProperty("openingproject", "false");
        ProjectFixture.closeWellWindows();
    }

    @Test
    void aSavedViewShowsItsTracksAgainWhenItIsLoaded(@TempDir Path dir) throws Exception {
        open(dir);
        String grId = fx.addLog("GR", "Gamma Ray", 1000, 60, 2000, 90, 3000, 75);
        List<List<String>> shown = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            // Creating a view switches the window to it, and the new view shows no tracks, so
            // shown[0] is empty.
            SystemAction.get(XFEM_Add_View_Action.class).createView("Gamma View");
            shown.add(tracks());
            ObjLog log = (ObjLog) PB_Data_Accessor.getInstance(fx.path).getObjectForUidByPath(grId, "wb1", ObjLog.class);
            DataSeries gr = PB_Data_Accessor.getInstance(fx.path).getSeriesFromObjLog(log.getName(), log);
            // GR is added to the current view, Gamma View, as a single track.
            masterPanel().addLogs("w1", new DataSeries[]{gr}, "wb1", grId);
            // Saved before switching away, so that the GR track is stored with Gamma View.
            views.saveView();
            views.handleViewAction("Default View");
            // The Default View is expected to show more than three tracks.
            shown.add(tracks());
            views.handleViewAction("Gamma View");
            // Loading Gamma View again is expected to show just the one GR track.
            shown.add(tracks());
        });

        assertEquals(List.of(), shown.get(0));
        assertTrue(shown.get(1).size() > 3, shown.get(1).toString());
        assertEquals(List.of("GR"), shown.get(2));
        // The window title shows the current view's name in brackets.
        assertTrue(window.getHtmlDisplayName().contains("[Gamma View]"), window.getHtmlDisplayName());
    }

    @Test
    void aViewHoldingTheTemplateComesBackWithItsTracksAndStaysAsSaved(@TempDir Path dir) throws Exception {
        open(dir);
        List<List<String>> shown = new ArrayList<>();
        List<String> saved = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            SystemAction.get(XFEM_Add_View_Action.class).createView("Template View");
            // Fills Template View with the template's tracks before saving.
            SystemAction.get(TempleteAction.class).performAction();
            shown.add(kinds());
            views.saveView();
            // The stored track kinds right after saving, compared at the end with what is stored
            // then.
            saved.add(savedKinds("Template View"));
            SystemAction.get(XFEM_Add_View_Action.class).createView("Other View");
            views.handleViewAction("Template View");
            shown.add(kinds());
            // Switching to Other View after the reload shows that leaving Template View does not
            // rewrite what was stored for it.
            views.handleViewAction("Other View");
        });
        assertEquals(shown.get(0), shown.get(1));
        assertEquals(saved.get(0), savedKinds("Template View"));
    }

    @Test
    void viewsAreNotSavedWhileAProjectIsOpening(@TempDir Path dir) throws Exception {
        open(dir);
        // The window opened with a current view, whose dataset already exists and is read before
        // any save.
        String viewId = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore("w1", "wb1");
        PB_WellBore_IO_Manager io = PB_WellBore_IO_Manager.getInstance(fx.path);
        String created = io.getViewDataset(fx.name, "w1", "wb1", viewId);
        System.setProperty("openingproject", "true");
        // While openingproject is "true" the stored dataset must stay as it was.
        SwingUtilities.invokeAndWait(views::saveView);
        assertEquals(created, io.getViewDataset(fx.name, "w1", "wb1", viewId));
        System.setProperty("openingproject", "false");
        SwingUtilities.invokeAndWait(views::saveView);
        // With the property "false" the same call rewrites the dataset.
        assertNotEquals(created, io.getViewDataset(fx.name, "w1", "wb1", viewId));
    }

    private void open(Path dir) throws Exception {
        fx = new ProjectFixture(dir);
        fx.addLog("DT", "Slowness", 1000, 140, 2000, 120, 3000, 100);
        // Each test opens a window on a project that already has a DT log.
        window = fx.openWellWindow(true);
    }

    private Xkria_Log_Master_Panel masterPanel() {
        // The window's current panel is cast straight to the log master panel.
        return (Xkria_Log_Master_Panel) window.getCurrentPanel();
    }

    /** The kind (class name and type) of each track of the row header and the row. */
    private List<String> kinds() {
        List<String> list = new ArrayList<>();
        // Every component is wrapped in a Resizable whose inner component is the track panel.
        for (Component c : masterPanel().getAllComponents()) {
            AbstractTrackChartPanel track = (AbstractTrackChartPanel) ((Resizable) c).getComp();
            list.add(track.getClassName() + "/" + track.getType());
        }
        return list;
    }

    /** The kinds of the tracks stored in the view, joined. */
    private String savedKinds(String view) {
        String xml = PB_WellBore_IO_Manager.getInstance(fx.path).getViewDataset(fx.name, "w1", "wb1", view);
        StringBuilder kinds = new StringBuilder();
        // The stored XML is parsed back into master panel settings, and each track's class name
        // and type are listed.
        for (XKria_ChartPanel_Settings track : ((XKria_MasterPanel_Settings) XKria_View_Manager.getObjectInfoFromString(new StringBuffer(xml))).getChartPanelSettingList()) {
            kinds.append(track.getClassName()).append('/').append(track.getType()).append(' ');
        }
        return kinds.toString();
    }

    /** The names of the curves of each track in the row, a track's names joined by "+". */
    private List<String> tracks() {
        List<String> list = new ArrayList<>();
        // Only the chart collection panel, the row without its header, is read here.
        for (Component c : masterPanel().getChartCollectionPanel().getComponents()) {
            XYPlot plot = ((ChartPanel) ((Resizable) c).getComp()).getChart().getXYPlot();
            List<String> names = new ArrayList<>();
            for (int i = 0; i < plot.getDatasetCount(); i++) {
                // Empty dataset slots are skipped, and the series keys of all datasets in a track
                // are joined into one entry.
                for (int s = 0; plot.getDataset(i) != null && s < plot.getDataset(i).getSeriesCount(); s++) {
                    names.add(String.valueOf(plot.getDataset(i).getSeriesKey(s)));
                }
            }
            list.add(String.join("+", names));
        }
        return list;
    }
}
