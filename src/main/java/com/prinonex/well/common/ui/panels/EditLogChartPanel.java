/*
 * A chart panel whose popup menu is cut down to a few items. Each kept item that changes the view
 * runs the default behaviour and then calls the parent dialog's logDataDisplay so that the
 * dialog's data view matches. setParentDialg must be called before any such item is used, because
 * the handlers call the dialog without a null check. Legend toggling clears the plot annotations
 * and either turns the domain axes into annotations or shows the axes again, then signals that the
 * chart has changed.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.well.common.ui.Dialogs.XKria_EditLogDialog;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;

import java.awt.Container;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

public class EditLogChartPanel extends CompareResultChartPanel {
    /**
     * Set through setParentDialg; read by the popup handlers each time they run, not when the menu
     * is built.
     */
    private XKria_EditLogDialog _parentDialg;

    public EditLogChartPanel(JFreeChart chart, boolean enableSmartRenderer, boolean enableRemovePanel) {
        super(chart, enableSmartRenderer, enableRemovePanel);
        _createPopupMenu();
    }

    public void setParentDialg(XKria_EditLogDialog _parentDialg) {
        this._parentDialg = _parentDialg;
    }

    /**
     * Builds the popup as an anonymous subclass so each handler can run its default action before
     * refreshing the parent dialog.
     */
    private void _createPopupMenu() {
        ChartPanel parentChartPanel = this;

        PrinonexChartPanelPopupMenu popup = new PrinonexChartPanelPopupMenu(parentChartPanel) {
            @Override
            protected boolean _chartOptionMenuItemHandler() {
                // The super result is returned unchanged, and the dialog is refreshed even when
                // the options step reports failure.
                boolean success = super._chartOptionMenuItemHandler();
                _parentDialg.logDataDisplay();
                return success;
            }

            @Override
            protected void _showLogDataMenuItemHandler() {
                super._showLogDataMenuItemHandler();
                _parentDialg.logDataDisplay();
            }

            @Override
            protected void handledDepthUnitMenu(String depthUnit) {
                super.handledDepthUnitMenu(depthUnit);
                setDepthLabel(parentChartPanel, depthUnit);
                Container parent = parentChartPanel.getParent();
                // The depth range is updated only when the chart is inside a Resizable container;
                // otherwise only the label and the dialog change.
                if (parent instanceof Resizable) {
                    updateDepthRange(new Resizable[]{(Resizable) parent}, depthUnit);
                }
                _parentDialg.logDataDisplay();
            }

            // The datum goes to this panel, not to the popup, and the dialog is then refreshed.
            protected void depthDataMenuAction(int datum) {
                EditLogChartPanel.this.setDatum(datum);
                _parentDialg.logDataDisplay();
            }

            @Override
            public void convertDomainAxisToAnnotations(boolean isSelected) {
                super.convertDomainAxisToAnnotations(isSelected);
                EditLogChartPanel.this.showLegend(isSelected);
            }

            // Only "MD", ignoring case, selects MD mode; any other string, including an empty one,
            // selects TVD mode.
            protected void depthScaleMenuAction(String scale) {
                if (scale.equalsIgnoreCase("MD")) {
                    EditLogChartPanel.this.setMode(WellAttributes.MD_MODE);
                } else {
                    EditLogChartPanel.this.setMode(WellAttributes.TVD_MODE);
                }
                _parentDialg.logDataDisplay();
            }


        };
        // Hides most menu items, including the depth-scale, depth-data, depth-unit and
        // convert-to-annotation menus whose handlers are overridden above.
        popup.setRemovePanelVisible(false);
        popup.setRemovePanelVisible(false);
        popup.setAddNewTrackVisible(false);
        popup.setCustomTrackMenuVisible(false);
        popup.setFillLithlogyVisible(false);
        popup.setMasterPanelSettingsVisible(false);
        popup.setSmoothRenderingVisible(false);
        popup.setOverlayVisible(false);
        popup.setShowHideDepthAxisVisible(false);
        popup.setRemoveLogVisible(false);
        popup.setAddDepthAxisVisible(false);
        popup.setDepthDataVisible(false);


        popup.setDepthScaleVisible(false);
        popup.setAnnotationModeMenuVisible(false);
        popup.setEditAnnotationMenuVisible(false);
        popup.setConvertToAnnotationMenuVisible(false);
        popup.setDepthUnitMenuVisible(false);



        // The menu is registered both as the ChartPanel's popup and through setPopup, so both
        // paths refer to this same instance.
        parentChartPanel.setPopupMenu(popup);
        setPopup(popup);
    }

    /**
     * Existing annotations are cleared first, so switching back and forth does not pile up
     * annotations.
     */
    private void showLegend(boolean isSelected) {
        getChart().getXYPlot().clearAnnotations();
        if (isSelected) {
            Xkria_Log_Plot_Manager.getInstance().convertAxisToAnnotation(this, null, null, 0, 0, 0D, 0D);
        } else {
            Xkria_Log_Plot_Manager.getInstance().showDomainAxises(this);
        }
        // Signals that the chart has changed so listeners redraw it after the annotation or axis
        // change.
        getChart().fireChartChanged();

    }


}
