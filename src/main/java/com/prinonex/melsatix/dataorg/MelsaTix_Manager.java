package com.prinonex.melsatix.dataorg;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.melsatix.io.PB_Project_IO_Manager;
import com.prinonex.melsatix.io.util.RockTypes_Cache;
import com.prinonex.melsatix.workflow.dataorg.PrinonexAppProcess;
import com.prinonex.melsatix.workflow.dataorg.PrinonexAppProcess_XML_IO;
import java.io.File;
import java.util.List;
import ncsa.hdf.object.FileFormat;
import ncsa.hdf.object.h5.H5File;
import org.openide.util.Exceptions;

/**
 * Holds the project the program works on.
 */
public class MelsaTix_Manager {

    /** The system property naming the project file; a relative path is taken from the user's home. */
    public static final String PROJECT_FILE = "well.project.file";
    static final String DEFAULT_FILE = "WellProject.melsatix";
    static final String VERSION = "1.0";

    private static final MelsaTix_Manager INSTANCE = new MelsaTix_Manager();

    private MelsaTix_Project activeProject;
    /**
     * Set before the file is touched, so an open that fails is not tried again by every
     * getActiveProject call.
     */
    private volatile boolean opened;

    private MelsaTix_Manager() {
    }

    public static MelsaTix_Manager getInstance() {
        return INSTANCE;
    }

    /**
     * The open project. Before any project was opened, the one named by {@value #PROJECT_FILE} is
     * opened first, so that the start, and a window or dialog run on its own, has one; null when
     * it can't be opened.
     */
    public MelsaTix_Project getActiveProject() {
        // Only the first call made before any open opens the default file. Once an open has been
        // tried, a null project stays null.
        if (activeProject == null && !opened) {
            try {
                openProject(System.getProperty(PROJECT_FILE, DEFAULT_FILE));
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        return activeProject;
    }

    public void setActiveProject(MelsaTix_Project activeProject) {
        this.activeProject = activeProject;
    }

    /**
     * Opens the project file at the path, creating it first when it is not there, and makes it the
     * active project. The property "openingproject" is "true" while this runs.
     */
    public MelsaTix_Project openProject(String path) throws Exception {
        opened = true;
        File file = new File(path);
        // A relative path is resolved against the user's home, not the working directory. The
        // default "WellProject.melsatix" therefore lives there.
        if (!file.isAbsolute()) {
            file = new File(System.getProperty("user.home"), path);
        }
        // The finally block sets the property back to "false" even when the open throws.
        System.setProperty("openingproject", "true");
        try {
            if (!file.exists()) {
                create(file);
            }
            H5File hdfFile = new H5File(file.getPath());
            // This handle stays open and becomes the project's own handle.
            hdfFile.open();
            List<String> projects = PrinonexHDF_FileIO2.getMemberNames(hdfFile, "/");
            if (projects.isEmpty()) {
                throw new IllegalStateException(file + " holds no project");
            }
            // Only the first top-level group is taken as the project.
            String name = projects.get(0);
            // A file with no display name shows the group name.
            String displayName = PrinonexHDF_FileIO2.getAttributeForKey(hdfFile, "/" + name, "display_name");
            MelsaTix_Project_Properties properties = new MelsaTix_Project_Properties(name, file.getPath(),
                    displayName == null ? name : displayName,
                    PrinonexHDF_FileIO2.getAttributeForKey(hdfFile, "/" + name, "version"),
                    PrinonexHDF_FileIO2.getAttributeForKey(hdfFile, "/" + name, "original_path"),
                    PrinonexHDF_FileIO2.getAttributeForKey(hdfFile, "/" + name, "current_template"));
            MelsaTix_Project project = new MelsaTix_Project(properties, new PB_Project_Settings(), hdfFile);
            setActiveProject(project);
            return project;
        } finally {
            System.setProperty("openingproject", "false");
        }
    }

    /**
     * Writes a new project file: a project group, named after the file, with an empty group of
     * wells, an empty workflow and the rock types a project starts with.
     */
    private static void create(File file) throws Exception {
        // Only the last extension is stripped. "WellProject.melsatix" gives "WellProject", "a.b.c"
        // gives "a.b", and a name with no dot is kept whole.
        String name = file.getName().replaceFirst("\\.[^.]*$", "");
        H5File hdfFile = new H5File(file.getPath(), FileFormat.CREATE);
        try {
            hdfFile.open();
            PrinonexHDF_FileIO2.createGroup(hdfFile, "/" + name + "/Wells");
            // No current_template is written, so a new project opens with a null template, meaning
            // the default one.
            PrinonexHDF_FileIO2.addAttributeToNode(hdfFile, "/" + name, new String[]{"display_name", "version", "original_path"},
                    new String[]{name, VERSION, file.getPath()});
            PrinonexHDF_FileIO2.writeStringDataset(hdfFile, "/" + name + "/" + PB_Project_IO_Manager.WORKFLOW,
                    PrinonexAppProcess_XML_IO.getWorkFlowXMLFromObject(new PrinonexAppProcess()));
            // The resource is looked up relative to the package of RockTypes_Cache.
            try (java.io.InputStream rocks = RockTypes_Cache.class.getResourceAsStream("rock_types.xml")) {
                PrinonexHDF_FileIO2.writeStringDataset(hdfFile, "/" + name + "/rock_types",
                        new String(rocks.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
            }
        } finally {
            // The handle is closed so that openProject opens the file with its own handle.
            hdfFile.close();
        }
    }
}
