package com.prinonex.melsatix.dataorg;

/**
 * Holds the project the program works on.
 */
public class MelsaTix_Manager {

    private static final MelsaTix_Manager INSTANCE = new MelsaTix_Manager();

    private MelsaTix_Project activeProject;

    private MelsaTix_Manager() {
    }

    public static MelsaTix_Manager getInstance() {
        return INSTANCE;
    }

    /** The open project, or null when none is open. */
    public MelsaTix_Project getActiveProject() {
        return activeProject;
    }

    public void setActiveProject(MelsaTix_Project activeProject) {
        this.activeProject = activeProject;
    }
}
