package com.prinonex.common.ui.table;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * A table cell editor that offers a list of values in a combo box, whose list can be replaced
 * while the editor is in use, for example when the unit of the values changes.
 */
public class UpdatableComboBoxEditor extends DefaultCellEditor {

    private final JComboBox<String> comboBox;

    public UpdatableComboBoxEditor(String[] values) {
        this(new JComboBox<String>(new DefaultComboBoxModel<String>(values)));
    }

    private UpdatableComboBoxEditor(JComboBox<String> comboBox) {
        super(comboBox);
        this.comboBox = comboBox;
    }

    /**
     * Replaces the offered values. The selection is cleared; callers that keep a choice select it
     * again.
     */
    public void updateValues(String[] values) {
        comboBox.setModel(new DefaultComboBoxModel<String>(values));
        comboBox.setSelectedIndex(-1);
    }
}
