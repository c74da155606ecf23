/*
 * Validates the casing and tubing tables of every wellbore tab in a NetBeans wizard step and
 * reports problems through the WizardDescriptor's info and error message properties.
 * getComponent() builds or reuses the tabbed definition panel and registers model listeners on
 * each tab's casing and tubing tables. Any insert, update or delete reruns a chain of checks that
 * writes valid/invalid flags and a message onto that tab's panel. The casing chain runs
 * empty-cell, numeric-value, per-row and row-to-row checks in that order, then hands over to the
 * tubing chain, which also compares tubing against the deepest casing or the last hole MD.
 * isValid() always answers true; validate() only reads the stored flags, throws on the first
 * failing tab and otherwise caches each tab's last hole MD. readSettings() must run before any
 * check, because the checks write their messages through the stored descriptor.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.common.ui.table.MultiRowEditorTable;
import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.xkria.energy.plots.util.CasingCache;

import java.awt.Component;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.openide.WizardDescriptor;
import org.openide.WizardValidationException;
import org.openide.util.HelpCtx;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * Declares itself finishable and validating, so the wizard offers Finish on this step but calls
 * validate() before moving on.
 */
public class XKria_CasingandTubing_Wizard_Panel implements
        WizardDescriptor.FinishablePanel, WizardDescriptor.ValidatingPanel {

    /**
     * Points at the tab panel most recently touched, not at a fixed one. getComponent() and
     * validate() reassign it while looping over tabs, the table listeners set it to their own tab,
     * and the check methods write their flags and messages through it.
     */
    private XKria_CasingandTubing_Panel _component;
    /**
     * Created by the first getComponent() call and reused afterwards; validate() reads its tab
     * pane, so it expects getComponent() to have run first.
     */
    private XKria_CasingTubing_Def_Panel _defComponent;
    
    /**
     * Change listeners registered by the wizard; every access to the set synchronizes on the set
     * itself.
     */
    private final Set<ChangeListener> listeners = new HashSet<ChangeListener>(1);
    /**
     * Stored by readSettings() and null until then; every check method writes its info or error
     * messages through it.
     */
    private WizardDescriptor wd = null;
    /**
     * After getComponent() these hold the last tab's tables. The casing listener repoints
     * casingTable at its own tab because checkForHMD reads this field instead of taking a table
     * parameter.
     */
    private MultiRowEditorTable casingTable,  tubingTable;
    private boolean fromListner = false;
    /**
     * Scratch text shared by the check methods and the two column-name helpers. The helpers assign
     * to it and return it, so for a column they don't map they return whatever msg held before the
     * call.
     */
    String msg="";
    private WeakReference<ObjWell> wref;
    /**
     * Keeps the well reference for getComponent(), which hands it to the definition panel when
     * that panel is first created.
     */
    public XKria_CasingandTubing_Wizard_Panel(WeakReference<ObjWell> wref) {
    this.wref=wref;
    }

    /**
     * Leaves wref null, so the definition panel is later created with a null reference.
     */
    public XKria_CasingandTubing_Wizard_Panel() {
    }
    

    @Override
    public boolean isFinishPanel() {
        // Always finishable; finishing is still gated by validate() reading the tab flags.
        return true;
    }

    @Override
    public Component getComponent() {
        // The definition panel is built only once; later calls reuse it and run the listener
        // wiring below over its tabs again.
        if (_defComponent==null)
            _defComponent=new XKria_CasingTubing_Def_Panel(wref);    
        JTabbedPane casingTabPane=_defComponent.getCasingTabPane();
        // Each tab holds one wellbore's casing and tubing tables; the cast expects every tab
        // component to be an XKria_CasingandTubing_Panel.
        for(int i=0;i<casingTabPane.getTabCount();i++)
    {
        _component=(XKria_CasingandTubing_Panel)casingTabPane.getComponentAt(i);
        casingTable = _component.getCasingTable();
        tubingTable = _component.getTubingTable();
        // This adds a listener to the table model that changes the
        // 'Validity' of the panel when the table gets edited
    //Add a listener for casing table change events
    final MultiRowEditorTable casingTB=casingTable;
    // These finals, together with casingTB above, capture this tab's tables, panel and index. The
    // loop reassigns the fields and i on each pass, and each listener must keep acting on the tab
    // it was created for.
    final MultiRowEditorTable tubingTB=tubingTable;
    final XKria_CasingTubing_Def_Panel defComponent=_defComponent;
    final XKria_CasingandTubing_Panel tabPanel=_component;
    // The index is captured rather than the title, so the title is looked up when an event arrives
    // and reflects the tab pane at that moment.
    final int j=i;
     // A casing edit reruns the whole casing chain, which ends in the tubing chain, so a casing
     // change also re-validates tubing against the new casing.
     casingTable.getModel().addTableModelListener(new TableModelListener() {
        @Override
        public void tableChanged(TableModelEvent e) 
         {
            // The tab title is used only as the wellbore name inside messages.
            String wellboreNm=defComponent.getCasingTabPane().getTitleAt(j);
            if((e.getType()==TableModelEvent.UPDATE || e.getType()==TableModelEvent.DELETE ||e.getType()==TableModelEvent.INSERT))
            {
             //to check if tubing validation is failed due to emproty Tubing Data then after casing table update
            //its validation remains false so have to set it as true
            _component=tabPanel;
            casingTable=casingTB;
            _component.setValidTubing(true);
            // _component and casingTable are set to this tab first, so the valid-tubing reset
            // above and the casing results below go to the tab that was edited.
            _checkCasingTableForValidInput(casingTB,tubingTB,wellboreNm);
            }
        }
    });
     
    //Add a listener for Tubing table change events
    tubingTable.getModel().addTableModelListener(new TableModelListener() {
        @Override
        public void tableChanged(TableModelEvent e) 
         {
            String wellboreNm=defComponent.getCasingTabPane().getTitleAt(j);
            if((e.getType()==TableModelEvent.UPDATE || e.getType()==TableModelEvent.DELETE ||e.getType()==TableModelEvent.INSERT))
            {
            // Tubing edits rerun only the tubing chain and leave the casing flag untouched.
            // casingTable is not repointed because nothing on this path reads the field; the
            // tubing methods take the casing table as a parameter.
            _component=tabPanel;
            _checkTubingTableForValidInput(casingTB,tubingTB,wellboreNm);
            }

        }
       
    }
    );
    }
    // Returns the definition panel itself; the per-tab panels are reached through its casing tab
    // pane.
    return _defComponent;
    }

    /**
     * Runs the casing chain for the current _component, so the caller must point _component at the
     * edited tab first. It stops at the first empty required cell. Numeric checks, row ordering
     * and finally the tubing chain then follow, each only while the casing flag is still true.
     */
    private void _checkCasingTableForValidInput(MultiRowEditorTable casingTB, MultiRowEditorTable tubingTB,String wellboreNm)
    {
        try
        {
        _component.setValidCasing(true);
        // Both messages are cleared up front so text left by an earlier edit disappears when this
        // run passes.
        wd.putProperty("WizardPanel_infoMessage", null);
        wd.putProperty("WizardPanel_errorMessage", null);
        // An empty casing table counts as valid and skips every later stage, including the tubing
        // chain.
        if (casingTB.getRowCount() < 1) // If the table is empty then return
                return;
            // If the table is not empty then we need to make sure that each element of the table is valid
        l1:for (int i = 0; i < casingTB.getRowCount(); i++)
        {
            Object casingType=casingTB.getValueAt(i,0);
            // A row with no type ends the whole check with casing still marked valid and none of
            // the later stages run.
            if(casingType==null)
                return;
            // Open Hole rows are exempt from the empty-cell check; any other row needs every
            // column filled.
            if(casingType!=null && !casingType.toString().contains("Open Hole"))
            {
                for (int j = 0; j < casingTB.getColumnCount(); j++)
                {
                    Object valueAt = casingTB.getValueAt(i, j);
                    if (valueAt == null || valueAt.toString().trim().equals(""))
                    {
                        // msg is cleared first so that columns _getCoulmnName doesn't map (0 and
                        // 1) produce an empty name rather than text from an earlier message.
                        msg="";
                        msg=_getCoulmnName(j);
                        // Emptiness is reported as an info message, not an error. The row is
                        // 1-based: an empty Hole MD (column 3) at index 1 reads "Hole MD is empty
                        // in casing table of <tab> at row 2!".
                        wd.putProperty("WizardPanel_infoMessage", msg + " is empty in casing table of " + wellboreNm + " at row " + (i + 1) + "!");
                        _component.setValidCasing(false);
                       _component.setCasingMessage(msg + " is empty in casing table of " + wellboreNm + " at row " + (i + 1) + "!");
                        // Leaves both loops at the first empty cell found anywhere in the table.
                        break l1;
                     }
                }//end of for coloumn count
            }//end of if Casing Type Is Not Open Hole
        }//end for row count
            // Each later stage runs only while no earlier stage has cleared the casing flag, so
            // the stored message describes the first problem found.
            if(_component.isValidCasingData())
            _checkForValidCasingInput(casingTB,wellboreNm);
            if(_component.isValidCasingData())
            _checkInvalidDataInCasingTable(casingTB,tubingTB,wellboreNm);
            if(_component.isValidCasingData())
            _checkTubingTableForValidInput(casingTB,tubingTB,wellboreNm);
        }catch(Exception ex)
        {
            // Any exception escaping the stages is printed and swallowed, and the flags stay as
            // the failing stage left them.
            ex.printStackTrace(System.out);
        }
      // Prints a blank line after every run, whether or not a check failed.
      System.out.println("");
    }
    
    /**
     * Runs the tubing chain for the current _component: empty cells first, then numeric values,
     * then per-row, casing-comparison and row-to-row rules, each stage only while tubing is still
     * marked valid.
     */
    private void _checkTubingTableForValidInput(MultiRowEditorTable casingTB, MultiRowEditorTable tubingTB,String wellboreNm)
    {
        // Clears the info and error messages and marks tubing valid before re-checking.
        wd.putProperty("WizardPanel_infoMessage", null);
        wd.putProperty("WizardPanel_errorMessage", null);
        _component.setValidTubing(true);
        // An empty tubing table is valid and skips every later tubing check, including the
        // comparison with casing.
        if (tubingTB.getRowCount() < 1) // If the table is empty then return
        {
            return;
        }
            // If the table is not empty then we need to make sure that each element of the table is valid
        l1:for (int i = 0; i < tubingTB.getRowCount(); i++)
        {
            // Unlike casing, every column of every tubing row is required, the type column
            // included.
            for (int j = 0; j < tubingTB.getColumnCount(); j++)
            {
                Object valueAt = tubingTB.getValueAt(i, j);
                if (valueAt == null || valueAt.toString().trim().equals(""))
                 {
                    // Columns _getTubingColumnName leaves unmapped (0 and 3) come out with an
                    // empty name, because msg is cleared just before the lookup.
                    msg="";
                    msg=_getTubingColumnName(j);
                    // Reported as an info message like the casing case, but the row number comes
                    // before the wellbore name in this text.
                    wd.putProperty("WizardPanel_infoMessage", msg+ " is empty in Tubing table at row " + (i + 1) + " of " + wellboreNm + "!");
                    _component.setValidTubing(false);
                    _component.setTubingMessage(msg + " is empty in Tubing table at row " + (i + 1) + " of " + wellboreNm + "!");
                    break l1;
                 }
            }//end of for coloumn count
        }//end of for row count
        // Numeric parsing runs only if no cell was empty.
        if (_component.isValidTubing()) 
            _checkForValidTubingInputs(tubingTB,wellboreNm);
        
        // Row rules and the casing comparison run only after every checked cell parsed as a
        // non-negative number.
        if(_component.isValidTubing())
            _checkInvalidDataInTubingTable(casingTB,tubingTB,wellboreNm);        
    }
    // Helps the user with the context help of this wizard
    @Override
    public HelpCtx getHelp() {
        // Show no Help button for this panel:
        return HelpCtx.DEFAULT_HELP;
    }


    @Override
    public void readSettings(Object settings) {
        // the settings object is the WizardDescriptor used to show messages
        wd = (WizardDescriptor) settings;
    }

    @Override
    public void storeSettings(Object data) {
    }

    @Override
    public boolean isValid() {
        // validation is done in validate()
        return true;
    }

        @Override
        public void addChangeListener(ChangeListener cl) {
            synchronized (listeners) {
                listeners.add(cl);
            }
        }

        @Override
        public void removeChangeListener(ChangeListener cl) {
            synchronized (listeners) {
                listeners.remove(cl);
            }
        }

        // You can fire a change event (e.g. after valitidy state change) using:
        protected final void fireChangeEvent() {
            Iterator<ChangeListener> it;
            synchronized (listeners) {
                // Listeners are copied under the lock and notified outside it. A listener may then
                // add or remove listeners during stateChanged without disturbing the iteration,
                // and no lock is held while listener code runs.
                it = new HashSet<ChangeListener>(listeners).iterator();
            }
            ChangeEvent ev = new ChangeEvent(this);
            while (it.hasNext()) {
                it.next().stateChanged(ev);
            }
        }
        
        /**
         * Reruns no check; it only reads the flags and messages the table listeners left on each
         * tab panel. Tabs are visited in order, casing before tubing, and the first invalid flag
         * throws with that tab's message. Every tab that passed before the failing one has already
         * had its last hole MD recorded in CasingCache.
         */
        @Override
        public void validate()  throws WizardValidationException
        {
            JTabbedPane casingTabPane=_defComponent.getCasingTabPane();
            for(int i=0;i<casingTabPane.getTabCount();i++)
        {
            // This reassigns the shared _component, so after validate() it points at the last tab
            // visited.
            _component=(XKria_CasingandTubing_Panel)casingTabPane.getComponentAt(i);
            if (!_component.isValidCasingData())
                    throw new WizardValidationException(null, _component.getCasingMessage() , null);

            // A tab records its last hole MD only when both its casing and tubing flags pass; the
            // cache key is the panel's temporary wellbore ID.
            if(!_component.isValidTubing())
                throw new WizardValidationException(null, _component.getTubingMessage(), null);
            else
                CasingCache.getInstance().addLastMD(_component.getTempWellboreID(),_component.getLastHoleMd());
        }//end for
        }//end validate method
        
        /**
         * Checks casing geometry in three stages: each cased row on its own, then each cased row
         * against the next cased row below it, with Open Hole rows checked only for rising hole
         * MD, then the tubing-versus-casing comparison. The first failure clears the casing flag
         * and stores an error message on _component.
         */
        private void _checkInvalidDataInCasingTable(MultiRowEditorTable casingTable,MultiRowEditorTable tubingTable,String wellboreNm) throws WizardValidationException
        {
            int nxtIndex=0;
            boolean hasNext=true,isLast=false;;
            
            //pass OH hole Calculations for holeMD variation
            if(casingTable.getRowCount()>0)
            {
                // Row 0's type alone decides whether the per-row pass runs; when row 0 is Open
                // Hole, no row gets the per-row checks.
                Object casingType1=casingTable.getValueAt(0,0);
                if(casingType1!=null && !casingType1.toString().contains("Open Hole")) 
                    if(_ValidateFirstCasingRow(casingTable,wellboreNm))
                        return;
            }
            
        // Stops one short of the last row because each pass compares row i with a later row.
        // Example with rows [cased, Open Hole, cased]: i=0 skips the Open Hole and compares row 0
        // with row 2; i=1 is Open Hole and only checks hole MD from row 1 to row 2.
        l1:   for(int i=0;i<casingTable.getRowCount()-1;i++)
            {
                Object casingType=casingTable.getValueAt(i,0);
                // Reset for each row: the search for a partner starts just below, and the flags
                // assume another cased row still follows.
                nxtIndex=i+1;
                hasNext=true;
                isLast=false;
            if(casingType!=null && !casingType.toString().contains("Open Hole"))
           {
                 // find the next row that is not an open hole
                 while(hasNext)
                {
                     // Advances nxtIndex past Open Hole or untyped rows. If it runs off the end,
                     // row i is the last cased row, and only its hole MD is compared with the
                     // final row's. Example: [cased, Open Hole] gives nxtIndex 1 with no row 2
                     // after it, so checkForHMD(0,1) runs and the loop ends.
                     Object vnxtCasingType=casingTable.getValueAt(nxtIndex,0);
                    if(vnxtCasingType==null || vnxtCasingType.toString().contains("Open Hole"))
                     {
                        if(nxtIndex+1<casingTable.getRowCount())
                        {
                          nxtIndex++;
                        }
                        else
                        {
                            hasNext=false;
                            isLast=true;
                            if(!checkForHMD(i,nxtIndex,wellboreNm))
                            {   break l1;}
                        }
                      }
                    else
                      break;
                 }//end of inner while
            
                // Once the last cased row is reached no pair remains, so the main loop ends; the
                // casing-tubing comparison after it still runs.
                if(isLast)
                       break l1;
                    // Column indices used below: 2 hole size, 3 hole MD, 4 casing OD, 6 casing
                    // bottom, 9 casing ID.
                    Object casingIDObj=casingTable.getValueAt(i,9);
                   Object nxtCasingIDObj=casingTable.getValueAt(nxtIndex,9);
                   Object casingOdObj=casingTable.getValueAt(i,4);
                   Object nxtcasingOdObj=casingTable.getValueAt(nxtIndex,4);
                   Object holeMd=casingTable.getValueAt(i,3);
                   Object nxtholeMd=casingTable.getValueAt(nxtIndex,3);
                   Object holeSizeObj=casingTable.getValueAt(i,2);
                   Object nxtholeSizeObj=casingTable.getValueAt(nxtIndex,2);
                   Object casingBottom=casingTable.getValueAt(i,6);
                   Object nxtcasingBottom=casingTable.getValueAt(nxtIndex,6);
                   // Each rule below is skipped when either value is null, and a parse failure is
                   // printed and skips only that rule.
                   if(holeSizeObj!=null && nxtholeSizeObj!=null)
                   {
                   try
                   {
                    double dholeSize=DecimalFormatManager.getDoubleValueForCalculation(holeSizeObj);
                    double dnxtholeSize=DecimalFormatManager.getDoubleValueForCalculation(nxtholeSizeObj);
                    // Only a strictly larger next hole size fails, so equal sizes pass. Example:
                    // 12.25 then 8.5 passes; 8.5 then 12.25 fails.
                    if(dnxtholeSize>dholeSize)
                    {
                            wd.putProperty("WizardPanel_errorMessage", "Hole Size "+" at row "+(nxtIndex+1)+" of "+wellboreNm+" should not be greater or equal to Previous Hole Size!");
                            _component.setValidCasing(false);
                            _component.setCasingMessage(wd.getProperty("WizardPanel_errorMessage").toString());
                            break l1;
                    }
                   }catch(Exception e)
                   {
                    e.printStackTrace(System.out);
                   }
                  }
                  if(holeMd!=null && nxtholeMd!=null)
                   {
                  try
                   {
                    double dholeMd=DecimalFormatManager.getDoubleValueForCalculation(holeMd);
                    double dnxtholeMd=DecimalFormatManager.getDoubleValueForCalculation(nxtholeMd);
                    // Hole MD must rise strictly down the rows: 2000 then 2500 passes, 2000 then
                    // 2000 fails.
                    if(dholeMd>=dnxtholeMd)
                    {
                            wd.putProperty("WizardPanel_errorMessage", "Hole MD at row "+(nxtIndex+1)+" of "+wellboreNm+" should not be less or equal to Previous Hole MD!");
                            _component.setValidCasing(false);
                            _component.setCasingMessage(wd.getProperty("WizardPanel_errorMessage").toString());
                            break l1;
                    }
                   }catch(Exception e)
                   { e.printStackTrace(System.out);   }
                  }//end for hole md
                    if(casingOdObj!=null && nxtcasingOdObj!=null)
                   {
                   try
                   {
                    double dCasingOD=DecimalFormatManager.getDoubleValueForCalculation(casingOdObj);
                    double dNxtCasingOD=DecimalFormatManager.getDoubleValueForCalculation(nxtcasingOdObj);
                    // Casing OD must shrink strictly: 9.625 then 7 passes, 7 then 7 fails.
                    if(dNxtCasingOD>=dCasingOD)
                    {
                            wd.putProperty("WizardPanel_errorMessage", "Casing OD at row "+(nxtIndex+1)+" of "+wellboreNm+" should not be greater or equal to Previous Casing OD!");
                            _component.setValidCasing(false);
                            _component.setCasingMessage(wd.getProperty("WizardPanel_errorMessage").toString());
                            break l1;
                    }
                   }catch(Exception e)
                   {
                    e.printStackTrace(System.out);
                   }
                  }//end for casing OD
                   if(casingIDObj!=null && nxtCasingIDObj!=null)
                   {
                   try
                   {
                    double dCasingID=DecimalFormatManager.getDoubleValueForCalculation(casingIDObj);
                    double dNxtCasingID=DecimalFormatManager.getDoubleValueForCalculation(nxtCasingIDObj);
                    // Casing ID must shrink strictly in the same way.
                    if(dNxtCasingID>=dCasingID)
                    {
                            wd.putProperty("WizardPanel_errorMessage", "Casing ID at row "+(nxtIndex+1)+" of "+wellboreNm+" should not be greater or equal to Previous Casing ID!");
                            _component.setValidCasing(false);
                            _component.setCasingMessage(wd.getProperty("WizardPanel_errorMessage").toString());
                            break l1;
                    }
                   }catch(Exception e)
                   {
                    e.printStackTrace(System.out);
                   }
                  }//end for Casing ID
                    // The next string must fit inside this one, so its OD has to be strictly below
                    // this row's ID. Example: ID 8.835 with a next OD of 7 passes; a next OD of 9
                    // fails.
                    if(nxtcasingOdObj!=null && casingIDObj!=null)
                   {
                   try
                   {
                    double dCasingID=DecimalFormatManager.getDoubleValueForCalculation(casingIDObj);
                    double dNxtCasingOD=DecimalFormatManager.getDoubleValueForCalculation(nxtcasingOdObj);
                    if(dNxtCasingOD>=dCasingID)
                    {
                            wd.putProperty("WizardPanel_errorMessage", "Casing OD at row "+(nxtIndex+1)+" of "+wellboreNm+" should not be greater or equal to Previous Casing ID!");
                            _component.setValidCasing(false);
                            _component.setCasingMessage(wd.getProperty("WizardPanel_errorMessage").toString());
                            break l1;
                    }
                   }catch(ParseException ex)
                   {
                    // Only ParseException is caught for this rule; any other exception leaves the
                    // method and is printed by the casing chain's catch.
                    ex.printStackTrace(System.out);
                   }
                  }//end for casing OD
                   if(casingBottom!=null && nxtcasingBottom!=null)
                   {
                   try
                   {
                    double dcasingBottom=DecimalFormatManager.getDoubleValueForCalculation(casingBottom);
                    double dnxtcasingBottom=DecimalFormatManager.getDoubleValueForCalculation(nxtcasingBottom);
                    // Casing bottom must deepen strictly from one cased row to the next.
                    if(dcasingBottom>=dnxtcasingBottom)
                    {
                            wd.putProperty("WizardPanel_errorMessage", "Casing Bottom "+" at row "+(nxtIndex+1)+" of "+wellboreNm+" should not be less or equal to Previous Casing Bottom!");
                            _component.setValidCasing(false);
                            _component.setCasingMessage(wd.getProperty("WizardPanel_errorMessage").toString());
                            break l1;
                    }
                   }catch(Exception e)
                   {
                    e.printStackTrace(System.out);
                   }
                  }//end for casing Bottom
       }//end if
            else //for open hole check for Hole Md and last row atatus
            {
            // For an Open Hole row nxtIndex is still i+1, so hole MD must rise into the next row
            // whatever that row's type.
            if(!checkForHMD(i,nxtIndex,wellboreNm))
                break l1;
            }
           }//end for main loop
            
             // Runs after the loop even when the loop broke on an error; in that case the
             // comparison finds the casing flag false and returns at once.
             if(_compareCasingTubingValidation(casingTable,tubingTable,wellboreNm))
                return;
        }//end of Valid Invalid Data check method
        
        /**
         * Hole MD rule shared by the Open Hole path and the last-cased-row path. It reads the
         * casingTable field, not a parameter, so it checks whichever table the casing listener
         * last assigned there. Returns false only on a failure; null or unparsable values count as
         * passing.
         */
        private boolean checkForHMD(int currentRow,int nxtIndex,String wellboreNm)
        {
             Object holeMd=casingTable.getValueAt(currentRow,3);
            Object nxtholeMd=casingTable.getValueAt(nxtIndex,3);
            if(holeMd!=null && nxtholeMd!=null)
             {
            try
               {
                double dholeMd=DecimalFormatManager.getDoubleValueForCalculation(holeMd);
                double dnxtholeMd=DecimalFormatManager.getDoubleValueForCalculation(nxtholeMd);
                if(dholeMd>=dnxtholeMd)
                {
                        wd.putProperty("WizardPanel_errorMessage", "Hole MD at row "+(nxtIndex+1)+" of "+wellboreNm+" should not be less or equal to Previous Hole MD!");
                        _component.setValidCasing(false);
                        _component.setCasingMessage(wd.getProperty("WizardPanel_errorMessage").toString());
                        return false;
                }
               }catch(Exception e)
               { e.printStackTrace(System.out);   }
          }//end for hole md
            return true;
        }
        /**
         * Checks every cased row on its own, skipping Open Hole and untyped rows. Hole size must
         * be at least the OD, OD above the ID, top above the bottom in the table, and hole MD at
         * least the bottom. Returns true at the first failing row, and false when all pass or when
         * reading a value throws, which also ends the scan.
         */
        private boolean _ValidateFirstCasingRow(MultiRowEditorTable casingTable,String wellboreNm)
        {
           try
           {
            for(int i=0;i<casingTable.getRowCount();i++)
                { 
                //Dont check for Open Holes cases
                 Object casingType=casingTable.getValueAt(i,0);
                 if(casingType== null || casingType.toString().contains("Open Hole"))
                    continue;
                 double holeSize=casingTable.getDoubleValueInEnUS(i, 2);
                 // Bottom, top and hole MD are truncated to int before comparing. Top 1500.2 and
                 // bottom 1500.8 both become 1500 and fail the top rule, while bottom 1500.8 with
                 // hole MD 1500.3 passes.
                 int casingBottom=(int)casingTable.getDoubleValueInEnUS(i, 6);
                 double casingID=casingTable.getDoubleValueInEnUS(i, 9);
                 double casingOd=casingTable.getDoubleValueInEnUS(i, 4);
                 int holeMd=(int)casingTable.getDoubleValueInEnUS(i, 3);
                 int casingTop=(int)casingTable.getDoubleValueInEnUS(i, 5);
                           
                // An OD equal to the hole size passes; only an OD larger than the hole fails.
                if(holeSize<casingOd)
                {
                        wd.putProperty("WizardPanel_errorMessage", "Casing OD at row "+(i+1)+" of "+wellboreNm+" should not be greater than Hole size!");
                        _component.setValidCasing(false);
                        _component.setCasingMessage(wd.getProperty("WizardPanel_errorMessage").toString());
                        return true;

                }
                if(casingOd<=casingID)
                {
                        wd.putProperty("WizardPanel_errorMessage", "Casing ID at row "+(i+1)+" of "+wellboreNm+" should not be greater than or equal Casing OD!");
                        _component.setValidCasing(false);
                        _component.setCasingMessage(wd.getProperty("WizardPanel_errorMessage").toString());
                        return true;

                }

                if(casingTop>=casingBottom)
                {
                        wd.putProperty("WizardPanel_errorMessage", "Casing Top at row "+(i+1)+" of "+wellboreNm+" should not be greater "+" than or equal to Casing Bottom!");
                        _component.setValidCasing(false);
                        _component.setCasingMessage(wd.getProperty("WizardPanel_errorMessage").toString());
                        return true;
                }

                if(holeMd< casingBottom)
                {
                        wd.putProperty("WizardPanel_errorMessage", "Casing Bottom at row "+(i+1)+" of "+wellboreNm+" should not be greater than Hole MD!");
                        _component.setValidCasing(false);
                        _component.setCasingMessage(wd.getProperty("WizardPanel_errorMessage").toString());
                        return true;
                }
           }//end for 
        return false;
        }catch(Exception e)
   { e.printStackTrace(System.out);
   return false;
   }
    }
        
        /**
         * Tubing geometry in three stages, each returning on its first failure: per-row rules,
         * then the comparison with casing, then each row against the next.
         */
        private void _checkInvalidDataInTubingTable(MultiRowEditorTable casingTable,MultiRowEditorTable tubingTable,String wellboreNm)
        {
        //check first row for bottom, top, and tubing OD ID
           if(_ValidateFirstTubingRow(tubingTable,wellboreNm))
           return;
           
           if(_compareCasingTubingValidation(casingTable,tubingTable,wellboreNm))
                return;
           
        boolean isMonoBore=false;
        // Pairs rows i and i+1, so messages use i+2, the 1-based number of the lower row. Example:
        // [OD 4.5, ID 3.958] then [OD 3.5, ID 2.992] passes both size rules, while a lower OD of
        // 4.0 fails because it is not below 3.958.
        for(int i=0;i<tubingTable.getRowCount()-1;i++)
        {
   
            // Tubing columns used: 1 OD, 4 top, 5 bottom, 6 ID.
            Object tubingIDObj=tubingTable.getValueAt(i,6);
            Object nxtTubingIDObj=tubingTable.getValueAt(i+1,6);
            Object tubingODObj=tubingTable.getValueAt(i,1);
            Object nxtTubingOD=tubingTable.getValueAt(i+1,1);
            Object tubingTopObj=tubingTable.getValueAt(i,4);
            Object nxtTubingTopObj=tubingTable.getValueAt(i+1,4);
            Object TubingBottomObj=tubingTable.getValueAt(i,5);
            Object nxtTubingBottomObj=tubingTable.getValueAt(i+1,5);
            // Only the ID pair is null-checked here. A null top or bottom throws from toString()
            // inside the try; the exception is printed and only that pair is skipped.
            if(tubingIDObj!=null && nxtTubingIDObj!=null)
            {
            msg="";
            try
            {
            double dTubingID=DecimalFormatManager.getDoubleValueForCalculation(tubingIDObj);
            double dNxtTubingID=DecimalFormatManager.getDoubleValueForCalculation(nxtTubingIDObj);
            double dTubingOD=DecimalFormatManager.getDoubleValueForCalculation(tubingODObj);
            double dNxtTubingOD=DecimalFormatManager.getDoubleValueForCalculation(nxtTubingOD);
            int tubingTop=DecimalFormatManager.getIntValueForCalculation(tubingTopObj.toString());
            int nxtTubingTop=DecimalFormatManager.getIntValueForCalculation(nxtTubingTopObj.toString());
            int tubingBottom=DecimalFormatManager.getIntValueForCalculation(TubingBottomObj.toString());
            int nxtTubingBottom=DecimalFormatManager.getIntValueForCalculation(nxtTubingBottomObj.toString());
            if (dTubingID <= dNxtTubingOD)
            {
                msg="Tubing OD at row "+ (i+2) +" of "+wellboreNm+" should not be greater or equal to Previous Tubing ID!";
                wd.putProperty("WizardPanel_errorMessage", msg);
                _component.setValidTubing(false);
                _component.setTubingMessage(wd.getProperty("WizardPanel_errorMessage").toString());
                return;
            }
            if (dTubingID <= dNxtTubingID) 
            {
                msg="Tubing ID at row "+ (i+2) +" of "+wellboreNm+" should not be greater or equal to Previous Tubing ID!";
                wd.putProperty("WizardPanel_errorMessage", msg);
                _component.setValidTubing(false);
                _component.setTubingMessage(wd.getProperty("WizardPanel_errorMessage").toString());
                return;
            }

            // Tops and bottoms must both deepen strictly from row to row: tops 100 then 100 fail.
            if (tubingTop >= nxtTubingTop)
            {
                msg="Tubing TOP at row "+ (i+2) +" of "+wellboreNm+" should not be less or equal to Previous Tubing Top!";
                wd.putProperty("WizardPanel_errorMessage",msg);
                _component.setValidTubing(false);
                _component.setTubingMessage(wd.getProperty("WizardPanel_errorMessage").toString());
                return;
            }
            if (nxtTubingBottom <= tubingBottom)
            {
                msg="Tubing Bottom at row "+ (i+2) +" of "+wellboreNm+" should not be less or equal to Previous Tubing Bottom!";
                wd.putProperty("WizardPanel_errorMessage", msg);
                _component.setValidTubing(false);
                _component.setTubingMessage(wd.getProperty("WizardPanel_errorMessage").toString());
                return;
            }
            
            }catch(Exception e)
            { e.printStackTrace();  }
    }
            
    }
    }
        
        /**
         * Checks every tubing row on its own: OD strictly above ID and bottom strictly below top
         * in depth order. Returns true at the first failing row. A ParseException is printed and
         * answered with false, which lets the caller go on to the next stage.
         */
        private boolean _ValidateFirstTubingRow(MultiRowEditorTable tubingTable,String wellboreNm)
        {
        Object tubingOdObj, tubingOdIbj, tubingTopObj, tubingBottomObj;
        double tubingOd=0.0, tubingId=0.0;
        int tubingTop=0, tubingBottom=0;
        try
        {
            for(int i=0;i<tubingTable.getRowCount();i++)
            {
              tubingOdObj=tubingTable.getValueAt(i,1);
              tubingOdIbj=tubingTable.getValueAt(i, 6);
              tubingTopObj=tubingTable.getValueAt(i,4);
              tubingBottomObj=tubingTable.getValueAt(i,5);
              tubingOd=DecimalFormatManager.getDoubleValueForCalculation(tubingOdObj);//get double value in en_US
              tubingId=DecimalFormatManager.getDoubleValueForCalculation(tubingOdIbj);
              tubingTop=DecimalFormatManager.getIntValueForCalculation(tubingTopObj.toString());
              tubingBottom=DecimalFormatManager.getIntValueForCalculation(tubingBottomObj.toString());
              
              // OD 3.5 with ID 3.5 fails; the ID must be strictly smaller.
              if(tubingOd<=tubingId)
              {
                  wd.putProperty("WizardPanel_errorMessage", "Tubing ID at row "+(i+1)+" of "+wellboreNm+" should not be greater than or equal to Tubing OD!");
                  _component.setValidTubing(false);
                  _component.setTubingMessage(wd.getProperty("WizardPanel_errorMessage").toString());
                  return true;
              }
              if(tubingBottom<=tubingTop)
              {
                  wd.putProperty("WizardPanel_errorMessage", "Tubing Top at row "+(i+1)+" of "+wellboreNm+" should not be greater than or equal to Tubing Bottom!");
                  _component.setValidTubing(false);
                  _component.setTubingMessage(wd.getProperty("WizardPanel_errorMessage").toString());
                  return true;
              }
            }//end for
            return false;
    }
    catch(ParseException ex)
    {
        ex.printStackTrace(System.out);
        return false;
   } 
        }
        
        //compares the last casing (or the last hole MD) with the tubing rows
        private boolean _compareCasingTubingValidation(MultiRowEditorTable casingTable, MultiRowEditorTable tubingTable,String wellboreNm)
        {
            // Returns true when a problem exists, and either flag already false counts as failed,
            // so nothing is compared. Returns false when either table is empty, when the bottom-up
            // scan meets a casing row with no type, or when every rule passes.
            if(_component.isValidCasingData() &&_component.isValidTubing())
            {
                if(casingTable.getRowCount()>0 && tubingTable.getRowCount()>0)
                {
                    int i=casingTable.getRowCount()-1;
                    String casingType="Open Hole";
                    for (i = casingTable.getRowCount()-1; i >=0; i--)
                    {
                    // Scans up from the bottom for the deepest row that is not Open Hole. A row
                    // with no type ends the scan and nothing is compared.
                    if(casingTable.getValueAt(i, 0)==null)
                        return false;
                    casingType=casingTable.getValueAt(i, 0).toString();
                    if (!casingType.contains("Open Hole"))
                        break;
                    }//end for
                    
                    // Cased path: tubing row 0 must fit inside the deepest cased row, with its OD
                    // strictly below that row's ID, and unless Monobore must end no deeper than
                    // its bottom. Then every non-Monobore row must end strictly above that bottom.
                    // Example: casing bottom 3000 and a row-0 tubing bottom of 3000 passes the
                    // first test but fails in the loop.
                    if(!casingType.contains("Open Hole")) // if Type of last casing is not Open Hole
                    {
                        try
                        {
                        Object tubingOdObj=tubingTable.getValueAt(0,1);
                        Object tubingBottomObj=tubingTable.getValueAt(0, 5);
                        Object casingIdObj=casingTable.getValueAt(i,9);
                        Object casingBottomObj = casingTable.getValueAt(i, 6);
                        String tubingType=tubingTable.getValueAt(0,0).toString();
                        double tubingOd=DecimalFormatManager.getDoubleValueForCalculation(tubingOdObj);
                        double casingId=DecimalFormatManager.getDoubleValueForCalculation(casingIdObj);
                        int tubingBottom=DecimalFormatManager.getIntValueForCalculation(tubingBottomObj.toString());
                        int casingBottom=DecimalFormatManager.getIntValueForCalculation(casingBottomObj.toString());
                        if(casingId<=tubingOd)
                        {
                            wd.putProperty("WizardPanel_errorMessage", "Tubing OD at row 1 of "+wellboreNm+" should not be greater than or equal to Last Casing ID!");
                            _component.setValidTubing(false);
                            _component.setTubingMessage(wd.getProperty("WizardPanel_errorMessage").toString());
                            return true;
                        }
                        if(!tubingType.contains("Monobore") && casingBottom < tubingBottom)
                        {
                            wd.putProperty("WizardPanel_errorMessage", "Tubing Bottom at row 1 of "+wellboreNm+" should not be greater than or equal to Last Casing Bottom!");
                            _component.setValidTubing(false);
                            _component.setTubingMessage(wd.getProperty("WizardPanel_errorMessage").toString());
                            return true;
                        }
                        // Walks tubing rows from bottom to top; row 0 is tested again here with
                        // the stricter <=.
                        for (int j = tubingTable.getRowCount()-1; j >=0; j--)
                        {
                        tubingType=tubingTable.getValueAt(j, 0).toString();
                        tubingBottomObj=tubingTable.getValueAt(j, 5);
                        tubingBottom=DecimalFormatManager.getIntValueForCalculation(tubingBottomObj.toString());
                        if (!tubingType.contains("Monobore") && casingBottom <= tubingBottom)
                        {
                            wd.putProperty("WizardPanel_errorMessage", "Tubing Bottom at row "+(j+1)+" of "+wellboreNm+" should not be greater than or equal to Last Casing Bottom!");
                            _component.setValidTubing(false);
                            _component.setTubingMessage(wd.getProperty("WizardPanel_errorMessage").toString());
                            return true;
                        }
                        }//end for
                        return false;
                        
                    }//end try
                    catch(ParseException ex)
                    { 
                    ex.printStackTrace(System.out);
                    return false;
                    }
                    }
                    else
                    {
                        try
                        {
                        // Every casing row is Open Hole here. The deepest non-Monobore tubing row
                        // must not end below the hole MD of the last casing row; equal depths
                        // pass. If every tubing row is Monobore, tubingType stays "Monobore" and
                        // nothing is compared.
                        String tubingType="Monobore";
                        int j = 0;
                        for (j = tubingTable.getRowCount()-1; j >=0; j--)
                        {
                        tubingType=tubingTable.getValueAt(j,0).toString();
                        if (!tubingType.contains("Monobore"))
                        break;
                        }//end for
                        if(!tubingType.contains("Monobore")) // if Type of last Tubing is not Monobore
                        {
                        Object tubingBottomObj=tubingTable.getValueAt(j, 5);
                        int tubingBottom=DecimalFormatManager.getIntValueForCalculation(tubingBottomObj.toString());
                        // Uses the hole MD (column 3) of the table's last row, which in this
                        // branch is an Open Hole row.
                        Object holeMDObj=casingTable.getValueAt(casingTable.getRowCount()-1,3);
                        int holeMD=DecimalFormatManager.getIntValueForCalculation(holeMDObj.toString());
                        if(holeMD<tubingBottom)
                        {
                            wd.putProperty("WizardPanel_errorMessage", "Tubing Bottom at row "+(j+1)+" of "+wellboreNm+" should not be greater than or equal to Last Hole MD!");
                            _component.setValidTubing(false);
                            _component.setTubingMessage(wd.getProperty("WizardPanel_errorMessage").toString());
                            return true;
                        }//if(holeMD<tubingBottom)
                        }//if(!tubingType.contains("Monobore"))
                        
                        return false;
                        }
                        catch (ParseException e) {
                        // A parse failure on this path is answered as no problem found, without
                        // printing anything.
                        return false;
                        }
                        
                    }//end else
                }//if
            }//if(_component.isValidCasingData() &&_component.isValidTubing())
                else
                {
                    return true;
            }
            
            return false;
        }//end
        
    /**
     * Parses the numeric casing columns 2–6 and 8–10 of each typed row; grade in column 7 is not
     * parsed. It fails on the first NaN, negative or unparsable value. Open Hole rows have only
     * hole size and hole MD checked, and rows with no type are skipped.
     */
    private void _checkForValidCasingInput(MultiRowEditorTable casingTB,String wellboreNm)
    {
        for (int i = 0; i < casingTB.getRowCount(); i++)
        {
            for (int j = 0; j < casingTB.getColumnCount(); j++)
            {
                if (j == 2 || j == 3 || j == 4 || j == 5 || j == 6|| j == 8 || j == 9 || j == 10)
                {
                    try
                    {
                        Object casingType=casingTB.getValueAt(i,0);
                        
                        // open holes are only checked for hole size and hole MD
                        if(casingType!= null && (!casingType.toString().contains("Open Hole") || j<=3))
                         {
                            // NaN and a thrown exception produce the same "Invalid value" message;
                            // zero is accepted, and only values below zero count as negative.
                            double val = casingTB.getDoubleValueInEnUS(i, j);
                            
                            if (Double.isNaN(val))
                            {
                                _component.setValidCasing(false);
                                wd.putProperty("WizardPanel_errorMessage","Invalid value of " + _getCoulmnName(j)+ " at row " + (i + 1) + " of " + wellboreNm + "!");
                                _component.setCasingMessage("Invalid value of " + _getCoulmnName(j) + " at row " + (i + 1) + " of " + wellboreNm + "!");
                                return;
                            }
                        if (val < 0.0)
                        {
                            _component.setValidCasing(false);
                            wd.putProperty("WizardPanel_errorMessage", _getCoulmnName(j) + " at row " + (i + 1) + " of " + wellboreNm + " should not be negative!");
                            _component.setCasingMessage(_getCoulmnName(j) + " at row " + (i + 1) + " of " + wellboreNm + " should not be negative!");
                            return;
                        }
                        }
                    } catch (Exception e) 
                    {
                         _component.setValidCasing(false);
                         wd.putProperty("WizardPanel_errorMessage", "Invalid value of " + _getCoulmnName(j) + " at row " + (i + 1) + " of " + wellboreNm +"!");
                         _component.setCasingMessage("Invalid value of " + _getCoulmnName(j) + " at row " + (i + 1) + " of " + wellboreNm +"!");
                         return;
                    }
                }//end if
            }//end for coloumn count
        }//end for row count
    }
    /**
     * Maps casing column indices 2–10 to display names by assigning msg; any other index returns
     * msg unchanged.
     */
    private String _getCoulmnName(int j)
    {
        if (j == 2)
                msg = "Hole size";
            else if (j == 3)
                msg = "Hole MD";
            else if (j == 4)
                msg = "Casing OD";
            else if (j == 5)
                msg = "Casing Top";
            else if (j == 6)
                msg = "Casing bottom";
            else if (j == 7)
                msg="Grade";
            else if (j == 8)
                msg="Weight";
            else if(j==9)
                msg="Casing ID";
            else if(j==10)
                msg="EHD Multiplier";
        return msg;
    }
     /**
      * Maps tubing columns 1, 2 and 4–7 by assigning msg; indices 0 and 3 return msg unchanged.
      */
     private String _getTubingColumnName(int j)
    {
           if (j == 1) {
                msg = "Tubing OD";
            } else if (j == 2) {
                msg = "Weight";
            } else if (j == 4) {
                msg = "Tubing Top";
            } else if (j == 5) {
                msg = "Tubing Bottom";
            } else if (j == 6) {
                msg = "Tubing ID";
            } else if (j == 7) {
                msg = "Roughness";
            }
                return msg;
    }
     /**
      * Parses tubing columns 1, 2 and 4–7 of every row and fails on the first NaN, negative or
      * unparsable value, with the same message wording as the casing version. The type column and
      * column 3 are not parsed.
      */
     private void _checkForValidTubingInputs(MultiRowEditorTable tubingTB,String wellboreNm)
    {
        for (int i = 0; i < tubingTB.getRowCount(); i++)
        {
            for (int j = 0; j < tubingTB.getColumnCount(); j++)
            {
                if (j == 1 || j == 2 || j == 4 || j == 5 || j == 6 || j == 7)
                {
                    try {
                        double val = tubingTB.getDoubleValueInEnUS(i, j);
                      
                        if (Double.isNaN(val)) {
                            _component.setValidTubing(false);
                            wd.putProperty("WizardPanel_errorMessage", "Invalid value of " + _getTubingColumnName(j) + " at row " + (i + 1) + " of " + wellboreNm + "!");
                            _component.setTubingMessage("Invalid value of " + _getTubingColumnName(j) + " at row " + (i + 1) + " of " + wellboreNm + "!");
                            return;
                        }
                        if (val < 0.0) {
                                _component.setValidTubing(false);
                                wd.putProperty("WizardPanel_errorMessage", _getTubingColumnName(j) + " at row " + (i + 1) + " of " + wellboreNm + " should not be negative!");
                                _component.setTubingMessage(_getTubingColumnName(j) + " at row " + (i + 1) + " of " + wellboreNm + " should not be negative!");
                                return;
                        }
                       
                    } catch (Exception e) {
                         _component.setValidTubing(false);
                         wd.putProperty("WizardPanel_errorMessage", "Invalid value of " + _getTubingColumnName(j) + " at row " + (i + 1) + " of " + wellboreNm + "!");
                         _component.setTubingMessage("Invalid value of " + _getTubingColumnName(j) + " at row " + (i + 1) + " of " + wellboreNm + "!");
                         return;
                    }
                }//end if
            }//end for coloumn count
        }//end for row count
    }

}
