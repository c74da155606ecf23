package com.prinonex.xkria.energy.plots.util;

import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.energy.plots.renderer.DynamicPorePressureRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;

import org.jfree.data.xy.XYSeriesCollection;

/**
 * Makes the renderers of log tracks and sets the units pressure renderers draw in.
 */
public class Dynamic_Unit_Renderer_Provider {

    private static Dynamic_Unit_Renderer_Provider instance;

    private Dynamic_Unit_Renderer_Provider() {
    }

    public static synchronized Dynamic_Unit_Renderer_Provider getInstance() {
        if (instance == null) {
            instance = new Dynamic_Unit_Renderer_Provider();
        }
        return instance;
    }

    /**
     * A renderer drawing the collection's logs of the well's wellbore in the display units, as
     * lines without shapes.
     */
    public DynamicUnitAndWellMDTVDRenderer getRenderer(XYSeriesCollection collection, String wellUid, String wellbore) {
        DynamicUnitAndWellMDTVDRenderer renderer = new DynamicUnitAndWellMDTVDRenderer(collection, wellUid, wellbore);
        // Logs are drawn as plain lines with no point markers.
        renderer.setBaseShapesVisible(false);
        renderer.setBaseLinesVisible(true);
        return renderer;
    }

    /**
     * A renderer drawing the collection's pressure logs as pressure, EMW or gradient.
     */
    public DynamicPorePressureRenderer getPressureRenderer(XYSeriesCollection collection, String wellUid, String wellbore, int renderingType) {
        DynamicPorePressureRenderer renderer = new DynamicPorePressureRenderer(collection, wellUid, wellbore, renderingType);
        // Units are set at creation, so the first paint already uses the display unit.
        updatePressureRenderUnit(renderer, collection, wellUid, wellbore, renderingType);
        return renderer;
    }

    /**
     * Sets the unit each series of the dataset is drawn in for the rendering type: the pressure
     * display unit for pressure (0), the EMW display unit for EMW (1) and psi/ft for gradient (2).
     */
    public void updatePressureRenderUnit(DynamicPorePressureRenderer renderer, XYSeriesCollection dataset, String wellID, String wellboreID, int renderingType) {
        // Well and wellbore are set again, so the same renderer can be pointed at another
        // wellbore.
        renderer.setWellID(wellID);
        renderer.setWellboreID(wellboreID);
        String unit;
        // Any type other than 1 or 2 falls back to the pressure unit.
        if (renderingType == 1) {
            // The display unit is read at call time, so call again after it changes.
            unit = UOMRegistry.getUnitCategoryForName("emw").getUnitString();
        } else if (renderingType == 2) {
            unit = "psi/ft";
        } else {
            unit = UOMRegistry.getUnitCategoryForName("Pressure").getUnitString();
        }
        // Every series of the dataset gets the same unit.
        for (int i = 0; i < dataset.getSeriesCount(); i++) {
            renderer.setCurrentSeriesUnit(i, unit);
        }
    }
}
