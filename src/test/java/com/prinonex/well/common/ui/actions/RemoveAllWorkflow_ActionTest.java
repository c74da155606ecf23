/*
 * Checks the remove-all-workflow action. A workflow with the processes "Logs" and "Pressure" is
 * loaded into the visibility manager, and views named "My View", "Pressure" and "Default View" are
 * created. A window is opened on the default view, and a "Logs" view is added afterwards. The
 * action then runs with the workflow flag property set. The views named after the processes must
 * be gone, leaving "Default View" and "My View". The loaded workflow must be cleared and the
 * window must show no tracks.
 */
package com.prinonex.well.common.ui.actions;

import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.workflow.dataorg.PrinonexAppProcess;
import com.prinonex.melsatix.workflow.dataorg.PrinonexAppProcess_XML_IO;
import com.prinonex.melsatix.workflow.dataorg.PrinonexProcessNode;
import com.prinonex.melsatix.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.views.XKria_View_Manager;
import java.lang.ref.WeakReference;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.util.actions.SystemAction;

import static org.junit.jupiter.api.Assertions.*;

class RemoveAllWorkflow_ActionTest {

    @AfterEach
    void closeWellWindows() throws Exception {
        ProjectFixture.closeWellWindows();
    }

    @Test
    void removesTheViewsOfTheWorkflowProcessesAndClearsTheTracksAndTheGraph(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        fx.addLog("GR", "Gamma Ray", 1000, 60, 2000, 90, 3000, 75);
        System.setProperty("openingproject", "false");
        PrinonexAppProcess workflow = new PrinonexAppProcess();
        // These process names match two of the views created below, which the action is expected
        // to remove; "My View" matches no process and must survive.
        for (String name : new String[]{"Logs", "Pressure"}) {
            PrinonexProcessNode node = new PrinonexProcessNode();
            node.setProcessName(name);
            workflow.addProcessNode(node);
        }
        // The workflow object is turned into its XML form, which is what loadWorkFlow takes.
        PB_Workflow_Visibility_Manager.getInstance().loadWorkFlow(PrinonexAppProcess_XML_IO.getWorkFlowXMLFromObject(workflow));
        for (String view : new String[]{"My View", "Pressure", "Default View"}) {
            XKria_View_Manager.getInstance().createView(fx.name, "w1", "wb1", fx.path, view);
        }
        WellTopComponent[] window = new WellTopComponent[1];
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new WellTopComponent(new WeakReference<>(fx.well));
            window[0].setActiveBoreID("wb1");
            window[0].open();
            // Showing the default view gives the window tracks, so the final zero-track check
            // means the action cleared them.
            XKria_Views_Utility.getInstance().handleViewAction("Default View");
        });
        // This view is created only after the window is open, and as a process view it must still
        // be removed.
        XKria_View_Manager.getInstance().createView(fx.name, "w1", "wb1", fx.path, "Logs");
        // System properties are shared by the whole JVM, so the flag is set only around the action
        // and cleared in finally even if the action throws.
        System.setProperty(PB_Workflow_Visibility_Manager.workflowFlagName, "true");
        try {
            SystemAction.get(RemoveAllWorkflow_Action.class).performAction();
        } finally {
            System.clearProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
        }

        // The wellbore store lists view IDs; each is mapped to its name so the result can be
        // compared by name.
        List<String> views = new ArrayList<>();
        for (String id : PB_WellBore_IO_Manager.getInstance(fx.path).getViewNodesList(fx.path, fx.name, "w1", "wb1")) {
            views.add(PB_WellBore_IO_Manager.getInstance(fx.path).getViewNameForViewID(fx.name, "w1", "wb1", fx.path, id));
        }
        // sort(null) uses natural String order, so the check does not depend on stored order:
        // "Default View" sorts before "My View".
        views.sort(null);
        assertEquals(List.of("Default View", "My View"), views);
        // A null process means no workflow is loaded any more.
        assertNull(PB_Workflow_Visibility_Manager.getInstance().getPrinonexAppProcess());
        SwingUtilities.invokeAndWait(() -> assertEquals(0,
                ((Xkria_Log_Master_Panel) window[0].getCurrentPanel()).getChartCollectionPanel().getComponentCount()));
    }
}
