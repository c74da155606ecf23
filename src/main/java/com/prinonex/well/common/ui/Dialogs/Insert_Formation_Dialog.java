package com.prinonex.well.common.ui.Dialogs;

import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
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
        // The number is appended as given; for example, "3" gives "Formation 3".
        nameField.setText("Formation " + nextNo);
        String unit = DialogSupport.depthUnit();

        JPanel fields = new JPanel(new GridBagLayout());
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 4, 10));
        DialogSupport.addRow(fields, 0, "Formation Name:", nameField, "");
        DialogSupport.addRow(fields, 1, "Top MD:", topField, unit);
        DialogSupport.addRow(fields, 2, "Bottom MD:", bottomField, unit);
        DialogSupport.addWarningRow(fields, 3, warningLabel);
        DialogSupport.layOut(this, fields, "OK", this::okPressed);
    }

    private void okPressed() {
        // The checks run in order; the first one that fails shows its warning and keeps the dialog
        // open.
        if (getFormationName().isEmpty()) {
            warningLabel.setText("Enter a formation name.");
            return;
        }
        // Parsed here only to check the values; the getters still return the text as entered.
        double top = DialogSupport.number(getTopMD());
        double bottom = DialogSupport.number(getBottomMD());
        if (Double.isNaN(top) || Double.isNaN(bottom)) {
            warningLabel.setText("Enter numbers for the top and the bottom MD.");
            return;
        }
        // Equal depths are rejected; the top must be strictly less than the bottom.
        if (top >= bottom) {
            warningLabel.setText("The top MD must be less than the bottom MD.");
            return;
        }
        // Set only once every check passes; Cancel, Escape or closing the window leave it false.
        isOK = true;
        dispose();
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
