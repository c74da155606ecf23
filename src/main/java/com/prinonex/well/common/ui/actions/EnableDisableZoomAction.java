/*
 * Toggle action for range zoom on chart panels in open well and generic windows, kept in step with
 * a shared chart display setting. The JToggleButton holds the state; clicks and performAction both
 * reach _handleZoomAction, which writes the selection to GenericChartDisplaySetting and then
 * pushes it to every ChartPanel found in the open windows. updateButtonState runs the other way,
 * pulling the shared setting into the button and, for one product, into JavaFX ribbon toggles. The
 * internalCall flag lets a single call to _handleZoomAction be skipped.
 */
package com.prinonex.well.common.ui.actions;

import com.melsatix.icons.utilities.MelsatixIconLoader;
import com.melsatix.ui.navigation.ribbon_impl.PB_ToolbarControlRegistry;
import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.melsatix.ui.panels.PB_GenericMasterPanel;
import com.prinonex.melsatix.ui.windows.PB_GenericTopComponent;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.well.common.ui.windows.WellTopComponent;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javafx.application.Platform;
import javafx.scene.control.ToggleButton;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.jfree.chart.ChartPanel;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;

public class EnableDisableZoomAction extends CallableSystemAction {

    private JToggleButton zoomButton;
    /**
     * False until zoomButton is assigned, so the tooltip override never reads the field before the
     * constructor sets it.
     */
    private boolean initComplete = false;
    /**
     * When true, the next _handleZoomAction call only resets it to false, so it suppresses exactly
     * one update.
     */
    private boolean internalCall = false;
    
    
    public EnableDisableZoomAction() {
        zoomButton = new JToggleButton() {
            @Override
            public String getToolTipText() {
                if (initComplete) {
                    return (zoomButton.isSelected() ? "Disable" : "Enable") + " Zoom";
                }
                return super.getToolTipText();
            }
        };
        zoomButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                _handleZoomAction();
            }
        });

        // Unlike iconResource, the button icon comes from a fixed classpath resource, which must
        // exist for the ImageIcon to be built.
        zoomButton.setIcon(new ImageIcon(getClass().getResource("/com/prinonex/well/common/ui/icons/zoom_in.png")));

        zoomButton.setToolTipText(getName());

        initComplete = true;

        // Starts disabled; the overridden setEnabled disables the button as well.
        this.setEnabled(false);

    }

    /**
     * Sets the zoom button to the inverse of the passed state, then toggles it,
     * so the button ends up in the passed state.
     */
    public void performSelectionStateAction(Boolean bselected) {

        // Example: passing true sets the button to false, then performAction flips it to true and
        // enables range zoom.
        zoomButton.setSelected(!bselected);
        this.performAction();
    }

    private void _handleZoomAction() {
        if (!internalCall) {
            // The shared setting is written first, so updateButtonState and other readers see the
            // new state before the charts are changed.
            GenericChartDisplaySetting.getInstance().setRangeZoomEnabled(zoomButton.isSelected());
            _updateChartPanelRangeZoom(zoomButton.isSelected());
        }else{
            internalCall = false;
        }
        
    }

    private void _updateChartPanelRangeZoom(boolean zoom) {
        // Well windows update both their scrollable and fixed component arrays; generic windows
        // update only their scrollable array.
        TopComponent.Registry reg = TopComponent.getRegistry();
        final Set<TopComponent> set = reg.getOpened();
        for (TopComponent t : set) {
            if (t instanceof WellTopComponent) {
                WellTopComponent top = (WellTopComponent) t;
                JPanel currentPanel = top.getCurrentPanel();
                if (currentPanel instanceof WellDisplayPanelInterface) {

                    WellDisplayPanelInterface displayPanelInterface = (WellDisplayPanelInterface) currentPanel;
                    _updateRangeZoom(displayPanelInterface.getScrollablePanelComponent());

                    _updateRangeZoom(displayPanelInterface.getFixedPanelComponent());
                }
            }
            if (t instanceof PB_GenericTopComponent) {
                PB_GenericTopComponent top = (PB_GenericTopComponent) t;
                JPanel currentPanel = top.getCurrentPanel();
                if (currentPanel instanceof PB_GenericMasterPanel) {

                    PB_GenericMasterPanel displayPanelInterface = (PB_GenericMasterPanel) currentPanel;
                    _updateRangeZoom(displayPanelInterface.getScrollablePanelComponent());

                }
            }

        }
    }

    /**
     * Null arrays are skipped, and only Resizable wrappers whose inner component is a ChartPanel
     * are changed. The value comes from the button's selection, not from the caller's zoom flag.
     */
    private void _updateRangeZoom(Component[] fixedPanelComponent) {
        if (fixedPanelComponent != null) {
            for (Component component : fixedPanelComponent) {
                if (component instanceof Resizable) {
                    Resizable panel = (Resizable) component;
                    JComponent comp = panel.getComp();
                    if (comp instanceof ChartPanel) {
                        ChartPanel chartPanel = (ChartPanel) comp;
                        chartPanel.setRangeZoomable(zoomButton.isSelected());
                    }
                }

            }
        }
    }

    /**
     * Toggles the zoom button and applies the new state.
     */
    @Override
    public void performAction() {
        if (zoomButton != null) {
            // Flips the selection itself, since no click did, then applies it as a click would.
            zoomButton.setSelected(!zoomButton.isSelected());
            _handleZoomAction();
        }
    }

    @Override
    public String getName() {
        // Unselected the label reads Enable Zoom, selected it reads Disable Zoom.
        return (zoomButton.isSelected() ? "Disable" : "Enable") + " Zoom";
    }

    @Override
    protected String iconResource() {
        String key = getClass().getName();
        // The icon key is the class name; the loader may return null.
        String path = MelsatixIconLoader.getInstance().getIconPath(key);

        return path;
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public Component getToolbarPresenter() {
        return zoomButton;
    }

    public void updateButtonState() {
        boolean rangeZoomEnabled = GenericChartDisplaySetting.getInstance().isRangeZoomEnabled();
        // Nothing happens when button and setting already agree, so repeated calls do not reapply
        // zoom.
        if (zoomButton.isSelected() != rangeZoomEnabled) {
            zoomButton.setSelected(rangeZoomEnabled);
            _settingFXButtonState(rangeZoomEnabled);
            // Writes the same value back to the shared setting and reapplies it to every chart.
            _handleZoomAction();
        }

    }

    private void _settingFXButtonState(final boolean rangeZoomEnabled) {
        // JavaFX ribbon toggles are touched only when the product registry reports one particular
        // current product.
        if (ProductInfoRegistry.getInstance().isCurrentProduct("GEOSmart")) {
            PB_ToolbarControlRegistry instance = PB_ToolbarControlRegistry.getInstance();
            for (String key : instance.getKeyList()) {
                if (key.contains("toggle")) {
                    final ToggleButton button = (ToggleButton) instance.getControl(key);
                    // Every control whose key contains toggle is re-enabled; only two specific
                    // keys also get their selection set.
                    button.setDisable(false);
                    if (key.equals("0.3.9_toggle") || key.equals("0.0.8_toggle")) {
                        // JavaFX controls must be changed on the FX application thread, so the
                        // selection is set via Platform.runLater; rangeZoomEnabled is final so the
                        // runnable can capture it.
                        Platform.runLater(new Runnable() {
                            @Override
                            public void run() {
                                button.setSelected(rangeZoomEnabled);
                            }
                        });

                    }
                }
            }
        }
    }

    @Override
    public JMenuItem getMenuPresenter() {
        return super.getMenuPresenter();
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }

    @Override
    public void setEnabled(boolean Value) {
        super.setEnabled(Value);
        // Keeps the toolbar button's enabled state in step with the action.
        zoomButton.setEnabled(Value);
    }

}
