/*
 * Shows project images along the depth track as chart annotations. addImage ignores an id that is
 * already shown. It loads the image through PB_Image_Registry from the active project's HDF file.
 * It converts the top and bottom from metres with toDisplayDepth of the plot's renderer, stores a
 * DepthedImageItem and attaches an ItemAnnotation to the plot. The plot's renderer must be an
 * MDTVDGapRenderer for addImage to work. Each annotation stretches its image across the data area
 * width, from its depth downward.
 */
package com.prinonex.xkria.energy.plots.ui.panels;

import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.renderer.DepthedImageItem;
import com.prinonex.xkria.energy.plots.util.PB_Image_Registry;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.AbstractXYAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;

/**
 * An image track that shows sample images (such as core plugs) at their depths, each over its
 * depth height or, when it has none, at its own proportions from its depth down.
 */
public class CoreDepthImagePanel extends CompareResultChartPanel {

    /**
     * Used only to refuse duplicate ids. Entries are added here and never removed.
     */
    private final List<DepthedImageItem> items = new ArrayList<DepthedImageItem>();

    public CoreDepthImagePanel(JFreeChart chart) {
        super(chart, true, true);
        setClassName(CoreDepthImagePanel.class.getName());
        setType(CoreDepthImagePanel.class.getName());
    }

    /**
     * Shows the image with the id under the group of the project file at depth (metres) over the
     * height (metres).
     */
    public void addImage(String group, String id, double depth, double height) {
        // The first call for an id wins; a later call with other depths is ignored.
        for (DepthedImageItem item : items) {
            if (item.getId().equals(id)) {
                return;
            }
        }
        // Throws ClassCastException if the plot uses any other renderer.
        MDTVDGapRenderer renderer = (MDTVDGapRenderer) getChart().getXYPlot().getRenderer();
        BufferedImage image = PB_Image_Registry.getInstance().getImage(
                com.prinonex.melsatix.dataorg.MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties().getHDFFilePath(),
                group, id);
        // A missing image adds nothing and leaves the id unrecorded, so a later call tries again.
        if (image == null) {
            return;
        }
        // Tells toDisplayDepth that depth and height are in metres.
        UOM metres = UOMRegistry.createUOM("length");
        metres.setCurrentUnitSymbol("m");
        double top = renderer.toDisplayDepth(depth, metres);
        // A height of zero, a negative height or NaN leaves the bottom NaN. The item then has a
        // NaN span and is drawn at the image's own proportions.
        double bottom = height > 0 ? renderer.toDisplayDepth(depth + height, metres) : Double.NaN;
        // The span is kept in display units, so the annotation needs no further conversion.
        DepthedImageItem item = new DepthedImageItem(id, image, top, Double.isNaN(bottom) ? Double.NaN : bottom - top);
        items.add(item);
        getChart().getXYPlot().addAnnotation(new ItemAnnotation(item));
    }

    /**
     * Draws one item across the track from its depth.
     */
    private static final class ItemAnnotation extends AbstractXYAnnotation {

        private final DepthedImageItem item;

        ItemAnnotation(DepthedImageItem item) {
            this.item = item;
        }

        @Override
        public void draw(Graphics2D g2, XYPlot plot, Rectangle2D dataArea, ValueAxis domainAxis, ValueAxis rangeAxis,
                int rendererIndex, PlotRenderingInfo info) {
            double y0 = rangeAxis.valueToJava2D(item.getDepth(), dataArea, plot.getRangeAxisEdge());
            int width = (int) dataArea.getWidth();
            int height;
            if (Double.isNaN(item.getDepthHeight())) {
                // Integer arithmetic keeps the aspect ratio: width 200 with a 400 x 600 image
                // gives 200 * 600 / 400 = 300 pixels. Math.max guards against a zero-width image.
                height = width * item.getImage().getHeight() / Math.max(1, item.getImage().getWidth());
            } else {
                double y1 = rangeAxis.valueToJava2D(item.getDepth() + item.getDepthHeight(), dataArea, plot.getRangeAxisEdge());
                // abs copes with inverted depth axes. At least one pixel keeps a very thin
                // interval visible.
                height = (int) Math.max(1, Math.abs(y1 - y0));
            }
            g2.drawImage(item.getImage(), (int) dataArea.getX(), (int) y0, width, height, null);
        }
    }
}
