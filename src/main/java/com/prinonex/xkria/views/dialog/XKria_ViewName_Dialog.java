package com.prinonex.xkria.views.dialog;

import com.prinonex.melsatix.workflow.util.PB_Workflow_Visibility_Manager;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the name and kind of a new view: a view of the active wellbore ("Well View") or of the
 * whole project ("Project View"), and, while a workflow is on, whether the view becomes a step of
 * the workflow. A name is accepted when it is not blank and is not already the name of a view
 * (ignoring case and surrounding spaces).
 */
public class XKria_ViewName_Dialog extends JDialog {

    private static final String WELL_VIEW = "Well View";
    private static final String PROJECT_VIEW = "Project View";

    private final List<String> existingNames;
    private final JTextField nameField = new JTextField(20);
    private final JComboBox<String> typeCombo = new JComboBox<>(new String[]{WELL_VIEW, PROJECT_VIEW});
    private final JCheckBox workflowCheck = new JCheckBox("Add view to workflow");
    /**
     * A single space rather than empty text keeps a line for the message, so pack() leaves room
     * for it.
     */
    private final JLabel messageLabel = new JLabel(" ");

    /**
     * Starts true so that Cancel and the window's close button, which only dispose, report a
     * cancel; only _ok clears it.
     */
    private boolean cancel = true;
    /**
     * Set only together with cancel = false, so the two flags always agree after the dialog
     * closes.
     */
    private boolean isvalidNameFlag;

    /** @param existingNames the names of the views there are already */
    public XKria_ViewName_Dialog(JFrame parent, boolean modal, ArrayList<String> existingNames) {
        super(parent, "Add View", modal);
        this.existingNames = existingNames;
        String workflow = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
        // The checkbox shows only when the workflow property is "true", ignoring case; while it is
        // hidden, isAddViewToWorkFlow is false even if the box was ticked.
        workflowCheck.setVisible(workflow != null && workflow.equalsIgnoreCase("true"));
        _layout();
        // Packed after the layout is built, so the dialog takes the size its rows need.
        pack();
    }

    private void _layout() {
        JPanel fields = new JPanel(new GridBagLayout());
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 4, 4, 4);
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 0;
        fields.add(new JLabel("View Name:"), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        fields.add(nameField, c);
        c.gridx = 0;
        c.gridy = 1;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        fields.add(new JLabel("View Type:"), c);
        c.gridx = 1;
        fields.add(typeCombo, c);
        c.gridy = 2;
        // gridx is still 1, so the checkbox sits under the type box in the second column.
        fields.add(workflowCheck, c);
        c.gridx = 0;
        c.gridy = 3;
        // The message spans both columns, so a long message is not squeezed into the label column.
        c.gridwidth = 2;
        fields.add(messageLabel, c);

        JButton ok = new JButton("OK");
        JButton cancelButton = new JButton("Cancel");
        ok.addActionListener(e -> _ok());
        cancelButton.addActionListener(e -> dispose());
        // Enter in the name field accepts the name, the same as OK.
        nameField.addActionListener(e -> _ok());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
    }

    /** Closes the dialog with the name when it is acceptable, otherwise says why not. */
    private void _ok() {
        // Trimmed the same way as getViewName, so the name that is checked is the name that is
        // returned.
        String name = nameField.getText().trim();
        if (name.isEmpty()) {
            messageLabel.setText("Enter a view name.");
            return;
        }
        for (String existing : existingNames) {
            // Both sides are trimmed and compared ignoring case: with "Main " already there,
            // "main" is refused; null names are skipped.
            if (existing != null && existing.trim().equalsIgnoreCase(name)) {
                messageLabel.setText("\"" + name + "\" already exists.");
                return;
            }
        }
        isvalidNameFlag = true;
        cancel = false;
        dispose();
    }

    /** Whether the dialog was closed with an acceptable name. */
    public boolean isIsvalidNameFlag() {
        return isvalidNameFlag;
    }

    /** Whether the dialog was closed without a name. */
    public boolean isCancel() {
        return cancel;
    }

    /** "Well View" or "Project View". */
    public String getViewType() {
        // The combo box is not editable, so the result is always one of the two constants.
        return (String) typeCombo.getSelectedItem();
    }

    /** The view name, without surrounding spaces. */
    public String getViewName() {
        return nameField.getText().trim();
    }

    /** Whether the view is to become a step of the workflow. */
    public boolean isAddViewToWorkFlow() {
        // A hidden checkbox never counts, whatever its selection.
        return workflowCheck.isVisible() && workflowCheck.isSelected();
    }
}
