package com.prinonex.melsatix.ui.util;

/**
 * The node of a log stored in the project file. Its id is the log's uid, its label the log's
 * name without a run prefix; a log of a run sits under the run's node.
 */
public class PBCheckboxLogNode extends PBCheckBoxTreeNode {

    private String dataSource;

    public PBCheckboxLogNode(String logName) {
        super(logName);
        setType(PBTreeLoader.LOG);
    }

    /** The run of the log; empty when the log belongs to none. */
    public String getRun() {
        // A null run becomes empty, so callers can compare or join the run without a null check.
        return getRunName() == null ? "" : getRunName();
    }

    /** The file the log was imported from, or null when it is not known yet. */
    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }
}
