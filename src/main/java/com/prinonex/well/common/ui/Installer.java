package com.prinonex.well.common.ui;

import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.well.common.ui.actions.DisplayUnitSettingsViewAction;
import com.prinonex.well.common.ui.actions.EnableChartPanelDragAction;
import com.prinonex.well.common.ui.actions.EnableDisableZoomAction;
import com.prinonex.well.common.ui.actions.FitToScreenAction;
import com.prinonex.well.common.ui.actions.LoadToDatabaseAction;
import com.prinonex.well.common.ui.actions.MasterPanelZoomOutAction;
import com.prinonex.well.common.ui.actions.MoveChartPanelNextAction;
import com.prinonex.well.common.ui.actions.MoveChartPanelPreviousAction;
import com.prinonex.well.common.ui.actions.New_Unit_Add_Action;
import com.prinonex.well.common.ui.actions.UnitCategoriesColorAction;
import com.prinonex.well.common.ui.actions.XKria_Calculate_Action;
import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;
import org.openide.modules.ModuleInstall;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * The start: opens the project file named by the system property
 * {@value MelsaTix_Manager#PROJECT_FILE}, or creates it as a new empty project, makes it the active
 * project and shows it in the data browser.
 */
public class Installer extends ModuleInstall {

    @Override
    public void restored() {
        // Nothing is enabled or shown when there is no active project.
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project != null) {
            enableProjectActions();
            // The data browser window is looked up only once the window system is ready, because
            // before that findTopComponent may not find it.
            WindowManager.getDefault().invokeWhenUIReady(() -> showInDataBrowser(project));
        }
    }

    /**
     * Shows the project's tree, with its saved groups, in the data browser window; the generic
     * data browser reads the tree itself.
     */
    static void showInDataBrowser(MelsaTix_Project project) {
        TopComponent tc = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
        if (tc instanceof DataBrowserTopComponent) {
            DataBrowserTopComponent browser = (DataBrowserTopComponent) tc;
            browser.open();
            // Without a panel there is no tree to fill yet, so the window is only refreshed and
            // the project is not inserted.
            if (browser.getDataBrowserPanel() == null) {
                browser.refresh();
                return;
            }
            // Only the active project's own name is passed, so the browser receives one project
            // for the file.
            browser.insertProjectsInDataBrowserTree(project.getHdfFile(),
                    java.util.List.of(project.getProject_Properties().getProjectName()));
            browser.loadDataBrowserHierarchyToProject();
        }
    }

    /** Keeps the enabled actions, which the platform would otherwise let go and make afresh, disabled. */
    private static final java.util.List<SystemAction> ENABLED = new java.util.ArrayList<>();

    /** Enables the actions that start disabled until a project is open. */
    static void enableProjectActions() {
        // These actions start disabled; each is enabled on the shared instance that
        // SystemAction.get returns for its class.
        for (Class<? extends SystemAction> action : java.util.List.of(DisplayUnitSettingsViewAction.class, New_Unit_Add_Action.class,
                XKria_Calculate_Action.class, UnitCategoriesColorAction.class, EnableDisableZoomAction.class, EnableChartPanelDragAction.class,
                FitToScreenAction.class, MasterPanelZoomOutAction.class, MoveChartPanelNextAction.class, MoveChartPanelPreviousAction.class,
                LoadToDatabaseAction.class)) {
            SystemAction enabled = SystemAction.get(action);
            enabled.setEnabled(true);
            // The reference is kept so the enabled instance stays in use rather than a fresh,
            // disabled one.
            ENABLED.add(enabled);
        }
    }
}
