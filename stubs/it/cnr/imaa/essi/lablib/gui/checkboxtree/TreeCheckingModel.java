/*
 * Stand-in for the CheckboxTree component (it.cnr.imaa.essi.lablib.gui.checkboxtree), which no
 * registry serves: a JTree with a check box on each node, with the members this project calls.
 */
package it.cnr.imaa.essi.lablib.gui.checkboxtree;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/** Which paths of a tree are checked, and how a toggle spreads. */
public class TreeCheckingModel {

    /** SIMPLE changes only the toggled path; PROPAGATE gives its whole subtree the same state. */
    public enum CheckingMode {
        SIMPLE, PROPAGATE
    }

    private final Set<TreePath> checked = new LinkedHashSet<>();
    private final List<TreeCheckingListener> listeners = new ArrayList<>();
    private final CheckboxTree tree;
    private CheckingMode mode = CheckingMode.PROPAGATE;

    TreeCheckingModel(CheckboxTree tree) {
        this.tree = tree;
    }

    public void setCheckingMode(CheckingMode mode) {
        this.mode = mode;
    }

    public boolean isPathChecked(TreePath path) {
        return checked.contains(path);
    }

    /** Checks an unchecked path or unchecks a checked one, then tells the listeners. */
    public void toggleCheckingPath(TreePath path) {
        boolean check = !checked.contains(path);
        if (mode == CheckingMode.PROPAGATE) {
            setSubtree(tree.getModel(), path, check);
        } else {
            set(path, check);
        }
        tree.repaint();
        TreeCheckingEvent event = new TreeCheckingEvent(tree, path, check);
        for (TreeCheckingListener listener : new ArrayList<>(listeners)) {
            listener.valueChanged(event);
        }
    }

    public void clearChecking() {
        checked.clear();
        tree.repaint();
    }

    void addTreeCheckingListener(TreeCheckingListener listener) {
        listeners.add(listener);
    }

    private void setSubtree(TreeModel model, TreePath path, boolean check) {
        set(path, check);
        Object node = path.getLastPathComponent();
        for (int i = 0; i < model.getChildCount(node); i++) {
            setSubtree(model, path.pathByAddingChild(model.getChild(node, i)), check);
        }
    }

    private void set(TreePath path, boolean check) {
        if (check) {
            checked.add(path);
        } else {
            checked.remove(path);
        }
    }
}
