package com.prinonex.datapreparation.plot;

import com.prinonex.datapreparation.generic.common.actions.AddNewCrossPlot_Action;
import com.prinonex.xkria.data.encapsulators.ScientificEquationWithPath;

import java.util.HashMap;

import javax.swing.JOptionPane;

import org.openide.util.actions.SystemAction;

/**
 * Shows the cross plot of a saved correlation that was saved without a choice of X data: a cross
 * plot track is added to the log master panel of the active well window, where the user picks
 * its logs. A correlation is shown once.
 */
public class DataPreparationPlotManager {

    private static DataPreparationPlotManager instance;

    private DataPreparationPlotManager() {
    }

    public static synchronized DataPreparationPlotManager getInstance() {
        if (instance == null) {
            instance = new DataPreparationPlotManager();
        }
        return instance;
    }

    /**
     * Adds the cross plot track of the equation and marks it as shown in the map, unless the map
     * marks it so already; then the user is told and nothing is added.
     *
     * @param equationMap for each correlation, whether its cross plot is shown
     */
    public void showCrossplotFromSEquation(ScientificEquationWithPath equation, HashMap<ScientificEquationWithPath, Boolean> equationMap) {
        // A missing entry and a false entry both count as not shown. The map must not be null.
        if (Boolean.TRUE.equals(equationMap.get(equation))) {
            JOptionPane.showMessageDialog(null, "The cross plot is shown already.", "Cross Plot", JOptionPane.WARNING_MESSAGE);
            return;
        }
        AddNewCrossPlot_Action action = SystemAction.get(AddNewCrossPlot_Action.class);
        // Compared by identity after the action: only a new panel counts as an added track.
        Object before = action.getPanel();
        action.performAction();
        if (action.getPanel() != null && action.getPanel() != before) {
            // Marked only when a track was added, so a failed attempt can be made again.
            equationMap.put(equation, Boolean.TRUE);
        }
    }
}
