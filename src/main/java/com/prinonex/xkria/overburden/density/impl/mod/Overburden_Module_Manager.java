package com.prinonex.xkria.overburden.density.impl.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.melsatix.io.util.WellInfoCacheRegistery;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.curvedata.compositor.mod.Curve_Data_Module_Manager;
import com.prinonex.xkria.dataflow.mod.ModuleManagerRegistry;
import com.prinonex.xkria.emw.calculation.EMWEquations;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.overburden.density.impl.ui.OverburdenOutputChartPanel;

import java.util.ArrayList;
import java.util.List;

import ncsa.hdf.object.h5.H5File;

import org.jfree.chart.ChartPanel;

/**
 * The overburden of a wellbore: the vertical stress Sv as the integral over TVD of g times the
 * bulk density (see OverburdenComposite_Module_Manager), below an air gap and a water column
 * taken from the well's extra information, and the overburden gradient as the equivalent mud
 * weight of Sv at the TVD. Depths are from the rotary table. Managers are kept per module uid,
 * type, well and wellbore until reset.
 */
public class Overburden_Module_Manager {

    /**
     * Standard gravity in m/s2. With densities in kg/m3 and depths in metres, every stress below
     * comes out in Pa.
     */
    private static final double G = 9.80665;
    /** Sea water density in kg/m3, used when the well information gives none. */
    private static final double SEA_WATER_DENSITY = 1025;

    private static final ModuleManagerRegistry<Overburden_Module_Manager> INSTANCES
            = new ModuleManagerRegistry<>(2, ModuleManagerRegistry.SAME_NOT_NULL);

    private final String uid;
    private final String type;
    private final String wellID;
    private final String wellboreID;

    private Overburden_Module_Manager(String uid, String type, String wellID, String wellboreID) {
        this.uid = uid;
        this.type = type;
        this.wellID = wellID;
        this.wellboreID = wellboreID;
    }

    public static synchronized Overburden_Module_Manager getInstance(String uid, String type, String wellID, String wellboreID) {
        return INSTANCES.getInstance(() -> new Overburden_Module_Manager(uid, type, wellID, wellboreID), uid, type, wellID, wellboreID);
    }

    /** Forgets the managers of the wellbore. */
    public static synchronized void reset(String wellID, String wellboreID) {
        INSTANCES.reset(wellID, wellboreID);
    }

    /** Forgets the managers of all wellbores. */
    public static synchronized void reset() {
        INSTANCES.reset();
    }

    /** The output track, its logs read from the project file. */
    public ChartPanel createOverburdenOutputChartPanel() {
        return createOverburdenOutputChartPanel(null);
    }

    /** The output track, its logs read through the open file. */
    public ChartPanel createOverburdenOutputChartPanel(H5File file) {
        OverburdenOutputChartPanel panel = new OverburdenOutputChartPanel(Xkria_Log_Plot_Manager.getInstance()
                .createDepthTrackChart("Overburden", null, wellID, wellboreID), uid, type);
        panel.setWellUid(wellID);
        panel.setWellBore(wellboreID);
        Xkria_Log_Plot_Manager.getInstance().showModuleSeries(panel, getOutputSeries(file));
        return panel;
    }

    /**
     * "Overburden Stress" in Pa and "Overburden Gradient" in kg/m3 at the depths of the bulk
     * density, against MD in metres; empty when the wellbore has no density or sonic.
     */
    public List<DataSeries> getOutputSeries(H5File file) {
        List<DataSeries> list = new ArrayList<DataSeries>();
        DataSeries bulk = OverburdenComposite_Module_Manager.bulkDensity(uid, wellID, wellboreID, file);
        if (bulk == null) {
            return list;
        }
        Well_Ext_Info info = WellInfoCacheRegistery.getInstance().getWellExtInfo(wellID);
        // An air gap that is missing or unreadable counts as 0 m. It is converted to metres so it
        // can be compared with TVD.
        double airGap = info == null ? 0 : UOMUtilities.getInstance().convertLength(number(info.getAirGap(), 0), info.getAirGapUnit(), "m");
        double waterDepth = info == null ? 0
                : UOMUtilities.getInstance().convertLength(number(info.getWaterDepth(), 0), info.getWaterDepthUnit(), "m");
        // An empty or unreadable density is passed on as NaN, so the check below falls back to sea
        // water.
        double waterDensity = info == null ? SEA_WATER_DENSITY : UOMRegistry.createUOM("density")
                .convert(number(info.getWaterDensity(), Double.NaN), info.getWaterDensityUnit(), "kg/m3");
        if (Double.isNaN(waterDensity)) {
            waterDensity = SEA_WATER_DENSITY;
        }
        // Both lengths are in metres here. An air gap of 25 m over 100 m of water puts the mudline
        // at 125 m TVD.
        double mudline = airGap + waterDepth;
        DataSeries stress = Curve_Data_Module_Manager.newCurve("Overburden Stress", "Pressure", "Pa");
        DataSeries gradient = Curve_Data_Module_Manager.newCurve("Overburden Gradient", "emw", "kg/m3");
        // Sv starts at the weight of the water column at the mudline; the air gap adds nothing.
        // With 100 m of sea water this is 1025 * 9.80665 * 100, about 1.005 MPa.
        double sv = waterDensity * G * waterDepth;
        // The rock is integrated from the mudline down, so the first interval runs from the
        // mudline to the first sample below it.
        double lastTVD = mudline;
        double lastDensity = Double.NaN;
        // The bulk density holds the density in X and the MD in Y. The sum assumes samples of
        // increasing depth, since a shallower sample would make the increment negative.
        for (int k = 0; k < bulk.getItemCount(); k++) {
            double md = bulk.getY(k).doubleValue();
            double tvd = Curve_Data_Module_Manager.toTVD(wellboreID, md);
            double rho = bulk.getX(k).doubleValue();
            double value;
            // Samples at or above the mudline change neither the running sum nor the last depth
            // and density, so their densities are never used.
            if (tvd <= mudline) {
                // in the air gap or the water column
                value = tvd <= airGap ? 0 : waterDensity * G * (tvd - airGap);
            } else {
                // the first density stands for the rock between the mudline and the first sample
                double mean = Double.isNaN(lastDensity) ? rho : (lastDensity + rho) / 2;
                // Trapezoid rule over the interval. From 2200 to 2400 kg/m3 over 10 m it adds 2300
                // * 9.80665 * 10, about 0.226 MPa.
                sv += mean * G * (tvd - lastTVD);
                lastTVD = tvd;
                lastDensity = rho;
                value = sv;
            }
            stress.add(value, md);
            // At zero or negative TVD the gradient is NaN rather than an EMW with nothing to
            // divide by.
            gradient.add(tvd > 0 ? EMWEquations.getInstance().getEMWKgm3(value, tvd) : Double.NaN, md);
        }
        list.add(stress);
        list.add(gradient);
        return list;
    }

    /** The number the text holds, or the fallback when it holds none. */
    private static double number(String text, double fallback) {
        try {
            // Text of only blanks counts as missing, and surrounding blanks are ignored when
            // parsing.
            return text == null || text.trim().isEmpty() ? fallback : Double.parseDouble(text.trim());
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }
}
