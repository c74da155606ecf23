/*
 * Hosts one well's display panel as a docked editor window in the NetBeans window system, keeping
 * the well through a weak reference and the shown wellbore as an ID. The panel is always the
 * single child at index 0; nearly every public method finds it with getCurrentPanel and forwards
 * the call when it implements WellDisplayPanelInterface. The lifecycle hooks share three flags:
 * deactivation saves the view and detaches the panel and sets dataRemoved, activation makes this
 * well and wellbore the project's active ones and rebuilds the view when a flag asks for it, and
 * closing sets isClosing and clears the shared caches. getActions rebuilds the tab's context menu
 * on each call from the current view state, and its actions act through the view, wellbore and
 * HDF5 I/O singletons.
 */
package com.prinonex.well.common.ui.windows;

import com.melsatix.data.filter.mod.DataFilter_Module_Manager;
import com.prinonex.common.ui.dialogs.GenericRenameDialog;
import com.prinonex.common.utils.CheckCalculationRunningUtility;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.data.DataFilterEncapsulator;
import com.prinonex.dataorg.WellSurveyPoint;
import com.prinonex.interfaces.DataBrowserUpdatable;
import com.prinonex.interfaces.DynamicWellTopComponent;
import com.prinonex.interfaces.WellDisplayPanelInterface;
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
import com.prinonex.melsatix.workflow.window.PB_View_NavigatorTopComponent;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.well.common.ui.actions.XFEM_Add_View_Action;
import com.prinonex.well.common.ui.actions.XFEM_WellBore_SelectionAction;
import com.prinonex.well.common.ui.actions.XFEM_Well_Views_Action;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.predicmw.impl.ui.PredictMW_MasterPanel2;
import com.prinonex.xkria.predicmw.impl.ui.Predictmw_MasterPanel;
import com.prinonex.xkria.views.AbstractTemplateManager;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;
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

import org.openide.awt.Mnemonics;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.CsTrajectoryStation;
import org.witsml.schemas.x1Series.ObjTrajectory;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * PERSISTENCE_NEVER keeps the window system from saving and restoring this window between
 * sessions; the preferred ID is the key the window system files it under.
 */
@TopComponent.Description(
        preferredID = "WellTopComponent", persistenceType = TopComponent.PERSISTENCE_NEVER)
public final class WellTopComponent extends TopComponent implements DynamicWellTopComponent {

    /**
     * Shown on the tab of the well window that was activated last; componentActivated first sets
     * every well tab to the passive icon and then sets this one to the active icon.
     */
    private static final String ACTIVE_WELL_ICON_PATH = "com/prinonex/ui/icons/common/Transparent_well2_16x16.png";
    private static final String PASSIVE_WELL_ICON_PATH = "com/prinonex/ui/icons/common/well3.gif";
    /**
     * A weak reference, so the well object is not held alive by this window. The constructors and
     * setTabName dereference it at once, and getWellId and componentActivated dereference the
     * result without a null check, so the referent must still be reachable whenever they run.
     */
    private WeakReference<ObjWell> wellreference;
    /**
     * Filled by populateTrajectory; the same list is cleared and reused for each new trajectory.
     */
    private List<WellSurveyPoint> surveyPointsList;
    /**
     * The wellbore this window shows. getWellBoreId returns it, and componentActivated makes it
     * the project's active wellbore for this well.
     */
    private String activeBoreID;
    /**
     * When true, the next activation schedules a view reload and then resets this flag to false
     * straight away.
     */
    private boolean abstractWellDisplay = false;
    /**
     * Set when componentDeactivated detaches the panel. The next activation rebuilds the view, and
     * the deferred reload resets the flag only after the rebuild has run.
     */
    private boolean dataRemoved = false;
    /**
     * Set by componentClosed and reset at the end of componentDeactivated. While it is set,
     * deactivation does not save the view and activation does not refresh the view navigator.
     */
    private boolean isClosing = false;
    private JPanel topCornerPanel;
    private JLabel wellDesignName;

    /**
     * Replaces the displayed panel. The old child at index 0 is cleared first when it implements
     * the interface and then removed. The new panel is added in the centre of the BorderLayout
     * only when it is a JPanel, so passing any other object or null leaves the window empty.
     */
    public void setCurrentPanel(WellDisplayPanelInterface wellDisplayPanel) {
        if (getComponents().length > 0) {
            Component component = getComponent(0);
            if (component instanceof WellDisplayPanelInterface) {
                WellDisplayPanelInterface displayPanelInterface = (WellDisplayPanelInterface) component;
                displayPanelInterface.clear();
            }
            remove(component);
        }
        if (wellDisplayPanel instanceof JPanel) {
            add((JPanel) wellDisplayPanel, BorderLayout.CENTER);
        }
    }

    /**
     * @return the abstractWellDisplay
     */
    public boolean isAbstractWellDisplay() {
        return abstractWellDisplay;
    }

    /**
     * @param abstractWellDisplay the abstractWellDisplay to set
     */
    public void setAbstractWellDisplay(boolean abstractWellDisplay) {
        this.abstractWellDisplay = abstractWellDisplay;
    }

    /**
     * Returns null once the well has been garbage collected. It throws a NullPointerException when
     * no reference was ever set, as happens after the no-argument constructor.
     */
    public ObjWell getWell() {
        return wellreference.get();
    }

    public String getActiveBoreID() {
        return activeBoreID;
    }

    /**
     * Stores the ID and passes it straight on to the panel, so the panel and this window agree on
     * which wellbore is shown.
     */
    public void setActiveBoreID(String activeBoreID) {
        this.activeBoreID = activeBoreID;
        JPanel currentPanel = getCurrentPanel();
        if (currentPanel instanceof WellDisplayPanelInterface) {
            WellDisplayPanelInterface displayPanel = (WellDisplayPanelInterface) getCurrentPanel();
            displayPanel.setWellboreID(activeBoreID);
        }
    }

    /**
     * Has the same effect on the stored ID and the panel as the one-argument form.
     */
    public void setActiveBoreID(H5File file, String activeBoreID) {
        this.activeBoreID = activeBoreID;
        if (getCurrentPanel() instanceof WellDisplayPanelInterface) {
            WellDisplayPanelInterface displayPanel = (WellDisplayPanelInterface) getCurrentPanel();
            displayPanel.setWellboreID(activeBoreID);
        }
    }

    /**
     * Leaves the well reference unset, so getWellId returns an empty string until setWellreference
     * is called.
     */
    public WellTopComponent() {
        initComponents();
        setName(Bundle.CTL_WellTopComponent());
        putClientProperty(TopComponent.PROP_DRAGGING_DISABLED, Boolean.TRUE);
        _addComponentListener();
    }

    /**
     * The bundle name is replaced first by the well's plain name and then by the HTML label from
     * setTabName. Because wref.get() is dereferenced here, the well must be reachable when the
     * window is built.
     */
    public WellTopComponent(WeakReference<ObjWell> wref) {
        initComponents();
        setName(Bundle.CTL_WellTopComponent());
        putClientProperty(TopComponent.PROP_DRAGGING_DISABLED, Boolean.TRUE);
        wellreference = wref;
        setName(wellreference.get().getName());
        setTabName();
        _addComponentListener();
    }

    /**
     * Works like the one-argument constructor and also sets the tab tooltip from the resource
     * bundle.
     */
    public WellTopComponent(WeakReference<ObjWell> wref, boolean empty) {
        initComponents();
        setName(Bundle.CTL_WellTopComponent());
        setToolTipText(Bundle.HINT_WellTopComponent());
        putClientProperty(TopComponent.PROP_DRAGGING_DISABLED, Boolean.TRUE);
        wellreference = wref;
        setName(wellreference.get().getName());
        setTabName();
        _addComponentListener();
    }

    public void setWellreference(WeakReference<ObjWell> wellreference) {
        this.wellreference = wellreference;
    }

    /**
     * Called at the end of componentClosed. If another open well window in editor mode shows the
     * same well, only this wellbore's cached series and chart panels are dropped; otherwise
     * everything cached for the well is dropped. For example, with windows for well W on bores B1
     * and B2, closing the B1 window clears (W, B1) only, and closing the last W window clears all
     * of W. The view singletons for this well and wellbore are reset in both cases.
     */
    private void _clearCache() {
        String wellId = getWellId();
        String wellBoreId = getWellBoreId();
        //Checking if another(other than this one) WellTopComponent exist for same well, 
        //if so, don't clear the registry data
        boolean wellOpenInOtherWindow = false;
        // Only windows docked in the "editor" mode are compared; well windows in any other mode do
        // not count.
        TopComponent[] openedTopComponents = WindowManager.getDefault().getOpenedTopComponents(WindowManager.getDefault().findMode("editor"));
        for (int i = 0; i < openedTopComponents.length; i++) {
            if (openedTopComponents[i] instanceof WellTopComponent) {
                if (openedTopComponents[i] != this) {
                    WellTopComponent component = (WellTopComponent) openedTopComponents[i];
                    // Wells are matched by UID. A window whose reference was never set reports an
                    // empty ID.
                    if (component.getWellId().equals(wellId)) {
                        wellOpenInOtherWindow = true;
                    }
                }
            }
        }
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        // Falls back to an empty project name when no project is active, and the chart cache is
        // then cleared under that name.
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
        XKria_Views_Utility.getInstance().resetSingletonInstances(wellId, wellBoreId);
    }

    /**
     * Hides the well design, clears the panel's tracks and marks the current view inactive, then
     * refreshes the data browser later on the event thread. It returns false when a panel was
     * found and cleared and true when the window is empty. It needs an active project, which it
     * dereferences without a check.
     */
    public boolean removeAllTracks() {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();

        // The project file is marked open when it isn't; unlike getActions, this method does not
        // set the flag back afterwards.
        boolean fileOpen = activeProject.isFileOpen();
        if (!fileOpen) {
            activeProject.setFileOpen(true);
        }
        ObjWell activeWell = activeProject.getActiveWell();
        String currentViewID = null;
        String wellboreID = "";
        String uid = "";
        if (activeWell != null) {
            uid = activeWell.getUid();
            wellboreID = activeProject.getActiveWellbore(uid);
            // The view ID is looked up for the project's active well and wellbore, not for this
            // window's well; with no active well it stays null and the view status is left alone.
            currentViewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(uid, wellboreID);
        }
        JPanel currentPanel = getCurrentPanel();
        if (currentPanel != null) {
            // The well design is hidden before clear so that it is not left showing over an empty
            // track area.
            if (currentPanel instanceof Xkria_Log_Master_Panel) {
                Xkria_Log_Master_Panel log_Master_Panel = (Xkria_Log_Master_Panel) currentPanel;
                if (log_Master_Panel.getRowHeaderPanel().isWellDesignAdded()) {
                    if (log_Master_Panel.getRowHeaderPanel().isWellDesignDisplayed()) {
                        log_Master_Panel.getRowHeaderPanel().showWellDesign(false);
                    }
                }
            }
            if (currentPanel instanceof WellDisplayPanelInterface) {
                WellDisplayPanelInterface displayPanel = (WellDisplayPanelInterface) getCurrentPanel();
                displayPanel.clear();
            }
            if (currentViewID != null) {
                // Marking the view inactive makes getActions offer "Restore View" in place of
                // "Remove All Tracks" the next time the menu is built.
                ViewStatus.getInstance().setViewActive(wellboreID, currentViewID, false);
            }
            currentPanel.revalidate();
            currentPanel.repaint();

            // Deferred to the event queue so the data browser's log check boxes are refreshed
            // after the current event has finished changing the panel.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    TopComponent topComp = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
                    if (topComp instanceof DataBrowserUpdatable) {
                        DataBrowserUpdatable dataBrowser = (DataBrowserUpdatable) topComp;
                        dataBrowser.updateLogCheckBox();
                    } else {
                    }
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Builds the tab's context menu fresh on each call: Add View, an optional Show or Hide Well
     * Design, Remove All Tracks or Restore View, Save View, Rename View, Remove View, wellbore
     * selection, well views, a null separator, then the platform's own actions. The array is sized
     * as the platform count plus 8, plus 1 when a log master panel is found. With 5 platform
     * actions and a log master panel, 1+1+1+1+1+1+1+1+1+5 gives 14 entries, matching 5+8+1. It
     * needs an active project.
     */
    @Override
    public Action[] getActions() {
        int existingActions = super.getActions().length;
        //Add maximum number [7+1(possible)]of custom actions
        int existingActionsPlusRename = existingActions + 8;
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();

        // The file-open flag is forced on while the menu is built and set back to false at the end
        // if it was off on entry.
        boolean fileOpen = activeProject.isFileOpen();
        if (!fileOpen) {
            activeProject.setFileOpen(true);
        }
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
                // Reserves the extra array slot for the well design toggle that is added below
                // under the same test.
                if (log_Master_Panel.getRowHeaderPanel().isWellDesignAdded() || !(currentPanel instanceof Predictmw_MasterPanel) || !(currentPanel instanceof PredictMW_MasterPanel2)) {
                    existingActionsPlusRename++;
                }
            }
        }
        Action[] scoreActions = new Action[existingActionsPlusRename];
        List<Action> scoreList = new ArrayList<>(existingActionsPlusRename);
        scoreList.add(SystemAction.get(XFEM_Add_View_Action.class));

        if (log_Master_Panel != null) {
            if (log_Master_Panel.getRowHeaderPanel().isWellDesignAdded() || !(currentPanel instanceof Predictmw_MasterPanel) || !(currentPanel instanceof PredictMW_MasterPanel2)) {

                // A final copy is needed because the anonymous actions capture it. The panel is
                // given the active well and wellbore IDs before its menu entries are made.
                final Xkria_Log_Master_Panel log_Master_Panel1 = log_Master_Panel;
                log_Master_Panel1.setWellID(uid);
                log_Master_Panel1.setWellboreID(wellboreID);
                if (log_Master_Panel.getRowHeaderPanel().isWellDesignDisplayed()) {
                    scoreList.add(new AbstractAction("Hide Well Design") {
                        public void actionPerformed(ActionEvent e) {
                            // Every calculation-guarded action in this menu checks for a running
                            // calculation first and only shows an information message instead of
                            // acting when one is running.
                            boolean flag = CheckCalculationRunningUtility.checkUtility();
                            if (flag) {
                                JOptionPane.showMessageDialog(null, "Please wait, another calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);
                            } else {

                                log_Master_Panel1.getRowHeaderPanel().showWellDesign(false);
                            }
                        }
                    });
                } else {
                    scoreList.add(new AbstractAction("Show Well Design") {
                        public void actionPerformed(ActionEvent e) {
                            boolean flag = CheckCalculationRunningUtility.checkUtility();
                            if (flag) {
                                JOptionPane.showMessageDialog(null, "Please wait, another calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);
                            } else {
                                // Before the design is shown, the globally configured data filter
                                // is applied to the row header's well chart, so the design opens
                                // with the current filter settings.
                                GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
                                DataFilterEncapsulator df = instance.getFilterEncapsulator();
                                DataFilter_Module_Manager.getInstance().applyFilterToTrack(log_Master_Panel1.getRowHeaderPanel().getWellChart(), df);
                                log_Master_Panel1.getRowHeaderPanel().showWellDesign(true);
                            }
                        }
                    });
                }
            }
        }
        // Final copies of the looked-up IDs for the anonymous actions; the view ID may be null
        // when there is no active well or no current view.
        final String uid1 = uid;
        final String wbID = wellboreID;
        final String wbViewID = currentViewID;
        // The status test uses this window's bore ID together with the view ID of the project's
        // active wellbore. An active view gets the removal entry, which marks it inactive; an
        // inactive one gets the restore entry, which marks it active again.
        if (ViewStatus.getInstance().isViewActive(activeBoreID, currentViewID)) {
            scoreList.add(new AbstractAction("Remove All Tracks") {
                public void actionPerformed(ActionEvent e) {
                    boolean flag = CheckCalculationRunningUtility.checkUtility();
                    if (flag) {
                        JOptionPane.showMessageDialog(null, "Please wait, another calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);
                    } else {
                        // The panel is read again when the action runs, because it may have
                        // changed or been detached since the menu was built; an empty window makes
                        // the action do nothing.
                        JPanel currentPanel = getCurrentPanel();
                        if (currentPanel == null) {
                            return;
                        }
                        if (currentPanel instanceof Xkria_Log_Master_Panel) {
                            Xkria_Log_Master_Panel log_Master_Panel = (Xkria_Log_Master_Panel) currentPanel;
                            if (log_Master_Panel.getRowHeaderPanel().isWellDesignAdded()) {
                                if (log_Master_Panel.getRowHeaderPanel().isWellDesignDisplayed()) {
                                    log_Master_Panel.getRowHeaderPanel().showWellDesign(false);
                                }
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

                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                TopComponent topComp = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
                                if (topComp instanceof DataBrowserUpdatable) {
                                    DataBrowserUpdatable dataBrowser = (DataBrowserUpdatable) topComp;
                                    dataBrowser.updateLogCheckBox();
                                } else {
                                }
                            }
                        });
                    }
                }
            });
        } else {
            // Marks the view active and reloads it by name. The name is read through the open HDF5
            // handle when the project file is open and one exists, and through the file path
            // otherwise; the settings update takes the matching form. Unlike the other entries,
            // this action does not check for a running calculation.
            scoreList.add(new AbstractAction("Restore View") {
                public void actionPerformed(ActionEvent e) {
                    if (wbViewID != null) {
                        ViewStatus.getInstance().setViewActive(wbID, wbViewID, true);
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
                boolean flag = CheckCalculationRunningUtility.checkUtility();
                if (flag) {
                    JOptionPane.showMessageDialog(null, "Please wait, another calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);
                } else {
                    XKria_Views_Utility.getInstance().saveView();
                }
            }
        });
        final AbstractAction renameViewAction = new AbstractAction("Rename View") {
            public void actionPerformed(ActionEvent e) {
                boolean flag = CheckCalculationRunningUtility.checkUtility();
                if (flag) {
                    JOptionPane.showMessageDialog(null, "Please wait, another calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);
                } else {
                    _renameView();
                }
            }
        };
        // Rename and Remove are disabled when the current view of this well's first wellbore is a
        // workflow view; both actions start enabled because they are created anew on every call.
        setModeForAction(activeProject.getHdfFile(), renameViewAction);
        scoreList.add(renameViewAction);

        AbstractAction removeViewAction = new AbstractAction("Remove View") {
            public void actionPerformed(ActionEvent e) {
                boolean flag = CheckCalculationRunningUtility.checkUtility();
                if (flag) {
                    JOptionPane.showMessageDialog(null, "Please wait, another calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);
                } else {
                    _removeView();
                }
            }
        };
        setModeForAction(activeProject.getHdfFile(), removeViewAction);
        scoreList.add(removeViewAction);
        scoreList.add(SystemAction.get(XFEM_WellBore_SelectionAction.class));
        scoreList.add(SystemAction.get(XFEM_Well_Views_Action.class));

        // A null entry in a NetBeans action array is shown as a separator between the custom
        // entries and the platform's actions.
        scoreList.add(null);
        scoreList.addAll(Arrays.asList(super.getActions()));
        // Copies the list into the pre-sized array; each entry keeps its position, so the
        // separator stays between the two groups.
        for (int i = 0; i < scoreList.size(); i++) {
            Action action = scoreList.get(i);
            scoreActions[i] = action;
        }
        if (!fileOpen) {
            activeProject.setFileOpen(false);
        }
        return scoreActions;
    }

    /**
     * Formats each RGB channel as two upper-case hex digits after a leading '#', and ignores
     * alpha. For example, new Color(255, 128, 0) gives "#FF8000", and a channel value of 5 gives
     * "05".
     */
    public String getHexCodeFromColor(Color color) {
        Formatter formatter = new Formatter(new StringBuffer("#"));
        formatter.format("%02X", color.getRed());
        formatter.format("%02X", color.getGreen());
        formatter.format("%02X", color.getBlue());
        return formatter.toString();
    }

    /**
     * Works from this window's well, not the project's active well, and takes the first wellbore
     * node listed in the HDF5 file rather than activeBoreID. It only ever disables the action, so
     * an empty wellbore list, a null view ID or a view that isn't a workflow view leaves it as it
     * was. It needs an active project whenever the well is set.
     */
    private void setModeForAction(H5File h5File, AbstractAction abstractAction) {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        ObjWell activeWell = getWell();
        if (activeWell != null) {
            String uid = getWell().getUid();
            MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
            String projectName = project_Properties.getProjectName();
            String hdfFilePath = project_Properties.getHDFFilePath();
            PB_WellBore_IO_Manager well_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
            List<String> wellboreNodesList = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getWellboreNodesList(h5File, projectName, uid);
            if (wellboreNodesList.isEmpty() == false) {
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

    /**
     * Renames the current view of the project's active well and wellbore, but only when a workflow
     * process object is available. The dialog gets the view's present name and a list of names
     * already taken, made of the workflow process names followed by the names of every view on the
     * wellbore. On a rename, the new name is written to the HDF5 file and the tab label becomes
     * "well_wellbore [ newName ]" in bold blue.
     */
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
            // The wellbore name is used only in the new tab label.
            String wellboreName = well_IO_Manager.getWellboreNameForWellboreID(projectName, uid, hdfFilePath, wellboreID);
            if (currentViewID != null) {
                String viewNameForViewID = well_IO_Manager.getViewNameForViewID(projectName, uid, wellboreID, hdfFilePath, currentViewID);
                PrinonexAppProcess prinonexAppProcess = PB_Workflow_Visibility_Manager.getInstance().getPrinonexAppProcess();
                if (prinonexAppProcess != null) {
                    // names already taken by workflow processes and existing views
                    ArrayList<String> systemViewList = new ArrayList<>();
                    System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
                    for (PrinonexProcessNode spn : prinonexAppProcess.getProcessNodes()) {
                        String processName = spn.getProcessName();
                        systemViewList.add(processName);
                    }
                    // A null view list is skipped, leaving only the workflow process names in the
                    // list of taken names.
                    List<String> viewNodesList = well_IO_Manager.getViewNodesList(hdfFilePath, projectName, uid, wellboreID);
                    if (viewNodesList != null) {
                        for (String viewNodeID : viewNodesList) {
                            String viewName = well_IO_Manager.getViewNameForViewID(projectName, uid, wellboreID, hdfFilePath, viewNodeID);
                            systemViewList.add(viewName);
                        }
                    }
                    String[] viewNames = new String[systemViewList.size()];
                    int k = 0;
                    for (String systemView : systemViewList) {
                        viewNames[k] = systemView;
                        k++;
                    }

                    // The main window must be a JFrame, or this cast throws a ClassCastException.
                    JFrame frame = (JFrame) WindowManager.getDefault().getMainWindow();
                    GenericRenameDialog renameDialog = new GenericRenameDialog(frame, true, viewNameForViewID, viewNames, "View", true);
                    renameDialog.setLocationRelativeTo(frame);
                    renameDialog.setVisible(true);
                    // The result is read as soon as setVisible returns; nothing changes when the
                    // dialog reports no rename.
                    if (renameDialog.isrenamed()) {
                        well_IO_Manager.updateViewName(projectName, uid, wellboreID, currentViewID, renameDialog.getNewname());
                        String wellName = activeWell.getName();
                        String spaces = "    ";
                        String labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + wellName + "_" + wellboreName + " [ " + renameDialog.getNewname() + " ] " + spaces + "</b>" + "</FONT> </html>";
                        setHtmlDisplayName(labelText);
                    }
                }
            }
        }
    }

    /**
     * Public entry point for view removal. It does not make the running-calculation check that the
     * menu action makes.
     */
    public void removeView() {
        _removeView();
    }

    /**
     * Removes the current view of this window's well on the project's active wellbore after a
     * yes/no confirmation. Views named "Default View" or "Results View" (trimmed, any case) are
     * refused with a message, and for one product, checked through ProductInfoRegistry, so are
     * views that map to a workflow node. After removal the panel is cleared, the view menu items
     * are rebuilt and the data browser check boxes are refreshed.
     */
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
            // A null or empty view ID means there is no current view, so nothing happens.
            if (currentViewID != null && !currentViewID.equalsIgnoreCase("")) {
                String viewNameForViewID = well_IO_Manager.getViewNameForViewID(projectName, uid, wellboreID, hdfFilePath, currentViewID);
                String workflowViewName = XKria_Views_Utility.getInstance().getWorkFlowNodeName(viewNameForViewID.trim());
                if (viewNameForViewID.trim().equalsIgnoreCase("Default View")) {
                    JOptionPane.showMessageDialog(this, "Default view can not be deleted !");
                } else if (viewNameForViewID.trim().equalsIgnoreCase("Results View")) {
                    JOptionPane.showMessageDialog(this, "Results View can not be deleted !");
                } else if (ProductInfoRegistry.getInstance().isCurrentProduct("GEOSmart") && (!workflowViewName.equalsIgnoreCase("")) && (!workflowViewName.equals("Not A Work Flow View"))) {
                    JOptionPane.showMessageDialog(this, viewNameForViewID.trim() + " is a Default View. So can not be deleted !");
                } else {
                    int num1 = JOptionPane.showConfirmDialog(this, "Do you want to remove current view ?");
                    if (num1 == JOptionPane.YES_OPTION) {
                        XKria_Views_Utility.getInstance().removeCurrentView(wellboreID, currentViewID);
                        clear();
                        // The "openingproject" system property is set to "true" only for the
                        // duration of the menu rebuild and is set back to "false" right after it.
                        System.setProperty("openingproject", "true");
                        XKria_Views_Utility.getInstance().refreshViewMenuItems();
                        System.setProperty("openingproject", "false");
                        TopComponent topComp = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
                        if (topComp instanceof DataBrowserUpdatable) {
                            DataBrowserUpdatable dataBrowser = (DataBrowserUpdatable) topComp;
                            dataBrowser.updateLogCheckBox();
                        } else {
                        }
                    }
                }
            }
        }
    }

    /**
     * Converts each WITSML trajectory station into a survey point, taking its measured depth,
     * azimuth and inclination and narrowing each from double to float. A null trajectory leaves
     * the list untouched. Each station must have all three values, or the getters' results are
     * dereferenced as null. For example, a station with md 1523.4, azi 45.0 and incl 2.5 becomes
     * one point holding those three values as floats.
     */
    private void populateTrajectory(ObjTrajectory trajectory) {
        if (trajectory != null) {
            if (surveyPointsList == null) {
                surveyPointsList = new ArrayList<>();
            } else {
                surveyPointsList.clear();
            }
            CsTrajectoryStation[] trajectoryStationArray = trajectory.getTrajectoryStationArray();
            for (int i = 0; i < trajectoryStationArray.length; i++) {
                WellSurveyPoint point = new WellSurveyPoint();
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

    @Override
    public void setHtmlDisplayName(String htmlDisplayName) {
        super.setHtmlDisplayName(htmlDisplayName);
    }

    public void zoomOutRange(Xkria_Log_Master_Panel _masterPanel) {
    }

    /**
     * The BorderLayout set here is what setCurrentPanel's CENTER constraint relies on. The label
     * text comes from the bundle through Mnemonics, which also handles a mnemonic marker in the
     * text.
     */
    private void initComponents() {
        topCornerPanel = new JPanel();
        wellDesignName = new JLabel();

        Mnemonics.setLocalizedText(wellDesignName, NbBundle.getMessage(WellTopComponent.class, "WellTopComponent.wellDesignName.text")); // NOI18N
        topCornerPanel.add(wellDesignName);

        setLayout(new java.awt.BorderLayout());
    }

    /**
     * Shows the active icon only when this is the sole window open in editor mode, whatever its
     * type; otherwise it shows the passive one until the window is activated.
     */
    public void componentOpened() {
        TopComponent[] openedTopComponents = WindowManager.getDefault().getOpenedTopComponents(WindowManager.getDefault().findMode("editor"));
        if (openedTopComponents.length == 1) {
            setIcon(ImageUtilities.loadImage(ACTIVE_WELL_ICON_PATH, true));
        } else {
            setIcon(ImageUtilities.loadImage(PASSIVE_WELL_ICON_PATH, true));
        }
    }

    /**
     * Returns at once when no project is active. Otherwise it marks this tab active, makes this
     * well and wellbore the project's active ones, schedules a view rebuild when a flag asks for
     * one, queues refreshes of the workflow explorer, view navigator and data browser, and finally
     * forwards the activation to the panel.
     */
    @Override
    protected void componentActivated() {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if (activeProject == null) {
            return;
        }
        // Template actions are disabled while the workflow system property reads "true", ignoring
        // case; nothing here enables them again.
        String property = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
        if (property != null && property.equalsIgnoreCase("true")) {
            AbstractTemplateManager.getInstance().setTemplateActionEnabled(false);
        }
        super.componentActivated();
        TopComponent[] openedTopComponents = WindowManager.getDefault().getOpenedTopComponents(WindowManager.getDefault().findMode("editor"));

        //change icon of all WellTopComponents to be 'passive'
        for (int i = 0; i < openedTopComponents.length; i++) {
            if (openedTopComponents[i] instanceof WellTopComponent) {
                openedTopComponents[i].setIcon(ImageUtilities.loadImage(PASSIVE_WELL_ICON_PATH, true));
            }
        }

        //change icon of this component to be active state
        setIcon(ImageUtilities.loadImage(ACTIVE_WELL_ICON_PATH, true));

        // The well must still be reachable, as the reference is dereferenced without a check.
        MelsaTix_Manager.getInstance().getActiveProject().setActiveWell(wellreference.get().getUid());
        MelsaTix_Manager.getInstance().getActiveProject().setActiveWellBoreForWell(wellreference.get().getUid(), activeBoreID);

        // The rebuild's last argument is !dataRemoved, read when the deferred task runs. After a
        // deactivation detached the panel, dataRemoved is true and false is passed; on a first
        // display with only abstractWellDisplay set, true is passed. The progress bar is set up
        // now and finished inside the deferred task.
        if (abstractWellDisplay || dataRemoved) {
            PrinonexProgressPanel.getInstance().initProgressBarDeterminate("", 10, false, false);
            PrinonexProgressPanel.getInstance().setLabelMessage("Loading View...", false);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    XKria_Views_Utility.getInstance().handleViewAction(getWellId(), getWellBoreId(), !dataRemoved);
                    PrinonexProgressPanel.getInstance().finish();
                    dataRemoved = false;
                }
            });
            // abstractWellDisplay is reset at once, while dataRemoved is reset only after the
            // deferred rebuild, so it keeps its value until the rebuild reads it.
            abstractWellDisplay = false;
        }

        if (abstractWellDisplay == true) {

        } else {

        }
        if (openedTopComponents.length > 0) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // For one product, checked through ProductInfoRegistry, the workflow explorer
                    // is refreshed and, when each lookup in the chain returns non-null, the
                    // workflow node for this wellbore's current view is highlighted.
                    if (ProductInfoRegistry.getInstance().isCurrentProduct("GEOSmart")) {
                        TopComponent workflowTopComp = WindowManager.getDefault().findTopComponent("PBWorkflowExplorerTopComponent");
                        if (workflowTopComp != null) {
                            PBWorkflowExplorerTopComponent pb = (PBWorkflowExplorerTopComponent) workflowTopComp;
                            pb.refreshWorkflow();

                            MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
                            if (activeProject != null) {
                                if (getWellId() != null) {
                                    if (getWellBoreId() != null) {
                                        String viewForWellbore = XKria_View_Manager.getInstance().getViewForWellbore(getWellId(), getWellBoreId());
                                        if (viewForWellbore != null) {
                                            String viewName = XKria_Views_Utility.getInstance().getViewName(activeProject, getWellId(), getWellBoreId(), viewForWellbore);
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
                    }
                    // The navigator refresh is queued once more so that it runs after the work
                    // already queued; it is skipped while the window is closing.
                    if (openedTopComponents.length > 0) {
                        if (!isClosing) {
                            SwingUtilities.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    TopComponent view_navigatorTopComp = WindowManager.getDefault().findTopComponent("PB_View_NavigatorTopComponent");
                                    if (view_navigatorTopComp != null) {
                                        PB_View_NavigatorTopComponent pb = (PB_View_NavigatorTopComponent) view_navigatorTopComp;
                                        pb.showAllViews(getWellId(), getWellBoreId());
                                    }
                                }
                            });
                        }
                    }
                    TopComponent topComp = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
                    if (topComp != null) {
                        DataBrowserTopComponent dataBrowser = (DataBrowserTopComponent) topComp;
                        dataBrowser.updateDataBrowserLogCheckBox();
                    } else {
                    }
                }
            });
        }
        // A detached window returns null here and skips the call; an attached panel must implement
        // WellDisplayPanelInterface, or the cast throws a ClassCastException.
        if ((WellDisplayPanelInterface) getCurrentPanel() != null) {
            ((WellDisplayPanelInterface) getCurrentPanel()).componentActivated();
        }
    }

    /**
     * Runs its teardown only when a panel is attached, the window is no longer showing and a
     * project is active. It saves the view unless the window is closing, drops the registry data
     * for this well and wellbore, clears the panel and detaches it, and sets dataRemoved so the
     * next activation rebuilds the view. isClosing is reset on every call.
     */
    @Override
    protected void componentDeactivated() {
        JPanel currentPanel = getCurrentPanel();
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if ((currentPanel != null) && (!this.isShowing()) && activeProject != null) {

            if (!isClosing) {
                XKria_Views_Utility.getInstance().saveView();
            }

            String projectName = activeProject.getProject_Properties().getProjectName();
            XKria_Views_Utility.getInstance().clearRegistoryData(projectName, getWellId(), getWellBoreId());

            if (currentPanel instanceof WellDisplayPanelInterface) {
                WellDisplayPanelInterface displayPanel = (WellDisplayPanelInterface) currentPanel;
                displayPanel.clear();
            }
            this.remove(currentPanel);

            dataRemoved = true;
        }
        super.componentDeactivated();
        isClosing = false;
    }

    /**
     * Sets isClosing after the platform's own handling, then, with an active project, saves the
     * view, clears the panel without detaching it, and clears the caches through _clearCache. When
     * no WellTopComponent is found among the editor-mode windows, the data browser, the active
     * well, the workflow marker and the navigator graph are reset later on the event thread.
     */
    @Override
    public void componentClosed() {
        super.componentClosed();
        isClosing = true;
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            int cnt = 0;
            // "openingproject" is set to "false" before the view is saved.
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
                if (openedTopComponents[i] instanceof WellTopComponent) {
                    cnt++;
                }
            }
            if (cnt == 0) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        TopComponent topComp = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
                        if (topComp != null) {
                            DataBrowserTopComponent dataBrowser = (DataBrowserTopComponent) topComp;
                            dataBrowser.updateDataBrowserLogCheckBox();
                            if (MelsaTix_Manager.getInstance().getActiveProject() != null) {
                                MelsaTix_Manager.getInstance().getActiveProject().setActiveWell(null);
                            }
                        } else {
                        }

                        TopComponent tc = WindowManager.getDefault().findTopComponent("PBWorkflowExplorerTopComponent");
                        if (tc != null) {
                            PBWorkflowExplorerTopComponent c = (PBWorkflowExplorerTopComponent) tc;
                            c.clearMarker();
                        }
                        TopComponent tc1 = WindowManager.getDefault().findTopComponent("PB_View_NavigatorTopComponent");
                        if (tc1 != null) {
                            PB_View_NavigatorTopComponent c = (PB_View_NavigatorTopComponent) tc1;
                            c.clearGraph();
                        }
                    }
                });
            }
            _clearCache();
        }
    }

    /**
     * Writes only a fixed version entry to the window's persisted properties.
     */
    void writeProperties(Properties properties) {
        properties.setProperty("version", "1.0");
    }

    void readProperties(Properties properties) {
        properties.getProperty("version");
    }

    /**
     * Wraps the well name and four trailing spaces in a bold blue HTML label and uses it both as
     * the component name and as the tab's HTML display name. The well must still be reachable.
     */
    public void setTabName() {

        String spaces = "    ";
        String labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + wellreference.get().getName() + spaces + "</b>" + "</FONT> </html>";
        setName(labelText);
        setHtmlDisplayName(labelText);
    }

    /**
     * Returns an empty string only when no reference has been set; a reference whose well has been
     * collected yields null here, and the getUid call then throws.
     */
    @Override
    public String getWellId() {
        return wellreference != null ? wellreference.get().getUid() : "";
    }

    @Override
    public String getWellBoreId() {
        return activeBoreID;
    }

    /**
     * Writes the given XML as the active project's well display properties in its HDF5 file; it
     * does nothing when no project is active.
     */
    private void saveInfoToHDF(String formationXml) {
        if (MelsaTix_Manager.getInstance().getActiveProject() != null) {
            String hfdFilePath = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties().getHDFFilePath();
            String projectName = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();
            PB_Project_IO_Manager.getInstance(hfdFilePath).setProjectsWellDisplayProperties(projectName, formationXml);
        }
    }

    /**
     * Only a log master panel is refreshed; any other panel is left as it is.
     */
    public void update(H5File h5File) {
        if (getCurrentPanel() instanceof Xkria_Log_Master_Panel) {
            Xkria_Log_Master_Panel master_Panel = (Xkria_Log_Master_Panel) getCurrentPanel();
            master_Panel.updateWellBorePlot();
        }
    }

    /**
     * The log master panel type is tested first, so such a panel gets updateWellBorePlot, never
     * updateDisplay, even if it also implements the interface.
     */
    public void update() {
        if (getCurrentPanel() instanceof Xkria_Log_Master_Panel) {
            Xkria_Log_Master_Panel master_Panel = (Xkria_Log_Master_Panel) getCurrentPanel();
            master_Panel.updateWellBorePlot();
        } else if (getCurrentPanel() instanceof WellDisplayPanelInterface) {
            WellDisplayPanelInterface displayPanel = (WellDisplayPanelInterface) getCurrentPanel();
            displayPanel.updateDisplay();
        }
    }

    /**
     * Same dispatch as update, but a log master panel gets the updateWellBorePlotNew variant.
     */
    public void updateNew() {
        if (getCurrentPanel() instanceof Xkria_Log_Master_Panel) {
            Xkria_Log_Master_Panel master_Panel = (Xkria_Log_Master_Panel) getCurrentPanel();
            master_Panel.updateWellBorePlotNew();
        } else if (getCurrentPanel() instanceof WellDisplayPanelInterface) {
            WellDisplayPanelInterface displayPanel = (WellDisplayPanelInterface) getCurrentPanel();
            displayPanel.updateDisplay();
        }
    }

    public void updateCaliperOnWellDesign() {
        if (getCurrentPanel() instanceof Xkria_Log_Master_Panel) {
            Xkria_Log_Master_Panel master_Panel = (Xkria_Log_Master_Panel) getCurrentPanel();
            master_Panel.updateCaliperOnWellDesign();
        }
    }

    /**
     * @return the current display panel, or null if none is shown
     */
    @Override
    public JPanel getCurrentPanel() {
        // The cast assumes the child at index 0 is a JPanel; setCurrentPanel adds only JPanels.
        if (getComponents().length > 0) {
            return (JPanel) getComponent(0);
        }
        return null;
    }

    public void updateUnits() {
        if (getCurrentPanel() instanceof WellDisplayPanelInterface) {
            WellDisplayPanelInterface displayPanel = (WellDisplayPanelInterface) getCurrentPanel();
            displayPanel.updateUnits();
        }
    }

    public void updateDepthUnit(String previousUnit) {
        if (getCurrentPanel() instanceof WellDisplayPanelInterface) {
            WellDisplayPanelInterface displayPanel = (WellDisplayPanelInterface) getCurrentPanel();
            displayPanel.updateDepthUnit(previousUnit);
        }
    }

    /**
     * Clears the panel's content but leaves it attached, unlike componentDeactivated, which also
     * detaches it.
     */
    public void clear() {
        if (getCurrentPanel() instanceof WellDisplayPanelInterface) {
            WellDisplayPanelInterface displayPanel = (WellDisplayPanelInterface) getCurrentPanel();
            displayPanel.clear();
        }
    }

    /**
     * Called once from each constructor. Only resize events are forwarded to the panel; move, show
     * and hide events are ignored.
     */
    private void _addComponentListener() {
        addComponentListener(new ComponentListener() {

            @Override
            public void componentResized(ComponentEvent e) {
                if (getCurrentPanel() != null) {
                    if (getCurrentPanel() instanceof WellDisplayPanelInterface) {
                        WellDisplayPanelInterface currentPanel = (WellDisplayPanelInterface) getCurrentPanel();
                        currentPanel.componentResized();
                    }
                }
            }

            @Override
            public void componentMoved(ComponentEvent e) {
            }

            @Override
            public void componentShown(ComponentEvent e) {
            }

            @Override
            public void componentHidden(ComponentEvent e) {
            }
        });
    }

    /**
     * Resolves the current view ID of this well and wellbore to its name, through the open HDF5
     * handle when the project file is open and through the file path otherwise. It returns null
     * when no project is active; a null view ID is passed on to the lookup as it is.
     */
    public String getCurrentViewName() {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
            String projectName = activeProject.getProject_Properties().getProjectName();
            PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
            String currentViewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(getWellId(), getWellBoreId());
            if (activeProject.isFileOpen()) {
                return instance.getViewNameForViewID(projectName, getWellId(), getWellBoreId(), activeProject.getHdfFile(), currentViewID);
            } else {
                return instance.getViewNameForViewID(projectName, getWellId(), getWellBoreId(), hdfFilePath, currentViewID);
            }

        }
        return null;
    }

    public void updateViewSettings(String viewName) {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            XKria_Views_Utility.getInstance().updateSettings(activeProject, viewName);
        }
    }

    public void saveViewSettings() {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            XKria_Views_Utility.getInstance().saveView();
        }
    }

    /**
     * Collects a snapshot of the panel for saving: well design visibility and data filter from the
     * log master panel when there is one, then chart settings from the scrollable components and,
     * if there are any, from the fixed components, flagged false and true. It returns null when
     * the panel doesn't implement the interface or the window is empty.
     */
    @Override
    public XKria_MasterPanel_Settings getMasterPanelSettings() {
        JPanel currentPanel = getCurrentPanel();
        if (currentPanel instanceof WellDisplayPanelInterface) {
            WellDisplayPanelInterface displayPanelInterface = (WellDisplayPanelInterface) currentPanel;

            Component scrollablePanelComponent[] = displayPanelInterface.getScrollablePanelComponent();
            Component fixedPanelComponent[] = displayPanelInterface.getFixedPanelComponent();
            List<XKria_ChartPanel_Settings> idsList = new ArrayList<>();
            XKria_MasterPanel_Settings masterPanel_Settings = new XKria_MasterPanel_Settings();
            XKria_Views_Utility instance = XKria_Views_Utility.getInstance();
            Object logMasterPanel = displayPanelInterface.getLogMasterPanel();
            if (logMasterPanel instanceof Xkria_Log_Master_Panel) {
                Xkria_Log_Master_Panel master_Panel = (Xkria_Log_Master_Panel) logMasterPanel;
                boolean wellDesignDisplayed = master_Panel.getRowHeaderPanel().isWellDesignDisplayed();
                masterPanel_Settings.setWellDesignDisplayed(wellDesignDisplayed);
                masterPanel_Settings.setDataFilterEncapsulator(master_Panel.getDataFilterEncapsulator());
            }

            instance.updateSettingsList(scrollablePanelComponent, instance, idsList, false, getCurrentViewName());
            // An empty fixed-component array adds no chart settings.
            if (fixedPanelComponent.length > 0) {
                instance.updateSettingsList(fixedPanelComponent, instance, idsList, true, getCurrentViewName());
            }
            masterPanel_Settings.setChartPanelSettingList(idsList);

            return masterPanel_Settings;
        }
        return null;
    }

    /**
     * Settings of any other type are ignored without an error; the utility is called with null as
     * its second argument.
     */
    public void applyMasterPanelSetings(Object panel_Settings, Component[] components, String location, boolean reorder) {
        if (panel_Settings instanceof XKria_MasterPanel_Settings) {
            XKria_MasterPanel_Settings kria_MasterPanel_Settings = (XKria_MasterPanel_Settings) panel_Settings;
            XKria_Views_Utility.getInstance().applyMasterPanelSetings(kria_MasterPanel_Settings, null, components, location, reorder);
        }
    }

    /**
     * Needs both settings of the right type and an active project; if either is missing, no logs
     * are added.
     */
    public void addExtraLogs(Object panel_Settings, boolean templateloaded, JPanel logPanel) {
        if (panel_Settings instanceof XKria_MasterPanel_Settings) {
            XKria_MasterPanel_Settings kria_MasterPanel_Settings = (XKria_MasterPanel_Settings) panel_Settings;
            MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
            if (activeProject != null) {
                XKria_Views_Utility.getInstance().addExtraLogs(activeProject, kria_MasterPanel_Settings, getWellId(), getWellBoreId(), templateloaded, logPanel);
            }
        }
    }
}
