package com.prinonex.well.common.ui.Dialogs;

import com.prinonex.common.utils.PrinonexKeyBoardUtil;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Data_Accessor;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.apache.xmlbeans.XmlException;
import org.openide.util.Exceptions;
import org.witsml.schemas.x1Series.ObjLog;

/**
 * Copies a log of a wellbore under a new name in the same wellbore (and the same run, when the
 * log has one), keeping its data source and category. The log, well, wellbore and run are set
 * before the dialog is shown.
 */
public class DuplicateLogNameDialog extends javax.swing.JDialog {

    private static final String LOG_DATA_TYPE = "org.witsml.schemas.x1Series.ObjLogs";
    private static final String IMPORTED_CATEGORY = "data.category.imported";

    private final JTextField nameField = new JTextField(20);
    private final JLabel warningLabel = new JLabel(" ");
    private String logId;
    private String wellId;
    private String wellboreId;
    private String runName;
    private boolean isOk;

    public DuplicateLogNameDialog(JFrame parent, boolean modal) {
        super(parent, modal);
        setTitle("Duplicate Log");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        JPanel namePanel = new JPanel(new BorderLayout(8, 4));
        namePanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 4, 12));
        namePanel.add(new JLabel("New Log Name:"), BorderLayout.WEST);
        namePanel.add(nameField, BorderLayout.CENTER);
        warningLabel.setForeground(Color.red);
        namePanel.add(warningLabel, BorderLayout.SOUTH);

        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> okPressed());
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);

        getContentPane().add(namePanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
        PrinonexKeyBoardUtil.installEscapeCloseOperation(this);
        pack();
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

    /** Whether the log was copied. */
    public boolean isIsOk() {
        return isOk;
    }

    /**
     * Checks the name (not empty, no path separator, not the name of another log of the
     * wellbore) and copies the log.
     */
    private void okPressed() {
        String name = nameField.getText().trim();
        if (name.isEmpty()) {
            warningLabel.setText("Log name should not be empty !");
            return;
        }
        if (name.contains("/") || name.contains("\\")) {
            warningLabel.setText("Log name should not contain / ,\\ ");
            return;
        }
        boolean inRun = runName != null && !runName.trim().isEmpty();
        // a log of a run is stored as <run>_<name>
        String storedName = inRun ? runName.trim() + "_" + name : name;
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        String hdfFilePath = project.getProject_Properties().getHDFFilePath();
        String projectName = project.getProject_Properties().getProjectName();
        PB_Log_IO_Manager logs = PB_Log_IO_Manager.getInstance(hdfFilePath);
        List<String> logNames = logs.getLogList(projectName, wellId, wellboreId);
        for (String logName : logNames) {
            if (logName.trim().equalsIgnoreCase(storedName)) {
                warningLabel.setText("Log name '" + name + "' already exists !");
                return;
            }
        }
        String xml = logs.getlogDatasetForUID(projectName, wellId, wellboreId, logId);
        if (xml == null) {
            warningLabel.setText("The log cannot be read.");
            return;
        }
        try {
            ObjLog log = ObjLog.Factory.parse(xml);
            PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(hdfFilePath);
            String sourceName = logs.getLogListWithID(projectName, wellId, wellboreId).get(logId);
            String dataSource = accessor.getAttributeOfLog(projectName, wellId, wellboreId, sourceName, "data.source");
            String category = accessor.getAttributeOfLog(projectName, wellId, wellboreId, sourceName, "data.category");
            if (category == null || category.trim().isEmpty()) {
                category = IMPORTED_CATEGORY;
            }
            DataSeries series = accessor.getSeriesFromObjLog(storedName, log);
            accessor.addLogsToHDFWithRunAndGetID(project, new DataSeries[]{series}, wellId, wellboreId, dataSource, LOG_DATA_TYPE,
                    category, inRun ? runName.trim() : null);
        } catch (XmlException ex) {
            Exceptions.printStackTrace(ex);
            warningLabel.setText("The log cannot be read.");
            return;
        }
        isOk = true;
        dispose();
    }
}
