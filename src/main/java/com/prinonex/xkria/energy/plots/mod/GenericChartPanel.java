package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.interfaces.ComponentUpdatable;
import com.prinonex.xkria.energy.plots.renderer.CentroidBuoyancyRenderer;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;

/**
 * A depth track of a calculation module (composite, pore pressure, stresses, lithology and so on):
 * a chart with the module's curves against depth, identified in a view by its class name, type,
 * well and wellbore, with the ids and descriptors of its input data. Module panels extend it.
 */
public class GenericChartPanel extends AbstractTrackChartPanel implements ComponentUpdatable {

    private JCheckBoxMenuItem showFluidZonesMenuItem;

    public GenericChartPanel(JFreeChart chart) {
        super(chart);
        PrinonexChartPanelPopupMenu popup = new PrinonexChartPanelPopupMenu(this);
        // The overlay checks below read this menu; with another menu type they report false.
        setPopupMenu(popup);
    }

    /** True when the track overlays the formation tops. */
    public boolean isFormationOverlayed() {
        JPopupMenu popup = getPopupMenu();
        // instanceof is false for null, so a track with no popup reports false.
        return popup instanceof PrinonexChartPanelPopupMenu
                && ((PrinonexChartPanelPopupMenu) popup).getOverlayFormationsMenuItem().isSelected();
    }

    /** True when the track overlays the lithology. */
    public boolean isLithlogyOverlayed() {
        JPopupMenu popup = getPopupMenu();
        return popup instanceof PrinonexChartPanelPopupMenu
                && ((PrinonexChartPanelPopupMenu) popup).getOverlayLithlogy().isSelected();
    }

    /**
     * The menu item that shows the fluid zones of centroid/buoyancy curves, added to the popup the
     * first time it is asked for; null when the track draws no such curves.
     */
    public JCheckBoxMenuItem getShowFluidZonesMenuItem() {
        // Created once, on the first call that finds a centroid/buoyancy renderer. Before that
        // each call returns null.
        if (showFluidZonesMenuItem == null && hasFluidZones()) {
            showFluidZonesMenuItem = new JCheckBoxMenuItem("Show Fluid Zones");
            // On each click, applies to every centroid/buoyancy renderer on the plot, including
            // ones added after the item was made.
            showFluidZonesMenuItem.addActionListener(e -> {
                XYPlot plot = getChart().getXYPlot();
                for (int i = 0; i < plot.getRendererCount(); i++) {
                    if (plot.getRenderer(i) instanceof CentroidBuoyancyRenderer) {
                        ((CentroidBuoyancyRenderer) plot.getRenderer(i)).setShowFluidZones(showFluidZonesMenuItem.isSelected());
                    }
                }
            });
            // With no popup, the item is returned but not shown.
            if (getPopupMenu() != null) {
                getPopupMenu().add(showFluidZonesMenuItem);
            }
        }
        return showFluidZonesMenuItem;
    }

    private boolean hasFluidZones() {
        XYPlot plot = getChart().getXYPlot();
        for (int i = 0; i < plot.getRendererCount(); i++) {
            if (plot.getRenderer(i) instanceof CentroidBuoyancyRenderer) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the track's logs again from the project file and redraws it; module panels extend this
     * to recalculate their curves.
     */
    @Override
    public void update() {
        // Reloads with the track's own well and wellbore. The range is updated before the redraw.
        TrackSupport.reloadLogs(this, getWellUid(), getWellBore());
        Xkria_Log_Plot_Manager.getInstance().updateDomainRange(this);
        getChart().fireChartChanged();
    }

    @Override
    public String getComponentType() {
        return "Generic Track";
    }
}
