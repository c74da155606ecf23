package com.prinonex.interpretation.mod;

import com.prinonex.melsatix.io.util.WellInfoCacheRegistery;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.breakoutwidth.impl.mod.Breakoutwidth_Module_Manager;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import java.nio.file.Path;

/**
 * A project for the pressure and stress module tests: a vertical wellbore "wb1" of well "w1"
 * without air gap or water, fresh water (1000 kg/m3) in its normally pressured area, and no
 * module state left from other tests.
 */
public final class PressureTestSupport {

    /**
     * Standard gravity in m/s2.
     */
    public static final double G = 9.80665;
    /** 1000, 2000 and 3000 ft in metres. */
    public static final double Z1 = 304.8;
    public static final double Z2 = 609.6;
    public static final double Z3 = 914.4;

    private PressureTestSupport() {
    }

    public static ProjectFixture project(Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        // Every shared singleton and the stored well path are cleared, so no test sees another's
        // modules or survey.
        DataFlowProvider.reset();
        // With no well path, the wellbore is vertical and TVD equals MD.
        WellSurveyDataObject.getInstance().removeWellPath("wb1");
        Interpretation_Module_Manager.reset();
        Breakoutwidth_Module_Manager.reset();
        Well_Ext_Info info = new Well_Ext_Info();
        // Zero air gap and water depth make hydrostatic pressure 1000 * g * z from the surface.
        info.setAirGap("0");
        info.setWaterDepth("0");
        info.setWaterDensity("1.0");
        info.setWaterDensityUnit("g/cm3");
        WellInfoCacheRegistery.getInstance().add("w1", info);
        return fx;
    }

    /** Bulk density 2 g/cm3 (overburden 2000 * g * z) and sonic 100, 90, 70 us/ft at 1000, 2000, 3000 ft. */
    public static void densityAndSonic(ProjectFixture fx) {
        fx.addLog("RHOB", "Density", 1000, 2.0, 2000, 2.0, 3000, 2.0);
        fx.addLog("DT", "Slowness", 1000, 100, 2000, 90, 3000, 70);
    }

    /** Poisson's ratio of the rock properties for a sonic slowness in us/ft (Castagna's Vs). */
    public static double poissonsRatio(double dt) {
        // 304.8 / dt turns us/ft into km/s. For example, 100 us/ft gives 3.048 km/s.
        double vp = 304.8 / dt;
        double vs = 0.8621 * vp - 1.1724;
        // Poisson's ratio from Vp and Vs. It is meaningful only while vs stays positive, that is
        // for vp above 1.36 km/s.
        return (vp * vp - 2 * vs * vs) / (2 * (vp * vp - vs * vs));
    }

    /** The UCS in Pa of the rock properties for a sonic slowness in us/ft (Horsrud). */
    public static double ucs(double dt) {
        // Horsrud gives MPa for Vp in km/s, and 1e6 turns that into Pa.
        return 0.77e6 * Math.pow(304.8 / dt, 2.93);
    }
}
