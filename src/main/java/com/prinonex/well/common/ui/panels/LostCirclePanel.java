/*
 * A Swing wizard panel for editing lost-circulation points of one well and wellbore: two depth
 * columns (MD, TVD), a pressure column, an EMW column and a Type column. The constructor builds
 * the components, looks up three unit categories in UOMRegistry, labels the headers with their
 * current units and then calls load() to fill rows from stored XML. Right-clicking a header opens
 * a unit menu, and choosing a unit converts that column in place. The current*Unit fields always
 * describe the units of the values on screen. save() converts depths to metres and EMW to kg/m3,
 * keeps pressure in its display unit, and writes the rows through the project's IO managers.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.common.utils.CopyPasteExcelAdapter2;
import com.prinonex.common.utils.CopyPasteTable;
import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.common.utils.FormationMeasurementDataPoint;
import com.prinonex.common.utils.FormationMesurementDataEncapsulator;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Data_Accessor;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.well.common.ui.util.TableEditCalculationUtil;
import com.prinonex.xkria.wizard.interfaces.Validatable;
import com.prinonex.xkria.wizard.ui.components.WizardComponentPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.autocomplete.ComboBoxCellEditor;

public class LostCirclePanel extends WizardComponentPanel implements Validatable {

    private CopyPasteTable copyPasteTable;
    /**
     * Base header labels, indexed by model column: 0 and 1 are depths, 2 is pressure, 3 is EMW and
     * 4 is Type. Every column-index check in this class relies on this order, and unit suffixes
     * are added to these labels.
     */
    private String columnNames[] = new String[]{
	"MD", "TVD", "LC", "LC",
	"Type"
    };
    private String wellID;
    private String wellBoreID;
    private JPopupMenu unitMenu = new JPopupMenu();
    private UnitCategory presureUC;
    private UnitCategory depthUC;                                                                                                                
    private UnitCategory emwUC;                                                                                                             
    private String currentPressureUnit;
    private String currentDepthUnit;
    private String currentEmwUnit;
    private String[] depthUnitOptions;
    private String[] presureUnitOptions;
    private String[] emwUnitOptions;
    /**
     * Used only for Gpa pressure, where values can need up to 25 fraction digits; the other
     * formatter keeps up to 5, so 12.3456789 becomes "12.34568".
     */
    private DecimalFormat decimal1Format = new DecimalFormat("##.#########################");
    private DecimalFormat decimalFormat = new DecimalFormat("##.#####");
    /**
     * Compared with equalsIgnoreCase throughout, so "GPA" or "gpa" count as the same unit.
     */
    private String GPA_UNIT = "Gpa";

    /**
     * Creates new form LostCirclePanel
     */
    public LostCirclePanel(String ws_Id, String wb_Id) {

	// initComponents must run first because initTable places the table in jScrollPane1, and the
	// table must exist before updateColumnHeaders and load use it.
	initComponents();
	initTable();
	this.wellID = ws_Id;
	this.wellBoreID = wb_Id;

	// The import button has no action listener and stays disabled.
	importBtn.setEnabled(false);
	// Each category's getUnitString is taken as the starting display unit for its columns.
	presureUC = UOMRegistry.getUnitCategoryForName("Pressure");
	currentPressureUnit = presureUC.getUnitString();
	depthUC = UOMRegistry.getUnitCategoryForName("Measured Depth");
	currentDepthUnit = depthUC.getUnitString();
	emwUC = UOMRegistry.getUnitCategoryForName("emw");
	currentEmwUnit = emwUC.getUnitString();
	depthUnitOptions = getDisplayUnitOptions(depthUC);
	presureUnitOptions = getDisplayUnitOptions(presureUC);
	emwUnitOptions = getDisplayUnitOptions(emwUC);
	// The headers need the current units, and load() needs wellID, wellBoreID and the categories,
	// which is why these two calls come last.
	updateColumnHeaders();
	load();
    }

    private LostCirclePanel() {

    }

    private void initTable() {
	// Anonymous subclass: the context popup appears only when rows are selected. After each
	// committed edit, TableEditCalculationUtil recomputes the row's values using the three
	// categories and the "lostcircle" key.
	copyPasteTable = new CopyPasteTable() {
	    @Override
	    protected void showPopup(MouseEvent evt) {
		if (copyPasteTable.getSelectedRowCount() > 0) {
		    super.showPopup(evt);
		}
	    }

	    @Override
	    public void editingStopped(ChangeEvent e) {
		super.editingStopped(e);
		TableEditCalculationUtil.computeValues(copyPasteTable,depthUC, presureUC, emwUC, "lostcircle");
	    }
	};
	jScrollPane1.setViewportView(copyPasteTable);
	copyPasteTable.setGridColor(Color.GRAY);
	copyPasteTable.setIntercellSpacing(new Dimension(1, 1));
	copyPasteTable.setShowGrid(true);
	copyPasteTable.setRowHeight(20);
	copyPasteTable.getTableHeader().setReorderingAllowed(false);
	// The table is given only a weak reference to the Excel copy/paste adapter.
	CopyPasteExcelAdapter2 excelAdapter = new CopyPasteExcelAdapter2(copyPasteTable);
	WeakReference<CopyPasteExcelAdapter2> ref1 = new WeakReference<>(excelAdapter);
	copyPasteTable.setReference(ref1);
	// Ends any edit in progress when the table loses focus, so the value is committed and
	// editingStopped runs the recalculation.
	copyPasteTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
	// Starts with no rows. Cells hold plain objects, and this class stores numbers in them as
	// formatted strings.
	DefaultTableModel model = new DefaultTableModel((Object[][]) null, columnNames);
	copyPasteTable.setModel(model);

	// The Type column offers just these two choices through the SwingX autocomplete combo editor.
	JComboBox companyComboBox = new JComboBox(new Object[]{
	    "Lost Circulation", "Ballooning"});
	copyPasteTable.getColumnModel().getColumn(4).setCellEditor(new ComboBoxCellEditor(companyComboBox));
    }

    private void updateColumnHeaders() {

	JTableHeader th = copyPasteTable.getTableHeader();
	// The listener is added on every call, and only the constructor calls this method. The popup
	// is checked on mouse release.
	th.addMouseListener(new MouseAdapter() {
	    @Override
	    public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
		    _handledPopUpMenu(e);
		}
	    }
	});
	TableColumnModel tcm = th.getColumnModel();
	for (int i = 0; i < copyPasteTable.getColumnCount(); i++) {
	    TableColumn tc = tcm.getColumn(i);
	    // Columns 0 and 1 share the depth unit, 2 uses the pressure unit and 3 the EMW unit.
	    // Column 4 keeps its plain name.
	    if (i == 0 || i == 1) {
		tc.setHeaderValue(columnNames[i] + " ( " + currentDepthUnit + " )");
	    } else if (i == 2) {
		tc.setHeaderValue(columnNames[i] + " ( " + currentPressureUnit + " )");
	    } else if (i == 3) {
		tc.setHeaderValue(columnNames[i] + " ( " + currentEmwUnit + " )");
	    }
	}
    }

    private void _handledPopUpMenu(MouseEvent e) {

	// A single menu is reused, so it is cleared before it is refilled for the clicked column.
	unitMenu.removeAll();
	JTableHeader header = (JTableHeader) e.getSource();
	JTable table = header.getTable();
	TableColumnModel columnModel = table.getColumnModel();
	// Because column reordering is disabled, the view index equals the model index. A click on
	// Type or past the last column adds no items, so an empty menu is shown.
	int vci = columnModel.getColumnIndexAtX(e.getX());
	if (vci == 0 || vci == 1) {
	    updateDepthMenu();
	} else if (vci == 2) {
	    updatePressureMenu();
	} else if (vci == 3) {
	    updateEmwMenu();
	}
	unitMenu.show(header, e.getX(), e.getY());
    }

    private void updateDepthMenu() {
	// Each item captures its own unit string s, which is passed to the handler when the item is
	// chosen.
	for (final String s : depthUnitOptions) {
	    JMenuItem item = new JMenuItem(s);
	    item.addActionListener(new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
		    handledDepthUnit(s);
		}
	    });
	    unitMenu.add(item);
	}
    }

    private void updatePressureMenu() {
	for (final String s : presureUnitOptions) {
	    JMenuItem item = new JMenuItem(s);
	    item.addActionListener(new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
		    handledPressureUnit(s);
		}
	    });
	    unitMenu.add(item);
	}
    }

    private void updateEmwMenu() {
	for (final String s : emwUnitOptions) {
	    JMenuItem item = new JMenuItem(s);
	    item.addActionListener(new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
		    handledEmwUnit(s);
		}
	    });
	    unitMenu.add(item);
	}
    }

    /**
     * Choosing the unit already in use does nothing. Otherwise MD and TVD are converted row by row
     * from the old unit to the new one.
     */
    private void handledDepthUnit(String unit) {
	if (!unit.equals(currentDepthUnit)) {
	    int rowCount = copyPasteTable.getRowCount();
	    for (int i = 0; i < rowCount; i++) {
		// Each cell has its own try, so a null or unparsable cell is left unchanged and the row's
		// other depth cell is still converted.
		try {           
                   
		    double md = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 0).toString());
		    if (!currentDepthUnit.equals(unit) && !Double.isNaN(md)) {
                                               
			md = depthUC.getUom().convert(md, currentDepthUnit, unit);
		    }
		    copyPasteTable.setValueAt(decimalFormat.format(md), i, 0);
		} catch (Exception e) {

		}
		try {
		    double md = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 1).toString());
		    if (!currentDepthUnit.equals(unit) && !Double.isNaN(md)) {
                                               
			md = depthUC.getUom().convert(md, currentDepthUnit, unit);
		    }
		    copyPasteTable.setValueAt(decimalFormat.format(md), i, 1);
		} catch (Exception e) {

		}
	    }
	    // The unit is switched only after the loop, because every conversion above needs the old
	    // unit. The shared category object is updated as well, so it matches the table.
	    currentDepthUnit = unit;
	    depthUC.setUnitString(unit);
	    JTableHeader th = copyPasteTable.getTableHeader();
	    TableColumnModel tcm = th.getColumnModel();
	    TableColumn tc = tcm.getColumn(0);
	    tc.setHeaderValue(columnNames[0] + " ( " + currentDepthUnit + " )");
	    tc = tcm.getColumn(1);
	    tc.setHeaderValue(columnNames[1] + " ( " + currentDepthUnit + " )");
	}
    }

    /**
     * Converts only column 2. The new text uses the long format when the target is Gpa and the
     * 5-digit format otherwise.
     */
    private void handledPressureUnit(String unit) {
	if (!unit.equals(currentPressureUnit)) {
	    int rowCount = copyPasteTable.getRowCount();
	    for (int i = 0; i < rowCount; i++) {
		try {
		    double pressureValue = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 2).toString());
		    // When the values are in Gpa, the cell text is read with Double.parseDouble instead of
		    // the DecimalFormatManager value. Text that cannot be parsed throws, and that cell is
		    // skipped.
		    if (currentPressureUnit.equalsIgnoreCase(GPA_UNIT)) {
			pressureValue = Double.parseDouble(copyPasteTable.getValueAt(i, 2).toString());
		    }
		    if (!currentPressureUnit.equals(unit) && !Double.isNaN(pressureValue)) {
			pressureValue = presureUC.getUom().convert(pressureValue, currentPressureUnit, unit);
		    }
		    // Gpa values are small, so they get the longer fraction format
		    if (unit.equalsIgnoreCase(GPA_UNIT)) {
			copyPasteTable.setValueAt(decimal1Format.format(pressureValue), i, 2);
		    } else {
			copyPasteTable.setValueAt(decimalFormat.format(pressureValue), i, 2);
		    }
		} catch (Exception e) {

		}
	    }
	    currentPressureUnit = unit;
	    presureUC.setUnitString(unit);
	    JTableHeader th = copyPasteTable.getTableHeader();
	    TableColumnModel tcm = th.getColumnModel();
	    TableColumn tc = tcm.getColumn(2);
	    tc.setHeaderValue(columnNames[2] + " ( " + currentPressureUnit + " )");
	}
    }

    /**
     * Converts column 3 in the same way as the depth handler, then records the new EMW unit and
     * relabels the header.
     */
    private void handledEmwUnit(String unit) {
	if (!unit.equals(currentEmwUnit)) {
	    int rowCount = copyPasteTable.getRowCount();
	    for (int i = 0; i < rowCount; i++) {
		try {
		    double emwValue = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 3).toString());
		    if (!currentEmwUnit.equals(unit) && !Double.isNaN(emwValue)) {
                                               
			emwValue = emwUC.getUom().convert(emwValue, currentEmwUnit, unit);
		    }
		    copyPasteTable.setValueAt(decimalFormat.format(emwValue), i, 3);
		} catch (Exception e) {

		}
	    }
	    currentEmwUnit = unit;
	    emwUC.setUnitString(unit);
	    JTableHeader th = copyPasteTable.getTableHeader();
	    TableColumnModel tcm = th.getColumnModel();
	    TableColumn tc = tcm.getColumn(3);
	    tc.setHeaderValue(columnNames[3] + " ( " + currentEmwUnit + " )");
	}
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">    
    private void initComponents() {

	jPanel1 = new javax.swing.JPanel();
	jScrollPane1 = new javax.swing.JScrollPane();
	jPanel2 = new javax.swing.JPanel();
	add = new javax.swing.JButton();
	remove = new javax.swing.JButton();
	importBtn = new javax.swing.JButton();

	setLayout(new java.awt.BorderLayout());

	jPanel1.setLayout(new java.awt.BorderLayout());
	jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);

	add(jPanel1, java.awt.BorderLayout.CENTER);

	org.openide.awt.Mnemonics.setLocalizedText(add, org.openide.util.NbBundle.getMessage(LostCirclePanel.class, "LostCirclePanel.add.text")); // NOI18N
	add.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		addActionPerformed(evt);
	    }
	});
	jPanel2.add(add);

	org.openide.awt.Mnemonics.setLocalizedText(remove, org.openide.util.NbBundle.getMessage(LostCirclePanel.class, "LostCirclePanel.remove.text")); // NOI18N
	remove.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		removeActionPerformed(evt);
	    }
	});
	jPanel2.add(remove);

	org.openide.awt.Mnemonics.setLocalizedText(importBtn, org.openide.util.NbBundle.getMessage(LostCirclePanel.class, "LostCirclePanel.importBtn.text")); // NOI18N
	jPanel2.add(importBtn);

	add(jPanel2, java.awt.BorderLayout.PAGE_END);
    }// </editor-fold>                        

    private void addActionPerformed(java.awt.event.ActionEvent evt) {                                       
	DefaultTableModel model = (DefaultTableModel) copyPasteTable.getModel();

	// DefaultTableModel pads a short row with nulls up to the column count, so this appends a row
	// of five empty cells.
	Object[] data = new Object[0];
	model.addRow(data);
    }                                      

    /**
     * Looks up the unit options registered under "<category key>.options". If none are registered,
     * it uses the UOM unit list of the first category whose unit class matches, ignoring case, and
     * whose UOM is not null. If no category matches, the null from the lookup is returned.
     */
    private String[] getDisplayUnitOptions(UnitCategory uc) {

	List<UnitCategory> categories = UOMRegistry.getUnitCategories();
	String key = uc.getKey();
	String key2 = key + ".options";
	String[] options = UOMRegistry.getPossibleUnitOptions(key2);
	if (null == options) {
	    // fall back to the unit options of the first category of the same unit class
	    String unitClass = uc.getUnitClass();
	    for (int i = 0; i < categories.size(); i++) {
		UnitCategory uc1 = categories.get(i);
		options = UOMRegistry.getPossibleUnitOptions(key2);
		if (uc1.getUnitClass().equalsIgnoreCase(unitClass)) {
		    UOM uom = uc1.getUom();
		    if (uom != null) {
			ArrayList<String> list = uom.getUnitOptions();
			options = new String[list.size()];
			list.toArray(options);
			return options;
		    }
		}
	    }
	}
	return options;
    }

    private void removeActionPerformed(java.awt.event.ActionEvent evt) {                                          
           
	int[] selectedRows = copyPasteTable.getSelectedRows();
	DefaultTableModel model = (DefaultTableModel) copyPasteTable.getModel();
	// Rows are removed from the highest selected index down, so each removal leaves the indices
	// still to be removed unchanged. For a selection of {1, 3}, row 3 is removed and then row 1.
	for (int i = selectedRows.length - 1; i >= 0; --i) {
	    model.removeRow(selectedRows[i]);
	}
    }                                         

    /**
     * This panel never reports a validation message.
     */
    @Override
    public String getMessage() {
           
	return "";
    }

    /**
     * Every table state is accepted as valid.
     */
    @Override
    public boolean validateData() {
           
	return true;
    }

    /**
     * Builds one data point per row. If a ParseException is thrown anywhere in a row, the whole
     * row is dropped, because the point is added only at the end of the try.
     */
    public void save() {

	FormationMesurementDataEncapsulator dataEncapsulator = new FormationMesurementDataEncapsulator();
	int rowCount = copyPasteTable.getRowCount();
	for (int i = 0; i < rowCount; i++) {
	    FormationMeasurementDataPoint dataPoint = new FormationMeasurementDataPoint();
	    try {
		// A null cell passes NaN to the parser instead of text. Depths are stored in metres: with
		// feet on screen, 1000 becomes 304.8.
		double md = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 0) == null ? Double.NaN : copyPasteTable.getValueAt(i, 0).toString()); 
		if (!currentDepthUnit.equals("m") && !Double.isNaN(md)) {                                                                                 
                                               
		    md = depthUC.getUom().convert(md, currentDepthUnit, "m");                                                                     
		}
		dataPoint.setMdInMetter(md);
		double tvd = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 1) == null ? Double.NaN : copyPasteTable.getValueAt(i, 1).toString()); 
		if (!currentDepthUnit.equals("m") && !Double.isNaN(tvd)) {                                                                                
                                               
		    tvd = depthUC.getUom().convert(tvd, currentDepthUnit, "m");                                                                    
		}
		dataPoint.setTvdInMetter(tvd);
		double pressureValue = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 2) == null ? Double.NaN : copyPasteTable.getValueAt(i, 2).toString());
		// Gpa text is parsed again with the long formatter so that no fraction digits are lost.
		// This is the step that can throw ParseException.
		if (currentPressureUnit.equalsIgnoreCase(GPA_UNIT) && !Double.isNaN(pressureValue)) {
		    pressureValue = decimal1Format.parse(((String) copyPasteTable.getValueAt(i, 2)).trim()).doubleValue();
		}
		// pressure is kept in its display unit; the unit is stored unless it is psi
		if (!currentPressureUnit.equalsIgnoreCase("psi")) {                                                                                                  
		    dataPoint.setUcsUnit(currentPressureUnit);
		}
		// The value passed here is in the current display unit, not converted. The unit string
		// stored with it above lets load() show it in that unit.
		dataPoint.setPressureValueInPsi(pressureValue);
		double emw = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 3) == null ? Double.NaN : copyPasteTable.getValueAt(i, 3).toString()); 
		// EMW is always stored in kg/m3.
		if (!currentEmwUnit.equals("kg/m3") && !Double.isNaN(emw)) {                                                                               
                                               
		    emw = emwUC.getUom().convert(emw, currentEmwUnit, "kg/m3");
		}
		dataPoint.setEmwValueInkgm3(emw);
		// A row with no Type is stored as a single space.
		dataPoint.setType(copyPasteTable.getValueAt(i, 4) == null ? " " : copyPasteTable.getValueAt(i, 4).toString());
		dataEncapsulator.addFormationMeasurementDataPoint(dataPoint);
	    } catch (ParseException e) {

	    }
	}
	// The same encapsulator is written twice: once as XML under the "lostcircle" key for this
	// project, well and wellbore, and once as the two named data series.
	String xmlText = FormationMesurementDataEncapsulator.getXmlText(dataEncapsulator);
	MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
	String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
	String projectName = activeProject.getProject_Properties().getProjectName();
	PB_WellBore_IO_Manager.getInstance(hfdFilePath).addOrUpdateFormationMeasurementData(activeProject.getProject_Properties().getProjectName(), wellID, wellBoreID, "lostcircle", xmlText);
	PB_Data_Accessor.getInstance(hfdFilePath).createDataSeriesAndSave("LostCirculation_EMW", "LostCirculation_Pressure", dataEncapsulator, hfdFilePath, projectName, wellID, wellBoreID);
    }

    /**
     * Reads the "lostcircle" XML for this well and wellbore. If it yields no object, the table is
     * left as it is. Rows are appended and then written at index i, so the table must be empty
     * when this runs, as it is when called from the constructor.
     */
    public void load() {

	MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
	String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
	String formationMesurementDataset = PB_WellBore_IO_Manager.getInstance(hfdFilePath).getFormationMesurementDataset(activeProject.getProject_Properties().getProjectName(), wellID, wellBoreID, "lostcircle");
	FormationMesurementDataEncapsulator objectFromXmal = FormationMesurementDataEncapsulator.getObjectFromXmal(formationMesurementDataset);
	if (objectFromXmal == null) {
	    return;
	}
	List<FormationMeasurementDataPoint> dataPoints = objectFromXmal.getDataPoints();
	for (int i = 0; i < dataPoints.size(); i++) {

	    FormationMeasurementDataPoint dataPoint = dataPoints.get(i);
	    addActionPerformed(null);
	    double md = dataPoint.getMdInMetter();  
	    // Stored depths are in metres and are converted to the display unit. With feet on screen,
	    // 100 m is shown as 328.08399.
	    if (!currentDepthUnit.equals("m") && !Double.isNaN(md)) {       
		md = depthUC.getUom().convert(md, "m", currentDepthUnit);   
	    }
	    // A NaN value, meaning the field was empty when saved, is shown as an empty cell.
	    copyPasteTable.setValueAt(Double.isNaN(md) ? "" : decimalFormat.format(md), i, 0);	
	    double tvd = dataPoint.getTvdInMetter();  
	    if (!currentDepthUnit.equals("m") && !Double.isNaN(tvd)) {    
		tvd = depthUC.getUom().convert(tvd, "m", currentDepthUnit); 
	    }
	    copyPasteTable.setValueAt(Double.isNaN(tvd) ? "" : decimalFormat.format(tvd), i, 1);
	    double pressureValue = dataPoint.getPressureValueInPsi();                                                                               
	    String ucsUnitString = dataPoint.getUcsUnit();                                                                                         
	    // Pressure is not converted. Each point's stored unit becomes the current pressure unit
	    // and the header label, so when rows have different stored units, the last row's unit ends
	    // up in the header.
	    currentPressureUnit = ucsUnitString;                                                                                                    
	    presureUC.setUnitString(ucsUnitString);
            
	    JTableHeader th = copyPasteTable.getTableHeader();
	    TableColumnModel tcm = th.getColumnModel();
	    TableColumn tc = tcm.getColumn(2);
	    tc.setHeaderValue(columnNames[2] + " ( " + ucsUnitString + " )");

	    String pressureString = decimalFormat.format(pressureValue);
	    // Gpa values get the 25-digit format, matching how save() parses them.
	    if (ucsUnitString.equalsIgnoreCase(GPA_UNIT)) {
		pressureString = decimal1Format.format(pressureValue);
	    }
	    copyPasteTable.setValueAt(Double.isNaN(pressureValue) ? "" : pressureString, i, 2);
	    double emw = dataPoint.getEmwValueInkgm3();   
	    // Stored EMW is in kg/m3 and is converted to the current EMW display unit.
	    if (!currentEmwUnit.equals("kg/m3") && !Double.isNaN(emw)) {  
		emw = emwUC.getUom().convert(emw, "kg/m3", currentEmwUnit);                                                                                             
	    }
	    copyPasteTable.setValueAt(Double.isNaN(emw) ? "" : decimalFormat.format(emw), i, 3);
	    copyPasteTable.setValueAt(dataPoint.getType(), i, 4);
	}

    }

    // Variables declaration
    private javax.swing.JButton add;
    private javax.swing.JButton importBtn;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton remove;
    // End of variables declaration                   

}
