package com.prinonex.common.ui.table;

import java.awt.Component;
import java.awt.event.ItemListener;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * A table cell editor that offers a list of values in a combo box, whose list can be replaced
 * while the editor is in use, for example when the unit of the values changes. A value picked
 * while the cell is edited is in the table before the combo box's other listeners hear of it, so
 * that they read it from the table.
 */
public class UpdatableComboBoxEditor extends DefaultCellEditor {

    private final JComboBox<String> comboBox;
    private JTable table;
    private int row;
    private int column;
    /**
     * This writes only while this editor edits a cell of the table. A selection made by
     * super.getTableCellEditorComponent before editing starts, or by updateValues, writes nothing.
     * A null selection writes nothing either.
     */
    private final ItemListener toTable = e -> {
        if (table.getCellEditor() == this && getCellEditorValue() != null) {
            table.setValueAt(getCellEditorValue(), row, column);
        }
    };

    public UpdatableComboBoxEditor(String[] values) {
        this(new JComboBox<String>(new DefaultComboBoxModel<String>(values)));
    }

    private UpdatableComboBoxEditor(JComboBox<String> comboBox) {
        super(comboBox);
        this.comboBox = comboBox;
    }

    /** Listeners hear of a pick newest first, so the one that stores it is added again last. */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        // The cell is recorded after super, which sets the combo box to the cell's value. That
        // selection cannot write into the row edited before.
        this.table = table;
        this.row = row;
        this.column = column;
        // Removing first keeps the listener from being added twice.
        comboBox.removeItemListener(toTable);
        comboBox.addItemListener(toTable);
        return component;
    }

    /**
     * Replaces the offered values. The selection is cleared; callers that keep a choice select it
     * again.
     */
    public void updateValues(String[] values) {
        comboBox.setModel(new DefaultComboBoxModel<String>(values));
        // Clearing the selection fires a deselect, but toTable ignores it because the value is
        // then null.
        comboBox.setSelectedIndex(-1);
    }
}
