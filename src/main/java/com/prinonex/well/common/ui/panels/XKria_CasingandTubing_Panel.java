package com.prinonex.well.common.ui.panels;

import com.prinonex.casinginfopack.CasingGradeReference;
import com.prinonex.casinginfopack.CasingInfoFactory;
import com.prinonex.common.ui.table.MultiRowEditorTable;
import com.prinonex.common.utils.ComboboxFractionToolTipRenderer;
import com.prinonex.common.utils.CopyPasteTable;
import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.melsatix.dataorg.PB_Project_Settings;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.io.util.PB_DataRegistry;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Tubing_Component_Ext_Info;
import com.prinonex.witsml.extras.Tubing_Ext_Info;
import com.prinonex.xkria.wizard.ui.components.ProcessWizard_Dialog;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.apache.xmlbeans.XmlException;
import org.openide.util.Exceptions;
import org.witsml.schemas.x1Series.CsTubularComponent;
import org.witsml.schemas.x1Series.LengthMeasure;
import org.witsml.schemas.x1Series.ObjTubular;
import org.witsml.schemas.x1Series.ObjWell;
import org.witsml.schemas.x1Series.UidString;

/**
 * Panel for editing a well's casing and tubing tables. Casing rows are validated, converted to
 * fixed units and written back to the wellbore store in updateCasingInfo.
 */
public class XKria_CasingandTubing_Panel extends JPanel{
    private JComboBox wgtBox;
    private JComboBox tubularBox;
    private CasingGradeReference gradeReference = CasingGradeReference.getInstance();
    private JComboBox completionsTypeBox;
    private JComboBox gradeBox;  
    private JComboBox holeIDBox;  
    private JComboBox casingODBox;  
    private JComboBox tubingcompletionsTypeBox;
    private static UOM lengthUnit = UOMRegistry.createUnit("length");    
    private List<Float> possibleTubingSizes;
    private MultiRowEditorTable casingTable;
    private MultiRowEditorTable tubingTable;
    private String[] holeIDs = CasingInfoFactory.getInstance().getHoleIDs();
    private Object wgtStr;
	private DecimalFormat _threeDecimalFormat = new DecimalFormat("#,###.###");
    private boolean validCasing = true;
    private boolean validTubing = true;
    private String TUBING_ROUGHNES_DEFAULT_VALUE = "0.0006";
    private String casingMessage = "";
    private String tubingMessage = "";
    private WeakReference<ObjWell> wref;
    private int selectedTabIndex = 0;
   
    private String wellboreID;
    private String tempWellboreID;

	private ComboboxFractionToolTipRenderer toolTipRenderer = new ComboboxFractionToolTipRenderer();
	private ProcessWizard_Dialog processWizard_Dialog;
   
    CasingSettings casingSettings;
    private JPopupMenu unitMenu = new JPopupMenu();
    private JPopupMenu tubingUnitMenu = new JPopupMenu();
    private JPopupMenu casingDepthUnitMenu = new JPopupMenu();
    private JPopupMenu tubingDepthUnitMenu = new JPopupMenu();

    private String[] casingDepthUnitOptions;
    private String[] tubingDepthUnitOptions;
    private UnitCategory  casingDepthUC;
    private UnitCategory  tubingDepthUC;

    private String[] casingUnitOptions;
    private UnitCategory casingUC;

    private String[] tubingUnitOptions;
    private UnitCategory tubingUC;

    private String currentCasingDepthUnit;
    private String currentTubingDepthUnit;
    private String currentCasingUnit;
    private String currentTubingUnit;
    private CopyPasteTable casingCopyPasteTable;
    private static final UOM _LENGTH_UNIT = UOMRegistry.createUOM("length");
    private DecimalFormat decimalFormat = new DecimalFormat("##.####");
    private String[] columnNames = {"Tubulars", "Tubing OD", "Hole Size", "Hole MD", "Casing OD" , "Casing TOP","Casing Bottom" };
    private boolean isImport;
    private String rootPath = "";
	private ObjTubular tubular;
	private int lastSelectedRow = -1;
	private Tubing_Ext_Info tubular_EXT;
	private int sequence;
    private JButton addButton;
    private JButton addTubingButton;
    private JPanel buttonPanel;
    private JPanel buttonPanel1;
    private JMenu depthUnitMenu;
    private JButton exportButton;
    private JRadioButtonMenuItem feetUnitMenutItem;
    private JButton importButton;
    private JButton insertRow;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel6;
    private JSplitPane jSplitPane1;
    private JRadioButtonMenuItem meterUnitMenuItem;
    private JPopupMenu popupMenu;
    private JButton removeButton;
    private JButton removeTubingButton;
    private JButton settingBtn;
    private JComboBox tubingGradeBox;
    private JComboBox tubingODBox;
    private JPanel tubingPanel;
    private JComboBox tubingWgtBox;

	/**
	 * Loads the existing casing for the given wellbore. The split pane and casing settings are set
	 * up only after the table is filled. Import and export are disabled when the project has no
	 * active well.
	 */
	XKria_CasingandTubing_Panel(WeakReference<ObjWell> wref, String wellboreId, String tmpWellboreId) {
		this.wref = wref;		
		_initPanel();
	    
		tempWellboreID = tmpWellboreId;
		wellboreID = wellboreId;
		_populateWellCasing(wellboreId); 	
		_updateSplitPane();
		_initCasingSetting();

	   	MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
		
		if(activeProject.getActiveWell() == null){	
			exportButton.setEnabled(false);
			importButton.setEnabled(false);
			}
		_initDataset();

	}
	
	/**
	 * Import path: casing and tubing are read from the database instead of from the referenced
	 * well object.
	 */
	public XKria_CasingandTubing_Panel(boolean isImport, String wellboreId){
		this.isImport = isImport;
		_initPanel();
		
		wellboreID = wellboreId;
		_populateWellCasingFromDatabase(wellboreID);
		_populateWellTubingFromDatabase(wellboreId);
		_updateSplitPane();	
		_initCasingSetting();
		
		MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
		
		if(activeProject.getActiveWell() == null){	
			exportButton.setEnabled(false);
			importButton.setEnabled(false);
			}
		}	    
	  
    /**
     * Blank panel with no stored data. It starts with an empty tubular named "Tubing" and fresh
     * extension info.
     */
    public XKria_CasingandTubing_Panel(String tmpWellboreId){
    	tempWellboreID = tmpWellboreId;
        _initPanel();
    	_updateSplitPane();		
   		_initCasingSetting();		
		MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
		
		if(activeProject.getActiveWell() == null){	
			exportButton.setEnabled(false);
			importButton.setEnabled(false);
					}	
		tubular_EXT = new Tubing_Ext_Info();
		tubular = ObjTubular.Factory.newInstance();
		tubular.setName("Tubing");
	}
    
    public void setSelectedTabIndex(int selectedTabIndex) {
	}

	/**
	 * Deferred with invokeLater so the divider position is applied after the pane has been laid
	 * out. Set during construction, it could be overridden by the first layout.
	 */
	public void _updateSplitPane() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				jSplitPane1.setDividerLocation(300);				
			}
		});
	}
	
	public void clearWarningMessage(){
	}
	
	public String getWellboreID() {
		return wellboreID;
	}

	public void setWellboreID(String wellboreID) {
		this.wellboreID = wellboreID;
	}

	public String getTempWellboreID() {
		return tempWellboreID;
	}

	public void setTempWellboreID(String tempWellboreID) {
		this.tempWellboreID = tempWellboreID;
	}
   
	/**
	 * Fills the casing table from the stored tubular of the referenced well. A stored tubular is
	 * loaded only when its name contains "Casing". Any exception during the read is swallowed, so
	 * the table keeps whatever it held before.
	 */
	private void  _populateWellCasing(String wellboreName){
		if (wref != null) {
			try {
				String uid = wref.get().getUid();						

				MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject(); 											
				String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();			
				String projectName = activeProject.getProject_Properties().getProjectName(); 									
				PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);						
				ObjTubular tubular = null;
				
											
				// The HDF file is flagged open before the reads below use getHdfFile.
				if(!activeProject.isFileOpen())
					activeProject.setFileOpen(true);
				
						
				String tubularExtraData = instance.getTubularExtraData(activeProject.getHdfFile(),projectName, uid,wellboreName);

				StringBuffer buffer = new StringBuffer(tubularExtraData);									
				Tubing_Ext_Info tubular_EXT = (Tubing_Ext_Info)JAXBContext_Converter.getObjectInfoFromString(buffer, Tubing_Ext_Info.class);
				String tubularXML = instance.getTubularData(activeProject.getHdfFile(),projectName, uid,wellboreName);
				// An empty or missing tubular XML means nothing has been stored yet, so nothing is
				// loaded.
				if (tubularXML == null || tubularXML.trim().isEmpty()) {
					;
				} else {
					try {
						tubular = ObjTubular.Factory.parse(tubularXML);
					} catch (XmlException ex) {
						Exceptions.printStackTrace(ex);
					}									
					if (tubular.getName().contains("Casing")) {
						loadCasingInfo(tubular, tubular_EXT);
					} 
				}
			} catch (Exception ex) {
			}
		} else {
			tubular_EXT = new Tubing_Ext_Info();
			tubular = ObjTubular.Factory.newInstance();
		}	
	}
    
	/**
	 * Same flow as _populateWellCasing, but it reads the tubing record and loads only a tubular
	 * whose name contains "Tubing".
	 */
	protected void _populateWellTubing(String wellboreName) { 
		try{ 
			if (wref != null) {
				String uid = wref.get().getUid();						

				MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject(); 											
				String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();			
				String projectName = activeProject.getProject_Properties().getProjectName(); 									
				PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);						
				ObjTubular tubular = null;
				
											
				if(!activeProject.isFileOpen())
					activeProject.setFileOpen(true);					
						
				String tubingExtraData = instance.getTubingExtraData(activeProject.getHdfFile(),projectName, uid,wellboreName);

				StringBuffer buffer = new StringBuffer(tubingExtraData);									
				Tubing_Ext_Info tubular_EXT = (Tubing_Ext_Info)JAXBContext_Converter.getObjectInfoFromString(buffer, Tubing_Ext_Info.class);
				String tubingXML = instance.getTubingData(activeProject.getHdfFile(),projectName, uid,wellboreName);
				if (tubingXML == null || tubingXML.trim().isEmpty()) {
					;
				} else {
					try {
						tubular = ObjTubular.Factory.parse(tubingXML);
					} catch (XmlException ex) {
						Exceptions.printStackTrace(ex);
					}									
					if (tubular.getName().contains("Tubing")) {
						loadTubingInfo(tubular, tubular_EXT);
					} 
				}
			}
		}catch(Exception ex) {
			}
		}
		
    /**
     * Returns the hole MD (column 3) of the last row that is not "Open Hole", scanning from the
     * bottom up. Returns NaN when the table is empty or every row is open hole.
     */
    public double getLastHoleMd(){
        double lastHoleMd = Double.NaN;
        int rowCount = casingTable.getRowCount();
        for(int i = rowCount-1;i>=0;i--){
            Object valueAt = casingTable.getValueAt(i, 0);
            if(!(valueAt.toString().equalsIgnoreCase("Open Hole"))) {
                lastHoleMd = casingTable.getDoubleValueInEnUS(i, 3);						
                break;
            }
        }
        return lastHoleMd;
    }

    public String getCasingMessage() {
        return casingMessage;
    }

    public void setCasingMessage(String casingMessage) {
        this.casingMessage = casingMessage;
    }

    public String getTubingMessage() {
        return tubingMessage;
    }

    public void setTubingMessage(String tubingMessage) {
        this.tubingMessage = tubingMessage;
    }

    public MultiRowEditorTable getTubingTable(){
        return tubingTable;
    }

    public void setValidCasing(boolean isValid) {
	 validCasing = isValid;
    }

    public boolean isValidCasingData() {
	 return validCasing;
    }

    public boolean isValidTubing() {
        return validTubing;
    }

    public void setValidTubing(boolean validTubing) {
        this.validTubing = validTubing;
    }

    public MultiRowEditorTable getCasingTable(){
        return casingTable;
    }
    
	/**
	 * Rebuilds the whole casing tubular from the table and overwrites the stored copy for the
	 * wellbore. Column layout: 0 tubular type, 1 completion type, 2 hole size, 3 hole MD, 4 OD, 5
	 * top, 6 bottom, 7 grade, 8 weight, 9 ID, 10 EHD multiplier. Depths are stored in ft and
	 * diameters in mm, whatever units the project uses.
	 */
	public void updateCasingInfo(String wellboreName){
		ObjTubular tubular = ObjTubular.Factory.newInstance();  	
		Tubing_Ext_Info ext_Info = new Tubing_Ext_Info();
		String ext_InfoString = " ";
		boolean isValidDataInserted = true;
		
	    PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();  
	    String currentDepthUnit = projectSettings.getMeasuredDepthUnit();
		XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
	   	String currentCasingUnit = projectSettings.getUnitCategoryByName("Casing Size").getUnitString();
	   	String currentHoleSizeUnit = projectSettings.getUnitCategoryByName("Hole Size").getUnitString();
	 	String projectVersion = System.getProperty("Project.Version", "false");
	    String depthUnit = "ft";
	    String diameterUnit = "mm";
		UOM lengthUnitUom = utility.getCurrentUOMForCategory("length");

	   	List<CsTubularComponent> tubularComponent = new ArrayList<CsTubularComponent>();
			// Each row is checked independently. A row that fails any check is left out of both
			// the XML and the extension info, without any message.
			for(int i = 0; i<casingTable.getRowCount(); i++){
				isValidDataInserted = true;
				CsTubularComponent component = tubular.addNewTubularComponent();
				// Sequence and the "tc-" uid come from the table row index, so skipped rows leave
				// gaps. For example, if row 1 fails, the stored rows are tc-0 and tc-2.
				component.setSequence((short) i);
				
				LengthMeasure id = component.addNewId();
				Object valueAt = casingTable.getValueAt(i, 0);
				boolean isOpenHole = false;
		        if(valueAt.toString().equalsIgnoreCase("Open Hole")){	
		        	isOpenHole = true;
		        }

				double lenthMsId =0.0;
				double lenthMsOd = 0.0;
				// Open-hole rows have no pipe, so ID, OD, grade, top, bottom, weight and EHD
				// multiplier are neither required nor stored for them.
				if(!isOpenHole){
					lenthMsId = casingTable.getDoubleValueInEnUS(i, 9);
					// Values are rounded to three decimals before conversion and comparison.
					lenthMsId = DecimalFormatManager.getDoubleValueInEnUSLocale(lenthMsId, 3);
					if(!isOpenHole){
						if(!(Double.isNaN(lenthMsId)) && !(lenthMsId < 0)){
							double convertedValue = utility.getConvertedValue(lengthUnitUom,lenthMsId,currentCasingUnit, diameterUnit);
							id.setDoubleValue(convertedValue);
						}else{
							isValidDataInserted = false;
						}				
					}
					LengthMeasure od = component.addNewOd();
					lenthMsOd = casingTable.getDoubleValueInEnUS(i, 4);
					lenthMsOd = DecimalFormatManager.getDoubleValueInEnUSLocale(lenthMsOd, 3);
					if(!isOpenHole){
						if(!(Double.isNaN(lenthMsOd)) && !(lenthMsOd < 0)){
							double convertedValue = utility.getConvertedValue(lengthUnitUom,lenthMsOd,currentCasingUnit, diameterUnit);
							od.setDoubleValue(convertedValue);
						}else{
							isValidDataInserted = false;
						}				
					}		
					if(!isOpenHole){
						// OD must be strictly greater than ID. For example, OD 9.625 with ID 8.681
						// passes, while equal values fail. The comparison uses the rounded values
						// in project units.
						if(lenthMsOd <= lenthMsId){
							isValidDataInserted = false;
						}								
					}	
				}

				if(!isOpenHole){
					Object valueAt1 = casingTable.getValueAt(i, 7);
					if (valueAt1 != null) {
						if (valueAt1.toString() != null) {
							component.setGrade(valueAt1.toString());
						}
					}
				}
		
				String tcID = "tc-"+i;
				UidString uidString = UidString.Factory.newInstance();
				uidString.setStringValue(tcID);
				component.xsetUid(uidString);			
				Tubing_Component_Ext_Info component_Ext_Info = new Tubing_Component_Ext_Info();
				double bottom = casingTable.getDoubleValueInEnUS(i, 6);
				if(!isOpenHole){
					if(!(Double.isNaN(bottom)) && (!(bottom < 0))){
					double convertedValue = utility.getConvertedValue(lengthUnitUom,bottom,currentDepthUnit, depthUnit);
					// Depths are cast to int after conversion, so fractional feet are dropped. For
					// example, 1234.9 ft is stored as 1234.
					component_Ext_Info.setBottom((int)convertedValue);
					}else{
						isValidDataInserted = false;
					}				
				}
				double top = casingTable.getDoubleValueInEnUS(i, 5);
				if(!isOpenHole){
					if(!(Double.isNaN(top)) && (!(top < 0))){
						double convertedValue = utility.getConvertedValue(lengthUnitUom,top,currentDepthUnit, depthUnit);
							component_Ext_Info.setTop((int)convertedValue);
						}
						else{
							isValidDataInserted = false;
						}				
					}
				// This runs for open-hole rows as well, using the values read from columns 5 and
				// 6. A row whose top is not strictly above its bottom is always rejected.
				if(top>=bottom) {
					isValidDataInserted = false;
				}
										
				String tubularType = casingTable.getValueAt(i, 0).toString();
					component_Ext_Info.setTubularsType(tubularType);	
					
					String compType = casingTable.getValueAt(i, 1).toString();
					component_Ext_Info.setCompletionsType(compType);		
						
				double holeSize = casingTable.getDoubleValueInEnUS(i, 2);				
				holeSize = DecimalFormatManager.getDoubleValueInEnUSLocale(holeSize, 3);
				// Hole size and hole MD are required for every row, including open hole.
				if(!(Double.isNaN(holeSize)) && !(holeSize < 0) ){
					double convertedValue = utility.getConvertedValue(lengthUnitUom,holeSize,currentHoleSizeUnit, diameterUnit);
					component_Ext_Info.setHoleSize(convertedValue);				
				}else{					
				isValidDataInserted = false;
					}
				if(!isOpenHole){
					// For cased rows, the hole must be at least as large as the casing OD. Both
					// values are compared in their own project units before conversion.
					if(holeSize < lenthMsOd){
						isValidDataInserted = false;
					}	
				}
						
				double holeMD = casingTable.getDoubleValueInEnUS(i, 3);
				if(!(Double.isNaN(holeMD)) && (!(holeMD < 0)) ){
					double convertedValue = utility.getConvertedValue(lengthUnitUom,holeMD,currentDepthUnit, depthUnit);
					component_Ext_Info.setHoleMD((int)convertedValue);
				}else{
					isValidDataInserted = false;
				}
				if(!isOpenHole){
					// For cased rows, the hole MD must reach at least the casing bottom.
					if(holeMD < bottom){
						isValidDataInserted = false;
					}				
				}
						
				double weight = casingTable.getDoubleValueInEnUS(i, 8);
				if(!isOpenHole){
					if(!(Double.isNaN(weight)) && (!(weight < 0))){				     
						// Weight is stored unconverted, in whatever unit the table holds it.
						component_Ext_Info.setWeight(weight);
					}else{
							isValidDataInserted = false;
						}  	
					}

				double ehdMulti = casingTable.getDoubleValueInEnUS(i, 10);
				if(!isOpenHole){
					if(!(Double.isNaN(ehdMulti)) && (!(ehdMulti < 0))){						
						component_Ext_Info.setEhdMultiplier(ehdMulti);							
					}else{
						isValidDataInserted = false;
					}
				}
				component_Ext_Info.setId(tcID);
		    
			 	 // Units are recorded in the extension info only when the system property
			 	 // Project.Version is "DB".
			 	 if(projectVersion.equalsIgnoreCase("DB")){	
				    component_Ext_Info.setDepthUnit(currentDepthUnit);
				    component_Ext_Info.setDiameterUnit(currentCasingUnit);
			 	 }
					// only rows that passed every check are stored
					if(isValidDataInserted)
						ext_Info.addTubingComponent(component_Ext_Info);
					if(isValidDataInserted)
						tubularComponent.add(component);
		    	
			}

				// Only the accepted components replace the tubular's component array. If every row
				// failed, an empty casing is written.
				ext_InfoString = JAXBContext_Converter.getObjectInfoAsString(ext_Info);	
				CsTubularComponent[] tubularComp = new CsTubularComponent[tubularComponent.size()]; 
				tubularComp = tubularComponent.toArray(tubularComp);  
				tubular.setTubularComponentArray(tubularComp);        														  	
		
	    	MelsaTix_Project_Properties project_Properties = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties();
	    	String uid = MelsaTix_Manager.getInstance().getActiveProject().getActiveWell().getUid();
			PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath());  	
			// The name must contain "Casing", because _populateWellCasing loads only tubulars
			// whose name contains that word.
			tubular.setName("Casing");
			String tubularXML = "";						
			if (tubular != null) {
				tubularXML = tubular.xmlText();
			}									  										
			wellBore_IO_Manager.updateTubularTOWellBore(project_Properties.getProjectName(), uid, wellboreName,tubularXML);		
			wellBore_IO_Manager.updateTubularExtraTOWellBore(project_Properties.getProjectName(), uid, wellboreName, ext_InfoString);
			// Refreshes the bit-size series after the casing changes, since it is derived from the
			// stored hole data.
			PB_DataRegistry.getInstance().updateBitsizeSeries(uid, wellboreName);
             boolean isWriteToDB = false;
            String case_enabled_property = System.getProperty( "WriteToDB", "false" );
            // The database and script export runs only when the system property WriteToDB is
            // "true".
            if(case_enabled_property.equalsIgnoreCase("true")){
                 isWriteToDB = true;
            }
            if(isWriteToDB){
			writeToCasingTransientTable(tubularXML, ext_InfoString);

			String workingDir = System.getProperty("user.dir");
			File filePath = new File(workingDir, "resources/pyScript");
			File script = new File(filePath, "Casing_Info.py");
			String scriptPath = script.getAbsolutePath();

			rootPath = getRootPath(); // project location path
			// When no project root path is available, a fixed default folder is used.
			if (rootPath == null || rootPath.isEmpty()) {
				rootPath = "E:\\Melsatix";
			}

			String casing_tubingFolder = rootPath + File.separator + "pb_datalake" + File.separator + "casing_tubing";
			File file = new File(casing_tubingFolder);
			
			// Creates the output folder chain, so the script always has a directory to write into.
			if (!file.exists()) {
					file.mkdirs();
			}

			String _hdfFilePath = casing_tubingFolder + File.separator + "pb_wellbore_casing_set1.melsatix";			

			// The array form passes each argument separately, so spaces in the wellbore name or
			// paths survive. The quoted string is only printed for the log.
			String[] command = {"python", scriptPath, "pb_geoglass_cache_db", "pb_casing_info", wellboreName, _hdfFilePath};
			String commandString = "python \"" + scriptPath + "\" \"" + "pb_geoglass_cache_db" + "\" \"" + "pb_casing_info" + "\" \"" + wellboreName+ "\" \"" + _hdfFilePath + "\"";
			
			System.out.println(commandString);
			Runtime runtime = Runtime.getRuntime();
			try {
			 Process process = runtime.exec(command);
			 BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
			 BufferedReader error = new BufferedReader(new InputStreamReader(process.getErrorStream()));

			 String line = "";
			 // Stdout is read to the end before stderr. A script that fills the stderr pipe first
			 // can stall both processes. The exit code is not checked.
			 while ((line = input.readLine()) != null) {
				System.out.println("from python "+line);
			 }

			 while ((line = error.readLine()) != null) {
				System.out.println("from error "+ line);
			 }

			 input.close();
			 error.close();
		      } catch (IOException e) {
			 e.printStackTrace();
		      }
                }
	}
	
}
