package com.prinonex.well.common.ui.Dialogs;

import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.common.utils.PrinonexKeyBoardUtil;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Asks for a formation to insert into the formation table: its name (by default "Formation N"
 * with the number given) and its top and bottom measured depth in the project's depth unit. OK
 * accepts only a name and two numbers with the top above the bottom.
 */
public class Insert_Formation_Dialog extends javax.swing.JDialog {

    private final JTextField nameField = new JTextField(16);
    private final JTextField topField = new JTextField(10);
    private final JTextField bottomField = new JTextField(10);
    private final JLabel warningLabel = new JLabel(" ");
    private boolean isOK;

    public Insert_Formation_Dialog(JFrame parent, boolean modal, String nextNo) {
        super(parent, modal);
        setTitle("Insert Formation");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        nameField.setText("Formation " + nextNo);
        UnitCategory depthCategory = UOMRegistry.getUnitCategoryForName("Measured Depth");
        String unit = depthCategory == null ? "" : depthCategory.getUnitString();

        JPanel fields = new JPanel(new GridBagLayout());
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 4, 10));
        addRow(fields, 0, "Formation Name:", nameField, "");
        addRow(fields, 1, "Top MD:", topField, unit);
        addRow(fields, 2, "Bottom MD:", bottomField, unit);
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = 3;
        c.gridwidth = 3;
        c.anchor = GridBagConstraints.WEST;
        warningLabel.setForeground(Color.red);
        fields.add(warningLabel, c);

        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> okPressed());
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);

        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
        PrinonexKeyBoardUtil.installEscapeCloseOperation(this);
        pack();
    }

    private static void addRow(JPanel panel, int row, String label, JTextField field, String unit) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.insets = new Insets(3, 3, 3, 3);
        c.anchor = GridBagConstraints.WEST;
        panel.add(new JLabel(label), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        panel.add(field, c);
        c.gridx = 2;
        c.weightx = 0;
        panel.add(new JLabel(unit), c);
    }

    private void okPressed() {
        if (getFormationName().isEmpty()) {
            warningLabel.setText("Enter a formation name.");
            return;
        }
        double top = number(getTopMD());
        double bottom = number(getBottomMD());
        if (Double.isNaN(top) || Double.isNaN(bottom)) {
            warningLabel.setText("Enter numbers for the top and the bottom MD.");
            return;
        }
        if (top >= bottom) {
            warningLabel.setText("The top MD must be less than the bottom MD.");
            return;
        }
        isOK = true;
        dispose();
    }

    private static double number(String text) {
        try {
            return DecimalFormatManager.getDoubleValueForCalculation(text);
        } catch (ParseException ex) {
            return Double.NaN;
        }
    }

    /** Whether the dialog was closed with OK. */
    public boolean getIsOK() {
        return isOK;
    }

    public String getFormationName() {
        return nameField.getText().trim();
    }

    /** The top MD as entered, in the current locale. */
    public String getTopMD() {
        return topField.getText().trim();
    }

    /** The bottom MD as entered, in the current locale. */
    public String getBottomMD() {
        return bottomField.getText().trim();
    }
}
