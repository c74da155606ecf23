package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.interfaces.PressureUpdatable;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;

import org.jfree.data.xy.XYDataset;

/**
 * Draws pressure logs as pressure (rendering type 0), as equivalent mud weight (1) or as pressure
 * gradient (2). EMW and gradient are the pressure over the true vertical depth below the datum:
 * EMW = P / (g * TVD), shown in the density unit chosen for the series (psi/ft for a gradient).
 */
public class DynamicPorePressureRenderer extends MDTVDGapRenderer implements PressureUpdatable {

    /**
     * Standard gravity in m/s².
     */
    private static final double G = 9.80665;

    private int renderingType;
    private final UOM density = UOMRegistry.createUOM("density");

    public DynamicPorePressureRenderer(XYDataset dataset, String wellID, String wellboreID, int renderingType) {
        super(dataset, wellID, wellboreID);
        this.renderingType = renderingType;
    }

    /** 0 pressure, 1 EMW, 2 gradient. */
    @Override
    public int getRenderingType() {
        return renderingType;
    }

    public void setRenderingType(int renderingType) {
        this.renderingType = renderingType;
        fireChangeEvent();
    }

    /**
     * Pressure series follow the display unit of the pressure category, the EMW category or psi/ft
     * with the rendering type; other series that of their own category.
     */
    @Override
    protected String defaultSeriesUnit(int series) {
        UOM xunits = getXUnits(getRenderedDataset(), series);
        if (isPressure(xunits)) {
            if (renderingType == 1) {
                return UOMRegistry.getUnitCategoryForName("emw").getUnitString();
            }
            if (renderingType == 2) {
                return "psi/ft";
            }
        }
        String unit = categoryDisplayUnit(xunits);
        return unit != null ? unit : super.defaultSeriesUnit(series);
    }

    @Override
    protected double toDisplayValue(XYDataset source, int series, double value, double rawDepth) {
        UOM xunits = getXUnits(source, series);
        // Only EMW and gradient types on pressure series with a known unit are converted;
        // everything else keeps the parent's display value.
        if ((renderingType != 1 && renderingType != 2) || !isPressure(xunits) || xunits.getCurrentUnitSymbol() == null) {
            return super.toDisplayValue(source, series, value, rawDepth);
        }
        double pascal = xunits.convert(value, xunits.getCurrentUnitSymbol(), "Pa");
        double tvd = tvdBelowDatumInMetres(source, series, rawDepth);
        // Also catches a NaN depth, since !(tvd > 0) holds for NaN. A sample at or above the datum
        // gives NaN instead of dividing by zero or a negative depth.
        if (Double.isNaN(pascal) || !(tvd > 0)) {
            return Double.NaN;
        }
        // For example, 10,000,000 Pa at 1000 m TVD gives 10e6 / (9.80665 * 1000), about 1019.7
        // kg/m3.
        double kgPerM3 = pascal / (G * tvd);
        return density.convert(kgPerM3, "kg/m3", getCurrentSeriesUnit(series));
    }

    /**
     * The true vertical depth of the sample below the datum, in metres.
     */
    private double tvdBelowDatumInMetres(XYDataset source, int series, double rawDepth) {
        UOM yunits = getYUnits(source, series);
        double md = rawDepth;
        if (yunits != null && yunits.getCurrentUnitSymbol() != null) {
            // A depth without a known unit is taken as metres.
            md = yunits.convert(md, yunits.getCurrentUnitSymbol(), "m");
        }
        WellPathEncapsulator path = getWellPath();
        // Without a well path the measured depth stands in for TVD.
        double tvd = path == null ? md : path.getTVD(md, "m", "m");
        if (getDatum() == 1 || getDatum() == 2) {
            UOM length = UOMRegistry.createUOM("length");
            // For datums 1 and 2 the air gap is subtracted; it is held in the current depth unit,
            // so it is converted to metres first.
            tvd -= length.convert(getAirGap(), getCurrentYUnit(), "m");
        }
        return tvd;
    }

    private static boolean isPressure(UOM units) {
        if (units == null || units.getCategory() == null) {
            return false;
        }
        UnitCategory category = UOMRegistry.getUnitCategoryForName(units.getCategory());
        // A series counts as pressure by the unit class of its category, compared ignoring case.
        return category != null && "pressure".equalsIgnoreCase(category.getUnitClass());
    }
}
