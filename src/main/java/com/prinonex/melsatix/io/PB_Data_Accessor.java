package com.prinonex.melsatix.io;

import com.prinonex.common.utils.FormationMeasurementDataPoint;
import com.prinonex.common.utils.FormationMesurementDataEncapsulator;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import ncsa.hdf.object.h5.H5File;
import org.openide.util.Exceptions;
import org.witsml.schemas.x1Series.CsLogCurveInfo;
import org.witsml.schemas.x1Series.CsLogData;
import org.witsml.schemas.x1Series.ObjLog;

/**
 * Finds the objects stored in a project file by uid and turns logs into data series and back.
 * A log holds two curves: the index curve (the depth, the series' y values) and the value curve
 * (the series' x values); each curve has its unit and, as its class, the unit category. The
 * data rows are "depth,value".
 */
public class PB_Data_Accessor {

    /**
     * The index curve is written under this mnemonic and named as indexCurve, so indexColumn finds
     * column 0 when the log is read back.
     */
    static final String INDEX_MNEMONIC = "DEPTH";
    /** The data type of logs, as callers write it. */
    static final String LOGS_DATATYPE = "org.witsml.schemas.x1Series.ObjLogs";
    static final String MEASURED_DEPTH = "Measured Depth";

    private final String hdfFilePath;

    private PB_Data_Accessor(String hdfFilePath) {
        this.hdfFilePath = hdfFilePath;
    }

    public static PB_Data_Accessor getInstance(String hdfFilePath) {
        return new PB_Data_Accessor(hdfFilePath);
    }

    private PB_Log_IO_Manager logs() {
        return PB_Log_IO_Manager.getInstance(hdfFilePath);
    }

    /** Closes the open handle and opens it again, so that it sees what other handles wrote. */
    public static void refreshHdf(H5File file) {
        if (file == null) {
            return;
        }
        try {
            // A failed reopen is only printed, and the handle may then stay closed.
            file.close();
            file.open();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    // ---- objects by uid

    /** The stored text parsed as the type (an XMLBeans type with a Factory.parse), or null. */
    public Object getObjLogFromDataset(String xml, Class<?> type) {
        if (xml == null || type == null) {
            return null;
        }
        try {
            // Only a nested class named Factory is used. A type without one, or text that fails to
            // parse, gives null.
            for (Class<?> inner : type.getDeclaredClasses()) {
                if (inner.getSimpleName().equals("Factory")) {
                    Method parse = inner.getMethod("parse", String.class);
                    return parse.invoke(null, xml);
                }
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        return null;
    }

    /** The object of the file with the uid, or null when there is none. */
    public Object getObjectForUid(String uid, Class<?> type) {
        // The empty map means no attribute filter, and the null wellbore means any wellbore.
        return getObjLogFromDataset(logs().findXml(uid, null, Collections.<String, String>emptyMap()), type);
    }

    /**
     * The object with the uid stored in the wellbore, given by its id or its name (callers pass
     * either); any wellbore when it is null. Null when there is none.
     */
    public Object getObjectForUidByPath(String uid, String wellbore, Class<?> type) {
        return getObjLogFromDataset(logs().findXml(uid, wellbore, Collections.<String, String>emptyMap()), type);
    }

    /** The object with the uid whose datatype attribute is the given one, or null. */
    public Object getObjectForUidAndDataType(String uid, String dataType, Class<?> type) {
        return getObjLogFromDataset(logs().findXml(uid, null, Collections.singletonMap(PB_Log_IO_Manager.DATATYPE, dataType)), type);
    }

    /** The HDF paths of all objects of the type in the file, by uid. */
    public HashMap<String, String> getAllObjectsAndIDs(Class<?> type) {
        return logs().getAllLogPaths(type.getName());
    }

    /** An attribute of the wellbore's log with the name, or null when either is absent. */
    public String getAttributeOfLog(String projectName, String wellUid, String wellbore, String logName, String key) {
        return logs().getLogAttribute(projectName, wellUid, wellbore, logName, key);
    }

    /**
     * The wellbore's log with the name (as stored or as shown) or else whose value curve has the
     * mnemonic, ignoring case, as a data series; null when there is none.
     */
    public DataSeries getNormalLog(MelsaTix_Project project, String wellUid, String wellbore, String mnemonic) {
        String projectName = project.getProject_Properties().getProjectName();
        PB_Log_IO_Manager logs = logs();
        String xml = logs.getLogDataset(projectName, wellUid, wellbore, mnemonic);
        // The curves are scanned only when no log has the name.
        if (xml == null) {
            for (String uid : logs.getLogListWithID(projectName, wellUid, wellbore).keySet()) {
                String text = logs.getlogDatasetForUID(projectName, wellUid, wellbore, uid);
                Object log = getObjLogFromDataset(text, ObjLog.class);
                if (log instanceof ObjLog) {
                    CsLogCurveInfo value = valueCurve((ObjLog) log);
                    // Both sides are trimmed and compared ignoring case, so " gr " matches "GR".
                    // The first match wins.
                    if (value != null && value.getMnemonic() != null && value.getMnemonic().trim().equalsIgnoreCase(mnemonic.trim())) {
                        xml = text;
                        break;
                    }
                }
            }
        }
        Object log = getObjLogFromDataset(xml, ObjLog.class);
        // The series is named after the log's own name, not the mnemonic asked for.
        return log instanceof ObjLog ? getSeriesFromObjLog(((ObjLog) log).getName(), (ObjLog) log) : null;
    }

    // ---- logs and data series

    /** A new data series with the key holding the log's data, units and uid; null for no log. */
    public DataSeries getSeriesFromObjLog(String name, ObjLog log) {
        if (log == null) {
            return null;
        }
        // A missing name falls back to the log's name. When both are missing, the key is the text
        // "null".
        DataSeries series = new DataSeries(name == null ? String.valueOf(log.getName()) : name, false, true);
        getSeriesFromObjLog(series, log);
        // The uid is kept so that _getObjLog writes the log back under the same uid.
        series.setLogID(log.getUid());
        return series;
    }

    /**
     * Fills the series with the log's data in place of its items, and gives it the log's units.
     * Returns the series.
     */
    public DataSeries getSeriesFromObjLog(DataSeries series, ObjLog log) {
        CsLogCurveInfo[] curves = log.getLogCurveInfoArray();
        int index = indexColumn(log, curves);
        // The value column is the first column that is not the index. For curves [GR, DEPTH] with
        // indexCurve DEPTH, the index is 1 and the value is 0. Further curves are ignored.
        int value = index == 0 ? 1 : 0;
        // Notification stays off while the items are replaced and is turned back on once they are
        // all in.
        series.setNotify(false);
        series.clear();
        // A log with fewer than two curves leaves the series empty and its units unchanged.
        if (curves.length > value) {
            // An index curve with no class is taken as measured depth; the value curve gets no
            // default category.
            series.setYunits(uom(curves[index], MEASURED_DEPTH));
            series.setXunits(uom(curves[value], null));
            for (CsLogData data : log.getLogDataArray()) {
                for (String row : data.getDataArray()) {
                    // With index 0, the row "1000.5,85.2" adds x 85.2 and depth 1000.5. Rows with
                    // too few cells are skipped.
                    String[] cells = row.split(",");
                    if (cells.length > Math.max(index, value)) {
                        series.add(number(cells[value]), number(cells[index]));
                    }
                }
            }
        }
        series.setNotify(true);
        return series;
    }

    /** The log of the series: its data as depth and value rows, its units, name and uid (when it has one). */
    public ObjLog _getObjLog(DataSeries series) {
        ObjLog log = ObjLog.Factory.newInstance();
        if (series.getLogID() != null) {
            log.setUid(series.getLogID());
        }
        // The key also becomes the value curve's mnemonic, which is how getNormalLog finds the log
        // by mnemonic.
        String name = String.valueOf(series.getKey());
        log.setName(name);
        log.setIndexCurve(INDEX_MNEMONIC);
        curve(log.addNewLogCurveInfo(), INDEX_MNEMONIC, series.getYunits());
        curve(log.addNewLogCurveInfo(), name, series.getXunits());
        CsLogData data = log.addNewLogData();
        for (int i = 0; i < series.getItemCount(); i++) {
            // Rows are written depth first, matching index column 0. A NaN is written as "NaN",
            // which number reads back as NaN.
            data.addData(series.getDataItem(i).getYValue() + "," + series.getDataItem(i).getXValue());
        }
        return log;
    }

    private static void curve(CsLogCurveInfo curve, String mnemonic, UOM units) {
        curve.setMnemonic(mnemonic);
        // Without units the curve gets no unit or class, and uom then reads it back as null.
        if (units != null) {
            if (units.getCurrentUnitSymbol() != null) {
                curve.setUnit(units.getCurrentUnitSymbol());
            }
            if (units.getCategory() != null) {
                curve.setClassWitsml(units.getCategory());
            }
        }
    }

    /** The column of the index curve: the curve named by indexCurve, else the first. */
    private static int indexColumn(ObjLog log, CsLogCurveInfo[] curves) {
        String index = log.getIndexCurve();
        for (int i = 0; index != null && i < curves.length; i++) {
            // Both mnemonics are trimmed. A curve with no mnemonic never matches, and no match
            // gives column 0.
            if (index.trim().equals(curves[i].getMnemonic() == null ? null : curves[i].getMnemonic().trim())) {
                return i;
            }
        }
        return 0;
    }

    /** The first curve that is not the index, or null. */
    private static CsLogCurveInfo valueCurve(ObjLog log) {
        CsLogCurveInfo[] curves = log.getLogCurveInfoArray();
        int value = indexColumn(log, curves) == 0 ? 1 : 0;
        return curves.length > value ? curves[value] : null;
    }

    /**
     * The units of the curve: its unit in the unit class of its category (else of the category
     * that has the unit, else a class that converts nothing), with the category set; the default
     * category stands in when the curve has none. Null when the curve has no unit.
     */
    private static UOM uom(CsLogCurveInfo curve, String defaultCategory) {
        String unit = curve.getUnit();
        if (unit == null || unit.trim().isEmpty()) {
            return null;
        }
        // A blank class counts as none.
        String category = curve.getClassWitsml() == null || curve.getClassWitsml().trim().isEmpty() ? defaultCategory : curve.getClassWitsml().trim();
        UnitCategory known = category == null ? null : UOMRegistry.getUnitCategoryForName(category);
        String unitClass = known == null ? null : known.getUnitClass();
        // Categories are searched only when the category gave no unit class. The first category
        // listing the unit, ignoring case, wins. For example, "ft" with no class takes the class
        // of the first category whose options include "ft".
        for (UnitCategory uc : UOMRegistry.getUnitCategories()) {
            if (unitClass != null) {
                break;
            }
            UOM candidate = uc.getUom();
            if (candidate != null && candidate.getUnitOptions().stream().anyMatch(u -> u.equalsIgnoreCase(unit.trim()))) {
                unitClass = uc.getUnitClass();
            }
        }
        // An unknown unit keeps its symbol in the unitless class.
        UOM uom = UOMRegistry.createUOM(unitClass == null ? "unitless" : unitClass);
        uom.setCurrentUnitSymbol(unit.trim());
        uom.setCategory(category);
        return uom;
    }

    private static double number(String text) {
        try {
            // Blank or unparsable cells become NaN instead of throwing, so one bad cell does not
            // stop the read.
            return text.trim().isEmpty() ? Double.NaN : Double.parseDouble(text.trim());
        } catch (NumberFormatException ex) {
            return Double.NaN;
        }
    }

    // ---- storing logs

    /**
     * Stores each series as a log of the wellbore, named after its key; a log of that name is
     * replaced but keeps its uid, other logs get new uids. Returns the uids in the order of the
     * series; an entry is null when its log could not be written.
     */
    public String[] addLogsToHDFandGetID(MelsaTix_Project project, DataSeries[] series, String wellUid, String wellbore,
            String dataSource, String dataType, String category) {
        return addLogsToHDFWithRunAndGetID(project, series, wellUid, wellbore, dataSource, dataType, category, null);
    }

    /**
     * As above, with the logs in the group of the run (none when the run is null or blank). A
     * log of a run is named {@code <run>_<key>}, unless its key already starts so.
     */
    public String[] addLogsToHDFWithRunAndGetID(MelsaTix_Project project, DataSeries[] series, String wellUid, String wellbore,
            String dataSource, String dataType, String category, String run) {
        String projectName = project.getProject_Properties().getProjectName();
        boolean hasRun = run != null && !run.trim().isEmpty();
        String[] uids = new String[series.length];
        for (int i = 0; i < series.length; i++) {
            DataSeries ds = series[i];
            String name = String.valueOf(ds.getKey()).trim();
            // The key is trimmed, and the prefix is not doubled. With run "R1", the key "GR"
            // becomes "R1_GR" and the key "R1_GR" stays as it is.
            if (hasRun && !name.startsWith(run.trim() + "_")) {
                name = run.trim() + "_" + name;
            }
            ObjLog log = _getObjLog(ds);
            // This replaces the key as the log's name; the value curve's mnemonic keeps the key
            // without the run.
            log.setName(name);
            uids[i] = logs().addLog(projectName, wellUid, wellbore, run, name, log.xmlText(), dataSource, dataType,
                    category, ds.getXunits() == null ? null : ds.getXunits().getCategory(),
                    ds.getYunits() == null ? null : ds.getYunits().getCategory());
        }
        return uids;
    }

    /** Renames the log with the uid, in the file and in its XML. */
    public void renameLog(MelsaTix_Project project, String wellUid, String wellbore, String logId, String newName) {
        logs().renameLog(project.getProject_Properties().getProjectName(), wellUid, wellbore, logId, newName, null);
    }

    /** Renames the log of the run; the new name is the stored one, with the run prefix. */
    public void renameLogWithRun(MelsaTix_Project project, String wellUid, String wellbore, String logId, String newName, String run) {
        logs().renameLog(project.getProject_Properties().getProjectName(), wellUid, wellbore, logId, newName, run);
    }

    /**
     * Stores the measurements as special logs of the wellbore, against measured depth in metres:
     * the EMW in kg/m3 under the first name and the pressure, in the unit the rows give, under
     * the second. When both names are the same only the pressure log is stored.
     */
    public void createDataSeriesAndSave(String emwName, String pressureName, FormationMesurementDataEncapsulator measurements,
            String hdfFilePath, String projectName, String wellUid, String wellbore) {
        // The unit of the last point that gives one; psi when no point does.
        String pressureUnit = "psi";
        DataSeries emw = new DataSeries(emwName, units("emw", "kg/m3"), units(MEASURED_DEPTH, "m"), false, true);
        for (FormationMeasurementDataPoint point : measurements.getDataPoints()) {
            emw.add(point.getEmwValueInkgm3(), point.getMdInMetter());
            if (point.getUcsUnit() != null) {
                pressureUnit = point.getUcsUnit();
            }
        }
        DataSeries pressure = new DataSeries(pressureName, units("Pressure", pressureUnit), units(MEASURED_DEPTH, "m"), false, true);
        for (FormationMeasurementDataPoint point : measurements.getDataPoints()) {
            pressure.add(point.getPressureValueInPsi(), point.getMdInMetter());
        }
        PB_Log_IO_Manager logs = PB_Log_IO_Manager.getInstance(hdfFilePath);
        // When both names are the same, only the pressure log is stored, since it would replace
        // the EMW log under that name.
        for (DataSeries series : emwName.equals(pressureName) ? new DataSeries[]{pressure} : new DataSeries[]{emw, pressure}) {
            series.sortY();
            String name = String.valueOf(series.getKey());
            // Both series were built with units, so getXunits and getYunits are never null here.
            logs.updateSpecialLog(projectName, wellUid, wellbore, _getObjLog(series).xmlText(), PB_Log_IO_Manager.SPECIAL, name, name,
                    "for.data." + name, LOGS_DATATYPE, series.getXunits().getCategory(), series.getYunits().getCategory());
        }
    }

    private static UOM units(String categoryName, String unit) {
        // The category must exist in the unit system.
        UOM uom = UOMRegistry.getUnitCategoryForName(categoryName).getUom();
        uom.setCurrentUnitSymbol(unit);
        return uom;
    }
}
