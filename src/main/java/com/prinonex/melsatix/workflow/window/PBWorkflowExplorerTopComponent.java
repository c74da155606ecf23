package com.prinonex.melsatix.workflow.window;

import com.prinonex.common.utils.CheckCalculationRunningUtility;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.workflow.dataorg.PrinonexAppProcess;
import com.prinonex.melsatix.workflow.dataorg.PrinonexProcessNode;
import com.prinonex.melsatix.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import org.openide.util.Lookup;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;

/**
 * The workflow explorer: lists the processes of the open project's workflow in order. The process
 * whose view is shown is marked. Double-clicking a process opens its view as the views menu does,
 * which highlights the process to be run. Running a process runs its action class when the
 * application has that class; otherwise the view of the process (named after the process, or the
 * process name followed by " View") is loaded into the window of the active well and wellbore.
 */
public class PBWorkflowExplorerTopComponent extends TopComponent {

    private static final Logger LOG = Logger.getLogger(PBWorkflowExplorerTopComponent.class.getName());
    /**
     * Shared by all explorer windows.
     */
    private static final WorkflowEventHandler EVENT_HANDLER = new WorkflowEventHandler();

    private final DefaultListModel<String> model = new DefaultListModel<>();
    private final JList<String> list = new JList<>(model);
    /**
     * Parallel to the model: list index i is nodes.get(i), so both are cleared and filled
     * together.
     */
    private final List<PrinonexProcessNode> nodes = new ArrayList<>();

    public PBWorkflowExplorerTopComponent() {
        setName("Workflow");
        setToolTipText("The processes of the project's workflow");
        setLayout(new BorderLayout());
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The selection is used, not the click point; the first click of a double click
                // has already selected the row.
                int index = list.getSelectedIndex();
                if (e.getClickCount() == 2 && index >= 0) {
                    // While a calculation runs, nothing is opened.
                    if (CheckCalculationRunningUtility.checkUtility()) {
                        JOptionPane.showMessageDialog(null, "Please wait, another calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);
                    } else {
                        PrinonexProgressPanel progress = PrinonexProgressPanel.getInstance();
                        // The progress started here is finished in _run after the view loads,
                        // unless a project is opening.
                        progress.initProgressBarDeterminate(progress.getHTML_ProgressMessage("Opening " + model.get(index)), 10, false, false);
                        // Read now, since the list may be rebuilt before the deferred task runs.
                        String processName = model.get(index);
                        // Deferred so the click handling finishes before the view opens.
                        SwingUtilities.invokeLater(() -> XKria_Views_Utility.getInstance().handleViewAction(processName));
                    }
                }
            }
        });
        add(new JScrollPane(list), BorderLayout.CENTER);
        refreshWorkflow();
    }

    /** The handler that runs actions named by class, as the workflow nodes name them. */
    public static WorkflowEventHandler getEventHandler() {
        return EVENT_HANDLER;
    }

    /** Lists the processes of the open project's workflow again, keeping the mark when it can. */
    public void refreshWorkflow() {
        // The mark is kept by name because indices change when the list is rebuilt; a name no
        // longer listed loses the mark.
        String marked = list.getSelectedValue();
        // Changes the Swing model, so it runs on the event thread; the managers call it through
        // invokeLater.
        model.clear();
        nodes.clear();
        PrinonexAppProcess process = PB_Workflow_Visibility_Manager.getInstance().getPrinonexAppProcess();
        if (process != null) {
            for (PrinonexProcessNode node : process.getProcessNodes()) {
                nodes.add(node);
                model.addElement(node.getProcessName());
            }
        }
        if (marked != null) {
            _mark(marked);
        }
    }

    /** Marks the process with the name and runs it. */
    public void highlightNode2(String processName) {
        // Zero means the view's settings are not applied again.
        highlightNode2(processName, 0);
    }

    /**
     * Marks the process with the name and runs it; a non-zero importLogs is the log import mode the
     * settings of its view are applied again with after the view is loaded.
     */
    public void highlightNode2(String processName, int importLogs) {
        int index = _mark(processName);
        if (index >= 0) {
            // The index is valid for nodes because nodes and the model are filled together.
            _run(nodes.get(index), importLogs);
        }
    }

    /** Marks the process with the name, and runs it when run is true. */
    public void highlightNode2(String processName, boolean run) {
        int index = _mark(processName);
        if (run && index >= 0) {
            _run(nodes.get(index), 0);
        }
    }

    /** Removes the mark. */
    public void clearMarker() {
        list.clearSelection();
    }

    /** Marks the process with the name (ignoring case and surrounding spaces); its index, or -1. */
    private int _mark(String processName) {
        for (int i = 0; i < nodes.size(); i++) {
            String name = nodes.get(i).getProcessName();
            // Null names never match; " Well Plan " matches "well plan".
            if (processName != null && name != null && name.trim().equalsIgnoreCase(processName.trim())) {
                list.setSelectedIndex(i);
                list.ensureIndexIsVisible(i);
                return i;
            }
        }
        // Without a match the old mark is removed, not left on another process.
        list.clearSelection();
        return -1;
    }

    /** Runs the process's action class, or else loads the process's view. */
    private void _run(PrinonexProcessNode node, int importLogs) {
        String actionClass = node.getActionClassReference();
        // An action class that cannot be loaded or run, or an action that throws, falls through to
        // loading the view.
        if (actionClass != null && !actionClass.trim().isEmpty() && EVENT_HANDLER.invokeActionMethod(actionClass.trim())) {
            // Returns before the progress is finished; the action is left to finish it.
            return;
        }
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        // Without a project, an active well or a process name nothing is loaded and the progress
        // is left running.
        if (project == null || project.getActiveWell() == null || node.getProcessName() == null) {
            return;
        }
        String viewName = _viewName(project, node.getProcessName().trim());
        if (viewName != null) {
            XKria_Views_Utility.getInstance().triggerViewHandler(project, viewName);
            if (importLogs != 0) {
                // Applied only after the view has been loaded.
                XKria_Views_Utility.getInstance().updateSettings(project, viewName, importLogs);
            }
        }
        // While a project is opening, the progress is left for the opening to finish.
        if (!"true".equals(System.getProperty("openingproject"))) {
            PrinonexProgressPanel.getInstance().finish();
        }
    }

    /** The view of the active wellbore named after the process, or null when it has none. */
    private static String _viewName(MelsaTix_Project project, String processName) {
        String projectName = project.getProject_Properties().getProjectName();
        String hdfFilePath = project.getProject_Properties().getHDFFilePath();
        String wellUid = project.getActiveWell().getUid();
        String wellboreID = project.getActiveWellbore(wellUid);
        PB_WellBore_IO_Manager io = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
        // The exact name is tried first: process "Well Plan" tries "Well Plan", then "Well Plan
        // View".
        for (String name : new String[]{processName, processName + " View"}) {
            if (io.getViewIDForViewName(projectName, wellUid, wellboreID, hdfFilePath, name) != null) {
                return name;
            }
        }
        return null;
    }

    @Override
    public int getPersistenceType() {
        return TopComponent.PERSISTENCE_NEVER;
    }

    @Override
    protected String preferredID() {
        return "PBWorkflowExplorerTopComponent";
    }

    /**
     * Runs actions named by their class, such as the actions of workflow processes: a system action
     * is run through its shared instance, any other {@link Action} through a new one.
     */
    public static class WorkflowEventHandler {

        private WorkflowEventHandler() {
        }

        /** Runs the action of the class; whether it ran (false when there is no such action). */
        public boolean invokeActionMethod(String className) {
            // In the NetBeans platform the class loader from the default lookup can load classes
            // of all enabled modules; this class's own loader is the fallback.
            ClassLoader loader = Lookup.getDefault().lookup(ClassLoader.class);
            if (loader == null) {
                loader = PBWorkflowExplorerTopComponent.class.getClassLoader();
            }
            try {
                // Initializing the class runs its static initializers before the action is run.
                Class<?> type = Class.forName(className, true, loader);
                if (CallableSystemAction.class.isAssignableFrom(type)) {
                    // Checked before Action so a callable system action runs through performAction
                    // on its shared instance.
                    SystemAction.get(type.asSubclass(CallableSystemAction.class)).performAction();
                    return true;
                }
                if (Action.class.isAssignableFrom(type)) {
                    // A plain Action needs a no-argument constructor; without one, or when it is
                    // not accessible, the exception is caught and false is returned.
                    Action action = SystemAction.class.isAssignableFrom(type)
                            ? SystemAction.get(type.asSubclass(SystemAction.class))
                            : (Action) type.getDeclaredConstructor().newInstance();
                    // The event's source is the handler and its command the class name.
                    action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, className));
                    return true;
                }
                LOG.log(Level.WARNING, "{0} is not an action", className);
            } catch (ClassNotFoundException ex) {
                // A missing class is logged only at INFO, since the caller then loads the view.
                LOG.log(Level.INFO, "No action class {0}", className);
            } catch (ReflectiveOperationException | RuntimeException ex) {
                // Also catches exceptions thrown by the action itself, so a failing action reports
                // false.
                LOG.log(Level.WARNING, "Cannot run " + className, ex);
            }
            return false;
        }
    }
}
