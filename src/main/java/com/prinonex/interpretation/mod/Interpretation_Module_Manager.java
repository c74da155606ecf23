package com.prinonex.interpretation.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.melsatix.io.util.WellInfoCacheRegistery;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.centroidbuoyancy.impl.mod.CentroidBuoyancy_Module_Manager;
import com.prinonex.xkria.curvedata.compositor.mod.Curve_Data_Module_Manager;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.dataflow.mod.ModuleManagerRegistry;
import com.prinonex.xkria.emw.calculation.EMWEquations;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.overburden.density.impl.mod.Overburden_Module_Manager;
import com.prinonex.xkria.rockproperties.impl.mod.RockProperties_Module_Manager;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import ncsa.hdf.object.h5.H5File;

import org.jfree.chart.ChartPanel;

/**
 * The pore pressure interpretation of a wellbore (its "emw" module in the data flow). It holds the
 * settings of the normally pressured area, the water density and air gap of the well's extra
 * information, and that area's hydrostatic pressure Ph = rho_w * g * (TVD - air gap) below the air
 * gap. Its input track shows the logs the data flow gives it, the hydrostatic pressure, the
 * overburden and the pore pressure by Eaton's method, pressures as equivalent mud weight.
 * <p>
 * It also holds the curve relations the pressure and stress modules share. Their curves are data
 * series of values against MD in metres, sorted by depth; pressures are in Pa. Managers are kept
 * per module uid, type, well and wellbore until reset.
 */
public class Interpretation_Module_Manager {

    /** The uid of the module in the default data flow, which the well actions also use. */
    private static final String UID = "interpretation.pp";
    /** Sea water density in kg/m3, used when the well information gives none. */
    private static final double SEA_WATER_DENSITY = 1025;
    /**
     * Standard gravity in m/s2. With density in kg/m3 and depths in metres, the products here come
     * out in Pa.
     */
    private static final double G = 9.80665;

    /**
     * Keyed by uid, type, well and wellbore, in the order getInstance passes them.
     */
    private static final ModuleManagerRegistry<Interpretation_Module_Manager> INSTANCES
            = new ModuleManagerRegistry<>(2, ModuleManagerRegistry.SAME);

    private final String uid;
    private final String wellID;
    private final String wellboreID;
    /** The extra information given by updateNormallyPressSettings; null to read the well's. */
    private Well_Ext_Info settings;
    /** The air gap in metres given by updateNormallyPressSettings; NaN to take the extra information's. */
    private double airGap = Double.NaN;
    /** The hydrostatic pressure of the normally pressured area as last calculated; null before. */
    private DataSeries normalPressure;

    private Interpretation_Module_Manager(String uid, String wellID, String wellboreID) {
        this.uid = uid;
        this.wellID = wellID;
        this.wellboreID = wellboreID;
    }

    /**
     * Synchronized on the class like reset, so a lookup never runs during a reset of the same
     * registry.
     */
    public static synchronized Interpretation_Module_Manager getInstance(String uid, String type, String wellID, String wellboreID) {
        return INSTANCES.getInstance(() -> new Interpretation_Module_Manager(uid, wellID, wellboreID), uid, type, wellID, wellboreID);
    }

    /** The manager of the wellbore's "emw" interpretation module (of the default uid when its data flow has none). */
    static Interpretation_Module_Manager forWellbore(String wellID, String wellboreID) {
        ModuleDescriptor desc = DataFlowProvider.getInstance(wellID, wellboreID)
                .getModuleDescriptorWithParams(Interpretation_Module_Manager.class.getName(), "emw");
        // Without an "emw" module the default uid still gives one manager per wellbore, so the
        // Eaton and composite managers always find a hydrostatic pressure.
        return getInstance(desc == null ? UID : desc.getUID(), "emw", wellID, wellboreID);
    }

    /** Forgets the managers of the wellbore. */
    public static synchronized void reset(String wellID, String wellboreID) {
        INSTANCES.reset(wellID, wellboreID);
    }

    /** Forgets the managers of all wellbores. */
    public static synchronized void reset() {
        INSTANCES.reset();
    }

    /**
     * Takes the well's extra information (its XML; null or unreadable to read the well's) and the
     * air gap in metres (blank or not a number to take the extra information's) as the settings of
     * the normally pressured area.
     */
    public void updateNormallyPressSettings(String extraInformation, String airGap) {
        // Both settings are replaced on every call but the stored curve is not. It keeps the old
        // values until CalculateNormallyPressArea runs again.
        settings = (Well_Ext_Info) JAXBContext_Converter.getObjectInfoFromString(
                extraInformation == null ? null : new StringBuffer(extraInformation), Well_Ext_Info.class);
        this.airGap = number(airGap, Double.NaN);
    }

    /**
     * Calculates the hydrostatic pressure of the normally pressured area again, with the current
     * settings, at the depths of the module's input logs and of the overburden.
     */
    public void CalculateNormallyPressArea() {
        Well_Ext_Info info = settings != null ? settings : WellInfoCacheRegistery.getInstance().getWellExtInfo(wellID);
        // An air gap given here is taken as metres. Otherwise the extra information's air gap is
        // converted to metres, and a missing or unparsable one counts as 0.
        double gap = !Double.isNaN(airGap) ? airGap
                : info == null ? 0 : UOMUtilities.getInstance().convertLength(number(info.getAirGap(), 0), info.getAirGapUnit(), "m");
        // NaN when there is no information or its density does not parse; the value then falls
        // back to sea water below.
        double density = info == null ? Double.NaN
                : UOMRegistry.createUOM("density").convert(number(info.getWaterDensity(), Double.NaN), info.getWaterDensityUnit(), "kg/m3");
        if (Double.isNaN(density)) {
            density = SEA_WATER_DENSITY;
        }
        // A sorted set merges the depths of all curves, so the result is ordered by MD with one
        // sample per depth, even where curves share depths.
        TreeSet<Double> depths = new TreeSet<Double>();
        List<DataSeries> curves = new ArrayList<DataSeries>(inputLogs(uid, wellID, wellboreID, null, null));
        // An overburden without samples adds no depths; overburden never returns null.
        curves.add(overburden(wellID, wellboreID));
        for (DataSeries curve : curves) {
            for (int k = 0; k < curve.getItemCount(); k++) {
                depths.add(depthOf(curve, k));
            }
        }
        DataSeries curve = newCurve("Hydrostatic Pressure", "Pressure", "Pa");
        for (double md : depths) {
            double tvd = tvd(wellboreID, md);
            // Depths above the air gap get no sample, so the curve starts at zero pressure at the
            // air gap. Example: 1025 kg/m3, a gap of 25 m and a TVD of 1025 m give 1025 * 9.80665
            // * 1000, about 10.05 MPa.
            if (tvd >= gap) {
                // Samples are (value, depth): X holds the pressure and Y the MD in metres, as in
                // all curves here.
                curve.add(density * G * (tvd - gap), md);
            }
        }
        // Assigned only once complete, so the previous curve stays in place while the new one is
        // built.
        normalPressure = curve;
    }

    /**
     * Makes the wellbore's centroid and buoyancy values be calculated again, from the updated
     * settings of the normally pressured area.
     */
    public void updateCentroidBouyancyValues() {
        CentroidBuoyancy_Module_Manager.reset(wellID, wellboreID);
    }

    /** The hydrostatic pressure of the normally pressured area, calculated first when it was not yet. */
    public DataSeries getHydrostaticPressure() {
        // Lazy: after the settings change, this still returns the old curve until something
        // recalculates it.
        if (normalPressure == null) {
            CalculateNormallyPressArea();
        }
        return normalPressure;
    }

    /**
     * The input track: the module's logs, the hydrostatic pressure, the overburden and the pore
     * pressure by Eaton's method; updating it calculates the hydrostatic pressure again.
     */
    public ChartPanel createInputChartPanel2() {
        GenericChartPanel cp = Xkria_Log_Plot_Manager.getInstance().createModuleTrack("Pore Pressure Interpretation", wellID, wellboreID, () -> {
            // Recalculated on each update before getHydrostaticPressure is read, so the track
            // follows the current settings and not a stale curve.
            CalculateNormallyPressArea();
            List<DataSeries> curves = new ArrayList<DataSeries>(inputLogs(uid, wellID, wellboreID, null, null));
            curves.add(getHydrostaticPressure());
            curves.add(overburden(wellID, wellboreID));
            curves.addAll(PorePressureCalculation_Module_Manager.getInstance(wellID, wellboreID).getPorePressures());
            return forDisplay(curves, wellboreID);
        });
        cp.update();
        return cp;
    }

    // ---- curve relations shared by the pressure and stress modules

    /**
     * The overburden stress of the wellbore, from the output track of its overburden module;
     * empty when it has none.
     */
    public static DataSeries overburden(String wellID, String wellboreID) {
        ModuleDescriptor desc = DataFlowProvider.getInstance(wellID, wellboreID)
                .getModuleDescriptorWithParams(Overburden_Module_Manager.class.getName(), "density");
        ChartPanel cp = desc == null ? null
                : Overburden_Module_Manager.getInstance(desc.getUID(), "density", wellID, wellboreID).createOverburdenOutputChartPanel();
        // toPressure turns a missing track or curve into an empty curve, so this never returns
        // null.
        return toPressure(trackCurve(cp, "Pressure", false), "Overburden", wellboreID);
    }

    /**
     * The curve of the rock properties module of the wellbore whose track type starts with the
     * prefix (ignoring case), such as "poisson" or "ucs"; null when there is none.
     */
    public static DataSeries rockProperty(String wellID, String wellboreID, String prefix) {
        String rocksUID = moduleUID(RockProperties_Module_Manager.class, wellID, wellboreID);
        if (rocksUID != null) {
            RockProperties_Module_Manager rocks = RockProperties_Module_Manager.getInstance(rocksUID, wellID, wellboreID);
            for (String type : rocks.getRocksPanelTypes()) {
                // Only the type is lower-cased, so the prefix must be lower case to match. The
                // first matching type wins.
                if (type.toLowerCase().startsWith(prefix)) {
                    return trackCurve(rocks.createInputChartPanel(type), null, false);
                }
            }
        }
        return null;
    }

    /**
     * The first curve of the track whose values are of the unit category (any when null) and, when
     * computed is true, that holds no stored log; null when it has none.
     */
    static DataSeries trackCurve(ChartPanel cp, String category, boolean computed) {
        if (cp != null) {
            for (DataSeries series : Xkria_Log_Plot_Manager.getInstance().getTrackSeries(cp)) {
                // With computed set, series carrying a log id are skipped, so a trend line is
                // picked rather than the stored log beside it.
                if ((category == null || category.equalsIgnoreCase(categoryOf(series))) && !(computed && series.getLogID() != null)) {
                    return series;
                }
            }
        }
        return null;
    }

    /**
     * The logs of the wellbore the data flow gives the module with the uid, of the unit category
     * (any when null), whose names hold a word starting with one of the words (ignoring case; any
     * name when none are given); read through the file when it is given.
     */
    public static List<DataSeries> inputLogs(String uid, String wellID, String wellboreID, String category, H5File file, String... words) {
        List<DataSeries> list = new ArrayList<DataSeries>();
        for (DataSeries log : DataFlowProvider.getInstance(wellID, wellboreID).getInputLogs(uid, category, file).values()) {
            // Lower-cased, each run of other characters turned into one space, and a leading space
            // added, so " word" matches only at the start of a word. Example: "PP_Eaton-1" becomes
            // " pp eaton 1", which matches "pp", while "Epp" would not. The words must be lower
            // case.
            String name = " " + String.valueOf(log.getKey()).toLowerCase().replaceAll("[^a-z0-9]+", " ");
            // With no words, every log is taken.
            boolean named = words.length == 0;
            for (String word : words) {
                named |= name.contains(" " + word);
            }
            if (named) {
                list.add(log);
            }
        }
        return list;
    }

    /** The uid of the module of the class in the wellbore's data flow, or null when it has none. */
    public static String moduleUID(Class<?> managerClass, String wellID, String wellboreID) {
        ModuleDescriptor desc = DataFlowProvider.getInstance(wellID, wellboreID).getModuleDescriptorForClassName(managerClass.getName());
        return desc == null ? null : desc.getUID();
    }

    /**
     * A curve of pressure (category Pressure) or of equivalent mud weight (category emw) as
     * pressure in Pa, P = EMW * g * TVD, named key; empty for null or any other curve.
     */
    public static DataSeries toPressure(DataSeries curve, Comparable<?> key, String wellboreID) {
        DataSeries pressure = newCurve(key, "Pressure", "Pa");
        String category = categoryOf(curve);
        for (int k = 0; curve != null && k < curve.getItemCount(); k++) {
            double md = depthOf(curve, k);
            double value = curve.getX(k).doubleValue();
            // Dereferenced only for Pressure or emw curves, whose category shows their units are
            // present.
            UOM x = curve.getXunits();
            if ("Pressure".equalsIgnoreCase(category)) {
                value = x.convert(value, x.getCurrentUnitSymbol(), "Pa");
            } else if ("emw".equalsIgnoreCase(category)) {
                value = EMWEquations.getInstance().getPressureFromEMW(x.convert(value, x.getCurrentUnitSymbol(), "kg/m3"), tvd(wellboreID, md));
            } else {
                continue;
            }
            // Samples with a NaN value or depth are left out rather than stored.
            if (!Double.isNaN(value) && !Double.isNaN(md)) {
                pressure.add(value, md);
            }
        }
        // Sorted by depth so valueAt can interpolate between neighbouring samples.
        pressure.sortY();
        return pressure;
    }

    /** The equivalent mud weight (kg/m3) of a pressure curve in Pa, named after it, where the TVD is positive. */
    private static DataSeries toEMW(DataSeries pressure, String wellboreID) {
        DataSeries emw = newCurve(pressure.getKey(), "emw", "kg/m3");
        for (int k = 0; k < pressure.getItemCount(); k++) {
            double md = pressure.getY(k).doubleValue();
            double tvd = tvd(wellboreID, md);
            // A TVD of zero or less would divide by zero in the EMW, so those depths are left out.
            if (tvd > 0) {
                emw.add(EMWEquations.getInstance().getEMWKgm3(pressure.getX(k).doubleValue(), tvd), md);
            }
        }
        return emw;
    }

    /** The curves to show on a track: those with samples, pressures as equivalent mud weight. */
    public static List<DataSeries> forDisplay(List<DataSeries> curves, String wellboreID) {
        List<DataSeries> list = new ArrayList<DataSeries>();
        for (DataSeries curve : curves) {
            if (curve != null && curve.getItemCount() > 0) {
                // Pressures are first brought to Pa in case the curve holds another pressure unit,
                // then shown in kg/m3. Other curves are shown as they are.
                list.add("Pressure".equalsIgnoreCase(categoryOf(curve)) ? toEMW(toPressure(curve, curve.getKey(), wellboreID), wellboreID) : curve);
            }
        }
        return list;
    }

    /**
     * One curve of the curves (in Pa), taken in order of priority: a sample of a curve is kept
     * unless an earlier curve covers its depth (lies between its first and last sample).
     */
    public static DataSeries splice(String key, List<DataSeries> byPriority) {
        DataSeries spliced = newCurve(key, "Pressure", "Pa");
        for (int i = 0; i < byPriority.size(); i++) {
            DataSeries curve = byPriority.get(i);
            for (int k = 0; curve != null && k < curve.getItemCount(); k++) {
                // Depths are read raw, not through depthOf, so the curves must already be in
                // metres.
                double md = curve.getY(k).doubleValue();
                boolean covered = false;
                for (int j = 0; j < i; j++) {
                    DataSeries before = byPriority.get(j);
                    // Coverage is the whole span from an earlier curve's least to greatest depth,
                    // gaps included. Example: if an earlier curve covers 1000 to 2000 m and a
                    // later one has samples at 500, 1500 and 2500 m, only 500 and 2500 are kept
                    // from the later one. Null or empty earlier curves cover nothing.
                    covered |= before != null && before.getItemCount() > 0 && md >= before.getMinY() && md <= before.getMaxY();
                }
                if (!covered) {
                    // Values are copied without conversion, so every curve must already be in Pa.
                    spliced.add(curve.getX(k), curve.getY(k));
                }
            }
        }
        spliced.sortY();
        return spliced;
    }

    /** A new empty curve named key of values of the unit category, held in unit, against MD in metres. */
    public static DataSeries newCurve(Comparable<?> key, String category, String unit) {
        return Curve_Data_Module_Manager.newCurve(key, category, unit);
    }

    /**
     * The value of a curve sorted by depth at the MD in metres, linear between its samples; NaN
     * outside them.
     */
    public static double valueAt(DataSeries curve, double mdMetres) {
        // The curve keeps its own depth unit, so the MD is converted into that unit before the
        // lookup.
        return curve == null || curve.getItemCount() == 0 ? Double.NaN
                : Curve_Data_Module_Manager.valueAt(curve, UOMUtilities.getInstance().convertLength(mdMetres, "m", depthUnit(curve)));
    }

    /** The TVD in metres at an MD in metres along the wellbore's survey; the MD when it has none. */
    private static double tvd(String wellboreID, double md) {
        return Curve_Data_Module_Manager.toTVD(wellboreID, md);
    }

    /** The depth of a sample of a curve in metres; a curve without a depth unit is in the measured depth display unit. */
    static double depthOf(DataSeries curve, int item) {
        return UOMUtilities.getInstance().convertLength(curve.getY(item).doubleValue(), depthUnit(curve), "m");
    }

    private static String depthUnit(DataSeries curve) {
        UOM y = curve.getYunits();
        // A curve without a depth unit is taken to be in the current Measured Depth unit.
        return y != null && y.getCurrentUnitSymbol() != null ? y.getCurrentUnitSymbol()
                : UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString();
    }

    /** The unit category of the values of a curve, or null. */
    private static String categoryOf(DataSeries curve) {
        return curve == null || curve.getXunits() == null ? null : curve.getXunits().getCategory();
    }

    /** The number the text holds, or the fallback when it holds none. */
    private static double number(String text, double fallback) {
        try {
            // Blank or unparsable text gives the fallback and never an exception.
            return text == null || text.trim().isEmpty() ? fallback : Double.parseDouble(text.trim());
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }
}
