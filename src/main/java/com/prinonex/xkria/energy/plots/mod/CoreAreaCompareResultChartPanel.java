package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.xkria.energy.plots.util.PB_Image_Registry;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenuItem;

import org.jfree.chart.JFreeChart;
import org.json.JSONObject;

/**
 * A core track: the wellbore's core images, each stretched over the depth interval it covers
 * (its COREIMAGE_DEPTH and COREIMAGE_DEPTH_HEIGHT, in metres).
 */
public class CoreAreaCompareResultChartPanel extends CompareResultChartPanel {

    /**
     * Group name passed to depthItems to find the core images.
     */
    static final String CORE_SAMPLES = "Core_Samples";

    /** The images shown: group path, id, top depth and height in metres. */
    private final List<Object[]> images = new ArrayList<Object[]>();
    private Xkria_Log_Master_Panel masterPanel;

    public CoreAreaCompareResultChartPanel(JFreeChart chart, boolean enableSmartRenderer, boolean enableRemovePanel) {
        super(chart, enableSmartRenderer, enableRemovePanel);
        setClassName(CoreAreaCompareResultChartPanel.class.getName());
        setType(CoreAreaCompareResultChartPanel.class.getName());
        JMenuItem add = new JMenuItem("Show Core Images");
        // Each click runs the whole wellbore again; addImage skips images already shown.
        add.addActionListener(e -> addWellboreImages());
        getPopup().add(add);
    }

    /** The panel the track is in; its well and wellbore give the images. */
    public void setMasterPanel(Xkria_Log_Master_Panel masterPanel) {
        this.masterPanel = masterPanel;
    }

    /**
     * Shows every core image of the wellbore that has a depth.
     */
    public void addWellboreImages() {
        // The master panel's well and wellbore win over the track's own.
        String well = masterPanel != null ? masterPanel.getWellID() : getWellUid();
        String wellbore = masterPanel != null ? masterPanel.getWellBoreID() : getWellBore();
        for (Object[] item : TrackSupport.depthItems(well, wellbore, CORE_SAMPLES)) {
            // Items come as group, id, top depth, height, the same layout as the images list.
            addImage((String) item[0], (String) item[1], (Double) item[2], (Double) item[3]);
        }
    }

    /**
     * Shows the image with the id under the group over depth to depth + height (metres); an image
     * shown already is not added twice.
     */
    public void addImage(String group, String id, double depth, double height) {
        // Duplicates are matched by id only, so the same id under another group is skipped too.
        for (Object[] image : images) {
            if (image[1].equals(id)) {
                return;
            }
        }
        BufferedImage image = PB_Image_Registry.getInstance().getImage(TrackSupport.hdfFilePath(), group, id);
        // An image that cannot be read is not recorded, so it is not saved with the view either.
        if (image == null) {
            return;
        }
        // Stored in metres so the saved layout does not depend on the depth display unit.
        images.add(new Object[]{group, id, depth, height});
        double top = TrackSupport.displayDepthOfMetres(this, depth);
        // The bottom is converted from the metre sum, e.g. depth 1200 and height 0.9 give 1200.9 m
        // before conversion.
        double bottom = TrackSupport.displayDepthOfMetres(this, depth + height);
        getChart().getXYPlot().addAnnotation(new DepthImageAnnotation(id, image, top, bottom));
    }

    /**
     * Takes the image with the id off the track, as when it was removed from the project.
     */
    public void removeImage(String id) {
        // Removes every entry with the id, not just the first.
        for (Iterator<Object[]> it = images.iterator(); it.hasNext();) {
            if (it.next()[1].equals(id)) {
                it.remove();
            }
        }
        // Loops over a copy so annotations can be removed during the loop.
        for (Object annotation : new ArrayList<Object>(getChart().getXYPlot().getAnnotations())) {
            if (annotation instanceof DepthImageAnnotation && ((DepthImageAnnotation) annotation).getId().equals(id)) {
                getChart().getXYPlot().removeAnnotation((DepthImageAnnotation) annotation);
            }
        }
    }

    /**
     * The images shown, as JSON: {"images":[{"group":..,"id":..,"depth":..,"height":..}]}.
     */
    public String getViewLayoutSetings() {
        return TrackSupport.itemsLayout("images", images, "group", "id", "depth", "height");
    }

    /**
     * Shows the images a saved view lists.
     */
    public void restoreView(XKria_ChartPanel_Settings settings) {
        List<JSONObject> saved = TrackSupport.savedItems(settings, "images");
        if (saved == null) {
            return;
        }
        for (JSONObject o : saved) {
            // Goes through addImage, so unreadable images are dropped and repeats skipped.
            // getString and getDouble throw when a key is missing.
            addImage(o.getString("group"), o.getString("id"), o.getDouble("depth"), o.getDouble("height"));
        }
        // The width is restored only when one was saved and the parent can be resized.
        if (settings.getChartPanelwidth() > 0 && getParent() instanceof com.prinonex.plot2.components.resizable.Resizable) {
            ((com.prinonex.plot2.components.resizable.Resizable) getParent()).updateWidth(settings.getChartPanelwidth());
        }
    }
}
