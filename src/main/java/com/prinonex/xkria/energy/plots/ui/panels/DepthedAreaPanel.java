package com.prinonex.xkria.energy.plots.ui.panels;

import com.prinonex.melsatix.ui.util.PBIdentifiableCoreImageNode;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.util.PB_Image_Registry;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Map;

import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.data.Range;

/**
 * A track of core images placed at their depths (metres): each image spans the part of the track
 * its depth interval covers on the depth axis the other tracks of the master panel show.
 */
public class DepthedAreaPanel extends JPanel {

    private final Xkria_Log_Master_Panel masterPanel;
    private final Map<String, PBIdentifiableCoreImageNode> map;
    private Range laidOut;

    /**
     * Shows the images of the nodes, keyed by id; the images are read from the project file.
     */
    public DepthedAreaPanel(Xkria_Log_Master_Panel masterPanel, Map<String, PBIdentifiableCoreImageNode> map) {
        // No layout manager: doLayout places the images by depth.
        super(null);
        this.masterPanel = masterPanel;
        this.map = map;
        setBackground(Color.WHITE);
        // Without an active project no image is read and the track stays empty.
        String hdf = com.prinonex.melsatix.dataorg.MelsaTix_Manager.getInstance().getActiveProject() == null ? null
                : com.prinonex.melsatix.dataorg.MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties().getHDFFilePath();
        for (PBIdentifiableCoreImageNode node : map.values()) {
            BufferedImage image = hdf == null ? null : PB_Image_Registry.getInstance().getImage(hdf, node.getHdfPath(), node.getId());
            if (image != null) {
                // A width of 0 leaves the track width as it is.
                addTrackImage(new DepthedHDFImagePanel(hdf, node.getHdfPath(), node.getId(), image, true, false,
                        node.getImageDepth(), node.getDepthHeight()), 0);
            }
        }
    }

    /** The image nodes shown, by id. */
    public Map<String, PBIdentifiableCoreImageNode> getMap() {
        return map;
    }

    /**
     * Adds an image at its depth; a width above 0 also becomes the width of the track.
     */
    public void addTrackImage(DepthedHDFImagePanel imagePanel, int width) {
        add(imagePanel);
        if (width > 0 && getParent() instanceof Resizable) {
            ((Resizable) getParent()).updateWidth(width);
        }
        // Clearing the recorded range makes the next paint lay the images out again.
        laidOut = null;
        revalidate();
        repaint();
    }

    /**
     * The depths the tracks of the master panel show, or its display range.
     */
    private Range shownRange() {
        // The first chart track with a range axis gives the depths shown; the master panel's
        // display range is used only when there is none.
        for (Component c : masterPanel.getAllComponents()) {
            if (c instanceof Resizable && ((Resizable) c).getComp() instanceof ChartPanel) {
                ChartPanel cp = (ChartPanel) ((Resizable) c).getComp();
                if (cp.getChart().getXYPlot().getRangeAxis() != null) {
                    return cp.getChart().getXYPlot().getRangeAxis().getRange();
                }
            }
        }
        return masterPanel.getDisplayRange();
    }

    @Override
    public void doLayout() {
        Range range = shownRange();
        laidOut = range;
        // The range is recorded even when empty, so paint does not retry until it changes. The
        // images keep their old bounds.
        if (range == null || range.getLength() <= 0) {
            return;
        }
        String unit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
        // Pixels per depth unit. For example, 1000 px over 500 m is 2 px/m, so an image at 1200 to
        // 1210 m in a range from 1000 m lies at 400 to 420 px.
        double scale = getHeight() / range.getLength();
        for (Component c : getComponents()) {
            if (c instanceof DepthedHDFImagePanel) {
                DepthedHDFImagePanel image = (DepthedHDFImagePanel) c;
                // Image depths are in metres; the axis is in the measured depth unit.
                double top = UOMUtilities.getInstance().convertLength(image.getDepth(), "m", unit);
                double bottom = UOMUtilities.getInstance().convertLength(image.getDepth() + image.getDepthHeight(), "m", unit);
                int y0 = (int) ((top - range.getLowerBound()) * scale);
                int y1 = (int) ((bottom - range.getLowerBound()) * scale);
                // Full track width, and at least 1 px tall.
                c.setBounds(0, y0, getWidth(), Math.max(1, y1 - y0));
            }
        }
    }

    /** Lays the images out again when the depths shown changed. */
    @Override
    public void paint(Graphics g) {
        Range range = shownRange();
        // Range.equals compares both bounds, so scrolling or zooming the other tracks lays the
        // images out again before painting.
        if (range != null && !range.equals(laidOut)) {
            doLayout();
        }
        super.paint(g);
    }
}
