package com.prinonex.common.ui.table;

import com.prinonex.common.utils.DecimalFormatManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

/**
 * A table whose cells can each have their own editor, so that, for example, every row offers its
 * own list of sizes in the same column. Editors follow their rows when rows of a DefaultTableModel
 * are inserted or removed; cells without an editor of their own use the column's or the table's
 * default editor.
 * <p>
 * Numbers are kept in the cells as text in the current locale; getDoubleValueInEnUS reads them
 * back and setDoubleValueForDisplay writes them.
 */
public class MultiRowEditorTable extends JTable {

    /** Editors by row data of a DefaultTableModel (compared by identity), then model column. */
    private Map<Object, Map<Integer, TableCellEditor>> editorsByRowData;
    /** Editors by model row index, for other models, then model column. */
    private Map<Integer, Map<Integer, TableCellEditor>> editorsByRowIndex;

    public MultiRowEditorTable() {
        super();
    }

    /** Sets the editor of one cell (view row and column). */
    public void updateEditor(int row, int column, TableCellEditor editor) {
        // The column is stored as a model index, so an editor stays with its column when columns
        // are moved.
        rowEditors(row, true).put(convertColumnIndexToModel(column), editor);
    }

    /** The cell's own editor when it has one, else the editor JTable would use. */
    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        // rowEditors indexes the model's rows. A row outside the table falls back to the default
        // editor.
        if (row >= 0 && row < getRowCount()) {
            Map<Integer, TableCellEditor> rowEditors = rowEditors(row, false);
            if (rowEditors != null) {
                TableCellEditor editor = rowEditors.get(convertColumnIndexToModel(column));
                if (editor != null) {
                    return editor;
                }
            }
        }
        return super.getCellEditor(row, column);
    }

    /** A new model starts without cell editors. */
    @Override
    public void setModel(TableModel dataModel) {
        super.setModel(dataModel);
        // The stored keys belong to the rows or indices of the old model and would point at the
        // wrong cells.
        editorsByRowData = null;
        editorsByRowIndex = null;
    }

    /** Removing rows ends an edit under way, whose row may be gone or moved. */
    @Override
    public void tableChanged(TableModelEvent e) {
        // removeEditor drops the edit without writing its value. Stopping the edit would write
        // into a row that may be gone or moved.
        if (e.getType() == TableModelEvent.DELETE && isEditing()) {
            removeEditor();
        }
        super.tableChanged(e);
    }

    /**
     * The number in a cell: a Number as it is, text read in the current locale (or, failing
     * that, as en-US text). An empty cell or text that is no number gives NaN.
     */
    public double getDoubleValueInEnUS(int row, int column) {
        Object value = getValueAt(row, column);
        if (value instanceof Number) {
            // A Number is returned as it is, without going through text.
            return ((Number) value).doubleValue();
        }
        if (value == null) {
            return Double.NaN;
        }
        String text = value.toString();
        double d = DecimalFormatManager.getDoubleValueFromString(text);
        if (Double.isNaN(d)) {
            // The en-US reading is tried only when the locale reading gives NaN.
            d = DecimalFormatManager.getDoubleValueInEnUSLocale(text, 10);
        }
        return d;
    }

    /** Writes the number into the cell as text in the current locale; NaN gives an empty cell. */
    public void setDoubleValueForDisplay(double value, int row, int column) {
        setValueAt(DecimalFormatManager.getValueForDisplayInCurrentLocale(value), row, column);
    }

    /**
     * Writes en-US number text, such as "0.006", into the cell as text in the current locale;
     * text that is no number is written unchanged.
     */
    public void setDoubleValueForDisplay(String value, int row, int column) {
        setValueAt(DecimalFormatManager.getValueForDisplayInCurrentLocale(value), row, column);
    }

    /**
     * The editors of a view row, keyed by model column. For a DefaultTableModel they are kept
     * with the row's data, which stays the same object when other rows are inserted or removed;
     * editors of rows no longer in the model are dropped when new ones are made.
     */
    private Map<Integer, TableCellEditor> rowEditors(int viewRow, boolean create) {
        int modelRow = convertRowIndexToModel(viewRow);
        TableModel model = getModel();
        if (model instanceof DefaultTableModel) {
            // The row's Vector itself is the key. Vector.equals compares contents, so two rows
            // with equal values would share editors, and a row's hash would change with its cells.
            // That is why an IdentityHashMap is used.
            Vector<?> rowData = ((DefaultTableModel) model).getDataVector().get(modelRow);
            if (editorsByRowData == null) {
                editorsByRowData = new IdentityHashMap<Object, Map<Integer, TableCellEditor>>();
            }
            Map<Integer, TableCellEditor> editors = editorsByRowData.get(rowData);
            if (editors == null && create) {
                // Editors of rows no longer in the model are dropped only when a row gets its
                // first editor. Each such call walks all rows.
                Set<Object> rows = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
                rows.addAll(((DefaultTableModel) model).getDataVector());
                editorsByRowData.keySet().retainAll(rows);
                editors = new HashMap<Integer, TableCellEditor>();
                editorsByRowData.put(rowData, editors);
            }
            return editors;
        }
        // Keyed by index, editors stay with the index and not the row when rows are inserted or
        // removed.
        if (editorsByRowIndex == null) {
            editorsByRowIndex = new HashMap<Integer, Map<Integer, TableCellEditor>>();
        }
        Map<Integer, TableCellEditor> editors = editorsByRowIndex.get(modelRow);
        if (editors == null && create) {
            editors = new HashMap<Integer, TableCellEditor>();
            editorsByRowIndex.put(modelRow, editors);
        }
        return editors;
    }
}
