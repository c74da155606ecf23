package com.prinonex.melsatix.io;

import com.prinonex.common.utils.PrinonexLogColorEncapsulator;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import ncsa.hdf.object.h5.H5File;

/**
 * Reads and writes what a project file holds for the project as a whole, in the project's group:
 * the saved data-browser hierarchy, the display settings of its well windows, correlations, the
 * workflow and its view templates, and the log colours of unit categories.
 */
public class PB_Project_IO_Manager extends PB_IO_Manager {

    /**
     * These names are the group and dataset names inside the file. Renaming one leaves data
     * already saved under the old name unreadable.
     */
    static final String DISPLAY_NAME = "display_name";
    static final String HIERARCHY = "DataBrowserHierarchy";
    static final String WELL_DISPLAY_PROPERTIES = "WellDisplayProperties";
    static final String CORRELATIONS = "Correlations";
    public static final String WORKFLOW = "WorkFlow";
    static final String TEMPLATES = "Templates";
    static final String UNITS_COLOR = "UnitsColor";

    private PB_Project_IO_Manager(String hdfFilePath) {
        super(hdfFilePath);
    }

    public static PB_Project_IO_Manager getInstance(String hdfFilePath) {
        return new PB_Project_IO_Manager(hdfFilePath);
    }

    private static String path(String projectName, String item) {
        // Only the project name is trimmed. The item, including any uid or id in it, is kept as
        // passed: path(" P1 ", "Templates/7") gives "/P1/Templates/7".
        return "/" + projectName.trim() + "/" + item;
    }

    private String readText(H5File file, String path) {
        return read(file, f -> PrinonexHDF_FileIO2.getDatasetasString(f, path));
    }

    private void writeText(H5File file, String path, String text) {
        write(file, f -> PrinonexHDF_FileIO2.writeStringDataset(f, path, text));
    }

    private List<String> names(H5File file, String path) {
        List<String> list = read(file, f -> PrinonexHDF_FileIO2.getMemberNames(f, path));
        // A null from the read becomes an empty list, so callers can iterate without a check.
        return list == null ? new ArrayList<>() : list;
    }

    /** The display names of the projects in the file by project name. */
    public HashMap<String, String> getPorjectNodesListWithNames(String hdfFilePath) {
        // Reads through a manager for the path passed in, not this instance's file. One instance
        // can therefore list the projects of any file.
        HashMap<String, String> map = getInstance(hdfFilePath).read(null, f -> {
            HashMap<String, String> names = new HashMap<>();
            for (String project : PrinonexHDF_FileIO2.getMemberNames(f, "/")) {
                String display = PrinonexHDF_FileIO2.getAttributeForKey(f, "/" + project, DISPLAY_NAME);
                // A project without a display name attribute is listed under its group name, so
                // every project group gets an entry.
                names.put(project, display == null ? project : display);
            }
            return names;
        });
        return map == null ? new HashMap<>() : map;
    }

    /** Gives the project whose name or display name is the old name the new display name. */
    public void renameProjectDisplayName(String oldName, String newName) {
        write(null, f -> {
            for (String project : PrinonexHDF_FileIO2.getMemberNames(f, "/")) {
                String display = PrinonexHDF_FileIO2.getAttributeForKey(f, "/" + project, DISPLAY_NAME);
                // Matches the group name or the stored display name. Every matching project is
                // renamed, not just the first. A missing display name never matches, but a null
                // old name makes the equals call throw inside the write.
                if (project.equals(oldName) || oldName.equals(display)) {
                    PrinonexHDF_FileIO2.addAttributeToNode(f, "/" + project, new String[]{DISPLAY_NAME}, new String[]{newName});
                }
            }
        });
    }

    /** An HTML summary of the project: its names, version and wells with their wellbores. */
    public String getProjectDecription(String projectName) {
        return read(null, f -> {
            String group = "/" + projectName.trim();
            StringBuilder html = new StringBuilder("<html><body>");
            // A missing attribute is appended as the text "null", since StringBuilder does that
            // with a null String.
            html.append("<h3>").append(PrinonexHDF_FileIO2.getAttributeForKey(f, group, DISPLAY_NAME)).append("</h3>");
            html.append("<p>Project: ").append(projectName).append("<br>Version: ")
                    .append(PrinonexHDF_FileIO2.getAttributeForKey(f, group, "version")).append("</p>");
            List<String> wells = PrinonexHDF_FileIO2.getMemberNames(f, PB_Well_IO_Manager.wellsPath(projectName));
            html.append("<p>Wells: ").append(wells.size()).append("</p><ul>");
            for (String uid : wells) {
                String wellPath = PB_Well_IO_Manager.wellsPath(projectName) + "/" + uid;
                html.append("<li>").append(PrinonexHDF_FileIO2.getAttributeForKey(f, wellPath, NAME)).append(": ");
                List<String> wellbores = PrinonexHDF_FileIO2.getMemberNames(f, wellPath + "/Wellbores");
                // Names are comma separated, with no comma before the first, for example "A, B,
                // C".
                for (int i = 0; i < wellbores.size(); i++) {
                    html.append(i > 0 ? ", " : "").append(PrinonexHDF_FileIO2.getAttributeForKey(f, wellPath + "/Wellbores/" + wellbores.get(i), NAME));
                }
                html.append("</li>");
            }
            return html.append("</ul></body></html>").toString();
        });
    }

    /** The uids of the well groups of the project. */
    public List<String> getWellNodesList(String hdfFilePath, String projectName) {
        // Answered by the well manager for the given path, not by this instance.
        return PB_Well_IO_Manager.getInstance(hdfFilePath).getWellNodesList(hdfFilePath, projectName);
    }

    // ---- data browser hierarchy

    /** The uids of the saved data-browser hierarchies. */
    public List<String> getDataBrowserHierarchyNodesList(String projectName) {
        return names(null, path(projectName, HIERARCHY));
    }

    public List<String> getDataBrowserHierarchyNodesList(H5File file, String projectName) {
        return names(file, path(projectName, HIERARCHY));
    }

    /** The saved hierarchy's XML, or null when there is none with the uid. */
    public String getDataBrowserHierarchyXML(String projectName, String uid) {
        return readText(null, path(projectName, HIERARCHY + "/" + uid));
    }

    public String getDataBrowserHierarchyXML(H5File file, String projectName, String uid) {
        return readText(file, path(projectName, HIERARCHY + "/" + uid));
    }

    public void updateDataBrowserHierarchy(String projectName, String uid, String xml) {
        writeText(null, path(projectName, HIERARCHY + "/" + uid), xml);
    }

    public void updateDataBrowserHierarchy(H5File file, String projectName, String uid, String xml) {
        writeText(file, path(projectName, HIERARCHY + "/" + uid), xml);
    }

    // ---- well window display settings

    /** The saved display settings of the well windows, or null when none are saved. */
    public String getProjectsWellDisplayProperties(String projectName) {
        return readText(null, path(projectName, WELL_DISPLAY_PROPERTIES));
    }

    public String getProjectsWellDisplayProperties(H5File file, String projectName) {
        return readText(file, path(projectName, WELL_DISPLAY_PROPERTIES));
    }

    public void setProjectsWellDisplayProperties(String projectName, String xml) {
        writeText(null, path(projectName, WELL_DISPLAY_PROPERTIES), xml);
    }

    // ---- correlations

    /** The names of the project's correlations. */
    public String[] getAllCorrelations(String projectName) {
        // Empty array when the project has no correlations group, because names() never gives
        // null.
        return names(null, path(projectName, CORRELATIONS)).toArray(new String[0]);
    }

    /** The correlation's XML, or null when there is none with the name. */
    public String getCorrelation(String projectName, String name) {
        return readText(null, path(projectName, CORRELATIONS + "/" + name));
    }

    /** Removes the correlation with the name. */
    public void removeEquation(H5File file, String projectName, String name) {
        // The correlation is found by its name as the dataset name only.
        write(file, f -> PrinonexHDF_FileIO2.removeDataset(f, path(projectName, CORRELATIONS + "/" + name)));
    }

    // ---- workflow and templates

    /** The workflow XML, or null when none is saved. */
    public String getProjectWorkFlow(String projectName) {
        return readText(null, path(projectName, WORKFLOW));
    }

    public void saveProjectWorkFlow(String projectName, String xml) {
        writeText(null, path(projectName, WORKFLOW), xml);
    }

    /** The template's XML, or null when there is none with the id. */
    public String getProjectTemplate(String projectName, String templateId) {
        return readText(null, path(projectName, TEMPLATES + "/" + templateId));
    }

    public void addTamplateToProject(String projectName, String templateId, String xml) {
        writeText(null, path(projectName, TEMPLATES + "/" + templateId), xml);
    }

    // ---- log colours

    /** Saves the colours of the unit categories for the project. */
    public void saveProjectUnitsColor(MelsaTix_Project project, PrinonexLogColorEncapsulator colors) {
        // The name comes from the project's properties; path() trims it as for every other caller.
        writeText(null, path(project.getProject_Properties().getProjectName(), UNITS_COLOR), colors.toXML());
    }

    /** The saved colours of the unit categories as XML, or null when none are saved. */
    public String getProjectUnitsColor(String projectName) {
        return readText(null, path(projectName, UNITS_COLOR));
    }
}
