package com.prinonex.well.common.ui.Dialogs;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Asks for the name of a copy (of a log, a wellbore), checks it (not empty, no path separator,
 * not taken) and makes the copy; the subclass tells whether a name is taken and makes the copy.
 */
public abstract class AbstractDuplicateNameDialog extends javax.swing.JDialog {

    private final JTextField nameField = new JTextField(20);
    private final JLabel warningLabel = new JLabel(" ");
    private final String kind;
    /**
     * Set only after copy reports success; Cancel, Escape or closing the window leave it false.
     */
    private boolean isOk;

    /** @param kind what is copied, as in "Log" or "Wellbore" */
    protected AbstractDuplicateNameDialog(JFrame parent, boolean modal, String kind) {
        super(parent, modal);
        this.kind = kind;
        setTitle("Duplicate " + kind);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        JPanel namePanel = new JPanel(new BorderLayout(8, 4));
        namePanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 4, 12));
        namePanel.add(new JLabel("New " + kind + " Name:"), BorderLayout.WEST);
        namePanel.add(nameField, BorderLayout.CENTER);
        warningLabel.setForeground(Color.red);
        namePanel.add(warningLabel, BorderLayout.SOUTH);
        // layOut makes OK the default button, so Enter in the name field also runs okPressed.
        DialogSupport.layOut(this, namePanel, "OK", this::okPressed);
    }

    /** Whether the copy was made. */
    public boolean isIsOk() {
        return isOk;
    }

    /** Whether the name, entered and checked, is taken. */
    protected abstract boolean isTaken(String name);

    /** Makes the copy under the name; false, after showing why with warn, when it cannot. */
    protected abstract boolean copy(String name);

    /** Shows the text below the name. */
    protected void warn(String text) {
        warningLabel.setText(text);
    }

    private void okPressed() {
        // The trimmed name is what gets checked and what is passed to isTaken and copy.
        String name = nameField.getText().trim();
        if (name.isEmpty()) {
            warn(kind + " name should not be empty !");
            return;
        }
        // The checks run in this order; the first one that fails shows its warning and keeps the
        // dialog open.
        if (name.contains("/") || name.contains("\\")) {
            warn(kind + " name should not contain / ,\\ ");
            return;
        }
        // Reached only with a non-empty name that has no path separator.
        if (isTaken(name)) {
            warn(kind + " name '" + name + "' already exists !");
            return;
        }
        // When copy returns false the dialog stays open with the subclass's warning, so the user
        // can try another name.
        if (copy(name)) {
            isOk = true;
            dispose();
        }
    }
}
