/*
 * Stand-in for the CheckboxTree component (it.cnr.imaa.essi.lablib.gui.checkboxtree), which no
 * registry serves: a JTree with a check box on each node, with the members this project calls.
 */
package it.cnr.imaa.essi.lablib.gui.checkboxtree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A tree that draws a check box before each node. A click on the box toggles the node's path in
 * the checking model; whatever renderer is set draws the rest of the row.
 */
public class CheckboxTree extends JTree {

    private final TreeCheckingModel checkingModel = new TreeCheckingModel(this);
    private boolean selectsByChecking;

    public CheckboxTree() {
        this(new javax.swing.tree.DefaultMutableTreeNode("root"));
    }

    public CheckboxTree(TreeNode root) {
        super(root);
        setCellRenderer(new DefaultTreeCellRenderer());
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                TreePath path = getPathForLocation(e.getX(), e.getY());
                Rectangle bounds = path == null ? null : getPathBounds(path);
                if (bounds != null && e.getX() < bounds.x + new JCheckBox().getPreferredSize().width) {
                    checkingModel.toggleCheckingPath(path);
                    if (selectsByChecking) {
                        setSelectionPath(path);
                    }
                }
            }
        });
    }

    public TreeCheckingModel getCheckingModel() {
        return checkingModel;
    }

    public void addTreeCheckingListener(TreeCheckingListener listener) {
        checkingModel.addTreeCheckingListener(listener);
    }

    /** When true, checking a node also selects it. */
    public void setSelectsByChecking(boolean selectsByChecking) {
        this.selectsByChecking = selectsByChecking;
    }

    public void expandAll() {
        for (int row = 0; row < getRowCount(); row++) {
            expandRow(row);
        }
    }

    /** Puts a check box before what the given renderer draws. */
    @Override
    public void setCellRenderer(TreeCellRenderer renderer) {
        super.setCellRenderer(new CheckingRenderer(renderer));
    }

    private final class CheckingRenderer extends JPanel implements TreeCellRenderer {

        private final TreeCellRenderer inner;
        private final JCheckBox box = new JCheckBox();

        CheckingRenderer(TreeCellRenderer inner) {
            super(new BorderLayout());
            this.inner = inner;
            box.setOpaque(false);
            setOpaque(false);
        }

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                boolean expanded, boolean leaf, int row, boolean hasFocus) {
            removeAll();
            TreePath path = tree.getPathForRow(row);
            box.setSelected(path != null && checkingModel.isPathChecked(path));
            add(box, BorderLayout.WEST);
            add(inner.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus), BorderLayout.CENTER);
            return this;
        }
    }
}
