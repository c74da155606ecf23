package com.prinonex.well.common.ui.Dialogs;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Data_Accessor;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;

import javax.swing.JFrame;

import org.apache.xmlbeans.XmlException;
import org.openide.util.Exceptions;
import org.witsml.schemas.x1Series.ObjLog;

/**
 * Copies a log of a wellbore under a new name in the same wellbore (and the same run, when the
 * log has one), keeping its data source and category. The log, well, wellbore and run are set
 * before the dialog is shown.
 */
public class DuplicateLogNameDialog extends AbstractDuplicateNameDialog {

    /**
     * The data type the copy is stored under.
     */
    private static final String LOG_DATA_TYPE = "org.witsml.schemas.x1Series.ObjLogs";
    /**
     * The category used when the source log has none.
     */
    private static final String IMPORTED_CATEGORY = "data.category.imported";

    private String logId;
    private String wellId;
    private String wellboreId;
    private String runName;

    public DuplicateLogNameDialog(JFrame parent, boolean modal) {
        super(parent, modal, "Log");
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public void setWellId(String wellId) {
        this.wellId = wellId;
    }

    public void setWellboreId(String wellboreId) {
        this.wellboreId = wellboreId;
    }

    /** The run of the log; its copy goes into the same run. */
    public void setRunName(String runName) {
        this.runName = runName;
    }

    private boolean inRun() {
        // A blank run name counts as no run.
        return runName != null && !runName.trim().isEmpty();
    }

    /** The name the copy is stored under: a log of a run is stored as {@code <run>_<name>}. */
    private String storedName(String name) {
        // For example, run "R1" and name "GR" give "R1_GR". Because isTaken compares this stored
        // name, the same name can be used in different runs.
        return inRun() ? runName.trim() + "_" + name : name;
    }

    /** Whether another log of the wellbore has the name. */
    @Override
    protected boolean isTaken(String name) {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        String storedName = storedName(name);
        for (String logName : PB_Log_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                .getLogList(project.getProject_Properties().getProjectName(), wellId, wellboreId)) {
            // Ignores case and spaces around the stored names.
            if (logName.trim().equalsIgnoreCase(storedName)) {
                return true;
            }
        }
        return false;
    }

    /** Copies the log. */
    @Override
    protected boolean copy(String name) {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        String hdfFilePath = project.getProject_Properties().getHDFFilePath();
        String projectName = project.getProject_Properties().getProjectName();
        PB_Log_IO_Manager logs = PB_Log_IO_Manager.getInstance(hdfFilePath);
        // Reads the source log by its uid; null keeps the dialog open with a warning.
        String xml = logs.getlogDatasetForUID(projectName, wellId, wellboreId, logId);
        if (xml == null) {
            warn("The log cannot be read.");
            return false;
        }
        try {
            ObjLog log = ObjLog.Factory.parse(xml);
            PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(hdfFilePath);
            // The log's attributes are looked up by its name, which is found from its uid.
            String sourceName = logs.getLogListWithID(projectName, wellId, wellboreId).get(logId);
            String dataSource = accessor.getAttributeOfLog(projectName, wellId, wellboreId, sourceName, "data.source");
            String category = accessor.getAttributeOfLog(projectName, wellId, wellboreId, sourceName, "data.category");
            // A blank category falls back to the imported category.
            if (category == null || category.trim().isEmpty()) {
                category = IMPORTED_CATEGORY;
            }
            // The series takes the stored name, so the copy's name matches what isTaken checks.
            DataSeries series = accessor.getSeriesFromObjLog(storedName(name), log);
            accessor.addLogsToHDFWithRunAndGetID(project, new DataSeries[]{series}, wellId, wellboreId, dataSource, LOG_DATA_TYPE,
                    category, inRun() ? runName.trim() : null);
        } catch (XmlException ex) {
            Exceptions.printStackTrace(ex);
            warn("The log cannot be read.");
            return false;
        }
        return true;
    }
}
