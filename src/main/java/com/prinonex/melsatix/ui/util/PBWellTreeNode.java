package com.prinonex.melsatix.ui.util;

/**
 * The node of a well or of a wellbore. Its id is the well's uid or the wellbore's id.
 */
public class PBWellTreeNode extends PBIdentifiableNode {

    /**
     * Only the name is passed on; no id is given here.
     */
    public PBWellTreeNode(String name) {
        super(name);
    }
}
