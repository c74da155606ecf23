/*
 * A wizard step that shows an XKria_WellBoreDefinitionPanel, which combines the components of the
 * casing-and-tubing and formation-settings steps. setCasingWizardPanel must be called before the
 * first getComponent, because getComponent asks both of those steps for their components. The step
 * can always finish and always counts as valid, and it fires no change events.
 */
package com.prinonex.well.common.ui.panels;

import java.awt.Component;
import java.lang.ref.WeakReference;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.WizardValidationException;
import org.openide.util.HelpCtx;
import org.witsml.schemas.x1Series.ObjWell;

public class XKria_Deviation_Survey_Wizard_Panel implements WizardDescriptor.FinishablePanel,
        WizardDescriptor.ValidatingPanel {

    private Component _component;
    /**
     * Null when the boolean-only constructor is used, and then passed to the definition panel as
     * null.
     */
    private WeakReference<ObjWell> wref;
    private WizardDescriptor wd = null;
    private XKria_CasingandTubing_Wizard_Panel casingWizardPanel;
    private XKria_FormationSettings_Wizard_Panel formation_wizard_Panel;
    private boolean newWell;

    public XKria_Deviation_Survey_Wizard_Panel(WeakReference<ObjWell> wref,boolean newWell) {
       this .wref=wref;
       this.newWell=newWell;
    }

     public XKria_Deviation_Survey_Wizard_Panel(boolean newWell) {
       this .newWell=newWell;
    }

    /**
     * Must run before the first getComponent, which dereferences both steps.
     */
    public void setCasingWizardPanel(XKria_CasingandTubing_Wizard_Panel casingWizardPanel,XKria_FormationSettings_Wizard_Panel formation_wizard_Panel){
        this.casingWizardPanel=casingWizardPanel;
        this.formation_wizard_Panel=formation_wizard_Panel;
    }

    @Override
    public boolean isFinishPanel() {
        return true;
    }

     public Component getComponent() {
        // Built once; later calls return the same panel, so steps set after the first call are not
        // picked up.
        if (_component == null) {
             _component=new XKria_WellBoreDefinitionPanel(wref, casingWizardPanel.getComponent(), formation_wizard_Panel.getComponent(), newWell);
             XKria_WellBoreDefinitionPanel panel = ((XKria_WellBoreDefinitionPanel)_component);
             // newWell goes to both the constructor and this setter.
             panel.setNewWell(newWell);

        }
        return _component;

    }    

    public HelpCtx getHelp() {
        return HelpCtx.DEFAULT_HELP;
    }

    public void readSettings(Object data) {
        wd = (WizardDescriptor) data;
    }

    @Override
    public void storeSettings(Object data) {        

    }

    @Override
    public boolean isValid() {
        // Always valid, and the listener methods below do nothing, so the wizard never re-checks
        // this step because of a change event.
        return true;
    }

    public void addChangeListener(ChangeListener cl) {
       
    }

    public void removeChangeListener(ChangeListener cl) {
        
    }

    @Override
    public void validate() throws WizardValidationException {
        
    }
}
