/*
 * Hosts one well's display panel in a NetBeans editor-mode window and keeps it in step with the
 * active project's well, wellbore and saved views. The display is the window's first child, placed
 * in the BorderLayout centre by setCurrentPanel and read back by getCurrentPanel; most other
 * methods pass work to it through WellDisplayPanelInterface or Xkria_Log_Master_Panel. Activation
 * marks this window's well and wellbore active in the project, swaps tab icons and, when a flag
 * asks for it, reloads the view. Deactivation while hidden drops the panel and sets dataRemoved,
 * so the next activation rebuilds it. Closing saves the view and clears the caches for the well,
 * and getActions builds the tab's context menu of view commands.
 */
package com.prinonex.well.common.ui.windows;

import com.prinonex.common.ui.dialogs.GenericRenameDialog;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.dataorg.WellSurveyPoint;
import com.prinonex.interfaces.DataBrowserUpdatable;
import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.interfaces.WellWellboreInt;
import com.prinonex.melsatix.dataorg.PB_DataSeriesRegistry;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_Project_IO_Manager;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.workflow.dataorg.PrinonexAppProcess;
import com.prinonex.melsatix.workflow.dataorg.PrinonexProcessNode;
import com.prinonex.melsatix.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.melsatix.workflow.window.PBWorkflowExplorerTopComponent;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.well.common.ui.actions.XFEM_Add_View_Action;
import com.prinonex.well.common.ui.actions.XFEM_WellBore_SelectionAction;
import com.prinonex.well.common.ui.actions.XFEM_Well_Views_Action;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.views.AbstractTemplateManager;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.utils.ChartPanelCacheRegistry;
import com.prinonex.xkria.views.utils.ViewStatus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ncsa.hdf.object.h5.H5File;

import org.netbeans.api.settings.ConvertAsProperties;
import org.openide.awt.Mnemonics;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.openide.util.NbBundle.Messages;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.CsTrajectoryStation;
import org.witsml.schemas.x1Series.ObjTrajectory;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * With autostore off and PERSISTENCE_NEVER, the window is not restored with the session;
 * writeProperties and readProperties handle only a version key.
 */
@ConvertAsProperties(dtd = "-//com.prinonex.well.common.ui.windows//Well//EN", autostore = false)
@TopComponent.Description(preferredID = "WellTopComponent2", persistenceType = TopComponent.PERSISTENCE_NEVER)
@Messages({
    "CTL_WellTopComponent=Well",
    "HINT_WellTopComponent=This is a Well window"
})

public final class WellTopComponent2 extends TopComponent implements
        WellWellboreInt {

    // When true, the next componentActivated reloads the view through handleViewAction and then
    // resets this flag to false.
    public boolean isAbstractWellDisplay() {
        return abstractWellDisplay;
    }

    public void setAbstractWellDisplay(boolean abstractWellDisplay) {
        this.abstractWellDisplay = abstractWellDisplay;
    }

    // Returns the weak reference's referent, which is null once the well has been collected. It
    // needs a reference set by a constructor or by setWellreference, because the no-argument
    // constructor leaves the field null.
    public ObjWell getWell() {
        return wellreference.get();
    }

    public String getActiveBoreID() {
        return activeBoreID;
    }

    // The ID is always stored. It is passed to the display only when the current panel implements
    // WellDisplayPanelInterface; other panel types just keep the field value.
    public void setActiveBoreID(String activeBoreID) {
        this.activeBoreID = activeBoreID;
        JPanel currentPanel = getCurrentPanel();
        if (currentPanel instanceof WellDisplayPanelInterface) {
            WellDisplayPanelInterface displayPanel = (WellDisplayPanelInterface) getCurrentPanel();
            displayPanel.setWellboreID(activeBoreID);
        }

    }

    // The file argument is not read, so this behaves the same as the single-argument
    // setActiveBoreID.
    public void setActiveBoreID(H5File file, String activeBoreID) {
        this.activeBoreID = activeBoreID;
        if (getCurrentPanel() instanceof WellDisplayPanelInterface) {
            WellDisplayPanelInterface displayPanel = (WellDisplayPanelInterface) getCurrentPanel();
            displayPanel.setWellboreID(activeBoreID);
        }

    }

    // The active icon marks the focused well window, and the passive icon marks every other
    // editor-mode window.
    private static final String ACTIVE_WELL_ICON_PATH = "com/prinonex/ui/icons/common/Transparent_well2_16x16.png";
    private static final String PASSIVE_WELL_ICON_PATH = "com/prinonex/ui/icons/common/well3.gif";
    // Held weakly so this window does not keep the ObjWell alive; anything that dereferences it
    // must allow for a null referent.
    private WeakReference<ObjWell> wellreference;
    // Rebuilt by populateTrajectory, one entry per trajectory station.
    private List<WellSurveyPoint> surveyPointsList;
    // Also serves as the wellbore ID: getWellBoreID and setWellBoreID read and write this same
    // field.
    private String activeBoreID;
    // Set only through setWellID. It becomes the project's active well on activation and is the
    // key for cache clearing and view lookups.
    private String wellID;
    private String viewName;
    // Written by setCurrentPanel; getCurrentPanel reads the first child component, not this field.
    private JPanel currentPanel;

    private boolean abstractWellDisplay = false;
    
    // Set by componentDeactivated after it removes the panel. The next activation then reloads the
    // view with handleViewAction's third argument false, and the deferred runnable resets the
    // flag.
    private boolean dataRemoved = false;

    // Leaves wellreference null, so setWellreference must be called before getWell's result or
    // setTabName is used. Disabling dragging stops the tab from being dragged to another mode.
    public WellTopComponent2() {
        initComponents();
        setName(Bundle.CTL_WellTopComponent());
        putClientProperty(
                TopComponent.PROP_DRAGGING_DISABLED,
                Boolean.TRUE);
        _addComponentListener();
    }

    // The name is set three times; the final value is the HTML label from setTabName. The referent
    // must be non-null here because getName is called on it at once.
    public WellTopComponent2(WeakReference<ObjWell> wref) {
        initComponents();
        setName(Bundle.CTL_WellTopComponent());

        putClientProperty(
                TopComponent.PROP_DRAGGING_DISABLED,
                Boolean.TRUE);
        wellreference = wref;

        setName(wellreference.get().getName());
        setTabName();

        _addComponentListener();
    }

    // The empty flag is not read. This differs from the one-argument constructor only in setting
    // the tooltip.
    public WellTopComponent2(WeakReference<ObjWell> wref, boolean empty) {
        initComponents();
        setName(Bundle.CTL_WellTopComponent());
        setToolTipText(Bundle.HINT_WellTopComponent());
        putClientProperty(
                TopComponent.PROP_DRAGGING_DISABLED,
                Boolean.TRUE);
        wellreference = wref;
        setName(wellreference.get().getName());
        setTabName();
        _addComponentListener();
    }

    public void setWellreference(WeakReference<ObjWell> wellreference) {
        this.wellreference = wellreference;
    }

    // Clears cached series and chart panels for this window's well. The scope depends on whether
    // another WellTopComponent2 in the editor mode shows the same well ID. For example, if windows
    // A and B both show well W and A closes on wellbore X, only W/X entries go. If A is W's only
    // window, every W entry goes. Each other well window must have a non-null wellID, because
    // equals is called on it.
    private void _clearCache() {
        String wellId = getWellID();
        String wellBoreId = getWellBoreID();

        // now check whether this well is open in other window also
        // If NO then clear all stuff related to the particular well
        boolean wellOpenInOtherWindow = false;
        TopComponent[] openedTopComponents = WindowManager.getDefault().getOpenedTopComponents(WindowManager.getDefault().findMode("editor"));
        for (int i = 0; i < openedTopComponents.length; i++) {
            if (openedTopComponents[i] instanceof WellTopComponent2
                    && openedTopComponents[i] != WellTopComponent2.this) {
                WellTopComponent2 component = (WellTopComponent2) openedTopComponents[i];
                if (component.getWellID().equals(wellId)) {
                    wellOpenInOtherWindow = true;
                }
            }
        }

        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        // With no active project, the empty name is still passed to the chart cache clear.
        String projectName = "";
        if (activeProject != null) {
            projectName = activeProject.getProject_Properties().getProjectName();
        }

        if (wellOpenInOtherWindow) {
            PB_DataSeriesRegistry.clearRegistry(wellId, wellBoreId);
            ChartPanelCacheRegistry.getInstance().clearCache(projectName, wellId, wellBoreId);
        } else {
            PB_DataSeriesRegistry.clearRegistry(wellId);
            ChartPanelCacheRegistry.getInstance().clearCache(projectName, wellId);
        }
        // Per-wellbore singletons are reset in both branches.
        XKria_Views_Utility.getInstance().resetSingletonInstances(wellId, wellBoreId);

    }

    // Builds the tab menu in a fixed order: Add View, Show or Hide Well Design when a design is
    // added, then Remove All Tracks or Restore View depending on ViewStatus. After those come Save
    // View, Rename View, Remove View, wellbore selection, well views, a separator, and finally the
    // superclass actions. Dereferences the active project, so one must exist.
    @Override
    public Action[] getActions() {

        final int existingActions = super.getActions().length;
        // Eight is the count of entries this method always adds (Add View, Remove or Restore,
        // Save, Rename, Remove, two system actions and the separator). For example, 5 superclass
        // actions give 13 slots, or 14 when a well design is added.
        int existingActionsPlusRename = existingActions + 8;

        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        // keep the project file open while the menu is built, then restore its state
        boolean fileOpen = activeProject.isFileOpen();
        if (!fileOpen) {
            activeProject.setFileOpen(true);
        }
        // IDs for the menu come from the project's active well and wellbore, not from this
        // window's wellreference.
        ObjWell activeWell = activeProject.getActiveWell();
        String currentViewID = null;
        String wellboreID = "";
        String uid = "";
        if (activeWell != null) {
            uid = activeWell.getUid();
            wellboreID = activeProject.getActiveWellbore(uid);
            currentViewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(uid, wellboreID);
        }

        JPanel currentPanel = getCurrentPanel();
        Xkria_Log_Master_Panel log_Master_Panel = null;
        if (currentPanel instanceof WellDisplayPanelInterface) {
            WellDisplayPanelInterface instance = (WellDisplayPanelInterface) currentPanel;
            Object logMasterPanel = instance.getLogMasterPanel();
            if (logMasterPanel instanceof Xkria_Log_Master_Panel) {
                log_Master_Panel = (Xkria_Log_Master_Panel) logMasterPanel;
                // The extra slot here matches the Show or Hide entry added below, so the array
                // length and list size agree.
                if (log_Master_Panel.getRowHeaderPanel().isWellDesignAdded()) {
                    existingActionsPlusRename++;
                }
            }

        }

        // The list is filled first and then copied into this array, which is sized to the same
        // count.
        final Action[] scoreActions = new Action[existingActionsPlusRename];
        List<Action> scoreList = new ArrayList<Action>(existingActionsPlusRename);
        scoreList.add(SystemAction.get(XFEM_Add_View_Action.class));

        if (log_Master_Panel != null) {
            if (log_Master_Panel.getRowHeaderPanel().isWellDesignAdded()) {
                // Final copy so the anonymous actions can capture the panel.
                final Xkria_Log_Master_Panel log_Master_Panel1 = log_Master_Panel;
                if (log_Master_Panel.getRowHeaderPanel().isWellDesignDisplayed()) {
                    scoreList.add(new AbstractAction("Hide Well Design") {

                        public void actionPerformed(ActionEvent e) {
                            log_Master_Panel1.getRowHeaderPanel().showWellDesign(false);

                        }

                    });
                } else {
                    scoreList.add(new AbstractAction("Show Well Design") {

                        public void actionPerformed(ActionEvent e) {
                            log_Master_Panel1.getRowHeaderPanel().showWellDesign(true);

                        }

                    });
                }
            }
        }

        // Final copies captured by the anonymous actions, so the IDs are fixed when the menu is
        // built, not when an item is clicked.
        final String uid1 = uid;
        final String wbID = wellboreID;
        final String wbViewID = currentViewID;

        // The view's active state is keyed by this window's activeBoreID, while the actions below
        // use the project's active wellbore wbID.
        if (ViewStatus.getInstance().isViewActive(activeBoreID, currentViewID)) {
            scoreList.add(new AbstractAction("Remove All Tracks") {

                // Hides a shown well design first, clears the display, marks the view inactive and
                // repaints. The data browser's log checkboxes are refreshed afterwards.
                public void actionPerformed(ActionEvent e) {
                    JPanel currentPanel = getCurrentPanel();
                    if (currentPanel == null) {
                        return;
                    }
                    // Casting through Object lets the instanceof check compile whatever
                    // Xkria_Log_Master_Panel's declared supertype is.
                    if ((Object) currentPanel instanceof Xkria_Log_Master_Panel) {
                        Xkria_Log_Master_Panel log_Master_Panel = (Xkria_Log_Master_Panel) (Object) currentPanel;
                        if ((log_Master_Panel.getRowHeaderPanel().isWellDesignAdded())
                                && (log_Master_Panel.getRowHeaderPanel().isWellDesignDisplayed())) {
                            log_Master_Panel.getRowHeaderPanel().showWellDesign(false);
                        }
                    }
                    if (currentPanel instanceof WellDisplayPanelInterface) {
                        WellDisplayPanelInterface displayPanel = (WellDisplayPanelInterface) getCurrentPanel();
                        displayPanel.clear();
                    }
                    if (wbViewID != null) {
                        ViewStatus.getInstance().setViewActive(wbID, wbViewID, false);
                    }
                    currentPanel.revalidate();
                    currentPanel.repaint();
                    // Deferred to a later event, so the data browser updates after this action has
                    // finished changing the panel.
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            TopComponent topComp = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
                            if (topComp instanceof DataBrowserUpdatable) {
                                DataBrowserUpdatable c1 = (DataBrowserUpdatable) topComp;
                                c1.updateLogCheckBox();
                            }

                        }

                    });
                }

            });
        } else {
            scoreList.add(new AbstractAction("Restore View") {

                // Marks the view active again, then resolves its name and reapplies it. When the
                // project file is open and its HDF handle exists, the open handle is used;
                // otherwise the file path is used, with the matching updateSettings overload.
                public void actionPerformed(ActionEvent e) {
                    if (wbViewID != null) {
                        ViewStatus.getInstance().setViewActive(wbID, wbViewID, true);
                        // activeProject is effectively final here, so the action reads the project
                        // captured when the menu was built.
                        PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath());

                        if (activeProject.isFileOpen() && activeProject.getHdfFile() != null) {
                            String viewNameForID = instance.getViewNameForViewID(activeProject.getProject_Properties().getProjectName(), uid1, wbID, activeProject.getHdfFile(), wbViewID);

                            XKria_Views_Utility.getInstance().handleViewAction(viewNameForID);
                            XKria_Views_Utility.getInstance().updateSettings(activeProject.getHdfFile(), activeProject, viewNameForID);
                        } else {

                            String viewNameForID = instance.getViewNameForViewID(activeProject.getProject_Properties().getProjectName(), uid1, wbID, activeProject.getProject_Properties().getHDFFilePath(), wbViewID);
                            XKria_Views_Utility.getInstance().handleViewAction(viewNameForID);
                            XKria_Views_Utility.getInstance().updateSettings(activeProject, viewNameForID);

                        }

                    }

                }

            });
        }
        scoreList.add(new AbstractAction("Save View") {

            public void actionPerformed(ActionEvent e) {
                XKria_Views_Utility.getInstance().saveView();

            }
        });

        AbstractAction abstractAction1 = new AbstractAction("Rename View") {

            public void actionPerformed(ActionEvent e) {
                _renameView();
            }

        };
        // May disable Rename View when the first wellbore's current view is a workflow view; the
        // same check runs for Remove View below.
        setModeForAction(activeProject.getHdfFile(), abstractAction1);

        scoreList.add(abstractAction1);

        AbstractAction abstractAction2 = new AbstractAction("Remove View") {

            public void actionPerformed(ActionEvent e) {
                _removeView();
            }

        };

        setModeForAction(activeProject.getHdfFile(), abstractAction2);

        scoreList.add(abstractAction2);

        scoreList.add(SystemAction.get(XFEM_WellBore_SelectionAction.class));
        scoreList.add(SystemAction.get(XFEM_Well_Views_Action.class));
        // A null entry renders as a separator in NetBeans popup menus.
        scoreList.add(null);
        scoreList.addAll(Arrays.asList(super.getActions()));
        // The loop copies each list entry to the same index in the array.
        for (int i = 0; i < scoreList.size(); i++) {
            Action action = scoreList.get(i);
            scoreActions[i] = action;

        }

        // Closes the file again only when this method opened it, leaving an already-open file
        // untouched.
        if (!fileOpen) {
            activeProject.setFileOpen(false);
        }
        return scoreActions;
    }

    // Builds an uppercase RGB hex string with a leading '#' and ignores alpha. For example,
    // Color(255, 128, 0) gives "#FF8000". The Formatter appends to a StringBuffer seeded with "#",
    // and toString returns that buffer.
    public String getHexCodeFromColor(Color color) {
        Formatter f = new Formatter(new StringBuffer("#"));
        f.format("%02X", color.getRed());
        f.format("%02X", color.getGreen());
        f.format("%02X", color.getBlue());
        return f.toString();
    }

    // Disables the action when the current view of the well's first listed wellbore is a workflow
    // view. It does nothing when wellID is null, when the well has no wellbore nodes, or when no
    // current view is set. It only ever disables and never re-enables. For example, with nodes
    // ["WB1", "WB2"] only WB1's view is checked.
    private void setModeForAction(H5File h5File, AbstractAction abstractAction) {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if (wellID != null) {
            String uid = wellID;
            MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
            String projectName = project_Properties.getProjectName();
            String hdfFilePath = project_Properties.getHDFFilePath();
            PB_WellBore_IO_Manager well_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
            List<String> wellboreNodesList = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getWellboreNodesList(h5File, projectName, uid);
            if (!wellboreNodesList.isEmpty()) {
                String wellboreName = wellboreNodesList.get(0);
                String currentViewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(uid, wellboreName);

                if (currentViewID != null) {
                    String viewNameForViewID = well_IO_Manager.getViewNameForViewID(projectName, uid, wellboreName, h5File, currentViewID);

                    if (XKria_View_Manager.getInstance().isWorkflowView(viewNameForViewID)) {
                        abstractAction.setEnabled(false);
                    }
                }
            }
        }
    }

    // Renames the project's active well's current view. It acts only when a workflow process is
    // present. The dialog receives the current view name and an array of the process node names
    // followed by every view name of the wellbore. On confirm it writes the new name to the HDF
    // store and relabels the tab.
    private void _renameView() {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        ObjWell activeWell = activeProject.getActiveWell();
        if (activeWell != null) {
            MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
            String projectName = project_Properties.getProjectName();
            String hdfFilePath = project_Properties.getHDFFilePath();
            PB_WellBore_IO_Manager well_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);

            String uid = activeWell.getUid();
            String wellboreID = activeProject.getActiveWellbore(uid);
            String currentViewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(uid, wellboreID);
            String wellboreName = well_IO_Manager.getWellboreNameForWellboreID(projectName, uid, hdfFilePath, wellboreID);
            if (currentViewID != null) {
                String viewNameForViewID = well_IO_Manager.getViewNameForViewID(projectName, uid, wellboreID, hdfFilePath, currentViewID);
                PrinonexAppProcess prinonexAppProcess = PB_Workflow_Visibility_Manager.getInstance().getPrinonexAppProcess();
                if (prinonexAppProcess != null) {
                    ArrayList<String> systemViewList = new ArrayList<String>();

                    System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
                    for (PrinonexProcessNode spn : prinonexAppProcess.getProcessNodes()) {
                        String processName = spn.getProcessName();

                        systemViewList.add(processName);
                    }

                    List<String> viewNodesList = well_IO_Manager.getViewNodesList(hdfFilePath, projectName, uid, wellboreID);
                    if (viewNodesList != null) {
                        for (String str : viewNodesList) {
                            String viewName = well_IO_Manager.getViewNameForViewID(projectName, uid, wellboreID, hdfFilePath, str);
                            systemViewList.add(viewName);

                        }
                    }

                    // Copies the list into an array in order; duplicates between process and view
                    // names are kept.
                    int k = 0;
                    String[] viewNames = new String[systemViewList.size()];
                    for (String string : systemViewList) {
                        viewNames[k] = string;
                        k++;
                    }

                    // The main window must be a JFrame for this cast to succeed.
                    final JFrame frame = (JFrame) WindowManager.getDefault().getMainWindow();
                    GenericRenameDialog renameDialog = new GenericRenameDialog(frame, true, viewNameForViewID, viewNames, "View", true);
                    renameDialog.setLocationRelativeTo(frame);
                    renameDialog.setVisible(true);
                    if (renameDialog.isrenamed()) {
                        well_IO_Manager.updateViewName(projectName, uid, wellboreID, currentViewID, renameDialog.getNewname());
                        String spaces = "    ";
                        // For example, well "W1", wellbore "WB" and new name "Logs" give a tab
                        // label reading W1_WB [ Logs ] in bold blue.
                        String labelText = "<html>" + "<FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + activeWell.getName() + "_"+wellboreName+" [ " + renameDialog.getNewname() + " ] " + spaces + "</b>" + "</FONT> </html>";
                        setHtmlDisplayName(labelText);
                    }
                }
            }
        }
    }

    // Removes the current view of this window's well on the project's active wellbore after a
    // confirmation prompt. "Default View" and "Results View" are refused, matched after trimming
    // and ignoring case, so " default view " is also protected. The resolved view name must be
    // non-null for trim to work.
    private void _removeView() {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        ObjWell activeWell = getWell();
        if (activeWell != null) {
            String uid = getWell().getUid();
            MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
            String projectName = project_Properties.getProjectName();
            String hdfFilePath = project_Properties.getHDFFilePath();
            PB_WellBore_IO_Manager well_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);

            String wellboreID = activeProject.getActiveWellbore(uid);
            String currentViewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(uid, wellboreID);

            if (currentViewID != null) {
                String viewNameForViewID = well_IO_Manager.getViewNameForViewID(projectName, uid, wellboreID, hdfFilePath, currentViewID);
                if (viewNameForViewID.trim().equalsIgnoreCase("Default View")) {
                    JOptionPane.showMessageDialog(this, "Default view can not be deleted !");
                } else if (viewNameForViewID.trim().equalsIgnoreCase("Results View")) {
                    JOptionPane.showMessageDialog(this, "Results View can not be deleted !");

                } else {
                    int num = JOptionPane.showConfirmDialog(WellTopComponent2.this, "Do you want to remove current view ?");
                    // showConfirmDialog returns 0 for the Yes option; No, Cancel and closing the
                    // dialog leave the view in place.
                    if (num == 0) {
                        XKria_Views_Utility.getInstance().removeCurrentView(wellboreID, currentViewID);
                        clear();
                        // The openingproject property is true only while the view menu items are
                        // refreshed, and false afterwards.
                        System.setProperty("openingproject", "true");
                        XKria_Views_Utility.getInstance().refreshViewMenuItems();
                        System.setProperty("openingproject", "false");
                        // The data browser is refreshed last so its log checkboxes match the
                        // now-cleared display.
                        TopComponent topComp = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
                        if (topComp instanceof DataBrowserUpdatable) {
                            DataBrowserUpdatable c1 = (DataBrowserUpdatable) topComp;
                            c1.updateLogCheckBox();
                        }

                    }
                }

            }
        }
    }

    // Replaces surveyPointsList with one point per trajectory station, in station order, narrowing
    // the double measured depth, azimuth and inclination to float. A null trajectory leaves the
    // existing list unchanged. Every station must carry azimuth, inclination and measured depth
    // values.
    private void populateTrajectory(ObjTrajectory trajectory) {

        if (trajectory != null) {
            if (surveyPointsList == null) {
                surveyPointsList = new ArrayList<WellSurveyPoint>();
            } else {
                surveyPointsList.clear();
            }
            WellSurveyPoint point;
            CsTrajectoryStation[] trajectoryStationArray = trajectory.getTrajectoryStationArray();
            for (int i = 0; i < trajectoryStationArray.length; i++) {
                point = new WellSurveyPoint();

                double azm = trajectoryStationArray[i].getAzi().getDoubleValue();
                double inc = trajectoryStationArray[i].getIncl().getDoubleValue();
                double md = trajectoryStationArray[i].getMd().getDoubleValue();

                point.setMeasuredDepth((float) md);
                point.setAzimuth((float) azm);
                point.setInclination((float) inc);

                surveyPointsList.add(point);
            }
        }
    }

    // Delegates to TopComponent, so the HTML string becomes the tab's display name.
    @Override
    public void setHtmlDisplayName(String htmlDisplayName) {
        super.setHtmlDisplayName(htmlDisplayName);
    }
    private JPanel topCornerPanel;
    private JLabel wellDesignName;

    public void zoomOutRange(Xkria_Log_Master_Panel _masterPanel) {
    }

    // BorderLayout is required because setCurrentPanel places the display in CENTER. The label's
    // text and mnemonic come from the bundle key.
    private void initComponents() {
        topCornerPanel = new JPanel();
        wellDesignName = new JLabel();
        Mnemonics.setLocalizedText(wellDesignName, NbBundle.getMessage(WellTopComponent2.class, "WellTopComponent2.wellDesignName.text"));

        topCornerPanel.add(wellDesignName);
        setLayout(new BorderLayout());
    }

    // Shows the active icon only when this is the only editor-mode window. For example, opening a
    // third window gives it the passive icon.
    @Override
    public void componentOpened() {
        TopComponent[] openedTopComponents = WindowManager.getDefault().getOpenedTopComponents(WindowManager.getDefault().findMode("editor"));
        if (openedTopComponents.length == 1) {
            setIcon(ImageUtilities.loadImage(ACTIVE_WELL_ICON_PATH, true));
        } else {
            setIcon(ImageUtilities.loadImage(PASSIVE_WELL_ICON_PATH, true));
        }
    }

    // Does nothing without an active project. Otherwise it marks every editor-mode window passive
    // and this one active, makes this window's well and wellbore the project's active ones, and
    // reloads the view if requested. It then defers workflow highlighting and the data browser
    // refresh, and finally forwards activation to the panel.
    @Override
    protected void componentActivated() {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if (activeProject == null) {
            return;
        }        
        
        String property = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
        // While the workflow flag is "true", template actions are disabled on each activation.
        if(property!=null && property.equalsIgnoreCase("true")){
            AbstractTemplateManager.getInstance().setTemplateActionEnabled(false);
        }

        super.componentActivated();
        TopComponent[] openedTopComponents = WindowManager.getDefault().getOpenedTopComponents(WindowManager.getDefault().findMode("editor"));

        for (int i = 0; i < openedTopComponents.length; i++) {
            openedTopComponents[i].setIcon(ImageUtilities.loadImage(PASSIVE_WELL_ICON_PATH, true));
        }
        setIcon(ImageUtilities.loadImage(ACTIVE_WELL_ICON_PATH, true));
        MelsaTix_Manager.getInstance().getActiveProject().setActiveWell(wellID);
        MelsaTix_Manager.getInstance().getActiveProject().setActiveWellBoreForWell(wellID, activeBoreID);
        
        // abstractWellDisplay is reset at once. dataRemoved is reset only inside the runnable,
        // because handleViewAction reads it there as !dataRemoved and must still see it set. A
        // 10-step progress bar shows "Loading View..." until the runnable finishes.
        if(abstractWellDisplay || dataRemoved) {

            PrinonexProgressPanel.getInstance().initProgressBarDeterminate("", 10, false, false);
            PrinonexProgressPanel.getInstance().setLabelMessage("Loading View...", false);
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    XKria_Views_Utility.getInstance().handleViewAction(getWellID(), getWellBoreID(), !dataRemoved);
                    PrinonexProgressPanel.getInstance().finish();
                    dataRemoved = false;
                }
            });
            
            abstractWellDisplay = false;
        }

        if (!(abstractWellDisplay == true)) {
        }

        if (openedTopComponents.length > 0) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    // Workflow node highlighting applies only when the current product is GEOSmart
                    // and the workflow explorer window exists. It needs the well, the wellbore, a
                    // view for the wellbore, that view's name and its workflow node to all resolve
                    // to non-null values.
                    if (ProductInfoRegistry.getInstance().isCurrentProduct("GEOSmart")) {
                        TopComponent workflowTopComp = WindowManager.getDefault().findTopComponent("PBWorkflowExplorerTopComponent");
                        if (workflowTopComp != null) {
                            PBWorkflowExplorerTopComponent pb = (PBWorkflowExplorerTopComponent) (Object) workflowTopComp;
                            pb.refreshWorkflow();
                            MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
                            if (activeProject != null) {
                                if (getWellID() != null && getWellBoreID() != null) {
                                    String viewForWellbore = XKria_View_Manager.getInstance().getViewForWellbore(getWellID(), getWellBoreID());
                                    if (viewForWellbore != null) {
                                        String viewName = XKria_Views_Utility.getInstance().getViewName(activeProject, getWellID(), getWellBoreID(), viewForWellbore);
                                        if (viewName != null) {
                                            String workFlowNodeName = XKria_Views_Utility.getInstance().getWorkFlowNodeName(viewName);
                                            if (workFlowNodeName != null) {
                                                pb.highlightNode2(workFlowNodeName, false);

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The data browser refresh runs for every product.
                    TopComponent topComp = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
                    if (topComp != null) {
                        DataBrowserTopComponent c1 = (DataBrowserTopComponent) topComp;
                        c1.updateDataBrowserLogCheckBox();

                    }
                }
            });
        }
        // Any current panel must implement WellDisplayPanelInterface for this cast to succeed; an
        // empty window yields null, which passes the cast and is skipped.
        if ((WellDisplayPanelInterface)getCurrentPanel() != null) {
            ((WellDisplayPanelInterface)getCurrentPanel()).componentActivated();
        }
    }

    // Runs only when a panel exists, a project is active and the window is no longer showing. It
    // clears the registry data for this well and wellbore, clears and removes the panel, and sets
    // dataRemoved so componentActivated rebuilds the view later.
    @Override
    protected void componentDeactivated() {

        JPanel currentPanel = getCurrentPanel();
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if (currentPanel != null && !isShowing() && activeProject != null) {
            String projectName = activeProject.getProject_Properties().getProjectName();
            XKria_Views_Utility.getInstance().clearRegistoryData(projectName, getWellID(), getWellBoreID());
            if (currentPanel instanceof WellDisplayPanelInterface) {
                WellDisplayPanelInterface wellDisplayPanelInterface = (WellDisplayPanelInterface) currentPanel;
                wellDisplayPanelInterface.clear();
            }
            remove(currentPanel);
            dataRemoved = true;
        }
        // The superclass call comes after the teardown.
        super.componentDeactivated();
    }

    // With an active project, saves the current view, clears the display and counts the
    // WellTopComponent2 windows still in the editor mode. If none remain, it defers a data browser
    // refresh, clears the project's active well and clears the workflow marker. _clearCache then
    // runs in every case with a project.
    @Override
    public void componentClosed() {
        super.componentClosed();
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            int cnt = 0;
            // saveView runs with openingproject set to false.
            System.setProperty("openingproject", "false");
            XKria_Views_Utility.getInstance().saveView();
            if (getComponents().length > 0) {
                Component component = getComponent(0);
                if (component instanceof WellDisplayPanelInterface) {
                    WellDisplayPanelInterface displayPanelInterface = (WellDisplayPanelInterface) component;
                    displayPanelInterface.clear();
                }
            }
            TopComponent[] openedTopComponents = WindowManager.getDefault().getOpenedTopComponents(WindowManager.getDefault().findMode("editor"));
            for (int i = 0; i < openedTopComponents.length; i++) {
                if (openedTopComponents[i] instanceof WellTopComponent2) {
                    cnt++;
                }
            }
            if (cnt == 0) {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        TopComponent topComp = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
                        if (topComp != null) {
                            DataBrowserTopComponent c1 = (DataBrowserTopComponent) topComp;
                            c1.updateDataBrowserLogCheckBox();
                            if (MelsaTix_Manager.getInstance().getActiveProject() != null) {
                                // The active well is cleared only when the data browser window
                                // exists.
                                MelsaTix_Manager.getInstance().getActiveProject().setActiveWell(null);

                            }
                        }
                        TopComponent tc = WindowManager.getDefault().findTopComponent("PBWorkflowExplorerTopComponent");
                        if (tc != null) {
                            PBWorkflowExplorerTopComponent c1 = (PBWorkflowExplorerTopComponent) (Object) tc;
                            c1.clearMarker();
                        }
                    }
                });
            }
            _clearCache();
        }
    }

    // Writes only a version key; no well or view state is stored.
    void writeProperties(Properties p) {
        p.setProperty("version", "1.0");
    }

    // The version value is read but not used.
    void readProperties(Properties p) {
        p.getProperty("version");
    }

    // Sets both the name and the HTML display name to the well name in bold blue followed by four
    // spaces. It requires a non-null weak referent.
    public void setTabName() {
        
        String spaces = "    ";
        String labelText = "<html>" + "<FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + wellreference.get().getName() + spaces + "</b>" + "</FONT> </html>";

        setName(labelText);
        setHtmlDisplayName(labelText);
    }

    public String getWellID() {
        return wellID;
    }

    // Returns the same field as getActiveBoreID.
    public String getWellBoreID() {
        return activeBoreID;
    }

    // Stores the given XML as the project's well display properties in the HDF file. It does
    // nothing without an active project.
    private void saveInfoToHDF(String formationXml) {
        if (MelsaTix_Manager.getInstance().getActiveProject() != null) {

            String hfdFilePath = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties().getHDFFilePath();
            String projectName = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();
            PB_Project_IO_Manager.getInstance(hfdFilePath).setProjectsWellDisplayProperties(projectName, formationXml);
        }
    }

    // Xkria_Log_Master_Panel is checked first, so a log master panel gets updateWellBorePlot even
    // if it also implements the interface. Other interface panels get updateDisplay, and any other
    // panel gets nothing.
    public void update() {
        if ((Object) getCurrentPanel() instanceof Xkria_Log_Master_Panel) {
            Xkria_Log_Master_Panel master_Panel = (Xkria_Log_Master_Panel) (Object) getCurrentPanel();
            master_Panel.updateWellBorePlot();
        } else if (getCurrentPanel() instanceof WellDisplayPanelInterface) {
            WellDisplayPanelInterface displayPanel = (WellDisplayPanelInterface) getCurrentPanel();
            displayPanel.updateDisplay();
        }
    }

    // Relies on setCurrentPanel keeping at most one child; returns null when the window is empty.
    // A first child that is not a JPanel fails the cast.
    public JPanel getCurrentPanel() {
        if (getComponents().length > 0) {
            return (JPanel) getComponent(0);
        }
        return null;
    }

    // Clears the display only for interface panels; the panel itself stays attached.
    public void clear() {
        if (getCurrentPanel() instanceof WellDisplayPanelInterface) {
            WellDisplayPanelInterface displayPanel = (WellDisplayPanelInterface) getCurrentPanel();
            displayPanel.clear();
        }

    }

    // Only resize events are forwarded to the panel; move, show and hide are ignored.
    private void _addComponentListener() {
        addComponentListener(new ComponentListener() {

            public void componentResized(ComponentEvent e) {
                if (getCurrentPanel() != null) {
                if (getCurrentPanel() instanceof WellDisplayPanelInterface) {
                    WellDisplayPanelInterface currentPanel = (WellDisplayPanelInterface) getCurrentPanel();
                    currentPanel.componentResized();
                }
                }
            }

            public void componentMoved(ComponentEvent e) {

            }

            public void componentShown(ComponentEvent e) {

            }

            public void componentHidden(ComponentEvent e) {

            }
        });
    }

    // Resolves the name from the project's current view ID for this window's well and wellbore,
    // not from the viewName field. It uses the open HDF handle when the project file is open and
    // the file path otherwise, and returns null without an active project.
    public String getCurrentViewName() {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
            String projectName = activeProject.getProject_Properties().getProjectName();
            PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
            String currentViewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(getWellID(), getWellBoreID());
            if (activeProject.isFileOpen()) {
                return instance.getViewNameForViewID(projectName, getWellID(), getWellBoreID(), activeProject.getHdfFile(), currentViewID);
            } else {
                return instance.getViewNameForViewID(projectName, getWellID(), getWellBoreID(), hdfFilePath, currentViewID);
            }
        }
        return null;
    }

    public void setWellID(String wellID) {
        this.wellID = wellID;
    }

    // Unlike setActiveBoreID, this only writes the field and does not notify the panel.
    public void setWellBoreID(String wellBoreID) {
        this.activeBoreID = wellBoreID;
    }

    // Clears and removes the existing first child, then adds the new panel in CENTER, which keeps
    // the single-child rule getCurrentPanel relies on. A null argument fails the instanceof test,
    // so the call just empties the window.
    public void setCurrentPanel(JPanel wellDisplayPanel) {
        if (getComponents().length > 0) {
            final Component component = getComponent(0);
            if (component instanceof WellDisplayPanelInterface) {
                WellDisplayPanelInterface displayPanelInterface = (WellDisplayPanelInterface) component;
                displayPanelInterface.clear();
            }
            remove(component);
        }
        if (wellDisplayPanel instanceof JPanel) {
            add(wellDisplayPanel, BorderLayout.CENTER);
            currentPanel = wellDisplayPanel;
        }
    }

    // Stores the name only; getCurrentViewName does not read this field.
    public void setCurrentViewName(String viewName) {
        this.viewName = viewName;
    }
}
