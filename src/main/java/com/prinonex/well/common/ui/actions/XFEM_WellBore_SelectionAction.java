/*
 * Builds a NetBeans popup submenu that lists the wellbores of the active project's active well,
 * reading the wellbore node IDs and their display names from the project's HDF file through
 * PB_WellBore_IO_Manager. The wellbore already shown in the open WellTopComponent for the active
 * wellbore is listed as a selected radio item. Every other wellbore gets an "Existing Tab" entry,
 * which switches the open tab to that wellbore through handleWellbore, and a "New Tab" entry,
 * which opens another WellTopComponent through activateWellBoreInNewTab. Both entries do nothing
 * but show a message while CheckCalculationRunningUtility reports a running calculation or when
 * the chosen wellbore is already displayed. After either entry runs, a refresh of the data
 * browser's log checkbox is queued, and view loading is wrapped in the "openingproject" system
 * property.
 */
package com.prinonex.well.common.ui.actions;

import com.prinonex.common.utils.CheckCalculationRunningUtility;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.melsatix.dataorg.PB_DataSeriesRegistry;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.utils.ChartPanelCacheRegistry;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * Registered as a NetBeans system action, but all of its work is done by the menu items that
 * getPopupPresenter builds.
 */
public class XFEM_WellBore_SelectionAction extends CallableSystemAction {

    /**
     * Intentionally empty, because the action is only used through its popup presenter.
     */
    @Override
    public void performAction() {
    }

    @Override
    public String getName() {
        return "Wellbores";
    }

    @Override
    public org.openide.util.HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Queues the refresh on the event thread so it runs after the current menu event has finished.
     * The window is found by its window-system ID, and if the data browser is not open nothing
     * happens.
     */
    private void _CheckUncheckLogNode() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                TopComponent tc = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
                if (tc != null) {
                    DataBrowserTopComponent c1 = (DataBrowserTopComponent) tc;
                    c1.updateDataBrowserLogCheckBox();
                }
            }
        });
    }

    /**
     * Builds a new menu on every call, so it reflects the project state at the moment the popup
     * opens. If there is no active well, or the node list is null, it returns an empty "Wellbores"
     * menu.
     */
    @Override
    public JMenuItem getPopupPresenter() {


        JMenu menuPresenter = new JMenu("Wellbores");


        // The active project is dereferenced without a check, so an active project must exist when
        // the popup is built.
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        // Temporarily mark the project file open while the wellbore nodes are read
        boolean fileOpen = activeProject.isFileOpen();
        if (!fileOpen) {
            activeProject.setFileOpen(true);
        }
        ObjWell activeWell = activeProject.getActiveWell();
        if (activeWell != null) {
            String uid = activeProject.getActiveWell().getUid();
            String activeWellbore = activeProject.getActiveWellbore(uid);
            MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
            String projectName = project_Properties.getProjectName();
            String hdfFilePath = project_Properties.getHDFFilePath();
            PB_WellBore_IO_Manager well_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
            List<String> wellboreNodesList = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getWellboreNodesList(activeProject.getHdfFile(), projectName, uid);
            // If the HDF read returns no list, the fileOpen flag is still restored at the end.
            if (wellboreNodesList != null) {
                // Stays empty if no open tab shows the active wellbore of the active well, and
                // then normally no entry is drawn as selected. If several tabs match, the last one
                // visited wins.
                String wellboreName = "";
                TopComponent.Registry reg = TopComponent.getRegistry();
                Set<TopComponent> set = reg.getOpened();
                for (TopComponent t : set) {
                    if (t instanceof WellTopComponent) {
                        WellTopComponent top = (WellTopComponent) t;
                        if (top.getWell().getUid().equalsIgnoreCase(uid) && top.getWellBoreId().equalsIgnoreCase(activeWellbore)) {
                            // The tab is matched on getWellBoreId but the bore that is marked as
                            // selected comes from getActiveBoreID.
                            wellboreName = top.getActiveBoreID();
                        }
                    }
                }
                ButtonGroup group = new ButtonGroup();
                for (final String str : wellboreNodesList) {
                    // The menus show display names, and the callbacks pass the name rather than
                    // the ID; each handler maps it back to an ID with
                    // getWellboreIDForWellboreName.
                    final String wellboreNameForWellboreID = well_IO_Manager.getWellboreNameForWellboreID(projectName, uid, activeProject.getHdfFile(), str);
                    // Node IDs are trimmed and compared ignoring case, so "wb1 " matches an active
                    // bore ID of "WB1".
                    if (str.trim().equalsIgnoreCase(wellboreName)) {
                        JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(wellboreNameForWellboreID);
                        menuItem.setSelected(true);
                        menuPresenter.add(menuItem);
                    } else {
                        JMenu wellboreMenu = new JMenu(wellboreNameForWellboreID);
                        JMenuItem menuItem1 = new JMenuItem("Existing Tab");
                        menuItem1.addActionListener(new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                // A result of true means a calculation is running, so the switch
                                // is refused and the user is only told to wait.
                                boolean flag = CheckCalculationRunningUtility.checkUtility();
                                if (flag) {
                                    JOptionPane.showMessageDialog(null, "Please wait, another calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);
                                } else {

                                    handleWellbore(wellboreNameForWellboreID);
                                    _CheckUncheckLogNode();

                                }
                            }
                        });
                        wellboreMenu.add(menuItem1);
                        JMenuItem menuItem2 = new JMenuItem("New Tab");
                        menuItem2.addActionListener(new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                // The same running-calculation check as for "Existing Tab" guards
                                // opening a new tab.
                                boolean flag = CheckCalculationRunningUtility.checkUtility();
                                if (flag) {
                                    JOptionPane.showMessageDialog(null, "Please wait, another calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);
                                } else {

                                    activateWellBoreInNewTab(wellboreNameForWellboreID);
                                    _CheckUncheckLogNode();

                                }
                            }
                        });
                        wellboreMenu.add(menuItem2);
                        menuPresenter.add(wellboreMenu);
                    }
                }
            }
        }
        // Resets the flag only if this method set it, so a project whose file was already open
        // stays open.
        if (!fileOpen) {
            activeProject.setFileOpen(false);
        }
        return menuPresenter;
    }

    /**
     * Returns the well object of the first open well tab whose well UID matches ignoring case, or
     * null when no open tab shows that well.
     */
    private ObjWell getWellRefFromDisplayedWell(String wellID) {
        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();
        for (TopComponent t : set) {
            if (t instanceof WellTopComponent) {
                WellTopComponent top = (WellTopComponent) t;
                if (top.getWell().getUid().equalsIgnoreCase(wellID)) {
                    return top.getWell();
                }
            }
        }
        return null;
    }

    /**
     * True when any open well tab shows both this well UID and this wellbore ID, with both
     * compared ignoring case.
     */
    private boolean isWellboreDipslayed(String wellID, String wellboreID) {
        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();
        for (TopComponent t : set) {
            if (t instanceof WellTopComponent) {
                WellTopComponent top = (WellTopComponent) t;
                if (top.getWell().getUid().equalsIgnoreCase(wellID) && top.getWellBoreId().equalsIgnoreCase(wellboreID)) {
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * Opens the wellbore in a new tab only when the well is already shown in some tab, because the
     * new tab reuses that tab's well object. If no tab shows the well, the method returns silently
     * without opening anything.
     */
    private void activateWellBoreInNewTab(String wellboreName) {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String wellID = activeProject.getActiveWell().getUid();
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
        String wellboreID = wellBore_IO_Manager.getWellboreIDForWellboreName(projectName, wellID, hdfFilePath, wellboreName);
        if (isWellboreDipslayed(wellID, wellboreID)) {

            Frame mainWindow = WindowManager.getDefault().getMainWindow();
            JOptionPane.showMessageDialog(mainWindow, wellboreName + " already displayed!");
            return;

        }
        final ObjWell wellRefFromDisplayedWell = getWellRefFromDisplayedWell(wellID);
        if (wellRefFromDisplayedWell != null) {

            final ObjWell well = getWellRefFromDisplayedWell(wellID);
            // The progress bar is started with 10 steps, which matches the 0 to 9 proxy steps that
            // the public overload reports before it calls finish.
            String msg = PrinonexProgressPanel.getInstance().getHTML_ProgressMessage("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; Reading Wellbore");
            PrinonexProgressPanel.getInstance().initProgressBarDeterminate(msg, 10, false, false);

             final String wellid1 = wellID;
            // The tab is created through the registered action instance from SystemAction, using
            // the public overload below.
            final XFEM_WellBore_SelectionAction action =  SystemAction.get(XFEM_WellBore_SelectionAction.class);

            SwingUtilities.invokeLater(new Runnable() {

                public void run() {

                      // The current view is saved before the new tab is created and its view is
                      // loaded.
                      XKria_Views_Utility.getInstance().saveView();
                      action.activateWellBoreInNewTab(well, projectName, hdfFilePath, wellid1, wellboreID);

                }
            });

        }
    }

    /**
     * Switches the wellbore inside the already open tab that shows the project's current active
     * wellbore for the active well, instead of opening a new tab.
     */
    private void handleWellbore(String wellbore) {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String uid = activeProject.getActiveWell().getUid();
        String wellBoreID = activeProject.getActiveWellbore(uid);
        MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
        String projectName = project_Properties.getProjectName();
        String hdfFilePath = project_Properties.getHDFFilePath();
        PB_WellBore_IO_Manager well_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);


        String wellboreIDForWellboreName = well_IO_Manager.getWellboreIDForWellboreName(projectName, uid, hdfFilePath, wellbore);
        // The check uses the ID of the wellbore being switched to, so choosing a wellbore that is
        // visible in any tab is refused.
        if (isWellboreDipslayed(uid, wellboreIDForWellboreName)) {
            Frame mainWindow = WindowManager.getDefault().getMainWindow();
            JOptionPane.showMessageDialog(mainWindow, wellbore + " already displayed!");
            return;
        }
        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();
        for (TopComponent t : set) {
            if (t instanceof WellTopComponent) {
                WellTopComponent top = (WellTopComponent) t;
                String property1 = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
                if (property1 != null) {
                    if (!property1.equalsIgnoreCase("true")) {
                    }
                }
                // Only the tab that shows the currently active wellbore is changed.
                if (top.getWell().getUid().equalsIgnoreCase(uid) && top.getWellBoreId().equalsIgnoreCase(wellBoreID)) {


                    // The view is saved and the caches are cleared while the tab still refers to
                    // the old wellbore. The cache is cleared for the old bore ID, before
                    // setActiveBoreID replaces it.
                    XKria_Views_Utility.getInstance().saveView();
                    _clearCache(uid, top.getWellBoreId());


                    top.setActiveBoreID(wellboreIDForWellboreName);
                    JPanel Panel = top.getCurrentPanel();
                    // Only a log master panel gets its wellbore plot redrawn here; other panel
                    // types are left as they are.
                    if (Panel instanceof Xkria_Log_Master_Panel) {
                        Xkria_Log_Master_Panel master_Panel = (Xkria_Log_Master_Panel) Panel;
                        master_Panel.updateWellBorePlot();
                    }
                    // Records the new wellbore as active for this well, so the next popup treats
                    // it as the current one.
                    MelsaTix_Manager.getInstance().getActiveProject().setActiveWellBoreForWell(uid, wellboreIDForWellboreName);


                    String spaces = "    ";
                    String wellboreNameForWellboreID = PB_WellBore_IO_Manager.getInstance(
                            activeProject.getProject_Properties().getHDFFilePath()).getWellboreNameForWellboreID(projectName, uid, hdfFilePath, wellboreIDForWellboreName);
                    String currentViewIDForWellbore = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(uid, wellboreIDForWellboreName);
                    String viewNameForViewID = PB_WellBore_IO_Manager.getInstance(hdfFilePath).
                            getViewNameForViewID(projectName, uid, wellboreIDForWellboreName, hdfFilePath, currentViewIDForWellbore);
                    // If no view name is stored for the wellbore's current view, the fallback is
                    // "Log" when the workflow flag property is "true", and "Default View"
                    // otherwise, including when the property is unset.
                    if (viewNameForViewID == null) {
                        if (property1 != null && property1.equalsIgnoreCase("true")) {
                            viewNameForViewID = "Log";
                        } else {
                            viewNameForViewID = "Default View";
                        }
                    }

                    // For GEOGlass the view is always "Log", whatever name is stored or chosen as
                    // the fallback.
                    if (ProductInfoRegistry.getInstance().getCurrentProductName().equals("GEOGlass")) {
                        viewNameForViewID = "Log";
                    }

                    // For example, well "W1", wellbore "WB2" and view "Log" give the title "W1_WB2
                    // [Log]" followed by four spaces, in bold blue Calibri HTML.
                    String labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + activeProject.getActiveWell().getName() + "_" + wellboreNameForWellboreID
                            + " [" + viewNameForViewID + "] " + spaces + "</b></FONT> </html>";

                    // "openingproject" is "true" only while handleViewAction runs.
                    // "creatingNewWell" is set to "true" here and left that way.
                    System.setProperty("creatingNewWell", "true");
                    System.setProperty("openingproject", "true");
                    XKria_Views_Utility.getInstance().handleViewAction(viewNameForViewID);
                    System.setProperty("openingproject", "false");

                    top.setHtmlDisplayName(labelText);
                }
            }

        }
    }


    /**
     * Drops the cached state for one wellbore. The chart panel cache is keyed by project name as
     * well, so it is cleared only when there is an active project. The data series registry and
     * the per-wellbore singletons are reset in every case.
     */
    private void _clearCache(String wellId, String wellBoreId) {
        MelsaTix_Project activeProject = com.prinonex.melsatix.dataorg.MelsaTix_Manager.getInstance().getActiveProject();

        if (activeProject != null) {

            String projectName = activeProject.getProject_Properties().getProjectName();
            ChartPanelCacheRegistry.getInstance().clearCache(projectName, wellId, wellBoreId);

        }

        PB_DataSeriesRegistry.clearRegistry(wellId, wellBoreId);

        XKria_Views_Utility.getInstance().resetSingletonInstances(wellId, wellBoreId);
    }

    /**
     * Runs on the calling thread and expects the progress panel to have been started with 10
     * steps, as the private overload does. It steps the bar from 0 to 9 while it opens the tab,
     * sets the active well and wellbore, loads the view and titles the tab, and then finishes the
     * bar.
     */
    public void activateWellBoreInNewTab(final ObjWell wellRef, String projectName, String hdfFilePath, String wellUid, final String newWellboreID) {


        String wellboreName = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getWellboreNameForWellboreID(projectName, wellUid, hdfFilePath, newWellboreID);
        PrinonexProgressPanel.getInstance().setProxyProgress(0, 10);
        PrinonexProgressPanel.getInstance().setLabelMessage("Reading  Wellbore | " + wellboreName, true);
        PrinonexProgressPanel.getInstance().setProxyProgress(2, 10);
        WellTopComponent top = null;
        // GEOSmart uses the constructor that takes only the well, and every other product passes
        // true as the second argument. In both cases the tab gets the well wrapped in a
        // WeakReference.
        if (ProductInfoRegistry.getInstance().isCurrentProduct("GEOSmart")) {
            top = new WellTopComponent(new WeakReference<ObjWell>(wellRef));
        } else {
            top = new WellTopComponent(new WeakReference<ObjWell>(wellRef), true);
        }
        PrinonexProgressPanel.getInstance().setProxyProgress(3, 10);
        // The tab is opened before its active bore ID is set.
        top.open();
        PrinonexProgressPanel.getInstance().setProxyProgress(4, 10);
        top.setActiveBoreID(newWellboreID);
        PrinonexProgressPanel.getInstance().setProxyProgress(5, 10);

        PrinonexProgressPanel.getInstance().setProxyProgress(6, 10);
        // The well and then its new wellbore are made active in the project before the view name
        // is looked up and the view is loaded.
        MelsaTix_Manager.getInstance().getActiveProject().setActiveWell(wellUid);
        MelsaTix_Manager.getInstance().getActiveProject().setActiveWellBoreForWell(wellUid, newWellboreID);

        String spaces = "    ";
        PrinonexProgressPanel.getInstance().setProxyProgress(7, 10);
        String wellboreNameForWellboreID = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getWellboreNameForWellboreID(projectName, wellUid, hdfFilePath, newWellboreID);

        String currentViewIDForWellbore = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellUid, newWellboreID);
        String viewNameForViewID = PB_WellBore_IO_Manager.getInstance(hdfFilePath).
                getViewNameForViewID(projectName, wellUid, newWellboreID, hdfFilePath, currentViewIDForWellbore);


        // A missing view name falls back to "Default View" for GEOSmart and to "Log" for
        // PetraView, and stays null for other products. When a name is stored, the view settings
        // are updated with it instead.
        if (viewNameForViewID == null) {
            if (ProductInfoRegistry.getInstance().getCurrentProductName().equals("GEOSmart")) {
                viewNameForViewID = "Default View";
            } else if (ProductInfoRegistry.getInstance().getCurrentProductName().equals("PetraView")) {
                viewNameForViewID = "Log";
            }
        } else {
            XKria_Views_Utility.getInstance().updateSettings(MelsaTix_Manager.getInstance().getActiveProject(), viewNameForViewID);

        }

        // The GEOGlass override is applied after the settings update, so it changes only the view
        // that is loaded and the title.
        if (ProductInfoRegistry.getInstance().getCurrentProductName().equals("GEOGlass")) {
            viewNameForViewID = "Log";
        }

        String labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + MelsaTix_Manager.getInstance().getActiveProject().getActiveWell().getName() + "_" + wellboreNameForWellboreID
                + " [" + viewNameForViewID + "] " + spaces + "</b></FONT> </html>";


        PrinonexProgressPanel.getInstance().setProxyProgress(8, 10);
        System.setProperty("openingproject", "true");

        // "openingproject" is "true" only for the duration of the view load.
        XKria_Views_Utility.getInstance().handleViewAction(viewNameForViewID);
        System.setProperty("openingproject", "false");


        top.setHtmlDisplayName(labelText);
        PrinonexProgressPanel.getInstance().setProxyProgress(9, 10);
        PrinonexProgressPanel.getInstance().finish();
        // The new tab is activated only after its view and title are in place and the progress bar
        // has finished.
        top.requestActive();



    }


}
