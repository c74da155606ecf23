package com.prinonex.xkria.generic.ui.panels;

import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

import org.witsml.schemas.x1Series.ObjWell;

/**
 * Generic well display panel of a well window. The log tracks of the well's wellbore are shown by
 * a log master panel inside it, which is created once the well and the wellbore are known; the
 * window's events are passed on to that panel. The well and wellbore are taken from the active
 * project when the panel is created or activated without them.
 */
public class PB_Well_Master_Panel extends JPanel implements WellDisplayPanelInterface {

    private String wellID;
    private String wellboreID;
    private Xkria_Log_Master_Panel logMasterPanel;

    public PB_Well_Master_Panel() {
        setLayout(new BorderLayout());
        // Without an active project or well the panel stays empty until it is activated or given a
        // wellbore.
        _takeActiveWellbore();
    }

    /**
     * Takes the active well and its active wellbore for the ids that are not set yet, then creates
     * the log master panel if both are known.
     */
    private void _takeActiveWellbore() {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            ObjWell activeWell = activeProject.getActiveWell();
            // Only ids that are still null are filled, so a wellbore set through setWellboreID is
            // kept and not replaced by the active one.
            if (wellID == null && activeWell != null) {
                wellID = activeWell.getUid();
            }
            // The wellbore is taken only once the well is known, as the active wellbore of that
            // well.
            if (wellboreID == null && wellID != null) {
                wellboreID = activeProject.getActiveWellbore(wellID);
            }
        }
        // Runs even without an active project, so ids set earlier can still create the panel.
        _initLogMasterPanel();
    }

    private void _initLogMasterPanel() {
        // The log master panel is created at most once; later wellbore changes go to it through
        // setWellboreID instead of building a new one.
        if (logMasterPanel == null && wellID != null && wellboreID != null) {
            logMasterPanel = new Xkria_Log_Master_Panel(wellID, wellboreID, true);
            add(logMasterPanel, BorderLayout.CENTER);
            // The panel may already be on screen when the log master panel is added, so the layout
            // is redone.
            revalidate();
        }
    }

    @Override
    public void updateDisplay() {
        // This and the other forwarding methods do nothing while the log master panel does not
        // exist.
        if (logMasterPanel != null) {
            logMasterPanel.updateDisplay();
        }
    }

    @Override
    public void updateUnits() {
        if (logMasterPanel != null) {
            logMasterPanel.updateUnits();
        }
    }

    @Override
    public void updateDepthUnit(String previousUnit) {
        if (logMasterPanel != null) {
            logMasterPanel.updateDepthUnit(previousUnit);
        }
    }

    @Override
    public String getWellID() {
        return wellID;
    }

    /** Shows the given wellbore of the well from now on. */
    @Override
    public void setWellboreID(String wellboreID) {
        // The field is set first, so getWellBoreID returns the new id whether or not the log
        // master panel exists yet.
        this.wellboreID = wellboreID;
        if (logMasterPanel != null) {
            logMasterPanel.setWellboreID(wellboreID);
        } else {
            // The given wellbore is kept because _takeActiveWellbore fills only null ids; it still
            // needs a well id before the panel is created.
            _takeActiveWellbore();
        }
    }

    @Override
    public String getWellBoreID() {
        return wellboreID;
    }

    @Override
    public void zoomOut() {
        if (logMasterPanel != null) {
            logMasterPanel.zoomOut();
        }
    }

    @Override
    public void clear() {
        if (logMasterPanel != null) {
            logMasterPanel.clear();
        }
    }

    @Override
    public void logRemoved(String wellId, String wellBoreId, String logID) {
        if (logMasterPanel != null) {
            logMasterPanel.logRemoved(wellId, wellBoreId, logID);
        }
    }

    @Override
    public void logRenamed(String wellId, String wellBoreId, String logID) {
        if (logMasterPanel != null) {
            logMasterPanel.logRenamed(wellId, wellBoreId, logID);
        }
    }

    @Override
    public boolean isEnableDrag() {
        // Dragging is off while there is no log master panel.
        return logMasterPanel != null && logMasterPanel.isEnableDrag();
    }

    @Override
    public void componentResized() {
        if (logMasterPanel != null) {
            logMasterPanel.componentResized();
        }
    }

    /** The window was activated: the panel is completed from the active well if needed. */
    @Override
    public void componentActivated() {
        // Runs before forwarding, so a log master panel created here receives this activation too.
        _takeActiveWellbore();
        if (logMasterPanel != null) {
            logMasterPanel.componentActivated();
        }
    }

    /** The log master panel showing the tracks, or null while the wellbore is not known. */
    @Override
    public Object getLogMasterPanel() {
        return logMasterPanel;
    }

    @Override
    public Component[] getScrollablePanelComponent() {
        // An empty array rather than null, so callers can iterate without a check.
        return logMasterPanel != null ? logMasterPanel.getScrollablePanelComponent() : new Component[0];
    }

    @Override
    public Component[] getFixedPanelComponent() {
        return logMasterPanel != null ? logMasterPanel.getFixedPanelComponent() : new Component[0];
    }
}
