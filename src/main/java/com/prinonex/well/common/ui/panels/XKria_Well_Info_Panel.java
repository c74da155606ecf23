/*
 * Swing wizard panel that collects a well's identity, address, location coordinates, offshore
 * measurements, producer data and dates, checks them, and writes them into the active project and
 * its HDF file. Three constructors prepare it: one for a new well, one for an existing well held
 * by a weak reference and filled from WellInfoCacheRegistery, and one for an imported well filled
 * from objects passed in. Each constructor ends by attaching the well-name listener. validateData
 * reports problems through getMessage. save copies the basic fields onto the project's active
 * ObjWell, serialises that well, and stores the remaining fields as Well_Ext_Info XML built by
 * getExtraInformation. The unit combo handlers share per-field tracked-unit strings, so a shown
 * value is reconverted whenever its unit selection changes.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.common.utils.DateConversionUtility;
import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.common.utils.LatitudeLongitudeConverter;
import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.melsatix.dataorg.PB_Project_Settings;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.melsatix.io.util.WellInfoCacheRegistery;
import com.prinonex.melsatix.scanner.db.dataorg.DB_WellInfo;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.timezone.util.TimeZoneToolTipRenderer;
import com.prinonex.timezone.util.TimezoneUtil;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.well.common.ui.util.PB_Well_Data_Scanner_Utility;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.energy.plots.util.CasingCache;
import com.prinonex.xkria.wizard.interfaces.Validatable;
import com.prinonex.xkria.wizard.ui.components.WizardComponentPanel;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.HeadlessException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ncsa.hdf.object.h5.H5File;

import org.witsml.schemas.x1Series.ObjWell;

/**
 * validateData and getMessage fulfil Validatable. getMessage returns whatever text the most recent
 * validateData run left in errorMsg, or "" before any run. The rest of the public surface is
 * getters over trimmed field text, the load and save entry points, and getDecimalValueFromMDS,
 * which the save path uses to turn degree-minute-second text into a decimal string.
 */
public class XKria_Well_Info_Panel extends WizardComponentPanel implements Validatable {

    /**
     * Weak handle to the well being edited; only the second constructor assigns it, so it stays
     * null for the other two. loadInformation falls back to new-well defaults when it is null.
     * getExtraInformation refreshes the cache entry only while the referenced well is still
     * reachable.
     */
    private java.lang.ref.WeakReference<ObjWell> wref;
    /**
     * Editing marker set through setInformation and read back by getInformation. isWellNameExist
     * uses it to leave the active well's own name out of the duplicate check, so saving a well
     * under its current name is not reported as a clash.
     */
    private boolean info = false;
    private DecimalFormat _fiveDecimalFormat = new DecimalFormat("#,###.#####");
    /**
     * Each category is looked up by name once per panel. getUnitString gives the unit that values
     * of that kind are displayed in, and getUom is the measure handed to the conversion utility
     * together with the from and to unit strings.
     */
    private UnitCategory lengthUnitCategory = UOMRegistry.getUnitCategoryForName("Measured Depth");
    private UnitCategory densityUnitCategory = UOMRegistry.getUnitCategoryForName("Density");
    private UnitCategory pressureUnitCategory = UOMRegistry.getUnitCategoryForName("Pressure");
    private XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
    private PB_Project_Settings projectSettings;
    /**
     * Unit in which each numeric field's text is currently expressed. Every unit-box item handler
     * converts its field from this unit to the newly selected one and then overwrites it. These
     * must therefore hold the right unit before a box selection changes; otherwise the first
     * conversion would start from a null or stale unit.
     */
    private String airGapCurrentUnit, waterDepthCurrentUnit, GLCurrentUnit, waterDensityCurrentUnit, pwfCurrentUnit;
    private DecimalFormat df = new DecimalFormat("##.###");
    /**
     * Message of the last failing check in validateData. It is reset to "" at the start of each
     * run and returned unchanged by getMessage.
     */
    private String errorMsg = "";
    /**
     * Starts true and is cleared at the end of the existing-well and import constructors. save
     * tests it to take the create branch. validateData uses it to enable the API-against-UID
     * duplicate check, and _validateWellInScanner returns early when it is false.
     */
    private boolean isNewWell = true;
    /**
     * Starts true to match latLongRadioButton, which initComponents selects. It is changed only in
     * the three location radio action handlers. validateData uses it, together with isDMS and
     * isDLS_UWI, to pick which coordinate checks apply.
     */
    private boolean isLatLong = true;
    boolean isLatitude = false;
    /**
     * True while coordinates are typed as degrees, minutes and seconds. The DMS and decimal radio
     * handlers set it, and the loaders set it when the stored info had DMS selected. validateData
     * applies the DMS pattern only while it is true.
     */
    private boolean isDMS = false;
    /**
     * Set true only by _hideProducer, when the DLS/UWI option is enabled in WellInfoSettings. It
     * keeps the XY numeric check in validateData from running on the identifier text held in the X
     * field.
     */
    private boolean isDLS_UWI = false;
    /**
     * Example strings appended to the coordinate-format error message in validateData. The DMS
     * example is itself a string that the validation pattern accepts.
     */
    private final String DECIMAL_FORMAT = "Decimal - eg. -79.982195";
    private final String DMS_FORMAT = "DMS - eg. 79°58'55.903\"W";
    
    private boolean hideProducerInjector = true;
    private TimeZoneToolTipRenderer toolTipRenderer = new TimeZoneToolTipRenderer();
    private String dateFormat;
    /**
     * Set by the well-name document listener, for the product tested there. validateData reruns
     * the scanner lookup only while this is true and then clears it, so an unchanged name is not
     * looked up again on the next validation.
     */
    private boolean wellValueChanged = false;
    /**
     * Import mode flag. It is set, together with importWellID, before initComponents in the import
     * constructor; save then stores the new well under importWellID.
     */
    private boolean isImport = false;
    
    private String importWellID;
    private ObjWell _objwell;
    private Well_Ext_Info _well_ext;
    

    /**
     * Creates the panel for entering a new well.
     */
    public XKria_Well_Info_Panel() {
        // initComponents must come first, because every later call reads or changes components it
        // creates. updateNewProjectUnit then selects the project units and fills the default water
        // density before the user types anything.
        initComponents();
        setName("Basic Well Information");
        updateNewProjectUnit();
        isNewWell = true;
        // The API field is editable for a new well. Its text becomes the ObjWell API number in
        // save and is checked against existing node IDs in validateData.
        wellAPITextField.setEnabled(true);
        wellAPITextField.setEditable(true);
        _hideProducer(true);
        decimalRadioButton.setSelected(true);
        // For the product tested here the location defaults to Onshore. JComboBox.setSelectedItem
        // fires an action event, so locationBoxActionPerformed runs: it clears and disables water
        // depth and enables the GL elevation field and its unit box.
        if(ProductInfoRegistry.getInstance().isCurrentProduct("GEOGlass")){
		     locationBox.setSelectedItem("Onshore");
                     decimalRadioButton.setSelected(false);
		}
        
        // initComponents selects the lat/long button, so this branch normally runs. It installs
        // the format tooltips and hides the length-unit boxes, which only XY coordinates use.
        if(latLongRadioButton.isSelected()){
                xCoordinateTextField.setToolTipText("<html> Valid Formats:<br>Decimal - eg. -79.982195<br>DMS - eg. 79°58'55.903\"W<</html>");
                yCoordinateTextField.setToolTipText("<html> Valid Formats:<br>Decimal - eg. -79.982195<br>DMS - eg. 79°58'55.903\"W<</html>");
                
                xCoorUnitBox.setVisible(false);
                yCoorUnitBox.setVisible(false);
                
        }
        // The labels and pickers show the chart date format with the hour part removed;
        // _getDateFormatWithoutHours has a worked example.
        dateFormat = _getDateFormatWithoutHours();
        spudDatePicker.setToolTipText(dateFormat);
        spudDatelabel.setText("<html>Spud Date<br>"+dateFormat+"</html>");
        LastDrillingDateLabel.setText("<html>Last Drilling Date<br>"+dateFormat+"</html>");
        LastDrillingDatePicker.setToolTipText(dateFormat);
        // hideTimeZone runs before _addComboboxItems. The country item handler refills time zones
        // only while that combo is visible, so it must already see the final visibility. The
        // document listener is attached last, so text set during construction does not mark the
        // name as changed.
        hideTimeZone();
        countryComboBox();
        _addComboboxItems();
        _addWellFieldListener();
        
        // When _hideProducer has switched the panel to DLS/UWI mode, the unit boxes are hidden
        // again, since that mode has no length unit.
        if(dlsUwiRadioButton.isSelected()){
            xCoorUnitBox.setVisible(false);
            yCoorUnitBox.setVisible(false);
        }
    }

    /**
     * Constructor for an existing well. The reference is stored before loadInformation, which
     * reads it, and isNewWell is cleared only afterwards. _hideProducer, hideTimeZone and the
     * combo setup run first so that loading can select values in fully populated combos.
     */
    public XKria_Well_Info_Panel(java.lang.ref.WeakReference<ObjWell> _wref) {
        initComponents();
        wref = _wref;
        setName("Well Information");
        _hideProducer(true);
        hideTimeZone();
        countryComboBox();
        _addComboboxItems();
        loadInformation();
        isNewWell = false;
        // XY coordinates get no tooltip. Lat/long and DLS/UWI both receive the format help here,
        // chosen by whichever location button loading left selected.
        if(xycordRadioButton.isSelected()){
                xCoordinateTextField.setToolTipText("");
                yCoordinateTextField.setToolTipText("");
                
        }else{
                xCoordinateTextField.setToolTipText("<html> Valid Formats:<br>Decimal - eg. -79.982195<br>DMS - eg. 79°58'55.903\"W<</html>");
                yCoordinateTextField.setToolTipText("<html> Valid Formats:<br>Decimal - eg. -79.982195<br>DMS - eg. 79°58'55.903\"W<</html>");
        }
        dateFormat = _getDateFormatWithoutHours();                
        spudDatePicker.setToolTipText(dateFormat);
        LastDrillingDatePicker.setToolTipText(dateFormat);
        spudDatelabel.setText("<html>Spud Date<br>"+dateFormat+"</html>");
        LastDrillingDateLabel.setText("<html>Last Drilling Date<br>"+dateFormat+"</html>");
        _addWellFieldListener();
        
    }
    
    /**
     * Import constructor. The import flag and ID are stored before the components exist.
     * _loadWellInfoFromDatabase then fills the form from the supplied objects rather than the
     * cache, and save later uses importWellID as the new well's UID.
     */
    public XKria_Well_Info_Panel(boolean _isImport,String  _importWellID, ObjWell objWell, Well_Ext_Info well_Ext_Info){
        isImport = _isImport;
        importWellID=_importWellID;
        initComponents();
        wref = wref;
        setName("Well Information");
        _hideProducer(true);
        hideTimeZone();
        countryComboBox();
        _addComboboxItems();
        _loadWellInfoFromDatabase(objWell,well_Ext_Info);
        isNewWell = false;
        if(xycordRadioButton.isSelected()){
                xCoordinateTextField.setToolTipText("");
                yCoordinateTextField.setToolTipText("");
                
        }else{
                xCoordinateTextField.setToolTipText("<html> Valid Formats:<br>Decimal - eg. -79.982195<br>DMS - eg. 79°58'55.903\"W<</html>");
                yCoordinateTextField.setToolTipText("<html> Valid Formats:<br>Decimal - eg. -79.982195<br>DMS - eg. 79°58'55.903\"W<</html>");
        }
        dateFormat = _getDateFormatWithoutHours();                
        spudDatePicker.setToolTipText(dateFormat);
        LastDrillingDatePicker.setToolTipText(dateFormat);
        spudDatelabel.setText("<html>Spud Date<br>"+dateFormat+"</html>");
        LastDrillingDateLabel.setText("<html>Last Drilling Date<br>"+dateFormat+"</html>");
        _addWellFieldListener();
        
    }

    /**
     * For the product tested inside, any edit to the well name clears the scanner's recent well
     * and sets wellValueChanged, so the next validateData asks the scanner about the new name. For
     * other products the edits have no effect here.
     */
    private void _addWellFieldListener() {
        wellNameTextField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent e) {
                captureScannerWellID();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                captureScannerWellID();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                captureScannerWellID();
            }
            
            // Shared by all three document callbacks, so an insertion, a removal or an attribute
            // change each counts as a change to the name.
            public void captureScannerWellID(){
                if(ProductInfoRegistry.getInstance().isCurrentProduct("PetraView")){
                    PB_Well_Data_Scanner_Utility.setRecentScannerWell("");
                    wellValueChanged = true;
                }
            }
        });
    }

    /**
     * Applies the WellInfoSettings visibility switches. Each value from getVisible is passed
     * straight to setVisible, so true shows the matching controls despite the local variable
     * names. The method reads the settings, not its argument.
     */
    private void _hideProducer(boolean hide) {
        boolean hideProducer = WellInfoSettings.getVisible("ProducerType");
        boolean hideDate = WellInfoSettings.getVisible("spudDate");
        boolean visibleDlsUwi =  WellInfoSettings.getVisible("wellInfo.dls");
        
        dlsUwiRadioButton.setVisible(visibleDlsUwi);
        // When DLS/UWI is enabled it becomes the selected location mode. The X field is relabelled
        // and emptied for the identifier, the Y field and the decimal/DMS choice are hidden, and
        // isDLS_UWI is set for validateData.
        if(visibleDlsUwi){
            isDLS_UWI = true;
            dlsUwiRadioButton.setSelected(visibleDlsUwi);
            xCoordinateLabel2.setText("DLS/UWI");
            yCoordinateLabel2.setVisible(false);
            xCoordinateTextField.setText("");
            yCoordinateTextField.setVisible(false);
            
            formatLabel.setVisible(false);
            dmsRadioButton.setVisible(false);
            decimalRadioButton.setVisible(false);
        }
        
        // The producer label, type combo, Pwf label, field and unit box are toggled together, so
        // Pwf never shows without its unit.
        jLabel.setVisible(hideProducer);
        producerTypeBox.setVisible(hideProducer);
        pwfLabel.setVisible(hideProducer);
        pwf_field.setVisible(hideProducer);
        pressUnitsBox.setVisible(hideProducer);
        
        spudDatelabel.setVisible(hideDate);
        spudDatePicker.setVisible(hideDate);
        
        LastDrillingDateLabel.setVisible(hideDate);
        LastDrillingDatePicker.setVisible(hideDate);
        // Visible date pickers are limited to the date-only pattern. isNewWell is still true
        // during every constructor, so the pickers are not preset then; a later
        // setHideProducerInjector call on an existing-well panel sets both to the current date.
        if(hideDate){
            dateFormat = _getDateFormatWithoutHours();
            spudDatePicker.setFormats(new String[]{dateFormat});
            LastDrillingDatePicker.setFormats(new String[]{dateFormat});
            if(!isNewWell){
                Date date = new Date();
                spudDatePicker.setDate(date);
                LastDrillingDatePicker.setDate(date);
            }
        }
        // With the producer controls hidden, that panel's etched border is replaced by an empty
        // one, so no frame is drawn.
        if(!hideProducer){
            Producer_injector_panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        }
    }

    /**
     * Strips the hour-minute token from the chart display format and trims what is left. For
     * example, "dd/MM/yyyy HH:mm" becomes "dd/MM/yyyy". A format without "HH:mm" comes back
     * unchanged apart from trimming, and a format that uses another hour token keeps it.
     */
    private String _getDateFormatWithoutHours() {
        String format = GenericChartDisplaySetting.getInstance().getDateFormat();
        format = format.replace("HH:mm", "").trim();
        return format;
    }

    /**
     * WellInfoSettings decides whether the country combo also accepts typed text besides the
     * listed countries. When it is editable, saveInformation stores whatever text is selected.
     */
    private void countryComboBox() {       
        boolean countryEditable =  WellInfoSettings.getVisible("wellInfo.country.combobox.editable");
        countryComboBox.setEditable(countryEditable);
    }

    /**
     * Hides the time zone combo and label when the setting is off. The hidden state also stops
     * countryComboBoxItemStateChanged from refilling the zones. getExtraInformation still reads
     * the hidden combo's selection.
     */
    private void hideTimeZone() {
        boolean timezoneEnable =  WellInfoSettings.getVisible("wellInfo.timezone.label.enable");
        if(!timezoneEnable){
            timezoneJcombobox.setVisible(false);
            timeZoneLabel.setVisible(false);
        }
        
    }
    /**
     * Stores the flag and reruns _hideProducer. The visibility actually applied still comes from
     * WellInfoSettings, not from the argument.
     */
    public void setHideProducerInjector(boolean hideProducerInjector) {
        this.hideProducerInjector = hideProducerInjector;
        _hideProducer(hideProducerInjector);
    }
    
    /**
     * The accessors below trim the text of their fields. validateData reads values through them,
     * so its checks ignore leading and trailing spaces.
     */
    public String getWellName(){
        return wellNameTextField.getText().trim();
    }

    public String getXCoordinate(){
        return xCoordinateTextField.getText().trim();
    }
    public Date getLastDrillingDatePicker(){
        return LastDrillingDatePicker.getDate();
    }
     public Date getSpudDatePicker(){
        return spudDatePicker.getDate();
    }
    public String getYCoordinate(){
        return yCoordinateTextField.getText().trim();
    }
    
    public String getAirGap(){
        return airgapField.getText().trim();
    }
    
    public String getWaterDepth(){
        return waterDepthField.getText().trim();
    }
    
    public String getWaterDensity(){
        return waterDensityField.getText().trim();
    }
    
    public String getPwf(){
        return pwf_field.getText().trim();
    }
    
    public String getGlms(){
        return glmslField.getText().trim();
    }
    
    public void setInformation(boolean f){
        this.info = f;
    }
    
    public boolean getInformation(){
        return this.info;
    }
    
    /**
     * Returns the API number field's text. validateData compares it, ignoring case, against the
     * well node IDs stored in the HDF file.
     */
    public String getWellUid(){
        return wellAPITextField.getText().trim();
    }
    public String getXCoordinateTextField() {
        return xCoordinateTextField.getText().toString().trim();
    }
    public String getYCoordinateTextField() {
        return yCoordinateTextField.getText().toString().trim();
    }
    /**
     * The label texts are read back so that coordinate error messages name the current mode, for
     * example "Please enter valid Latitude!" or "Please enter valid X-Coordinate!".
     */
    public String getXCordinateLabelText() {
        return xCoordinateLabel2.getText().toString().trim();
    }
    public String getYCordinateLabelText() {
        return yCoordinateLabel2.getText().toString().trim();
    }
    /**
     * Copies name, country, county, field and state onto whichever well the active project reports
     * as active. save calls it before serialising the active well, so the stored well XML carries
     * these values. A null country selection is stored as "".
     */
    public void saveInformation(){
        ObjWell well = MelsaTix_Manager.getInstance().getActiveProject().getActiveWell();
        
        well.setName(wellNameTextField.getText().trim());

        Object country = countryComboBox.getSelectedItem();
        if(country == null){
            well.setCountry("");
        }else{
            well.setCountry(country.toString());
        }
        
        well.setCounty(countyTextField.getText());
        well.setField(fieldTextField.getText().trim());
        well.setState(stateTextField.getText().trim());
    }
    
    /**
     * Builds a fresh Well_Ext_Info from the form and returns it as XML text from
     * JAXBContext_Converter; save writes that text to the HDF file. Numeric fields go through
     * DecimalFormatManager.getConvertedString and are stored with their unit box selections.
     * Coordinates are stored according to the location mode. Dates are stored as date-time strings
     * that the loaders parse back with convertToDateWithTime.
     */
    public String getExtraInformation(){
        Well_Ext_Info ext_Info = new Well_Ext_Info();
        String extraWellInfo = " ";
        
        ext_Info.setLocation(locationBox.getSelectedItem().toString());
        ext_Info.setNumAPI(wellAPITextField.getText().trim());
        // The fresh object's comments are copied onto itself here. For an existing well they are
        // replaced further down with the cached well's comments.
        ext_Info.setComments(ext_Info.getComments());
          // Each numeric text is passed through getConvertedString before storing. The loaders
          // read the stored text back with getDoubleValueInEnUSLocale, so changing one side
          // affects how saved values reload.
          String airGapStr =   DecimalFormatManager.getConvertedString(airgapField.getText().trim());
           ext_Info.setAirGap(airGapStr);

        //Get Units of Information
        ext_Info.setAirGapUnit(airgapUnitBox.getSelectedItem().toString());
           String waterDepthStr =   DecimalFormatManager.getConvertedString(waterDepthField.getText().trim());
           ext_Info.setWaterDepth(waterDepthStr);
        ext_Info.setWaterDepthUnit(waterDepthUnitBox.getSelectedItem().toString());
           String glStr =   DecimalFormatManager.getConvertedString(glmslField.getText());
           ext_Info.setGLElevation(glStr);
        ext_Info.setGLElevationUnit(datumUnitBox.getSelectedItem().toString());
        
           String waterDensityStr =   DecimalFormatManager.getConvertedString(waterDensityField.getText().trim());
           ext_Info.setWaterDensity(waterDensityStr);
        ext_Info.setWaterDensityUnit(waterDensityUnitsBox.getSelectedItem().toString());
        
        // The producer type, Pwf and pressure unit are stored even when WellInfoSettings hides
        // those controls, taking whatever they currently hold.
        ext_Info.setProducerType(producerTypeBox.getSelectedItem().toString());
           String pwfStr =   DecimalFormatManager.getConvertedString(pwf_field.getText().trim());
           ext_Info.setPwf(pwfStr);
        ext_Info.setPwfUnit(pressUnitsBox.getSelectedItem().toString());
        
        // The coordinate flag is true only in XY mode. The loaders use it to choose between XY and
        // lat/long; DLS/UWI mode leaves it false.
        ext_Info.setCoordinate(xycordRadioButton.isSelected());
        if(latLongRadioButton.isSelected()){
            // DMS text is converted to a decimal string before storing, and setDMSSelected records
            // only how to display it. The loaders turn it back into DMS with decimalToDMS. For
            // example, "79°58'55.903\"W" is split by getDecimalValueFromMDS into 79, 58, 55.903
            // and "W" before conversion.
            if(dmsRadioButton.isSelected()){
                String xCoordText = xCoordinateTextField.getText().trim();
                String yCoordText = yCoordinateTextField.getText().trim();
                String  decimalValueFromMDS = getDecimalValueFromMDS(xCoordText);
                ext_Info.setxCoordinate(decimalValueFromMDS);
                decimalValueFromMDS = getDecimalValueFromMDS(yCoordText);
                ext_Info.setyCoordinate(decimalValueFromMDS);

            } else{
                 // In decimal mode the text is stored as typed, for example "-79.982195".
                 ext_Info.setxCoordinate(xCoordinateTextField.getText().trim());
                 ext_Info.setyCoordinate(yCoordinateTextField.getText().trim());
             }
            ext_Info.setDMSSelected(dmsRadioButton.isSelected());
        }else if(xycordRadioButton.isSelected()){
            ext_Info.setxCoordinate(xCoordinateTextField.getText().trim());
            ext_Info.setyCoordinate(yCoordinateTextField.getText().trim());
            if(xCoorUnitBox.getSelectedItem() != null){
                ext_Info.setxCoordUnit(xCoorUnitBox.getSelectedItem().toString());
            }
            if(yCoorUnitBox.getSelectedItem() != null){
                ext_Info.setyCoordUnit(yCoorUnitBox.getSelectedItem().toString());
            }
        }
        
        // Company is trimmed; the DLS/UWI selection flag is stored separately from the coordinate
        // flag so that the loaders can restore either mode.
        ext_Info.setCompany(companyTextField.getText().trim());
        ext_Info.setIsDLSUWISelected(dlsUwiRadioButton.isSelected());
        
        // The DLS/UWI text is cleared first, so it is stored only while that mode is selected. In
        // that mode the identifier comes from the X field. No coordinates are written, because the
        // lat/long and XY buttons share its button group and are deselected.
        ext_Info.setdLSUWI("");
        if( dlsUwiRadioButton.isSelected()){
            ext_Info.setdLSUWI(xCoordinateTextField.getText());
        }
        
        // Both dates are stored with a time part, although the pickers display the date-only
        // format.
        String spudDateStr = DateConversionUtility.convertDateWithTimeToString(spudDatePicker.getDate());
        String lastDrillingDateStr = DateConversionUtility.convertDateWithTimeToString(LastDrillingDatePicker.getDate());

        ext_Info.setTimeZone(timezoneJcombobox.getSelectedItem().toString());
        
        ext_Info.setSpudDate(spudDateStr);
        ext_Info.setLastDrillingDate(lastDrillingDateStr);
        
        //Maintaining comments when converting objWell into string 
        if(!isNewWell){
        // The cache entry is looked up by the active well's UID. If there is no entry, the
        // comments are stored empty. A new well keeps the fresh object's comments.
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        Well_Ext_Info existingInfo = WellInfoCacheRegistery.getInstance()
                                            .getWellExtInfo(activeProject.getActiveWell().getUid());
        
            if (existingInfo == null) 
                ext_Info.setComments("");
            else
                ext_Info.setComments(existingInfo.getComments());
        }

         //update cache
         if(wref != null && wref.get() != null)
            WellInfoCacheRegistery.getInstance().add(wref.get().getUid(), ext_Info);
         
         // Serialised after the cache update, so the cached object and the returned XML hold the
         // same values.
         extraWellInfo = JAXBContext_Converter.getObjectInfoAsString(ext_Info);
         return extraWellInfo;
    }
    
    public String getAirGapCurrentUnit(){
        return airGapCurrentUnit;
    }
    
    public String getWaterDepthCurrentUnit(){
        return waterDepthCurrentUnit;
    }
    /**
     * Resets every tracked unit to its category's current unit and selects the same units in the
     * boxes. It then fills water density with a default and sets the pressure unit; the Pwf text
     * is left empty.
     */
    public void updateNewProjectUnit(){
        airGapCurrentUnit = lengthUnitCategory.getUnitString();
        waterDepthCurrentUnit = lengthUnitCategory.getUnitString();
        GLCurrentUnit = lengthUnitCategory.getUnitString();
        waterDensityCurrentUnit = densityUnitCategory.getUnitString();
        pwfCurrentUnit = pressureUnitCategory.getUnitString();
        
        // The trackers are set first because selecting a box fires its item handler, which
        // converts any existing text from the tracked unit. The airgap and water-depth handlers
        // also copy their selected index to each other.
        airgapUnitBox.setSelectedItem(lengthUnitCategory.getUnitString());
        waterDepthUnitBox.setSelectedItem(lengthUnitCategory.getUnitString());
        datumUnitBox.setSelectedItem(lengthUnitCategory.getUnitString());
        waterDensityUnitsBox.setSelectedItem(densityUnitCategory.getUnitString());
        
        //Water Density Unit        
        double convertedValue = utility.getConvertedValue(densityUnitCategory.getUom(), 1030.0, "kg/m3", waterDensityUnitsBox.getSelectedItem().toString());
        // The default of 1030 kg/m3 is converted into the selected density unit, normalised by
        // getDoubleValueInEnUSLocale and formatted for the current locale. With kg/m3 selected,
        // the conversion call is (1030.0, "kg/m3", "kg/m3").
        convertedValue =  DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue); 
        String displayValue = DecimalFormatManager.getValueForDisplayInCurrentLocale(convertedValue);
        waterDensityField.setText(displayValue);
        
        pressUnitsBox.setSelectedItem(pressureUnitCategory.getUnitString());
    
        
    }

    /**
     * Copies name, API, field, company, county, state and the stored air gap, water depth, GL and
     * density strings from _objwell and _well_ext into the form as they are, without unit
     * conversion or coordinate handling.
     */
    private void _loadImportedInformation(){
		wellNameTextField.setText(_objwell.getName());
		wellAPITextField.setText(_well_ext.getNumAPI());
		fieldTextField.setText(_objwell.getField());
		companyTextField.setText(_well_ext.getCompany());
		countyTextField.setText(_objwell.getCounty());
		stateTextField.setText(_objwell.getState());
		
		airgapField.setText(_well_ext.getAirGap());
                waterDepthField.setText(_well_ext.getWaterDepth());
		glmslField.setText(_well_ext.getGLElevation());
		waterDensityField.setText(_well_ext.getWaterDensity());
	}
    
    /**
     * Fills the form for the referenced well: basic fields come from ObjWell, the rest from the
     * cached Well_Ext_Info. Lengths are shown in the project's measured-depth unit; density and
     * pressure in their category units. Without a reference it sets up new-well defaults. With a
     * reference but no cache entry, only the basic fields and tracked units are set.
     */
    public void loadInformation(){
        if(wref != null){
            ObjWell well = wref.get();
        
            wellNameTextField.setText(well.getName());
            countyTextField.setText(well.getCounty());
            // When the combo is not editable and the stored country is not in its list, the
            // previous selection (Canada after _addComboboxItems) stays.
            countryComboBox.setSelectedItem(well.getCountry());
            fieldTextField.setText(well.getField());
            stateTextField.setText(well.getState());

            System.out.println("API Num................. :"+well.getNumAPI());
            
            // The project setting, not the stored unit, decides the display unit for air gap,
            // water depth and GL elevation.
            projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
            String currentDepthUnit = projectSettings.getMeasuredDepthUnit();
            
            //initializing the current unit
            airGapCurrentUnit = lengthUnitCategory.getUnitString();
            waterDepthCurrentUnit = lengthUnitCategory.getUnitString();
            GLCurrentUnit = lengthUnitCategory.getUnitString();
            waterDensityCurrentUnit = densityUnitCategory.getUnitString();
            pwfCurrentUnit = pressureUnitCategory.getUnitString();
            
            // The unit boxes start hidden and are shown again only for XY coordinates below.
            xCoorUnitBox.setVisible(false);
            yCoorUnitBox.setVisible(false);
            
            Well_Ext_Info ext_Info = WellInfoCacheRegistery.getInstance().getWellExtInfo(well.getUid());

            if(ext_Info != null){
                // The location is selected before any numeric field is filled. Its action handler
                // clears the fields that do not apply to that location, so filling them afterwards
                // keeps the loaded values.
                locationBox.setSelectedItem(ext_Info.getLocation());
                wellAPITextField.setText(ext_Info.getNumAPI());

                // Each measurement follows the same steps: parse the stored text in en-US form,
                // convert it from the stored unit to the display unit, normalise the result, and
                // show it in the current locale. A NaN result leaves the field blank. For example,
                // a stored air gap of "12.5" in "m" with project unit "ft" reaches the converter
                // as (12.5, "m", "ft").
                String value = ext_Info.getAirGap();
                double airGapValue = DecimalFormatManager.getDoubleValueInEnUSLocale(value);
                airGapValue = utility.getConvertedValue(lengthUnitCategory.getUom(), airGapValue, ext_Info.getAirGapUnit(), currentDepthUnit);
                String displayValue = "";
                 airGapValue =  DecimalFormatManager.getDoubleValueInEnUSLocale(airGapValue); 
                if (!Double.isNaN(airGapValue))
                    displayValue = DecimalFormatManager.getValueForDisplayInCurrentLocale(airGapValue);
                
                airgapField.setText(displayValue);
                // If the selection changes, setting the unit after the text fires
                // airgapUnitBoxItemStateChanged. That handler converts the field from
                // airGapCurrentUnit and moves the water-depth box to the same index.
                airgapUnitBox.setSelectedItem(currentDepthUnit);

                value = ext_Info.getWaterDepth();
                double doubleValue = DecimalFormatManager.getDoubleValueInEnUSLocale(value);
                doubleValue = utility.getConvertedValue(lengthUnitCategory.getUom(), doubleValue, ext_Info.getWaterDepthUnit(), currentDepthUnit);
                displayValue = "";
                doubleValue =  DecimalFormatManager.getDoubleValueInEnUSLocale(doubleValue); 
                if (!Double.isNaN(doubleValue))
                    displayValue = DecimalFormatManager.getValueForDisplayInCurrentLocale(doubleValue);
                waterDepthField.setText(displayValue);
                waterDepthUnitBox.setSelectedItem(currentDepthUnit);

                value = ext_Info.getGLElevation();
                displayValue = "";
                doubleValue = DecimalFormatManager.getDoubleValueInEnUSLocale(value);
                doubleValue = utility.getConvertedValue(lengthUnitCategory.getUom(), doubleValue, ext_Info.getGLElevationUnit(), currentDepthUnit);
                doubleValue =  DecimalFormatManager.getDoubleValueInEnUSLocale(doubleValue); 
                if (!Double.isNaN(doubleValue))
                    displayValue = DecimalFormatManager.getValueForDisplayInCurrentLocale(doubleValue);
                glmslField.setText(displayValue);
                datumUnitBox.setSelectedItem(currentDepthUnit);

                value = ext_Info.getWaterDensity();
                doubleValue = DecimalFormatManager.getDoubleValueInEnUSLocale(value);
                // Density is converted to its category's unit rather than to the project length
                // unit, and its box is set to that unit.
                doubleValue = utility.getConvertedValue(densityUnitCategory.getUom(), doubleValue, ext_Info.getWaterDensityUnit(), densityUnitCategory.getUnitString());
                displayValue = "";
                doubleValue =  DecimalFormatManager.getDoubleValueInEnUSLocale(doubleValue); 
                if (!Double.isNaN(doubleValue))
                    displayValue = DecimalFormatManager.getValueForDisplayInCurrentLocale(doubleValue);
                waterDensityUnitsBox.setSelectedItem(densityUnitCategory.getUnitString());
                
                // An empty or unreadable stored density falls back to 1030 kg/m3 in the selected
                // unit, as for a new well.
                if (displayValue.trim().equals("")) {
                    double convertedValue = utility.getConvertedValue(densityUnitCategory.getUom(), 1030.0, "kg/m3", waterDensityUnitsBox.getSelectedItem().toString());
                    convertedValue =  DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue);
                    displayValue = DecimalFormatManager.getValueForDisplayInCurrentLocale(convertedValue);
                }
                waterDensityField.setText(displayValue);                

                // The stored producer text is selected in the combo; a value not in Oil, Gas or
                // Water leaves the current choice.
                producerTypeBox.setSelectedItem(ext_Info.getProducerType());

                displayValue = "";
                value = ext_Info.getPwf();
                doubleValue = DecimalFormatManager.getDoubleValueInEnUSLocale(value);
                // Pwf goes from its stored unit to the pressure category unit. It stays blank when
                // the stored value does not parse; there is no default.
                doubleValue = utility.getConvertedValue(pressureUnitCategory.getUom(), doubleValue, ext_Info.getPwfUnit(), pressureUnitCategory.getUnitString());
                doubleValue =  DecimalFormatManager.getDoubleValueInEnUSLocale(doubleValue);
                if (!Double.isNaN(doubleValue))
                    displayValue = DecimalFormatManager.getValueForDisplayInCurrentLocale(doubleValue);
                
                pwf_field.setText(displayValue);
                pressUnitsBox.setSelectedItem(pressureUnitCategory.getUnitString());

                // Stored XY coordinates are shown as typed with their units, and the decimal/DMS
                // choice is hidden. Otherwise lat/long is selected and the unit boxes stay hidden.
                if(ext_Info.isCoordinate()){
                    xycordRadioButton.setSelected(true);
                    formatLabel.setVisible(false);
                    dmsRadioButton.setVisible(false);
                    decimalRadioButton.setVisible(false);
                    
                    xCoordinateTextField.setText(ext_Info.getxCoordinate());
                    yCoordinateTextField.setText(ext_Info.getyCoordinate());
                    
                    xCoorUnitBox.setVisible(true);
                    yCoorUnitBox.setVisible(true);
                    xCoorUnitBox.setSelectedItem(ext_Info.getxCoordUnit());
                    yCoorUnitBox.setSelectedItem(ext_Info.getyCoordUnit());
                }else{
                     latLongRadioButton.setSelected(true);
                     xCoorUnitBox.setVisible(false);
                     yCoorUnitBox.setVisible(false);
                     // DMS wells were saved as decimal text, so each non-empty value is parsed
                     // with _getDouble and converted back for display. The X value passes true and
                     // the Y value false to decimalToDMS. Text that is not a number makes
                     // _getDouble throw NumberFormatException.
                     if(ext_Info.isDMSSelected()){
                         dmsRadioButton.setSelected(true);
                         isDMS = true;
                         String xCoordinate = ext_Info.getxCoordinate();
                         String yCoordinate = ext_Info.getyCoordinate();
                     
                         if(xCoordinate != null && !xCoordinate.isEmpty()){
                            String decimalToDMS = LatitudeLongitudeConverter.decimalToDMS(_getDouble(xCoordinate), true);
                            xCoordinateTextField.setText(decimalToDMS);
                         }
                         if(yCoordinate != null && !yCoordinate.isEmpty()){
                             String decimalToDMS = LatitudeLongitudeConverter.decimalToDMS(_getDouble(yCoordinate), false);
                             yCoordinateTextField.setText(decimalToDMS);
                         }
                         
                     }else{
                         // Decimal lat/long values are shown exactly as stored.
                         decimalRadioButton.setSelected(true);
                         xCoordinateTextField.setText(ext_Info.getxCoordinate());
                         yCoordinateTextField.setText(ext_Info.getyCoordinate());
                     }
                }
                
                
                // DLS/UWI is checked after the coordinate block, so when it is set it overrides
                // the labels and fields chosen there. Selecting its button deselects the lat/long
                // and XY buttons in the same group.
                if(ext_Info.isIsDLSUWISelected()){
                    dlsUwiRadioButton.setSelected(true);
                
                    xCoordinateLabel2.setText("DLS/UWI");
                    yCoordinateLabel2.setVisible(false);
                    yCoordinateTextField.setVisible(false);
                    xCoordinateTextField.setText("");
                    
                    // A blank stored identifier leaves the X field empty; otherwise the trimmed
                    // identifier is shown.
                    if(ext_Info.getdLSUWI() != null && !ext_Info.getdLSUWI().trim().isEmpty()){
                        xCoordinateTextField.setText(ext_Info.getdLSUWI().trim());
                    }   
                    
                    formatLabel.setVisible(false);
                    dmsRadioButton.setVisible(false);
                    decimalRadioButton.setVisible(false);
                    

                    
                }
                else{
                    // Restores the Y field that DLS/UWI mode hides, and relabels both fields for
                    // the stored coordinate mode.
                    yCoordinateTextField.setVisible(true);
                    yCoordinateLabel2.setVisible(true);
                    if(ext_Info.isCoordinate()){
                       xCoordinateLabel2.setText("X-Coordinate");
                       yCoordinateLabel2.setText("Y-Coordinate");
                   }
                   else{
                       xCoordinateLabel2.setText("Latitude");
                       yCoordinateLabel2.setText("Longitude");
                   }
                }
                
                // A blank or missing stored zone keeps the combo's current choice.
                if(ext_Info.getTimeZone() != null && !ext_Info.getTimeZone().trim().isEmpty())
                    timezoneJcombobox.setSelectedItem(ext_Info.getTimeZone());

                companyTextField.setText(ext_Info.getCompany());
                // Dates are parsed as date-time strings, matching how getExtraInformation writes
                // them.
                Date convertToDate = DateConversionUtility.convertToDateWithTime(ext_Info.getSpudDate());
                spudDatePicker.setDate(convertToDate);
                Date convertToDate1 = DateConversionUtility.convertToDateWithTime(ext_Info.getLastDrillingDate());
                LastDrillingDatePicker.setDate(convertToDate1);
            }
        }else{
            updateNewProjectUnit();
        }
    }
    
    /**
     * Returns a decimal string for degree-minute-second input, and the text unchanged otherwise.
     * Text such as "-79.982195" parses as a double and is returned as is. Text carrying a degree,
     * minute or second mark is split by getLatLongInMDS, and its numbers and direction letter go
     * to LatitudeLongitudeConverter.DMSToDecimal. A part that is not a number makes _getDouble
     * throw NumberFormatException.
     */
    public String getDecimalValueFromMDS(String text) throws HeadlessException {
        if (!isDouble(text) && (text.contains("°") || text.contains("º") || text.contains("'") || text.contains("\""))) {
            String[] parts = getLatLongInMDS(text);
            if (parts != null) {
                double degres = _getDouble(parts[0]);
                double minutes = _getDouble(parts[1]);
                double secondes = _getDouble(parts[2]);
                String hemisphereOUmeridien = "";
                // getLatLongInMDS leaves the direction slot null when no seconds mark was found,
                // so an empty direction is passed instead.
                if (parts[3] != null) {
                    hemisphereOUmeridien = parts[3];
                }
                double DMSToDecimal = LatitudeLongitudeConverter.DMSToDecimal(hemisphereOUmeridien, degres, minutes, secondes);
                // The result is rendered with Double.toString, so it is a plain decimal or
                // scientific-notation string rather than a locale-formatted one.
                String DMSToDecimalStr = Double.toString(DMSToDecimal);
                return DMSToDecimalStr;
            }
        }
        return text;
    }
    
    
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jRadioButton1 = new javax.swing.JRadioButton();
        buttonGroup1 = new javax.swing.ButtonGroup();
        Producer_injector_panel = new javax.swing.JPanel();
        producerTypeBox = new javax.swing.JComboBox<>();
        jLabel = new javax.swing.JLabel();
        pwfLabel = new javax.swing.JLabel();
        pwf_field = new javax.swing.JTextField();
        pressUnitsBox = new javax.swing.JComboBox<>();
        countryTextField = new javax.swing.JTextField();
        buttonGroup2 = new javax.swing.ButtonGroup();
        wellinfo_other_parent_panel = new javax.swing.JPanel();
        Well_Info_Panel = new javax.swing.JPanel();
        wellNameLabel = new javax.swing.JLabel();
        wellUidLabel = new javax.swing.JLabel();
        fieldLabel = new javax.swing.JLabel();
        companyLabel = new javax.swing.JLabel();
        countyLabel = new javax.swing.JLabel();
        stateLabel = new javax.swing.JLabel();
        countryLabel = new javax.swing.JLabel();
        wellLocationPanel = new javax.swing.JPanel();
        latLongRadioButton = new javax.swing.JRadioButton();
        xCoordinateTextField = new javax.swing.JTextField();
        yCoordinateTextField = new javax.swing.JTextField();
        xycordRadioButton = new javax.swing.JRadioButton();
        xCoordinateLabel2 = new javax.swing.JLabel();
        yCoordinateLabel2 = new javax.swing.JLabel();
        dlsUwiRadioButton = new javax.swing.JRadioButton();
        dmsRadioButton = new javax.swing.JRadioButton();
        decimalRadioButton = new javax.swing.JRadioButton();
        formatLabel = new javax.swing.JLabel();
        yCoorUnitBox = new javax.swing.JComboBox<>();
        xCoorUnitBox = new javax.swing.JComboBox<>();
        wellNameTextField = new javax.swing.JTextField();
        wellAPITextField = new javax.swing.JTextField();
        fieldTextField = new javax.swing.JTextField();
        companyTextField = new javax.swing.JTextField();
        countyTextField = new javax.swing.JTextField();
        stateTextField = new javax.swing.JTextField();
        timezoneJcombobox = new javax.swing.JComboBox<>();
        timeZoneLabel = new javax.swing.JLabel();
        countryComboBox = new javax.swing.JComboBox<>();
        otherPanel = new javax.swing.JPanel();
        airgapUnitBox = new javax.swing.JComboBox<>();
        GLLabel = new javax.swing.JLabel();
        glmslField = new javax.swing.JTextField();
        airgapField = new javax.swing.JTextField();
        waterDepthLabel = new javax.swing.JLabel();
        datumUnitBox = new javax.swing.JComboBox<>();
        waterDepthUnitBox = new javax.swing.JComboBox<>();
        waterDepthField = new javax.swing.JTextField();
        airGapLabel = new javax.swing.JLabel();
        locationLabel = new javax.swing.JLabel();
        locationBox = new javax.swing.JComboBox<>();
        waterDensityField = new javax.swing.JTextField();
        waterDensityUnitsBox = new javax.swing.JComboBox<>();
        jLabel1 = new javax.swing.JLabel();
        spudDatelabel = new javax.swing.JLabel();
        spudDatePicker = new org.jdesktop.swingx.JXDatePicker();
        LastDrillingDateLabel = new javax.swing.JLabel();
        LastDrillingDatePicker = new org.jdesktop.swingx.JXDatePicker();

        org.openide.awt.Mnemonics.setLocalizedText(jRadioButton1, org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.jRadioButton1.text")); // NOI18N

        // The producer/injector panel gets its etched border here; _hideProducer swaps it for an
        // empty border when the producer controls are hidden.
        Producer_injector_panel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        Producer_injector_panel.setMinimumSize(new java.awt.Dimension(200, 50));
        Producer_injector_panel.setPreferredSize(new java.awt.Dimension(248, 100));

        // The producer types offered. The loaders select the stored type by its text.
        producerTypeBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Oil", "Gas", "Water" }));
        producerTypeBox.setPreferredSize(new java.awt.Dimension(62, 30));
        producerTypeBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                producerTypeBoxActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel, org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.jLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(pwfLabel, org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.pwfLabel.text")); // NOI18N

        pwf_field.setPreferredSize(new java.awt.Dimension(6, 30));

        // Pressure units for Pwf. The combo is not editable, so a unit string outside this list
        // cannot become the selection.
        pressUnitsBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "psi", "kPa", "MPa", "bar" }));
        pressUnitsBox.setMinimumSize(new java.awt.Dimension(56, 22));
        pressUnitsBox.setPreferredSize(new java.awt.Dimension(62, 30));
        // Both the item and the action listener fire on a selection change; the Pwf conversion
        // happens in the item handler.
        pressUnitsBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                pressUnitsBoxItemStateChanged(evt);
            }
        });
        pressUnitsBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pressUnitsBoxActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout Producer_injector_panelLayout = new javax.swing.GroupLayout(Producer_injector_panel);
        Producer_injector_panel.setLayout(Producer_injector_panelLayout);
        Producer_injector_panelLayout.setHorizontalGroup(
            Producer_injector_panelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(Producer_injector_panelLayout.createSequentialGroup()
                .addGroup(Producer_injector_panelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(Producer_injector_panelLayout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addComponent(jLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 168, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(25, 25, 25))
                    .addGroup(Producer_injector_panelLayout.createSequentialGroup()
                        .addGap(5, 5, 5)
                        .addComponent(pwfLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 38, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(10, 10, 10)
                        .addComponent(pwf_field, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(47, 47, 47)))
                .addGroup(Producer_injector_panelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(pressUnitsBox, 0, 17, Short.MAX_VALUE)
                    .addComponent(producerTypeBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(66, 66, 66))
        );
        Producer_injector_panelLayout.setVerticalGroup(
            Producer_injector_panelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(Producer_injector_panelLayout.createSequentialGroup()
                .addContainerGap(22, Short.MAX_VALUE)
                .addGroup(Producer_injector_panelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(producerTypeBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 18, Short.MAX_VALUE)
                .addGroup(Producer_injector_panelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(pwfLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(pwf_field, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(pressUnitsBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
        );

        countryTextField.setText(org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.countryTextField.text")); // NOI18N
        countryTextField.setMinimumSize(new java.awt.Dimension(8, 20));
        countryTextField.setPreferredSize(new java.awt.Dimension(50, 30));

        // The outer panel uses BorderLayout and holds one parent panel in its centre, which places
        // the well-info and other-data panels side by side in a GridBagLayout.
        setBorder(javax.swing.BorderFactory.createEtchedBorder());
        setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
        setMinimumSize(new java.awt.Dimension(800, 420));
        setPreferredSize(new java.awt.Dimension(910, 450));
        setLayout(new java.awt.BorderLayout());

        wellinfo_other_parent_panel.setMinimumSize(new java.awt.Dimension(300, 100));
        wellinfo_other_parent_panel.setPreferredSize(new java.awt.Dimension(900, 400));
        wellinfo_other_parent_panel.setLayout(new java.awt.GridBagLayout());

        Well_Info_Panel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.Well_Info_Panel.border.title"))); // NOI18N
        Well_Info_Panel.setMinimumSize(new java.awt.Dimension(400, 400));
        Well_Info_Panel.setPreferredSize(new java.awt.Dimension(450, 380));
        Well_Info_Panel.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                Well_Info_PanelComponentResized(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(wellNameLabel, org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.wellNameLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(wellUidLabel, org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.wellUidLabel.text")); // NOI18N
        wellUidLabel.setPreferredSize(new java.awt.Dimension(74, 16));

        org.openide.awt.Mnemonics.setLocalizedText(fieldLabel, org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.fieldLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(companyLabel, org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.companyLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(countyLabel, org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.countyLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(stateLabel, org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.stateLabel.text")); // NOI18N
        stateLabel.setPreferredSize(new java.awt.Dimension(120, 16));

        org.openide.awt.Mnemonics.setLocalizedText(countryLabel, org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.countryLabel.text")); // NOI18N

        wellLocationPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.wellLocationPanel.border.title"))); // NOI18N
        wellLocationPanel.setMinimumSize(new java.awt.Dimension(343, 120));
        wellLocationPanel.setPreferredSize(new java.awt.Dimension(331, 120));

        // Lat/long is the initial location mode, which matches isLatLong starting true.
        buttonGroup1.add(latLongRadioButton);
        latLongRadioButton.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(latLongRadioButton, org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.latLongRadioButton.text")); // NOI18N
        // Each mode button has change, mouse and action listeners. The mouse-release handlers
        // relabel and clear the fields; the action handlers set isLatLong and the format controls.
        // Keyboard selection fires the action handler but not the mouse one.
        latLongRadioButton.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                latLongRadioButtonStateChanged(evt);
            }
        });
        latLongRadioButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                latLongRadioButtonMouseReleased(evt);
            }
        });
        latLongRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                latLongRadioButtonActionPerformed(evt);
            }
        });

        xCoordinateTextField.setMinimumSize(new java.awt.Dimension(8, 20));
        xCoordinateTextField.setPreferredSize(new java.awt.Dimension(50, 30));
        xCoordinateTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                xCoordinateTextFieldActionPerformed(evt);
            }
        });

        yCoordinateTextField.setMinimumSize(new java.awt.Dimension(8, 20));
        yCoordinateTextField.setPreferredSize(new java.awt.Dimension(50, 30));

        buttonGroup1.add(xycordRadioButton);
        org.openide.awt.Mnemonics.setLocalizedText(xycordRadioButton, org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.xycordRadioButton.text")); // NOI18N
        xycordRadioButton.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                xycordRadioButtonStateChanged(evt);
            }
        });
        xycordRadioButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                xycordRadioButtonMouseReleased(evt);
            }
        });
        xycordRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                xycordRadioButtonActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(xCoordinateLabel2, org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.xCoordinateLabel2.text")); // NOI18N
        xCoordinateLabel2.setMaximumSize(new java.awt.Dimension(100, 16));
        xCoordinateLabel2.setMinimumSize(new java.awt.Dimension(100, 16));
        xCoordinateLabel2.setPreferredSize(new java.awt.Dimension(100, 16));

        org.openide.awt.Mnemonics.setLocalizedText(yCoordinateLabel2, org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.yCoordinateLabel2.text")); // NOI18N
        yCoordinateLabel2.setMaximumSize(new java.awt.Dimension(100, 16));
        yCoordinateLabel2.setMinimumSize(new java.awt.Dimension(100, 16));
        yCoordinateLabel2.setPreferredSize(new java.awt.Dimension(100, 16));

        // DLS/UWI shares buttonGroup1 with lat/long and XY, so only one location mode is selected
        // at a time.
        buttonGroup1.add(dlsUwiRadioButton);
        org.openide.awt.Mnemonics.setLocalizedText(dlsUwiRadioButton, org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.dlsUwiRadioButton.text")); // NOI18N
        dlsUwiRadioButton.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                dlsUwiRadioButtonStateChanged(evt);
            }
        });
        dlsUwiRadioButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                dlsUwiRadioButtonMouseReleased(evt);
            }
        });
        dlsUwiRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dlsUwiRadioButtonActionPerformed(evt);
            }
        });

        // buttonGroup2 holds the DMS/decimal choice, independent of the location mode.
        buttonGroup2.add(dmsRadioButton);
        org.openide.awt.Mnemonics.setLocalizedText(dmsRadioButton, org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.dmsRadioButton.text")); // NOI18N
        dmsRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dmsRadioButtonActionPerformed(evt);
            }
        });

        buttonGroup2.add(decimalRadioButton);
        org.openide.awt.Mnemonics.setLocalizedText(decimalRadioButton, org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.decimalRadioButton.text")); // NOI18N
        decimalRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                decimalRadioButtonActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(formatLabel, org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.formatLabel.text")); // NOI18N

        // Both XY unit boxes offer feet and metres; getExtraInformation stores their selection as
        // text.
        yCoorUnitBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "ft", "m" }));

        xCoorUnitBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "ft", "m" }));

        javax.swing.GroupLayout wellLocationPanelLayout = new javax.swing.GroupLayout(wellLocationPanel);
        wellLocationPanel.setLayout(wellLocationPanelLayout);
        wellLocationPanelLayout.setHorizontalGroup(
            wellLocationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(wellLocationPanelLayout.createSequentialGroup()
                .addGap(17, 17, 17)
                .addGroup(wellLocationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(wellLocationPanelLayout.createSequentialGroup()
                        .addComponent(formatLabel)
                        .addGap(54, 54, 54)
                        .addComponent(dmsRadioButton)
                        .addGap(13, 13, 13)
                        .addComponent(decimalRadioButton)
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(wellLocationPanelLayout.createSequentialGroup()
                        .addGroup(wellLocationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(wellLocationPanelLayout.createSequentialGroup()
                                .addComponent(yCoordinateLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(26, 26, 26)
                                .addComponent(yCoordinateTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 195, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(wellLocationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(xCoorUnitBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(yCoorUnitBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                            .addGroup(wellLocationPanelLayout.createSequentialGroup()
                                .addComponent(xCoordinateLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(xCoordinateTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 195, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addGap(0, 41, Short.MAX_VALUE))))
            .addGroup(wellLocationPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(dlsUwiRadioButton)
                .addGap(26, 26, 26)
                .addComponent(latLongRadioButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(xycordRadioButton)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        wellLocationPanelLayout.setVerticalGroup(
            wellLocationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(wellLocationPanelLayout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(wellLocationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(dlsUwiRadioButton)
                    .addComponent(latLongRadioButton)
                    .addComponent(xycordRadioButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(wellLocationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(dmsRadioButton)
                    .addComponent(decimalRadioButton)
                    .addComponent(formatLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(wellLocationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(wellLocationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(xCoordinateLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(xCoordinateTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(xCoorUnitBox))
                .addGap(6, 6, 6)
                .addGroup(wellLocationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(yCoordinateLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(yCoordinateTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(yCoorUnitBox, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(7, 7, 7))
        );

        // The initial texts come from the resource bundle; the loaders overwrite them for existing
        // and imported wells.
        wellNameTextField.setText(org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.text")); // NOI18N
        wellNameTextField.setMinimumSize(new java.awt.Dimension(8, 20));
        wellNameTextField.setName(""); // NOI18N
        wellNameTextField.setPreferredSize(new java.awt.Dimension(50, 30));

        wellAPITextField.setText(org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.wellAPITextField.text")); // NOI18N
        wellAPITextField.setMinimumSize(new java.awt.Dimension(8, 20));
        wellAPITextField.setPreferredSize(new java.awt.Dimension(50, 30));
        wellAPITextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                wellAPITextFieldActionPerformed(evt);
            }
        });

        fieldTextField.setText(org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.fieldTextField.text")); // NOI18N
        fieldTextField.setMinimumSize(new java.awt.Dimension(8, 20));
        fieldTextField.setPreferredSize(new java.awt.Dimension(50, 30));

        companyTextField.setText(org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.companyTextField.text")); // NOI18N
        companyTextField.setMinimumSize(new java.awt.Dimension(8, 20));
        companyTextField.setPreferredSize(new java.awt.Dimension(50, 30));

        countyTextField.setText(org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.countyTextField.text")); // NOI18N
        countyTextField.setMinimumSize(new java.awt.Dimension(8, 20));
        countyTextField.setPreferredSize(new java.awt.Dimension(50, 30));

        stateTextField.setText(org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.stateTextField.text")); // NOI18N
        stateTextField.setMinimumSize(new java.awt.Dimension(8, 20));
        stateTextField.setPreferredSize(new java.awt.Dimension(50, 30));

        timezoneJcombobox.setPreferredSize(new java.awt.Dimension(36, 30));
        timezoneJcombobox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                timezoneJcomboboxActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(timeZoneLabel, org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.timeZoneLabel.text")); // NOI18N

        // Country selections fire item events, which rebuild the time zone list.
        countryComboBox.setPreferredSize(new java.awt.Dimension(36, 30));
        countryComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                countryComboBoxItemStateChanged(evt);
            }
        });
        countryComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                countryComboBoxActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout Well_Info_PanelLayout = new javax.swing.GroupLayout(Well_Info_Panel);
        Well_Info_Panel.setLayout(Well_Info_PanelLayout);
        Well_Info_PanelLayout.setHorizontalGroup(
            Well_Info_PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(Well_Info_PanelLayout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(Well_Info_PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, Well_Info_PanelLayout.createSequentialGroup()
                        .addGroup(Well_Info_PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(Well_Info_PanelLayout.createSequentialGroup()
                                .addComponent(fieldLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 132, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(fieldTextField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(Well_Info_PanelLayout.createSequentialGroup()
                                .addComponent(companyLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 132, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(companyTextField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addGap(68, 68, 68))
                    .addGroup(Well_Info_PanelLayout.createSequentialGroup()
                        .addGroup(Well_Info_PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(stateLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 132, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(countyLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 132, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGroup(Well_Info_PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(Well_Info_PanelLayout.createSequentialGroup()
                                .addGap(18, 18, 18)
                                .addComponent(countyTextField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(Well_Info_PanelLayout.createSequentialGroup()
                                .addGap(18, 18, 18)
                                .addComponent(stateTextField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addGap(68, 68, 68))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, Well_Info_PanelLayout.createSequentialGroup()
                        .addGroup(Well_Info_PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(countryLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 132, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(timeZoneLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 79, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(Well_Info_PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(timezoneJcombobox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(countryComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(69, 69, 69))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, Well_Info_PanelLayout.createSequentialGroup()
                        .addGroup(Well_Info_PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(javax.swing.GroupLayout.Alignment.LEADING, Well_Info_PanelLayout.createSequentialGroup()
                                .addComponent(wellNameLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 132, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(wellNameTextField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(javax.swing.GroupLayout.Alignment.LEADING, Well_Info_PanelLayout.createSequentialGroup()
                                .addComponent(wellUidLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 132, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(wellAPITextField, javax.swing.GroupLayout.DEFAULT_SIZE, 219, Short.MAX_VALUE)))
                        .addGap(68, 68, 68))))
            .addComponent(wellLocationPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 442, Short.MAX_VALUE)
        );
        Well_Info_PanelLayout.setVerticalGroup(
            Well_Info_PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(Well_Info_PanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(Well_Info_PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(wellNameTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(wellNameLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(Well_Info_PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(wellAPITextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(wellUidLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(Well_Info_PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(fieldTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(fieldLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(Well_Info_PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(companyTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(companyLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(Well_Info_PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(countyLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(countyTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(Well_Info_PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(stateTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(stateLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(Well_Info_PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(countryLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(countryComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(Well_Info_PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(timezoneJcombobox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(timeZoneLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(wellLocationPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        wellLocationPanel.getAccessibleContext().setAccessibleName(org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.wellLocationPanel.AccessibleContext.accessibleName")); // NOI18N
        wellLocationPanel.getAccessibleContext().setAccessibleDescription(org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.wellLocationPanel.AccessibleContext.accessibleDescription")); // NOI18N
        wellNameTextField.getAccessibleContext().setAccessibleName(org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.AccessibleContext.accessibleName")); // NOI18N

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 54;
        gridBagConstraints.ipady = 65;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(11, 10, 19, 0);
        wellinfo_other_parent_panel.add(Well_Info_Panel, gridBagConstraints);

        otherPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.otherPanel.border.title"))); // NOI18N
        otherPanel.setMinimumSize(new java.awt.Dimension(0, 0));
        otherPanel.setPreferredSize(new java.awt.Dimension(450, 280));
        otherPanel.setLayout(new java.awt.GridBagLayout());

        // The length boxes offer ft and m. Selecting a unit string outside this list leaves the
        // previous choice, because the combo is not editable.
        airgapUnitBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "ft", "m" }));
        airgapUnitBox.setMaximumSize(new java.awt.Dimension(70, 23));
        airgapUnitBox.setMinimumSize(new java.awt.Dimension(30, 23));
        airgapUnitBox.setPreferredSize(new java.awt.Dimension(50, 30));
        airgapUnitBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                airgapUnitBoxItemStateChanged(evt);
            }
        });
        airgapUnitBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                airgapUnitBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 51;
        gridBagConstraints.ipady = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(21, 6, 0, 31);
        otherPanel.add(airgapUnitBox, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(GLLabel, org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.GLLabel.text")); // NOI18N
        GLLabel.setMaximumSize(new java.awt.Dimension(120, 16));
        GLLabel.setMinimumSize(new java.awt.Dimension(100, 16));
        GLLabel.setPreferredSize(new java.awt.Dimension(104, 16));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.ipadx = 43;
        gridBagConstraints.ipady = 28;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(12, 16, 0, 0);
        otherPanel.add(GLLabel, gridBagConstraints);

        // GL elevation starts disabled because locationBox starts on Offshore, the first entry in
        // its model. locationBoxActionPerformed toggles it afterwards.
        glmslField.setEnabled(false);
        glmslField.setMaximumSize(new java.awt.Dimension(50, 25));
        glmslField.setMinimumSize(new java.awt.Dimension(110, 30));
        glmslField.setPreferredSize(new java.awt.Dimension(110, 30));
        glmslField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                glmslFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.ipadx = 51;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(21, 6, 0, 0);
        otherPanel.add(glmslField, gridBagConstraints);

        airgapField.setMaximumSize(new java.awt.Dimension(50, 25));
        airgapField.setMinimumSize(new java.awt.Dimension(110, 30));
        airgapField.setPreferredSize(new java.awt.Dimension(110, 30));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 51;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(21, 6, 0, 0);
        otherPanel.add(airgapField, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(waterDepthLabel, org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.waterDepthLabel.text")); // NOI18N
        waterDepthLabel.setMaximumSize(new java.awt.Dimension(120, 16));
        waterDepthLabel.setMinimumSize(new java.awt.Dimension(100, 16));
        waterDepthLabel.setPreferredSize(new java.awt.Dimension(104, 16));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.ipadx = 39;
        gridBagConstraints.ipady = 28;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(12, 16, 0, 0);
        otherPanel.add(waterDepthLabel, gridBagConstraints);

        datumUnitBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "ft", "m" }));
        datumUnitBox.setEnabled(false);
        datumUnitBox.setMaximumSize(new java.awt.Dimension(70, 23));
        datumUnitBox.setMinimumSize(new java.awt.Dimension(30, 23));
        datumUnitBox.setPreferredSize(new java.awt.Dimension(50, 30));
        datumUnitBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                datumUnitBoxItemStateChanged(evt);
            }
        });
        datumUnitBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                datumUnitBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.ipadx = 51;
        gridBagConstraints.ipady = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(21, 6, 0, 31);
        otherPanel.add(datumUnitBox, gridBagConstraints);

        waterDepthUnitBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "ft", "m" }));
        waterDepthUnitBox.setMaximumSize(new java.awt.Dimension(70, 23));
        waterDepthUnitBox.setMinimumSize(new java.awt.Dimension(30, 23));
        waterDepthUnitBox.setPreferredSize(new java.awt.Dimension(50, 30));
        waterDepthUnitBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                waterDepthUnitBoxItemStateChanged(evt);
            }
        });
        waterDepthUnitBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                waterDepthUnitBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.ipadx = 51;
        gridBagConstraints.ipady = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(21, 6, 0, 31);
        otherPanel.add(waterDepthUnitBox, gridBagConstraints);

        waterDepthField.setMaximumSize(new java.awt.Dimension(50, 25));
        waterDepthField.setMinimumSize(new java.awt.Dimension(110, 30));
        waterDepthField.setPreferredSize(new java.awt.Dimension(110, 30));
        waterDepthField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                waterDepthFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.ipadx = 51;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(21, 6, 0, 0);
        otherPanel.add(waterDepthField, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(airGapLabel, org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.airGapLabel.text")); // NOI18N
        airGapLabel.setMaximumSize(new java.awt.Dimension(120, 16));
        airGapLabel.setMinimumSize(new java.awt.Dimension(100, 16));
        airGapLabel.setPreferredSize(new java.awt.Dimension(104, 16));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.ipadx = 43;
        gridBagConstraints.ipady = 28;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(12, 16, 0, 0);
        otherPanel.add(airGapLabel, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(locationLabel, org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.locationLabel.text")); // NOI18N
        locationLabel.setMaximumSize(new java.awt.Dimension(120, 16));
        locationLabel.setMinimumSize(new java.awt.Dimension(100, 16));
        locationLabel.setPreferredSize(new java.awt.Dimension(104, 16));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.ipadx = 43;
        gridBagConstraints.ipady = 20;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(32, 16, 0, 0);
        otherPanel.add(locationLabel, gridBagConstraints);

        // "Offshore" is first in the model and so is selected by default.
        locationBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Offshore", "Onshore" }));
        locationBox.setMaximumSize(new java.awt.Dimension(50, 25));
        locationBox.setMinimumSize(new java.awt.Dimension(110, 30));
        locationBox.setPreferredSize(new java.awt.Dimension(110, 30));
        locationBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                locationBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 51;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(32, 6, 0, 0);
        otherPanel.add(locationBox, gridBagConstraints);

        waterDensityField.setMaximumSize(new java.awt.Dimension(50, 25));
        waterDensityField.setMinimumSize(new java.awt.Dimension(110, 30));
        waterDensityField.setPreferredSize(new java.awt.Dimension(110, 30));
        waterDensityField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                waterDensityFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.ipadx = 51;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(21, 6, 0, 0);
        otherPanel.add(waterDensityField, gridBagConstraints);

        // Density units. The 1030 kg/m3 default is converted into whichever of these is selected.
        waterDensityUnitsBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "kg/m3", "g/cm3", "lbm/galUS" }));
        waterDensityUnitsBox.setMaximumSize(new java.awt.Dimension(70, 23));
        waterDensityUnitsBox.setMinimumSize(new java.awt.Dimension(30, 23));
        waterDensityUnitsBox.setPreferredSize(new java.awt.Dimension(50, 30));
        waterDensityUnitsBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                waterDensityUnitsBoxItemStateChanged(evt);
            }
        });
        waterDensityUnitsBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                waterDensityUnitsBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.ipadx = 51;
        gridBagConstraints.ipady = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(21, 6, 0, 31);
        otherPanel.add(waterDensityUnitsBox, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.jLabel1.text")); // NOI18N
        jLabel1.setMaximumSize(new java.awt.Dimension(120, 16));
        jLabel1.setMinimumSize(new java.awt.Dimension(100, 16));
        jLabel1.setPreferredSize(new java.awt.Dimension(104, 16));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.ipadx = 53;
        gridBagConstraints.ipady = 28;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(12, 16, 0, 0);
        otherPanel.add(jLabel1, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(spudDatelabel, org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.spudDatelabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.ipadx = 95;
        gridBagConstraints.ipady = 28;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 16, 0, 0);
        otherPanel.add(spudDatelabel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.ipadx = 13;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 6, 0, 0);
        otherPanel.add(spudDatePicker, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(LastDrillingDateLabel, org.openide.util.NbBundle.getMessage(XKria_Well_Info_Panel.class, "XKria_Well_Info_Panel.LastDrillingDateLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.ipadx = 48;
        gridBagConstraints.ipady = 32;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 16, 22, 0);
        otherPanel.add(LastDrillingDateLabel, gridBagConstraints);

        LastDrillingDatePicker.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                LastDrillingDatePickerActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.ipadx = 13;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(20, 6, 0, 0);
        otherPanel.add(LastDrillingDatePicker, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 454;
        gridBagConstraints.ipady = 435;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(11, 0, 19, 0);
        wellinfo_other_parent_panel.add(otherPanel, gridBagConstraints);

        // Adding the parent panel to the centre makes it take all the space the BorderLayout gives
        // this panel.
        add(wellinfo_other_parent_panel, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void xyCoordinatesRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_xyCoordinatesRadioButtonActionPerformed
        
    }//GEN-LAST:event_xyCoordinatesRadioButtonActionPerformed

    private void Well_Info_PanelComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_Well_Info_PanelComponentResized
        
    }//GEN-LAST:event_Well_Info_PanelComponentResized

    private void xycordRadioButtonStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_xycordRadioButtonStateChanged
       
    }//GEN-LAST:event_xycordRadioButtonStateChanged

    private void latLongRadioButtonStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_latLongRadioButtonStateChanged
    
    }//GEN-LAST:event_latLongRadioButtonStateChanged

    private void xCoordinateTextFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_xCoordinateTextFieldActionPerformed
    
    }//GEN-LAST:event_xCoordinateTextFieldActionPerformed

    private void otherPanelComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_otherPanelComponentResized
      
    }//GEN-LAST:event_otherPanelComponentResized

    private void pressUnitsBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pressUnitsBoxActionPerformed
       
    }//GEN-LAST:event_pressUnitsBoxActionPerformed

    private void producerTypeBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_producerTypeBoxActionPerformed
       
    }//GEN-LAST:event_producerTypeBoxActionPerformed

    private void waterDensityUnitsBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_waterDensityUnitsBoxActionPerformed
       
    }//GEN-LAST:event_waterDensityUnitsBoxActionPerformed

    private void waterDensityFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_waterDensityFieldActionPerformed
       
    }//GEN-LAST:event_waterDensityFieldActionPerformed

    /**
     * Switches between the offshore and onshore field sets. Offshore enables water depth and
     * clears and disables GL elevation. Onshore clears air gap and water depth, disables water
     * depth and enables GL elevation. Air gap stays enabled in both cases. Selecting a location
     * from code, as the loaders do, runs this too.
     */
    private void locationBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_locationBoxActionPerformed
        if(locationBox.getSelectedItem().equals("Offshore"))
        {
       
            waterDepthField.setEnabled(true);
            waterDepthUnitBox.setEnabled(true);
            
            if(!glmslField.getText().trim().equals(""))
            glmslField.setText("");
            
            
            glmslField.setEnabled(false);
            datumUnitBox.setEnabled(false);
        }
        else
        {
        if(!airgapField.getText().trim().equals(""))
        airgapField.setText("");
        
        if(!waterDepthField.getText().trim().equals(""))
        waterDepthField.setText("");    
            
        waterDepthField.setEnabled(false);
        waterDepthUnitBox.setEnabled(false);
        
        
    
        glmslField.setEnabled(true);
        datumUnitBox.setEnabled(true);
        }
    }//GEN-LAST:event_locationBoxActionPerformed

    private void waterDepthFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_waterDepthFieldActionPerformed
       
    }//GEN-LAST:event_waterDepthFieldActionPerformed

    private void waterDepthUnitBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_waterDepthUnitBoxActionPerformed
        
    }//GEN-LAST:event_waterDepthUnitBoxActionPerformed

    /**
     * Copies the index to the airgap box, whose own handler converts air gap, which keeps both
     * lengths on one unit. Then it converts water depth from waterDepthCurrentUnit to the new
     * selection and records that unit. For example, 100 shown with tracked "ft" and "m" chosen
     * reaches the converter as (100, "ft", "m"). Unreadable text returns early without updating
     * the tracked unit.
     */
    private void waterDepthUnitBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_waterDepthUnitBoxItemStateChanged
        // Swing fires one item event for the deselected and one for the selected entry, and both
        // see the new selection. The index comparison stops the two linked boxes from pinging each
        // other once they agree.
        if (airgapUnitBox.getSelectedIndex() != waterDepthUnitBox.getSelectedIndex()) {
            airgapUnitBox.setSelectedIndex(waterDepthUnitBox.getSelectedIndex());
        }
        
        if(!waterDepthField.getText().trim().equals("")){
            double doubleValueForCalculation;
            try {
                doubleValueForCalculation = DecimalFormatManager.getDoubleValueForCalculation(waterDepthField.getText());
            } catch (ParseException ex) {
                return;
            }
                    
            double tempWaterDepth = utility.getConvertedValue(lengthUnitCategory.getUom(),
                    doubleValueForCalculation, waterDepthCurrentUnit, waterDepthUnitBox.getSelectedItem().toString());
            
            tempWaterDepth =  DecimalFormatManager.getDoubleValueInEnUSLocale(tempWaterDepth); 
            String displayValue = "";
            if (!Double.isNaN(tempWaterDepth)) {
                displayValue = DecimalFormatManager.getValueForDisplayInCurrentLocale(tempWaterDepth);
            
                
                waterDepthField.setText(displayValue);
                
            }
        }
        // Recorded after the conversion, so the second item event of the same change finds the
        // tracked unit already equal to the selection.
        waterDepthCurrentUnit = waterDepthUnitBox.getSelectedItem().toString();
        
    }//GEN-LAST:event_waterDepthUnitBoxItemStateChanged

    private void datumUnitBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_datumUnitBoxActionPerformed
       
    }//GEN-LAST:event_datumUnitBoxActionPerformed

    /**
     * Converts GL elevation from GLCurrentUnit to the new datum unit. This box is not linked to
     * the other length boxes. Unreadable text returns without updating the tracked unit.
     */
    private void datumUnitBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_datumUnitBoxItemStateChanged
        if(!glmslField.getText().trim().equals("")){
            double doubleValueForCalculation;
            try {
                doubleValueForCalculation = DecimalFormatManager.getDoubleValueForCalculation(glmslField.getText());
            } catch (ParseException ex) {
                return;
            }
            
            double tempGL = utility.getConvertedValue(lengthUnitCategory.getUom(),
                     doubleValueForCalculation, GLCurrentUnit, datumUnitBox.getSelectedItem().toString());
            String displayValue = "";
            tempGL =  DecimalFormatManager.getDoubleValueInEnUSLocale(tempGL); 
            if (!Double.isNaN(tempGL)) {
                displayValue = DecimalFormatManager.getValueForDisplayInCurrentLocale(tempGL);
            
                
                
                glmslField.setText(displayValue);
            }
           
        }
        
        GLCurrentUnit = datumUnitBox.getSelectedItem().toString();
    }//GEN-LAST:event_datumUnitBoxItemStateChanged

    private void glmslFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_glmslFieldActionPerformed
        
    }//GEN-LAST:event_glmslFieldActionPerformed

    private void airgapUnitBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_airgapUnitBoxActionPerformed
        
    }//GEN-LAST:event_airgapUnitBoxActionPerformed

    /**
     * Mirror of the water-depth handler: it copies the index to the water-depth box, converts air
     * gap from airGapCurrentUnit, and records the new unit.
     */
    private void airgapUnitBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_airgapUnitBoxItemStateChanged
        if(airgapUnitBox.getSelectedIndex() != waterDepthUnitBox.getSelectedIndex()){
            waterDepthUnitBox.setSelectedIndex(airgapUnitBox.getSelectedIndex());
        }
        if(!airgapField.getText().trim().equals("")){
            double doubleValueForCalculation;
            try {
                doubleValueForCalculation = DecimalFormatManager.getDoubleValueForCalculation(airgapField.getText());
            } catch (ParseException ex) {
                return;
            }
            
            double tempAG = utility.getConvertedValue(lengthUnitCategory.getUom(),
                    doubleValueForCalculation, airGapCurrentUnit, airgapUnitBox.getSelectedItem().toString());
            tempAG =  DecimalFormatManager.getDoubleValueInEnUSLocale(tempAG); 
            String displayValue = "";
            if (!Double.isNaN(tempAG)) {
                displayValue = DecimalFormatManager.getValueForDisplayInCurrentLocale(tempAG);
           
                
                airgapField.setText(displayValue);
            }
        }
        airGapCurrentUnit = airgapUnitBox.getSelectedItem().toString();
    }//GEN-LAST:event_airgapUnitBoxItemStateChanged

    /**
     * Runs on mouse release only. It switches to the XY layout, shows the unit boxes and clears
     * both fields, so coordinates typed in another mode are discarded.
     */
    private void xycordRadioButtonMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_xycordRadioButtonMouseReleased
        if(xycordRadioButton.isSelected()){
            yCoordinateTextField.setVisible(true);
            yCoordinateLabel2.setVisible(true);
            xCoordinateLabel2.setText("X-Coordinate");
            yCoordinateLabel2.setText("Y-Coordinate");
            xCoorUnitBox.setVisible(true);
            yCoorUnitBox.setVisible(true);
            xCoordinateTextField.setText("");
            yCoordinateTextField.setText("");
        
        }
    }//GEN-LAST:event_xycordRadioButtonMouseReleased

    /**
     * Runs on mouse release only. It switches to latitude and longitude labels, clears both fields
     * and hides the unit boxes.
     */
    private void latLongRadioButtonMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_latLongRadioButtonMouseReleased
        if(latLongRadioButton.isSelected()){
            yCoordinateTextField.setVisible(true);
            yCoordinateLabel2.setVisible(true);
            xCoordinateLabel2.setText("Latitude");
            yCoordinateLabel2.setText("Longitude");
            xCoordinateTextField.setText("");
            yCoordinateTextField.setText("");
            xCoorUnitBox.setVisible(false);
            yCoorUnitBox.setVisible(false);
        }
        
        
    }//GEN-LAST:event_latLongRadioButtonMouseReleased

    /**
     * Converts water density from waterDensityCurrentUnit to the new unit; for example, 1030 in
     * "kg/m3" with "g/cm3" chosen reaches the converter as (1030, "kg/m3", "g/cm3").
     */
    private void waterDensityUnitsBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_waterDensityUnitsBoxItemStateChanged
        if(!waterDensityField.getText().trim().equals("")){
            double doubleValueForCalculation;
            try {
                doubleValueForCalculation = DecimalFormatManager.getDoubleValueForCalculation(waterDensityField.getText());
            } catch (ParseException ex) {
                return;
            }
            
            double tempWD = utility.getConvertedValue(densityUnitCategory.getUom(),
                     doubleValueForCalculation, waterDensityCurrentUnit, waterDensityUnitsBox.getSelectedItem().toString());
            String displayValue = "";
            tempWD =  DecimalFormatManager.getDoubleValueInEnUSLocale(tempWD); 
            if (!Double.isNaN(tempWD)) {
                displayValue = DecimalFormatManager.getValueForDisplayInCurrentLocale(tempWD);
               
                
                waterDensityField.setText(displayValue);
            }

        }
        waterDensityCurrentUnit = waterDensityUnitsBox.getSelectedItem().toString();
    }//GEN-LAST:event_waterDensityUnitsBoxItemStateChanged

    /**
     * Converts Pwf from pwfCurrentUnit to the chosen pressure unit, with the same early return on
     * unreadable text.
     */
    private void pressUnitsBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_pressUnitsBoxItemStateChanged
        
        if(!pwf_field.getText().trim().equals("")){
            double doubleValueForCalculation;
            try {
                doubleValueForCalculation = DecimalFormatManager.getDoubleValueForCalculation(pwf_field.getText());
            } catch (ParseException ex) {
                return;
            }
            
            double tempPWF = utility.getConvertedValue(pressureUnitCategory.getUom(),
                     doubleValueForCalculation, pwfCurrentUnit, pressUnitsBox.getSelectedItem().toString());
            tempPWF =  DecimalFormatManager.getDoubleValueInEnUSLocale(tempPWF); 
            String displayValue = "";
            if (!Double.isNaN(tempPWF)) {
                displayValue = DecimalFormatManager.getValueForDisplayInCurrentLocale(tempPWF);
                
                pwf_field.setText(displayValue);
            }
        }
        pwfCurrentUnit = pressUnitsBox.getSelectedItem().toString();
    }//GEN-LAST:event_pressUnitsBoxItemStateChanged

    private void wellAPITextFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_wellAPITextFieldActionPerformed
    }//GEN-LAST:event_wellAPITextFieldActionPerformed

    /**
     * Runs on mouse release only. It relabels the X field for the identifier, clears it and its
     * tooltip, and hides the Y field and both unit boxes.
     */
    private void dlsUwiRadioButtonMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_dlsUwiRadioButtonMouseReleased
        if(dlsUwiRadioButton.isSelected()){
            xCoordinateLabel2.setText("DLS/UWI");
            yCoordinateLabel2.setVisible(false);
            xCoordinateTextField.setText("");
            yCoordinateTextField.setVisible(false);
            xCoordinateTextField.setToolTipText("");
            xCoorUnitBox.setVisible(false);
            yCoorUnitBox.setVisible(false);
            
            
            
        }
    }//GEN-LAST:event_dlsUwiRadioButtonMouseReleased

    private void dlsUwiRadioButtonStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_dlsUwiRadioButtonStateChanged
        
    }//GEN-LAST:event_dlsUwiRadioButtonStateChanged

    
    /**
     * While the combo is visible, rebuilds the time zones for the chosen country. Each entry is
     * cut at the em dash, so an entry "Zone — description" adds "Zone ". When the combo is hidden,
     * the list keeps whatever it last held.
     */
    private void countryComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_countryComboBoxItemStateChanged
        if(timezoneJcombobox.isVisible()){
            timezoneJcombobox.removeAllItems();
            Object selectedItem = countryComboBox.getSelectedItem();
            String[] _getValuesForCountry = TimezoneUtil._getValuesForCountry(selectedItem.toString());
            for (int i = 0; i < _getValuesForCountry.length; i++) {
                timezoneJcombobox.addItem(_getValuesForCountry[i].split("—")[0]);
            }
        }
    }//GEN-LAST:event_countryComboBoxItemStateChanged

    private void countryComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_countryComboBoxActionPerformed
     
    }//GEN-LAST:event_countryComboBoxActionPerformed

    private void timezoneJcomboboxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_timezoneJcomboboxActionPerformed
       
    }//GEN-LAST:event_timezoneJcomboboxActionPerformed

    
    
    /**
     * Marks the mode as not lat/long and hides the decimal/DMS choice, whose setting isDMS keeps
     * but XY validation ignores.
     */
    private void xycordRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_xycordRadioButtonActionPerformed
        isLatLong = false;
        formatLabel.setVisible(false);
        dmsRadioButton.setVisible(false);
        decimalRadioButton.setVisible(false);
        
        xCoordinateTextField.setToolTipText("");
        yCoordinateTextField.setToolTipText("");
    }//GEN-LAST:event_xycordRadioButtonActionPerformed

    /**
     * Restores the format choice and the tooltips; the existing DMS/decimal selection and isDMS
     * are left as they were.
     */
    private void latLongRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_latLongRadioButtonActionPerformed
        isLatLong = true;
        formatLabel.setVisible(true);
        dmsRadioButton.setVisible(true);
        decimalRadioButton.setVisible(true);
        
        xCoordinateTextField.setToolTipText("<html> Valid Formats:<br>Decimal - eg. -79.982195<br>DMS - eg. 79°58'55.903\"W<</html>");
        yCoordinateTextField.setToolTipText("<html> Valid Formats:<br>Decimal - eg. -79.982195<br>DMS - eg. 79°58'55.903\"W<</html>");
        
    }//GEN-LAST:event_latLongRadioButtonActionPerformed

    /**
     * isDMS follows the DMS radio; the decimal handler below sets it back.
     */
    private void dmsRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_dmsRadioButtonActionPerformed
        isDMS = true;
    }//GEN-LAST:event_dmsRadioButtonActionPerformed

    private void decimalRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_decimalRadioButtonActionPerformed
        isDMS = false;
    }//GEN-LAST:event_decimalRadioButtonActionPerformed

    private void airgapFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_airgapFieldActionPerformed
        
    }//GEN-LAST:event_airgapFieldActionPerformed

    /**
     * DLS/UWI also counts as not lat/long for validateData, and it hides the format choice.
     */
    private void dlsUwiRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_dlsUwiRadioButtonActionPerformed
        isLatLong = false;
        formatLabel.setVisible(false);
        dmsRadioButton.setVisible(false);
        decimalRadioButton.setVisible(false);
        
    }//GEN-LAST:event_dlsUwiRadioButtonActionPerformed

    private void LastDrillingDatePickerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_LastDrillingDatePickerActionPerformed
       
    }//GEN-LAST:event_LastDrillingDatePickerActionPerformed

    private void testingSaveToXML() {
    }

    /**
     * Reads the project's HDF path and project name, lists the well node names stored there, and
     * compares them to the argument ignoring case, so "W-01" matches "w-01". An empty list gives
     * false.
     */
    public boolean checkWellUidExists(String uid){
        boolean isExists = false;
        MelsaTix_Project prj = MelsaTix_Manager.getInstance().getActiveProject();
        String hfdFilePath = prj.getProject_Properties().getHDFFilePath();
        PB_Well_IO_Manager wellIOManager = PB_Well_IO_Manager.getInstance(hfdFilePath);
        List<String> wellNodesList = wellIOManager.getWellNodesList(hfdFilePath, prj.getProject_Properties().getProjectName());
        
        for(String wellId:wellNodesList){
            if(uid.equalsIgnoreCase( wellId)){
                isExists = true;
                break;
            }
        }
        return isExists;
    }
    
    /**
     * Save the uid, publish the basic information to MelsaTix
     */
    public void save() {

        // New-well branch: create an ObjWell, pick a UID, add the well to the project, copy the
        // form values, create the HDF node, then store the extended info.
        if(isNewWell){
            MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
            
            ObjWell well = ObjWell.Factory.newInstance();
            
            
            String wellAPIText = wellAPITextField.getText();

            String uid ="";
            
            // For the product tested here, the UID comes from registering the well name with the
            // data scanner; otherwise a generated numeric ID is turned into text.
            if(ProductInfoRegistry.getInstance().isCurrentProduct("PetraView")){
                uid = PB_Well_Data_Scanner_Utility.registerWellWithScanner(getWellName());
            }else{
                long uidLong = PrinonexUniqueIDGenerator.getUniqueID();
                uid = String.valueOf(uidLong);
            }
            
            // The API text is stored without trimming, unlike the value getWellUid returns for
            // validation.
            well.setNumAPI(wellAPIText);
            well.setUid(uid);
            // The well is added to the project before saveInformation runs, and
            // createWellNodeInHDF serialises the project's active well only after those values are
            // set.
            activeProject.addWell(well);
            saveInformation();

            createWellNodeInHDF(well, activeProject.getProject_Properties().getProjectName(), activeProject.getProject_Properties().getHDFFilePath(),getWellName());
            
            
            // The extended info is built after the node exists and is written under the same UID.
            String extraInformation = getExtraInformation();
            saveWellExtInfoInHDF(well.getUid(), activeProject.getProject_Properties().getProjectName(),
                    activeProject.getProject_Properties().getHDFFilePath(), extraInformation);
        }
        // Import branch: the same steps as the new-well branch, with the stored UID taken from the
        // import constructor.
        if (isImport){
 
            MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
            
            ObjWell well = ObjWell.Factory.newInstance();
            
            
            String wellAPIText = wellAPITextField.getText();

            String uid ="";
            
            if(ProductInfoRegistry.getInstance().isCurrentProduct("PetraView")){
                uid = PB_Well_Data_Scanner_Utility.registerWellWithScanner(getWellName());
            }else{
                long uidLong = PrinonexUniqueIDGenerator.getUniqueID();
                uid = String.valueOf(uidLong);
            }
            // The UID used is the one passed to the import constructor; it replaces the value
            // chosen just above.
            uid=importWellID;
            well.setNumAPI(wellAPIText);
            well.setUid(uid);
            
            activeProject.addWell(well);
            saveInformation();

            createWellNodeInHDF(well, activeProject.getProject_Properties().getProjectName(), activeProject.getProject_Properties().getHDFFilePath(),getWellName());
            
            
            String extraInformation = getExtraInformation();
            saveWellExtInfoInHDF(well.getUid(), activeProject.getProject_Properties().getProjectName(),
                    activeProject.getProject_Properties().getHDFFilePath(), extraInformation);
        }
        else{
            // Taken when isImport is false. It uses the active well's trimmed UID, renames the
            // scanner entry for the product tested here, copies the basic fields, renames and
            // rewrites the HDF node, then rewrites the extended info.
            MelsaTix_Project prj = MelsaTix_Manager.getInstance().getActiveProject();
            String prjName = prj.getProject_Properties().getProjectName().trim();
            String wellUid = prj.getActiveWell().getUid().trim();
            
             if(ProductInfoRegistry.getInstance().isCurrentProduct("PetraView")){
                 PB_Well_Data_Scanner_Utility.updateWellID(wellUid, getWellName());
             }
             
            saveInformation();
            // saveInformation runs first so that the XML written by updateWellNodeInHDF carries
            // the new name and location fields.
            updateWellNodeInHDF(prj, prjName, wellNameTextField.getText(), wellUid);
            String extraInformation = getExtraInformation();
            updateWellExtInfo(prj, prjName, wellUid, extraInformation);
        }
        
    }

    /**
     * Replaces the stored extended-info XML of one well in the project's HDF file.
     */
    private void updateWellExtInfo(MelsaTix_Project prj, String projectName, String wellUID,String xmlText) {
        
        String filePath = prj.getProject_Properties().getHDFFilePath();
        PB_Well_IO_Manager hDF_IO_Manager = PB_Well_IO_Manager.getInstance(filePath);
        hDF_IO_Manager.updateWellExtInfo(projectName, wellUID, xmlText);

    }

    /**
     * Renames the well node, then rewrites its info XML taken from the active well.
     */
    private void updateWellNodeInHDF(MelsaTix_Project prj, String projectName, String wellName, String wellUID) {

        String filePath = prj.getProject_Properties().getHDFFilePath();
        PB_Well_IO_Manager hDF_IO_Manager = PB_Well_IO_Manager.getInstance(filePath);
        hDF_IO_Manager.renameWell(projectName, wellUID, wellName);
        String xmlText = getXMLForWell();
        hDF_IO_Manager.updateWellInfo(projectName, wellUID, xmlText);
    }
    
    /**
     * Writes extended-info XML for a newly created well; existing wells go through
     * updateWellExtInfo instead.
     */
    private void saveWellExtInfoInHDF(String wellID, String projectName, String filePath, String wellExtInfo) {
        PB_Well_IO_Manager hDF_IO_Manager = PB_Well_IO_Manager.getInstance(filePath);
        hDF_IO_Manager.setWellExtInfo(projectName, wellID, wellExtInfo);
    }
    
    /**
     * Creates the well's node, its info XML and its wellbore metadata in the HDF file. If the
     * project holds an open H5File, that handle is used directly; otherwise the path-based calls
     * open the file themselves.
     */
    private void createWellNodeInHDF(ObjWell well, String projectName, String filePath,String wellName) {
        System.out.println(filePath);
        PB_Well_IO_Manager hDF_IO_Manager = PB_Well_IO_Manager.getInstance(filePath);
        
        String xmlText = getXMLForWell();
        
        // The open flag is forced true for the duration and restored in finally only if it was
        // false before, so a file the project already had open stays open.
        boolean fileOpen = MelsaTix_Manager.getInstance().getActiveProject().isFileOpen();
        
        if(!fileOpen){
            MelsaTix_Manager.getInstance().getActiveProject().setFileOpen(true);
        }
        
        H5File hdfFile = MelsaTix_Manager.getInstance().getActiveProject().getHdfFile();
        
        try{
            
        if (MelsaTix_Manager.getInstance().getActiveProject().isFileOpen() && hdfFile != null) {
            hDF_IO_Manager.addWellInProject(hdfFile, projectName, well.getUid(),wellName);
            hDF_IO_Manager.setWellInfo(hdfFile, projectName, well.getUid(), xmlText);
            PB_WellBore_IO_Manager hDF_WellBore_Manager = PB_WellBore_IO_Manager.getInstance(filePath);
            hDF_WellBore_Manager.setWellBoresMetaData(hdfFile, projectName, well.getUid(), "Well Bores Meta Data");

        } else {
            hDF_IO_Manager.addWellInProject(projectName, well.getUid(),wellName);
            hDF_IO_Manager.setWellInfo(projectName, well.getUid(), xmlText);
            PB_WellBore_IO_Manager hDF_WellBore_Manager = PB_WellBore_IO_Manager.getInstance(filePath);
            hDF_WellBore_Manager.setWellBoresMetaData(projectName, well.getUid(), "Well Bores Meta Data");
        }
        } catch(Exception e){
            // Any failure is rethrown unchecked with the original as its cause; the finally block
            // still restores the flag.
            throw new RuntimeException(e);
        
        }finally{
            if(!fileOpen){
            MelsaTix_Manager.getInstance().getActiveProject().setFileOpen(false);
           }
        }
    }
    
    /**
     * Serialises whichever well the project reports as active, not necessarily the well the caller
     * is working on.
     */
    private String getXMLForWell(){
        return MelsaTix_Manager.getInstance().getActiveProject().getActiveWell().xmlText();
    }
    
    /**
     * Writes the given extended-info XML for the project's active well, using the project's HDF
     * path and name.
     */
    private void _saveWellExtInformation(String extraInformation) {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String wellID = activeProject.getActiveWell().getUid();
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();

        PB_Well_IO_Manager hDF_IO_Manager = PB_Well_IO_Manager.getInstance(hdfFilePath);
        hDF_IO_Manager.setWellExtInfo(activeProject.getProject_Properties().getProjectName(), wellID, extraInformation);
    }

    /**
     * Runs every check without stopping at the first failure. valid ends false if any check fails,
     * and errorMsg keeps the message of the last failing check, because each failure overwrites
     * it. As a side effect it stores air gap and water depth in metres in CasingCache.
     */
    @Override
    public boolean validateData() {
        
        boolean valid = true;
        errorMsg = "";
        String wellName = getWellName();
        Date LastDrillingDate = new Date();
        LastDrillingDate = null;
        Date SpudDate = new Date();
        SpudDate = null;
        
        // An empty or all-space name fails. The duplicate check still runs on it afterwards.
        if(wellName.trim().isEmpty()){
            errorMsg = "Well Name should not be Empty!";
            valid= false;
        }
        // A name matching another well in the project is rejected; isWellNameExist explains the
        // exception for the active well.
        if(isWellNameExist(wellName.trim())){
            errorMsg = (wellName.trim() + " already exists!");
            valid = false;
        }
        
        // The scanner is consulted only when earlier checks passed and the name changed since the
        // last check. The flag is cleared afterwards, so later validations skip the dialog.
        if(wellValueChanged && valid){
            if(ProductInfoRegistry.getInstance().isCurrentProduct("PetraView")){
            valid = _validateWellInScanner(wellName, valid);
            wellValueChanged = false;
            }
        }
        
        // Each character is checked separately; for example "Well/1" fails on "/". Several matches
        // just repeat the same message.
        String[] specialChars = {"/","*",":","?","<",">","|","\\"};
        
        for (int i=0; i<specialChars.length; i++){
            if(wellName.contains(specialChars[i])){
                errorMsg = "Well Name should not contain Special Characters!";
                valid= false;
            }
        }
        
        String wellUid = getWellUid();
        
        // Only new wells with a non-empty API field are checked against the existing node IDs.
        if(isNewWell && !wellUid.isEmpty()){
            if(checkWellUidExists(wellUid)){
                errorMsg = "Well UID "+wellUid+" already exists!";
                valid= false;
            }
        }

        // In XY mode, each non-empty coordinate must parse with Double.parseDouble, and empty
        // coordinates are allowed. The DMS branch below requires both fields to match its pattern,
        // so empty values fail there.
        if(!isLatLong && !isDLS_UWI) {
            if( (!getXCoordinate().isEmpty() && !isDouble(getXCoordinate())) ||
                (!getYCoordinate().isEmpty() && !isDouble(getYCoordinate())))
            {
                errorMsg = "XY Coordinates are not valid!";
                valid= false;
            }
        } else if(isLatLong && isDMS && !dlsUwiRadioButton.isSelected()) {
            String str = getXCoordinate();
            // Accepts digits for degrees, minutes and seconds, with optional degree and minute
            // marks, optional single spaces, optional decimal seconds, a required seconds mark (",
            // ″ or '') and a required N, E, W or S. "79°58'55.903\"W" and "79 58 55.903\"W" match;
            // "-79°58'55.903\"" fails on the sign and on the missing letter.
            Pattern p = Pattern.compile("^\\d+(°|º)?(\\s)?\\d+('|′)?(\\s)?\\d+(\\.\\d+)?(\"|″|'')(\\s)?(N|E|W|S)$");
            Matcher m = p.matcher(str);
            if(!m.matches()){
                errorMsg = "Please enter latitude and longitude in valid format,"+this.DECIMAL_FORMAT+" "+ this.DMS_FORMAT;
                valid=false;
            }
            str = getYCoordinate();
            m = p.matcher(str);
            if(!m.matches()){
                errorMsg = "Please enter latitude and longitude in valid format,"+this.DECIMAL_FORMAT+" "+ this.DMS_FORMAT;
                valid=false;
            }
        } else if(isLatLong && !isDMS && !dlsUwiRadioButton.isSelected()) {
            // Decimal lat/long follows the same rule as XY: empty is allowed, otherwise the text
            // must parse. No range check is made on the value.
            if( (!getXCoordinate().isEmpty() && !isDouble(getXCoordinate())))
            {
                errorMsg = "Latitude and longitude are not valid!";
                valid= false;
            }
            if(!getYCoordinate().isEmpty() && !isDouble(getYCoordinate())){
                errorMsg = "Latitude and longitude are not valid!";
                valid= false;
            }
        }
        
        try {
            LastDrillingDate =  getLastDrillingDatePicker();
            SpudDate =  getSpudDatePicker();
            // The order check needs both dates set. Equal dates pass because Date.before is
            // strict.
            if(LastDrillingDate != null && SpudDate != null && LastDrillingDate.before(SpudDate))
            {
                errorMsg = "Last Drilling Date cannot be prior to the SPUD Date";
                valid=false;
            }
            
            // Air gap fails when the text is non-empty and not a number, or when its value is
            // negative.
            double airGap = DecimalFormatManager.getDoubleValueFromString(getAirGap().trim());
            boolean isDouble = DecimalFormatManager.isDoubleValue(getAirGap().trim());
            
            if ((!isDouble && !getAirGap().trim().isEmpty()) || airGap < 0.0){
                errorMsg = "Please enter valid Air Gap!";
                valid=false;
            }
            
            
            
            double waterDepth = DecimalFormatManager.getDoubleValueFromString(getWaterDepth().trim());
            isDouble = DecimalFormatManager.isDoubleValue(getWaterDepth().trim());
            
            
            if ((!isDouble && !getWaterDepth().trim().isEmpty()) || waterDepth < 0.0){              
                errorMsg = "Please enter valid Water Depth!";
                valid=false;
            }
            
            
            
            // getDoubleValueForCalculation declares ParseException, as the unit handlers show. If
            // it is thrown here, control jumps to the catch below and the later checks and the
            // CasingCache update are skipped.
            double glms = DecimalFormatManager.getDoubleValueForCalculation(getGlms().trim()); 
            isDouble = DecimalFormatManager.isDoubleValue(getGlms().trim());
            
            if ((!isDouble && !getGlms().trim().isEmpty()) || glms < 0.0){              
                errorMsg = "Please enter valid Gl Elevation!";
                valid=false;
            }
            
            
            
            // Density fails on unreadable non-empty text or on a negative value.
            double waterDensity = DecimalFormatManager.getDoubleValueForCalculation(getWaterDensity().trim());
            if (Double.isNaN(waterDensity) && !getWaterDensity().trim().isEmpty()) {
                errorMsg = "Please enter valid Water Density!";
                valid = false;
                
            } else{
                if (waterDensity < 0.0) {
                    errorMsg = "Please enter valid Water Density!";
                    valid = false;
                }
            }
            
            
            // Pwf is checked only for readability; negative values are accepted.
            double waterPwf = DecimalFormatManager.getDoubleValueForCalculation(getPwf().trim());
            if (Double.isNaN(waterPwf) && !getPwf().trim().isEmpty()) {
                errorMsg = "Please enter valid Pwf!";
                valid = false;
                
            }
            
            // With DLS/UWI selected the X field holds an identifier, so the coordinate fields are
            // not parsed.
            if(!dlsUwiRadioButton.isSelected()){
                double xcordinate = DecimalFormatManager.getDoubleValueForCalculation(getXCoordinateTextField());
                if(Double.isNaN(xcordinate) && !getXCoordinateTextField().isEmpty()) {
                    errorMsg = "Please enter valid " +  getXCordinateLabelText() + "!";
                    valid = false;
                }
                double ycordinate =DecimalFormatManager.getDoubleValueForCalculation(getYCoordinateTextField());
                if(Double.isNaN(ycordinate) && !getYCoordinateTextField().isEmpty()) {
                    errorMsg = "Please enter valid " + getYCordinateLabelText() + "!";
                    valid = false;
                }

            }
            // The values are converted to metres from the tracked units, which match the boxes
            // after the item handlers have run, then cached. For example, an air gap of 100 with
            // tracked unit "ft" is passed as (100, "ft", "m").
            airGap = com.prinonex.unitsystem.util.UOMUtilities.getInstance().convertLength(airGap, getAirGapCurrentUnit(), "m");
            CasingCache.getInstance().setAirgapMeter(airGap);
            
            waterDepth = com.prinonex.unitsystem.util.UOMUtilities.getInstance().convertLength(waterDepth, getWaterDepthCurrentUnit(), "m");
            CasingCache.getInstance().setWaterDepthMeter(waterDepth);
            
            
        } catch (ParseException parseException) {
            // A parse failure is printed and the method returns the validity reached so far.
            parseException.printStackTrace(System.out);
        }
        
        return valid;
    }

    /**
     * Existing wells pass at once. For a new well whose name is already registered with the data
     * scanner, the user chooses: Yes records that scanner well's UID as the recent scanner well
     * and passes; No sets the error and fails. An unregistered name returns the incoming valid
     * value.
     */
    private boolean _validateWellInScanner(String wellName, boolean valid) throws HeadlessException {
        if(!isNewWell){
            return true;
        }
        if(PB_Well_Data_Scanner_Utility.checkWellExists(wellName)){
                    //Prompt the user to either continue with the registered
                    //well or change the well name
                    int reply = JOptionPane.showConfirmDialog(this, "This well has already been registered in the Data Scanner.\n Do you want to continue with the registered well ?","Well in Data Scanner",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
                  
                    if(reply == JOptionPane.YES_OPTION){
                        DB_WellInfo scannerWell = PB_Well_Data_Scanner_Utility.getWellByName(wellName);
                        PB_Well_Data_Scanner_Utility.setRecentScannerWell(scannerWell.getWellUID());
                        valid = true;
                    }else{
                        errorMsg = wellName.trim() + " has already been registered in the Data Scanner.";
                        valid = false;
                    }
                
                }
        return valid;
    }

    @Override
    public String getMessage() {
        return errorMsg;
    }
    
    
     /**
      * Reads every well node ID from the HDF file and fetches each well's name. While the editing
      * flag is on, the active well's own name is exempt: entering "A1" or "a1" for active well
      * "A1" is not a duplicate. On a new-well panel, any match ignoring case returns true.
      */
     private boolean isWellNameExist(String wellName) {
        
        MelsaTix_Project prj = MelsaTix_Manager.getInstance().getActiveProject();
        String hfdFilePath =prj.getProject_Properties().getHDFFilePath() ;
        PB_Well_IO_Manager wellIOManager = PB_Well_IO_Manager.getInstance(hfdFilePath);
        List<String> wellNodesList = wellIOManager.getWellNodesList(hfdFilePath, prj.getProject_Properties().getProjectName());
        String[] wells = new String[wellNodesList.size()];
        int j=0;
        
        for(String wellId : wellNodesList){
            wells[j] = (wellIOManager.getWellName(prj.getProject_Properties().getProjectName(), wellId));
            j++;
        }
        
        String activeWell = "";
        // The active name is read only when editing; it stays "" otherwise, and "" never equals a
        // non-empty typed name ignoring case.
        if(getInformation()){ 
            activeWell = prj.getActiveWell().getName().trim();
        }
         for (String well : wells) {
            if(!activeWell.equalsIgnoreCase(wellName) && wellName.equalsIgnoreCase(well.trim())){
                return true;
            }
        }
        
        return false;
    }
     
     /**
      * Fills the country combo with the sorted country names from TimezoneUtil and selects Canada.
      * It then installs the tooltip renderer on the time zone combo and adds that country's zones,
      * each cut at the em dash.
      */
     private void _addComboboxItems() {
        
        countryComboBox.removeAllItems();
        Enumeration<String> _getCountries = TimezoneUtil._getCountries();
        // The enumeration is copied to a list so it can be sorted into natural string order and
        // iterated again.
        List list = Collections.list(_getCountries);
        Collections.sort(list);
        _getCountries = Collections.enumeration(list);
        while (_getCountries.hasMoreElements()) {
            String country = _getCountries.nextElement();
            countryComboBox.addItem(country);
        }
        // If "Canada" is not among the countries, the combo keeps its current selection and the
        // zones of that country are added instead.
        countryComboBox.setSelectedItem("Canada");
       
        Object selectedItem = countryComboBox.getSelectedItem();
        
        timezoneJcombobox.setRenderer(toolTipRenderer);
        
        String[] _getValuesForCountry = TimezoneUtil._getValuesForCountry(selectedItem.toString());
        for (int i = 0; i < _getValuesForCountry.length; i++) {
            timezoneJcombobox.addItem(_getValuesForCountry[i].split("—")[0]);
        }
        
        
    

    }
     
     
    /**
     * True when Double.parseDouble accepts the text. null, "" and "1,5" give false, while "1e3"
     * and "NaN" give true.
     */
    public boolean isDouble(String text){
        try{
           Double.parseDouble(text);
           return true;
        } catch(Exception e){
           return false;
        }
    }
    
     /**
      * Unlike isDouble, this lets NumberFormatException propagate, and a null argument throws as
      * well.
      */
     public static double _getDouble (String s){
                double parseDouble = Double.parseDouble(s);
		return parseDouble;
	}
     /**
      * Splits DMS text into degree, minute, second and direction strings at the first degree mark
      * (° or º), the first minute mark (' or ′) and the first seconds mark (", ″ or ''). For
      * "79°58'55.903\"W" the indexes are 2, 5 and 12, giving "79", "58", "55.903" and "W".
      */
     public String[] getLatLongInMDS(String text){
        String[] parts = new String[4];
        int indexOfMinute = -1, indexOfSecond = -1, indexOfDegree = -1;
        int indexOfDegree1 = text.indexOf("°",0);
        int indexOfDegree2 = text.indexOf("º",0);
        if(indexOfDegree1 != -1){
            indexOfDegree = indexOfDegree1;
        }
        else if(indexOfDegree2 != -1){
            indexOfDegree = indexOfDegree2;
        }
        if(text.contains("'")){
            indexOfMinute = text.indexOf("'", 0);
        }else if(text.contains("′")){
            indexOfMinute = text.indexOf("′", 0);
        }
        
        // The straight double quote is tried first, then ″, then two apostrophes.
        if(text.contains("\"")){
            indexOfSecond = text.indexOf("\"", 0);
        }
        else if(text.contains("″")){
            indexOfSecond = text.indexOf("″", 0);
        }
        else if(text.contains("''")){
            indexOfSecond = text.indexOf("''",0);
        }
        
        // A missing degree mark gives "0","0","0". A missing minute mark makes minutes and seconds
        // "0", and a missing seconds mark makes seconds "0". In each of these cases the direction
        // slot stays null.
        if(indexOfDegree != -1)        
        {
            parts[0] = text.substring(0, indexOfDegree);
            if(indexOfMinute != -1)
            {
                parts[1] = text.substring(indexOfDegree+1, indexOfMinute);
                if(indexOfSecond != -1)
                { 
                    parts[2] = text.substring(indexOfMinute+1, indexOfSecond);
                    // The direction is everything after the seconds mark, so trailing spaces or
                    // extra text are passed on unchanged.
                    if(indexOfSecond+1 <= text.length()){
                        parts[3] = text.substring(indexOfSecond+1, text.length());
                    }
                    else{
                        parts[3] = " ";
                    }
                }
                else
                {
                    parts[2] = "0";
                }
            }else
            {
                parts[1] = "0";
                parts[2] = "0";
            }
        } else
        { 
            parts[0] = "0";
            parts[1] = "0";
            parts[2] = "0";
        }
        return parts;
    }
     /**
      * Same filling as loadInformation, but from the ObjWell and Well_Ext_Info handed to the
      * import constructor. A null extended info leaves only the basic fields and tracked units
      * set.
      */
     private void _loadWellInfoFromDatabase(ObjWell _objwell,Well_Ext_Info _well_ext) {
        
        wellNameTextField.setText(_objwell.getName());
        countyTextField.setText(_objwell.getCounty());
        countryComboBox.setSelectedItem(_objwell.getCountry());
        fieldTextField.setText(_objwell.getField());
        stateTextField.setText(_objwell.getState());

        System.out.println("API Num................. :"+_objwell.getNumAPI());
            
        projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
        String currentDepthUnit = projectSettings.getMeasuredDepthUnit();
            
        //initializing the current unit
        airGapCurrentUnit = lengthUnitCategory.getUnitString();
        waterDepthCurrentUnit = lengthUnitCategory.getUnitString();
        GLCurrentUnit = lengthUnitCategory.getUnitString();
        waterDensityCurrentUnit = densityUnitCategory.getUnitString();
        pwfCurrentUnit = pressureUnitCategory.getUnitString();
            
        xCoorUnitBox.setVisible(false);
        yCoorUnitBox.setVisible(false);

        if(_well_ext != null){
            // The location is set before the numeric fields because its action handler clears
            // whichever fields do not apply to it.
            locationBox.setSelectedItem(_well_ext.getLocation());
            wellAPITextField.setText(_well_ext.getNumAPI());

            String value = _well_ext.getAirGap();
            double airGapValue = DecimalFormatManager.getDoubleValueInEnUSLocale(value);
            // Stored lengths are converted from their saved units to the project's measured-depth
            // unit, and a NaN result leaves the field blank.
            airGapValue = utility.getConvertedValue(lengthUnitCategory.getUom(), airGapValue, _well_ext.getAirGapUnit(), currentDepthUnit);
            String displayValue = "";
            airGapValue =  DecimalFormatManager.getDoubleValueInEnUSLocale(airGapValue); 
            if (!Double.isNaN(airGapValue))
                displayValue = DecimalFormatManager.getValueForDisplayInCurrentLocale(airGapValue);
                
            airgapField.setText(displayValue);
            airgapUnitBox.setSelectedItem(currentDepthUnit);

            value = _well_ext.getWaterDepth();
            double doubleValue = DecimalFormatManager.getDoubleValueInEnUSLocale(value);
            doubleValue = utility.getConvertedValue(lengthUnitCategory.getUom(), doubleValue, _well_ext.getWaterDepthUnit(), currentDepthUnit);
            displayValue = "";
            doubleValue =  DecimalFormatManager.getDoubleValueInEnUSLocale(doubleValue); 
            if (!Double.isNaN(doubleValue))
                displayValue = DecimalFormatManager.getValueForDisplayInCurrentLocale(doubleValue);
            waterDepthField.setText(displayValue);
            waterDepthUnitBox.setSelectedItem(currentDepthUnit);

            value = _well_ext.getGLElevation();
            displayValue = "";
            doubleValue = DecimalFormatManager.getDoubleValueInEnUSLocale(value);
            doubleValue = utility.getConvertedValue(lengthUnitCategory.getUom(), doubleValue, _well_ext.getGLElevationUnit(), currentDepthUnit);
            doubleValue =  DecimalFormatManager.getDoubleValueInEnUSLocale(doubleValue); 
            if (!Double.isNaN(doubleValue))
                displayValue = DecimalFormatManager.getValueForDisplayInCurrentLocale(doubleValue);
            glmslField.setText(displayValue);
            datumUnitBox.setSelectedItem(currentDepthUnit);

            value = _well_ext.getWaterDensity();
            doubleValue = DecimalFormatManager.getDoubleValueInEnUSLocale(value);
            doubleValue = utility.getConvertedValue(densityUnitCategory.getUom(), doubleValue, _well_ext.getWaterDensityUnit(), densityUnitCategory.getUnitString());
            displayValue = "";
            doubleValue =  DecimalFormatManager.getDoubleValueInEnUSLocale(doubleValue); 
            if (!Double.isNaN(doubleValue))
                displayValue = DecimalFormatManager.getValueForDisplayInCurrentLocale(doubleValue);
            waterDensityUnitsBox.setSelectedItem(densityUnitCategory.getUnitString());
                
            // An empty or unreadable density falls back to 1030 kg/m3 in the selected unit.
            if (displayValue.trim().equals("")) {
                double convertedValue = utility.getConvertedValue(densityUnitCategory.getUom(), 1030.0, "kg/m3", waterDensityUnitsBox.getSelectedItem().toString());
                convertedValue =  DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue);
                displayValue = DecimalFormatManager.getValueForDisplayInCurrentLocale(convertedValue);
            }
            waterDensityField.setText(displayValue);                

            producerTypeBox.setSelectedItem(_well_ext.getProducerType());

            displayValue = "";
            value = _well_ext.getPwf();
            doubleValue = DecimalFormatManager.getDoubleValueInEnUSLocale(value);
            doubleValue = utility.getConvertedValue(pressureUnitCategory.getUom(), doubleValue, _well_ext.getPwfUnit(), pressureUnitCategory.getUnitString());
            doubleValue =  DecimalFormatManager.getDoubleValueInEnUSLocale(doubleValue);
            if (!Double.isNaN(doubleValue))
                displayValue = DecimalFormatManager.getValueForDisplayInCurrentLocale(doubleValue);
                
            pwf_field.setText(displayValue);
            pressUnitsBox.setSelectedItem(pressureUnitCategory.getUnitString());

            if(_well_ext.isCoordinate()){
                xycordRadioButton.setSelected(true);
                formatLabel.setVisible(false);
                dmsRadioButton.setVisible(false);
                decimalRadioButton.setVisible(false);
                    
                xCoordinateTextField.setText(_well_ext.getxCoordinate());
                yCoordinateTextField.setText(_well_ext.getyCoordinate());
                    
                xCoorUnitBox.setVisible(true);
                yCoorUnitBox.setVisible(true);
                xCoorUnitBox.setSelectedItem(_well_ext.getxCoordUnit());
                yCoorUnitBox.setSelectedItem(_well_ext.getyCoordUnit());
            }else{
                 latLongRadioButton.setSelected(true);
                 xCoorUnitBox.setVisible(false);
                 yCoorUnitBox.setVisible(false);
                 // DMS coordinates were saved as decimals and are turned back into DMS text; the X
                 // value passes true and the Y value false.
                 if(_well_ext.isDMSSelected()){
                     dmsRadioButton.setSelected(true);
                     isDMS = true;
                     String xCoordinate = _well_ext.getxCoordinate();
                     String yCoordinate = _well_ext.getyCoordinate();
                     
                     if(xCoordinate != null && !xCoordinate.isEmpty()){
                        String decimalToDMS = LatitudeLongitudeConverter.decimalToDMS(_getDouble(xCoordinate), true);
                        xCoordinateTextField.setText(decimalToDMS);
                     }
                     if(yCoordinate != null && !yCoordinate.isEmpty()){
                         String decimalToDMS = LatitudeLongitudeConverter.decimalToDMS(_getDouble(yCoordinate), false);
                         yCoordinateTextField.setText(decimalToDMS);
                     }
                         
                 }else{
                     decimalRadioButton.setSelected(true);
                     xCoordinateTextField.setText(_well_ext.getxCoordinate());
                     yCoordinateTextField.setText(_well_ext.getyCoordinate());
                 }
            }
                
                
            // DLS/UWI overrides the coordinate layout chosen above, showing only the trimmed
            // identifier in the X field.
            if(_well_ext.isIsDLSUWISelected()){
                dlsUwiRadioButton.setSelected(true);
                
                xCoordinateLabel2.setText("DLS/UWI");
                yCoordinateLabel2.setVisible(false);
                yCoordinateTextField.setVisible(false);
                xCoordinateTextField.setText("");
                    
                if(_well_ext.getdLSUWI() != null && !_well_ext.getdLSUWI().trim().isEmpty()){
                    xCoordinateTextField.setText(_well_ext.getdLSUWI().trim());
                }   
                formatLabel.setVisible(false);
                dmsRadioButton.setVisible(false);
                decimalRadioButton.setVisible(false);
            }
            else{
                yCoordinateTextField.setVisible(true);
                yCoordinateLabel2.setVisible(true);
                if(_well_ext.isCoordinate()){
                    xCoordinateLabel2.setText("X-Coordinate");
                    yCoordinateLabel2.setText("Y-Coordinate");
                }
                else{
                    xCoordinateLabel2.setText("Latitude");
                    yCoordinateLabel2.setText("Longitude");
                }
            }
                
            // A blank stored zone keeps the current time zone selection.
            if(_well_ext.getTimeZone() != null && !_well_ext.getTimeZone().trim().isEmpty())    
                timezoneJcombobox.setSelectedItem(_well_ext.getTimeZone());

            companyTextField.setText(_well_ext.getCompany());
            // The dates are parsed as the date-time strings written by getExtraInformation.
            Date convertToDate = DateConversionUtility.convertToDateWithTime(_well_ext.getSpudDate());
            spudDatePicker.setDate(convertToDate);
            Date convertToDate1 = DateConversionUtility.convertToDateWithTime(_well_ext.getLastDrillingDate());
            LastDrillingDatePicker.setDate(convertToDate1);
        }
        
    }

    


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel GLLabel;
    private javax.swing.JLabel LastDrillingDateLabel;
    private org.jdesktop.swingx.JXDatePicker LastDrillingDatePicker;
    private javax.swing.JPanel Producer_injector_panel;
    private javax.swing.JPanel Well_Info_Panel;
    private javax.swing.JLabel airGapLabel;
    private javax.swing.JTextField airgapField;
    /**
     * The airgap and water-depth unit boxes are kept on the same index by their item handlers.
     */
    private javax.swing.JComboBox airgapUnitBox;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.JLabel companyLabel;
    private javax.swing.JTextField companyTextField;
    private javax.swing.JComboBox countryComboBox;
    private javax.swing.JLabel countryLabel;
    private javax.swing.JTextField countryTextField;
    private javax.swing.JLabel countyLabel;
    private javax.swing.JTextField countyTextField;
    private javax.swing.JComboBox datumUnitBox;
    private javax.swing.JRadioButton decimalRadioButton;
    private javax.swing.JRadioButton dlsUwiRadioButton;
    private javax.swing.JRadioButton dmsRadioButton;
    private javax.swing.JLabel fieldLabel;
    private javax.swing.JTextField fieldTextField;
    private javax.swing.JLabel formatLabel;
    /**
     * GL elevation is enabled only for onshore wells, by locationBoxActionPerformed.
     */
    private javax.swing.JTextField glmslField;
    private javax.swing.JLabel jLabel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JRadioButton jRadioButton1;
    private javax.swing.JRadioButton latLongRadioButton;
    private javax.swing.JComboBox locationBox;
    private javax.swing.JLabel locationLabel;
    private javax.swing.JPanel otherPanel;
    private javax.swing.JComboBox pressUnitsBox;
    private javax.swing.JComboBox producerTypeBox;
    private javax.swing.JLabel pwfLabel;
    private javax.swing.JTextField pwf_field;
    private org.jdesktop.swingx.JXDatePicker spudDatePicker;
    private javax.swing.JLabel spudDatelabel;
    private javax.swing.JLabel stateLabel;
    private javax.swing.JTextField stateTextField;
    private javax.swing.JLabel timeZoneLabel;
    private javax.swing.JComboBox timezoneJcombobox;
    private javax.swing.JTextField waterDensityField;
    private javax.swing.JComboBox waterDensityUnitsBox;
    private javax.swing.JTextField waterDepthField;
    private javax.swing.JLabel waterDepthLabel;
    private javax.swing.JComboBox waterDepthUnitBox;
    private javax.swing.JTextField wellAPITextField;
    private javax.swing.JPanel wellLocationPanel;
    private javax.swing.JLabel wellNameLabel;
    private javax.swing.JTextField wellNameTextField;
    private javax.swing.JLabel wellUidLabel;
    private javax.swing.JPanel wellinfo_other_parent_panel;
    private javax.swing.JComboBox xCoorUnitBox;
    private javax.swing.JLabel xCoordinateLabel2;
    /**
     * Shared by all location modes: it holds latitude or X in the coordinate modes and the
     * identifier in DLS/UWI mode.
     */
    private javax.swing.JTextField xCoordinateTextField;
    private javax.swing.JRadioButton xycordRadioButton;
    private javax.swing.JComboBox yCoorUnitBox;
    private javax.swing.JLabel yCoordinateLabel2;
    private javax.swing.JTextField yCoordinateTextField;
    // End of variables declaration//GEN-END:variables

}
