package com.prinonex.xkria.depthstretching.impl.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Data_Accessor;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.energy.plots.util.PBFormationDataCacheRegistry;
import com.prinonex.xkria.dataflow.mod.ModuleManagerRegistry;
import com.prinonex.xkria.energy.plots.util.PBFormationDataCacheRegistry.Formation;

import java.util.ArrayList;
import java.util.List;

/**
 * Depth stretching into a wellbore (the target): a log of another wellbore (the source) is moved
 * from the source's depth scale to the target's. Tie points pair a depth of the source with the
 * depth of the same event in the target (by default the tops of the formations both have);
 * between tie points depths are stretched linearly, above the first and below the last one they
 * are shifted by that tie point's offset. One manager per target well and wellbore.
 */
public class XKria_Depth_Stretching_Module_Manager {

    /** Data source and category the stretched logs are stored with. */
    static final String DATA_SOURCE = "depth stretching";
    static final String DATA_CATEGORY = "data.category.calculated";
    static final String LOGS_DATATYPE = "org.witsml.schemas.x1Series.ObjLogs";

    private static final ModuleManagerRegistry<XKria_Depth_Stretching_Module_Manager> INSTANCES
            = new ModuleManagerRegistry<>(0, ModuleManagerRegistry.SAME_IGNORE_CASE_NOT_NULL);

    private final String wellID;
    private final String wellboreID;

    private XKria_Depth_Stretching_Module_Manager(String wellID, String wellboreID) {
        this.wellID = wellID;
        this.wellboreID = wellboreID;
    }

    /** The manager of the target well's wellbore, made on first use. */
    public static synchronized XKria_Depth_Stretching_Module_Manager getInstance(String wellID, String wellboreID) {
        return INSTANCES.getInstance(() -> new XKria_Depth_Stretching_Module_Manager(wellID, wellboreID), wellID, wellboreID);
    }

    /** Drops the manager of the well's wellbore. */
    public static synchronized void reset(String wellID, String wellboreID) {
        INSTANCES.reset(wellID, wellboreID);
    }

    /** Drops all managers. */
    public static synchronized void reset() {
        INSTANCES.reset();
    }

    /**
     * The tie points between the source wellbore and the target: for each formation top both
     * have (same name, ignoring case), {source MD, target MD} in metres, in order of source depth.
     */
    public List<double[]> getTiePoints(String sourceWellID, String sourceWellboreID) {
        List<double[]> ties = new ArrayList<double[]>();
        PBFormationDataCacheRegistry registry = PBFormationDataCacheRegistry.getInstance();
        List<Formation> target = registry.getFormations(wellID, wellboreID);
        // Source formations keep the registry's order, and targetDepth reads the ties as
        // increasing in source depth.
        for (Formation source : registry.getFormations(sourceWellID, sourceWellboreID)) {
            for (Formation top : target) {
                // Names are compared trimmed and ignoring case. A null name never matches, and
                // only the first matching target top is used.
                if (source.getName() != null && source.getName().trim().equalsIgnoreCase(top.getName() == null ? null : top.getName().trim())) {
                    ties.add(new double[]{source.getTop(), top.getTop()});
                    break;
                }
            }
        }
        return ties;
    }

    /**
     * The log with its depths moved to the target's scale through the tie points ({source MD,
     * target MD} in metres, in order of source depth), named newName, with the log's units.
     *
     * @throws IllegalArgumentException without tie points
     */
    public DataSeries stretch(DataSeries log, List<double[]> tiePoints, String newName) {
        if (tiePoints == null || tiePoints.isEmpty()) {
            throw new IllegalArgumentException("The wellbores have no tie points (formation tops in common).");
        }
        // Used only to convert depths to and from metres, the unit of the tie points.
        UOM length = UOMRegistry.createUOM("length");
        // Y holds the depth and X the value. Without a depth unit, the log is taken to be in the
        // measured depth display unit.
        String unit = log.getYunits() == null ? UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString()
                : log.getYunits().getCurrentUnitSymbol();
        // Values and units stay as in the log; only depths move.
        DataSeries stretched = new DataSeries(newName, log.getXunits(), log.getYunits(), false, true);
        for (int i = 0; i < log.getItemCount(); i++) {
            double metres = length.convert(log.getY(i).doubleValue(), unit, "m");
            // Converted back so the stretched log keeps the source's depth unit.
            stretched.add(log.getX(i).doubleValue(), length.convert(targetDepth(metres, tiePoints), "m", unit));
        }
        return stretched;
    }

    /** The target depth of a source depth, both in metres. */
    static double targetDepth(double source, List<double[]> ties) {
        // Needs at least one tie, which stretch checks. Example with ties {1000, 1100} and {2000,
        // 2300}: 900 gives 1000, 1500 gives 1100 + 500 * 1200 / 1000 = 1700, and 2500 gives 2800.
        double[] first = ties.get(0);
        double[] last = ties.get(ties.size() - 1);
        if (source <= first[0]) {
            return source + first[1] - first[0];
        }
        if (source >= last[0]) {
            return source + last[1] - last[0];
        }
        for (int i = 0; i < ties.size() - 1; i++) {
            double[] a = ties.get(i);
            double[] b = ties.get(i + 1);
            if (source >= a[0] && source <= b[0]) {
                // Equal source depths in a pair take the first target depth instead of dividing by
                // zero.
                return b[0] == a[0] ? a[1] : a[1] + (source - a[0]) * (b[1] - a[1]) / (b[0] - a[0]);
            }
        }
        // Reached only when no pair brackets the depth, as with ties out of source-depth order,
        // and then the last tie's offset is used.
        return source + last[1] - last[0];
    }

    /**
     * Stores the log in the target wellbore of the active project under its name (replacing a log
     * of that name) and returns its uid, or null without a project.
     */
    public String saveLog(DataSeries series) {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project == null) {
            return null;
        }
        // Any uid of an earlier save is cleared before storing and set again from the store's
        // answer.
        series.setLogID(null);
        String uid = PB_Data_Accessor.getInstance(project.getProject_Properties().getHDFFilePath()).addLogsToHDFandGetID(project,
                new DataSeries[]{series}, wellID, wellboreID, DATA_SOURCE, LOGS_DATATYPE, DATA_CATEGORY)[0];
        series.setLogID(uid);
        series.setWellID(wellID);
        series.setWellboreID(wellboreID);
        return uid;
    }
}
