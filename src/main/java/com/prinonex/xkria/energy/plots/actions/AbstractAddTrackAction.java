package com.prinonex.xkria.energy.plots.actions;

import com.prinonex.interfaces.DynamicWellTopComponent;
import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.data.Range;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;

/**
 * An action that adds one kind of track to a log master panel: from the menu, to the panel of the
 * active well window; from code, to a given panel. The track added last stays available, so that
 * a saved view can be restored into it.
 *
 * @param <T> the kind of track
 */
public abstract class AbstractAddTrackAction<T extends JComponent> extends CallableSystemAction {

    /**
     * Only the track added last is kept; each add replaces it.
     */
    private T panel;

    /**
     * Makes the track for the panel's wellbore over the depth range.
     */
    protected abstract T createPanel(Xkria_Log_Master_Panel masterPanel, Range range, String wellboreID);

    /**
     * Adds a new track to the panel, over the range (the panel's whole depth when null), for the
     * wellbore (the panel's when null).
     */
    public void addTrackToMasterPanel(Xkria_Log_Master_Panel masterPanel, Range range, String wellboreID) {
        // A null or zero-length range falls back to 0 down to the panel's maximum depth, e.g. a
        // maximum of 3000 gives [0, 3000]. JFreeChart's Range rejects a lower bound above the
        // upper, so that maximum must not be negative.
        Range depth = range != null && range.getLength() > 0 ? range : new Range(0, masterPanel.getMaximumDepth());
        String wellbore = wellboreID != null ? wellboreID : masterPanel.getWellBoreID();
        panel = createPanel(masterPanel, depth, wellbore);
        // Chart tracks go to the panel's compositor. Any other component is wrapped in a Resizable
        // and appended to the row of tracks.
        if (panel instanceof ChartPanel) {
            masterPanel.addCompositor((ChartPanel) panel);
        } else {
            JPanel row = masterPanel.getChartCollectionPanel();
            // Uses the row's height once it is laid out, and 900 while its height is still 0.
            Resizable holder = new Resizable(panel, row.getHeight() > 0 ? row.getHeight() : 900);
            holder.setContainer(masterPanel);
            row.add(holder);
            // Revalidating and then repainting lays out the new holder and shows it at once.
            row.revalidate();
            row.repaint();
        }
    }

    /** The track added last. */
    public T getPanel() {
        return panel;
    }

    /**
     * Adds the track to the log master panel of the active well window, or of the window of the
     * project's active well and wellbore.
     */
    @Override
    public void performAction() {
        // The activated window comes first. The active well's windows are searched only when it
        // holds no log master panel.
        Xkria_Log_Master_Panel master = findMasterPanel(TopComponent.getRegistry().getActivated());
        if (master == null) {
            MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
            if (project == null || project.getActiveWell() == null) {
                return;
            }
            String well = project.getActiveWell().getUid();
            String wellbore = project.getActiveWellbore(well);
            for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
                if (tc instanceof DynamicWellTopComponent && well.equalsIgnoreCase(((DynamicWellTopComponent) tc).getWellId())
                        && wellbore != null && wellbore.equalsIgnoreCase(((DynamicWellTopComponent) tc).getWellBoreId())) {
                    // There is no break, so when several windows match, the last one the registry
                    // lists wins.
                    master = findMasterPanel(tc);
                }
            }
        }
        if (master != null) {
            addTrackToMasterPanel(master, null, null);
        }
    }

    private static Xkria_Log_Master_Panel findMasterPanel(TopComponent tc) {
        if (tc == null) {
            return null;
        }
        for (Component c : tc.getComponents()) {
            if (c instanceof Xkria_Log_Master_Panel) {
                return (Xkria_Log_Master_Panel) c;
            }
            // Only direct children of the window are checked, not components nested deeper.
            if (c instanceof WellDisplayPanelInterface && ((WellDisplayPanelInterface) c).getLogMasterPanel() instanceof Xkria_Log_Master_Panel) {
                return (Xkria_Log_Master_Panel) ((WellDisplayPanelInterface) c).getLogMasterPanel();
            }
        }
        return null;
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        // The action runs on the calling thread, which for a menu action is the event dispatch
        // thread that these Swing changes need.
        return false;
    }
}
