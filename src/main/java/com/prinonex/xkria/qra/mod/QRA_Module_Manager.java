package com.prinonex.xkria.qra.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.dataflow.mod.ModuleManagerRegistry;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;

import java.util.ArrayList;
import java.util.List;

import ncsa.hdf.object.h5.H5File;

import org.jfree.chart.ChartPanel;

import static com.prinonex.interpretation.mod.Interpretation_Module_Manager.inputLogs;

/**
 * The inputs of one case of the quantitative risk analysis of a wellbore: the logs the data flow
 * gives the QRA module of the type that belong to the case, that is those stored in the case's
 * run (named "&lt;case&gt;_..."); all of them when no case is given. Managers are kept per module
 * uid, type, well, wellbore and case.
 */
public class QRA_Module_Manager {

    private static final ModuleManagerRegistry<QRA_Module_Manager> INSTANCES = new ModuleManagerRegistry<>(2, ModuleManagerRegistry.SAME);

    private final String uid;
    private final String type;
    private final String wellID;
    private final String wellboreID;
    private final String caseName;

    private QRA_Module_Manager(String uid, String type, String wellID, String wellboreID, String caseName) {
        this.uid = uid;
        this.type = type;
        this.wellID = wellID;
        this.wellboreID = wellboreID;
        this.caseName = caseName;
    }

    public static synchronized QRA_Module_Manager getInstance(String uid, String type, String wellID, String wellboreID, String caseName) {
        return INSTANCES.getInstance(() -> new QRA_Module_Manager(uid, type, wellID, wellboreID, caseName),
                uid, type, wellID, wellboreID, caseName);
    }

    /** The input logs of the case, read through the file when it is given. */
    private List<DataSeries> getCaseInputs(H5File file) {
        List<DataSeries> list = new ArrayList<DataSeries>();
        for (DataSeries log : inputLogs(uid, wellID, wellboreID, null, file)) {
            // The underscore keeps case "A" from taking logs of case "AB". A log without a key is
            // compared as the text "null".
            if (caseName == null || String.valueOf(log.getKey()).startsWith(caseName + "_")) {
                list.add(log);
            }
        }
        return list;
    }

    /** The input track of the case, first read through the open file; updating it reads the project file. */
    public ChartPanel createInputChartPanelWithID(H5File file) {
        // The case name appears in the title only when one is given.
        String title = "QRA " + type + (caseName == null ? "" : " (" + caseName + ")");
        // The supplier reads with no file, so later updates read the project file. Only this first
        // display reads through the given file.
        GenericChartPanel cp = Xkria_Log_Plot_Manager.getInstance().createModuleTrack(title, wellID, wellboreID, () -> getCaseInputs(null));
        Xkria_Log_Plot_Manager.getInstance().showModuleSeries(cp, getCaseInputs(file));
        return cp;
    }
}
