package com.prinonex.datapreparation.ui;

import com.javaswingcomponents.accordion.JSCAccordion;
import com.prinonex.datapreparation.panels.CrossPlotPanel;
import com.prinonex.datapreparation.panels.LogsPanel;
import com.prinonex.hdf.examples.H5_StringDataset_Example;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.xkria.datagenerator.ui.panels.DataConstructionMasterPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import ncsa.hdf.object.h5.H5File;
import org.openide.util.Exceptions;

/**
 * The data preparation view of a wellbore: an accordion with the logs being prepared, the cross
 * plots of its logs and the data generator. The cross plots are kept with the wellbore in the
 * project file (its "crossplotSettings" dataset) and shown again when the view is made.
 */
public class DataPreparationPanel extends JPanel {

    /** The dataset of the wellbore holding the cross plot settings. */
    static final String CROSSPLOT_SETTINGS = "crossplotSettings";

    private final String wellID;
    private final String wellboreID;
    private final JSCAccordion accordion = new JSCAccordion();
    private final LogsPanel logsPanel;
    private final CrossPlotPanel crossPlotPanel;

    public DataPreparationPanel(String wellID, String wellboreID) {
        super(new BorderLayout());
        this.wellID = wellID;
        this.wellboreID = wellboreID;
        logsPanel = new LogsPanel(wellID, wellboreID);
        crossPlotPanel = new CrossPlotPanel(wellID, wellboreID);
        accordion.addTab("Logs", logsPanel);
        accordion.addTab("Cross Plots", crossPlotPanel);
        accordion.addTab("Data Generator", new DataConstructionMasterPanel(wellID, wellboreID));
        add(accordion, BorderLayout.CENTER);
        // Restored after the tabs exist. Without an active project or a wellbore path, the cross
        // plots start empty.
        String path = settingsPath();
        if (path != null) {
            // restoreSettings shows no plots for a null or blank dataset.
            crossPlotPanel.restoreSettings(PrinonexHDF_FileIO2.getDatasetasString(hdfFilePath(), path));
        }
    }

    public JSCAccordion getAccordion() {
        return accordion;
    }

    /** The tab of the logs being prepared. */
    public LogsPanel getLogsPanel() {
        return logsPanel;
    }

    /** The tab of the cross plots. */
    public CrossPlotPanel getCrossPlotPanel() {
        return crossPlotPanel;
    }

    /**
     * Stores the cross plots shown with the wellbore in the project file, in place of those
     * stored before.
     */
    public void saveDataPreparationView() {
        String path = settingsPath();
        // A null XML means building it failed; the stored settings are then left as they are.
        String xml = crossPlotPanel.getSettingsXml();
        if (path == null || xml == null) {
            return;
        }
        // The file is opened for each save and closed in finally, even when writing fails.
        H5File file = new H5File(hdfFilePath());
        try {
            file.open();
            H5_StringDataset_Example.createDataset(file, path, xml);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            try {
                // A failing close is reported separately and does not hide a write error reported
                // above.
                file.close();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    private static String hdfFilePath() {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        return project == null ? null : project.getProject_Properties().getHDFFilePath();
    }

    /** The path of the wellbore's cross plot settings, or null without a project or wellbore. */
    private String settingsPath() {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project == null || wellID == null || wellboreID == null) {
            return null;
        }
        String wellbore = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                .getWellborePathForWellboreID(project.getProject_Properties().getProjectName(), wellID, wellboreID);
        // A wellbore path "/P/W1/B1" gives "/P/W1/B1/crossplotSettings".
        return wellbore == null ? null : wellbore + "/" + CROSSPLOT_SETTINGS;
    }
}
