package com.prinonex.datapreparation.generic.common.popups;

import com.prinonex.datapreparation.generic.common.actions.AddNewCrossPlot_Action;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import javax.swing.JMenuItem;

import org.openide.util.actions.SystemAction;

/**
 * The "Add Cross Plot" item of a log master panel's popup menu: adds a two-dimensional (cross
 * plot) track of two logs to the panel it is set for.
 */
public class TwoDimensionalBasedMenuItem extends JMenuItem {

    private Xkria_Log_Master_Panel wellMasterPanel;

    public TwoDimensionalBasedMenuItem() {
        super("Add Cross Plot");
        // Before a panel is set, choosing the item does nothing.
        addActionListener(e -> {
            if (wellMasterPanel != null) {
                // SystemAction.get returns the action's shared instance. Both log arguments are
                // null, so the action alone decides which logs the new track starts with.
                SystemAction.get(AddNewCrossPlot_Action.class).addTrackToMasterPanel(wellMasterPanel, null, null);
            }
        });
    }

    /** The panel the cross plots are added to. */
    public void setWellMasterPanel(Xkria_Log_Master_Panel wellMasterPanel) {
        this.wellMasterPanel = wellMasterPanel;
    }
}
