package com.prinonex.datapreparation.plot;

import com.prinonex.datapreparation.generic.common.actions.AddNewCrossPlot_Action;
import com.prinonex.datapreparation.panels.CrossPlotTrackPanel;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.xkria.data.encapsulators.ScientificEquationWithPath;

import java.util.List;

import org.openide.util.actions.SystemAction;

/**
 * Shows the cross plot of a saved correlation whose X data were chosen: a cross plot track is
 * added to the log master panel of the active well window, with the first X data set (a log of
 * that wellbore, given by its path in the project file) on the X axis.
 */
public class CrossPlot_Manager {

    private static CrossPlot_Manager instance;

    private CrossPlot_Manager() {
    }

    /**
     * Synchronized so that two threads cannot each create an instance.
     */
    public static synchronized CrossPlot_Manager getInstance() {
        if (instance == null) {
            instance = new CrossPlot_Manager();
        }
        return instance;
    }

    /**
     * Adds the cross plot track of the equation; nothing happens when no well window shows a log
     * master panel.
     */
    public void showCrossplotFromSEquation(ScientificEquationWithPath equation) {
        AddNewCrossPlot_Action action = SystemAction.get(AddNewCrossPlot_Action.class);
        // The panel before the action is compared with the one after it; an unchanged panel means
        // no track was added.
        CrossPlotTrackPanel before = action.getPanel();
        action.performAction();
        CrossPlotTrackPanel plot = action.getPanel();
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        List<String> xList = equation.getSelectedXList();
        // Returns before choosing an X log when no new track was made, or when there is no project
        // or X data. A new track is then left as the action made it.
        if (plot == null || plot == before || project == null || xList == null || xList.isEmpty()) {
            return;
        }
        // Only the first X data set is used. Its "uid" attribute in the project file is taken as
        // the log id.
        String uid = PrinonexHDF_FileIO2.getAttributeForKey(project.getProject_Properties().getHDFFilePath(), xList.get(0), "uid");
        plot.setXLog(uid);
    }
}
