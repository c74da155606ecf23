package com.prinonex.melsatix.ui.util;

/**
 * The node of an info node: a string dataset at {@code hdfPath/id} holding a table of categories
 * by depth as JSON, shown as a chart. Its type is {@link #INFO_NODES}.
 */
public class PBIdentifiableInfoNode extends PBIdentifiableNode {

    /** The type of info nodes, and the name of the wellbore group that holds them. */
    static final String INFO_NODES = "Info_Nodes";

    public PBIdentifiableInfoNode(String name) {
        super(name);
        // The id stays empty until the caller sets it, usually to the dataset name.
        setType(INFO_NODES);
    }
}
