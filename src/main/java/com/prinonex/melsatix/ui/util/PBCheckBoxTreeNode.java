package com.prinonex.melsatix.ui.util;

/**
 * A node of the data browser that is shown with a check box whose state means something: checking
 * it shows the node's data in the well window. Log nodes are of this kind.
 */
public class PBCheckBoxTreeNode extends PBIdentifiableNode {

    public PBCheckBoxTreeNode(String name) {
        // Has no state of its own; only its class marks it as a check-box node.
        super(name);
    }
}
