/*
 * Stand-in for the CheckboxTree component (it.cnr.imaa.essi.lablib.gui.checkboxtree), which no
 * registry serves: a JTree with a check box on each node, with the members this project calls.
 */
package it.cnr.imaa.essi.lablib.gui.checkboxtree;

import java.util.EventObject;
import javax.swing.tree.TreePath;

/** The path whose check changed and whether it is now checked. */
public class TreeCheckingEvent extends EventObject {

    private final TreePath path;
    private final boolean checked;

    public TreeCheckingEvent(Object source, TreePath path, boolean checked) {
        super(source);
        this.path = path;
        this.checked = checked;
    }

    public TreePath getPath() {
        return path;
    }

    public boolean isCheckedPath() {
        return checked;
    }
}
