/*
 * Lists every unit category from UOMRegistry.getUnitCategories() in a two-column table, each with
 * its colour text taken from the encapsulator's map. A click on a colour cell opens a chooser.
 * Save copies the colour column into the map returned by getUnitCategoryColors. The constructor
 * assigns the static field before anything else, so the save handler, which reads that field,
 * works on this dialog's encapsulator; creating another dialog replaces it. Colours are held as
 * the decimal text of Color.getRGB(), which is how chooseColor parses them and writes them back.
 */
package com.prinonex.common.ui.dialogs;

import com.prinonex.common.utils.PrinonexKeyBoardUtil;
import com.prinonex.common.utils.PrinonexLogColorEncapsulator;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.util.ColorTableCellRenderer;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

/**
 * Edits the log colour of each unit category: a click on a category's colour opens a colour
 * chooser. Save writes the chosen colours into the encapsulator the dialog was given, which is
 * also kept in prinonexLogColorEncapsulator; Cancel changes nothing.
 */
public class UnitCategoriesColorDialog extends JDialog {

    /**
     * Model column indices; they also serve as view indices because column reordering is switched
     * off.
     */
    private static final int COLUMN_CATEGORY = 0;
    private static final int COLUMN_COLOR = 1;

    /** The colours edited by the last dialog created. */
    public static PrinonexLogColorEncapsulator prinonexLogColorEncapsulator;

    /**
     * Set only by saveActionPerformed; Cancel or closing the window leaves it false.
     */
    private boolean isSave;
    private JTable colorTable;
    private DefaultTableModel model;

    public UnitCategoriesColorDialog(JFrame parent, boolean modal, PrinonexLogColorEncapsulator encapsulator) {
        super(parent, modal);
        // A null argument gets a fresh encapsulator, so the field is never null for the map reads
        // below and in the save handler.
        prinonexLogColorEncapsulator = encapsulator != null ? encapsulator : new PrinonexLogColorEncapsulator();
        initComponents();
        Map<String, String> colors = prinonexLogColorEncapsulator.getUnitCategoryColors();
        for (UnitCategory uc : UOMRegistry.getUnitCategories()) {
            // A category without a stored colour gets a null cell. Such a row shows no colour
            // until one is chosen, and it is skipped on save.
            model.addRow(new Object[]{uc.getCategoryName(), colors.get(uc.getCategoryName())});
        }
        PrinonexKeyBoardUtil.installEscapeCloseOperation(this);
    }

    /** True when the dialog was closed with Save. */
    public boolean isIsSave() {
        return isSave;
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Unit Category Colors");

        model = new DefaultTableModel(new Object[]{"Unit Category", "Color"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                // No cell starts an editor on click. Colours change only through chooseColor,
                // which calls model.setValueAt directly and so is not limited by this.
                return false;
            }
        };
        colorTable = new JTable(model);
        colorTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // columnAtPoint returns a view column, and it is compared with the model index
        // COLUMN_COLOR; fixed columns keep the two equal.
        colorTable.getTableHeader().setReorderingAllowed(false);
        colorTable.setRowHeight(22);
        colorTable.getColumnModel().getColumn(COLUMN_COLOR).setCellRenderer(new ColorTableCellRenderer());
        colorTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int row = colorTable.rowAtPoint(e.getPoint());
                // rowAtPoint gives -1 below the last row. No row sorter is set, so the view row
                // passed on is also the model row.
                if (row >= 0 && colorTable.columnAtPoint(e.getPoint()) == COLUMN_COLOR) {
                    chooseColor(row);
                }
            }
        });
        JScrollPane scrollPane = new JScrollPane(colorTable);
        JLabel hintLabel = new JLabel("Click a color to change it.");

        JButton saveButton = new JButton("Save");
        saveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                saveActionPerformed();
            }
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.linkSize(saveButton, cancelButton);
        // The table area is at least 250 wide and prefers 300; vertically it is at least 150 and
        // prefers 400. Both directions may grow without limit.
        layout.setHorizontalGroup(layout.createParallelGroup()
                .addComponent(hintLabel)
                .addComponent(scrollPane, 250, 300, Short.MAX_VALUE)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(saveButton)
                        .addComponent(cancelButton)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addComponent(hintLabel)
                .addComponent(scrollPane, 150, 400, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(saveButton)
                        .addComponent(cancelButton)));
        pack();
    }

    private void chooseColor(int row) {
        Object value = model.getValueAt(row, COLUMN_COLOR);
        Color current = Color.BLACK;
        // Null or unparsable text starts the chooser at black. Text such as "-65536" starts it at
        // red (0xFFFF0000).
        if (value != null) {
            try {
                current = new Color(Integer.parseInt(value.toString()));
            } catch (NumberFormatException ex) {
                current = Color.BLACK;
            }
        }
        Color chosen = JColorChooser.showDialog(this, "Color of " + model.getValueAt(row, COLUMN_CATEGORY), current);
        // showDialog returns null when the chooser is cancelled, which leaves the cell unchanged.
        if (chosen != null) {
            // getRGB includes the alpha byte, so opaque colours are stored as negative numbers;
            // red becomes "-65536".
            model.setValueAt(Integer.toString(chosen.getRGB()), row, COLUMN_COLOR);
        }
    }

    /** Writes the colours of the table into the encapsulator and closes the dialog. */
    private void saveActionPerformed() {
        Map<String, String> colors = prinonexLogColorEncapsulator.getUnitCategoryColors();
        // Puts each non-null colour under its category name. Null rows leave existing entries
        // alone, and entries for names not in the table are never removed.
        for (int row = 0; row < model.getRowCount(); row++) {
            Object color = model.getValueAt(row, COLUMN_COLOR);
            if (color != null) {
                colors.put(model.getValueAt(row, COLUMN_CATEGORY).toString(), color.toString());
            }
        }
        // Marks the save before disposing, so a caller reading isIsSave after a modal dialog
        // returns sees true.
        isSave = true;
        dispose();
    }
}
