package com.prinonex.melsatix.dataorg;

/**
 * Reaches the open project by its file path.
 */
public class MelsatixProjectUtils {

    private final String hdfFilePath;

    private MelsatixProjectUtils(String hdfFilePath) {
        this.hdfFilePath = hdfFilePath;
    }

    public static MelsatixProjectUtils getInstance(String hdfFilePath) {
        return new MelsatixProjectUtils(hdfFilePath);
    }

    /** Marks the active project as being read, when its file is the one at this path. */
    public void setFileOpen(boolean open) {
        // This can open the default project when none was opened yet.
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        // Paths are compared as exact strings, so the same file written another way does not
        // match.
        if (project != null && project.getProject_Properties().getHDFFilePath().equals(hdfFilePath)) {
            project.setFileOpen(open);
        }
    }
}
