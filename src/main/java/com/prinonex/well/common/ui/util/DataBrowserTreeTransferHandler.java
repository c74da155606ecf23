package com.prinonex.well.common.ui.util;

import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.melsatix.ui.util.PBTreeLoader;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Lets the user rearrange the data browser by dragging: the selected nodes of a wellbore (logs,
 * runs, groups, images and other items) are moved onto or between the nodes of a container of the
 * same wellbore (the wellbore, a run, a group or one of its fixed groups such as Logs). Only the
 * tree changes; the project file keeps its data where it is.
 */
public class DataBrowserTreeTransferHandler extends TransferHandler {

    /** The dragged nodes themselves, not serialised copies: the drop moves them. */
    private static final DataFlavor NODES_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + NodeList.class.getName(), "Data browser nodes");

    @Override
    public int getSourceActions(JComponent c) {
        // Only moves are offered; nothing can be copied.
        return MOVE;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        TreePath[] paths = ((JTree) c).getSelectionPaths();
        if (paths == null) {
            return null;
        }
        NodeList nodes = new NodeList();
        for (TreePath path : paths) {
            Object last = path.getLastPathComponent();
            // A node under another selected node is left out; it moves with its ancestor and stays
            // attached to it.
            if (last instanceof PBIdentifiableNode && isMovable((PBIdentifiableNode) last) && !hasSelectedAncestor(path, paths)) {
                nodes.add((PBIdentifiableNode) last);
            }
        }
        // With nothing movable selected, no drag starts.
        return nodes.isEmpty() ? null : new NodesTransferable(nodes);
    }

    @Override
    public boolean canImport(TransferSupport support) {
        if (!support.isDrop() || !support.isDataFlavorSupported(NODES_FLAVOR)) {
            return false;
        }
        support.setShowDropLocation(true);
        PBIdentifiableNode target = target(support);
        NodeList nodes = nodes(support);
        // A drop is allowed only onto a container.
        if (target == null || nodes == null || !isContainer(target)) {
            return false;
        }
        for (PBIdentifiableNode node : nodes) {
            // Dropping a node on itself or into its own subtree is refused, since that would make
            // a cycle. Nodes never cross wells or wellbores.
            if (node == target || node.isNodeDescendant(target)
                    || !Objects.equals(node.getWellID(), target.getWellID())
                    || !Objects.equals(node.getWellboreID(), target.getWellboreID())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean importData(TransferSupport support) {
        // Because canImport requires a drop, this also refuses clipboard pastes.
        if (!canImport(support)) {
            return false;
        }
        JTree tree = (JTree) support.getComponent();
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        PBIdentifiableNode target = target(support);
        int index = ((JTree.DropLocation) support.getDropLocation()).getChildIndex();
        // An index of -1 means a drop onto the node itself, so the nodes are appended.
        if (index < 0) {
            index = target.getChildCount();
        }
        for (PBIdentifiableNode node : nodes(support)) {
            // a node moved down within the same parent leaves a gap above the insertion point
            if (node.getParent() == target && target.getIndex(node) < index) {
                index--;
            }
            model.removeNodeFromParent(node);
            // The index increments, so several dragged nodes land together in selection order.
            model.insertNodeInto(node, target, index++);
        }
        // The target is expanded so the moved nodes stay visible.
        tree.expandPath(new TreePath(target.getPath()));
        return true;
    }

    /** The node dropped on, or the node dropped into when dropped between nodes. */
    private static PBIdentifiableNode target(TransferSupport support) {
        TreePath path = ((JTree.DropLocation) support.getDropLocation()).getPath();
        Object node = path == null ? null : path.getLastPathComponent();
        return node instanceof PBIdentifiableNode ? (PBIdentifiableNode) node : null;
    }

    private static NodeList nodes(TransferSupport support) {
        try {
            return (NodeList) support.getTransferable().getTransferData(NODES_FLAVOR);
        } catch (UnsupportedFlavorException | java.io.IOException ex) {
            return null;
        }
    }

    /** Whether the node belongs to a wellbore and is not the wellbore itself. */
    private static boolean isMovable(PBIdentifiableNode node) {
        // Well-level nodes (no wellbore id) and wellbore nodes themselves cannot be dragged.
        return node.getWellboreID() != null && !PBTreeLoader.WELLBORE.equals(node.getType());
    }

    /** Whether nodes may go below the node: a wellbore, a run, a group or a fixed group (no id). */
    private static boolean isContainer(PBIdentifiableNode node) {
        String type = node.getType();
        // A node with a null or empty id counts as a fixed group.
        return node.getWellboreID() != null && (PBTreeLoader.WELLBORE.equals(type) || PBTreeLoader.RUN.equals(type)
                || PBTreeLoader.GROUP.equals(type) || node.getId() == null || node.getId().isEmpty());
    }

    private static boolean hasSelectedAncestor(TreePath path, TreePath[] selected) {
        for (TreePath other : selected) {
            // This matches only a strict ancestor: isDescendant is also true for the path itself,
            // which the other two tests exclude.
            if (other != path && other.isDescendant(path) && !other.equals(path)) {
                return true;
            }
        }
        return false;
    }

    /** The dragged nodes. */
    private static class NodeList extends ArrayList<PBIdentifiableNode> {
    }

    private static class NodesTransferable implements Transferable {

        private final NodeList nodes;

        NodesTransferable(NodeList nodes) {
            this.nodes = nodes;
        }

        @Override
        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[]{NODES_FLAVOR};
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return NODES_FLAVOR.equals(flavor);
        }

        @Override
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            if (!isDataFlavorSupported(flavor)) {
                throw new UnsupportedFlavorException(flavor);
            }
            // The same list instance is returned, so the drop moves the very nodes that were
            // dragged.
            return nodes;
        }
    }
}
