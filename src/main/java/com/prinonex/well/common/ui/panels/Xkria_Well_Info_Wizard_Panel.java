/*
 * Serves as a NetBeans wizard step that wraps XKria_Well_Info_Panel and creates it lazily on the
 * first getComponent() call. The step is always finishable and always reports itself valid, so
 * input checking happens only in validate(), which the wizard calls when the user moves on or
 * finishes. validate() rejects an empty or duplicate well name, a duplicate uid, unparseable
 * numbers and a negative air gap or water depth. Once every check passes, it converts air gap and
 * water depth to metres and stores them in CasingCache. readSettings keeps the WizardDescriptor,
 * and the other settings and listener methods do nothing.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.xkria.energy.plots.util.CasingCache;

import java.awt.Component;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.List;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.WizardValidationException;
import org.openide.util.HelpCtx;
import org.witsml.schemas.x1Series.ObjWell;

public class Xkria_Well_Info_Wizard_Panel implements WizardDescriptor.FinishablePanel, WizardDescriptor.ValidatingPanel {

    /**
     * Created lazily in getComponent; validate and isWellNameExist dereference it, so getComponent
     * must have been called first.
     */
    private XKria_Well_Info_Panel _component;
    private WeakReference<ObjWell> wref;
    private WizardDescriptor wd = null;

    /**
     * Leaves wref null, so the created panel receives a null reference.
     */
    public Xkria_Well_Info_Wizard_Panel() {
    }

    public Xkria_Well_Info_Wizard_Panel(WeakReference<ObjWell> wref) {
        this.wref = wref;
    }

    @Override
    public boolean isFinishPanel() {
        return true;
    }

    @Override
    public Component getComponent() {

        if (_component == null) {
            _component = new XKria_Well_Info_Panel(wref);
        }
        return _component;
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
     * Because no listeners are kept and this always returns true, the wizard's buttons are never
     * disabled by this step; bad input surfaces only as a WizardValidationException from validate.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void addChangeListener(ChangeListener cl) {
    }

    @Override
    public void removeChangeListener(ChangeListener cl) {
    }

    /**
     * Reads the name of every well node in the project's HDF file, then compares it
     * case-insensitively with each stored name after trimming it.
     */
    private boolean isWellNameExist(String wellName) {
        MelsaTix_Project prj = MelsaTix_Manager.getInstance().getActiveProject();
        String hfdFilePath = prj.getProject_Properties().getHDFFilePath();
        PB_Well_IO_Manager wellIOManager = PB_Well_IO_Manager.getInstance(hfdFilePath);

        List<String> wellNodesList = wellIOManager.getWellNodesList(hfdFilePath, prj.getProject_Properties().getProjectName());
        // Sized to the node list and filled in list order, so every slot holds a name before the
        // comparison loop.
        String[] wells = new String[wellNodesList.size()];
        int j = 0;

        for (String wellId : wellNodesList) {
            wells[j] = wellIOManager.getWellName(prj.getProject_Properties().getProjectName(), wellId);
            j++;
        }
        String activeWell = "";

        // Only when the panel's getInformation() is true is the active well's name exempted;
        // otherwise activeWell stays "" and any match counts.
        if (_component.getInformation()) {
            activeWell = prj.getActiveWell().getName().trim();
        }

        // The active well's own name does not count as a duplicate
        for (String well : wells) {
            // Example: with active well "Alpha" and wellName "alpha", this condition is false for
            // every entry, so the method returns false. With wellName "Beta" and a stored " beta
            // ", it returns true.
            if (!activeWell.equalsIgnoreCase(wellName)) {
                if (wellName.equalsIgnoreCase(well.trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void validate() throws WizardValidationException {

        // Checks run in order, and the first failure throws, so the user sees one message at a
        // time.
        String wellName = _component.getWellName();
        if (wellName.trim().isEmpty()) {
            throw new WizardValidationException(null, "Well Name should not be Empty!", null);
        }

        if (isWellNameExist(wellName.trim())) {
            throw new WizardValidationException(null, wellName.trim() + " already exists!", null);
        }

        String wellUid = _component.getWellUid();
        // An empty uid skips the uniqueness check entirely.
        if (!wellUid.isEmpty()) {
            if (_component.checkWellUidExists(wellUid)) {
                throw new WizardValidationException(null, wellUid + " already exists!", null);
            }
        }

        // A NaN result is rejected only when the field's text is non-empty, so empty fields pass.
        // Only air gap and water depth also reject negatives. Any ParseException becomes the
        // generic message below.
        try {
            double airGap = DecimalFormatManager.getDoubleValueForCalculation(_component.getAirGap().trim());
            if ((Double.isNaN(airGap) && !_component.getAirGap().trim().isEmpty()) || airGap < 0) {
                throw new WizardValidationException(null, "Please enter valid Air Gap!", null);
            }

            double waterDepth = DecimalFormatManager.getDoubleValueForCalculation(_component.getWaterDepth().trim());
            if ((Double.isNaN(waterDepth) && !_component.getWaterDepth().trim().isEmpty()) || waterDepth < 0) {
                throw new WizardValidationException(null, "Please enter valid Water Depth!", null);
            }
            double glms = DecimalFormatManager.getDoubleValueForCalculation(_component.getGlms().trim());
            if (Double.isNaN(glms) && !_component.getGlms().trim().isEmpty()) {
                throw new WizardValidationException(null, "Please enter valid Gl Elevation!", null);
            }
            double waterDensity = DecimalFormatManager.getDoubleValueForCalculation(_component.getWaterDensity().trim());
            if (Double.isNaN(waterDensity) && !_component.getWaterDensity().trim().isEmpty()) {
                throw new WizardValidationException(null, "Please enter valid Water Density!", null);
            }

            double waterPwf = DecimalFormatManager.getDoubleValueForCalculation(_component.getPwf().trim());
            if (Double.isNaN(waterPwf) && !_component.getPwf().trim().isEmpty()) {
                throw new WizardValidationException(null, "Please enter valid Pwf!", null);
            }

            // Unlike the other fields, the coordinate text is not trimmed here, and the message
            // uses the panel's current label text.
            double xcordinate = DecimalFormatManager.getDoubleValueForCalculation(_component.getXCoordinateTextField());
            if (Double.isNaN(xcordinate) && !_component.getXCoordinateTextField().isEmpty()) {
                throw new WizardValidationException(null, "Please enter valid " + _component.getXCordinateLabelText() + "!", null);
            }
            double ycordinate = DecimalFormatManager.getDoubleValueForCalculation(_component.getYCoordinateTextField());
            if (Double.isNaN(ycordinate) && !_component.getYCoordinateTextField().isEmpty()) {
                throw new WizardValidationException(null, "Please enter valid " + _component.getYCordinateLabelText() + "!", null);
            }
            // Reached only after every check has passed; each value is converted from the unit
            // selected in the panel to "m" before being stored in CasingCache.
            airGap = UOMUtilities.getInstance().convertLength(airGap, _component.getAirGapCurrentUnit(), "m");
            CasingCache.getInstance().setAirgapMeter(airGap);

            waterDepth = UOMUtilities.getInstance().convertLength(waterDepth, _component.getWaterDepthCurrentUnit(), "m");
            CasingCache.getInstance().setWaterDepthMeter(waterDepth);

        } catch (ParseException ex) {
            throw new WizardValidationException(null, "Please enter valid data!", null);
        }

        Object msg = "alex trying to pass values between weizard panels";
    }

}
