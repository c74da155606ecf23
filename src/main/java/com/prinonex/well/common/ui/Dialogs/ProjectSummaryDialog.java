/*
 * Builds a read-only window with an HTML summary pane in a scroll area, a labelled, non-editable
 * location field below it, and a Close button that disposes the dialog. The constructor lays
 * everything out and packs it. Callers fill it afterwards through setTextToHTML and through the
 * field that getjTextField1 hands out.
 */
package com.prinonex.well.common.ui.Dialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Shows a summary of the project as HTML (its names, version, wells and wellbores) and the path
 * the project file was created at.
 */
public class ProjectSummaryDialog extends javax.swing.JDialog {

    private final JEditorPane summaryPane = new JEditorPane("text/html", "");
    private final JTextField jTextField1 = new JTextField();

    public ProjectSummaryDialog(JFrame parent, boolean modal) {
        super(parent, modal);
        setTitle("Project Summary");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        summaryPane.setEditable(false);
        JScrollPane summaryScroll = new JScrollPane(summaryPane);
        // pack sizes the window from this preferred size, because the pane is still empty when the
        // constructor runs.
        summaryScroll.setPreferredSize(new Dimension(480, 360));

        // Non-editable but still selectable, so the path can be copied from it.
        jTextField1.setEditable(false);
        JPanel locationPanel = new JPanel(new BorderLayout(8, 0));
        locationPanel.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
        locationPanel.add(new JLabel("Original Location:"), BorderLayout.WEST);
        locationPanel.add(jTextField1, BorderLayout.CENTER);

        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        content.add(summaryScroll, BorderLayout.CENTER);
        content.add(locationPanel, BorderLayout.SOUTH);

        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(closeButton);

        getContentPane().add(content, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    /** Shows the HTML summary; null shows nothing. */
    public void setTextToHTML(String html) {
        summaryPane.setText(html == null ? "" : html);
        // Moves the caret to the start so the scroll pane shows the top of the summary after the
        // text is replaced.
        summaryPane.setCaretPosition(0);
    }

    /** The read-only field that shows the project's location. */
    public JTextField getjTextField1() {
        // Returns the field itself, so the caller sets its text directly.
        return jTextField1;
    }
}
