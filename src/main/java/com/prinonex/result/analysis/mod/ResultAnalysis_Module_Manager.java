package com.prinonex.result.analysis.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.dataflow.mod.ModuleManagerRegistry;
import com.prinonex.xkria.emw.calculation.EMWEquations;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jfree.chart.ChartPanel;

/**
 * Result analysis of a wellbore: tracks that put the pressure results stored in the wellbore
 * (pore pressure, fracture pressure, overburden, mud weight and the like, as pressure or as
 * equivalent mud weight) on one scale, so they can be compared. One manager per module uid, well
 * and wellbore.
 */
public class ResultAnalysis_Module_Manager {

    /** Track of every pressure result of the wellbore as equivalent mud weight. */
    public static final String EMW_TRACK = "result.emw";
    /** Track of every pressure result of the wellbore as pressure. */
    public static final String PRESSURE_TRACK = "result.pressure";
    /** The class name the result tracks are known by in a view. */
    static final String CLASS_NAME = "result.analysis";

    private static final String PRESSURE = "Pressure";
    private static final String EMW = "emw";
    /**
     * Managers are kept per uid, well and wellbore, which getInstance and reset pass on.
     */
    private static final ModuleManagerRegistry<ResultAnalysis_Module_Manager> INSTANCES
            = new ModuleManagerRegistry<>(1, ModuleManagerRegistry.SAME_IGNORE_CASE);

    private final String wellID;
    private final String wellboreID;

    private ResultAnalysis_Module_Manager(String wellID, String wellboreID) {
        this.wellID = wellID;
        this.wellboreID = wellboreID;
    }

    /** The manager of the module uid for the well's wellbore, made on first use. */
    public static synchronized ResultAnalysis_Module_Manager getInstance(String uid, String wellID, String wellboreID) {
        return INSTANCES.getInstance(() -> new ResultAnalysis_Module_Manager(wellID, wellboreID), uid, wellID, wellboreID);
    }

    /** Drops the managers of the well's wellbore. */
    public static synchronized void reset(String wellID, String wellboreID) {
        INSTANCES.reset(wellID, wellboreID);
    }

    /** Drops all managers. */
    public static synchronized void reset() {
        INSTANCES.reset();
    }

    /**
     * A new track of the wellbore for the track name (EMW_TRACK or PRESSURE_TRACK), read from the
     * project file and read again when the track is updated; null for a name the module does not
     * know. Without results the track has its title and no curve.
     */
    public ChartPanel getTrackForTrackName(String trackName) {
        // Track names match without regard to case, so "RESULT.EMW" gets the EMW track.
        if (EMW_TRACK.equalsIgnoreCase(trackName)) {
            return track(EMW_TRACK, "EMW Results", EMW);
        }
        if (PRESSURE_TRACK.equalsIgnoreCase(trackName)) {
            return track(PRESSURE_TRACK, "Pressure Results", PRESSURE);
        }
        return null;
    }

    private ChartPanel track(String trackName, String title, final String category) {
        GenericChartPanel cp = Xkria_Log_Plot_Manager.getInstance().createModuleTrack(title, wellID, wellboreID,
                () -> results(category));
        cp.setId(trackName);
        cp.setClassName(CLASS_NAME);
        cp.setType(trackName);
        // Filled here so the returned track already shows the results, not only its title.
        cp.update();
        return cp;
    }

    /**
     * The wellbore's logs of pressure or EMW, in the order of their ids, each in the category
     * asked for: pressure as EMW = P / (g TVD), EMW as pressure = EMW g TVD. Logs already in that
     * category keep their data and log id; converted ones are new series without a log id, so
     * that reloading the log does not put the raw values back.
     */
    private List<DataSeries> results(String category) {
        List<DataSeries> list = new ArrayList<DataSeries>();
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        // With no active project the track gets an empty list and shows only its title.
        if (project == null) {
            return list;
        }
        String projectName = project.getProject_Properties().getProjectName();
        PB_Log_IO_Manager logs = PB_Log_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath());
        List<String> ids = new ArrayList<String>(logs.getLogListWithID(projectName, wellID, wellboreID).keySet());
        // Sorted so the curves keep the same order on every reload, whatever order the log list
        // gives.
        Collections.sort(ids);
        for (String id : ids) {
            DataSeries log = logs.getDataSeriesForLogID(projectName, wellID, wellboreID, id);
            // Values are on X and depths on Y, so the category comes from the X units.
            String logCategory = log == null || log.getXunits() == null ? null : log.getXunits().getCategory();
            // Missing logs, logs without depth units and any category other than pressure or EMW
            // are skipped. Case is ignored.
            if (log == null || log.getYunits() == null || !(PRESSURE.equalsIgnoreCase(logCategory) || EMW.equalsIgnoreCase(logCategory))) {
                continue;
            }
            // Only the raw log carries the id. A converted series is built new and has none.
            log.setLogID(id);
            DataSeries series = category.equalsIgnoreCase(logCategory) ? log : convertSeries(log, category);
            series.setWellID(wellID);
            series.setWellboreID(wellboreID);
            list.add(series);
        }
        return list;
    }

    /**
     * The log in the other category, in SI units (kg/m3 or Pa), against the same depths. Depths
     * whose TVD is not above zero are left out, since they give no EMW.
     */
    private DataSeries convertSeries(DataSeries log, String category) {
        // The category asked for is the target, so a pressure log is converted to EMW when EMW is
        // asked for, and the other way round.
        boolean toEMW = EMW.equalsIgnoreCase(category);
        UOM units = UOMRegistry.getUnitCategoryForName(category).getUom();
        // The target is set to SI because the equations below work in Pa, kg/m3 and metres.
        units.setCurrentUnitSymbol(toEMW ? "kg/m3" : "Pa");
        DataSeries series = new DataSeries(log.getKey(), units, log.getYunits(), false, true);
        UOM length = UOMRegistry.createUOM("length");
        String depthUnit = log.getYunits().getCurrentUnitSymbol();
        String valueUnit = log.getXunits().getCurrentUnitSymbol();
        WellPathEncapsulator path = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreID);
        EMWEquations emw = EMWEquations.getInstance();
        for (int i = 0; i < log.getItemCount(); i++) {
            double depth = log.getY(i).doubleValue();
            double value = log.getX(i).doubleValue();
            // Without a well path the measured depth is taken as TVD, only changed to metres. For
            // example, 3000 ft gives 914.4 m.
            double tvd = path == null ? length.convert(depth, depthUnit, "m") : path.getTVD(depth, depthUnit, "m");
            // Such points are dropped, so the series can be shorter than the log, or empty. Depths
            // stay in the log's own unit.
            if (Double.isNaN(value) || Double.isNaN(tvd) || tvd <= 0) {
                continue;
            }
            if (toEMW) {
                // For example, with g = 9.81 m/s2, 30 MPa at 3000 m TVD gives 30e6 / (9.81 *
                // 3000), about 1019 kg/m3.
                series.add(emw.getEMWKgm3(log.getXunits().convert(value, valueUnit, "Pa"), tvd), depth);
            } else {
                // For example, 1200 kg/m3 at 2000 m TVD gives 1200 * 9.81 * 2000, about 23.5 MPa.
                series.add(emw.getPressureFromEMW(log.getXunits().convert(value, valueUnit, "kg/m3"), tvd), depth);
            }
        }
        return series;
    }
}
