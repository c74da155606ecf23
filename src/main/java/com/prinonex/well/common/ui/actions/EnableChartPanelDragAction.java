/*
 * Toggle action that turns track dragging on or off in every open well display and generic project
 * panel. A JToggleButton is the toolbar presenter and holds the selection state; getName and the
 * tooltip read from it, so the label flips between Enable Drag and Disable Drag. A button click
 * and performAction both end in _handledDragMenuAction, which does nothing but show a message
 * while a calculation is running. The action starts disabled, and setEnabled keeps the button's
 * enabled state matching the action's.
 */
package com.prinonex.well.common.ui.actions;

import com.melsatix.icons.utilities.MelsatixIconLoader;
import com.prinonex.common.utils.CheckCalculationRunningUtility;
import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.ui.panels.PB_GenericMasterPanel;
import com.prinonex.melsatix.ui.panels.PB_ProjectMasterPanel;
import com.prinonex.melsatix.ui.windows.PB_GenericTopComponent;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;

import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;

public class EnableChartPanelDragAction extends CallableSystemAction {

    /**
     * Holds the toggle state shown to the user; besides initComplete it is the only state this
     * action keeps.
     */
    private JToggleButton dragButton;
    /**
     * Stays false until the constructor has assigned dragButton, so the tooltip override never
     * reads the field before it is set.
     */
    private boolean initComplete = false;

    /**
     * Creates the drag toggle button and starts disabled.
     */
    public EnableChartPanelDragAction() throws ClassNotFoundException {
        dragButton = new JToggleButton() {
            @Override
            public String getToolTipText() {
                if (initComplete) {
                    return (dragButton.isSelected() ? "Disable" : "Enable") + " Drag";
                }
                return super.getToolTipText();
            }
        };
        // A click has already flipped the selection when this listener runs, so the handler is
        // called without toggling again.
        dragButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _handledDragMenuAction();
            }
        });

        // The icon is looked up by this class's fully qualified name; when the loader has no
        // entry, the button keeps no icon.
        String key = getClass().getName();
        String path = MelsatixIconLoader.getInstance().getIconPath(key);
        if (path != null) {
            Image image = ImageUtilities.loadImage(path);
            dragButton.setIcon(new ImageIcon(image));
        }

        // Setting a non-null tooltip registers the button with Swing's tooltip manager; the
        // overridden getToolTipText then supplies the current text.
        dragButton.setToolTipText(getName());

        initComplete = true;

        // setEnabled is overridden to touch dragButton as well, so the button must exist before
        // this call.
        this.setEnabled(false);

    }

    /**
     * Toggles the drag button state, ignoring the passed selection state.
     */
    public void performSelectionStateAction(Boolean bselected) {

        this.performAction();
    }

    /**
     * Toggles the drag button and applies the new state.
     */
    @Override
    public void performAction() {
        if (dragButton != null) {
            // Flips the selection itself, since no click did, then runs the same handler a click
            // would.
            dragButton.setSelected(!dragButton.isSelected());
            _handledDragMenuAction();
        }
    }

    /**
     * Checks that no calculation is running, then loops through the open well
     * displays and toggles track dragging on each of them.
     */
    private void _handledDragMenuAction() {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if (activeProject != null) {

            // checkUtility returns true while another calculation is running; the user is told to
            // wait and no panel changes.
            boolean flag = CheckCalculationRunningUtility.checkUtility();
            if (flag) {
                JOptionPane.showMessageDialog(null, "Please wait, another calculation is running",
                        "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);
            } else {

                TopComponent.Registry reg = TopComponent.getRegistry();

                // Opened windows that are neither well windows nor generic windows are skipped.
                final Set<TopComponent> set = reg.getOpened();
                Iterator<TopComponent> iter = set.iterator();
                while (iter.hasNext()) {
                    TopComponent comp = iter.next();
                    if (comp instanceof WellTopComponent) {
                        WellTopComponent wtc = (WellTopComponent) comp;
                        if (wtc.getCurrentPanel() instanceof WellDisplayPanelInterface) {
                            WellDisplayPanelInterface masterPanel = (WellDisplayPanelInterface) wtc.getCurrentPanel();
                            
                            Xkria_Log_Master_Panel log_Master_Panel = (Xkria_Log_Master_Panel) masterPanel.getLogMasterPanel();
                            if (log_Master_Panel != null) {
                                // Each panel gets the opposite of its own isEnableDrag value; the
                                // button's selection is not consulted here.
                                log_Master_Panel.enableDraggingTracks(!masterPanel.isEnableDrag());
                            }
                        }
                    }
                    if (comp instanceof PB_GenericTopComponent) {
                        PB_GenericTopComponent wtc = (PB_GenericTopComponent) comp;
                        if (wtc.getCurrentPanel() instanceof PB_GenericMasterPanel) {
                            PB_GenericMasterPanel masterPanel = (PB_GenericMasterPanel) wtc.getCurrentPanel();

                            // Generic windows are handled the same way, through their project
                            // master panel.
                            PB_ProjectMasterPanel project_Master_Panel = (PB_ProjectMasterPanel) masterPanel.getLogMasterPanel();
                            if (project_Master_Panel != null) {
                                project_Master_Panel.enableDraggingTracks(!masterPanel.isEnableDrag());
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public String getName() {
        // Menu label and initial tooltip: an unselected button reads Enable Drag, a selected one
        // Disable Drag.
        return (dragButton.isSelected() ? "Disable" : "Enable") + " Drag";
    }

    @Override
    protected String iconResource() {
        String key = getClass().getName();
        // Uses the same class-name key as the constructor; the result may be null when the loader
        // has no icon for it.
        String path = MelsatixIconLoader.getInstance().getIconPath(key);

        return path;
    }

    @Override
    public Component getToolbarPresenter() {
        // The toolbar shows the same toggle button that performAction flips, so toolbar and menu
        // share one state.
        return dragButton;

    }

    @Override
    public JMenuItem getMenuPresenter() {
        return super.getMenuPresenter();
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }

    @Override
    public void setEnabled(boolean value) {
        // Keeps the toolbar button's enabled state in step with the action.
        super.setEnabled(value);
        dragButton.setEnabled(value);
    }
}
