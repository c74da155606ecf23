/*
 * Action that shows a units settings dialog and, when the user applies it, passes the result to a
 * subclass hook and stores the chosen date format. performAction moves to the Swing event thread,
 * records the current Measured Depth unit in preveDepthUnit, and opens one of two dialogs chosen
 * by isNewUnitDialogImpl. Each dialog gets a component listener before it is shown, and hiding the
 * dialog triggers the save path only when canApplyUnits() is true. The dialog factories,
 * iconResource and saveDisplayUnits are protected so subclasses can replace the dialog, the icon
 * or the save behaviour.
 */
package com.prinonex.well.common.ui.actions;

import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.unitsystem.ui.UnitCategoriesDialog;
import com.prinonex.unitsystem.ui.UnitsSettingsDialog;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.Utilities;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

public class DisplayUnitSettingsViewAction extends CallableSystemAction {

    /**
     * Selects the dialog variant; it starts true and no shown code changes it, so performAction
     * takes the new-dialog branch.
     */
    private boolean isNewUnitDialogImpl = true;
    /**
     * Set by performAction before any dialog is shown; protected so subclasses can read the unit
     * that was active before the dialog closed.
     */
    protected String preveDepthUnit;

    protected List<UnitCategory> initializeUnitCategories() {
        List<UnitCategory> unitCategyList = UOMRegistry.getUnitCategories();
        return unitCategyList;
    }

    public DisplayUnitSettingsViewAction() {
        // The action starts disabled and cannot run until other code enables it.
        setEnabled(false);
    }

    public boolean isIsNewUnitDialogImpl() {
        return isNewUnitDialogImpl;
    }

    @Override
    public void performAction() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {

                // Read before the dialog opens, since the dialog may change the category's unit;
                // the registry must contain a category with this name.
                preveDepthUnit = UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString();
                if (isNewUnitDialogImpl) {
                    // The default unit system is Oilfield unless the product registry reports one
                    // particular current product, which gets SI.
                    String defaultUnitSystem = "Oilfield";
                    if (ProductInfoRegistry.getInstance().isCurrentProduct("GEOGlass")) {
                        defaultUnitSystem = "SI";
                    }

                    showMainUnitDialogNew(false, defaultUnitSystem);
                } else {
                    showMainUnitDialog(false);
                }
            }
        });
    }

    /**
     * A null category list means the units failed to load, so a message is shown instead of the
     * dialog. The listener is attached before setVisible so that the hidden event fired when the
     * dialog closes reaches it.
     */
    public void showMainUnitDialogNew(boolean isNewProejctCreation, String defaultUnitSystem) {
        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
        List<UnitCategory> unitCategyList = UOMRegistry.getUnitCategories();

        if (unitCategyList == null) {
            JOptionPane.showMessageDialog(mainframe, "Units Could not be loaded.");
        } else {
            UnitsSettingsDialog d = createUnitCategoriesDialogNew(unitCategyList, isNewProejctCreation,
                    defaultUnitSystem);

            _addComponentListner2(d);
            // The icon is set only when iconResource() returns a path, so a subclass may return
            // null to skip it.
            if (iconResource() != null) {
                d.setIconImage(Utilities.loadImage(iconResource(), true));
            }

            d.setLocationRelativeTo(mainframe);

            d.setVisible(true);
        }

    }

    /**
     * Older dialog path; for new-project creation it forces the Oilfield system and hides the
     * Cancel button.
     */
    public void showMainUnitDialog(boolean isNewProejctCreation) {
        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
        int width = mainframe.getWidth();
        int height = mainframe.getHeight();

        int numerator = 6;
        int denominator = 10;

        List<UnitCategory> unitCategyList = UOMRegistry.getUnitCategories();

        if (unitCategyList == null) {
            JOptionPane.showMessageDialog(mainframe, "Units Could not be loaded.");
        } else {

            UnitCategoriesDialog d = createUnitCategoriesDialog(unitCategyList);
            if (isNewProejctCreation) {
                d.setCurrentUnitSystem("Oilfield");
                d.setCancelVisible(false);
            }
            _addComponentListner(d);
            d.setIconImage(Utilities.loadImage(iconResource(), true));
            // Size is a fraction of the main window: (6-1)/10 of its width and (6+2)/10 of its
            // height, so a 1600 by 1000 frame gives an 800 by 800 dialog. Multiplication happens
            // before integer division, so the fraction is not truncated to zero.
            d.setSize(width * (numerator - 1) / denominator, height * (numerator + 2) / denominator);
            d.setLocationRelativeTo(mainframe);

            d.setVisible(true);
        }

    }

    /**
     * Both factory methods pass a null owner; the caller positions the dialog relative to the main
     * frame afterwards.
     */
    protected UnitCategoriesDialog createUnitCategoriesDialog(List<UnitCategory> unitCategyList) {
        UnitCategoriesDialog unitCategoriesDialog = new UnitCategoriesDialog(null, true, unitCategyList, "");
        return unitCategoriesDialog;
    }

    protected UnitsSettingsDialog createUnitCategoriesDialogNew(List<UnitCategory> unitCategyList, boolean isNewProject,
            String derfaultUnitSystem) {
        UnitsSettingsDialog dialog = new UnitsSettingsDialog(null, true, unitCategyList, isNewProject,
                derfaultUnitSystem);

        // The dialog is seeded with the shared chart date format, which the hidden listener writes
        // back when the user applies.
        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        String dateFormat = instance.getDateFormat();
        dialog.setDateFormat(dateFormat);
        return dialog;
    }

    /**
     * The hidden event acts as the close callback: saveDisplayUnits runs only when the dialog
     * reports that its units can be applied, otherwise nothing is saved.
     */
    protected void _addComponentListner(final UnitCategoriesDialog d) {
        d.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentHidden(ComponentEvent e) {
                if (d.canApplyUnits()) {
                    saveDisplayUnits();
                }
            }

            @Override
            public void componentShown(ComponentEvent e) {

            }

        });
    }

    protected void _addComponentListner2(final UnitsSettingsDialog d) {
        d.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentHidden(ComponentEvent e) {
                if (d.canApplyUnits()) {
                    saveDisplayUnits();
                    // After the units hook, the dialog's date format is copied into the shared
                    // chart settings, completing the round trip begun in
                    // createUnitCategoriesDialogNew.
                    GenericChartDisplaySetting inst = GenericChartDisplaySetting.getInstance();
                    String str = d.getDateFormat();
                    inst.setDateFormat(str);
                }

            }

            @Override
            public void componentShown(ComponentEvent e) {

            }

        });

    }

    /**
     * Empty hook called after an applied dialog closes; subclasses override it to act on the
     * chosen units.
     */
    protected void saveDisplayUnits() {

    }

    /**
     * Classpath path of the dialog icon; subclasses may override it with another path.
     */
    protected String iconResource() {
        return "com/prinonex/ui/icons/common/units3.png";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public String getName() {
        return "Units";
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }
}
