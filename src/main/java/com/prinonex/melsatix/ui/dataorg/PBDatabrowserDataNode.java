package com.prinonex.melsatix.ui.dataorg;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node that holds the descriptor of a node of a data-browser template; its label is the
 * descriptor's name.
 */
public class PBDatabrowserDataNode extends DefaultMutableTreeNode {

    private final DataDescriptor dataDescriptor;

    public PBDatabrowserDataNode(DataDescriptor dataDescriptor) {
        // dataDescriptor must not be null, because its name is read before the field is set.
        super(dataDescriptor.getName());
        this.dataDescriptor = dataDescriptor;
    }

    public DataDescriptor getDataDescriptor() {
        return dataDescriptor;
    }
}
