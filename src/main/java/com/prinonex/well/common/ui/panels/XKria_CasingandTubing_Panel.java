/*
 * Swing panel that edits casing rows in an upper table and tubing rows in a lower one, storing
 * both per wellbore through PB_WellBore_IO_Manager. Casing is rebuilt into a fresh casing tubular
 * on every save, while tubing for all casing rows lives in the shared tubular and tubular_EXT
 * fields. Each tubing component is tied to its casing row by a sequence equal to that row's index
 * and a uid of "tc-" plus the index, and lastSelectedRow names the row whose tubing is shown.
 * Saves convert table values to feet and millimetres, drop rows that fail their range checks, and
 * may pass the result to a Python script and a reflectively loaded mapping service. Every
 * constructor must run _initPanel first, because it builds the two tables that all loaders and
 * listeners read.
 */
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
import java.text.ParseException;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.xkria.energy.plots.util.CasingCache;
import javax.swing.table.DefaultTableModel;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import com.prinonex.common.utils.CopyPasteExcelAdapter2;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JMenuItem;
import com.prinonex.common.ui.table.UpdatableComboBoxEditor;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import com.prinonex.product.ProductInfoRegistry;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import com.prinonex.casinginfopack.CasingIdentifier;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Collections;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;
import org.openide.windows.WindowManager;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import org.openide.util.Lookup;

/**
 * Panel for editing a well's casing and tubing tables. Casing rows are validated, converted to
 * fixed units and written back to the wellbore store in updateCasingInfo.
 *
 * Panel that writes the casing table and the tubing data of the active well's wellbore to the
 * project store. When the WriteToDB system property is set, it also passes them to a Python
 * script.
 *
 * Panel that edits a well's casing and tubing strings in two tables. Saving converts table values
 * from the project's units to storage units of feet for depths and millimetres for diameters.
 * Loading converts them back.
 *
 * XKria CasingandTubing Panel which contains Casing and Tubing Tables
 *
 * Panel with two linked tables: casing rows on top and, below them, the tubing rows that belong to
 * the selected casing row. Combo-box listeners keep each row's OD, weight and ID columns
 * consistent with one another.
 *
 * Panel behind the casing and tubing table. Columns used here: 0 pipe type, 1 completion type, 2
 * hole size, 4 casing OD, 5 cleared for open hole, 7 grade, 8 weight, 9 casing ID. Cascading combo
 * boxes fill the later columns from the earlier ones.
 *
 * Panel for casing and tubing design. Builds the casing and tubing selection
 * controls, computes the casing outer diameters offered to the user, and loads
 * casing and tubing data from the database through a script and a reflective
 * service lookup.
 */
public class XKria_CasingandTubing_Panel extends JPanel {

    private JComboBox wgtBox;
    private JComboBox tubularBox;
    /**
     * Supplies the grade lists for the grade combo editors in column 7 of the casing table and
     * column 3 of the tubing table; both editors are editable, so a grade outside the list can
     * still be typed.
     */
    private CasingGradeReference gradeReference = CasingGradeReference.getInstance();
    private JComboBox completionsTypeBox;
    private JComboBox gradeBox;  
    private JComboBox holeIDBox;  
    private JComboBox casingODBox;  
    private JComboBox tubingcompletionsTypeBox;
    /**
     * Length unit that converts hole sizes and previous casing IDs into inches before the inch
     * catalogue of casing ODs is searched, and turns catalogue hole sizes from inches into the
     * current Casing Size unit for the hole-size editor.
     */
    private static UOM lengthUnit = UOMRegistry.createUnit("length");    
    /**
     * Tubing sizes last fetched for the ID of the final casing row. It starts empty and is
     * refilled by _updatePossibleTubingSizes only when the casing table has rows, so with no rows
     * the previous contents are returned again.
     */
    private List<Float> possibleTubingSizes;
    private MultiRowEditorTable casingTable;
    private MultiRowEditorTable tubingTable;
    /**
     * Catalogue hole sizes, which convertPossibleHoleids reads as inches and converts into the
     * current Casing Size unit before they appear in the hole-size editor of column 2.
     */
    private String[] holeIDs = CasingInfoFactory.getInstance().getHoleIDs();
    /**
     * Weight last read by the tubing weight listener. Because it is a field rather than a local, a
     * failed parse of the chosen weight leaves the previous value in place, and that value is then
     * used for the tubing ID lookup.
     */
    private Object wgtStr;
	/**
	 * Groups thousands and keeps up to three decimals, so 1234.5678 becomes "1,234.568"; used when
	 * the catalogue combo lists are converted from one diameter unit to another.
	 */
	private DecimalFormat _threeDecimalFormat = new DecimalFormat("#,###.###");
    /**
     * Changed only through setValidCasing and by _removeSelectedRows, which resets it to true when
     * the casing table becomes empty.
     */
    private boolean validCasing = true;
    /**
     * Tubing counterpart of validCasing, reset to true when _removeSelectedRows empties the tubing
     * table.
     */
    private boolean validTubing = true;
    private String TUBING_ROUGHNES_DEFAULT_VALUE = "0.0006";
    private String casingMessage = "";
    private String tubingMessage = "";
    /**
     * Weak reference to the well being edited. It is null for the import and temporary-wellbore
     * constructors, which keeps the tubing buttons disabled after rows are added, makes export
     * return at once, and rules out _initDataset, which dereferences it.
     */
    private WeakReference<ObjWell> wref;
    private int selectedTabIndex = 0;
   
    /**
     * Wellbore whose stored tubing _initDataset reads and whose stored casing export writes out;
     * the import constructor sets it before the tubing script runs, and that script's command uses
     * this field.
     */
    private String wellboreID;
    /**
     * Identifier given by the first and third constructors; the panel only keeps it and hands it
     * back through the accessors.
     */
    private String tempWellboreID;

	private ComboboxFractionToolTipRenderer toolTipRenderer = new ComboboxFractionToolTipRenderer();
	private ProcessWizard_Dialog processWizard_Dialog;
   
    /**
     * Settings dialog created on first use by _initCasingSetting when the setting button is
     * visible; each call points it at both tables and the tubing panel again and reapplies its
     * settings.
     */
    CasingSettings casingSettings;
    /**
     * Popup menus rebuilt from scratch on every header right-click: diameter units for the casing
     * table, diameter units for the tubing table, and a depth-unit menu for each table.
     */
    private JPopupMenu unitMenu = new JPopupMenu();
    private JPopupMenu tubingUnitMenu = new JPopupMenu();
    private JPopupMenu casingDepthUnitMenu = new JPopupMenu();
    private JPopupMenu tubingDepthUnitMenu = new JPopupMenu();

    /**
     * Unit names offered in the depth menus, refreshed on each right-click from the Measured Depth
     * category through getDisplayDepthUnitOptions.
     */
    private String[] casingDepthUnitOptions;
    private String[] tubingDepthUnitOptions;
    /**
     * Measured Depth categories set when the tables are built; the UOM of casingDepthUC also
     * converts the tubing depth columns when their unit is switched.
     */
    private UnitCategory  casingDepthUC;
    private UnitCategory  tubingDepthUC;

    /**
     * Casing Size category and its option list; the UOM of casingUC converts both casing and
     * tubing diameter cells when a diameter unit is chosen.
     */
    private String[] casingUnitOptions;
    private UnitCategory casingUC;

    private String[] tubingUnitOptions;
    private UnitCategory tubingUC;

    /**
     * Units the tables currently show values in, used as the source unit of the next switch. Each
     * starts null and is filled from project settings or from the old unit when a switch first
     * happens; loadCasingInfo also sets currentCasingUnit to the project's Casing Size unit.
     */
    private String currentCasingDepthUnit;
    private String currentTubingDepthUnit;
    private String currentCasingUnit;
    private String currentTubingUnit;
    /**
     * Copy-and-paste table built by _setCopyPaste; the paste handler of its adapter fills the
     * casing depth columns from clipboard text.
     */
    private CopyPasteTable casingCopyPasteTable;
    /**
     * Length UOM used by the paste handler to convert each pasted depth from the unit named in the
     * pasted unit line into the project's measured-depth unit.
     */
    private static final UOM _LENGTH_UNIT = UOMRegistry.createUOM("length");
    /**
     * Keeps at most four decimals with no grouping, so 304.80006 becomes "304.8"; used for every
     * cell rewritten after a unit switch, so converted values lose digits beyond the fourth
     * decimal.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("##.####");
    /**
     * Base header texts by column position; unit switches relabel a column as its entry here
     * followed by the unit in parentheses, and the tubing table is relabelled from the same
     * positions.
     */
    private String[] columnNames = {"Tubulars", "Tubing OD", "Hole Size", "Hole MD", "Casing OD" , "Casing TOP","Casing Bottom" };
    private boolean isImport;
    /**
     * Root directory last returned by getRootPath, or the fixed fallback path when the service
     * gives none; every script run overwrites it.
     */
    private String rootPath = "";
	/**
	 * Shared tubing tubular holding the tubing of all casing rows: each component's sequence is
	 * the index of the casing row it belongs to and its uid is "tc-" plus that index, e.g. casing
	 * row 2 owns component tc-2.
	 */
	private ObjTubular tubular;
	/**
	 * Casing row whose tubing the lower table shows, or -1 when none. Tubing flushes use it as the
	 * sequence to store under, so it must change only after the tubing of the old row has been
	 * saved.
	 */
	private int lastSelectedRow = -1;
	/**
	 * Extension info matching tubular, holding one entry per tubing component, found by the same
	 * "tc-" id that the component carries as its uid.
	 */
	private Tubing_Ext_Info tubular_EXT;
	/**
	 * Casing row index most recently passed to the indexed loadTubingInfo, recorded even when the
	 * tubing panel is hidden and exposed through getSequence.
	 */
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
	 * Opens an existing well: _initPanel runs first to build the tables, _populateWellCasing fills
	 * the casing rows, and _initDataset, which dereferences wref, reads the stored tubing into
	 * tubular and tubular_EXT. The tubing table itself stays empty until a casing row is selected.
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
		
		// Import and export are disabled whenever the project has no active well; the same check
		// appears in all three constructors.
		if(activeProject.getActiveWell() == null){	
			exportButton.setEnabled(false);
			importButton.setEnabled(false);
			}
		_initDataset();

	}
	
	/**
	 * Import constructor: wref stays null, and both casing and tubing come from the Python
	 * conversion scripts and the mapping service rather than the wellbore store. Tubing only goes
	 * into tubular and tubular_EXT; the lower table fills when a casing row is selected.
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
     * Temporary-wellbore constructor: nothing is loaded, and an empty tubular named "Tubing" is
     * created so the name check in saveTubingInformationTable passes and later tubing edits are
     * flushed into it.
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
	 * invokeLater defers the divider move until pending layout has run, placing it 300 pixels from
	 * the top of the vertical split; _initCasingSetting calls it again after applying settings.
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
	 * Reads the stored casing tubular and its extension info for the active well and the given
	 * wellbore and loads them into the casing table when the tubular's name contains "Casing". Any
	 * exception ends loading silently, leaving whatever rows loadCasingInfo had already written.
	 */
	private void  _populateWellCasing(String wellboreName){
		if (wref != null) {
			try {
				String uid = wref.get().getUid();						

				MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject(); 											
				String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();			
				String projectName = activeProject.getProject_Properties().getProjectName(); 									
				PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);						
				// The tubular and tubular_EXT declared in this branch are locals, so the panel's
				// shared tubing fields are not changed when a well is present.
				ObjTubular tubular = null;
				
											
				// The project file is marked open before the reads that take the project's HDF
				// file handle.
				if(!activeProject.isFileOpen())
					activeProject.setFileOpen(true);
				
						
				String tubularExtraData = instance.getTubularExtraData(activeProject.getHdfFile(),projectName, uid,wellboreName);

				StringBuffer buffer = new StringBuffer(tubularExtraData);									
				Tubing_Ext_Info tubular_EXT = (Tubing_Ext_Info)JAXBContext_Converter.getObjectInfoFromString(buffer, Tubing_Ext_Info.class);
				String tubularXML = instance.getTubularData(activeProject.getHdfFile(),projectName, uid,wellboreName);
				// Empty or missing XML leaves the casing table with no rows, as _initPanel built
				// it.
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
			// Without a well the shared fields start as empty objects, so later tubing flushes and
			// saves have something to write into.
			tubular_EXT = new Tubing_Ext_Info();
			tubular = ObjTubular.Factory.newInstance();
		}	
	}
    
	/**
	 * Same flow as _populateWellCasing for the stored tubing, but the two-argument loadTubingInfo
	 * lists every component whatever casing row it belongs to, and it does nothing while the
	 * tubing panel is hidden.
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
     * Scans from the bottom up and returns hole MD (column 3) of the first row that is not an open
     * hole: with rows Casing 1000, Liner 2500 and Open Hole 3000 it returns 2500. An empty table,
     * or one made only of open holes, gives NaN.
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
	 * Builds a new casing tubular and extension info from every casing row and replaces the stored
	 * ones through the update calls; saveCasingInfo does the same through the add calls. Rows
	 * failing any check are left out of both, so the store can hold fewer rows than the table
	 * shows.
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
			// The flag is reset per row and any failed check clears it; the component is already
			// on tubular, but the array set after the loop keeps only the rows that passed.
			for(int i = 0; i<casingTable.getRowCount(); i++){
				isValidDataInserted = true;
				CsTubularComponent component = tubular.addNewTubularComponent();
				component.setSequence((short) i);
				
				LengthMeasure id = component.addNewId();
				Object valueAt = casingTable.getValueAt(i, 0);
				// Open-hole rows skip the ID, OD, grade, top, bottom, weight and EHD checks, yet
				// still need a valid hole size and hole MD to be kept.
				boolean isOpenHole = false;
		        if(valueAt.toString().equalsIgnoreCase("Open Hole")){	
		        	isOpenHole = true;
		        }

				double lenthMsId =0.0;
				double lenthMsOd = 0.0;
				if(!isOpenHole){
					// Column 9 is casing ID; it is rounded to three decimals before the check and
					// the conversion, and the OD in column 4 is treated the same way.
					lenthMsId = casingTable.getDoubleValueInEnUS(i, 9);
					lenthMsId = DecimalFormatManager.getDoubleValueInEnUSLocale(lenthMsId, 3);
					if(!isOpenHole){
						if(!(Double.isNaN(lenthMsId)) && !(lenthMsId < 0)){
							// Diameters go from the project's Casing Size unit to millimetres, so
							// a 6.276 in ID is stored as about 159.41 mm; a negative or unreadable
							// value rejects the row.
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
						// The OD must exceed the ID, so OD 7.0 with ID 7.0 rejects the row.
						if(lenthMsOd <= lenthMsId){
							isValidDataInserted = false;
						}								
					}	
				}

				if(!isOpenHole){
					// Grade comes from column 7 and is written only for non-open-hole rows with a
					// non-null cell.
					Object valueAt1 = casingTable.getValueAt(i, 7);
					if (valueAt1 != null) {
						if (valueAt1.toString() != null) {
							component.setGrade(valueAt1.toString());
						}
					}
				}
		
				// The uid "tc-" plus the row index links the component to its extension entry;
				// rejected rows leave gaps, so with rows 0 to 2 and row 1 rejected the stored ids
				// are tc-0 and tc-2.
				String tcID = "tc-"+i;
				UidString uidString = UidString.Factory.newInstance();
				uidString.setStringValue(tcID);
				component.xsetUid(uidString);			
				Tubing_Component_Ext_Info component_Ext_Info = new Tubing_Component_Ext_Info();
				// Depths go from the measured-depth unit to feet and the int cast truncates them
				// to whole feet: 1000 m becomes 3280.84 ft and is stored as 3280.
				double bottom = casingTable.getDoubleValueInEnUS(i, 6);
				if(!isOpenHole){
					if(!(Double.isNaN(bottom)) && (!(bottom < 0))){
					double convertedValue = utility.getConvertedValue(lengthUnitUom,bottom,currentDepthUnit, depthUnit);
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
				// This check also runs for open-hole rows; if top and bottom both read as NaN the
				// comparison is false and the row is not rejected by it.
				if(top>=bottom) {
					isValidDataInserted = false;
				}
										
				String tubularType = casingTable.getValueAt(i, 0).toString();
					component_Ext_Info.setTubularsType(tubularType);	
					
					String compType = casingTable.getValueAt(i, 1).toString();
					component_Ext_Info.setCompletionsType(compType);		
						
				// Hole size takes the project's Hole Size unit as its source and is checked for
				// every row type, open holes included.
				double holeSize = casingTable.getDoubleValueInEnUS(i, 2);				
				holeSize = DecimalFormatManager.getDoubleValueInEnUSLocale(holeSize, 3);
				if(!(Double.isNaN(holeSize)) && !(holeSize < 0) ){
					double convertedValue = utility.getConvertedValue(lengthUnitUom,holeSize,currentHoleSizeUnit, diameterUnit);
					component_Ext_Info.setHoleSize(convertedValue);				
				}else{					
				isValidDataInserted = false;
					}
				if(!isOpenHole){
					// The hole must be at least as wide as the casing OD, comparing the two values
					// as they stand in the table before any conversion.
					if(holeSize < lenthMsOd){
						isValidDataInserted = false;
					}	
				}
						
				// Hole MD is needed for every row and, for cased rows, must not lie above the
				// casing bottom: bottom 3000 with hole MD 2990 rejects the row.
				double holeMD = casingTable.getDoubleValueInEnUS(i, 3);
				if(!(Double.isNaN(holeMD)) && (!(holeMD < 0)) ){
					double convertedValue = utility.getConvertedValue(lengthUnitUom,holeMD,currentDepthUnit, depthUnit);
					component_Ext_Info.setHoleMD((int)convertedValue);
				}else{
					isValidDataInserted = false;
				}
				if(!isOpenHole){
					if(holeMD < bottom){
						isValidDataInserted = false;
					}				
				}
						
				// Weight is stored as entered, with no unit conversion.
				double weight = casingTable.getDoubleValueInEnUS(i, 8);
				if(!isOpenHole){
					if(!(Double.isNaN(weight)) && (!(weight < 0))){				     
						component_Ext_Info.setWeight(weight);
					}else{
							isValidDataInserted = false;
						}  	
					}

				// Column 10 holds the EHD multiplier; new rows start at 1, and a negative or
				// unreadable value rejects a cased row.
				double ehdMulti = casingTable.getDoubleValueInEnUS(i, 10);
				if(!isOpenHole){
					if(!(Double.isNaN(ehdMulti)) && (!(ehdMulti < 0))){						
						component_Ext_Info.setEhdMultiplier(ehdMulti);							
					}else{
						isValidDataInserted = false;
					}
				}
				component_Ext_Info.setId(tcID);
		    
			 	 // When the Project.Version property is DB, each entry also records the project's
			 	 // depth and casing units alongside the converted values.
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

				// Only the entries that passed are serialized, in table order.
				ext_InfoString = JAXBContext_Converter.getObjectInfoAsString(ext_Info);	
				CsTubularComponent[] tubularComp = new CsTubularComponent[tubularComponent.size()]; 
				tubularComp = tubularComponent.toArray(tubularComp);  
				tubular.setTubularComponentArray(tubularComp);        														  	
		
	    	MelsaTix_Project_Properties project_Properties = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties();
	    	String uid = MelsaTix_Manager.getInstance().getActiveProject().getActiveWell().getUid();
			PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath());  	
			// The name must contain "Casing" because every casing loader only accepts tubulars
			// whose name does.
			tubular.setName("Casing");
			String tubularXML = "";						
			if (tubular != null) {
				tubularXML = tubular.xmlText();
			}									  										
			wellBore_IO_Manager.updateTubularTOWellBore(project_Properties.getProjectName(), uid, wellboreName,tubularXML);		
			wellBore_IO_Manager.updateTubularExtraTOWellBore(project_Properties.getProjectName(), uid, wellboreName, ext_InfoString);
			PB_DataRegistry.getInstance().updateBitsizeSeries(uid, wellboreName);
             boolean isWriteToDB = false;
            // The script step runs only when the WriteToDB system property equals "true", ignoring
            // case.
            String case_enabled_property = System.getProperty( "WriteToDB", "false" );
            if(case_enabled_property.equalsIgnoreCase("true")){
                 isWriteToDB = true;
            }
            if(isWriteToDB){
			// The mapping service's casing table is dropped and refilled from the same two strings
			// before the script is started.
			writeToCasingTransientTable(tubularXML, ext_InfoString);

			String workingDir = System.getProperty("user.dir");
			File filePath = new File(workingDir, "resources/pyScript");
			File script = new File(filePath, "Casing_Info.py");
			String scriptPath = script.getAbsolutePath();

			// A null or empty root from the service falls back to a fixed drive path, and the
			// casing_tubing folder under pb_datalake is created when missing.
			rootPath = getRootPath(); // project location path
			if (rootPath == null || rootPath.isEmpty()) {
				rootPath = "E:\\Melsatix";
			}

			String casing_tubingFolder = rootPath + File.separator + "pb_datalake" + File.separator + "casing_tubing";
			File file = new File(casing_tubingFolder);
			
			if (!file.exists()) {
					file.mkdirs();
			}

			// The script receives the cache database name, the table name, the wellbore name and
			// this target file path, in that order.
			String _hdfFilePath = casing_tubingFolder + File.separator + "pb_wellbore_casing_set1.melsatix";			

			String[] command = {"python", scriptPath, "pb_geoglass_cache_db", "pb_casing_info", wellboreName, _hdfFilePath};
			String commandString = "python \"" + scriptPath + "\" \"" + "pb_geoglass_cache_db" + "\" \"" + "pb_casing_info" + "\" \"" + wellboreName+ "\" \"" + _hdfFilePath + "\"";
			
			System.out.println(commandString);
			Runtime runtime = Runtime.getRuntime();
			try {
			 // Standard output is read to its end before standard error is read, each line echoed
			 // to the console; both readers are then closed, and an IOException is only printed.
			 Process process = runtime.exec(command);
			 BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
			 BufferedReader error = new BufferedReader(new InputStreamReader(process.getErrorStream()));

			 String line = "";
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

    /**
     * Same row walk and checks as updateCasingInfo, writing through the add calls instead. Each
     * row runs in its own try, so a ParseException skips just that row, and grade is written for
     * every row type.
     */
    public void saveCasingInfo(String wellboreName) {
        ObjTubular tubular = ObjTubular.Factory.newInstance();
        Tubing_Ext_Info ext_Info = new Tubing_Ext_Info();
        String ext_InfoString = " ";
        List<CsTubularComponent> tubularComponent = new ArrayList<CsTubularComponent>();

        PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
        String currentDepthUnit = projectSettings.getMeasuredDepthUnit();
        XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
        String currentCasingUnit = projectSettings.getUnitCategoryByName("Casing Size").getUnitString();
        String currentHoleSizeUnit = projectSettings.getUnitCategoryByName("Hole Size").getUnitString();

        String projectVersion = System.getProperty("Project.Version", "false");
        String depthUnit = "ft";
        String diameterUnit = "mm";
        UOM lengthUnitUom = utility.getCurrentUOMForCategory("length");


        boolean isValidDataInserted = true;
        for (int i = 0; i < casingTable.getRowCount(); i++) {
            isValidDataInserted = true;

            try {
                CsTubularComponent component = tubular.addNewTubularComponent();
                component.setSequence((short) i);

                LengthMeasure id = component.addNewId();
                Object valueAt = casingTable.getValueAt(i, 0);
                boolean isOpenHole = false;
                if (valueAt.toString().equalsIgnoreCase("Open Hole")) {
                    isOpenHole = true;
                }

                double lenthMsId = 0.0;
                double lenthMsOd = 0.0;
                if (!isOpenHole) {
                    lenthMsId = casingTable.getDoubleValueInEnUS(i, 9);
                    lenthMsId = DecimalFormatManager.getDoubleValueInEnUSLocale(lenthMsId, 3);

                    if (!isOpenHole) {
                        if (!Double.isNaN(lenthMsId) && !(lenthMsId < 0.0)) {
                            double convertedValue = utility.getConvertedValue(lengthUnitUom, lenthMsId, currentCasingUnit, diameterUnit);
                            id.setDoubleValue(convertedValue);
                        } else {
                            isValidDataInserted = false;
                        }
                    }

                    LengthMeasure od = component.addNewOd();
                    lenthMsOd = casingTable.getDoubleValueInEnUS(i, 4);
                    lenthMsOd = DecimalFormatManager.getDoubleValueInEnUSLocale(lenthMsOd, 3);
                    if (!isOpenHole) {
                        if (!Double.isNaN(lenthMsOd) && !(lenthMsOd < 0.0)) {
                            double convertedValue = utility.getConvertedValue(lengthUnitUom, lenthMsOd, currentCasingUnit, diameterUnit);
                            od.setDoubleValue(convertedValue);
                        } else {
                            isValidDataInserted = false;
                        }
                    }

                    if (!isOpenHole && lenthMsOd <= lenthMsId) {
                        isValidDataInserted = false;
                    }
                }

                // Grade is set for open-hole rows too; their type listener writes "NA" into column
                // 7.
                component.setGrade(casingTable.getValueAt(i, 7).toString());

                //Setting ID of the component
                String tcID = "tc-" + i;
                UidString uidString = UidString.Factory.newInstance();
                uidString.setStringValue(tcID);
                component.xsetUid(uidString);

                Tubing_Component_Ext_Info component_Ext_Info = new Tubing_Component_Ext_Info();

                // The first parse is replaced at once by getDoubleValueInEnUS, but a
                // ParseException from it still sends the row to the catch, which skips it.
                double bottom = DecimalFormatManager.getDoubleValueForCalculation(casingTable.getValueAt(i, 6));
                bottom = casingTable.getDoubleValueInEnUS(i, 6);
                if (!isOpenHole) {
                    if (!Double.isNaN(bottom) && !(bottom < 0.0)) {
                        double convertedValue = utility.getConvertedValue(lengthUnitUom, bottom, currentDepthUnit, depthUnit);
                        component_Ext_Info.setBottom((int) convertedValue);
                    } else {
                        isValidDataInserted = false;
                    }
                }

                double top = DecimalFormatManager.getDoubleValueForCalculation(casingTable.getValueAt(i, 5));
                top = casingTable.getDoubleValueInEnUS(i, 5);
                if (!isOpenHole) {
                    if (!Double.isNaN(top) && !(top < 0.0)) {
                        double convertedValue = utility.getConvertedValue(lengthUnitUom, top, currentDepthUnit, depthUnit);
                        component_Ext_Info.setTop((int) convertedValue);
                    } else {
                        isValidDataInserted = false;
                    }
                }

                if (top >= bottom) {
                    isValidDataInserted = false;
                }

                String tubularType = casingTable.getValueAt(i, 0).toString();
                component_Ext_Info.setTubularsType(tubularType);

                String compType = casingTable.getValueAt(i, 1).toString();
                component_Ext_Info.setCompletionsType(compType);

                double holeSize = casingTable.getDoubleValueInEnUS(i, 2);
                holeSize = DecimalFormatManager.getDoubleValueInEnUSLocale(holeSize, 3);
                if (!Double.isNaN(holeSize) && !(holeSize < 0.0)) {
                    double convertedValue = utility.getConvertedValue(lengthUnitUom, holeSize, currentHoleSizeUnit, diameterUnit);
                    component_Ext_Info.setHoleSize(convertedValue);
                } else {
                    isValidDataInserted = false;
                }

                if (!isOpenHole && holeSize < lenthMsOd) {
                    isValidDataInserted = false;
                }

                double holeMD = casingTable.getDoubleValueInEnUS(i, 3);
                if (!Double.isNaN(holeMD) && !(holeMD < 0.0)) {
                    double convertedValue = utility.getConvertedValue(lengthUnitUom, holeMD, currentDepthUnit, depthUnit);
                    component_Ext_Info.setHoleMD((int) convertedValue);
                } else {
                    isValidDataInserted = false;
                }

                if (!isOpenHole && holeMD < bottom) {
                    isValidDataInserted = false;
                }

                double weight = casingTable.getDoubleValueInEnUS(i, 8);
                if (!isOpenHole) {
                    if (!Double.isNaN(weight) && !(weight < 0.0)) {
                        component_Ext_Info.setWeight(weight);
                    } else {
                        isValidDataInserted = false;
                    }
                }

                double ehdMulti = casingTable.getDoubleValueInEnUS(i, 10);
                if (!isOpenHole) {
                    if (!Double.isNaN(ehdMulti) && !(ehdMulti < 0.0)) {
                        component_Ext_Info.setEhdMultiplier(ehdMulti);
                    } else {
                        isValidDataInserted = false;
                    }
                }

                component_Ext_Info.setId(tcID);
                boolean isWriteToDB = false;

                //if project version is DB, store the units with the component
                if (projectVersion.equalsIgnoreCase("DB")) {
                    component_Ext_Info.setDepthUnit(currentDepthUnit);
                    component_Ext_Info.setDiameterUnit(currentCasingUnit);
                }

                if (isValidDataInserted) {
                    ext_Info.addTubingComponent(component_Ext_Info);
                }

                if (isValidDataInserted) {
                    tubularComponent.add(component);
                }

            } catch (ParseException ex) {
                Exceptions.printStackTrace(ex);
            }

        }
        // Serializes only the kept extension entries; toArray fills the presized array in place,
        // so its return value is not needed.
        ext_InfoString = JAXBContext_Converter.getObjectInfoAsString(ext_Info);
        CsTubularComponent[] tubularComp = new CsTubularComponent[tubularComponent.size()];
        tubularComponent.toArray(tubularComp);

        tubular.setTubularComponentArray(tubularComp);

        MelsaTix_Project_Properties project_Properties = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties();

        String uid = MelsaTix_Manager.getInstance().getActiveProject().getActiveWell().getUid();
        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath());
        tubular.setName("Casing");
        String tubularXML = " ";
        if (tubular != null) {
            tubularXML = tubular.xmlText();
        }

        // Unlike updateCasingInfo, the add calls are used here for both the tubular and its
        // extension string.
        wellBore_IO_Manager.addTubularTOWellBore(project_Properties.getProjectName(), uid, wellboreName, tubularXML);
        wellBore_IO_Manager.addTubularExtraTOWellBore(project_Properties.getProjectName(), uid, wellboreName, ext_InfoString);

        PB_DataRegistry.getInstance().updateBitsizeSeries(uid, wellboreName);

        //Python Script
        boolean isWriteToDB = false;
        String case_enabled_property = System.getProperty("WriteToDB", "false");
        if (case_enabled_property.equalsIgnoreCase("true")) {
            isWriteToDB = true;
        }

        // Same optional transient-table and script step as updateCasingInfo, gated on the
        // WriteToDB property.
        if (isWriteToDB) {
            writeToCasingTransientTable(tubularXML, ext_InfoString);
            
            String workingDir = System.getProperty("user.dir");

            File filePath = new File(workingDir, "resources/pyScript");
            File script = new File(filePath, "Casing_Info.py");
            String scriptPath = script.getAbsolutePath();
            rootPath = getRootPath();
            if (rootPath == null || rootPath.isEmpty()) {
                rootPath = "E:\\Melsatix";
            }
            String casing_tubingFolder = rootPath + File.separator + "pb_datalake" + File.separator + "casing_tubing";
            File file = new File(casing_tubingFolder);
            if (!file.exists()) {
                file.mkdirs();
            }

            String _hdfFilePath = casing_tubingFolder + File.separator + "pb_wellbore_casing_set1.melsatix";
            String commandString = "python \"" + scriptPath + "\" \"" + "pb_geoglass_cache_db" + "\" \"" + "pb_casing_info" + "\" \"" + wellboreName + "\" \"" + _hdfFilePath + "\"";
            System.out.println(commandString);
            // Arguments are passed separately so the wellbore name cannot inject extra arguments
            String[] command = {"python", scriptPath, "pb_geoglass_cache_db", "pb_casing_info", wellboreName, _hdfFilePath};
            Runtime runtime = Runtime.getRuntime();
            try {
                Process process = runtime.exec(command);
                BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
                BufferedReader error = new BufferedReader(new InputStreamReader(process.getErrorStream()));

                String line = "";

                while ((line = input.readLine()) != null) {
                    System.out.println("from python " + line);
                }

                while ((line = error.readLine()) != null) {
                    System.out.println("from error " + line);
                }

                input.close();
                error.close();
            } catch (IOException exp) {
                exp.printStackTrace();

            }
        }
    }

    /**
     * Writes the shared tubing tubular and extension info for the wellbore through the update
     * calls, first flushing the tubing table into them under lastSelectedRow; the tubing of every
     * casing row is stored together in one tubular.
     */
    public void updateTubingInfo(String wellboreName) {
        // An absent tubular is replaced by an empty one named "Tubing", so the flush below passes
        // its name check.
        if (tubular == null) {
            tubular = ObjTubular.Factory.newInstance();
            tubular.setName("Tubing");
            if (tubular_EXT == null) {
                tubular_EXT = new Tubing_Ext_Info();
            }
        }

        saveTubingInformationTable(lastSelectedRow);
        String ext_InfoString = " ";
        ext_InfoString = JAXBContext_Converter.getObjectInfoAsString(tubular_EXT);

        MelsaTix_Project_Properties project_Properties = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties();
        String uid = MelsaTix_Manager.getInstance().getActiveProject().getActiveWell().getUid();
        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath());
        // The name is set to "Tubing" again because the tubing loaders only accept tubulars whose
        // name contains it.
        tubular.setName("Tubing");
        String tubularXML = "";
        if (tubular != null) {
            tubularXML = tubular.xmlText();
        }

        wellBore_IO_Manager.updateTubingTOWellBore(project_Properties.getProjectName(), uid, wellboreName, tubularXML);
        wellBore_IO_Manager.updateTubingExtraTOWellBore(project_Properties.getProjectName(), uid, wellboreName, ext_InfoString);

        //Python Script
        boolean isWriteToDB = false;
        String case_enabled_property = System.getProperty("WriteToDB", "false");
        if (case_enabled_property.equalsIgnoreCase("true")) {
            isWriteToDB = true;
        }

        // Runs the tubing script against the tubing set file, after refilling the service's tubing
        // table, when WriteToDB is "true".
        if (isWriteToDB) {
            writeToTubingTransientTable(tubularXML, ext_InfoString);

            String workingDir = System.getProperty("user.dir");

            File filePath = new File(workingDir, "resources/pyScript");
            File script = new File(filePath, "Tubing_Info.py");
            String scriptPath = script.getAbsolutePath();
            rootPath = getRootPath();
            if (rootPath == null || rootPath.isEmpty()) {
                rootPath = "E:\\Melsatix";
            }

            String casing_tubingFolder = rootPath + File.separator + "pb_datalake" + File.separator + "casing_tubing";
            File file = new File(casing_tubingFolder);
            if (!file.exists()) {
                file.mkdirs();
            }
            String _hdfFilePath = casing_tubingFolder + File.separator + "pb_wellbore_tubing_set1.melsatix";
            String commandString = "python \"" + scriptPath + "\" \"" + "pb_geoglass_cache_db" + "\" \"" + "pb_tubing_info" + "\" \"" + wellboreName + "\" \"" + _hdfFilePath + "\"";
            System.out.println(commandString);
            // Arguments are passed separately so the wellbore name cannot inject extra arguments
            String[] command = {"python", scriptPath, "pb_geoglass_cache_db", "pb_tubing_info", wellboreName, _hdfFilePath};
            Runtime runtime = Runtime.getRuntime();
            try {

                Process process = runtime.exec(command);
                BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
                BufferedReader error = new BufferedReader(new InputStreamReader(process.getErrorStream()));

                String line = "";

                while ((line = input.readLine()) != null) {
                    System.out.println("from python " + line);
                }

                while ((line = error.readLine()) != null) {
                    System.out.println("from error " + line);
                }

                input.close();
                error.close();
            } catch (IOException exp) {
                exp.printStackTrace();

            }

        }
    }

    /**
     * Reports whether the tubing panel is shown; both tubing loaders return at once while it is
     * hidden, and _SetAsDefault sets it from settings.
     */
    public boolean isTubingVisible() {
        return tubingPanel.isVisible();
    }

    /**
     * Flushes the tubing table under lastSelectedRow, walks the tubing rows and then the casing
     * rows through the same checks as the casing save, and writes the tubing through the add
     * calls, followed by the optional script step.
     */
    public void saveTubingInfo(String wellboreName)
    {

        saveTubingInformationTable(lastSelectedRow);

        ObjTubular tubular = ObjTubular.Factory.newInstance();
        Tubing_Ext_Info ext_Info = new Tubing_Ext_Info();
        String ext_InfoString = " ";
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

        boolean isValidDataInserted = true;




        for (int i = 0; i < tubingTable.getRowCount(); i++)
        {
            isValidDataInserted = true;
            CsTubularComponent component = tubular.addNewTubularComponent();
            // Every tubing row is tagged with lastSelectedRow as its sequence, tying it to the
            // selected casing row, while its uid uses the tubing row index.
            component.setSequence((short) lastSelectedRow);
            LengthMeasure id = component.addNewId();
            // Tubing ID comes from column 6 and OD from column 1, both read in the project's
            // Casing Size unit and stored in millimetres.
            double lenthMsId = tubingTable.getDoubleValueInEnUS(i, 6);
            if (Double.isNaN(lenthMsId) || lenthMsId < 0.0)
            {
                isValidDataInserted = false;

            } else
            {
                double convertedValue = utility.getConvertedValue(lengthUnitUom, lenthMsId, currentCasingUnit, diameterUnit);
                id.setDoubleValue(convertedValue);
            }


            LengthMeasure od = component.addNewOd();
            double lenthMsOd = tubingTable.getDoubleValueInEnUS(i, 1);

            if (Double.isNaN(lenthMsOd) || lenthMsOd < 0.0)
            {
                isValidDataInserted = false;
            } else
            {

                double convertedValue = utility.getConvertedValue(lengthUnitUom, lenthMsOd, currentCasingUnit, diameterUnit);
                od.setDoubleValue(convertedValue);
            }


            // A tubing row needs OD greater than ID; OD 2.875 with ID 2.441 passes, equal values
            // fail.
            if (lenthMsOd <= lenthMsId)
            {
                isValidDataInserted = false;
            }

            component.setGrade(tubingTable.getValueAt(i, 3).toString());
            String tcID = "tc-" + i;
            UidString uidString = UidString.Factory.newInstance();
            uidString.setStringValue(tcID);
            component.xsetUid(uidString);

            Tubing_Component_Ext_Info component_Ext_Info = new Tubing_Component_Ext_Info();

            double bottom = tubingTable.getDoubleValueInEnUS(i, 5);
            if (Double.isNaN(bottom) || bottom < 0.0)
            {
                isValidDataInserted = false;
            } else
            {
                double convertedValue = utility.getConvertedValue(lengthUnitUom, bottom, currentDepthUnit, depthUnit);
                // Tubing depths are converted to feet and passed on without the int cast used for
                // casing rows.
                component_Ext_Info.setBottom(convertedValue);
            }

            double top = tubingTable.getDoubleValueInEnUS(i, 4);
            if (Double.isNaN(top) || top < 0.0)
            {
                isValidDataInserted = false;
            } else
            {
                double convertedValue = utility.getConvertedValue(lengthUnitUom, top, currentDepthUnit, depthUnit);
                component_Ext_Info.setTop(convertedValue);
            }

            if (bottom <= top)
            {
                isValidDataInserted = false;
            }

            String tubularType = tubingTable.getValueAt(i, 0).toString();
            component_Ext_Info.setTubularsType(tubularType);

            double weight = tubingTable.getDoubleValueInEnUS(i, 2);
            if (Double.isNaN(weight) || weight < 0.0)
            {
                isValidDataInserted = false;
            } else
            {
                component_Ext_Info.setWeight(weight);
            }
            // Roughness (column 7) is stored unconverted; new tubing rows start at 0.006.
            double roughness = tubingTable.getDoubleValueInEnUS(i, 7);
            if (Double.isNaN(roughness) || roughness < 0.0)
            {
                isValidDataInserted = false;
            } else
            {
                component_Ext_Info.setRoughness(roughness);
            }
            component_Ext_Info.setId(tcID);
            boolean isWriteToDB = false;
            if (projectVersion.equalsIgnoreCase("DB"))
            {
                component_Ext_Info.setDepthUnit(currentDepthUnit);
                component_Ext_Info.setDiameterUnit(currentCasingUnit);
            }
            if (isValidDataInserted)
            {
                ext_Info.addTubingComponent(component_Ext_Info);
            }
            if (isValidDataInserted)
            {
                tubularComponent.add(component);
            }
        }
        // Casing rows are added to the same local tubular; when a component with the row's
        // sequence already exists, such as a tubing entry added above for the selected row, it is
        // reused instead of a new one being appended.
        for (int i = 0; i < casingTable.getRowCount(); i++)
        {
            isValidDataInserted = true;

            try
            {
                CsTubularComponent component = getTubularComponent(tubular, i);
                if (component == null)
                {
                    component = tubular.addNewTubularComponent();
                }

                component.setSequence((short) i);
                LengthMeasure id = component.addNewId();

                Object valueAt = casingTable.getValueAt(i, 0);
                boolean isOpenHole = false;
                if (valueAt.toString().equalsIgnoreCase("Open Hole"))
                {
                    isOpenHole = true;
                }

                double lenthMsId = 0.0;
                double lenthMsOd = 0.0;
                if (!isOpenHole)
                {
                    lenthMsId = casingTable.getDoubleValueInEnUS(i, 9);
                    lenthMsId = DecimalFormatManager.getDoubleValueInEnUSLocale(lenthMsId, 3);
                    if (!isOpenHole)
                    {
                        if (Double.isNaN(lenthMsId) || lenthMsId < 0.0)
                        {
                            isValidDataInserted = false;

                        } else
                        {
                            double convertedValue = utility.getConvertedValue(lengthUnitUom, lenthMsId, currentCasingUnit, diameterUnit);
                            id.setDoubleValue(convertedValue);
                        }
                    }


                    LengthMeasure od = component.addNewOd();
                    lenthMsOd = casingTable.getDoubleValueInEnUS(i, 4);
                    lenthMsOd = DecimalFormatManager.getDoubleValueInEnUSLocale(lenthMsOd, 3);
                    if (!isOpenHole)
                    {
                        if (Double.isNaN(lenthMsOd) || lenthMsOd < 0.0)
                        {
                            isValidDataInserted = false;
                        } else
                        {
                            double convertedValue = utility.getConvertedValue(lengthUnitUom, lenthMsOd, currentCasingUnit, diameterUnit);
                            od.setDoubleValue(convertedValue);
                        }
                    }
                    if (!isOpenHole)
                    {
                        if (lenthMsOd <= lenthMsId)
                        {
                            isValidDataInserted = false;
                        }
                    }
                }

                component.setGrade(casingTable.getValueAt(i, 7).toString());
                String tcID = "tc-" + i;
                UidString uidString = UidString.Factory.newInstance();

                uidString.setStringValue(tcID);
                component.xsetUid(uidString);

                Tubing_Component_Ext_Info component_Ext_Info = new Tubing_Component_Ext_Info();

                double bottom = DecimalFormatManager.getDoubleValueForCalculation(casingTable.getValueAt(i, 6));
                bottom = casingTable.getDoubleValueInEnUS(i, 6);
                if (!isOpenHole)
                {
                    if (Double.isNaN(bottom) || bottom < 0.0)
                    {
                        isValidDataInserted = false;
                    } else
                    {
                        double convertedValue = utility.getConvertedValue(lengthUnitUom, bottom, currentDepthUnit, depthUnit);
                        component_Ext_Info.setBottom((int) convertedValue);
                    }
                }


                double top = DecimalFormatManager.getDoubleValueForCalculation(casingTable.getValueAt(i, 5));
                top = casingTable.getDoubleValueInEnUS(i, 5);
                if (!isOpenHole)
                {
                    if (Double.isNaN(top) || top < 0.0)
                    {
                        isValidDataInserted = false;
                    } else
                    {
                        double convertedValue = utility.getConvertedValue(lengthUnitUom, top, currentDepthUnit, depthUnit);
                        component_Ext_Info.setTop((int) convertedValue);
                    }
                }

                if (top >= bottom)
                {
                    isValidDataInserted = false;

                }

                String tubularType = casingTable.getValueAt(i, 0).toString();
                component_Ext_Info.setTubularsType(tubularType);

                String compType = casingTable.getValueAt(i, 1).toString();
                component_Ext_Info.setCompletionsType(compType);

                double holeSize = casingTable.getDoubleValueInEnUS(i, 2);
                holeSize = DecimalFormatManager.getDoubleValueInEnUSLocale(holeSize, 3);
                if (Double.isNaN(holeSize) || holeSize < 0.0)
                {
                    isValidDataInserted = false;
                } else
                {
                    double convertedValue = utility.getConvertedValue(lengthUnitUom, holeSize, currentHoleSizeUnit, diameterUnit);
                    component_Ext_Info.setHoleSize(convertedValue);
                }

                if (!isOpenHole)
                {
                    if (holeSize < lenthMsOd)
                    {
                        isValidDataInserted = false;

                    }
                }

                double holeMD = casingTable.getDoubleValueInEnUS(i, 3);
                if (Double.isNaN(holeMD) || holeMD < 0.0)
                {
                    isValidDataInserted = false;
                } else
                {
                    double convertedValue = utility.getConvertedValue(lengthUnitUom, holeMD, currentDepthUnit, depthUnit);
                    component_Ext_Info.setHoleMD((int) convertedValue);
                }

                if (!isOpenHole)
                {
                    if (holeMD < bottom)
                    {
                        isValidDataInserted = false;
                    }
                }

                double weight = casingTable.getDoubleValueInEnUS(i, 8);
                if (!isOpenHole)
                {
                    if (Double.isNaN(weight) || weight < 0.0)
                    {
                        isValidDataInserted = false;
                    } else
                    {
                        component_Ext_Info.setWeight(weight);
                    }
                }

                double ehdMulti = casingTable.getDoubleValueInEnUS(i, 10);
                if (!isOpenHole)
                {
                    if (Double.isNaN(ehdMulti) || ehdMulti < 0.0)
                    {
                        isValidDataInserted = false;
                    } else
                    {
                        component_Ext_Info.setEhdMultiplier(ehdMulti);
                    }
                }
                component_Ext_Info.setId(tcID);

                boolean isWriteToDB = false;
                if (projectVersion.equalsIgnoreCase("DB"))
                {
                    component_Ext_Info.setDepthUnit(currentDepthUnit);
                    component_Ext_Info.setDiameterUnit(currentCasingUnit);
                }

                if (isValidDataInserted)
                {
                    ext_Info.addTubingComponent(component_Ext_Info);
                }
                if (isValidDataInserted)
                {
                    tubularComponent.add(component);
                }
            } catch (ParseException ex)
            {
                Exceptions.printStackTrace(ex);
            }


        }
        // From here the panel's tubular_EXT and tubular take over, so the strings written below
        // come from the shared state flushed at the start of the method.
        ext_Info = tubular_EXT;
        ext_InfoString = JAXBContext_Converter.getObjectInfoAsString(ext_Info);

        CsTubularComponent[] tubularComp = tubularComponent.toArray(new CsTubularComponent[tubularComponent.size()]);
        tubular.setTubularComponentArray(tubularComp);
        tubular = this.tubular;

        MelsaTix_Project_Properties project_Properties = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties();
        String uid = MelsaTix_Manager.getInstance().getActiveProject().getActiveWell().getUid();
        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath());
        tubular.setName("Tubing");
        String tubularXML = "";
        if (tubular != null)
        {
            tubularXML = tubular.xmlText();
        }
        wellBore_IO_Manager.addTubingTOWellBore(project_Properties.getProjectName(), uid,
                wellboreName, tubularXML);

        wellBore_IO_Manager.addTubingExtraTOWellBore(project_Properties.getProjectName(), uid,
                wellboreName, ext_InfoString);



        boolean isWriteToDB = false;
        String case_enabled_property = System.getProperty("WriteToDB", "false");
        if (case_enabled_property.equalsIgnoreCase("true"))
        {
            isWriteToDB = true;
        }
        // Same script step as updateTubingInfo, against the tubing set file.
        if (isWriteToDB)
        {
            writeToTubingTransientTable(tubularXML, ext_InfoString);
            String scriptPath;

            String workingDir = System.getProperty("user.dir");
            File filePath = new File(workingDir, "resources/pyScript");

            File script = new File(filePath, "Tubing_Info.py");
            scriptPath = script.getAbsolutePath();
            rootPath = getRootPath();
            if (rootPath == null || rootPath.isEmpty())
            {
                rootPath = "E:\\Melsatix";
            }
            String casing_tubingFolder = rootPath + File.separator + "pb_datalake" + File.separator + "casing_tubing";
            File file = new File(casing_tubingFolder);
            if (!file.exists())
            {
                file.mkdirs(); // Creates the folder and any necessary parent directories
            }
            String _hdfFilePath = casing_tubingFolder + File.separator + "pb_wellbore_tubing_set1.melsatix";

            String commandString = "python" + " \"" + scriptPath + "\"" + " \"" + "pb_geoglass_cache_db" + "\"" + " \""
                    + "pb_tubing_info" + "\"" + " \"" + wellboreName
                    + "\"" + " \"" + _hdfFilePath + '\"';

            System.out.println(commandString);
            BufferedReader input;
            BufferedReader error;
            Runtime runtime = Runtime.getRuntime();
            Process process;
            try
            {
                String[] command = new String[]
                {
                    "python", scriptPath, "pb_geoglass_cache_db", "pb_tubing_info", wellboreName, _hdfFilePath
                };
                process = runtime.exec(command);
                input = new BufferedReader(new InputStreamReader(process.getInputStream()));
                error = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                String line = "";
                while ((line = input.readLine()) != null)
                {
                    System.out.println("from python " + line);
                }
                while ((line = error.readLine()) != null)
                {
                    System.out.println("from error " + line);
                }


                input.close();
                error.close();

            } catch (IOException e)
            {
                e.printStackTrace();

            }
        }


    }

    /**
     * Clears the casing table and adds one row per stored component, converting diameters from
     * millimetres and depths from feet into the project's current units and installing the combo
     * editors on each new row. Every component needs an extension entry whose id matches its uid.
     */
    public void loadCasingInfo(ObjTubular tubular, Tubing_Ext_Info tubular_EXT)
    {
        CsTubularComponent[] tubularComponent = tubular.getTubularComponentArray();

        DefaultTableModel casingModule = (DefaultTableModel) casingTable.getModel();
        // Rows are removed from the end so the remaining indices stay valid while the table is
        // cleared.
        for (int i = casingModule.getRowCount() - 1; i >= 0; i--)
        {
            casingModule.removeRow(i);
        }

        PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
        String currentDepthUnit = projectSettings.getMeasuredDepthUnit();
        XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
        String currentCasingUnit = projectSettings.getUnitCategoryByName("Casing Size").getUnitString();
        // Records the unit the casing diameters are shown in, which the next unit switch converts
        // from.
        this.currentCasingUnit = currentCasingUnit;
        projectSettings.getUnitCategoryByName("Hole Size").getUnitString();
        UOM lengthUnitUom = utility.getCurrentUOMForCategory("length");
        for (int i = 0; i < tubularComponent.length; i++)
        {
            CsTubularComponent component = tubularComponent[i];
            Tubing_Component_Ext_Info tubularCompExtInfo = getTubularCompExtInfo(tubular_EXT, component.xgetUid().getStringValue());
            String tubularsType = tubularCompExtInfo.getTubularsType();
            boolean isOpenHole = false;
            String depthUnit = "";
            String diameterUnit = "";
            // Whatever the Project.Version setting, every conversion below starts from mm for
            // diameters and ft for depths.
            String projectVersion = System.getProperty("Project.Version", "false");
            if (projectVersion.equalsIgnoreCase("DB"))
            {
                depthUnit = tubularCompExtInfo.getDepthUnit();
                diameterUnit = tubularCompExtInfo.getDiameterUnit();
            } else
            {
                depthUnit = "ft";
                diameterUnit = "mm";
            }
            if (tubularsType.equalsIgnoreCase("Open Hole"))
            {
                isOpenHole = true;
            }
            // An empty row is added and then filled cell by cell; row i is the new last row
            // because the table was cleared first.
            casingModule.addRow(new Object[]
                    {
                    });
            double convertedValue = 0.0;
            if (!isOpenHole)
            {
                // Converted values are rounded to three decimals before display, so a stored 177.8
                // mm OD shows as 7.0 when the project uses inches.
                convertedValue = utility.getConvertedValue(lengthUnitUom, component.getId().getDoubleValue(), "mm", currentCasingUnit);
                convertedValue = DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue, 3);
                casingTable.setDoubleValueForDisplay(convertedValue, i, 9);
                convertedValue = utility.getConvertedValue(lengthUnitUom, component.getOd().getDoubleValue(), "mm", currentCasingUnit);
                convertedValue = DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue, 3);
                casingTable.setDoubleValueForDisplay(convertedValue, i, 4);
                casingModule.setValueAt(component.getGrade(), i, 7);
                convertedValue = utility.getConvertedValue(lengthUnitUom, tubularCompExtInfo.getBottom(), "ft", currentDepthUnit);
                convertedValue = DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue, 3);
                casingTable.setDoubleValueForDisplay(convertedValue, i, 6);
                // The top column shows air gap plus water depth from the casing cache, converted
                // from metres, whenever that sum is a number; the stored top converted on this
                // line is used only when the sum is NaN.
                convertedValue = utility.getConvertedValue(lengthUnitUom, tubularCompExtInfo.getTop(), "ft", currentDepthUnit);
                double airGapMeter = CasingCache.getInstance().getAirgapMeter();
                double waterDepthMeter = CasingCache.getInstance().getWaterDepthMeter();
                double casintTop = airGapMeter + waterDepthMeter;
                //convert to measured depth unit current unit
                UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName("Measured Depth");
                casintTop = UOMUtilities.getInstance().convertLength(casintTop, "m", unitCategoryForName.getUnitString());
                if (!Double.isNaN(casintTop))
                {
                    convertedValue = utility.getConvertedValue(lengthUnitUom, casintTop, "ft", currentDepthUnit);
                }
                convertedValue = DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue, 3);
                casingTable.setDoubleValueForDisplay(convertedValue, i, 5);
            }
            casingModule.setValueAt(tubularCompExtInfo.getTubularsType(), i, 0);
            casingModule.setValueAt(tubularCompExtInfo.getCompletionsType(), i, 1);
            // Hole size is shown in the Casing Size unit.
            convertedValue = utility.getConvertedValue(lengthUnitUom, tubularCompExtInfo.getHoleSize(), "mm", currentCasingUnit);
            convertedValue = DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue, 3);
            casingTable.setDoubleValueForDisplay(convertedValue, i, 2);
            convertedValue = utility.getConvertedValue(lengthUnitUom, tubularCompExtInfo.getHoleMD(), "ft", currentDepthUnit);
            convertedValue = DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue, 3);
            casingTable.setDoubleValueForDisplay(convertedValue, i, 3);
            if (!isOpenHole)
            {
                // Weight and EHD multiplier go in unconverted; open-hole rows leave both cells
                // empty.
                casingModule.setValueAt(tubularCompExtInfo.getWeight(), i, 8);
                casingModule.setValueAt(tubularCompExtInfo.getEhdMultiplier(), i, 10);
            }

            //Now dropdown
            int lastRow = casingTable.getRowCount() - 1;
            // Editors are installed on each new row because _addComboBoxEditors only touches the
            // row it is given.
            _addComboBoxEditors(lastRow);
        }
        // Tubing can be added once at least one casing row exists.
        if (casingTable.getRowCount() > 0)
        {
            addTubingButton.setEnabled(true);
            removeTubingButton.setEnabled(true);
        }
    }

    /**
     * Flushes the tubing table into the shared tubular for casing row index; -1, a null tubular,
     * or a tubular whose name lacks "Tubing" makes it do nothing.
     */
    private void saveTubingInformationTable(int index)
    {
        //if user not selected any row
        if (index == -1)
        {
            return;
        }
        if (tubular != null && (tubular.getName() != null) && tubular.getName().contains("Tubing"))
        {
            saveTubingInfo(tubular, tubular_EXT, index);
        }
    }

    /**
     * Returns the first component whose sequence equals index, or null; index is cast to short to
     * match the stored sequence.
     */
    protected CsTubularComponent getTubularComponent(ObjTubular tubular, int index)
    {
        CsTubularComponent[] array = tubular.getTubularComponentArray();
        for (CsTubularComponent component : array)
        {
            if (component.getSequence() == (short) index)
            {
                return component;
            }
        }
        return null;
    }

    /**
     * Finds the extension entry whose id equals tcID, ignoring case, or returns null.
     */
    private Tubing_Component_Ext_Info getTubingExtInfo(Tubing_Ext_Info tubular_EXT, String tcID)
    {
        List<Tubing_Component_Ext_Info> list = tubular_EXT.getComponentList();

        for (Tubing_Component_Ext_Info info : list)
        {
            if (info.getId().equalsIgnoreCase(tcID))
            {
                return info;
            }
        }

        return null;
    }

    /**
     * Writes the first tubing row into the component of tubular whose sequence is index, creating
     * it with empty ID and OD when absent, and into the matching "tc-" extension entry. An empty
     * tubing table returns early, leaving any existing component as it was.
     */
    public void saveTubingInfo(ObjTubular tubular, Tubing_Ext_Info tubular_EXT,int index)
    {
        Tubing_Ext_Info ext_Info = tubular_EXT;
        String ext_InfoString = " ";
        PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
        String currentDepthUnit = projectSettings.getMeasuredDepthUnit();
        XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
        // Get the current unit from melsatix
        UnitCategory casingUnitCategory = projectSettings.getUnitCategoryByName("Casing Size");
        final String currentCasingUnit = casingUnitCategory.getUnitString();
        UnitCategory holeSizeCategory = projectSettings.getUnitCategoryByName("Hole Size");
        String currentHoleUnit =  holeSizeCategory.getUnitString();
        String projectVersion = System.getProperty("Project.Version", "false");
        String depthUnit = "ft";
        String diameterUnit = "mm";
        boolean isValidDataInserted = true;
        UOM lengthUnitUom = utility.getCurrentUOMForCategory("length");
        // i stays 0, so only the first tubing row is read, in line with one tubing row per casing
        // row.
        int i=0;
            if (tubingTable.getRowCount() == 0 ) {
                return;
            }
            
            CsTubularComponent component = getTubularComponent(tubular, index);
            LengthMeasure id = null;
            LengthMeasure od = null;
            if (component == null) {
                // A new component joins the tubular before validation, so it stays there even when
                // the row fails; only its extension entry is held back.
                component = tubular.addNewTubularComponent();
                id = component.addNewId();
                od = component.addNewOd();
            } else {
                id = component.getId();
                od = component.getOd();
            }

            component.setSequence((short)index);

            double lenthMsId = tubingTable.getDoubleValueInEnUS(i, 6);            
            if (!Double.isNaN(lenthMsId) && !(lenthMsId < 0)) {
                double convertedValue = utility.getConvertedValue(lengthUnitUom, lenthMsId, currentCasingUnit, diameterUnit);
                id.setDoubleValue(convertedValue);
            } else {
                isValidDataInserted = false;
            }

            double lenthMsOd = tubingTable.getDoubleValueInEnUS(i, 1);            
            if (!Double.isNaN(lenthMsOd) && !(lenthMsOd < 0)) {
                double convertedValue = utility.getConvertedValue(lengthUnitUom, lenthMsOd, currentCasingUnit, diameterUnit);
                od.setDoubleValue(convertedValue);
            } else {
                isValidDataInserted = false;
            }

            if (lenthMsOd <= lenthMsId) {
                isValidDataInserted = false;
            }

            if (tubingTable.getValueAt(i, 3) != null) {
                component.setGrade(tubingTable.getValueAt(i, 3).toString());
            }

            // The uid uses the casing row index, so tubing for casing row 2 becomes tc-2 and
            // updates whatever entry that row already had.
            String tcID = "tc-" + index;
            org.witsml.schemas.x1Series.UidString uidString = UidString.Factory.newInstance();
            uidString.setStringValue(tcID);
            component.xsetUid(uidString);

            boolean newInfo = false;
            Tubing_Component_Ext_Info component_Ext_Info;
            component_Ext_Info = getTubingExtInfo(tubular_EXT, tcID);
            
            // An existing entry is updated in place whether or not the row passes the checks.
            if (component_Ext_Info == null) {
                newInfo = true;
                component_Ext_Info = new Tubing_Component_Ext_Info();
            }

            double bottom = tubingTable.getDoubleValueInEnUS(i, 5);                    
            if (!Double.isNaN(bottom) && !(bottom < 0)) {
                double convertedValue = utility.getConvertedValue(lengthUnitUom, bottom, currentDepthUnit, depthUnit);
                component_Ext_Info.setBottom(convertedValue);
            } else {
                isValidDataInserted = false;
            }
                    

            double top = tubingTable.getDoubleValueInEnUS(i, 4);             
            if (!Double.isNaN(top) && !(top < 0)) {
                double convertedValue = utility.getConvertedValue(lengthUnitUom, top, currentDepthUnit, depthUnit);
                component_Ext_Info.setTop(convertedValue);
            } else {
                isValidDataInserted = false;
            }

            if (bottom <= top) {
                isValidDataInserted = false;
            }

            String tubularType = "";
            if (tubingTable.getValueAt(i, 0) != null) {
                tubularType = tubingTable.getValueAt(i, 0).toString();
            }
            component_Ext_Info.setTubularsType(tubularType);

            double weight = tubingTable.getDoubleValueInEnUS(i, 2); 
            if (!Double.isNaN(weight) && !(weight < 0)) {
                component_Ext_Info.setWeight(weight);
            } else {
                isValidDataInserted = false;
            }
            
            double roughness = tubingTable.getDoubleValueInEnUS(i, 7); 
            if (!Double.isNaN(roughness) && !(roughness < 0)) {
                component_Ext_Info.setRoughness(roughness);
            } else {
                isValidDataInserted = false;
            }

            component_Ext_Info.setId(tcID);

            boolean isWriteToDB = false;


            if (projectVersion.equalsIgnoreCase("DB")) {
                component_Ext_Info.setDepthUnit(currentDepthUnit);
                component_Ext_Info.setDiameterUnit(currentCasingUnit);
            }

            // Existing component info is already in the list; only new ones are added
            if (isValidDataInserted && newInfo) {
                ext_Info.addTubingComponent(component_Ext_Info);
            }
    }
    
    /**
     * Shows the tubing of casing row index when the shared tubular is a tubing tubular; -1 or a
     * tubular without "Tubing" in its name does nothing.
     */
    private void updateTubingInformationTable(int index){
        if(index == -1){
            return;
        }
        if (tubular != null) {
            if (tubular.getName()!= null) {
                if (tubular.getName() .contains("Tubing")) {
                    loadTubingInfo(tubular,  tubular_EXT,index);
                }
            }
        }              
    }
    
    public int getSequence() {
        return sequence;
    }

    // Fill Tubulur info for a particular Casing/Drillpipe/Tubing 
    public void loadTubingInfo(ObjTubular tubular, Tubing_Ext_Info tubular_EXT,int index) {
        // Records index even when the panel is hidden, then clears the tubing table and shows the
        // first component with that sequence that has an extension entry.
        this.sequence = index;
        if(!isTubingVisible()){
            return;
        }
        // Tubular info are in tubularComponent array
        CsTubularComponent[] tubularComponent = tubular.getTubularComponentArray();
        DefaultTableModel casingModule = (DefaultTableModel) tubingTable.getModel();
        // Clear the tubingtable
        for (int i = casingModule.getRowCount() - 1; i >= 0; i--) {
            casingModule.removeRow(i);
        }

        PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
        String currentDepthUnit = projectSettings.getMeasuredDepthUnit();
        XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
        // Get the current unit from melsatix
        UnitCategory casingUnitCategory = projectSettings.getUnitCategoryByName("Casing Size");
        final String currentCasingUnit = casingUnitCategory.getUnitString();
        // Relabels tubing columns 1 and 6 from entries 1 and 6 of columnNames with the Casing Size
        // unit in parentheses, and updateUI redraws the header.
        JTableHeader th = tubingTable.getTableHeader();
        TableColumnModel tcm = th.getColumnModel();
        TableColumn tc = tcm.getColumn(1);
        tc.setHeaderValue(columnNames[1] +" ( "+ currentCasingUnit + " )" );
        tc = tcm.getColumn(6);
        tc.setHeaderValue(columnNames[6] +" ( "+ currentCasingUnit + " )" );
        th.updateUI();
        UOM lengthUnitUom = utility.getCurrentUOMForCategory("length");

        int row = 0;
        for (int i = 0; i < tubularComponent.length; i++) {
            CsTubularComponent component = tubularComponent[i];
            // One tubing row is shown per casing row: after the first match the add button is
            // disabled and the method returns, and with no match add and remove are both enabled.
            if(component.getSequence() == index){
                Tubing_Component_Ext_Info tubularCompExtInfo = getTubularCompExtInfo(tubular_EXT, component.xgetUid().getStringValue());
                if (tubularCompExtInfo != null) {
                    casingModule.addRow(new Object[0]);
                    String depthUnit = "";
                    String diameterUnit = "";
                    String projectVersion = System.getProperty("Project.Version", "false");
                    if (projectVersion.equalsIgnoreCase("DB")) {
                        depthUnit = tubularCompExtInfo.getDepthUnit();
                        diameterUnit = tubularCompExtInfo.getDiameterUnit();
                    } else {
                        depthUnit = "ft";
                        diameterUnit = "mm";
                    }

                    double convertedValue = 0.0;

                    // Stored mm and ft values are converted into the project's units and rounded
                    // to three decimals, the inverse of the conversions in saveTubingInfo.
                    convertedValue = utility.getConvertedValue(lengthUnitUom, component.getId().getDoubleValue(), "mm", currentCasingUnit);
                    convertedValue = DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue, 3);
                    tubingTable.setDoubleValueForDisplay(convertedValue, row, 6);
                                        
                    convertedValue = utility.getConvertedValue(lengthUnitUom, component.getOd().getDoubleValue(), "mm", currentCasingUnit);
                    convertedValue = DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue, 3);
                    tubingTable.setDoubleValueForDisplay(convertedValue, row, 1);
                    casingModule.setValueAt(component.getGrade(), row, 3);

                    convertedValue = utility.getConvertedValue(lengthUnitUom, tubularCompExtInfo.getBottom(), "ft", currentDepthUnit);
                    convertedValue = DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue, 3);
                    tubingTable.setDoubleValueForDisplay(convertedValue, row, 5);

                    convertedValue = utility.getConvertedValue(lengthUnitUom, tubularCompExtInfo.getTop(), "ft", currentDepthUnit);
                    convertedValue = DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue, 3);
                    tubingTable.setDoubleValueForDisplay(convertedValue, row, 4);

                    casingModule.setValueAt(tubularCompExtInfo.getTubularsType(), row, 0);
                    casingModule.setValueAt(tubularCompExtInfo.getWeight(), row, 2);  
                    casingModule.setValueAt(tubularCompExtInfo.getRoughness(), row, 7); 
                    try{
                         _addTubingComboBoxEditors();
                     }
                     catch (ParseException ex) {
                         Exceptions.printStackTrace(ex);
                     }
                    addTubingButton.setEnabled(false);

                     return;
                }                
            }
           
        }
        addTubingButton.setEnabled(true);
        removeTubingButton.setEnabled(true);
               
    }
    
    
    /**
     * Lists every tubing component of the tubular, whatever casing row it belongs to, and needs an
     * extension entry for each; it returns at once while the tubing panel is hidden.
     */
    public void loadTubingInfo(ObjTubular tubular, Tubing_Ext_Info tubular_EXT) {

        if(!isTubingVisible()){
            return;
        }
        
        // Tubular info are in tubularComponent array
        CsTubularComponent[] tubularComponent = tubular.getTubularComponentArray();
        DefaultTableModel casingModule = (DefaultTableModel) tubingTable.getModel();
        // Clear the tubingtable
        for (int i = casingModule.getRowCount() - 1; i >= 0; i--) {
            casingModule.removeRow(i);
        }
        PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
        //depthUnit from Melsatix
        String currentDepthUnit = projectSettings.getMeasuredDepthUnit();
        XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
        // Get the current unit from melsatix
        String currentCasingUnit = projectSettings.getUnitCategoryByName("Casing Size").getUnitString();
        UOM lengthUnitUom = utility.getCurrentUOMForCategory("length");

        
                       
        for (int i = 0; i < tubularComponent.length; i++) {
            CsTubularComponent component = tubularComponent[i];            
            
            Tubing_Component_Ext_Info tubularCompExtInfo = getTubularCompExtInfo(tubular_EXT, component.xgetUid().getStringValue());

            {
                casingModule.addRow(new Object[0]);
                String depthUnit = "";
                String diameterUnit = "";
                String projectVersion = System.getProperty("Project.Version", "false");
                if (projectVersion.equalsIgnoreCase("DB")) {
                    depthUnit = tubularCompExtInfo.getDepthUnit();
                    diameterUnit = tubularCompExtInfo.getDiameterUnit();
                } else {
                    depthUnit = "ft";
                    diameterUnit = "mm";
                }
                double convertedValue = utility.getConvertedValue(lengthUnitUom, component.getId().getDoubleValue(), "mm", currentCasingUnit);
                convertedValue = DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue, 3);
                tubingTable.setDoubleValueForDisplay(convertedValue, i, 6);
                convertedValue = utility.getConvertedValue(lengthUnitUom, component.getOd().getDoubleValue(), "mm", currentCasingUnit);
                convertedValue = DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue, 3);
                tubingTable.setDoubleValueForDisplay(convertedValue, i, 1);
                casingModule.setValueAt(component.getGrade(), i, 3);
                convertedValue = utility.getConvertedValue(lengthUnitUom,tubularCompExtInfo.getBottom(), "ft", currentDepthUnit);
                convertedValue = DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue, 3);
                tubingTable.setDoubleValueForDisplay(convertedValue, i, 5);
                convertedValue = utility.getConvertedValue(lengthUnitUom, tubularCompExtInfo.getTop(), "ft", currentDepthUnit);
                convertedValue = DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue, 3);
                tubingTable.setDoubleValueForDisplay(convertedValue, i, 4);
                casingModule.setValueAt(tubularCompExtInfo.getTubularsType(), i, 0);
                casingModule.setValueAt(tubularCompExtInfo.getWeight(), i, 2);
                casingModule.setValueAt(tubularCompExtInfo.getRoughness(), i, 7);
                try{
                     _addTubingComboBoxEditors();
                }
                catch (ParseException ex) {
                    Exceptions.printStackTrace(ex);
                }

            } 
        }
    }
    
    /**
     * Linear search by id, ignoring case; returns null when no entry matches.
     */
    private Tubing_Component_Ext_Info getTubularCompExtInfo(Tubing_Ext_Info tubular_EXT, String tcID) {
        Tubing_Component_Ext_Info comp_ext_Info = null;

        List<Tubing_Component_Ext_Info> componentList = tubular_EXT.getComponentList();
        for (int i = 0; i < componentList.size(); i++) {
            String id = componentList.get(i).getId();
            if (id.equalsIgnoreCase(tcID)) {
                return componentList.get(i);
            }
        }
        return comp_ext_Info;
    }
    
    /**
     * Builds the tubing table inside jPanel3 with headers that carry the current units, and wires
     * header right-clicks to both tubing unit menus; each menu handler checks the clicked column
     * itself.
     */
    private void _createTubingTable() {
        //1. depthUnit from Melsatix
        PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
        String currentDepthUnit = projectSettings.getMeasuredDepthUnit();
        XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
        // Get the current unit from melsatix
        String currentCasingUnit = projectSettings.getUnitCategoryByName("Casing Size").getUnitString();
        
                 
                  
        // This column order is what every tubing read and write uses: 0 type, 1 OD, 2 weight, 3
        // grade, 4 top, 5 bottom, 6 ID, 7 roughness.
        final String[] columnNames = {"Type", "Tubing OD"+" (" + currentCasingUnit + ")", "Weight", "Grade", "Top"+" (" + currentDepthUnit + ")", "Bottom"+" (" + currentDepthUnit + ")", "Tubing ID"+" (" + currentCasingUnit + ")","Roughness(in)"};
        DefaultTableModel model = new DefaultTableModel((Object[][]) null, columnNames);
        tubingTable = new MultiRowEditorTable();
        tubingTable.setModel(model);
       

        JScrollPane jsForTubing = new JScrollPane();
        jsForTubing.setViewportView(tubingTable);

        jPanel3.add(jsForTubing, BorderLayout.CENTER);


        tubingTable.setSelectionForeground(Color.BLACK);
        tubingTable.setGridColor(Color.lightGray);
        tubingTable.setIntercellSpacing(new Dimension(1, 1));
        tubingTable.setShowGrid(true);
        tubingTable.getTableHeader().setReorderingAllowed(false);
        tubingTable.setRowHeight(30);

        tubingTable.getTableHeader().setReorderingAllowed(false);
        // Editing ends when focus leaves the table, so typed values reach the model before a save
        // reads them.
        tubingTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        //Unit category
        tubingUC = UOMRegistry.getUnitCategoryForName("Casing Size");
        tubingDepthUC = UOMRegistry.getUnitCategoryForName("Measured Depth");
        JTableHeader th = tubingTable.getTableHeader();
        th.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    _handledTubingPopUpMenu(e);
                    _handledTubingDepthPopUpMenu(e);
                }
            }
        });
    }
    
    
    
    /**
     * Builds the casing table inside jPanel6 with unit-carrying headers, fixed column widths,
     * header unit menus and the selection listener that swaps tubing between casing rows.
     */
    private void _createCasingTable() {
        //1. depthUnit from Melsatix
        PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
        String currentDepthUnit = projectSettings.getMeasuredDepthUnit();
        XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
        // Get the current unit from melsatix
        String currentCasingUnit = projectSettings.getUnitCategoryByName("Casing Size").getUnitString();
        
        // Casing columns: 0 type, 1 completion, 2 hole size, 3 hole MD, 4 OD, 5 top, 6 bottom, 7
        // grade, 8 weight, 9 ID, 10 EHD multiplier; hole size is labelled with the Casing Size
        // unit.
        final String[] columnNames = {"Tubulars", "Completions Type", "Hole Size" +" (" + currentCasingUnit + ")", "Hole MD"+" (" + currentDepthUnit + ")", "Casing OD"+" (" + currentCasingUnit + ")", "Casing Top MD"+" (" + currentDepthUnit + ")", "Casing Bottom MD"+" (" + currentDepthUnit + ")", "Grade", "Weight", "Casing ID"+" (" + currentCasingUnit + ")", "EHD Multiplier"};
        DefaultTableModel model = new DefaultTableModel((Object[][]) null, columnNames);
       
        casingTable = new MultiRowEditorTable();
        casingTable.setModel(model);
        
        casingTable.setSelectionForeground(Color.BLACK);
        casingTable.setGridColor(Color.lightGray);
        casingTable.setIntercellSpacing(new Dimension(1, 1));
        casingTable.setShowGrid(true);
        casingTable.getTableHeader().setReorderingAllowed(false);
        casingTable.setRowHeight(30);
        // Auto-resize is off so the widths set below hold and the table scrolls sideways.
        casingTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        casingTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
         
        
        JScrollPane js = new JScrollPane();
        js.setViewportView(casingTable);
        jPanel6.add(js, BorderLayout.CENTER);
        

        casingTable.getColumnModel().getColumn(0).setPreferredWidth(100);
        casingTable.getColumnModel().getColumn(1).setPreferredWidth(144);
        casingTable.getColumnModel().getColumn(2).setPreferredWidth(100);
        casingTable.getColumnModel().getColumn(3).setPreferredWidth(100);
        casingTable.getColumnModel().getColumn(4).setPreferredWidth(110);
        casingTable.getColumnModel().getColumn(5).setPreferredWidth(100);
        casingTable.getColumnModel().getColumn(6).setPreferredWidth(120);
        casingTable.getColumnModel().getColumn(7).setPreferredWidth(100);
        casingTable.getColumnModel().getColumn(8).setPreferredWidth(100);
        casingTable.getColumnModel().getColumn(9).setPreferredWidth(100);
        casingTable.getColumnModel().getColumn(10).setPreferredWidth(100);
       

        //Unit category
        casingUC = UOMRegistry.getUnitCategoryForName("Casing Size");
        casingDepthUC = UOMRegistry.getUnitCategoryForName("Measured Depth");
        JTableHeader th = casingTable.getTableHeader();
        th.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    _handledPopUpMenu(e);
                    _handledCasingDepthPopUpMenu(e);
                }
            }
        });

        // Selection drives tubing persistence: reselecting the same row, or a first selection
        // after none, loads its tubing once the selection settles; moving to another row, even
        // while it is still adjusting, saves the old row's tubing under lastSelectedRow before
        // loading the new one.
        casingTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent lse) {
                int selectedRow = casingTable.getSelectedRow();

                System.out.println(!lse.getValueIsAdjusting() );
                 System.out.println(lastSelectedRow+"   "+selectedRow );
                         
                if(!lse.getValueIsAdjusting() && selectedRow == lastSelectedRow) {
                    updateTubingInformationTable(selectedRow);
                }
                else if(!lse.getValueIsAdjusting() && selectedRow != -1 && lastSelectedRow == -1){
                    updateTubingInformationTable(selectedRow);
                }
                // Selection moving to another row: save the previous row's tubing before loading the new one
                else if(selectedRow != lastSelectedRow) {           
                    saveTubingInformationTable(lastSelectedRow);                
                    updateTubingInformationTable(selectedRow);
                }                  
                // Updated on every event, so a move from row 0 to row 2 saves under 0 once and
                // later events of the same move see 2 as the last row.
                lastSelectedRow = selectedRow;
            }
        });
    }

	/**
	 * Builds a copy-and-paste table and attaches an adapter whose paste handler writes hole MD,
	 * casing top and casing bottom into the adapter's table model.
	 */
	private void _setCopyPaste() {
		casingCopyPasteTable  = new CopyPasteTable() {

			// Every cell of the copy table can be edited, whatever its row or column.
			public boolean isCellEditable(int row, int column) {
				
				return true;
			}
			protected void showPopup(MouseEvent evt) {
				// The copy popup opens only while at least one row is selected.
				if(casingCopyPasteTable.getSelectedRowCount() > 0)
					super.showPopup(evt);
			}

			public void pasteActionPerformed() {
				super.pasteActionPerformed();

			}
			@Override
			public void valueChanged(ListSelectionEvent e) {
				
				super.valueChanged(e);
			}
			
		};
		
		CopyPasteExcelAdapter2 excelAdapter = new CopyPasteExcelAdapter2(casingCopyPasteTable) {
			
			

			// Splits the clipboard into lines; up to two lines are pasted as raw numbers, while
			// longer text is read as a description line, a unit line and data lines. Rows missing
			// any of the three depths are removed afterwards, and any exception ends the paste
			// quietly.
			public void pasteHandler() {
				PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
				String currentDepthUnit = 	projectSettings.getMeasuredDepthUnit();
				try {
					
					
					
					
					// Pasting starts at the first selected row and column; with no selection the
					// index lookup throws and the catch ends the paste.
					int startRow = jTable1.getSelectedRows()[0];
					int startCol = jTable1.getSelectedColumns()[0];
					String trstring = (String) system.getContents(this).
					getTransferData(DataFlavor.stringFlavor);
					String str = trstring;
					String[] split = str.split("\n");
					int rowCount = split.length;
					boolean pasteDirectly = false;
					
					// One or two lines cannot hold both header lines and data, so they go in as
					// raw numbers.
					if(rowCount<=2)
						pasteDirectly = true;
					
					

					
					int holeMDCol = 0;
					int casingTopCol = 0;
					int casingBottomCol = 0;
					
					String holeMDUnit = null;
					String casingTopUnit = null;
					String casingBottomUnit = null;
					
					DefaultTableModel model = ((DefaultTableModel) jTable1.getModel());
							
					
					
					// When pasteDirectly is already true here, the header lines are not examined
					// and the values are written directly.
					if(rowCount > 0)
					{
						// the first line holds column descriptions, the second their units
						String line1 = split[0];
						// With a single line the unit line is empty, and splitting it yields one
						// empty cell.
						String line2 = rowCount > 1 ? split[1] : "";
						
						String[] descriptionSplit = line1.split("\t");
						String[] unitSplit = line2.split("\t");
						
						// Each description column is classified: text containing "casing top" or
						// "casing bottom" sets those columns, and any other header becomes the
						// hole MD column, so the last such header wins. A numeric description or
						// unit, including an empty unit cell, switches to direct mode.
						for (int i = 0; !pasteDirectly && i < descriptionSplit.length; i++) {
							String description = descriptionSplit[i];
							String unit = unitSplit[i];
							description = description.toLowerCase();
							
							if(unit == null || description == null)
							{
								pasteDirectly = true;
								break;
								
							}
							if(isNumeric(unit))
							{
								pasteDirectly = true;
								break;
							}
							if(isNumeric(description))
							{
								pasteDirectly = true;
								break;
							}
							if(description.contains("casing top"))
							{
								casingTopCol = i;
								// A unit cell of blanks only means metres; an empty one has
								// already switched to direct mode through isNumeric.
								if(unit.trim().isEmpty())
									casingTopUnit = "m";
								else
									casingTopUnit = unit.toLowerCase();
							}
							else if (description.contains("casing bottom")) {
								casingBottomCol = i;
								
								if(unit.trim().isEmpty())
									casingBottomUnit = "m";
								else
									casingBottomUnit = unit.toLowerCase();
							} else {
								holeMDCol = i;
								
								if(unit.trim().isEmpty())
									holeMDUnit = "m";
								else
									holeMDUnit = unit.toLowerCase();
							}

						}
						
						// In header mode the two header lines are not data rows.
						if(pasteDirectly==false)
							rowCount-=2;
						
							

						
						
						addRows(startRow, rowCount);

						
						int skipRowCount = 0;
						if(pasteDirectly==false)
							skipRowCount=2;
						
						ArrayList<Integer> casingRows = new ArrayList<Integer>(); 
						
						for (int i = skipRowCount; i < split.length; i++) {
							String s = split[i];
							String[] split1 = s.split("\t");

							double casingBottom = Double.NaN;
							double casingTop = Double.NaN;
							double holeMD = Double.NaN;
							
							for (int j = 0; j < split1.length; j++) {

								// Cells that fall outside the table are skipped; an empty or
								// non-numeric cell stops reading the rest of that line.
								if (startRow + i-skipRowCount < jTable1.getRowCount() && startCol + j < jTable1.getColumnCount()) {
																	
									if(split1[j]==null || split1[j].trim().isEmpty())
									{
										break;
									}
									
									double value;

									try {
										value = Double.parseDouble(split1[j]);
									} catch (Exception numberFormatException) {
										break;
									}
									
									// Header mode converts each value from its column's unit to
									// the project's measured-depth unit, so 1000 under ft becomes
									// 304.8 in a metre project; direct mode takes the first three
									// cells as hole MD, top and bottom unconverted.
									if(pasteDirectly==false)
									{
										
										if (j == holeMDCol)
											holeMD = _LENGTH_UNIT.convert(value, holeMDUnit, currentDepthUnit);
										else if (j == casingTopCol)
											casingTop = _LENGTH_UNIT.convert(value, casingTopUnit, currentDepthUnit);
										else if (j == casingBottomCol)
											casingBottom = _LENGTH_UNIT.convert(value, casingBottomUnit, currentDepthUnit);

										
									}
									else {
										
										if (j == 0)
											holeMD = value;
										else if (j == 1)
											casingTop = value;
										else if (j == 2)
											casingBottom = value;
										
									}
									
									
								}

							}
							
							// Only rows with all three depths get values; the others are
							// remembered for removal.
							if(!Double.isNaN(holeMD) && !Double.isNaN(casingTop) && !Double.isNaN(casingBottom))
							{
								
								model.setValueAt(holeMD, startRow + i-skipRowCount, 3);
								model.setValueAt(casingTop, startRow + i-skipRowCount, 5);
								model.setValueAt(casingBottom, startRow + i-skipRowCount, 6);
								
								
							}else {
								casingRows.add(startRow + i-skipRowCount);
							}
							

							

						}
						// remove from the bottom so the remaining row indices stay valid
						for (int i = casingRows.size() - 1; i >= 0; i--) {
							int row = casingRows.get(i);
							if(row>=0 && row < model.getRowCount())
								model.removeRow(row);
						}
					}
					
					
					// Turns the table's copy flag off once the paste has been written.
					jTable1.setIsCopyActive(false);
					
					
					

				} catch (Exception ex) {

				}
				
				
			}
			
		};
		
		WeakReference<CopyPasteExcelAdapter2> ref1 = new WeakReference<CopyPasteExcelAdapter2>(excelAdapter);
		casingCopyPasteTable.setReference(ref1);
	
	}

	/**
	 * Matches an optional sign, digits and an optional fraction with at least one digit after the
	 * point: "12", "-3.5" and ".5" match, "1." and "ft" do not, and the empty string matches too.
	 */
	public boolean isNumeric(String str) { 
		  return str.matches("[+-]?\\d*(\\.\\d+)?");  
		}

	
	
	
	/**
	 * Rebuilds the casing diameter menu and shows it only over hole size, OD or ID (columns 2, 4,
	 * 9); clicks elsewhere leave it empty and hidden.
	 */
	private void _handledPopUpMenu(MouseEvent e) {
		unitMenu.removeAll();
		casingUnitOptions = getDisplayUnitOptions(casingUC); 
		JTableHeader header = (JTableHeader) e.getSource();
		JTable table = header.getTable();
		TableColumnModel columnModel = table.getColumnModel();
		int vci = columnModel.getColumnIndexAtX(e.getX());

		if (vci == 2 || vci == 4 || vci == 9) {
			updateCasingValues();
			unitMenu.show(header, e.getX(), e.getY());
		}
	}
	
	/**
	 * Depth menu for casing hole MD, top and bottom (columns 3, 5, 6), built the same way.
	 */
	private void _handledCasingDepthPopUpMenu(MouseEvent e) {
		casingDepthUnitMenu.removeAll();
		casingDepthUnitOptions = getDisplayDepthUnitOptions(casingDepthUC); 
		JTableHeader header = (JTableHeader) e.getSource();
		JTable table = header.getTable();
		TableColumnModel columnModel = table.getColumnModel();
		int vci = columnModel.getColumnIndexAtX(e.getX());

		if (vci == 3 || vci == 5 || vci == 6) {
			updateCasingDepthValues();
			casingDepthUnitMenu.show(header, e.getX(), e.getY());
		}
	}
	
	/**
	 * Depth menu for tubing top and bottom (columns 4, 5).
	 */
	private void _handledTubingDepthPopUpMenu(MouseEvent e) {
		tubingDepthUnitMenu.removeAll();
		tubingDepthUnitOptions = getDisplayDepthUnitOptions(tubingDepthUC); 
		JTableHeader header = (JTableHeader) e.getSource();
		JTable table = header.getTable();
		TableColumnModel columnModel = table.getColumnModel();
		int vci = columnModel.getColumnIndexAtX(e.getX());

		if (vci == 4 || vci == 5) {
			updateTubingDepthValues();
			tubingDepthUnitMenu.show(header, e.getX(), e.getY());
		}
	}
	
	/**
	 * Each unit item converts both tables: editors are stopped first so pending edits are in the
	 * model, the old unit is read from the project's Measured Depth category, tubing depths are
	 * converted, then casing depths, and the casing selection is restored.
	 */
	private void updateCasingDepthValues() {
		for (String s : casingDepthUnitOptions) {
			JMenuItem item = new JMenuItem(s);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (casingTable.isEditing())
						casingTable.getCellEditor().stopCellEditing();

					if (tubingTable.isEditing())
						tubingTable.getCellEditor().stopCellEditing();

					
					PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
					 String oldCasingUnit = projectSettings.getUnitCategoryByName("Measured Depth").getUnitString();

					DefaultTableModel tableModel = ((DefaultTableModel)tubingTable.getModel());
					tableModel.fireTableDataChanged();
					
					handledTubingDepthUnit(s);
					
					// The row is kept before the model events, which clear the table selection, so
					// it can be reselected afterwards.
					int selectedRow = lastSelectedRow;
					
					tableModel = ((DefaultTableModel)casingTable.getModel());
					tableModel.fireTableDataChanged();

					_handledCasingDepthUnit(s,oldCasingUnit);	
					
					if(selectedRow!=-1)
						casingTable.setRowSelectionInterval(selectedRow, selectedRow);
					
				}
			});
			casingDepthUnitMenu.add(item);
		}
	}
	
	/**
	 * Sets the registry's Measured Depth unit to unit and, when it differs from oldCasingUnit,
	 * converts hole MD, top and bottom on every row and relabels columns 3, 5 and 6. A row whose
	 * hole MD is not a number is left as is, and a row that throws is skipped.
	 */
	private void _handledCasingDepthUnit(String unit,String oldCasingUnit) {
 		
		currentCasingDepthUnit = oldCasingUnit;
		UnitCategory unitCategoryForCasingSize  = UOMRegistry.getUnitCategoryForName("Measured Depth");
		unitCategoryForCasingSize.setUnitString(unit);
		
		DefaultTableModel tableModel = ((DefaultTableModel)casingTable.getModel());
		tableModel.fireTableDataChanged();
		
		if (!unit.equals(oldCasingUnit)) {
			   int rowCount = casingTable.getRowCount();
				for (int i = 0; i < rowCount; i++) {
					
					try {
						double cu = DecimalFormatManager.getDoubleValueForCalculation(casingTable.getValueAt(i, 3).toString());
						
						if(!Double.isNaN(cu))
						{
							if (!currentCasingDepthUnit.equals(unit) && !Double.isNaN(cu)) {
								cu = casingDepthUC.getUom().convert(cu, currentCasingDepthUnit, unit);
							}
							// Values are rewritten as text with up to four decimals, so 1000 ft
							// switched to m gives "304.8".
							casingTable.setValueAt(decimalFormat.format(cu), i, 3);
							
							cu = DecimalFormatManager.getDoubleValueForCalculation(casingTable.getValueAt(i, 5).toString());
							if (!currentCasingDepthUnit.equals(unit) && !Double.isNaN(cu)) {
								cu = casingDepthUC.getUom().convert(cu, currentCasingDepthUnit, unit);
							}
							casingTable.setValueAt(decimalFormat.format(cu), i, 5);
							
							cu = DecimalFormatManager.getDoubleValueForCalculation(casingTable.getValueAt(i, 6).toString());
							if (!currentCasingDepthUnit.equals(unit) && !Double.isNaN(cu)) {
								cu = casingDepthUC.getUom().convert(cu, currentCasingDepthUnit, unit);
							}
							casingTable.setValueAt(decimalFormat.format(cu), i, 6);
						}
						

					} catch (Exception e) {
						
					}
				}
				currentCasingDepthUnit = unit;
		
				JTableHeader th = casingTable.getTableHeader();
				TableColumnModel tcm = th.getColumnModel();
				TableColumn tc = tcm.getColumn(3);
				tc.setHeaderValue(columnNames[3] + " ( " + currentCasingDepthUnit + " )");		    
				
				tc = tcm.getColumn(5);
				tc.setHeaderValue(columnNames[5] + " ( " + currentCasingDepthUnit + " )");	
				
				tc = tcm.getColumn(6);
				tc.setHeaderValue(columnNames[6] + " ( " + currentCasingDepthUnit + " )");	

		}
 	}
	
	/**
	 * Tubing version of the depth switch for columns 4 and 5, converting with the UOM of
	 * casingDepthUC; the first call seeds currentTubingDepthUnit from project settings, and later
	 * calls convert from the last unit chosen.
	 */
	private void handledTubingDepthUnit(String unit) {
		
		if(currentTubingDepthUnit==null){
			PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
			 String oldTubingUnit = projectSettings.getUnitCategoryByName("Measured Depth").getUnitString();
			 currentTubingDepthUnit = oldTubingUnit;
		}
 		
		UnitCategory unitCategoryForCasingSize  = UOMRegistry.getUnitCategoryForName("Measured Depth");
		unitCategoryForCasingSize.setUnitString(unit);
		
		DefaultTableModel tableModel = ((DefaultTableModel)tubingTable.getModel());
		tableModel.fireTableDataChanged();
		
		if (!unit.equals(currentTubingDepthUnit)) {
			 int rowCount = tubingTable.getRowCount();
				for (int i = 0; i < rowCount; i++) {
						try {
							double cu = DecimalFormatManager.getDoubleValueForCalculation(tubingTable.getValueAt(i, 4).toString());
							if(!Double.isNaN(cu))
							{
								if (!currentTubingDepthUnit.equals(unit) && !Double.isNaN(cu)) {
									cu = casingDepthUC.getUom().convert(cu, currentTubingDepthUnit, unit);
								}
								tubingTable.setValueAt(decimalFormat.format(cu), i, 4);
								
								cu = DecimalFormatManager.getDoubleValueForCalculation(tubingTable.getValueAt(i, 5).toString());
								if (!currentTubingDepthUnit.equals(unit) && !Double.isNaN(cu)) {
									cu = casingDepthUC.getUom().convert(cu, currentTubingDepthUnit, unit);
								}
								tubingTable.setValueAt(decimalFormat.format(cu), i, 5);
							}
							

						} catch (Exception e) {
							
						}
					}
					currentTubingDepthUnit = unit;
		 		
					JTableHeader th = tubingTable.getTableHeader();
					TableColumnModel tcm = th.getColumnModel();
					TableColumn tc = tcm.getColumn(4);
					tc.setHeaderValue(columnNames[4] + " ( " + currentTubingDepthUnit + " )");		    
					tc = tcm.getColumn(5);
					tc.setHeaderValue(columnNames[5] + " ( " + currentTubingDepthUnit + " )");	
			      
			}
}
	
	/**
	 * The tubing depth menu runs the same two-table conversion as the casing depth menu.
	 */
	private void updateTubingDepthValues() {
		for (String s : tubingDepthUnitOptions) {
			JMenuItem item = new JMenuItem(s);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (casingTable.isEditing())
						casingTable.getCellEditor().stopCellEditing();

					if (tubingTable.isEditing())
						tubingTable.getCellEditor().stopCellEditing();

					
					PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
					 String oldCasingUnit = projectSettings.getUnitCategoryByName("Measured Depth").getUnitString();

					DefaultTableModel tableModel = ((DefaultTableModel)tubingTable.getModel());
					tableModel.fireTableDataChanged();
					
					handledTubingDepthUnit(s);
					
					int selectedRow = lastSelectedRow;
					
					tableModel = ((DefaultTableModel)casingTable.getModel());
					tableModel.fireTableDataChanged();

					_handledCasingDepthUnit(s,oldCasingUnit);	
					
					if(selectedRow!=-1)
						casingTable.setRowSelectionInterval(selectedRow, selectedRow);
					
				}
			});
			tubingDepthUnitMenu.add(item);
		}
	}

	/**
	 * Looks up unit options under the category key plus ".options"; when none exist it returns the
	 * options of the first category with the same unit class and a UOM, and otherwise null.
	 */
	private String[] getDisplayDepthUnitOptions(UnitCategory uc) {
		String []uOptions ; 
		List<UnitCategory> categories = UOMRegistry.getUnitCategories();
		String key = uc.getKey();
		String key2 = key + ".options";
		uOptions = UOMRegistry.getPossibleUnitOptions(key2);
		if (uOptions == null) {
			String unitClass = uc.getUnitClass();
			for (int i = 0; i < categories.size(); i++) {
				UnitCategory uc1 = categories.get(i);
				uOptions = UOMRegistry.getPossibleUnitOptions(key2);
				if (uc1.getUnitClass().equalsIgnoreCase(unitClass)) {
					UOM uom = uc1.getUom();
					if (uom != null) {
						ArrayList<String> list = uom.getUnitOptions();
						uOptions = new String[list.size()];
						list.toArray(uOptions);

						return uOptions;
					}
				}

			}
		}

		return uOptions;
	}
	
	/**
	 * Tubing diameter menu, shown only over OD or ID (columns 1, 6).
	 */
	private void _handledTubingPopUpMenu(MouseEvent e) {
		tubingUnitMenu.removeAll();
		tubingUnitOptions = getDisplayUnitOptions(tubingUC); 
		JTableHeader header = (JTableHeader) e.getSource();
		JTable table = header.getTable();
		TableColumnModel columnModel = table.getColumnModel();
		int vci = columnModel.getColumnIndexAtX(e.getX());

		if (vci == 1 || vci == 6) {
			updateTubingValues();
			tubingUnitMenu.show(header, e.getX(), e.getY());
		}
	}
	
	/**
	 * Same lookup as getDisplayDepthUnitOptions, used for the diameter categories.
	 */
	private String[] getDisplayUnitOptions(UnitCategory uc) {
		String []uOptions ; 
		List<UnitCategory> categories = UOMRegistry.getUnitCategories();
		String key = uc.getKey();
		String key2 = key + ".options";
		uOptions = UOMRegistry.getPossibleUnitOptions(key2);
		if (uOptions == null) {
			String unitClass = uc.getUnitClass();
			for (int i = 0; i < categories.size(); i++) {
				UnitCategory uc1 = categories.get(i);
				uOptions = UOMRegistry.getPossibleUnitOptions(key2);
				if (uc1.getUnitClass().equalsIgnoreCase(unitClass)) {
					UOM uom = uc1.getUom();
					if (uom != null) {
						ArrayList<String> list = uom.getUnitOptions();
						uOptions = new String[list.size()];
						list.toArray(uOptions);

						return uOptions;
					}
				}

			}
		}

		return uOptions;
	}
	
	/**
	 * Each unit item converts the tubing combos first, then casing combos and cells;
	 * convertComboBox must run before handledCasingUnit because both convert from
	 * currentCasingUnit and handledCasingUnit sets it to the new unit at its end.
	 */
	private void updateCasingValues() {
		for (String s : casingUnitOptions) {
			JMenuItem item = new JMenuItem(s);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (casingTable.isEditing())
						casingTable.getCellEditor().stopCellEditing();

					if (tubingTable.isEditing())
						tubingTable.getCellEditor().stopCellEditing();

					convertTubingComboBox(s);
					
						
					int selectedRow = lastSelectedRow;
					DefaultTableModel tableModel = ((DefaultTableModel)casingTable.getModel());
					tableModel.fireTableDataChanged();

					convertComboBox(s);
					handledCasingUnit(s);
					
					if(selectedRow!=-1)
						casingTable.setRowSelectionInterval(selectedRow, selectedRow);
					
				}
			});
			unitMenu.add(item);
		}
	}

    /**
     * Converts the tubing OD combo lists to unit. The list is the full catalogue casing OD list,
     * converted from currentTubingUnit, which is seeded from the project and replaced by
     * currentCasingUnit when that is set. Nothing happens when the units already match, ignoring
     * case.
     */
    private void convertTubingComboBox(String unit) {
        String[] Casingvalues = convertCasingODs2();
        String[] holeIds = convertPossibleHoleids();
        if (currentTubingUnit == null) {
            PB_Project_Settings projsettings
                    = MelsaTix_Manager.getInstance()
                    .getActiveProject().getProjectSettings();
            currentTubingUnit = projsettings
                    .getUnitCategoryByName("Casing Size").getUnitString();

        }
        
        //adding if casingUnit is not null than switch to it
        if (currentCasingUnit != null) {
            currentTubingUnit = currentCasingUnit;
        }

        if (currentTubingUnit != null
                && !currentTubingUnit.equalsIgnoreCase(unit)) {

            String[] convertedData = _convertTubingValuesToCurrentUnit(Casingvalues, unit);
            _convertTubingSizeToCurrentUnit(holeIds, unit);

            int nRows = tubingTable.getRowCount();

            for (int i = 0; i < nRows; i++) {
                // When row i is being edited in column 1, the same index is reselected and the
                // model gets the unconverted catalogue value at that index.
                UpdatableComboBoxEditor activeCellEditor = (UpdatableComboBoxEditor) tubingTable.getCellEditor(i, 1);
                Component comp = activeCellEditor.getComponent();
                if (comp instanceof JComboBox
                        && tubingTable.getEditingColumn() == 1
                        && tubingTable.getEditingRow() == i) {
                    JComboBox comb = (JComboBox) comp;
                    int selIndex = comb.getSelectedIndex();
                    activeCellEditor.updateValues(convertedData);
                    // getArrayInCurrentLocale rewrites the array in place, so rows after the first
                    // receive the locale-formatted list.
                    convertedData= getArrayInCurrentLocale(convertedData);
                    if (selIndex != -1) {
                        comb.setSelectedIndex(selIndex);
                        
                        tubingTable.getModel().setValueAt(Casingvalues[selIndex], i, 1);
                    }
                } else {
                    activeCellEditor.updateValues(convertedData);
                    convertedData= getArrayInCurrentLocale(convertedData);
                }
            }
        }
    }

    /**
     * Parses each value, converts it from currentTubingUnit to unit and keeps up to three
     * decimals, so "7.0" from in to mm gives "177.8"; a value that does not parse ends the loop
     * and the rest of the array stays null.
     */
    private String[] _convertTubingValuesToCurrentUnit(String[] inValues, String unit) {
        int dim = inValues.length;
        String[] convertedValues = new String[dim];
        try {
            for (int i = 0; i < dim; i++) {
                String strValue = inValues[i];
                double dblValue = Double.parseDouble(strValue);
                dblValue = tubingUC.getUom().convert(dblValue, currentTubingUnit, unit);
                convertedValues[i] = _threeDecimalFormat.format(dblValue);
            }
            return convertedValues;
        } catch (NumberFormatException ne) {
            return convertedValues;
        }
    }

    /**
     * Same conversion for the hole-size list.
     */
    private String[] _convertTubingSizeToCurrentUnit(String[] inValues, String unit) {
        int dim = inValues.length;
        String[] convertedValues = new String[dim];
        try {
            for (int i = 0; i < dim; i++) {
                String strValue = inValues[i];
                double dblValue = Double.parseDouble(strValue);
                dblValue = tubingUC.getUom().convert(dblValue, currentTubingUnit, unit);
                convertedValues[i] = _threeDecimalFormat.format(dblValue);
            }
            return convertedValues;
        } catch (NumberFormatException ne) {
            return convertedValues;
        }
    }

    /**
     * Sets the registry's Casing Size and Hole Size units to unit, then, when it differs from
     * currentTubingUnit, converts tubing ID and OD (columns 6 and 1) with the UOM of casingUC,
     * skipping rows whose ID is not a number, and relabels both columns.
     */
    private void handledTubingUnit(String unit) {
        if (currentTubingUnit == null) {
            PB_Project_Settings projsettings
                    = MelsaTix_Manager.getInstance()
                    .getActiveProject().getProjectSettings();
            currentTubingUnit = projsettings
                    .getUnitCategoryByName("Casing Size").getUnitString();
        }
        UnitCategory uc = UOMRegistry.
                getUnitCategoryForName("Casing Size");
        uc.setUnitString(unit);

        uc = UOMRegistry.getUnitCategoryForName("Hole Size");
        uc.setUnitString(unit);
        DefaultTableModel mdl = (DefaultTableModel) tubingTable.getModel();
        mdl.fireTableDataChanged();
        if (!unit.equals(currentTubingUnit)) {
            int nRows = tubingTable.getRowCount();
            double oldDecimalValOne;
            double oldDecimalValTwo;
            for (int i = 0; i < nRows; i++) {
                try {
                    oldDecimalValOne = DecimalFormatManager.getDoubleValueForCalculation(tubingTable.getValueAt(i, 6).toString());
                    if (!Double.isNaN(oldDecimalValOne)) {

                        if (!currentTubingUnit.equals(unit)
                                && !Double.isNaN(oldDecimalValOne)) {
                            oldDecimalValOne = casingUC.getUom().convert(oldDecimalValOne,
                                    currentTubingUnit, unit);
                        }
                        tubingTable.setValueAt(decimalFormat.format(oldDecimalValOne), i, 6);

                        oldDecimalValTwo = DecimalFormatManager.getDoubleValueForCalculation(tubingTable.getValueAt(i, 1).toString());
                        if (!currentTubingUnit.equals(unit)
                                && !Double.isNaN(oldDecimalValTwo)) {
                            oldDecimalValTwo = casingUC.getUom().convert(oldDecimalValTwo,
                                    currentTubingUnit, unit);

                        }
                        tubingTable.setValueAt(decimalFormat.format(oldDecimalValTwo), i, 1);
                    }
                } catch (Exception ex) {
                }
            }
            currentTubingUnit = unit;
            JTableHeader th = tubingTable.getTableHeader();
            TableColumnModel tcm = th.getColumnModel();
            TableColumn tc = tcm.getColumn(1);
            tc.setHeaderValue(columnNames[1] + " ( " + currentTubingUnit + " )");
            tc = tcm.getColumn(6);
            tc.setHeaderValue(columnNames[6] + " ( " + currentTubingUnit + " )");
        }
    }

    /**
     * Each tubing diameter item also converts the casing table: tubing combos and cells first,
     * then casing combos refreshed for the project unit, then casing cells from the unit read at
     * the start of the action.
     */
    private void updateTubingValues() {
        for (final String s : tubingUnitOptions) {
            JMenuItem jmItem = new JMenuItem(s);
            jmItem.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    if (casingTable.isEditing()) {
                        casingTable.getCellEditor().stopCellEditing();
                    }
                    if (tubingTable.isEditing()) {
                        tubingTable.getCellEditor().stopCellEditing();
                    }

                    PB_Project_Settings projsettings
                            = MelsaTix_Manager.getInstance().getActiveProject().
                            getProjectSettings();
                    // Read before any conversion so _handledCasingUnit receives the unit in effect
                    // when the item was chosen.
                    String unit
                            = projsettings.getUnitCategoryByName("Casing Size").
                            getUnitString();
                    DefaultTableModel mdl = (DefaultTableModel) tubingTable.getModel();
                    mdl.fireTableDataChanged();
                    convertTubingComboBox(s);
                    handledTubingUnit(s);
                    int lastSelectedRow = XKria_CasingandTubing_Panel.this.lastSelectedRow;
                    mdl = (DefaultTableModel) casingTable.getModel();

                    mdl.fireTableDataChanged();
                    _convertComboBox(s);
                    _handledCasingUnit(s, unit);
                    if (lastSelectedRow != -1) {
                        casingTable.setRowSelectionInterval(lastSelectedRow,
                                lastSelectedRow);
                    }
                }
            });
            tubingUnitMenu.add(jmItem);
        }
    }

    /**
     * Converts casing ID, hole size and OD (columns 9, 2, 4) from oldUnit to unit, skipping rows
     * whose ID is not a number, then records unit as currentCasingUnit and relabels columns 2 and
     * 4.
     */
    private void _handledCasingUnit(String unit, String oldUnit) {
        currentCasingUnit = oldUnit;
        UnitCategory uc = UOMRegistry.getUnitCategoryForName("Casing Size");
        uc.setUnitString(unit);

        uc = UOMRegistry.getUnitCategoryForName("Hole Size");
        uc.setUnitString(unit);
        DefaultTableModel mdl = (DefaultTableModel) casingTable.getModel();
        mdl.fireTableDataChanged();
        if (!unit.equals(oldUnit)) {
            double oldDecimalVal;
            double oldDecimalVal2;
            int nRows = casingTable.getRowCount();
            double oldDecimalValThree;

            for (int i = 0; i < nRows; i++) {
                try {
                    oldDecimalVal = DecimalFormatManager.getDoubleValueForCalculation(casingTable.getValueAt(i, 9).toString());
                    if (!Double.isNaN(oldDecimalVal)) {

                        if (!currentCasingUnit.equals(unit)
                                && !Double.isNaN(oldDecimalVal)) {
                            oldDecimalVal = casingUC.getUom().convert(oldDecimalVal,
                                    currentCasingUnit, unit);
                        }
                        casingTable.setValueAt(decimalFormat.format(oldDecimalVal), i, 9);

                        oldDecimalVal2 = DecimalFormatManager.getDoubleValueForCalculation(casingTable.getValueAt(i, 2).toString());
                        if (!currentCasingUnit.equals(unit)
                                && !Double.isNaN(oldDecimalVal2)) {
                            oldDecimalVal2 = casingUC.getUom().convert(oldDecimalVal2,
                                    currentCasingUnit, unit);

                        }

                        casingTable.setValueAt(decimalFormat.format(oldDecimalVal2), i, 2);

                        oldDecimalValThree = DecimalFormatManager.getDoubleValueForCalculation(casingTable.getValueAt(i, 4).toString());
                        if (!currentCasingUnit.equals(unit)
                                && !Double.isNaN(oldDecimalValThree)) {
                            oldDecimalValThree = casingUC.getUom().convert(oldDecimalValThree,
                                    currentCasingUnit, unit);

                        }
                        casingTable.setValueAt(decimalFormat.format(oldDecimalValThree), i, 4);
                    }
                } catch (Exception ex) {
                }
            }
            currentCasingUnit = unit;
            JTableHeader th = casingTable.getTableHeader();
            TableColumnModel tcm = th.getColumnModel();
            TableColumn tc = tcm.getColumn(2);
            tc.setHeaderValue(columnNames[2] + " ( " + currentCasingUnit + " )");
            tc = tcm.getColumn(4);
            tc.setHeaderValue(columnNames[4] + " ( " + currentCasingUnit + " )");
        }
    }

    /**
     * Refreshes the OD (column 4) and hole size (column 2) editors on every casing row with
     * catalogue lists built for the project's Casing Size unit, without converting them.
     */
    private void _convertComboBox(String unit) {
        String[] Casingvalues = convertCasingODs2();
        String[] holeIds = convertPossibleHoleids();

        // The combo values are taken as they are, without unit conversion
        String[] convertedData = Casingvalues;
        String[] convertedHoleData = holeIds;
        int nRows = casingTable.getRowCount();
        for (int i = 0; i < nRows; i++) {
            UpdatableComboBoxEditor activeCellEditor = (UpdatableComboBoxEditor) casingTable.getCellEditor(i, 4);
            Component comp = activeCellEditor.getComponent();
            if (comp instanceof JComboBox
                    && casingTable.getEditingColumn() == 4
                    && casingTable.getEditingRow() == i) {
                JComboBox comb = (JComboBox) comp;
                int selIndex = comb.getSelectedIndex();
                activeCellEditor.updateValues(convertedData);
                convertedData= getArrayInCurrentLocale(convertedData);
                comb.setSelectedIndex(selIndex);
                casingTable.getModel().setValueAt(Casingvalues[selIndex], i, 4);
            } else {
                activeCellEditor.updateValues(convertedData);
                convertedData= getArrayInCurrentLocale(convertedData);
            }
        }
        for (int i = 0; i < nRows; i++) {
            UpdatableComboBoxEditor activeCellEditor = (UpdatableComboBoxEditor) casingTable.getCellEditor(i, 2);
            Component comp = activeCellEditor.getComponent();
            if (comp instanceof JComboBox
                    && casingTable.getEditingColumn() == 2
                    && casingTable.getEditingRow() == i) {
                JComboBox comb = (JComboBox) comp;
                int selIndex = comb.getSelectedIndex();
                activeCellEditor.updateValues(convertedHoleData);
                convertedHoleData=getArrayInCurrentLocale(convertedHoleData);
                comb.setSelectedIndex(selIndex);
                casingTable.getModel().setValueAt(holeIds[selIndex], i, 2);
            } else {
                activeCellEditor.updateValues(convertedHoleData);
                convertedHoleData=getArrayInCurrentLocale(convertedHoleData);
            }
        }
    }

    /**
     * Converts the catalogue OD and hole-size lists from currentCasingUnit to unit and puts them
     * in the column 4 and column 2 editors of every row; the cell being edited keeps its index and
     * the model gets the unconverted value at it.
     */
    private void convertComboBox(String unit) {
        String[] Casingvalues = convertCasingODs2();
        String[] holeIds = convertPossibleHoleids();

        if (currentCasingUnit == null) {
            PB_Project_Settings projsettings
                    = MelsaTix_Manager.getInstance()
                    .getActiveProject().getProjectSettings();
            currentCasingUnit = projsettings
                    .getUnitCategoryByName("Casing Size").getUnitString();

        }

        if (!currentCasingUnit.equalsIgnoreCase(unit)) {

            String[] convertedData = _convertCasingValuesToCurrentUnit(Casingvalues, unit);
            String[] convertedHoleData = _convertHoleSizeToCurrentUnit(holeIds, unit);

            int nRows = casingTable.getRowCount();

            for (int i = 0; i < nRows; i++) {
                UpdatableComboBoxEditor activeCellEditor = (UpdatableComboBoxEditor) casingTable.getCellEditor(i, 4);
                Component comp = activeCellEditor.getComponent();
                if (comp instanceof JComboBox
                        && casingTable.getEditingColumn() == 4
                        && casingTable.getEditingRow() == i) {
                    JComboBox comb = (JComboBox) comp;
                    int selIndex = comb.getSelectedIndex();
                    activeCellEditor.updateValues(convertedData);
                    convertedData= getArrayInCurrentLocale(convertedData);
                    comb.setSelectedIndex(selIndex);
                    casingTable.getModel().setValueAt(Casingvalues[selIndex], i, 4);
                } else {
                    activeCellEditor.updateValues(convertedData);
                    convertedData= getArrayInCurrentLocale(convertedData);
                }
            }
            for (int i = 0; i < nRows; i++) {
                UpdatableComboBoxEditor activeCellEditor = (UpdatableComboBoxEditor) casingTable.getCellEditor(i, 2);
                Component comp = activeCellEditor.getComponent();
                if (comp instanceof JComboBox
                        && casingTable.getEditingColumn() == 2
                        && casingTable.getEditingRow() == i) {
                    JComboBox comb = (JComboBox) comp;
                    int selIndex = comb.getSelectedIndex();
                    activeCellEditor.updateValues(convertedHoleData);
                    convertedHoleData= getArrayInCurrentLocale(convertedHoleData);
                    comb.setSelectedIndex(selIndex);
                    casingTable.getModel().setValueAt(holeIds[selIndex], i, 2);
                } else {
                    activeCellEditor.updateValues(convertedHoleData);
                    convertedHoleData= getArrayInCurrentLocale(convertedHoleData);
                }
            }

        }
    }

    /**
     * Same parse, convert and format as the tubing helper, converting from currentCasingUnit with
     * the UOM of casingUC, so "9.625" from in to mm gives "244.475".
     */
    private String[] _convertCasingValuesToCurrentUnit(String[] inValues, String unit) {
        int dim = inValues.length;
        String[] convertedValues = new String[dim];
        try {
            for (int i = 0; i < dim; i++) {
                String strValue = inValues[i];
                double dblValue = Double.parseDouble(strValue);
                dblValue = casingUC.getUom().convert(dblValue, currentCasingUnit, unit);
                convertedValues[i] = _threeDecimalFormat.format(dblValue);
            }
            return convertedValues;
        } catch (NumberFormatException ne) {
            return convertedValues;
        }
    }

    /**
     * Hole-size version of the helper above.
     */
    private String[] _convertHoleSizeToCurrentUnit(String[] inValues, String unit) {
        int dim = inValues.length;
        String[] convertedValues = new String[dim];
        try {
            for (int i = 0; i < dim; i++) {
                String strValue = inValues[i];
                double dblValue = Double.parseDouble(strValue);
                dblValue = casingUC.getUom().convert(dblValue, currentCasingUnit, unit);
                convertedValues[i] = _threeDecimalFormat.format(dblValue);
            }
            return convertedValues;
        } catch (NumberFormatException ne) {
            return convertedValues;
        }
    }

    /**
     * Like _handledCasingUnit, but the old unit is currentCasingUnit, seeded from the project's
     * Casing Size unit when null.
     */
    private void handledCasingUnit(String unit) {
        if (currentCasingUnit == null) {
            PB_Project_Settings projsettings
                    = MelsaTix_Manager.getInstance()
                    .getActiveProject().getProjectSettings();
            currentCasingUnit = projsettings
                    .getUnitCategoryByName("Casing Size").getUnitString();
        }
        UnitCategory uc = UOMRegistry.
                getUnitCategoryForName("Casing Size");
        uc.setUnitString(unit);

        uc = UOMRegistry.getUnitCategoryForName("Hole Size");
        uc.setUnitString(unit);
        DefaultTableModel mdl = (DefaultTableModel) casingTable.getModel();
        mdl.fireTableDataChanged();
        if (!unit.equals(currentCasingUnit)) {
            int nRows = casingTable.getRowCount();
            double oldDecimalValOne;
            double oldDecimalValTwo;
            double oldDecimalValThree;
            for (int i = 0; i < nRows; i++) {
                try {
                    oldDecimalValOne = DecimalFormatManager.getDoubleValueForCalculation(casingTable.getValueAt(i, 9).toString());
                    if (!Double.isNaN(oldDecimalValOne)) {

                        if (!currentCasingUnit.equals(unit)
                                && !Double.isNaN(oldDecimalValOne)) {
                            oldDecimalValOne = casingUC.getUom().convert(oldDecimalValOne,
                                    currentCasingUnit, unit);
                        }
                        casingTable.setValueAt(decimalFormat.format(oldDecimalValOne), i, 9);

                        oldDecimalValTwo = DecimalFormatManager.getDoubleValueForCalculation(casingTable.getValueAt(i, 2).toString());
                        if (!currentCasingUnit.equals(unit)
                                && !Double.isNaN(oldDecimalValTwo)) {
                            oldDecimalValTwo = casingUC.getUom().convert(oldDecimalValTwo,
                                    currentCasingUnit, unit);

                        }
                        casingTable.setValueAt(decimalFormat.format(oldDecimalValTwo), i, 2);

                        oldDecimalValThree = DecimalFormatManager.getDoubleValueForCalculation(casingTable.getValueAt(i, 4).toString());
                        if (!currentCasingUnit.equals(unit)
                                && !Double.isNaN(oldDecimalValThree)) {
                            oldDecimalValThree = casingUC.getUom().convert(oldDecimalValThree,
                                    currentCasingUnit, unit);

                        }
                        casingTable.setValueAt(decimalFormat.format(oldDecimalValThree), i, 4);
                    }
                } catch (Exception ex) {
                }
            }
            currentCasingUnit = unit;
            JTableHeader th = casingTable.getTableHeader();
            TableColumnModel tcm = th.getColumnModel();
            TableColumn tc = tcm.getColumn(2);
            tc.setHeaderValue(columnNames[2] + " ( " + currentCasingUnit + " )");
            tc = tcm.getColumn(4);
            tc.setHeaderValue(columnNames[4] + " ( " + currentCasingUnit + " )");
        }
    }

    /**
     * Builds the form components and lays them out.
     */
    private void initComponents() {

        popupMenu = new javax.swing.JPopupMenu();
        depthUnitMenu = new javax.swing.JMenu();
        feetUnitMenutItem = new javax.swing.JRadioButtonMenuItem();
        meterUnitMenuItem = new javax.swing.JRadioButtonMenuItem();
        tubingWgtBox = new javax.swing.JComboBox();
        tubingGradeBox = new javax.swing.JComboBox();
        tubingODBox = new javax.swing.JComboBox();
        jPanel1 = new javax.swing.JPanel();
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel2 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        buttonPanel = new javax.swing.JPanel();
        addButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        insertRow = new javax.swing.JButton();
        settingBtn = new javax.swing.JButton();
        importButton = new javax.swing.JButton();
        exportButton = new javax.swing.JButton();
        tubingPanel = new javax.swing.JPanel();
        buttonPanel1 = new javax.swing.JPanel();
        addTubingButton = new javax.swing.JButton();
        removeTubingButton = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();

        org.openide.awt.Mnemonics.setLocalizedText(depthUnitMenu, org.openide.util.NbBundle.getMessage(XKria_CasingandTubing_Panel.class, "XKria_CasingandTubing_Panel.depthUnitMenu.text")); // NOI18N

        feetUnitMenutItem.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(feetUnitMenutItem, org.openide.util.NbBundle.getMessage(XKria_CasingandTubing_Panel.class, "XKria_CasingandTubing_Panel.feetUnitMenutItem.text")); // NOI18N
        feetUnitMenutItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                feetUnitMenutItemActionPerformed(evt);
            }
        });
        depthUnitMenu.add(feetUnitMenutItem);

        meterUnitMenuItem.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(meterUnitMenuItem, org.openide.util.NbBundle.getMessage(XKria_CasingandTubing_Panel.class, "XKria_CasingandTubing_Panel.meterUnitMenuItem.text")); // NOI18N
        meterUnitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                meterUnitMenuItemActionPerformed(evt);
            }
        });
        depthUnitMenu.add(meterUnitMenuItem);

        popupMenu.add(depthUnitMenu);

        tubingWgtBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        tubingGradeBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        tubingODBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        setPreferredSize(new java.awt.Dimension(690, 400));
        setLayout(new java.awt.BorderLayout());

        jPanel1.setPreferredSize(new java.awt.Dimension(300, 340));
        jPanel1.setLayout(new java.awt.BorderLayout());

        // Vertical split with the casing panel on top; resize weight 1.0 gives all extra height to
        // that top panel.
        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setResizeWeight(1.0);
        jSplitPane1.setLastDividerLocation(300);

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(null, org.openide.util.NbBundle.getMessage(XKria_CasingandTubing_Panel.class, "XKria_CasingandTubing_Panel.jPanel2.border.title"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 0, 11), new java.awt.Color(0, 0, 255))); // NOI18N
        jPanel2.setMinimumSize(new java.awt.Dimension(300, 100));
        jPanel2.setPreferredSize(new java.awt.Dimension(230, 80));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel6.setLayout(new java.awt.BorderLayout());
        jPanel2.add(jPanel6, java.awt.BorderLayout.CENTER);

        org.openide.awt.Mnemonics.setLocalizedText(addButton, org.openide.util.NbBundle.getMessage(XKria_CasingandTubing_Panel.class, "XKria_CasingandTubing_Panel.addButton.text")); // NOI18N
        addButton.setToolTipText(org.openide.util.NbBundle.getMessage(XKria_CasingandTubing_Panel.class, "XKria_CasingandTubing_Panel.addButton.toolTipText")); // NOI18N
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(addButton);

        org.openide.awt.Mnemonics.setLocalizedText(removeButton, org.openide.util.NbBundle.getMessage(XKria_CasingandTubing_Panel.class, "XKria_CasingandTubing_Panel.removeButton.text")); // NOI18N
        removeButton.setToolTipText(org.openide.util.NbBundle.getMessage(XKria_CasingandTubing_Panel.class, "XKria_CasingandTubing_Panel.removeButton.toolTipText")); // NOI18N
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(removeButton);

        org.openide.awt.Mnemonics.setLocalizedText(insertRow, org.openide.util.NbBundle.getMessage(XKria_CasingandTubing_Panel.class, "XKria_CasingandTubing_Panel.insertRow.text")); // NOI18N
        insertRow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertRowActionPerformed(evt);
            }
        });
        buttonPanel.add(insertRow);

        settingBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/well/common/ui/icons/setting.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(settingBtn, org.openide.util.NbBundle.getMessage(XKria_CasingandTubing_Panel.class, "XKria_CasingandTubing_Panel.settingBtn.text")); // NOI18N
        settingBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                settingBtnActionPerformed(evt);
            }
        });
        buttonPanel.add(settingBtn);

        org.openide.awt.Mnemonics.setLocalizedText(importButton, org.openide.util.NbBundle.getMessage(XKria_CasingandTubing_Panel.class, "XKria_CasingandTubing_Panel.importButton.text")); // NOI18N
        importButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                importButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(importButton);

        org.openide.awt.Mnemonics.setLocalizedText(exportButton, org.openide.util.NbBundle.getMessage(XKria_CasingandTubing_Panel.class, "XKria_CasingandTubing_Panel.exportButton.text")); // NOI18N
        exportButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exportButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(exportButton);

        jPanel2.add(buttonPanel, java.awt.BorderLayout.SOUTH);

        jSplitPane1.setLeftComponent(jPanel2);

        tubingPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, org.openide.util.NbBundle.getMessage(XKria_CasingandTubing_Panel.class, "XKria_CasingandTubing_Panel.tubingPanel.border.title"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 0, 11), new java.awt.Color(0, 0, 255))); // NOI18N
        tubingPanel.setLayout(new java.awt.BorderLayout());

        org.openide.awt.Mnemonics.setLocalizedText(addTubingButton, org.openide.util.NbBundle.getMessage(XKria_CasingandTubing_Panel.class, "XKria_CasingandTubing_Panel.addTubingButton.text")); // NOI18N
        addTubingButton.setToolTipText(org.openide.util.NbBundle.getMessage(XKria_CasingandTubing_Panel.class, "XKria_CasingandTubing_Panel.addTubingButton.toolTipText")); // NOI18N
        // The tubing buttons start disabled and are enabled once casing rows exist.
        addTubingButton.setEnabled(false);
        addTubingButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addTubingButtonActionPerformed(evt);
            }
        });
        buttonPanel1.add(addTubingButton);

        org.openide.awt.Mnemonics.setLocalizedText(removeTubingButton, org.openide.util.NbBundle.getMessage(XKria_CasingandTubing_Panel.class, "XKria_CasingandTubing_Panel.removeTubingButton.text")); // NOI18N
        removeTubingButton.setToolTipText(org.openide.util.NbBundle.getMessage(XKria_CasingandTubing_Panel.class, "XKria_CasingandTubing_Panel.removeTubingButton.toolTipText")); // NOI18N
        removeTubingButton.setEnabled(false);
        removeTubingButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeTubingButtonActionPerformed(evt);
            }
        });
        buttonPanel1.add(removeTubingButton);

        tubingPanel.add(buttonPanel1, java.awt.BorderLayout.SOUTH);

        jPanel3.setLayout(new java.awt.BorderLayout());
        tubingPanel.add(jPanel3, java.awt.BorderLayout.CENTER);

        jSplitPane1.setRightComponent(tubingPanel);

        jPanel1.add(jSplitPane1, java.awt.BorderLayout.CENTER);

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }

    /**
     * Flushes the selected row's tubing, appends a casing row whose top MD is air gap plus water
     * depth from the casing cache and whose EHD multiplier is 1, clears the tubing table, sets
     * type, completion and grade defaults, installs editors and selects the new row.
     */
    private void addButtonActionPerformed(ActionEvent evt) {
        final int selectedRow = casingTable.getSelectedRow();
        saveTubingInformationTable(selectedRow);

        double airGapMeter = CasingCache.getInstance().getAirgapMeter();
        double waterDepthMeter = CasingCache.getInstance().getWaterDepthMeter();
        double startMd = airGapMeter + waterDepthMeter;
        String startMdStr = "";
        UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName("Measured Depth");


        // The sum is in metres, converted to the measured-depth unit and rounded to five decimals:
        // 25 m plus 100 m is 125 m, shown as 410.10499 in a feet project.
        startMd = UOMUtilities.getInstance().convertLength(startMd, "m", unitCategoryForName.getUnitString());



        if (!Double.isNaN(startMd)) {
            startMd = DecimalFormatManager.getDoubleValueInEnUSLocale(startMd, 5);
            startMdStr = DecimalFormatManager.getValueForDisplayInCurrentLocale(startMd);
        }

        DefaultTableModel m = (DefaultTableModel) casingTable.getModel();
        m.addRow(new String[]{"", "", "", "", "", startMdStr, "", "", "", "", ""});
        int rowcount = m.getRowCount();
        casingTable.setValueAt("1", rowcount - 1, 10);

        // A second flush under lastSelectedRow before the tubing table is cleared.
        saveTubingInformationTable(lastSelectedRow);
        DefaultTableModel casingModule = (DefaultTableModel) tubingTable.getModel();
        for (int i = casingModule.getRowCount() - 1; i >= 0; i--) {
            casingModule.removeRow(i);
        }

        // The helper combos supply the defaults: the first type, Casing, and the completion named
        // Cased, found ignoring case.
        tubularBox.setSelectedIndex(0);
        int itemCount = completionsTypeBox.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            if (completionsTypeBox.getItemAt(i).toString().equalsIgnoreCase("Cased")) {
                completionsTypeBox.setSelectedIndex(i);
                break;
            }
        }
        gradeBox.setSelectedItem("L80");

        int row = casingTable.getRowCount() - 1;
        if (row >= 0) {

            casingTable.setValueAt(tubularBox.getSelectedItem(), row, 0);
            casingTable.setValueAt(completionsTypeBox.getSelectedItem(), row, 1);
            Object obj = gradeBox.getSelectedItem();
            if (obj != null) {
                casingTable.setValueAt(obj, row, 7);
            }
            // With no start MD the top cell gets the text "0.0".
            if (startMdStr.equalsIgnoreCase("")) {
                casingTable.setValueAt("0.0", row, 5);
            } else {
                casingTable.setDoubleValueForDisplay(startMdStr, row, 5);
            }
        }

        if (casingTable.getRowCount() > 0) {
            addTubingButton.setEnabled(true);
            removeTubingButton.setEnabled(true);
        }

        // Without a well the tubing buttons stay off.
        if (wref == null) {
            addTubingButton.setEnabled(false);
            removeTubingButton.setEnabled(false);
        }
        final int lastRow = casingTable.getRowCount() - 1;
        _addComboBoxEditors(lastRow);

         // Grade is written as L80 after the editors are installed.
         casingTable.setValueAt("L80", rowcount-1, 7);
        clearWarningMessage();

        // lastSelectedRow is set before selecting, so the listener sees the same row and loads
        // tubing for the new row instead of saving under the previous one.
        lastSelectedRow = lastRow;
        casingTable.setRowSelectionInterval(lastRow, lastRow);

    }

    /**
     * On a tubing OD choice, looks up catalogue weights for that OD, puts them in the weight
     * editor of the selected tubing row and writes the first one into column 2; an empty choice or
     * no selected row does nothing.
     */
    private void _addTubingOD_Listener(final JComboBox box) {
        box.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                int index = box.getSelectedIndex();
                if (index == -1) {
                    return;
                }
                int selectedRow = tubingTable.getSelectedRow();
                if (selectedRow == -1) {
                    return;
                }
                Object selectedVal = box.getSelectedItem();
                if(selectedVal != null && !selectedVal.toString().trim().isEmpty()) {
                    try {
                        double convertedSelVal = DecimalFormatManager.getDoubleValueForCalculation(selectedVal);
                        String[] possibleTubingWeights = _getPossibleTubingWeights(String.valueOf(convertedSelVal));
                        possibleTubingWeights = getArrayInCurrentLocale(possibleTubingWeights);

                        UpdatableComboBoxEditor casingODEditor = (UpdatableComboBoxEditor) tubingTable.getCellEditor(selectedRow, 2);
                        casingODEditor.updateValues(possibleTubingWeights);
                        
                        if (possibleTubingWeights.length>0) {
                            tubingTable.setValueAt(possibleTubingWeights[0], selectedRow, 2);
                        }
                         
                    } catch (ParseException ex) {
                        Exceptions.printStackTrace(ex);
                    }
                }
            }
        });
    }

    /**
     * On a weight choice, looks up the tubing ID for the OD in tubingOdBox and the weight, using
     * the mm lookup when the Casing Size unit is mm, and writes it rounded to three decimals into
     * column 6.
     */
    private void _addTubingWeightBox_Listener(final JComboBox box, final JComboBox tubingOdBox) {
        box.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                int index = box.getSelectedIndex();
                if (index == -1 && box.getSelectedItem() == null) {
                    return;
                }
                int selectedRow = tubingTable.getSelectedRow();
                if (selectedRow == -1) {
                    return;
                }

                Object selectedWeight = box.getSelectedItem();
                if (selectedWeight != null && !selectedWeight.toString().trim().isEmpty()) {
                    try {
                        wgtStr = DecimalFormatManager.getDoubleValueForCalculation(box.getSelectedItem());
                    } catch (ParseException ex) {
                        Exceptions.printStackTrace(ex);
                    }
                } else {
                    // An empty weight choice falls back to the weight already in column 2.
                    wgtStr = tubingTable.getDoubleValueInEnUS(selectedRow, 2);
                }

                PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
                final UnitCategory unitCategoryByName = projectSettings.getUnitCategoryByName("Casing Size");
                final String currentUnit = unitCategoryByName.getUnitString();


                Object obj = tubingOdBox.getSelectedItem();
                if (obj != null && !obj.toString().trim().isEmpty()) {
                    try {
                        double tubingid = 0.0;
                        double convertedTOD = DecimalFormatManager.getDoubleValueForCalculation(obj);

                        // In mm mode a null or empty weight skips the lookup, so tubingid stays
                        // 0.0 and that value is written.
                        if (currentUnit.equalsIgnoreCase("mm")) {
                            if (wgtStr != null && !wgtStr.toString().trim().equals("")) {
                                tubingid = CasingInfoFactory.getInstance().getCasingIDForMm(String.valueOf(convertedTOD), wgtStr.toString());
                            }
                        } else {
                            tubingid = CasingInfoFactory.getInstance().getCasingID(String.valueOf(convertedTOD), wgtStr.toString());
                        }
                        if (!Double.isNaN(tubingid)) {
                            tubingid = DecimalFormatManager.getDoubleValueInEnUSLocale(tubingid, 3);
                            tubingTable.setDoubleValueForDisplay(tubingid, selectedRow, 6);
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        });
    }

    /**
     * On a casing OD choice for a row after the first, the value goes into column 4 only when it
     * is smaller than the previous row's OD, so 7.0 under 9.625 is written; weights are then
     * refreshed for the chosen OD.
     */
    private void _addCasingOD_Listener(final JComboBox box) {
        box.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                try {
                    int index = box.getSelectedIndex();
                    if(index == -1 && box.getSelectedItem() == null){
                        return;
                    }
                    int selectedRow = casingTable.getSelectedRow();
                    if(selectedRow == -1){
                        return;
                    }

                    Object selectedVal = box.getSelectedItem();
                    
                    if (selectedRow > 0) {
                        DefaultTableModel casingModel = (DefaultTableModel) casingTable.getModel();
                        double holeSizeVal = Double.NaN;
                        String stringVal = selectedVal.toString();
                        Object lastHoleSize = casingTable.getValueAt(selectedRow - 1, 4);
                        if (lastHoleSize == null) {
                            return;
                        }
                        String stringLastHS = lastHoleSize.toString();
                        double lastHS = Double.NaN;
                        if(!stringLastHS.isEmpty() && !stringVal.isEmpty()) {
                            lastHS = Double.parseDouble(stringLastHS);
                        }

                        if (!stringVal.isEmpty()) {
                            holeSizeVal = Double.parseDouble(stringVal);
                        }
                        if (holeSizeVal< lastHS) {
                    casingModel.setValueAt(selectedVal,
                            selectedRow, 4);
                    }
                    }
                    
                    double doubleValueForCalculation = DecimalFormatManager.getDoubleValueForCalculation(selectedVal);
                    if (!Double.isNaN(doubleValueForCalculation)) {
                        _updateWeights(String.valueOf(doubleValueForCalculation));
                    }
                } catch (ParseException ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
            
           
        });
    }

    /**
     * On a weight choice, recomputes casing ID from the OD in column 4 and the weight; text that
     * is not a number makes it use the weight already in column 8, and lookup failures are
     * ignored.
     */
    private void _addWgtBox_Listener(final JComboBox box) {
        box.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                int index = box.getSelectedIndex();
                if(index == -1 && (box.getSelectedItem() == null || box.getSelectedItem().toString().isEmpty())){
                    return;
                }
                int selectedRow = casingTable.getSelectedRow();
                if(selectedRow == -1){
                    return;
                }

                Object selectedWeight = box.getSelectedItem();
                Object wgtStr;

                //if wt column is null have to find the value here
               
                if (selectedWeight != null && !selectedWeight.toString().trim().isEmpty()) {
                    try {
                        wgtStr = DecimalFormatManager.getDoubleValueForCalculation(box.getSelectedItem());
                    } catch (ParseException ex) {
                        //selectedWeight can be text also so if we dont get a number take from the table then    
                        wgtStr = casingTable.getDoubleValueInEnUS(selectedRow, 8);
                    }
                } else {
                    wgtStr = casingTable.getDoubleValueInEnUS(selectedRow, 8);
                }

                double casingODdouble = casingTable.getDoubleValueInEnUS(selectedRow, 4);

                try {
                    _updateCasingID(String.valueOf(casingODdouble), wgtStr.toString().trim());
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Loads catalogue weights for casingODstr into the selected row's weight editor and writes the
     * first one; when there are none, weight becomes "0.0" and ID is set to OD minus 0.1, so
     * "20.0" gives "19.9".
     */
    private void _updateWeights(String casingODstr) {
        List<String> wgtlist;
        // First get the weights of the casing size
        
        PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
        UnitCategory unitCategoryByName = projectSettings.getUnitCategoryByName("Casing Size");
        String currentCasingSizeUnit = unitCategoryByName.getUnitString();
     
        if (currentCasingSizeUnit.equalsIgnoreCase("mm")) {
            wgtlist = CasingInfoFactory.getInstance().getWeightsForMm(casingODstr);
        } else {
            wgtlist = CasingInfoFactory.getInstance().getWeights(casingODstr);
        }
        int selectedRow = casingTable.getSelectedRow();
        
        UpdatableComboBoxEditor wgtEditor = (UpdatableComboBoxEditor) casingTable.
                                                                      getCellEditor(selectedRow,8);
        String[] valstrs = new String[wgtlist.size()];
        wgtlist.toArray(valstrs);
        String[] arrayInCurrentLocale = getArrayInCurrentLocale(valstrs);
        
        wgtEditor.updateValues(arrayInCurrentLocale);
        if(arrayInCurrentLocale.length > 0){
            casingTable.setValueAt(arrayInCurrentLocale[0],selectedRow,8);
            ((JComboBox)wgtEditor.getComponent()).setSelectedItem(arrayInCurrentLocale[0]);
        }
        else {
            // no known weights: use a casing ID slightly below the OD
            casingTable.setValueAt("0.0",selectedRow,8);
            try {
                casingODstr = String.valueOf(Double.parseDouble(casingODstr) - 0.1);
            } catch (NumberFormatException nfe) {
            }
            casingTable.setValueAt(casingODstr,selectedRow,9);
            
        }

    }

    
    /**
     * Looks up casing ID for OD and weight, using the mm table when the Casing Size unit is mm,
     * and writes it rounded to three decimals into column 9; NaN or no selected row leaves the
     * column alone.
     */
    private void _updateCasingID(String casingODstr, String wgtstr) throws ParseException {
        int row = casingTable.getSelectedRow();
        
        PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
        UnitCategory unitCategoryByName = projectSettings.getUnitCategoryByName("Casing Size");
        String currentCasingSizeUnit = unitCategoryByName.getUnitString();
        float casingid=0;
        if(currentCasingSizeUnit.equalsIgnoreCase("mm"))
            casingid = CasingInfoFactory.getInstance().getCasingIDForMm(
                                        casingODstr,wgtstr);
        else 
            casingid = CasingInfoFactory.getInstance().getCasingID(
                                        casingODstr,wgtstr);
        
        if(!Float.isNaN(casingid)&& row !=-1){
             /*Rounds the casing ID to three decimals*/
        double val = (double) casingid;
        double doubleValueInEnUSLocale = DecimalFormatManager.getDoubleValueInEnUSLocale(val, 3);
        casingTable.setDoubleValueForDisplay(doubleValueInEnUSLocale,row,9);
        }
    }
    
   

   
    /**
     * Rounds each OD to three decimals as text, with values that do not parse becoming "0.0";
     * "9.625" stays "9.625".
     */
    private String[] convertCasingODs(String[] possibleCasingODs) {
        String[] covertedpossibleCasingODs = new String[possibleCasingODs.length];
        for (int i = 0; i < possibleCasingODs.length; i++) {
        /*Rounds the casing OD to three decimals*/
        double val2=Double.NaN;
        val2 = DecimalFormatManager.getDoubleValueInEnUSLocale(possibleCasingODs[i], 3);
       
       if(Double.isNaN(val2)){
          val2 = 0.0;
          covertedpossibleCasingODs[i] = Double.toString(val2);
       }
       else
           covertedpossibleCasingODs[i] = Double.toString(val2);
       
        }
        return covertedpossibleCasingODs;
    }

  
    /**
     * On a hole-size choice for a non-open-hole row, checks the value against the previous row,
     * lists the casing ODs that fit, largest first, sets the first as OD and refreshes weights.
     * Enter in the box writes the typed value into column 2.
     */
    private void _addHoleSize_Listener(final JComboBox box) {
        box.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                
                try {

                    int index = box.getSelectedIndex();
                    if (index == -1 && box.getSelectedItem() == null)
                        return;


                    int selectedRow = casingTable.getSelectedRow();
                    //no row selected
                    if (selectedRow == -1)
                        return;

                    Object valueAt = casingTable.getValueAt(selectedRow, 0);
                    if (valueAt != null && valueAt.toString().equalsIgnoreCase("Open Hole"))
                        return;


                    PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
                    UnitCategory unitCategoryByName = projectSettings.getUnitCategoryByName("Casing Size");
                    String currentCasingSizeUnit = unitCategoryByName.getUnitString();
                                        
                    String[] possibleCasingODs;

                    DefaultTableModel casingModel = (DefaultTableModel) casingTable.getModel();

                    double holeSizeVal = Double.NaN;
                    Object selectedVal = box.getSelectedItem();
                    String stringVal = selectedVal.toString();
                    
                    if (selectedVal == null || selectedVal.toString().trim().isEmpty())
                        return;
                    
                    // For a row after the first, the value is written to column 2 when it is
                    // smaller than the previous row's hole size or OD, so 8.5 under a 12.25 hole
                    // is written.
                    if (selectedRow > 0) {

                        //compare to previous rows hole size
                        Object lastHoleSize = casingTable.getValueAt(selectedRow - 1, 2);
                        String stringLastHS = lastHoleSize.toString();
                        double lastHS = Double.NaN;
                        if (!stringLastHS.isEmpty() && !stringVal.isEmpty())
                            lastHS = Double.parseDouble(stringLastHS);
                       
                        if (!stringVal.isEmpty())
                            holeSizeVal = Double.parseDouble(stringVal);

                        if (holeSizeVal < lastHS) {
                            casingModel.setValueAt(selectedVal, selectedRow, 2);
                        }

                        //compare to previous rows casing OD
                        Object lastCasingOD = casingTable.getValueAt(selectedRow - 1, 4);
                        if (lastCasingOD == null || lastCasingOD.equals(""))
                            ;
                        else {
                            double lastCasingVal = Double.parseDouble((String) lastCasingOD);

                            if (holeSizeVal < lastCasingVal) {
                                casingTable.getModel().setValueAt(selectedVal, selectedRow, 2);
                            }

                        }
                    } else {
                        
                        if (currentCasingSizeUnit.equalsIgnoreCase("mm")) {
                            float f = (float) DecimalFormatManager.getDoubleValueForCalculation(selectedVal);
                            _getPossibleCasingODs(f, true);
                        } else {
                            float f = (float) lengthUnit.convert(DecimalFormatManager.getDoubleValueForCalculation(selectedVal),
                                    currentCasingSizeUnit, "in");
                            _getPossibleCasingODs(f, false);
                        }
                    }

                    if (selectedRow > 0) {

                        // With the previous row's casing ID known, only ODs no larger than the
                        // hole and below that ID are listed; otherwise only the hole limits them.
                        // Non-mm units are converted to inches first because the inch catalogue is
                        // searched.
                        float pCasingID = (float) casingTable.getDoubleValueInEnUS(selectedRow - 1, 9);
                        if (!Float.isNaN(pCasingID)) {
                            // not the first row:
                            if (currentCasingSizeUnit.equalsIgnoreCase("mm")) {
                                float f = (float) DecimalFormatManager.getDoubleValueForCalculation(selectedVal);
                                possibleCasingODs = _getPossibleCasingODs(f, pCasingID, currentCasingSizeUnit);
                            } else {
                                float f = (float) lengthUnit.convert(DecimalFormatManager.getDoubleValueForCalculation(selectedVal),
                                        currentCasingSizeUnit, "in");

                                float pCasingIDFloat = (float) lengthUnit.convert(pCasingID, currentCasingSizeUnit, "in");
                                possibleCasingODs = _getPossibleCasingODs(f, pCasingIDFloat);
                            }
                        } else {

                            // previous row casing ID is NaN
                            if (currentCasingSizeUnit.equalsIgnoreCase("mm")) {
                                float f = (float) DecimalFormatManager.getDoubleValueForCalculation(selectedVal);
                                possibleCasingODs = _getPossibleCasingODs(f, true);
                            } else {
                            float f = (float) lengthUnit.convert(DecimalFormatManager.getDoubleValueForCalculation(selectedVal),
                                    currentCasingSizeUnit, "in");
                            possibleCasingODs = _getPossibleCasingODs(f, false);
                            }

                        }
                    } else {
                        if (currentCasingSizeUnit.equalsIgnoreCase("mm")) {
                            float f = (float) DecimalFormatManager.getDoubleValueForCalculation(selectedVal);
                            possibleCasingODs = _getPossibleCasingODs(f, true);
                        } else {
                            float f = (float) lengthUnit.convert(DecimalFormatManager.getDoubleValueForCalculation(selectedVal),
                                    currentCasingSizeUnit, "in");
                            possibleCasingODs = _getPossibleCasingODs(f, false);
                        }
                    }
                    String[] convertedPossibleCasingODs = convertCasingODs(possibleCasingODs);
                    String[] casingODsInCurrentLocale = getArrayInCurrentLocale(convertedPossibleCasingODs);
                 

                    UpdatableComboBoxEditor casingODEditor = 
                            (UpdatableComboBoxEditor) casingTable.getCellEditor(selectedRow, 4);
                    // The editor gets the unformatted list, while the cell and the selected item
                    // use the locale form of the first entry.
                    casingODEditor.updateValues(convertedPossibleCasingODs);
                    if (convertedPossibleCasingODs.length > 0) {
                        casingTable.setValueAt(casingODsInCurrentLocale[0], selectedRow, 4);
                        ((JComboBox) casingODEditor.getComponent()).setSelectedItem(casingODsInCurrentLocale[0]);
                        
                        // Weights follow the first listed OD.
                        double val =  DecimalFormatManager.getDoubleValueInEnUSLocale(convertedPossibleCasingODs[0]);
                        _updateWeights(String.valueOf(val));
                    }
                } catch (ParseException ex) {
                    Exceptions.printStackTrace(ex);
               }
               
                
            }
        });
        
         box.addKeyListener(new KeyListener(){

            @Override
            public void keyTyped(KeyEvent e) {
               
            }

            @Override
            public void keyPressed(KeyEvent e) {
               Object selectedVal = box.getSelectedItem();
               if (selectedVal == null || selectedVal.toString().trim().isEmpty())
                        return;
               int selectedRow = casingTable.getSelectedRow();
               if(selectedRow==-1)
                   return;
               int key = e.getKeyCode();
               // Enter commits the box's value straight into column 2 of the selected row.
               if (key == KeyEvent.VK_ENTER){
                   casingTable.getModel().setValueAt(selectedVal, selectedRow, 2);
               }
               else
                   return;
           
            }

            @Override
            public void keyReleased(KeyEvent e) {
                
            }
            
        });
    }

   
    /**
     * Converts each catalogue hole size from inches to the Casing Size unit and rounds it to three
     * decimals, so 8.5 in gives 215.9 mm; NaN becomes 0.
     */
    private String[] convertPossibleHoleids() {
        PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
        UnitCategory unitCategoryByName = projectSettings.getUnitCategoryByName("Casing Size");
        String currentUnit = unitCategoryByName.getUnitString();
        
        String[] convertedPossibleHoleids = new String[holeIDs.length];
        for (int i = 0; i < holeIDs.length; i++) {
            double val=0;
            val = lengthUnit.convert(DecimalFormatManager.getDoubleValueInEnUSLocale(holeIDs[i]),"in",currentUnit);
            if(Double.isNaN(val))
                val =0;
            /*Rounds the hole size to three decimals*/
            double doubleValueInEnUSLocale = DecimalFormatManager.getDoubleValueInEnUSLocale(val, 3);
            if(Double.isNaN(doubleValueInEnUSLocale))
                convertedPossibleHoleids[i] = "";
             else
            convertedPossibleHoleids[i] = String.valueOf(doubleValueInEnUSLocale);
          
        }
        return convertedPossibleHoleids;
    }

    /**
     * Clears tubingODBox and fetches the tubing sizes that fit the ID of the last casing row, not
     * the selected one; a missing ID passes NaN to the catalogue, and the mm flag follows the
     * Casing Size unit.
     */
    private Float[] _updatePossibleTubingSizes() throws ParseException {
        
        if(tubingODBox.getItemCount()>0)
        tubingODBox.removeAllItems();
        
         //grab casing ID of the last row:
        int rows = casingTable.getRowCount();
        if(rows >0){
        PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
        UnitCategory unitCategoryByName = projectSettings.getUnitCategoryByName("Casing Size");
        String unitStr = unitCategoryByName.getUnitString();
        
        double casingIDDouble = casingTable.getDoubleValueInEnUS(rows - 1, 9);
        if(!Double.isNaN(casingIDDouble)){
            if(unitStr.equalsIgnoreCase("mm"))
                possibleTubingSizes = CasingInfoFactory.getInstance().
                                           getTubingListForCasingID2((float) casingIDDouble, true);
            else
                possibleTubingSizes = CasingInfoFactory.getInstance().
                                           getTubingListForCasingID2((float) casingIDDouble, false);
                
        }else{
             if(unitStr.equalsIgnoreCase("mm"))
                possibleTubingSizes =  CasingInfoFactory.getInstance().getTubingListForCasingID2(Float.NaN,true);
            else
                possibleTubingSizes = CasingInfoFactory.getInstance().getTubingListForCasingID2(Float.NaN,false);
        }
        
        }
        Float[] possibleTubingSizesArray = new Float[possibleTubingSizes.size()];
        for (int i = 0; i < possibleTubingSizes.size(); i++) {
            possibleTubingSizesArray[i] = possibleTubingSizes.get(i);
        }
        return possibleTubingSizesArray;
    }

    /**
     * Catalogue weights for a tubing OD, taken from the mm table when the Casing Size unit is mm.
     */
    private String[] _getPossibleTubingWeights(String tubingODstr) {
        List<String> wgtlist;

        // Get the weights of the tubing size
        
        PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
        UnitCategory unitCategoryByName = projectSettings.getUnitCategoryByName("Casing Size");
        String currentCasingSizeUnit = unitCategoryByName.getUnitString();

        if (currentCasingSizeUnit.equalsIgnoreCase("mm")) {
            wgtlist = CasingInfoFactory.getInstance().getWeightsForMm(tubingODstr);
        } else {
            wgtlist = CasingInfoFactory.getInstance().getWeights(tubingODstr);
        }
        String[] possibleWeights = new String[wgtlist.size()];
        for (int i = 0; i < wgtlist.size(); i++) {
            possibleWeights[i] = wgtlist.get(i);
        }
        return possibleWeights;
    }

    /**
     * Turns the tubing sizes into three-decimal strings, with NaN becoming an empty string.
     */
    private String[] _getConvertedTubingODs() {
        
        Float[] tubingSizesFloat = null;
        try {
            tubingSizesFloat = _updatePossibleTubingSizes();
        } catch (ParseException ex) {
            Exceptions.printStackTrace(ex);
        }
        
        String[] convertedTubingSizes = new String[tubingSizesFloat.length];
        String tubingSizesString=null;
        for (int i = 0; i < tubingSizesFloat.length; i++) {
         
            tubingSizesString = String.valueOf(tubingSizesFloat[i]);
            /*Rounds the tubing size to three decimals*/
            double doubleValueInEnUSLocale = DecimalFormatManager.getDoubleValueInEnUSLocale(
                                                                 tubingSizesString, 3);
            if (Double.isNaN(doubleValueInEnUSLocale)) 
                convertedTubingSizes[i] = "";
             else
                convertedTubingSizes[i] = String.valueOf(doubleValueInEnUSLocale);
            
          
        }
        return convertedTubingSizes;
    }

  
    /**
     * Reformats every entry for the current locale in place and returns the same array, so the
     * caller's array changes too.
     */
    private String[] getArrayInCurrentLocale(String[] strArray) {
        for (int i = 0; i < strArray.length; i++) {
            strArray[i] = DecimalFormatManager.getValueForDisplayInCurrentLocale(strArray[i]);
        }
        return strArray;
    }

    
    /**
     * Installs combo editors on one casing row for type, completion, hole size, OD, grade and
     * weight (columns 0, 1, 2, 4, 7, 8); the listeners act on whichever row is selected when they
     * fire, not on lastRow.
     */
    private void _addComboBoxEditors(int lastRow) {

        //pipe type
        String[] pipeTypes = {"Casing", "Liner", "Open Hole"};

        UpdatableComboBoxEditor pipeTypeEditor = new UpdatableComboBoxEditor(pipeTypes);
        casingTable.updateEditor(lastRow, 0, pipeTypeEditor);
        final JComboBox box1 = (JComboBox) pipeTypeEditor.getComponent();

        box1.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                
                int index = box1.getSelectedIndex();
                if (index == -1 && box1.getSelectedItem() == null)
                    return;
                
                int selectedRow = casingTable.getSelectedRow();
                if (selectedRow == -1)
                    return;
                
                
                Object selectedVal = box1.getSelectedItem();
                // Choosing Open Hole sets grade NA and completion Open Hole, clears the top and
                // limits that row's completion editor to Open Hole until editors are installed
                // again; any other type sets completion Cased & Perforated and grade L80.
                if (selectedVal != null && selectedVal.toString().equalsIgnoreCase("Open Hole")) {
                    casingTable.setValueAt("NA", selectedRow, 7);
                    casingTable.setValueAt("Open Hole", selectedRow, 1);
                    
                    casingTable.setValueAt("", selectedRow, 5);
                    
                    String[] completionTypes = {"Open Hole"};
                    UpdatableComboBoxEditor completionTypeEditor = new UpdatableComboBoxEditor(completionTypes);
                    casingTable.updateEditor(selectedRow, 1, completionTypeEditor);
                    
                } else {
                    casingTable.setValueAt("Cased & Perforated", selectedRow, 1);
                    casingTable.setValueAt("L80", selectedRow, 7);
                }
            }
        });

        String[] completionTypes;
        
        
        // One product adds the Cut-off by Section completion; _initPanel makes the same choice for
        // its helper combo.
        if(ProductInfoRegistry.getInstance().isCurrentProduct("GEOSmart")) {
            completionTypes = new String[]{"Cased", "Cased & Perforated", "Cased Gravel Pack", 
                                            "Cut-off by Section","Open Hole Gravel Pack", "Open Hole"};
        } else {
            completionTypes = new String[]{"Cased", "Cased & Perforated", "Cased Gravel Pack", 
                                            "Open Hole Gravel Pack", "Open Hole"};
        }

        UpdatableComboBoxEditor completionTypeEditor = new UpdatableComboBoxEditor(completionTypes);
        casingTable.updateEditor(lastRow, 1, completionTypeEditor);

        //Hole Size
        
        String[] convertPossibleHoleids = convertPossibleHoleids();
        
        convertPossibleHoleids = getArrayInCurrentLocale(convertPossibleHoleids);
        // Hole-size and OD boxes are editable so values outside the catalogue can be typed.
        UpdatableComboBoxEditor editor = new UpdatableComboBoxEditor(convertPossibleHoleids);
        casingTable.updateEditor(lastRow, 2, editor);
        final JComboBox box = (JComboBox) editor.getComponent();
        box.setRenderer(toolTipRenderer);
        box.setEditable(true);
        _addHoleSize_Listener(box);

        //Casing OD
        String[] convertCasingODs2 = convertCasingODs2();
        
        convertCasingODs2 = getArrayInCurrentLocale(convertCasingODs2);
        
        UpdatableComboBoxEditor casingOD_Editor = new UpdatableComboBoxEditor(convertCasingODs2);
        casingTable.updateEditor(lastRow, 4, casingOD_Editor);
        final JComboBox casingBox = (JComboBox) casingOD_Editor.getComponent();
        casingBox.setEditable(true);
        casingBox.setRenderer(toolTipRenderer);
        _addCasingOD_Listener(casingBox);
       
        //Casing Grade editor
        String[] grades = gradeReference.getCasingGrades();
        UpdatableComboBoxEditor editor3 = new UpdatableComboBoxEditor(grades);
        casingTable.updateEditor(lastRow, 7, editor3);
        JComboBox gradeBox = (JComboBox) editor3.getComponent();
        gradeBox.setEditable(true);

        //Weight editor
        UpdatableComboBoxEditor weight_editor = new UpdatableComboBoxEditor(new String[0]);
        // The weight editor starts empty and is filled by _updateWeights once an OD is chosen.
        casingTable.updateEditor(lastRow, 8, weight_editor);
        JComboBox weightBox = (JComboBox) weight_editor.getComponent();
        weightBox.setEditable(true);
        weightBox.setRenderer(toolTipRenderer);
        _addWgtBox_Listener(weightBox);
    }

    /**
     * Removes the selected casing rows, refusing to remove every row while the visible tubing
     * table has rows, then sets the tubing buttons from what remains.
     */
    private void removeButtonActionPerformed(ActionEvent evt) {

        int[] rows = casingTable.getSelectedRows();
        // With three casing rows all selected and a tubing row shown, a warning appears and
        // nothing is removed.
        if (rows.length == casingTable.getRowCount() && isTubingVisible() && tubingTable.getRowCount() > 0) {
            JOptionPane.showMessageDialog(this, "Tubing is Present ", "Delete Casing", JOptionPane.WARNING_MESSAGE);
            return;
        }
        DefaultTableModel model = (DefaultTableModel) casingTable.getModel();
        model.fireTableDataChanged();
        _removeSelectedRows(casingTable, rows, true);

        if (casingTable.getRowCount() > 0) {
            addTubingButton.setEnabled(true);
            removeTubingButton.setEnabled(true);
        } else if (tubingTable.getRowCount() == 0) {
            addTubingButton.setEnabled(false);
            removeTubingButton.setEnabled(false);
        }
        if (wref == null) {
            addTubingButton.setEnabled(false);
            removeTubingButton.setEnabled(false);
        }

    }

    /**
     * Removes rows from the highest index down so the others keep their positions: for rows 1 and
     * 3, row 3 goes first. An emptied table resets the matching valid flag to true.
     */
    private void _removeSelectedRows(JTable table, int[] rows, boolean isCasing) {
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        if (rows != null) {
            for (int i = rows.length - 1; i >= 0; i--) {
                model.removeRow(rows[i]);
                model.fireTableRowsDeleted(rows[i], rows[i]);
            }
        }
        if (model.getRowCount() == 0) {
            if (isCasing) {
                validCasing = true;
            } else {
                validTubing = true;
            }
        }
    }

    /**
     * Appends one tubing row with roughness 0.006 in the current locale and type Tubing, installs
     * editors, sets grade L80, and disables add so the selected casing row gets one tubing row.
     */
    private void addTubingButtonActionPerformed(ActionEvent evt) {
        DefaultTableModel model = (DefaultTableModel) tubingTable.getModel();
        String[] rowValues = new String[]{"", "", "", "", "", "", "", ""};
        rowValues[7] = "0.006";
        rowValues[7] = DecimalFormatManager.getValueForDisplayInCurrentLocale(rowValues[7]);
        model.addRow(rowValues);
        tubingcompletionsTypeBox.setSelectedIndex(0);
        int row = tubingTable.getRowCount() - 1;
        if (row >= 0) {
            tubingTable.setValueAt(tubingcompletionsTypeBox.getSelectedItem(), row, 0);
        }
        try {
            _addTubingComboBoxEditors();
            tubingTable.setValueAt("L80", row, 3);
        } catch (ParseException ex) {
            Exceptions.printStackTrace(ex);
        }
        addTubingButton.setEnabled(false);
    }

    /**
     * Installs type, OD, weight and grade editors on the last tubing row; the OD list comes from
     * tubing sizes that fit the last casing row's ID.
     */
    private void _addTubingComboBoxEditors() throws ParseException {

        int lastRow = tubingTable.getRowCount() - 1;
        String[] completionTypes = new String[]{"Tubing", "Monobore"};
        UpdatableComboBoxEditor typeEditor = new UpdatableComboBoxEditor(completionTypes);
        tubingTable.updateEditor(lastRow, 0, typeEditor);
        String[] tubingODs = this._getConvertedTubingODs();
        tubingODs = getArrayInCurrentLocale(tubingODs);
        UpdatableComboBoxEditor tubingOD_editor = new UpdatableComboBoxEditor(tubingODs);
        tubingTable.updateEditor(lastRow, 1, tubingOD_editor);
        JComboBox tubingODcombobox = (JComboBox) tubingOD_editor.getComponent();
        tubingODcombobox.setEditable(true);
        tubingODcombobox.setRenderer(toolTipRenderer);
        _addTubingOD_Listener(tubingODcombobox);

        UpdatableComboBoxEditor tubingWeight_Editor = new UpdatableComboBoxEditor(new String[]{});
        tubingTable.updateEditor(lastRow, 2, tubingWeight_Editor);
        JComboBox weightBox = (JComboBox) tubingWeight_Editor.getComponent();
        weightBox.setEditable(true);
        _addTubingWeightBox_Listener(weightBox, tubingODcombobox);

        String[] grades = gradeReference.getCasingGrades();
        UpdatableComboBoxEditor tubingGrade_Editor = new UpdatableComboBoxEditor(grades);
        tubingTable.updateEditor(lastRow, 3, tubingGrade_Editor);
        JComboBox gradeBox = (JComboBox) tubingGrade_Editor.getComponent();
        gradeBox.setEditable(true);

    }

    /**
     * Removes the selected tubing rows, then drops every stored tubing component of the selected
     * casing row together with its extension entry.
     */
    private void removeTubingButtonActionPerformed(ActionEvent evt) {
        int[] rows = tubingTable.getSelectedRows();
        DefaultTableModel model = (DefaultTableModel) tubingTable.getModel();
        model.fireTableDataChanged();
        _removeSelectedRows(tubingTable, rows, false);
        addTubingButton.setEnabled(true);
        removeTubingInfo();
    }

    /**
     * Matches components by sequence lastSelectedRow and removes the extension entry with the same
     * uid and the component at its array position.
     */
    private void removeTubingInfo() {
        CsTubularComponent[] tubularComponent = tubular.getTubularComponentArray();
        for (int i = 0; i < tubularComponent.length; i++) {
            CsTubularComponent component = tubularComponent[i];
            if (component.getSequence() == (short) lastSelectedRow) {
                Tubing_Component_Ext_Info tubularCompExtInfo = getTubularCompExtInfo(tubular_EXT, component.xgetUid().getStringValue());
                tubular_EXT.getComponentList().remove(tubularCompExtInfo);
                tubular.removeTubularComponent(i);
            }
        }
    }

    private void feetUnitMenutItemActionPerformed(ActionEvent evt) {

    }

    private void meterUnitMenuItemActionPerformed(ActionEvent evt) {

    }

    /**
     * Reapplies settings to both tables before showing the settings dialog positioned relative to
     * the main window.
     */
    private void settingBtnActionPerformed(ActionEvent evt) {
        _initCasingSetting();
        casingSettings.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
        casingSettings.setVisible(true);
    }

    /**
     * Inserts a blank casing row below the first selected row with EHD multiplier 1, type Casing,
     * completion Cased, top 0.0 and grade L80, and installs editors on it and on the last row;
     * nothing happens without a selection.
     */
    private void insertRowActionPerformed(ActionEvent evt) {
        int[] selectedRows = casingTable.getSelectedRows();
        if (selectedRows.length == 0) {
            return;
        }
        int row = selectedRows[0] + 1;
        DefaultTableModel model = (DefaultTableModel) casingTable.getModel();
        model.insertRow(row, new String[]{"", "", "", "", "", "", "", "", "", "", ""});
        casingTable.setValueAt("1", row, 10);
        tubularBox.setSelectedIndex(0);
        completionsTypeBox.setSelectedItem("Cased");
        gradeBox.setSelectedItem("L80");
        if (row >= 0) {
            casingTable.setValueAt(tubularBox.getSelectedItem(), row, 0);
            casingTable.setValueAt(completionsTypeBox.getSelectedItem(), row, 1);
            Object obj = gradeBox.getSelectedItem();
            if (obj != null) {
                casingTable.setValueAt(obj, row, 7);
            }
            casingTable.setDoubleValueForDisplay("0.0", row, 5);
        }
        if (casingTable.getRowCount() > 0) {
            addTubingButton.setEnabled(true);
            removeTubingButton.setEnabled(true);
        }
        _addComboBoxEditors(row);
        _addComboBoxEditors(casingTable.getRowCount() - 1);
        casingTable.setValueAt("L80", row, 7);
    }

    /**
     * Reads a folder chosen by the user: a file whose name contains "tubular" must start with a
     * line containing "Casing" and gives the tubular XML, and any other file must start with a
     * line containing "tubingExtInfo" and gives the extension info; the casing table is then
     * loaded from both.
     */
    private void importButtonActionPerformed(ActionEvent evt) {
        BufferedReader reader = null;
        FileReader fileReader = null;
        boolean isFragment = false;
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        activeProject.getProject_Properties().getProjectName();
        PB_WellBore_IO_Manager.getInstance(hfdFilePath);
        String tubularExtraData = null;
        String tubularXML = null;
        JFileChooser openFile = new JFileChooser();
        openFile.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        openFile.setMultiSelectionEnabled(false);
        FileNameExtensionFilter filter = new FileNameExtensionFilter("XML file", "xml", "XML");
        openFile.addChoosableFileFilter(filter);
        openFile.setDialogTitle("Load XML");
        ObjTubular tubular = null;
        if (openFile.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            try {
                String foldername = openFile.getSelectedFile().getAbsolutePath();
                File folder = new File(foldername);
                // listFiles gives null when the chosen path cannot be listed, which shows an error
                // and stops.
                File[] listOfFiles = folder.listFiles();
                if (listOfFiles == null) {
                    JOptionPane.showMessageDialog(null, "File does not exists!", "Well Information", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                for (int i = 0; i < listOfFiles.length; i++) {
                    if (listOfFiles[i].isFile()) {
                        System.out.println("File " + listOfFiles[i].getName());
                        String filename = listOfFiles[i].getName();
                        if (filename.contains("tubular")) {
                            String path = listOfFiles[i].getAbsolutePath();
                            File f = new File(path);
                            if (!f.exists()) {
                                JOptionPane.showMessageDialog(null, "File does not exists!", "Well Information", JOptionPane.ERROR_MESSAGE);
                                return;
                            }
                            fileReader = new FileReader(path);
                            reader = new BufferedReader(fileReader);
                            String line = reader.readLine();
                            if (line == null || !line.contains("Casing")) {
                                JOptionPane.showMessageDialog(null, "Invalid Casing Data!", "Well Information", JOptionPane.ERROR_MESSAGE);
                                return;
                            }
                            StringBuilder tubularValue = new StringBuilder();
                            // The tubular XML is kept as its first line only, and only when that
                            // line contains "xml-fragment".
                            if (line.contains("xml-fragment")) {
                                isFragment = true;
                            }
                            if (isFragment) {
                                tubularValue.append(line).append("\n");
                                line = reader.readLine();
                            }
                            tubularXML = tubularValue.toString();
                        } else {
                            String path = listOfFiles[i].getAbsolutePath();
                            File f = new File(path);
                            if (!f.exists()) {
                                JOptionPane.showMessageDialog(null, "File does not exists!", "Well Information", JOptionPane.ERROR_MESSAGE);
                                return;
                            }
                            fileReader = new FileReader(path);
                            reader = new BufferedReader(fileReader);
                            String line = reader.readLine();
                            if (line == null || !line.contains("tubingExtInfo")) {
                                JOptionPane.showMessageDialog(null, "Invalid Casing Data!", "Well Information", JOptionPane.ERROR_MESSAGE);
                                return;
                            }

                            StringBuilder sb = new StringBuilder();
                            while (line != null) {
                                sb.append(line).append("\n");
                                line = reader.readLine();
                            }
                            tubularExtraData = sb.toString();

                        }

                    } else if (listOfFiles[i].isDirectory()) {
                        // Subfolders are only logged.
                        System.out.println("Directory " + listOfFiles[i].getName());
                    }
                }

                // Without an extension file nothing is loaded.
                if (tubularExtraData == null) {
                    return;
                }
                StringBuffer buffer = new StringBuffer(tubularExtraData);
                Tubing_Ext_Info tubular_EXT = (Tubing_Ext_Info) JAXBContext_Converter.getObjectInfoFromString(buffer, Tubing_Ext_Info.class);

                tubular = ObjTubular.Factory.parse(tubularXML);
                if (tubular.getName().contains("Casing")) {
                    loadCasingInfo(tubular, tubular_EXT);
                }

            } catch (FileNotFoundException ex) {
                Exceptions.printStackTrace(ex);
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            } catch (XmlException ex) {
                Exceptions.printStackTrace(ex);
            }
        }

    }

    /**
     * Writes the stored casing tubular and extension info for wellboreID, not the table contents,
     * into a folder named after the chosen file: choosing wellA creates folder wellA holding wellA
     * (extension info) and wellAtubular (tubular), the layout import expects.
     */
    private void exportButtonActionPerformed(ActionEvent evt) {
        if (wref == null) {
            return;
        }
        BufferedWriter dataWriter = null;
        BufferedWriter xmlWriter = null;
        FileWriter dataFileWriter = null;
        FileWriter xmlFileWriter = null;
        try {
            String uid = wref.get().getUid();
            MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
            String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
            String projectName = activeProject.getProject_Properties().getProjectName();
            PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
            ObjTubular tubular = null;
            // An empty casing table stops the export before anything is read.
            if (casingTable.getRowCount() == 0) {
                JOptionPane.showMessageDialog(null, "No data to export !!!", "Export Information", JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            if (!activeProject.isFileOpen()) {
                activeProject.setFileOpen(true);
            }
            String tubularExtraData = instance.getTubularExtraData(activeProject.getHdfFile(), projectName, uid, wellboreID);
            String tubularXML = instance.getTubularData(activeProject.getHdfFile(), projectName, uid, wellboreID);

            JFileChooser saveFile = new JFileChooser();
            saveFile.setMultiSelectionEnabled(false);
            FileNameExtensionFilter filter = new FileNameExtensionFilter("XML file", "xml", "XML");
            saveFile.addChoosableFileFilter(filter);
            saveFile.setDialogTitle("Save to XML");
            if (saveFile.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                // The chosen name becomes a folder holding the extra data file and the tubular file
                String fileName = saveFile.getSelectedFile().getAbsolutePath();
                String folderpath = fileName;
                File file = new File(folderpath);
                // mkdir creates only the last folder level, so its parent must already exist.
                file.mkdir();
                // The base name after the last separator names both files.
                int lastIndexOf = fileName.lastIndexOf(File.separator);
                String filename = fileName.substring(lastIndexOf + 1, fileName.length());
                String Filelocation = fileName + File.separator + filename;

                dataFileWriter = new FileWriter(Filelocation);
                dataWriter = new BufferedWriter(dataFileWriter);

                dataWriter.write(tubularExtraData);

                String Filelocationtubular = fileName + File.separator + filename + "tubular";
                xmlFileWriter = new FileWriter(Filelocationtubular);
                xmlWriter = new BufferedWriter(xmlFileWriter);

                xmlWriter.write(tubularXML);
                JOptionPane.showMessageDialog(null, "File Exported to  " + fileName, "Export Information", JOptionPane.INFORMATION_MESSAGE);

            }

        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            // Writers are closed in the finally block whether or not writing succeeded.
            try {
                if (dataWriter != null) {
                    dataWriter.close();
                }
                if (dataFileWriter != null) {
                    dataFileWriter.close();
                }
                if (xmlWriter != null) {
                    xmlWriter.close();
                }
                if (xmlFileWriter != null) {
                    xmlFileWriter.close();
                }
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /**
     * With the setting button visible, creates the settings dialog once and applies its settings
     * to both tables; otherwise the default layout hides casing columns 7 to 10 and sets tubing
     * visibility from settings.
     */
    private void _initCasingSetting() {
        settingBtn.setVisible(WellInfoSettings.getVisible("settingButton"));
        if (settingBtn.isVisible()) {
            if (casingSettings == null) {
                casingSettings = new CasingSettings(WindowManager.getDefault().getMainWindow(), true);
            }
            casingSettings.setCasingTable(casingTable);
            casingSettings.setTubingTable(tubingTable);
            casingSettings.setTubingPanel(tubingPanel);
            casingSettings.applaySettings();
            _updateSplitPane();
        } else {
            this._SetAsDefault();
        }
    }

    /**
     * Loads the stored tubing tubular and extension info for wellboreID into the shared fields;
     * tubing XML that does not parse is printed and leaves tubular as it was.
     */
    private void _initDataset() {
        String uid = wref.get().getUid();
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
        if (!activeProject.isFileOpen()) {
            activeProject.setFileOpen(true);
        }
        String tubingExtraData = instance.getTubingExtraData(activeProject.getHdfFile(), projectName, uid, wellboreID);
        StringBuffer buffer = new StringBuffer(tubingExtraData);
        tubular_EXT = (Tubing_Ext_Info) JAXBContext_Converter.getObjectInfoFromString(buffer, Tubing_Ext_Info.class);
        String tubingXML = instance.getTubingData(activeProject.getHdfFile(), projectName, uid, wellboreID);
        // An empty or absent tubing XML gives an empty tubular named "Tubing". The extension info
        // has already been replaced by this point.
        if (tubingXML == null || tubingXML.trim().isEmpty()) {
            tubular = ObjTubular.Factory.newInstance();
            tubular.setName("Tubing");
            if (tubular_EXT == null) {
                tubular_EXT = new Tubing_Ext_Info();
            }
            return;
        }
        try {
            tubular = ObjTubular.Factory.parse(tubingXML);
        } catch (XmlException ex) {
            Exceptions.printStackTrace(ex);
        }

    }

    private void _SetAsDefault() {
        // Collapse casing columns 7 to 10
        casingTable.getColumnModel().getColumn(7).setMinWidth(0);
        casingTable.getColumnModel().getColumn(7).setMaxWidth(0);
        casingTable.getColumnModel().getColumn(8).setMinWidth(0);
        casingTable.getColumnModel().getColumn(8).setMaxWidth(0);
        casingTable.getColumnModel().getColumn(9).setMinWidth(0);
        casingTable.getColumnModel().getColumn(9).setMaxWidth(0);
        casingTable.getColumnModel().getColumn(10).setMinWidth(0);
        casingTable.getColumnModel().getColumn(10).setMaxWidth(0);
        // Tubing visibility comes from the tubingVisible setting, and hidden tubing makes both
        // tubing loaders return at once.
        tubingPanel.setVisible(WellInfoSettings.getVisible("tubingVisible"));
    }

    /**
     * Distinct catalogue ODs no larger than holeOD, from the mm or inch list, sorted and returned
     * largest first; a NaN hole keeps every OD. With ODs 5.5, 7.0 and 9.625 and an 8.5 hole the
     * result is "7.0", "5.5".
     */
    private String[] _getPossibleCasingODs(float holeOD, boolean mmFlag) {
        List<CasingIdentifier> casingIdentifierList;
        if (mmFlag) {
            casingIdentifierList = CasingInfoFactory.getInstance().getCasingIdentifiersmmList();
        } else {
            casingIdentifierList = CasingInfoFactory.getInstance().getCasingIdentifierList();
        }
        List<Float> casingODList = new ArrayList<>();
        for (int i = 0; i < casingIdentifierList.size(); i++) {
            CasingIdentifier cid = casingIdentifierList.get(i);
            float od = cid.getCasingOD();
            if (!casingODList.contains(od)) {
                if (Float.isNaN(holeOD) || (od <= holeOD)) {
                    casingODList.add(od);
                }
            }
        }
        Collections.sort(casingODList);
        String[] valstrs = new String[casingODList.size()];
        int total = casingODList.size();
        for (int i = 0; i < casingODList.size(); i++) {
            int n = i + 1;
            float od = casingODList.get(total - n);
            valstrs[i] = Float.toString(od);
        }

        return valstrs;
    }

    /**
     * Inch-list version that also requires the OD to be below pCasingID; if either limit is NaN
     * every distinct OD is kept.
     */
    private String[] _getPossibleCasingODs(float holeOD, float pCasingID) {
        List<CasingIdentifier> casingIdentifierList = CasingInfoFactory.getInstance().getCasingIdentifierList();
        List<Float> casingODList = new ArrayList<>();
        for (int i = 0; i < casingIdentifierList.size(); i++) {
            CasingIdentifier cid = casingIdentifierList.get(i);
            float od = cid.getCasingOD();
            if (!casingODList.contains(od)) {
                if (Float.isNaN(holeOD) || Float.isNaN(pCasingID) || ((od <= holeOD) && od < pCasingID)) {
                    casingODList.add(od);
                }
            }
        }
        Collections.sort(casingODList);
        String[] valstrs = new String[casingODList.size()];
        int total = casingODList.size();
        for (int i = 0; i < casingODList.size(); i++) {
            int n = i + 1;
            float od = casingODList.get(total - n);
            valstrs[i] = Float.toString(od);
        }
        return valstrs;
    }

    /**
     * Mm-list version with the same limits; casingSizeUnit only selects this overload.
     */
    private String[] _getPossibleCasingODs(float holeOD, float pCasingID, String casingSizeUnit) {
        List<CasingIdentifier> casingIdentifierListMm = CasingInfoFactory.getInstance().getCasingIdentifiersmmList();
        List<Float> casingODList = new ArrayList<>();

        for (int i = 0; i < casingIdentifierListMm.size(); i++) {
            CasingIdentifier cid = casingIdentifierListMm.get(i);
            float od = cid.getCasingOD();

            if (!casingODList.contains(od)) {
                if (Float.isNaN(holeOD) || Float.isNaN(pCasingID)) {
                    casingODList.add(od);
                } else if ((od <= holeOD) && (od < pCasingID)) { //--- choose only casing ODs that fit the hole and are smaller than the casing diameter

                    casingODList.add(od);
                }

            }

        }

        Collections.sort(casingODList);

        String[] valstrs = new String[casingODList.size()];
        int total = casingODList.size();
        for (int i = 0; i < casingODList.size(); i++) {
            int n = i + 1;
            float od = casingODList.get(total - n);
            valstrs[i] = Float.toString(od);
        }
        return valstrs;
    }

    /**
     * Full catalogue OD list for the current Casing Size unit, rounded to three decimals, with
     * entries that do not parse as "0.0"; both limits are NaN, so nothing is filtered.
     */
    private String[] convertCasingODs2() {
        PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
        UnitCategory unitCategoryByName = projectSettings.getUnitCategoryByName("Casing Size");
        String currentCasingSizeUnit = unitCategoryByName.getUnitString();

        /**
         * Casing diameter labels offered for display and selection by user.
         */
        String[] casingODstrs = null;

        if (currentCasingSizeUnit.equalsIgnoreCase("mm")) {
            casingODstrs = _getPossibleCasingODs(Float.NaN, Float.NaN, currentCasingSizeUnit);
        } else {
            casingODstrs = _getPossibleCasingODs(Float.NaN, Float.NaN);
        }

        String[] covertedcasingODstrs = new String[casingODstrs.length];
        for (int i = 0; i < casingODstrs.length; i++) {
            double val = 0.0;

            val = DecimalFormatManager.getDoubleValueInEnUSLocale(casingODstrs[i], 3);
            if (Double.isNaN(val)) {
                covertedcasingODstrs[i] = "0.0";
            } else {
                covertedcasingODstrs[i] = String.valueOf(val);
            }
        }
        return covertedcasingODstrs;
    }

    /**
     * Creates the hidden helper combos that supply row defaults, then the form, both tables and
     * the catalogue; initComponents must come before the table builders because they add the
     * tables to jPanel6 and jPanel3.
     */
    private void _initPanel() {

        tubularBox = new javax.swing.JComboBox<String>();
        //<editor-fold defaultstate="collapsed" desc="Tooltip Renderer">

        this.tubularBox.setRenderer(toolTipRenderer);
        //</editor-fold>
        completionsTypeBox = new javax.swing.JComboBox<String>();
        tubingcompletionsTypeBox = new javax.swing.JComboBox<String>();
        gradeBox = new javax.swing.JComboBox<String>();

        /**
         * Editable combo box for the hole ID. The user selects a value from
         * this or enters a new one.
         *
         */
        holeIDBox = new javax.swing.JComboBox<String>();
        //<editor-fold defaultstate="collapsed" desc="Tooltip Renderer">

        this.holeIDBox.setRenderer(toolTipRenderer);
        this.holeIDBox.setEditable(true);
        //</editor-fold>

        casingODBox = new javax.swing.JComboBox();
        //<editor-fold defaultstate="collapsed" desc="Tooltip Renderer">

        this.casingODBox.setRenderer(toolTipRenderer);
        casingODBox.setEditable(true);
        //</editor-fold>
        wgtBox = new javax.swing.JComboBox<String>();

        possibleTubingSizes = new ArrayList<Float>();

        tubularBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]{"Casing", "Liner", "Open Hole"}));

        // The completion list depends on the current product, with one product also getting
        // Cut-off by Section.
        if (ProductInfoRegistry.getInstance().isCurrentProduct("GEOSmart")) {
            completionsTypeBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]{"Cased & Perforated", "Cased Gravel Pack", "Cut-off by Section", "Open Hole Gravel Pack", "Open Hole", "Cased"}));
        } else {
            completionsTypeBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]{"Cased & Perforated", "Cased Gravel Pack", "Open Hole Gravel Pack", "Open Hole", "Cased"}));
        }
        tubingcompletionsTypeBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]{"Tubing", "Monobore"}));

        this.setName("Casing & Tubing Design");

        initComponents();
        this.addButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/ui/icons/common/add_obj.gif")));
        this.addTubingButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/ui/icons/common/add_obj.gif")));
        this.removeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/ui/icons/common/delete_obj.gif")));
        this.removeTubingButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/ui/icons/common/delete_obj.gif")));

        _createCasingTable();

        _createTubingTable();
        CasingInfoFactory cf = CasingInfoFactory.getInstance();
        // The catalogue is initialised before any editor asks it for sizes or weights.
        cf.init();

        // After an edit, copy the hole depth into the casing bottom column unless the row is an open hole
        casingTable.getDefaultEditor(String.class).addCellEditorListener(new CellEditorListener() {
            @Override
            public void editingStopped(ChangeEvent e) {
                int selectedRow = casingTable.getSelectedRow();
                Object casingType = casingTable.getValueAt(selectedRow, 0);
                double holeMD = casingTable.getDoubleValueInEnUS(selectedRow, 3);
                double casingBottom = casingTable.getDoubleValueInEnUS(selectedRow, 6);
                // When the bottom already holds a number and hole MD does not, the bottom is kept;
                // otherwise it becomes hole MD, so entering hole MD 3000 sets bottom 3000.
                if (casingType != null && !casingType.toString().equalsIgnoreCase("Open Hole")) {
                    if (Double.isNaN(casingBottom)) {
                        casingTable.setDoubleValueForDisplay(holeMD, selectedRow, 6);
                    } else if (!Double.isNaN(holeMD)) {
                        casingTable.setDoubleValueForDisplay(holeMD, selectedRow, 6);
                    }
                }
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
            }
        });
    }

    /**
     * Loads the data-mapping service through the platform Lookup's class loader and reflection,
     * calls its static getInstance, drops any existing casing table and fills it from the two
     * strings; reflective failures, including exceptions thrown inside the service, are printed
     * and ignored.
     */
    private void writeToCasingTransientTable(String tubularXML, String ext_InfoString) {
        try {
            ClassLoader classLoader = Lookup.getDefault().lookup(ClassLoader.class);
            Class<?> serviceClass = classLoader.loadClass("com.prinonex.sensordata.dts.sql.db.service.PB_DataMapping_Service");
            Method getInstanceMethod = serviceClass.getDeclaredMethod("getInstance");
            Object serviceInstance = getInstanceMethod.invoke(null);

            Method dropCasingMethod = serviceInstance.getClass().getDeclaredMethod("dropCasingInfoIfExists");
            dropCasingMethod.invoke(serviceInstance);
            Method populateCasingMethod = serviceInstance.getClass().getDeclaredMethod("populateCasingTrangientTable", String.class, String.class);
            populateCasingMethod.invoke(serviceInstance, tubularXML, ext_InfoString);
        } catch (ClassNotFoundException | ClassCastException
                | NoSuchMethodException | SecurityException
                | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Tubing counterpart of writeToCasingTransientTable, dropping and refilling the service's
     * tubing table.
     */
    private void writeToTubingTransientTable(String tubularXML, String ext_InfoString) {
        try {
            ClassLoader classLoader = Lookup.getDefault().lookup(ClassLoader.class);
            Class<?> serviceClass = classLoader.loadClass("com.prinonex.sensordata.dts.sql.db.service.PB_DataMapping_Service");
            Method getInstanceMethod = serviceClass.getDeclaredMethod("getInstance");
            Object serviceInstance = getInstanceMethod.invoke(null);
            Method dropTubingMethod = serviceInstance.getClass().getDeclaredMethod("dropTubingInfoIfExists");
            dropTubingMethod.invoke(serviceInstance);
            Method populateTubingMethod = serviceInstance.getClass().getDeclaredMethod("populateTubeTrangientTable", String.class, String.class);
            populateTubingMethod.invoke(serviceInstance, tubularXML, ext_InfoString);
        } catch (ClassNotFoundException | ClassCastException
                | NoSuchMethodException | SecurityException
                | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs the casing import script for the wellbore and loads the casing read
     * back from the database.
     *
     * @param wellboreID the wellbore whose casing is loaded
     */
    private void _populateWellCasingFromDatabase(String wellboreID) {

        //data populate in db from hdf file
        //fetch casing object from db trough agent
        //populate casing tables
        String workingDir = System.getProperty("user.dir");
        // Runs the casing conversion script for wellboreID against the casing set file, then reads
        // the casing back from the mapping service and loads it when the tubular's name contains
        // "Casing".
        File filePath = new File(workingDir, "resources/pyScript");
        File script = new File(filePath, "Casing_HDFToDB.py");
        String scriptPath = script.getAbsolutePath();

        rootPath = getRootPath(); //Using trough agent

        if (rootPath == null || rootPath.isEmpty()) {
            rootPath = "E:\\Melsatix";
        }
        String casing_tubingFolder = rootPath + File.separator + "pb_datalake" + File.separator + "casing_tubing";
        String _hdfFilePath = casing_tubingFolder + File.separator + "pb_wellbore_casing_set1" + ".melsatix";

        String dbFileName = "pb_geoglass_cache_db";
        String sugTableName = "pb_casing_info";
        String commandString = "python" + " " + "\"" + scriptPath + "\"" + " " + "\"" + dbFileName + "\"" + " " + "\"" + sugTableName + "\"" + " " + "\"" + wellboreID + "\"" + " " + "\"" + _hdfFilePath + "\"" + "";
        System.out.println(commandString);
        Runtime runtime = Runtime.getRuntime();
        Process process;
        try {
            process = runtime.exec(commandString);
            BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
            BufferedReader error = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String line = "";

            while ((line = input.readLine()) != null) {
                System.out.println("from python " + line);
            }
            while ((line = error.readLine()) != null) {
                System.out.println("from error " + line);
            }
            input.close();
            error.close();

            // The service returns the tubular XML first and the extension XML second; a null list,
            // from a reflective failure, loads nothing.
            List<String> casingXML = getCasingXMLStrings();
            if (casingXML != null && !casingXML.isEmpty()) {
                String casingXMLText = casingXML.get(0);
                String casingExt_XMLText = casingXML.get(1);

                StringBuffer buffer = new StringBuffer(casingExt_XMLText);
                //get extra infomation from casing_ext xml
                Tubing_Ext_Info tubular_EXT = (Tubing_Ext_Info) JAXBContext_Converter.getObjectInfoFromString(buffer, Tubing_Ext_Info.class);

                ObjTubular tubular = null;
                if ((casingXMLText != null) && !casingXMLText.trim().isEmpty()) {
                    try {
                        tubular = ObjTubular.Factory.parse(casingXMLText);
                    } catch (XmlException ex) {
                        Exceptions.printStackTrace(ex);
                    }
                    //it can be liner or casing
                    if (tubular != null && tubular.getName().contains("Casing")) {
                        loadCasingInfo(tubular, tubular_EXT);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the root path from the mapping service, or "" when reflection fails, in which case
     * callers use their fixed fallback.
     */
    private String getRootPath() {
        String rootPath = "";
        try {
            ClassLoader classLoader = Lookup.getDefault().lookup(ClassLoader.class);
            Class<?> serviceClass = classLoader.loadClass("com.prinonex.sensordata.dts.sql.db.service.PB_DataMapping_Service");
            Method getInstanceMethod = serviceClass.getDeclaredMethod("getInstance");
            Object serviceInstance = getInstanceMethod.invoke(null);

            Method getRootPathMethod = serviceInstance.getClass().getDeclaredMethod("getRootPath");
            rootPath = (String) getRootPathMethod.invoke(serviceInstance);
        } catch (ClassNotFoundException | ClassCastException
                | NoSuchMethodException | SecurityException
                | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException ex) {
            ex.printStackTrace();
        }
        return rootPath;
    }

    /**
     * Returns the casing XML pair from the service, or null when reflection fails.
     */
    private List<String> getCasingXMLStrings() {
        List<String> casingXML = null;
        try {
            ClassLoader classLoader = Lookup.getDefault().lookup(ClassLoader.class);
            Class<?> serviceClass = classLoader.loadClass("com.prinonex.sensordata.dts.sql.db.service.PB_DataMapping_Service");
            Method getInstanceMethod = serviceClass.getDeclaredMethod("getInstance");
            Object serviceInstance = getInstanceMethod.invoke(null);

            Method getCasingInfoMethod = serviceInstance.getClass().getDeclaredMethod("getCasingInfo");
            casingXML = (List<String>) getCasingInfoMethod.invoke(serviceInstance);
        } catch (ClassNotFoundException | ClassCastException
                | NoSuchMethodException | SecurityException
                | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException ex) {
            ex.printStackTrace();
        }
        return casingXML;
    }

    /**
     * Returns the tubing XML pair, or an empty list when reflection fails.
     */
    private List<String> getTubingXMLStrings() {
        List<String> tubingXML = new ArrayList<>();
        try {
            ClassLoader classLoader = Lookup.getDefault().lookup(ClassLoader.class);
            Class<?> serviceClass = classLoader.loadClass("com.prinonex.sensordata.dts.sql.db.service.PB_DataMapping_Service");
            Method getInstanceMethod = serviceClass.getDeclaredMethod("getInstance");
            Object serviceInstance = getInstanceMethod.invoke(null);

            Method getTubingInfoMethod = serviceInstance.getClass().getDeclaredMethod("getTubingInfo");
            tubingXML = (List<String>) getTubingInfoMethod.invoke(serviceInstance);
        } catch (ClassNotFoundException | ClassCastException
                | NoSuchMethodException | SecurityException
                | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException ex) {
            ex.printStackTrace();
        }
        return tubingXML;
    }

    /**
     * Runs the tubing conversion script and loads the returned pair into tubular_EXT and tubular
     * only; the tubing table fills later, when a casing row is selected. The command uses the
     * wellboreID field, which the import constructor sets just before calling this.
     */
    private void _populateWellTubingFromDatabase(String wellboreId) {
        //data populate in db from hdf file
        //fetch tubing object from db trough agent
        String workingDir = System.getProperty("user.dir");
        File filePath = new File(workingDir, "resources/pyScript");
        File script = new File(filePath, "Tubing_HDFToDB.py");
        String scriptPath = script.getAbsolutePath();

        rootPath = getRootPath(); //Using trough agent

        if (rootPath == null || rootPath.isEmpty()) {
            rootPath = "E:\\Melsatix";
        }
        String casing_tubingFolder = rootPath + File.separator + "pb_datalake" + File.separator + "casing_tubing";
        String _hdfFilePath = casing_tubingFolder + File.separator + "pb_wellbore_tubing_set1" + ".melsatix";

        String dbFileName = "pb_geoglass_cache_db";
        String sugTableName = "pb_tubing_info";
        String commandString = "python" + " " + "\"" + scriptPath + "\"" + " " + "\"" + dbFileName + "\"" + " " + "\"" + sugTableName + "\"" + " " + "\"" + wellboreID + "\"" + " " + "\"" + _hdfFilePath + "\"" + "";
        System.out.println(commandString);

        Runtime runtime = Runtime.getRuntime();
        Process process;
        try {
            process = runtime.exec(commandString);
            BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
            BufferedReader error = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String line = "";

            while ((line = input.readLine()) != null) {
                System.out.println("from python " + line);
            }
            while ((line = error.readLine()) != null) {
                System.out.println("from error " + line);
            }
            input.close();
            error.close();

            List<String> tubingXML = getTubingXMLStrings();
            // A non-empty list must hold two entries: the tubular XML, then the extension XML.
            if (!tubingXML.isEmpty()) {
                String tubingXMLText = tubingXML.get(0);
                String tubingExt_XMLText = tubingXML.get(1);

                StringBuffer buffer = new StringBuffer(tubingExt_XMLText);
                //get extra infomation from tubing_ext xml
                tubular_EXT = (Tubing_Ext_Info) JAXBContext_Converter.getObjectInfoFromString(buffer, Tubing_Ext_Info.class);

                if ((tubingXMLText != null) && !tubingXMLText.trim().isEmpty()) {
                    try {
                        tubular = ObjTubular.Factory.parse(tubingXMLText);
                    } catch (XmlException ex) {
                        Exceptions.printStackTrace(ex);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
