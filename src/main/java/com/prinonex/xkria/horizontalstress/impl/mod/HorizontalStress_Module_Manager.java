package com.prinonex.xkria.horizontalstress.impl.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.interpretation.mod.PorePressureComposite_Module_Manager;
import com.prinonex.xkria.dataflow.mod.ModuleManagerRegistry;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.fracGradient.impl.mod.FractureGradient_Module_Manager;
import com.prinonex.xkria.horizontalstress.impl.mod.util.HorizontalStressChartPanel;
import com.prinonex.xkria.horizontalstress.impl.mod.util.TectonicRegimeChartPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import ncsa.hdf.object.h5.H5File;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

import static com.prinonex.interpretation.mod.Interpretation_Module_Manager.*;

/**
 * The horizontal stresses of a wellbore. Shmin follows the poroelastic uniaxial strain model,
 * Shmin = v / (1 - v) * (Sv - a * Pp) + a * Pp, with the overburden Sv, the composite pore
 * pressure Pp, Poisson's ratio v (see FractureGradient_Module_Manager) and the Biot coefficient a
 * of the module's Biot coefficient logs (1 where none covers the depth); the module's logs named
 * "shmin ..." take its place where they cover a depth. SHmax is the module's "shmax ..." logs, and
 * Shmin where none covers the depth (no tectonic stress). From them come the effective stress
 * ratios (S - a * Pp) / (Sv - a * Pp) and the tectonic regime after Anderson; further tracks show
 * the module's SHmax azimuth, inclination and Biot coefficient logs. Logs are those the data flow
 * gives the module. Managers are kept per module uid, well and wellbore until reset.
 */
public class HorizontalStress_Module_Manager {

    private static final ModuleManagerRegistry<HorizontalStress_Module_Manager> INSTANCES
            = new ModuleManagerRegistry<>(1, ModuleManagerRegistry.SAME);

    private final String uid;
    private final String wellID;
    private final String wellboreID;

    private HorizontalStress_Module_Manager(String uid, String wellID, String wellboreID) {
        this.uid = uid;
        this.wellID = wellID;
        this.wellboreID = wellboreID;
    }

    public static synchronized HorizontalStress_Module_Manager getInstance(String uid, String wellID, String wellboreID) {
        return INSTANCES.getInstance(() -> new HorizontalStress_Module_Manager(uid, wellID, wellboreID), uid, wellID, wellboreID);
    }

    /** The manager of the wellbore's horizontal stress module. */
    public static HorizontalStress_Module_Manager forWellbore(String wellID, String wellboreID) {
        return getInstance(moduleUID(HorizontalStress_Module_Manager.class, wellID, wellboreID), wellID, wellboreID);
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
     * "Overburden", "Pore Pressure", "Shmin" and "SHmax" in Pa, in that order; read through the
     * file when it is given.
     */
    public List<DataSeries> getStresses(H5File file) {
        DataSeries sv = overburden(wellID, wellboreID);
        DataSeries pp = PorePressureComposite_Module_Manager.forWellbore(wellID, wellboreID).getPorePressure();
        DataSeries nu = FractureGradient_Module_Manager.getInstance(wellID, wellboreID).getPoissonsRatio();
        // The Biot logs are read through the given file when there is one; a null file reads from
        // the project file.
        List<DataSeries> biot = inputLogs(uid, wellID, wellboreID, "Unitless", file, "biot");
        DataSeries uniaxial = newCurve("Shmin", "Pressure", "Pa");
        for (int k = 0; k < pp.getItemCount(); k++) {
            // In these series X is the value and Y the MD; the results are added in the same
            // order.
            double md = pp.getY(k).doubleValue();
            // Where no Biot log covers the depth a = 1, and the formula becomes the fracture
            // gradient of FractureGradient_Module_Manager.
            double a = biot(biot, md);
            double p = pp.getX(k).doubleValue();
            double v = valueAt(nu, md);
            // Example: v = 0.25, Sv = 60 MPa, Pp = 30 MPa and a = 0.8 give a * Pp = 24 and Shmin =
            // 1/3 * (60 - 24) + 24 = 36 MPa; with a = 1 it is 40 MPa.
            double value = v / (1 - v) * (valueAt(sv, md) - a * p) + a * p;
            // The value is NaN where the overburden or Poisson's ratio is not known; those depths
            // are left out.
            if (!Double.isNaN(value)) {
                uniaxial.add(value, md);
            }
        }
        List<DataSeries> shminSources = stressLogs(file, "shmin");
        // The uniaxial curve goes last so the shmin logs take precedence where they cover a depth.
        shminSources.add(uniaxial);
        DataSeries shmin = splice("Shmin", shminSources);
        List<DataSeries> shmaxSources = stressLogs(file, "shmax");
        // The spliced Shmin, not the uniaxial curve, is SHmax's fallback, so Shmin logs also reach
        // SHmax where no shmax log covers the depth.
        shmaxSources.add(shmin);
        // stressRatio, getTectonicRegime and createHorizontalStressChartPanel read this list by
        // index (0 Sv, 1 Pp, 2 Shmin, 3 SHmax); keep this order.
        return Arrays.asList(sv, pp, shmin, splice("SHmax", shmaxSources));
    }

    /** The module's pressure logs named with the word, in Pa. */
    private List<DataSeries> stressLogs(H5File file, String word) {
        List<DataSeries> list = new ArrayList<DataSeries>();
        for (DataSeries log : inputLogs(uid, wellID, wellboreID, null, file, word)) {
            list.add(toPressure(log, log.getKey(), wellboreID));
        }
        return list;
    }

    /** The Biot coefficient at the MD: that of the first log covering it, else 1. */
    private static double biot(List<DataSeries> logs, double md) {
        for (DataSeries log : logs) {
            double a = valueAt(log, md);
            // A NaN counts as not covered, so the next log is tried and then the default of 1.
            if (!Double.isNaN(a)) {
                return a;
            }
        }
        return 1;
    }

    /** The effective stress ratio of Shmin (index 2) or SHmax (index 3), at the depths of that stress. */
    private List<DataSeries> stressRatio(String key, int index) {
        // Always reads from the project file, and every ratio track computes all four stresses
        // again.
        List<DataSeries> s = getStresses(null);
        List<DataSeries> biot = inputLogs(uid, wellID, wellboreID, "Unitless", null, "biot");
        DataSeries ratio = newCurve(key, "Unitless", "unitless");
        DataSeries stress = s.get(index);
        for (int k = 0; k < stress.getItemCount(); k++) {
            double md = stress.getY(k).doubleValue();
            // The pore pressure is taken at the depth of the stress point, not at its own points.
            double ap = biot(biot, md) * valueAt(s.get(1), md);
            // Example: S = 40 MPa, Sv = 60 MPa, a * Pp = 30 MPa give (40 - 30) / (60 - 30) = 0.33.
            double value = (stress.getX(k).doubleValue() - ap) / (valueAt(s.get(0), md) - ap);
            // Where Sv equals a * Pp the denominator is zero and the value infinite or NaN; such
            // depths are left out.
            if (!Double.isNaN(value) && !Double.isInfinite(value)) {
                ratio.add(value, md);
            }
        }
        return Arrays.asList(ratio);
    }

    /**
     * The tectonic regime after Anderson at the depths of Shmin: 1 normal (Sv >= SHmax), 2
     * strike-slip (SHmax > Sv >= Shmin), 3 reverse faulting (Shmin > Sv).
     */
    private DataSeries getTectonicRegime() {
        List<DataSeries> s = getStresses(null);
        DataSeries regime = newCurve("Tectonic Regime", "Unitless", "unitless");
        // The depths are those of Shmin; SHmax is read at them through valueAt.
        for (int k = 0; k < s.get(2).getItemCount(); k++) {
            double md = s.get(2).getY(k).doubleValue();
            double sv = valueAt(s.get(0), md);
            // Depths without an overburden get no code.
            if (!Double.isNaN(sv)) {
                // A comparison with NaN is false, so where SHmax is unknown the code comes from
                // the Shmin test alone (2 or 3).
                regime.add(valueAt(s.get(3), md) <= sv ? 1 : s.get(2).getX(k).doubleValue() <= sv ? 2 : 3, md);
            }
        }
        return regime;
    }

    /** The track of the effective stress ratio of Shmin. */
    public ChartPanel createSHMinEffectiveStressChartPanel() {
        // The lambda ignores its file argument and track gets no file, so this track always reads
        // from the project file.
        return track("Shmin Effective Stress Ratio", file -> stressRatio("Shmin Effective Stress Ratio", 2), null, false);
    }

    /** The track of the effective stress ratio of SHmax. */
    public ChartPanel createSHMaxEffectiveStressChartPanel() {
        return track("SHmax Effective Stress Ratio", file -> stressRatio("SHmax Effective Stress Ratio", 3), null, false);
    }

    /** The track of the tectonic regime code. */
    public ChartPanel createTectoniRegimeChartPanel() {
        return track("Tectonic Regime", file -> Arrays.asList(getTectonicRegime()), null, true);
    }

    /** The track of the module's azimuth logs. */
    public ChartPanel createSHMaxAzimuthChartPanel() {
        // No name filter: every Azimuth log of the module is shown.
        return track("SHmax Azimuth", file -> inputLogs(uid, wellID, wellboreID, "Azimuth", file), null, false);
    }

    /** The track of the module's inclination logs named "shmin ...". */
    public ChartPanel createSHMinInclinationChartPanel() {
        return track("Shmin Inclination", file -> inputLogs(uid, wellID, wellboreID, "Inclination", file, "shmin"), null, false);
    }

    /** The track of the module's inclination logs named "shmax ...". */
    public ChartPanel createSHMaxInclinationChartPanel() {
        return track("SHmax Inclination", file -> inputLogs(uid, wellID, wellboreID, "Inclination", file, "shmax"), null, false);
    }

    /** The track of the module's Biot coefficient logs. */
    public ChartPanel createBiotCoefficientChartPanel() {
        return track("Biot Coefficient", file -> inputLogs(uid, wellID, wellboreID, "Unitless", file, "biot"), null, false);
    }

    /** The track of Shmin and SHmax. */
    public ChartPanel createHorizontalStressChartPanel() {
        return createHorizontalStressChartPanel(null);
    }

    /** The track of Shmin and SHmax, first read through the open file. */
    public ChartPanel createHorizontalStressChartPanel(H5File file) {
        // subList(2, 4) is Shmin and SHmax, by the order of getStresses.
        return track("Horizontal Stress", f -> getStresses(f).subList(2, 4), file, false);
    }

    /** The track of the overburden, the pore pressure, Shmin and SHmax. */
    public ChartPanel createHStress_PP_ChartPanel() {
        return createHStress_PP_ChartPanel(null);
    }

    /** The track of the overburden, the pore pressure, Shmin and SHmax, first read through the open file. */
    public ChartPanel createHStress_PP_ChartPanel(H5File file) {
        return track("Overburden, Pore Pressure and Horizontal Stress", this::getStresses, file, false);
    }

    /**
     * A track of the curves (pressures as equivalent mud weight), first read through the file and
     * then, when it is updated, from the project file.
     */
    private HorizontalStressChartPanel track(String title, Function<H5File, List<DataSeries>> curves, H5File file, boolean regime) {
        JFreeChart chart = Xkria_Log_Plot_Manager.getInstance().createDepthTrackChart(title, null, wellID, wellboreID);
        // Always applies null, so updates after creation read from the project file and never from
        // the file given here.
        Supplier<List<DataSeries>> source = () -> forDisplay(curves.apply(null), wellboreID);
        // The regime subclass fixes the value axis to the three regime codes.
        HorizontalStressChartPanel cp = regime ? new TectonicRegimeChartPanel(chart, source) : new HorizontalStressChartPanel(chart, source);
        cp.setWellUid(wellID);
        cp.setWellBore(wellboreID);
        // Without a file the first fill goes through update(); with one the curves read through
        // the file are shown directly, since update() would read the project file.
        if (file == null) {
            cp.update();
        } else {
            Xkria_Log_Plot_Manager.getInstance().showModuleSeries(cp, forDisplay(curves.apply(file), wellboreID));
        }
        return cp;
    }
}
