package com.prinonex.common.ui.dialogs;

import com.prinonex.common.utils.PrinonexKeyBoardUtil;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

/**
 * Asks for a new name of a thing of some kind (a wellbore, a log, a view, a project). The name
 * must not be blank and must not equal, ignoring case, any of the existing names. After the modal
 * dialog closes, isrenamed tells whether a name was accepted and getNewname gives it.
 */
public class GenericRenameDialog extends JDialog {

    private final String currentName;
    private final String[] existingNames;
    private final String kind;
    private final boolean isRename;
    private boolean renamed;
    private String newName;

    private JTextField nameField;
    private JLabel warningLabel;

    /**
     * @param currentName the name shown first
     * @param existingNames the names the new one must not equal
     * @param kind what is named, for example "Wellbore"; used in the texts
     * @param isRename true when currentName is the thing's own name, which is among the existing
     * names and may be kept or changed in case only; keeping it unchanged renames nothing. False
     * when the name must differ from every existing name, currentName included.
     */
    public GenericRenameDialog(Frame parent, boolean modal, String currentName, String[] existingNames,
            String kind, boolean isRename) {
        super(parent, modal);
        // A null name becomes empty, so the equals checks in okActionPerformed never meet null.
        this.currentName = currentName == null ? "" : currentName;
        // A null list counts as no existing names: any non-blank name is then accepted.
        this.existingNames = existingNames == null ? new String[0] : existingNames;
        this.kind = kind;
        this.isRename = isRename;
        initComponents();
        PrinonexKeyBoardUtil.installEscapeCloseOperation(this);
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(isRename ? "Rename " + kind : kind + " Name");

        JLabel nameLabel = new JLabel(kind + " Name:");
        nameField = new JTextField(this.currentName, 25);
        // The whole name starts selected, so typing replaces it.
        nameField.selectAll();
        // A single space rather than empty text keeps the label one line high, so pack leaves room
        // for a warning.
        warningLabel = new JLabel(" ");
        warningLabel.setForeground(Color.RED);
        JButton okButton = new JButton("OK");
        JButton cancelButton = new JButton("Cancel");

        ActionListener okListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                okActionPerformed();
            }
        };
        okButton.addActionListener(okListener);
        // Enter in the field runs the same checks as the OK button.
        nameField.addActionListener(okListener);
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        getRootPane().setDefaultButton(okButton);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.linkSize(okButton, cancelButton);
        layout.setHorizontalGroup(layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup()
                        .addComponent(nameLabel)
                        .addComponent(nameField))
                .addComponent(warningLabel)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(okButton)
                        .addComponent(cancelButton)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(nameLabel)
                        .addComponent(nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addComponent(warningLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(okButton)
                        .addComponent(cancelButton)));
        pack();
    }

    private void okActionPerformed() {
        // The name is checked and stored trimmed: "  Log1 " is taken as "Log1".
        String name = nameField.getText().trim();
        if (name.isEmpty()) {
            warningLabel.setText("Please enter a " + kind + " name.");
            return;
        }
        // The comparison is exact, so a change in case only, such as "well a" to "Well A", goes on
        // to the duplicate check, where the own name is skipped.
        if (isRename && name.equals(currentName)) {
            dispose();
            return;
        }
        // Only the first entry equal to currentName is the thing's own name; a second equal entry
        // still blocks the name.
        boolean ownNameSkipped = false;
        for (String existing : existingNames) {
            // Null entries are ignored.
            if (existing == null) {
                continue;
            }
            if (isRename && !ownNameSkipped && existing.equals(currentName)) {
                ownNameSkipped = true;
                continue;
            }
            // Existing names are trimmed and compared ignoring case: " LOG1" blocks "log1".
            if (existing.trim().equalsIgnoreCase(name)) {
                warningLabel.setText(kind + " \"" + name + "\" already exists.");
                return;
            }
        }
        // Both fields are set before dispose, so the caller reads them as soon as the modal dialog
        // returns.
        newName = name;
        renamed = true;
        dispose();
    }

    /** True when a new name was accepted with OK. */
    public boolean isrenamed() {
        return renamed;
    }

    /** The accepted name, trimmed, or null when none was accepted. */
    public String getNewname() {
        return newName;
    }
}
