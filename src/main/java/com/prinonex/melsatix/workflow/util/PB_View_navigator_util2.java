package com.prinonex.melsatix.workflow.util;

import com.prinonex.melsatix.workflow.dataorg.PrinonexAppProcess;
import com.prinonex.melsatix.workflow.window.PB_View_NavigatorTopComponent;
import java.util.HashMap;
import java.util.Map;
import javax.swing.SwingUtilities;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * The view graph of one wellbore, which the view navigator shows: one process node per view of
 * the wellbore. Loading or clearing the graph updates the navigator.
 */
public class PB_View_navigator_util2 {

    /**
     * One graph per well and wellbore pair; entries are never removed.
     */
    private static final Map<String, PB_View_navigator_util2> INSTANCES = new HashMap<>();

    private PrinonexAppProcess process = new PrinonexAppProcess();

    private PB_View_navigator_util2() {
    }

    /** The view graph of the wellbore of the well. */
    public static synchronized PB_View_navigator_util2 getInstance(String wellUid, String wellboreID) {
        // The key joins the ids with a slash: well "W1" and wellbore "B2" give "W1/B2".
        return INSTANCES.computeIfAbsent(wellUid + "/" + wellboreID, k -> new PB_View_navigator_util2());
    }

    /** The graph; empty until views are added. */
    public synchronized PrinonexAppProcess getPrinonexAppProcess() {
        return process;
    }

    /** Makes the process the graph of the wellbore; null makes it empty. */
    public void loadWorkFlow(PrinonexAppProcess appProcess) {
        synchronized (this) {
            // Null gives a fresh empty workflow, so the getter never returns null.
            process = appProcess != null ? appProcess : new PrinonexAppProcess();
        }
        // Called outside the lock; the navigator reads the graph later on the event thread.
        _updateNavigator();
    }

    /** Replaces the graph with an empty one; a process taken from it before keeps its nodes. */
    public void clearGraph() {
        synchronized (this) {
            // A new object, so a process handed out earlier is not emptied.
            process = new PrinonexAppProcess();
        }
        _updateNavigator();
    }

    private void _updateNavigator() {
        // Can be called from any thread; does nothing when the navigator window is not open.
        SwingUtilities.invokeLater(() -> {
            TopComponent tc = WindowManager.getDefault().findTopComponent("PB_View_NavigatorTopComponent");
            if (tc instanceof PB_View_NavigatorTopComponent) {
                ((PB_View_NavigatorTopComponent) tc).refreshWorkflow();
            }
        });
    }
}
