/*
 * A wizard step for formation settings that checks each wellbore's formation table as it is
 * edited. getComponent builds the definition panel once and adds a table-model listener to each
 * tab's table. On every change the listener marks that tab valid and runs the checks in stages:
 * empty cells, then negative or unreadable MD values, then rows where Top MD is not below Bottom
 * MD, duplicate names and Top MD lying above an earlier row's Bottom MD. Each stage stops at the
 * first problem and writes the message to the wizard descriptor and to the tab panel. validate
 * throws the message of the first invalid tab. The shared field _component decides which panel the
 * check methods mark, and the listeners and validate both reassign it.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.common.utils.DecimalFormatManager;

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

public class XKria_FormationSettings_Wizard_Panel implements WizardDescriptor.FinishablePanel,
        WizardDescriptor.ValidatingPanel {

    /**
     * Panel that the check methods mark valid or invalid; it is whichever panel a listener or
     * validate assigned last.
     */
    private XKria_FormationSettings_Panel _component;
    private XKria_Formation_Definition_Panel _component2;
    JTable formationTable;
    private WizardDescriptor wd = null;
    private WeakReference<ObjWell> wref;
    /**
     * Scratch text shared with getColumnName, which also writes it.
     */
    String msg = "";

    public XKria_FormationSettings_Wizard_Panel(WeakReference<ObjWell> wref, WizardDescriptor wd) {
       this.wref=wref;
        this.wd = wd;
    }

    public XKria_FormationSettings_Wizard_Panel(WizardDescriptor wd) {
        this.wd = wd;
    }

    @Override
    public boolean isFinishPanel() {
        return true;
    }

     public Component getComponent() {
        // Only the panel is built once; the loop below runs on every call and adds another
        // listener to each table each time.
        if (_component2 == null) {
           _component2=new XKria_Formation_Definition_Panel(wref);
        }

       final JTabbedPane wellBoreTabPane = _component2.getWellBoreTabPane();

             for (int i = 0; i < wellBoreTabPane.getTabCount(); i++) {
              final Component component2=wellBoreTabPane.getComponentAt(i);
              _component  = ((XKria_FormationSettings_Panel) component2);
              formationTable= _component.getFormationTable();
              final JTable ft = formationTable;
              final XKria_Formation_Definition_Panel component = _component2;
              final int j = i;

              formationTable .getModel().addTableModelListener(new TableModelListener() {

           public void tableChanged(TableModelEvent e) {

               // Messages name the title of the tab selected in getFormationTabPane() at the
               // moment the event fires.
               final String wellboreNm = component.getFormationTabPane().getTitleAt(component.getFormationTabPane().getSelectedIndex());

                    if (e.getType() == TableModelEvent.UPDATE
                     || e.getType() == TableModelEvent.DELETE
                     || e.getType() == TableModelEvent.INSERT) {

                        // Reset to valid before the checks, so a table that failed earlier can
                        // pass once it is corrected.
                        _component = (XKria_FormationSettings_Panel) component2;
                        _component.setValid(true);

                        _chechFormationTable(ft, wellboreNm,_component.isHONOR_TVD());

                    }
               }
          });
    }
        return _component2;
    }

    private void _chechFormationTable(JTable formationTableVal, String wellboreNm,boolean honorTVD) {
        // Both messages are cleared first so text from an earlier check does not linger.
        wd.putProperty("WizardPanel_infoMessage", null);
        wd.putProperty("WizardPanel_errorMessage", null);
        outer:
        for (int i = 0; i < formationTableVal.getRowCount(); i++) {
            for (int j = 0; j < formationTableVal.getColumnCount(); j++) {
                // Without TVD honoring, columns 3, 5 and 6 may be left blank.
                if (!honorTVD && (j == 3 || j == 5 ||j== 6)) {
                    continue;
                }
                final Object valueAt = formationTableVal.getValueAt(i, j);
                // A null cell or one with only whitespace counts as empty; this stage reports
                // through the info message, not the error message.
                if (valueAt == null || valueAt.toString().trim().equals("")) {
                    msg = "";
                    // getColumnName names only columns 0 to 5 and otherwise returns msg unchanged,
                    // which was just set to ""; so an empty column 6 gives a message starting " is
                    // empty".
                    msg = getColumnName(j);
                    wd.putProperty("WizardPanel_infoMessage", msg + " is empty in Formation table at row " + (i + 1) + " of " + wellboreNm + "!");
                    _component.setValid(false);
                    _component.setFormationMessage(msg + " is empty in Formation table at row " + (i + 1) + " of " + wellboreNm + "!");
                    break outer;
                }
            }
        }
        // Each later stage runs only if the earlier ones left the panel valid.
        if (_component.isvalid()) {
            checkForValidFormationData(formationTableVal, wellboreNm);
        }
        if (_component.isvalid()) {
            compareValidFormationData(formationTableVal, wellboreNm);
        }
    }

    private void compareValidFormationData(JTable formationTableVal, String wellboreNm) {
        // The per-row Top/Bottom check runs first; if it reports an error, the pairwise checks are
        // skipped.
        if (validateFormationRow(formationTableVal, wellboreNm)) {
            return;
        }
        try {
            double preBottomMd;
            // Each row is compared with every earlier row, working upward; with 3 rows the pairs
            // (i,j) are (2,1), (2,0) and (1,0). Names are compared trimmed and ignoring case.
            for (int i = formationTableVal.getRowCount() - 1; i > 0; i--) {
                for (int j = i - 1; j >= 0; j--) {
                    final String preFormationNm = formationTableVal.getValueAt(j, 0).toString().trim();
                    final String FormationNm = formationTableVal.getValueAt(i, 0).toString().trim();
                    if ((FormationNm).equalsIgnoreCase(preFormationNm)) {
                        _component.setValid(false);
                        wd.putProperty("WizardPanel_errorMessage", "Formation Name should not be same at row " + (i + 1) + " and row " + (j + 1) + " of " + wellboreNm + "!");
                        _component.setFormationMessage("Formation Name should not be same at row " + (i + 1) + " and row " + (j + 1) + " of " + wellboreNm + "!");
                        return;
                    }
                    preBottomMd = DecimalFormatManager.getDoubleValueForCalculation(formationTableVal.getValueAt(j, 4).toString().trim());
                    final double topMd = DecimalFormatManager.getDoubleValueForCalculation(formationTableVal.getValueAt(i, 2).toString().trim());
                    // For example, row 1 with Bottom MD 1000 and row 2 with Top MD 950 gives "Top
                    // MD at row 2 should not be less than Bottom MD at row 1". Equal values pass.
                    if ((topMd < preBottomMd)) {
                        _component.setValid(false);
                        wd.putProperty("WizardPanel_errorMessage", "Top MD at row " + (i + 1) + " should not be less than Bottom MD at row " + (j + 1) + " of " + wellboreNm + "!");
                        _component.setFormationMessage("Top MD at row " + (i + 1) + " should not be less than Bottom MD at row " + (j + 1) + " of " + wellboreNm + "!");
                        return;
                    }
                }
            }
        } catch (Exception es) {
        }
    }

    /**
     * Returns true only when it has recorded an error. An exception returns false, so the pairwise
     * checks still run; for example, Top MD 1000 with Bottom MD 1000 fails because the check uses
     * >=.
     */
    private boolean validateFormationRow(JTable formationTableVal, String wellboreNm) {
        try {
            for (int i = 0; i < formationTableVal.getRowCount(); i++) {
                final double topMd = DecimalFormatManager.getDoubleValueForCalculation(formationTableVal.getValueAt(i, 2));
                final double bottomMd = DecimalFormatManager.getDoubleValueForCalculation(formationTableVal.getValueAt(i, 4));
                if (topMd >= bottomMd) {
                    _component.setValid(false);
                    wd.putProperty("WizardPanel_errorMessage", "Top MD should not be greater than or equal to Bottom MD at row " + (i + 1) + " of " + wellboreNm + "!");
                    _component.setFormationMessage("Top MD should not be greater than or equal to Bottom MD at row " + (i + 1) + " of " + wellboreNm + "!");
                    return true;
                }
            }
            return false;
        } catch (Exception es) {
            return false;
        }
    }

    /**
     * Also stores the name in msg as a side effect.
     */
    private String getColumnName(int j) {
        if (j == 0) {
            msg = "Formation Name";
        } else if (j == 1) {
            msg = "Rock Type";
        } else if (j == 2) {
            msg = "Top MD";
        } else if (j == 3) {
            msg = "Top TVD";
        } else if (j == 4) {
            msg = "Bottom MD";
        } else if (j == 5) {
            msg = "Bottom TVD";
        }
        return msg;
    }

    private void checkForValidFormationData(JTable formationTableVal, String wellboreNm) {
        for (int i = 0; i < formationTableVal.getRowCount(); i++) {
            for (int j = 0; j < formationTableVal.getColumnCount(); j++) {
                // Only the MD columns 2 and 4 are checked; for example, "-5" in Top MD on the
                // first row gives "Top MD should not be negative at row 1".
                if (j != 2 && j != 4) {
                    continue;
                }
                try {
                    final double val = DecimalFormatManager.getDoubleValueForCalculation(formationTableVal.getValueAt(i, j).toString());
                    if (val < 0) {
                        _component.setValid(false);
                        wd.putProperty("WizardPanel_errorMessage", getColumnName(j) + " should not be negative at row " + (i + 1) + " of " + wellboreNm + "!");
                        _component.setFormationMessage(getColumnName(j) + " should not be negative at row " + (i + 1) + " of " + wellboreNm + "!");
                        return;
                    }
                } catch (Exception es) {
                    _component.setValid(false);
                    wd.putProperty("WizardPanel_errorMessage", "Invalid value of " + getColumnName(j) + " at row " + (i + 1) + " of " + wellboreNm + "!");
                    _component.setFormationMessage("Invalid value of " + getColumnName(j) + " at row " + (i + 1) + " of " + wellboreNm + "!");
                    return;
                }
            }
        }
    }

    public HelpCtx getHelp() {
        return HelpCtx.DEFAULT_HELP;
    }

    public void readSettings(Object settings) {        
        // Replaces the descriptor given to the constructor; later messages go to this one.
        wd = (WizardDescriptor) settings;
    }

    public void storeSettings(Object data) {
    }

    public boolean isValid() {
        // Always true; edits are blocked only by validate throwing.
        return true;
    }

    public void addChangeListener(ChangeListener cl) {
    }

    public void removeChangeListener(ChangeListener cl) {
    }

    public void validate() throws WizardValidationException {
        wd.getProperty("WELL_BORE_COUNT"); 

         // getComponent must have run first, or _component2 is still null here.
         final JTabbedPane wellBoreTabPane = _component2.getWellBoreTabPane(); 

	     // Tabs are checked in order, and the first invalid one stops the wizard with its stored
	     // message; this also reassigns _component.
	     for (int i=0;i<wellBoreTabPane.getTabCount();i++){
                  final Object object = wellBoreTabPane.getComponentAt(i);                  
                   _component =((XKria_FormationSettings_Panel)object);
                  if(!_component.isvalid()) {
                           throw new WizardValidationException(null,_component .getFormationMessage(),null);
                  }
        }

    }
}
