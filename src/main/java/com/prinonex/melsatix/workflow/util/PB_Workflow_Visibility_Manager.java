package com.prinonex.melsatix.workflow.util;

import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Project_IO_Manager;
import com.prinonex.melsatix.workflow.dataorg.PrinonexAppProcess;
import com.prinonex.melsatix.workflow.dataorg.PrinonexAppProcess_XML_IO;
import com.prinonex.melsatix.workflow.window.PBWorkflowExplorerTopComponent;
import javax.swing.SwingUtilities;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Holds the workflow of the open project, the process graph that the workflow explorer shows.
 * The workflow of a project is read from its project file the first time it is asked for; loading
 * or clearing the graph updates the explorer.
 */
public class PB_Workflow_Visibility_Manager {

    /**
     * The name of the system property that is "true" while views are driven by the workflow: views
     * are then named after the processes, without " View" appended.
     */
    public static final String workflowFlagName = "workflow.started";

    /**
     * Created on first use in getInstance.
     */
    private static PB_Workflow_Visibility_Manager instance;

    private PrinonexAppProcess process;
    /** The project whose workflow is held. */
    private MelsaTix_Project project;

    private PB_Workflow_Visibility_Manager() {
    }

    public static synchronized PB_Workflow_Visibility_Manager getInstance() {
        if (instance == null) {
            instance = new PB_Workflow_Visibility_Manager();
        }
        return instance;
    }

    /**
     * The workflow of the open project, read from its project file the first time; null when there
     * is no project, no stored workflow or the graph was cleared.
     */
    public synchronized PrinonexAppProcess getPrinonexAppProcess() {
        MelsaTix_Project active = MelsaTix_Manager.getInstance().getActiveProject();
        // Compared by identity: switching to another project object, or back to an earlier one,
        // reads its workflow from the project file again.
        if (active != project) {
            project = active;
            // Cleared first, so no project or no stored workflow leaves null.
            process = null;
            if (active != null) {
                // The file is read on the calling thread while the lock is held.
                String xml = PB_Project_IO_Manager.getInstance(active.getProject_Properties().getHDFFilePath())
                        .getProjectWorkFlow(active.getProject_Properties().getProjectName());
                process = PrinonexAppProcess_XML_IO.getWorkflowFromXML(xml);
            }
        }
        return process;
    }

    /** Makes the workflow in the XML the graph of the open project; blank XML clears it. */
    public void loadWorkFlow(String workflowXML) {
        synchronized (this) {
            // Recording the active project keeps the next get from rereading the file and
            // replacing the loaded graph.
            project = MelsaTix_Manager.getInstance().getActiveProject();
            process = PrinonexAppProcess_XML_IO.getWorkflowFromXML(workflowXML);
        }
        // Called outside the lock; the explorer reads the graph later on the event thread.
        _updateExplorer();
    }

    /** Removes the graph; the workflow stays stored in the project file. */
    public void clearGraph() {
        synchronized (this) {
            // The cleared graph lasts until another project becomes active, which reads the file
            // again.
            project = MelsaTix_Manager.getInstance().getActiveProject();
            process = null;
        }
        _updateExplorer();
    }

    private void _updateExplorer() {
        // Does nothing when the explorer window is not open.
        SwingUtilities.invokeLater(() -> {
            TopComponent tc = WindowManager.getDefault().findTopComponent("PBWorkflowExplorerTopComponent");
            if (tc instanceof PBWorkflowExplorerTopComponent) {
                ((PBWorkflowExplorerTopComponent) tc).refreshWorkflow();
            }
        });
    }
}
