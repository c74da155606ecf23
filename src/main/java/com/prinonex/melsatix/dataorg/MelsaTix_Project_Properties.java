package com.prinonex.melsatix.dataorg;

/**
 * Where a project lives and what it is called. The project name is the name of the project's top
 * group in its file; the display name is what the user sees and may be changed.
 */
public class MelsaTix_Project_Properties {

    /**
     * The name of the project's top group in the file; all stored paths start with it.
     */
    private final String projectName;
    private final String hdfFilePath;
    private final String version;
    private final String originalPath;
    /**
     * The only field that can change.
     */
    private String projectDisplayName;
    private final String currentTemplet;

    /**
     * @param originalPath the path the project file was created at
     * @param currentTemplet the template a well view loads, or null for the default one
     */
    public MelsaTix_Project_Properties(String projectName, String hdfFilePath, String projectDisplayName,
            String version, String originalPath, String currentTemplet) {
        this.projectName = projectName;
        // Null for a project made by MelsaTix_Manager.create, which writes no template.
        this.currentTemplet = currentTemplet;
        this.hdfFilePath = hdfFilePath;
        this.projectDisplayName = projectDisplayName;
        this.version = version;
        this.originalPath = originalPath;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getHDFFilePath() {
        return hdfFilePath;
    }

    /** The project file's path. */
    public String getProjectLocation() {
        // Same value as getHDFFilePath.
        return hdfFilePath;
    }

    public String getVersion() {
        return version;
    }

    /**
     * The path written when the file was created. It is kept as stored even when the file is
     * opened at another path, and it can be null for a file without it.
     */
    public String getOriginalPath() {
        return originalPath;
    }

    public String getProjectDisplayName() {
        return projectDisplayName;
    }

    public void setProjectDisplayName(String projectDisplayName) {
        this.projectDisplayName = projectDisplayName;
    }

    /** The name of the template that loads a well view, or null for the default one. */
    public String getCurrentTemplet() {
        return currentTemplet;
    }
}
