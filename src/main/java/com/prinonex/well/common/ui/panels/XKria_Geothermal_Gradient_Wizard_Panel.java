/*
 * Places the wellbore gradient tabs in a NetBeans wizard step. getComponent builds a
 * XKria_Geothermal_Gradient_Definition_Panel once, then registers a model listener on each current
 * tab's gradient table, so that table edits mark a panel valid and go to _validateTable. The step
 * always reports itself valid and finishable. The real check is left to validate, which fails on
 * the first tab whose panel is not valid. readSettings keeps the wizard descriptor.
 */
package com.prinonex.well.common.ui.panels;

import java.awt.Component;
import java.lang.ref.WeakReference;

import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.openide.WizardDescriptor;
import org.openide.WizardValidationException;
import org.openide.util.HelpCtx;
import org.witsml.schemas.x1Series.ObjWell;

public class XKria_Geothermal_Gradient_Wizard_Panel implements WizardDescriptor.FinishablePanel, WizardDescriptor.ValidatingPanel{

    /**
     * Reassigned in each tab loop, so after getComponent or validate it holds the last tab
     * visited.
     */
    private XKria_Geothermal_GradientPanel _component;
    private XKria_Geothermal_Gradient_Definition_Panel _component2;
    JTable geoGradientTable;
    /**
     * Set from the settings object in readSettings.
     */
    private WizardDescriptor wd = null;
    private WeakReference<ObjWell> wref;
    String msg = "";

    public XKria_Geothermal_Gradient_Wizard_Panel(WeakReference<ObjWell> wref) {
        this.wref = wref;
    }

    /**
     * With this constructor wref stays null, so the definition panel gets no wellbore tabs.
     */
    public XKria_Geothermal_Gradient_Wizard_Panel() {
    }

    @Override
    public boolean isFinishPanel() {
        return true;
    }

    @Override
    public Component getComponent() {
        // The definition panel is built only once, so its tabs load from storage once for this
        // wizard panel, and later calls reuse it.
        if (_component2 == null) {
            _component2 = new XKria_Geothermal_Gradient_Definition_Panel(wref);
        }
        JTabbedPane wellBoreTabPane = _component2.getWellBoreTabPane();
        // Listeners go only to tabs present now; tabs added later through addTab get none from
        // here.
        for(int i = 0; i < wellBoreTabPane.getTabCount(); i++){
            _component = (XKria_Geothermal_GradientPanel)wellBoreTabPane.getComponentAt(i);
            geoGradientTable = _component.getGeothermalGradientTable();
            // Final copies let the anonymous listener capture this tab's table and the definition
            // panel.
            final JTable ft = geoGradientTable;
            final XKria_Geothermal_Gradient_Definition_Panel component2 = _component2;
            final int j = i;
            geoGradientTable.getModel().addTableModelListener(new TableModelListener() {

                @Override
                public void tableChanged(TableModelEvent e) {
                    // The title comes from whichever tab is selected when the event fires.
                    String wellboreNm = component2.getWellBoreTabPane().getTitleAt(component2.getWellBoreTabPane().getSelectedIndex());
                    if(e.getType() == TableModelEvent.UPDATE || 
                            e.getType() == TableModelEvent.ALL_COLUMNS || e.getType() == TableModelEvent.INSERT){
                        _component.setValid(true);
                        _validateTable(ft, wellboreNm);
                    }
                }
            });
        }
        return _component2;
    }

    @Override
    public HelpCtx getHelp() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public void readSettings(Object data) {
        wd = (WizardDescriptor) data;
    }

    @Override
    public void storeSettings(Object data) {
    }

    /**
     * Always true, so the wizard's buttons stay enabled and entries are checked in validate
     * instead.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * No change events are fired, which matches isValid never changing.
     */
    @Override
    public void addChangeListener(ChangeListener cl) { }

    @Override
    public void removeChangeListener(ChangeListener cl) { }

    @Override
    public void validate() throws WizardValidationException {
        // getComponent must have run first, since it is the only place _component2 is created.
        JTabbedPane wellBoreTabPane = _component2.getWellBoreTabPane();
        for(int i = 0; i < wellBoreTabPane.getTabCount(); i++){
            _component = (XKria_Geothermal_GradientPanel)wellBoreTabPane.getComponentAt(i);
            if (!_component.isvalid()) {
                // Only the first invalid tab is reported, and its panel supplies the message
                // shown.
                throw new WizardValidationException(null,
                        _component.getGeoGradientMessage(), null);
            }
        }
    }
    
    private void _validateTable(JTable geoGradientTable, String wellboreNm){
        
    }
}
