package com.prinonex.well.common.ui.Dialogs;

import com.prinonex.common.utils.PrinonexKeyBoardUtil;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Copies a wellbore of a well, with its logs and views, under a new name that none of the well's
 * wellbores has.
 */
public class DuplicateWellboreNameDialog extends javax.swing.JDialog {

    private final JTextField nameField = new JTextField(20);
    private final JLabel warningLabel = new JLabel(" ");
    private final String wellUid;
    private final String wellboreUid;
    private final String[] wellboreNames;
    private boolean isOk;

    /** @param wellboreNames the names of the well's wellbores */
    public DuplicateWellboreNameDialog(JFrame parent, String wellUid, String wellboreUid, String[] wellboreNames, boolean modal) {
        super(parent, modal);
        this.wellUid = wellUid;
        this.wellboreUid = wellboreUid;
        this.wellboreNames = wellboreNames;
        setTitle("Duplicate Wellbore");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        JPanel namePanel = new JPanel(new BorderLayout(8, 4));
        namePanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 4, 12));
        namePanel.add(new JLabel("New Wellbore Name:"), BorderLayout.WEST);
        namePanel.add(nameField, BorderLayout.CENTER);
        warningLabel.setForeground(Color.red);
        namePanel.add(warningLabel, BorderLayout.SOUTH);

        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> okPressed());
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);

        getContentPane().add(namePanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
        PrinonexKeyBoardUtil.installEscapeCloseOperation(this);
        pack();
    }

    /** Whether the wellbore was copied. */
    public boolean isIsOk() {
        return isOk;
    }

    /** Checks the name (not empty, no path separator, new for the well) and copies the wellbore. */
    private void okPressed() {
        String name = nameField.getText().trim();
        if (name.isEmpty()) {
            warningLabel.setText("Wellbore name should not be empty !");
            return;
        }
        if (name.contains("/") || name.contains("\\")) {
            warningLabel.setText("Wellbore name should not contain / ,\\ ");
            return;
        }
        for (String existing : wellboreNames) {
            if (existing != null && existing.trim().equalsIgnoreCase(name)) {
                warningLabel.setText("Wellbore name '" + name + "' already exists !");
                return;
            }
        }
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).duplicateWellboreInHdf(
                project.getProject_Properties().getProjectName(), wellUid, wellboreUid, name);
        isOk = true;
        dispose();
    }
}
