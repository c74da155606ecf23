package com.prinonex.well.common.ui;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.dataorg.PB_Project_Settings;
import com.prinonex.melsatix.io.util.RockTypes_Cache;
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
import java.io.File;
import java.util.List;
import ncsa.hdf.object.FileFormat;
import ncsa.hdf.object.h5.H5File;
import org.openide.modules.ModuleInstall;
import org.openide.util.Exceptions;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * The start: opens the project file named by the system property {@value #PROJECT_FILE}, or
 * creates it as a new empty project, and makes it the active project.
 */
public class Installer extends ModuleInstall {

    /** The system property naming the project file; a relative path is taken from the user's home. */
    public static final String PROJECT_FILE = "well.project.file";
    static final String DEFAULT_FILE = "WellProject.melsatix";
    static final String VERSION = "1.0";

    @Override
    public void restored() {
        try {
            MelsaTix_Project project = openProject(System.getProperty(PROJECT_FILE, DEFAULT_FILE));
            enableProjectActions();
            WindowManager.getDefault().invokeWhenUIReady(() -> showInDataBrowser(project));
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /** Shows the project's tree, with its saved groups, in the data browser window. */
    static void showInDataBrowser(MelsaTix_Project project) {
        TopComponent tc = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
        if (tc instanceof DataBrowserTopComponent) {
            DataBrowserTopComponent browser = (DataBrowserTopComponent) tc;
            browser.open();
            browser.insertProjectsInDataBrowserTree(project.getHdfFile(),
                    java.util.List.of(project.getProject_Properties().getProjectName()));
            browser.loadDataBrowserHierarchyToProject();
        }
    }

    /** Keeps the enabled actions, which the platform would otherwise let go and make afresh, disabled. */
    private static final java.util.List<SystemAction> ENABLED = new java.util.ArrayList<>();

    /** Enables the actions that start disabled until a project is open. */
    static void enableProjectActions() {
        for (Class<? extends SystemAction> action : java.util.List.of(DisplayUnitSettingsViewAction.class, New_Unit_Add_Action.class,
                XKria_Calculate_Action.class, UnitCategoriesColorAction.class, EnableDisableZoomAction.class, EnableChartPanelDragAction.class,
                FitToScreenAction.class, MasterPanelZoomOutAction.class, MoveChartPanelNextAction.class, MoveChartPanelPreviousAction.class,
                LoadToDatabaseAction.class)) {
            SystemAction enabled = SystemAction.get(action);
            enabled.setEnabled(true);
            ENABLED.add(enabled);
        }
    }

    /**
     * Opens the project file at the path, creating it first when it is not there, and makes it the
     * active project. The property "openingproject" is "true" while this runs.
     */
    public static MelsaTix_Project openProject(String path) throws Exception {
        File file = new File(path);
        if (!file.isAbsolute()) {
            file = new File(System.getProperty("user.home"), path);
        }
        System.setProperty("openingproject", "true");
        try {
            if (!file.exists()) {
                create(file);
            }
            H5File hdfFile = new H5File(file.getPath());
            hdfFile.open();
            List<String> projects = PrinonexHDF_FileIO2.getMemberNames(hdfFile, "/");
            if (projects.isEmpty()) {
                throw new IllegalStateException(file + " holds no project");
            }
            String name = projects.get(0);
            String displayName = PrinonexHDF_FileIO2.getAttributeForKey(hdfFile, "/" + name, "display_name");
            MelsaTix_Project_Properties properties = new MelsaTix_Project_Properties(name, file.getPath(),
                    displayName == null ? name : displayName,
                    PrinonexHDF_FileIO2.getAttributeForKey(hdfFile, "/" + name, "version"),
                    PrinonexHDF_FileIO2.getAttributeForKey(hdfFile, "/" + name, "original_path"),
                    PrinonexHDF_FileIO2.getAttributeForKey(hdfFile, "/" + name, "current_template"));
            MelsaTix_Project project = new MelsaTix_Project(properties, new PB_Project_Settings(), hdfFile);
            MelsaTix_Manager.getInstance().setActiveProject(project);
            return project;
        } finally {
            System.setProperty("openingproject", "false");
        }
    }

    /**
     * Writes a new project file: a project group, named after the file, with an empty group of wells
     * and the rock types a project starts with.
     */
    private static void create(File file) throws Exception {
        String name = file.getName().replaceFirst("\\.[^.]*$", "");
        H5File hdfFile = new H5File(file.getPath(), FileFormat.CREATE);
        try {
            hdfFile.open();
            PrinonexHDF_FileIO2.createGroup(hdfFile, "/" + name + "/Wells");
            PrinonexHDF_FileIO2.addAttributeToNode(hdfFile, "/" + name, new String[]{"display_name", "version", "original_path"},
                    new String[]{name, VERSION, file.getPath()});
            try (java.io.InputStream rocks = RockTypes_Cache.class.getResourceAsStream("rock_types.xml")) {
                PrinonexHDF_FileIO2.writeStringDataset(hdfFile, "/" + name + "/rock_types",
                        new String(rocks.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
            }
        } finally {
            hdfFile.close();
        }
    }
}
