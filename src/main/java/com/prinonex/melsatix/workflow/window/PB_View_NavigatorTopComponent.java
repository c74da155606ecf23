package com.prinonex.melsatix.workflow.window;

import com.prinonex.common.utils.CheckCalculationRunningUtility;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.workflow.dataorg.PrinonexAppProcess;
import com.prinonex.melsatix.workflow.dataorg.PrinonexProcessNode;
import com.prinonex.melsatix.workflow.util.PB_View_navigator_util2;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;
import com.prinonex.xkria.views.XKria_View_Manager;
import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * The view navigator: lists the views of the wellbore shown in the active well window, one node
 * of the wellbore's view graph per view, and marks the view that is shown. Double-clicking a view
 * loads it into the well window.
 */
public class PB_View_NavigatorTopComponent extends TopComponent {

    private final DefaultListModel<String> model = new DefaultListModel<>();
    private final JList<String> list = new JList<>(model);
    private String wellUid;
    private String wellboreID;

    public PB_View_NavigatorTopComponent() {
        setName("Views");
        setToolTipText("The views of the wellbore");
        setLayout(new BorderLayout());
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Only a double-click opens a view. The index check keeps a double-click with
                // nothing selected from opening a null name.
                if (e.getClickCount() == 2 && list.getSelectedIndex() >= 0) {
                    _open(list.getSelectedValue());
                }
            }
        });
        add(new JScrollPane(list), BorderLayout.CENTER);
    }

    /**
     * Shows the views of the wellbore: each view of it in the project file that its view graph has
     * no node for yet gets one, then the graph is listed with the current view marked.
     */
    public void showAllViews(String wellUid, String wellboreID) {
        // Both ids are stored before the checks below, so refreshWorkflow lists this wellbore, or
        // nothing when either id is null.
        this.wellUid = wellUid;
        this.wellboreID = wellboreID;
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project != null && wellUid != null && wellboreID != null) {
            String projectName = project.getProject_Properties().getProjectName();
            String hdfFilePath = project.getProject_Properties().getHDFFilePath();
            PB_WellBore_IO_Manager io = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
            PrinonexAppProcess process = PB_View_navigator_util2.getInstance(wellUid, wellboreID).getPrinonexAppProcess();
            for (String viewID : io.getViewNodesList(hdfFilePath, projectName, wellUid, wellboreID)) {
                String viewName = io.getViewNameForViewID(projectName, wellUid, wellboreID, hdfFilePath, viewID);
                // Matching ignores case and surrounding spaces, so a view whose node differs only
                // in case or spacing is not added twice. Views whose name cannot be read are
                // skipped.
                if (viewName != null && _indexOf(process.getProcessNodes(), viewName) < 0) {
                    process.addProcessNode(_viewNode(viewName));
                }
            }
            // The list must be rebuilt before marking, because _mark only finds names already in
            // the model. The current view's mark then replaces the one kept by refreshWorkflow.
            refreshWorkflow();
            String currentViewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellUid, wellboreID);
            if (currentViewID != null) {
                String currentName = io.getViewNameForViewID(projectName, wellUid, wellboreID, hdfFilePath, currentViewID);
                if (currentName != null) {
                    _mark(currentName);
                }
            }
        } else {
            // With no project the graph is listed as it stands, without adding nodes. With a null
            // id the list is left empty.
            refreshWorkflow();
        }
    }

    /** Lists the view graph of the shown wellbore again, keeping the mark when it can. */
    public void refreshWorkflow() {
        // Read the mark before model.clear(), which drops the selection.
        String marked = list.getSelectedValue();
        model.clear();
        if (wellUid == null || wellboreID == null) {
            return;
        }
        for (PrinonexProcessNode node : PB_View_navigator_util2.getInstance(wellUid, wellboreID).getPrinonexAppProcess().getProcessNodes()) {
            // Nodes without a name are not listed, so they can never be marked or opened.
            if (node.getProcessName() != null) {
                model.addElement(node.getProcessName());
            }
        }
        if (marked != null) {
            _mark(marked);
        }
    }

    /** Shows nothing until a wellbore is shown again. */
    public void clearGraph() {
        // With the ids cleared, later refreshWorkflow calls leave the list empty until
        // showAllViews sets a wellbore again.
        wellUid = null;
        wellboreID = null;
        model.clear();
    }

    /**
     * Marks the view with the name; when load is true the view is also loaded, with the log import
     * mode importLogs.
     */
    public void highlightNode2(String viewName, boolean load, int importLogs) {
        _mark(viewName);
        if (load && viewName != null) {
            XKria_Views_Utility.getInstance().handleViewAction(viewName, true, importLogs);
        }
    }

    /** Marks the view with the name (ignoring case and surrounding spaces), or none. */
    private void _mark(String viewName) {
        for (int i = 0; i < model.size(); i++) {
            // The first matching entry wins. A null name never matches, so it only clears the
            // mark.
            if (viewName != null && model.get(i).trim().equalsIgnoreCase(viewName.trim())) {
                list.setSelectedIndex(i);
                list.ensureIndexIsVisible(i);
                return;
            }
        }
        // No match clears the mark, so a stale view is never shown as current.
        list.clearSelection();
    }

    /** Loads the view into the well window, unless a calculation is running. */
    private void _open(final String viewName) {
        if (CheckCalculationRunningUtility.checkUtility()) {
            JOptionPane.showMessageDialog(null, "Please wait, another calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        PrinonexProgressPanel progress = PrinonexProgressPanel.getInstance();
        // The progress bar is started before the load is queued. The load then runs on a later
        // turn of the event queue, after this click has been handled.
        progress.initProgressBarDeterminate(progress.getHTML_ProgressMessage("Opening " + viewName), 10, false, false);
        SwingUtilities.invokeLater(() -> {
            XKria_Views_Utility.getInstance().handleViewAction(viewName);
            // The data browser's log check boxes are refreshed after the view loaded. This is
            // skipped when that window is not found.
            TopComponent tc = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
            if (tc instanceof DataBrowserTopComponent) {
                ((DataBrowserTopComponent) tc).updateDataBrowserLogCheckBox();
            }
        });
    }

    private static int _indexOf(List<PrinonexProcessNode> nodes, String viewName) {
        for (int i = 0; i < nodes.size(); i++) {
            String name = nodes.get(i).getProcessName();
            // viewName must not be null; both callers have already checked it.
            if (name != null && name.trim().equalsIgnoreCase(viewName.trim())) {
                return i;
            }
        }
        return -1;
    }

    /** A node of the view graph for a view of the shown wellbore, as new views get. */
    private PrinonexProcessNode _viewNode(String viewName) {
        PrinonexProcessNode node = new PrinonexProcessNode();
        // Every node gets a fresh id, even for a view name that had a node before.
        node.setId(String.valueOf(PrinonexUniqueIDGenerator.getUniqueID()));
        node.setProcessName(viewName);
        node.setIconPath("icons\\default.png");
        node.setHasSubprocess(false);
        node.setActionClassReference("com.prinonex.xfem.ui.actions.View_Template_Action");
        node.setTemplateId(viewName);
        // The link id ties the node to its wellbore as wellUid + "_" + wellboreID.
        node.setLinkID(wellUid + "_" + wellboreID);
        return node;
    }

    @Override
    public int getPersistenceType() {
        // The window is never restored from the saved window layout; its contents come only from
        // showAllViews.
        return TopComponent.PERSISTENCE_NEVER;
    }

    @Override
    protected String preferredID() {
        return "PB_View_NavigatorTopComponent";
    }
}
