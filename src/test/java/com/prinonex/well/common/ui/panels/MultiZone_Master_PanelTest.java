/*
 * Builds the multi-zone master panel on the Swing event thread, presses its depth-zone handler and
 * then its non-depth-zone handler by reflection, and checks what each press added to the centre
 * panel. The project fixture in the temporary directory supplies the well "w1" and the wellbore
 * whose id the depth zone must carry, and the depth zone's single track is expected to span from
 * zero to the zone's maximum depth.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.SwingTestSupport;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.ui.panels.MultiImagePanel2;
import java.nio.file.Path;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import org.jfree.chart.ChartPanel;
import org.jfree.data.Range;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class MultiZone_Master_PanelTest {

    @Test
    void theZoneButtonsStackADepthZoneWithATrackOverTheWellboreAndAnImageZone(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        System.setProperty("openingproject", "false");
        // One-element array so the lambda run on the event thread can hand the centre panel back
        // to the test thread.
        JPanel[] center = new JPanel[1];
        // invokeAndWait blocks until the panel is built and both handlers have run, so the
        // assertions below see the finished layout; checked exceptions are rethrown unchecked
        // because the Runnable cannot throw them.
        SwingUtilities.invokeAndWait(() -> {
            try {
                MultiZone_Master_Panel panel = new MultiZone_Master_Panel();
                SwingTestSupport.press(panel, "depthZoneButtonActionPerformed");
                SwingTestSupport.press(panel, "nonDepthZoneButtonActionPerformed");
                center[0] = (JPanel) SwingTestSupport.field(panel, "centerPanel");
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });

        // One component per press, in press order, each wrapped in a Resizable whose getComp
        // returns the zone itself.
        assertEquals(2, center[0].getComponentCount());
        Xkria_Log_Master_Panel depthZone = (Xkria_Log_Master_Panel) ((Resizable) center[0].getComponent(0)).getComp();
        assertEquals("w1", depthZone.getWellID());
        assertEquals(fx.wellboreId, depthZone.getWellBoreID());
        assertEquals(1, depthZone.getChartCollectionPanel().getComponentCount());
        ChartPanel track = (ChartPanel) ((Resizable) depthZone.getChartCollectionPanel().getComponent(0)).getComp();
        assertEquals(new Range(0, depthZone.getMaximumDepth()), track.getChart().getXYPlot().getRangeAxis().getRange());
        assertTrue(((Resizable) center[0].getComponent(1)).getComp() instanceof MultiImagePanel2);
    }
}
