package com.prinonex.well.common.ui.panels;
import com.prinonex.common.ui.table.MultiRowEditorTable;
import com.prinonex.common.utils.CopyPasteExcelAdapter2;
import com.prinonex.common.utils.CopyPasteTable;
import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.melsatix.dataorg.PB_Project_Settings;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class XKria_CasingandTubing_Panel extends JPanel {
	
	private MultiRowEditorTable casingTable;
	private MultiRowEditorTable tubingTable;
	
	private JPopupMenu unitMenu = new JPopupMenu();
	private JPopupMenu tubingUnitMenu = new JPopupMenu();
	private JPopupMenu casingDepthUnitMenu  = new JPopupMenu();
	private JPopupMenu tubingDepthUnitMenu  = new JPopupMenu();
	
	
	private String casingDepthUnitOptions[];
	private String tubingDepthUnitOptions[];
	private UnitCategory casingDepthUC;
	private UnitCategory tubingDepthUC;
	
	private String casingUnitOptions[] ;
	private UnitCategory casingUC;
	private String tubingUnitOptions[] ;
	private UnitCategory tubingUC;
	
	private String currentCasingDepthUnit;
	private String currentTubingDepthUnit;

	
	private CopyPasteTable casingCopyPasteTable; 
	
	
	private static final UOM _LENGTH_UNIT = UOMRegistry.createUOM("length");
	
	private DecimalFormat decimalFormat = new DecimalFormat("##.####");
	
	private String [] columnNames = new String[] {
		     "Tubulars","Tubing OD",
		     "Hole Size",
		     "Hole MD",
		     "Casing OD",
		     "Casing TOP",
		     "Casing Bottom"
		   };
	
	/**
	 * Builds the casing copy/paste table and wires a paste handler that can read a two-line header
	 * of column descriptions and units, converting pasted depths into the project's measured-depth
	 * unit.
	 */
	private void _setCopyPaste() {
		casingCopyPasteTable  = new CopyPasteTable() {

			public boolean isCellEditable(int row, int column) {
				
				return true;
			}
			// The context menu is offered only when at least one row is selected, since paste
			// starts at the first selected cell.
			protected void showPopup(MouseEvent evt) {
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
			
			

			// The current depth unit is read once per paste; every converted value is expressed in
			// it.
			public void pasteHandler() {
				PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
				String currentDepthUnit = 	projectSettings.getMeasuredDepthUnit();
				try {
					
					
					
					
					// Paste starts at the first selected row and column; with no selection this
					// throws and the outer catch ends the paste.
					int startRow = jTable1.getSelectedRows()[0];
					int startCol = jTable1.getSelectedColumns()[0];
					String trstring = (String) system.getContents(this).
					getTransferData(DataFlavor.stringFlavor);
					String str = trstring;
					String[] split = str.split("\n");
					int rowCount = split.length;
					boolean pasteDirectly = false;
					
					// One or two clipboard lines cannot hold a description line, a unit line and
					// data, so they are never treated as headed.
					if(rowCount<=2)
						pasteDirectly = true;
					
					

					
					int holeMDCol = 0;
					int casingTopCol = 0;
					int casingBottomCol = 0;
					
					String holeMDUnit = null;
					String casingTopUnit = null;
					String casingBottomUnit = null;
					
					DefaultTableModel model = ((DefaultTableModel) jTable1.getModel());
							
					
					
					// When pasteDirectly is already true here, this whole block is skipped and no
					// values are written.
					if(!pasteDirectly)
					{
						// the first line holds column descriptions, the second their units
						String line1 = split[0];
						String line2 = split[1];
						
						String[] descriptionSplit = line1.split("\t");
						String[] unitSplit = line2.split("\t");
						
						// Each description is matched against its unit by position, so the unit
						// line needs at least as many tab-separated cells as the description line.
						for (int i = 0; i < descriptionSplit.length; i++) {
							String description = descriptionSplit[i];
							String unit = unitSplit[i];
							description = description.toLowerCase();
							
							if(unit == null || description == null)
							{
								pasteDirectly = true;
								break;
								
							}
							// A numeric-looking unit or description means the first line is data,
							// not a header. The pattern also matches the empty string, so an empty
							// unit cell counts as numeric, e.g. "12.5", "-3" and "" all match,
							// "ft" does not.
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
							// Matching is by substring on the lower-cased description. Any column
							// that is neither casing top nor casing bottom is taken as hole MD, so
							// when several such columns exist the last one wins.
							if(description.contains("casing top"))
							{
								casingTopCol = i;
								// A blank unit cell defaults to metres.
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
						
						// The two header lines are not data, so they are excluded from the rows to
						// add.
						if(pasteDirectly==false)
							rowCount-=2;
						
							

						
						
						addRows(startRow, rowCount);

						
						int skipRowCount = 0;
						if(pasteDirectly==false)
							skipRowCount=2;
						
						ArrayList<Integer> casingRows = new ArrayList<Integer>(); 
						
						// Table rows are offset by skipRowCount so the first data line lands on
						// startRow, e.g. with a header and startRow 4, split[2] goes to row 4.
						for (int i = skipRowCount; i < split.length; i++) {
							String s = split[i];
							String[] split1 = s.split("\t");

							double casingBottom = Double.NaN;
							double casingTop = Double.NaN;
							double holeMD = Double.NaN;
							
							for (int j = 0; j < split1.length; j++) {

								// Cells that would fall outside the table are ignored rather than
								// growing it further.
								if (startRow + i-skipRowCount < jTable1.getRowCount() && startCol + j < jTable1.getColumnCount()) {
																	
									// A blank or non-numeric cell ends parsing of that line,
									// leaving the remaining values NaN.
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
									
									// In headed mode columns are found by description and
									// converted from their declared unit; otherwise the first
									// three values are taken as hole MD, casing top and casing
									// bottom, unconverted.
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
							
							// A row is written only when all three depths were read; otherwise its
							// index is kept so the added row can be removed.
							if(!Double.isNaN(holeMD) && !Double.isNaN(casingTop) && !Double.isNaN(casingBottom))
							{
								
								// Model columns 3, 5 and 6 hold hole MD, casing top and casing
								// bottom.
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
					
					
					jTable1.setIsCopyActive(false);
					
					
					

				} catch (Exception ex) {

				}
				
				
			}
			
		};
		
		// The table holds its adapter only through a weak reference.
		WeakReference<CopyPasteExcelAdapter2> ref1 = new WeakReference<CopyPasteExcelAdapter2>(excelAdapter);
		casingCopyPasteTable.setReference(ref1);
	
	}

	public boolean isNumeric(String str) { 
		  return str.matches("[+-]?\\d*(\\.\\d+)?");  
		}

	
	private int lastSelectedRow = -1;
	
	
	
	/**
	 * Rebuilds the casing unit menu on each header click and shows it only over the unit-bearing
	 * columns 2, 4 and 9.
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
	 * Rebuilds the casing depth unit menu on each header click; only the depth columns 3, 5 and 6
	 * open it.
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
	 * Rebuilds the tubing depth unit menu; only tubing columns 4 and 5 open it.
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
	 * Each item converts both tables to the chosen depth unit, tubing first, then casing.
	 */
	private void updateCasingDepthValues() {
		for (String s : casingDepthUnitOptions) {
			JMenuItem item = new JMenuItem(s);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Any open edit is committed first so the value being typed is converted with
					// the rest.
					if (casingTable.isEditing())
						casingTable.getCellEditor().stopCellEditing();

					if (tubingTable.isEditing())
						tubingTable.getCellEditor().stopCellEditing();

					
					PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
					 // The previous unit is captured before handledTubingDepthUnit changes the
					 // "Measured Depth" unit string, so casing values convert from the old unit.
					 String oldCasingUnit = projectSettings.getUnitCategoryByName("Measured Depth").getUnitString();

					DefaultTableModel tableModel = ((DefaultTableModel)tubingTable.getModel());
					tableModel.fireTableDataChanged();
					
					handledTubingDepthUnit(s);
					
					// The row is saved because firing a full data change clears the table
					// selection; it is reselected afterwards.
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
	 * Converts casing columns 3, 5 and 6 from oldCasingUnit to unit, then relabels their headers.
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
						
						// Columns 5 and 6 of a row are converted only when its hole MD (column 3)
						// parses as a number.
						if(!Double.isNaN(cu))
						{
							if (!currentCasingDepthUnit.equals(unit) && !Double.isNaN(cu)) {
								cu = casingDepthUC.getUom().convert(cu, currentCasingDepthUnit, unit);
							}
							// Values are stored as text with at most four decimals, e.g.
							// 1234.56789 becomes "1234.5679".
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
				// Headers read like "Hole MD ( ft )", built from columnNames plus the current
				// unit.
				tc.setHeaderValue(columnNames[3] + " ( " + currentCasingDepthUnit + " )");		    
				
				tc = tcm.getColumn(5);
				tc.setHeaderValue(columnNames[5] + " ( " + currentCasingDepthUnit + " )");	
				
				tc = tcm.getColumn(6);
				tc.setHeaderValue(columnNames[6] + " ( " + currentCasingDepthUnit + " )");	

		}
 	}
	
	/**
	 * Converts tubing depth columns 4 and 5 to unit. The current tubing unit is set lazily from
	 * the project's measured-depth unit on first use.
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
		
		// Choosing the unit already in use leaves values and headers unchanged.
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
	 * Same conversion sequence as the casing depth menu, offered from the tubing header.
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
	 * Unit choices come first from the registry entry "<key>.options"; failing that, from the UOM
	 * of the first category with the same unit class (compared ignoring case) that has one. The
	 * result may be null when neither exists.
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
	 * Same lookup as getDisplayDepthUnitOptions, used for the size columns.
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
	 * Each item commits pending edits, converts the tubing and casing size columns, and restores
	 * the casing row selection cleared by the data-change event.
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

}
