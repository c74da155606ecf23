/*
 * Shows a well bore's tensile strength readings as an editable table of four columns: measured
 * depth, true vertical depth, a strength column in a pressure unit and a strength column in an
 * equivalent mud weight unit. It stores the rows with the active project. A popup on a column
 * header lists that column's units, and picking one converts each readable cell and relabels the
 * header. The constructor builds the widgets, then the table model, then the unit state, and only
 * then calls load, because loading converts stored values into the current units. save reads every
 * row back, brings depth to metres and mud weight to kg/m3, and keeps the strength in the unit
 * shown. It then writes the rows both as XML and as a data series.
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

import java.awt.BorderLayout;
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

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Wizard page that is also Validatable: validateData fills message, which getMessage returns.
 */
public class Tensile_Strength_Panel extends WizardComponentPanel implements Validatable {

	private CopyPasteTable copyPasteTable;

	/**
	 * Base header texts by model column; both strength columns share one name and differ only by
	 * the unit suffix added to the header.
	 */
	private String[] columnNames = new String[] { "MD", "TVD", "Tensile_Strength", "Tensile_Strength" };
	private String wellID;
	private String wellBoreID;

	private JPopupMenu unitMenu = new JPopupMenu();;

	private UnitCategory presureUC;
	private UnitCategory depthUC;
	private UnitCategory emwUC;

	/**
	 * Units the cells are currently written in; every conversion starts from these and the headers
	 * show them, so they must change together with the cells.
	 */
	private String currentPressureUnit;
	private String currentDepthUnit;
	private String currentEmwUnit;

	private String[] depthUnitOptions;
	private String[] presureUnitOptions;
	private String[] emwUnitOptions;

	/**
	 * Up to 25 fraction digits, used for pressure cells in Gpa so small values are not rounded
	 * away.
	 */
	private DecimalFormat decimal1Format = new DecimalFormat("##.#########################");

	/**
	 * Up to five fraction digits and no grouping, used for every other cell; 1000 m shown in ft
	 * becomes 3280.8399.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("##.#####");
	/** Why validateData last failed; empty after it passed. */
	private String message = "";

	/**
	 * Compared case-insensitively with unit names to choose the Gpa parsing and formatting path.
	 */
	private String GPA_UNIT = "Gpa";
	private JButton add;
	private JButton importBtn;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JScrollPane jScrollPane1;
	private JButton remove;

	public Tensile_Strength_Panel(String wellID, String wellBoreID) {
		super();

		// initComponents must run first, since initTable puts the table into the jScrollPane1 it
		// creates.
		initComponents();
		initTable();
		this.wellID = wellID;
		this.wellBoreID = wellBoreID;
		importBtn.setEnabled(false);

		// Unit categories and their current units are read before the headers are labelled and
		// before load, both of which use them.
		presureUC = UOMRegistry.getUnitCategoryForName("Pressure");
		currentPressureUnit = presureUC.getUnitString();

		depthUC = UOMRegistry.getUnitCategoryForName("Measured Depth");
		currentDepthUnit = depthUC.getUnitString();

		emwUC = UOMRegistry.getUnitCategoryForName("emw");
		currentEmwUnit = emwUC.getUnitString();

		depthUnitOptions = getDisplayUnitOptions(depthUC);
		presureUnitOptions = getDisplayUnitOptions(presureUC);
		emwUnitOptions = getDisplayUnitOptions(emwUC);

		// Needs the model from initTable, because it labels one header per existing column.
		updateColumnHeaders();

		// wellID and wellBoreID are set above because load looks the stored data up by them.
		load();

	}

	private void initTable() {
		copyPasteTable = new CopyPasteTable() {

			@Override
			protected void showPopup(MouseEvent evt) {
				// The cell popup appears only while at least one row is selected.
				if (copyPasteTable.getSelectedRowCount() > 0) {
					super.showPopup(evt);
				}
			}

			@Override
			public void editingStopped(ChangeEvent e) {
				// The edit is committed first; the table and the three unit categories are then
				// handed to TableEditCalculationUtil.
				super.editingStopped(e);
				TableEditCalculationUtil.computeValues(copyPasteTable, depthUC, presureUC, emwUC, "rft");
			}

		};

		jScrollPane1.setViewportView(copyPasteTable);
		copyPasteTable.setGridColor(Color.GRAY);
		copyPasteTable.setIntercellSpacing(new Dimension(1, 1));
		copyPasteTable.setShowGrid(true);
		copyPasteTable.setRowHeight(20);
		// Fixed column order keeps the view index read in _handledPopUpMenu equal to the model
		// column the unit handlers convert.
		copyPasteTable.getTableHeader().setReorderingAllowed(false);

		CopyPasteExcelAdapter2 excelAdapter = new CopyPasteExcelAdapter2(copyPasteTable);
		WeakReference<CopyPasteExcelAdapter2> ref1 = new WeakReference<CopyPasteExcelAdapter2>(excelAdapter);
		// The table is given only a weak reference to the clipboard adapter.
		copyPasteTable.setReference(ref1);

		// Stops an open cell edit when focus leaves the table, so typed text reaches the model
		// before save reads it.
		copyPasteTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		// Starts with no rows and the four base names; units are added to the headers later.
		DefaultTableModel model = new DefaultTableModel(null, columnNames);
		copyPasteTable.setModel(model);

	}

	private void updateColumnHeaders() {

		JTableHeader th = copyPasteTable.getTableHeader();
		// Unit menus open on mouse release, when the event is the platform's popup trigger.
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
			// Labels read like "MD ( m )": columns 0 and 1 take the depth unit, 2 the pressure
			// unit, 3 the mud weight unit.
			if (i == 0 || i == 1) {
				tc.setHeaderValue(columnNames[i] + " ( " + currentDepthUnit + " )");
			} else if (i == 2) {
				tc.setHeaderValue(columnNames[i] + " ( " + currentPressureUnit + " )");
			} else if (i == 3) {
				tc.setHeaderValue(columnNames[i] + " ( " + currentEmwUnit + " )");
			}
		}
	}

	private void _handledPopUpMenu(java.awt.event.MouseEvent e) {

		// The one shared menu is emptied and refilled on each popup, so items from another column
		// never linger.
		unitMenu.removeAll();

		JTableHeader header = (JTableHeader) e.getSource();
		JTable table = header.getTable();
		TableColumnModel columnModel = table.getColumnModel();
		// Gives -1 past the last column; then no branch matches and an empty menu is shown.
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
		// Each item captures its own unit string and passes it to the depth handler when chosen.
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
		// Same pattern as the depth menu, feeding the pressure handler.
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
		// Same pattern again, feeding the mud weight handler.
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

	private void handledDepthUnit(String unit) {
		// Choosing the unit already in use changes nothing.
		if (!unit.equals(currentDepthUnit)) {
			int rowCount = copyPasteTable.getRowCount();
			for (int i = 0; i < rowCount; i++) {
				try {
					// Any exception while reading or converting a cell, such as the
					// NullPointerException from a new empty row, is swallowed and that cell stays
					// as it was.
					double md = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 0).toString());

					if (!currentDepthUnit.equals(unit)) {
						if (!Double.isNaN(md)) {

							md = depthUC.getUom().convert(md, currentDepthUnit, unit);

						}
					}

					// Rounded to five decimals, so switching units back and forth can lose digits
					// past that precision.
					copyPasteTable.setValueAt(decimalFormat.format(md), i, 0);

				} catch (Exception e) {

				}
				try {
					// TVD shares the depth unit with MD and is converted the same way.
					double md = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 1).toString());
					if (!currentDepthUnit.equals(unit)) {

						if (!Double.isNaN(md)) {

							md = depthUC.getUom().convert(md, currentDepthUnit, unit);

						}
					}
					copyPasteTable.setValueAt(decimalFormat.format(md), i, 1);

				} catch (Exception e) {

				}
			}
			// The new unit is stored only after all cells are converted, since each conversion
			// above reads the old one; depthUC gets it too, and that is the category
			// editingStopped passes on.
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

	private void handledPressureUnit(String unit) {
		if (!unit.equals(currentPressureUnit)) {
			int rowCount = copyPasteTable.getRowCount();
			for (int i = 0; i < rowCount; i++) {
				try {
					double pressureValue = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 2).toString());

					// Cells in Gpa are read again with Double.parseDouble, replacing the value
					// parsed above.
					if (currentPressureUnit.equalsIgnoreCase(GPA_UNIT)) {
						pressureValue = Double.parseDouble(copyPasteTable.getValueAt(i, 2).toString());
					}

					if (!currentPressureUnit.equals(unit)) {

						if (!Double.isNaN(pressureValue)) {

							pressureValue = presureUC.getUom().convert(pressureValue, currentPressureUnit, unit);

						}
					}
					// Gpa values are kept with the longer decimal format
					if (unit.equalsIgnoreCase(GPA_UNIT)) {
						// For example 3 psi is about 0.0000207 Gpa, which decimalFormat would cut
						// to 0.00002.
						copyPasteTable.setValueAt(decimal1Format.format(pressureValue), i, 2);
					} else {
						copyPasteTable.setValueAt(decimalFormat.format(pressureValue), i, 2);
					}

				} catch (Exception e) {

				}
			}
			// Updated after the loop for the same reason as the depth unit.
			currentPressureUnit = unit;
			presureUC.setUnitString(unit);

			JTableHeader th = copyPasteTable.getTableHeader();
			TableColumnModel tcm = th.getColumnModel();
			TableColumn tc = tcm.getColumn(2);
			tc.setHeaderValue(columnNames[2] + " ( " + currentPressureUnit + " )");
		}
	}

	private void handledEmwUnit(String unit) {
		if (!unit.equals(currentEmwUnit)) {
			int rowCount = copyPasteTable.getRowCount();
			for (int i = 0; i < rowCount; i++) {
				try {
					// Same cell-by-cell conversion as the depth handler, for the mud weight column
					// only.
					double emwValue = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 3).toString());

					if (!currentEmwUnit.equals(unit)) {

						if (!Double.isNaN(emwValue)) {

							emwValue = emwUC.getUom().convert(emwValue, currentEmwUnit, unit);

						}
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

	private Tensile_Strength_Panel() {

	}

	private void initComponents() {

		jPanel1 = new JPanel();
		jScrollPane1 = new JScrollPane();
		jPanel2 = new JPanel();
		add = new JButton();
		remove = new JButton();
		importBtn = new JButton();

		// The table fills the center and the button row sits along the bottom edge.
		setLayout(new BorderLayout());

		jPanel1.setLayout(new BorderLayout());

		jPanel1.add(jScrollPane1, BorderLayout.CENTER);

		add(jPanel1, java.awt.BorderLayout.CENTER);

		// Mnemonics takes the bundle text and turns its ampersand marker into the button's
		// mnemonic.
		Mnemonics.setLocalizedText(add, NbBundle.getMessage(Tensile_Strength_Panel.class, "Tensile_Strength_Panel.add.text")); // NOI18N
		add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addActionPerformed(evt);
			}
		});
		jPanel2.add(add);

		Mnemonics.setLocalizedText(remove, NbBundle.getMessage(Tensile_Strength_Panel.class, "Tensile_Strength_Panel.remove.text")); // NOI18N
		remove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				removeActionPerformed(evt);
			}
		});
		jPanel2.add(remove);

		Mnemonics.setLocalizedText(importBtn, NbBundle.getMessage(Tensile_Strength_Panel.class, "Tensile_Strength_Panel.importBtn.text")); // NOI18N
		importBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				importBtnActionPerformed(evt);
			}
		});
		jPanel2.add(importBtn);

		add(jPanel2, java.awt.BorderLayout.PAGE_END);
	}

	/**
	 * Prefers the registry list stored under the category key plus ".options"; when that is null,
	 * the first category with the same unit class (compared case-insensitively) that has a UOM
	 * supplies that UOM's unit options.
	 */
	private String[] getDisplayUnitOptions(UnitCategory uc) {

		List<UnitCategory> categories = UOMRegistry.getUnitCategories();

		String key = uc.getKey();
		String key2 = key + ".options";
		String[] options = UOMRegistry.getPossibleUnitOptions(key2);
		if (options == null) {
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

	private void addActionPerformed(ActionEvent evt) {

		DefaultTableModel model = (DefaultTableModel) copyPasteTable.getModel();
		// DefaultTableModel pads the empty array to four null cells.
		Object[] data = new Object[] {};

		model.addRow(data);

	}

	private void removeActionPerformed(ActionEvent evt) {

		int[] selectedRows = copyPasteTable.getSelectedRows();

		DefaultTableModel model = (DefaultTableModel) copyPasteTable.getModel();

		// Removes from the highest index down so earlier removals don't shift rows still to go:
		// with rows 1 and 3 selected, removing 1 first would make the old row 4 the new row 3.
		for (int i = selectedRows.length - 1; i >= 0; i--) {
			model.removeRow(selectedRows[i]);
		}

	}

	private void importBtnActionPerformed(ActionEvent evt) {

	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public boolean validateData() {
		// A cell whose text is not a number would leave its whole row out of the saved data.
		message = copyPasteTable.getNonNumberCellMessage();
		// Valid only when the table reports no non-number cell.
		return message.isEmpty();
	}

	@Override
	public void save() {

		FormationMesurementDataEncapsulator dataEncapsulator = new FormationMesurementDataEncapsulator();

		// Each row becomes one data point: depth in metres, mud weight in kg/m3, strength in the
		// unit shown.
		int rowCount = copyPasteTable.getRowCount();
		for (int i = 0; i < rowCount; i++) {

			FormationMeasurementDataPoint dataPoint = new FormationMeasurementDataPoint();

			// A ParseException anywhere in the row jumps past addFormationMeasurementDataPoint, so
			// the row is dropped rather than half saved.
			try {
				// An empty cell is passed on as NaN, which skips conversion and is stored as NaN.
				double md = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 0) == null ? Double.NaN : copyPasteTable.getValueAt(i, 0).toString());

				// Example: 3280.84 in ft becomes about 1000 m; values already in m are stored
				// unchanged.
				if (!currentDepthUnit.equals("m")) {
					if (!Double.isNaN(md)) {
						md = depthUC.getUom().convert(md, currentDepthUnit, "m");
					}
				}
				dataPoint.setMdInMetter(md);

				double tvd = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 1) == null ? Double.NaN : copyPasteTable.getValueAt(i, 1).toString());

				if (!currentDepthUnit.equals("m")) {
					if (!Double.isNaN(tvd)) {
						tvd = depthUC.getUom().convert(tvd, currentDepthUnit, "m");
					}
				}
				dataPoint.setTvdInMetter(tvd);

				double pressureValue = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 2) == null ? Double.NaN : copyPasteTable.getValueAt(i, 2).toString());

				// In Gpa the cell text is reparsed with the 25-digit pattern so small values such
				// as 0.0000123 keep their digits; an empty cell keeps the NaN from the line above.
				if (currentPressureUnit.equalsIgnoreCase(GPA_UNIT) && !Double.isNaN(pressureValue)) {
					pressureValue = decimal1Format.parse(((String) copyPasteTable.getValueAt(i, 2)).trim()).doubleValue();
				}

				// The strength is not converted; it is stored as shown, with its unit name
				// attached unless the unit is psi.
				if (!currentPressureUnit.equalsIgnoreCase("psi")) {
					dataPoint.setUcsUnit(currentPressureUnit);
				}
				dataPoint.setPressureValueInPsi(pressureValue);

				double emw = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 3) == null ? Double.NaN : copyPasteTable.getValueAt(i, 3).toString());

				if (!currentEmwUnit.equals("kg/m3")) {
					if (!Double.isNaN(emw)) {
						emw = emwUC.getUom().convert(emw, currentEmwUnit, "kg/m3");
					}
				}
				dataPoint.setEmwValueInkgm3(emw);

				dataEncapsulator.addFormationMeasurementDataPoint(dataPoint);

			} catch (ParseException e) {
			}
		}

		// XML is built only once every row has been collected.
		String xmlText = FormationMesurementDataEncapsulator.getXmlText(dataEncapsulator);

		MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
		String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
		String projectName = activeProject.getProject_Properties().getProjectName();

		// Stored for this well and well bore under the "tensilestrength" key that load reads back.
		PB_WellBore_IO_Manager.getInstance(hfdFilePath).addOrUpdateFormationMeasurementData(activeProject.getProject_Properties().getProjectName(), wellID, wellBoreID, "tensilestrength", xmlText);

		// The same points are also saved as a data series named Tensile_Strength.
		PB_Data_Accessor.getInstance(hfdFilePath).createDataSeriesAndSave("Tensile_Strength", "Tensile_Strength", dataEncapsulator, hfdFilePath, projectName, wellID, wellBoreID);

	}

	@Override
	public void load() {

		MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
		String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();

		String formationMesurementDataset = PB_WellBore_IO_Manager.getInstance(hfdFilePath).getFormationMesurementDataset(activeProject.getProject_Properties().getProjectName(), wellID, wellBoreID, "tensilestrength");

		FormationMesurementDataEncapsulator objectFromXmal = FormationMesurementDataEncapsulator.getObjectFromXmal(formationMesurementDataset);

		// Nothing stored yet, so the table stays empty.
		if (objectFromXmal == null) {
			return;
		}

		List<FormationMeasurementDataPoint> dataPoints = objectFromXmal.getDataPoints();

		for (int i = 0; i < dataPoints.size(); i++) {

			FormationMeasurementDataPoint dataPoint = dataPoints.get(i);

			// Appends the row that index i then fills; this lines up only because the table is
			// empty when the constructor calls load.
			addActionPerformed(null);

			double md = dataPoint.getMdInMetter();

			if (!currentDepthUnit.equals("m")) {
				if (!Double.isNaN(md)) {
					// Stored metres go back into the current depth unit; NaN becomes a blank cell.
					md = depthUC.getUom().convert(md, "m", currentDepthUnit);
				}
			}
			copyPasteTable.setValueAt(Double.isNaN(md) ? "" : (decimalFormat.format(md)), i, 0);

			double tvd = dataPoint.getTvdInMetter();

			if (!currentDepthUnit.equals("m")) {
				if (!Double.isNaN(tvd)) {
					tvd = depthUC.getUom().convert(tvd, "m", currentDepthUnit);
				}
			}
			copyPasteTable.setValueAt(Double.isNaN(tvd) ? "" : (decimalFormat.format(tvd)), i, 1);

			double pressureValue = dataPoint.getPressureValueInPsi();

			String ucsUnitString = dataPoint.getUcsUnit();

			// The pressure unit comes from each point, so after the loop the column and header
			// show the last point's unit.
			currentPressureUnit = ucsUnitString;
			presureUC.setUnitString(ucsUnitString);

			JTableHeader th = copyPasteTable.getTableHeader();
			TableColumnModel tcm = th.getColumnModel();
			TableColumn tc = tcm.getColumn(2);
			tc.setHeaderValue(columnNames[2] + " ( " + ucsUnitString + " )");
			// Formatting runs before the NaN check, but a NaN value still ends up as a blank cell.
			String pressureString = decimalFormat.format(pressureValue);
			if (ucsUnitString.equalsIgnoreCase(GPA_UNIT)) {
				pressureString = decimal1Format.format(pressureValue);
			}

			copyPasteTable.setValueAt(Double.isNaN(pressureValue) ? "" : pressureString, i, 2);

			double emw = dataPoint.getEmwValueInkgm3();

			if (!currentEmwUnit.equals("kg/m3")) {
				if (!Double.isNaN(emw)) {
					// kg/m3 goes back into the current mud weight unit, blank when NaN.
					emw = emwUC.getUom().convert(emw, "kg/m3", currentEmwUnit);
				}
			}
			copyPasteTable.setValueAt(Double.isNaN(emw) ? "" : (decimalFormat.format(emw)), i, 3);

		}
	}

}
