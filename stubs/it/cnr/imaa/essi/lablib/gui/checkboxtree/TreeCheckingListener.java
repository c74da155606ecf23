/*
 * Stand-in for the CheckboxTree component (it.cnr.imaa.essi.lablib.gui.checkboxtree), which no
 * registry serves: a JTree with a check box on each node, with the members this project calls.
 */
package it.cnr.imaa.essi.lablib.gui.checkboxtree;

import java.util.EventListener;

/** Told when a path of a {@link CheckboxTree} is checked or unchecked. */
public interface TreeCheckingListener extends EventListener {

    void valueChanged(TreeCheckingEvent event);
}
