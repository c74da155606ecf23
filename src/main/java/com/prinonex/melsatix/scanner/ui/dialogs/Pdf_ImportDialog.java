/*
 * Builds a dialog that shows a file's name, folder, size and modification time in a two-column
 * grid, with buttons to open the file in the desktop's registered application or to close. The
 * constructor reads these values once, so the labels do not follow later changes to the file.
 * Errors from opening the file are shown in a warning box and are not thrown.
 */
package com.prinonex.melsatix.scanner.ui.dialogs;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Shows a PDF document linked in the data browser: its name, folder, size and date, and opens it
 * in the application the system uses for PDF files. Drawing the pages in the dialog itself would
 * need a PDF library, which the program does not have.
 */
public class Pdf_ImportDialog extends javax.swing.JDialog {

    private final File file;

    public Pdf_ImportDialog(JFrame parent, String filePath, boolean modal) {
        super(parent, modal);
        this.file = new File(filePath);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(file.getName());

        JPanel infoPanel = new JPanel(new GridBagLayout());
        infoPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        addRow(infoPanel, 0, "File:", file.getName());
        addRow(infoPanel, 1, "Folder:", file.getAbsoluteFile().getParent());
        // The size is rounded up to whole kilobytes: 1 byte gives (1+1023)/1024 = 1 KB, 1025 bytes
        // give 2 KB, and a missing file (length 0) shows 0 KB.
        addRow(infoPanel, 2, "Size:", (file.length() + 1023) / 1024 + " KB");
        addRow(infoPanel, 3, "Modified:", DateFormat.getDateTimeInstance().format(new Date(file.lastModified())));
        // This empty label with vertical weight takes up the spare height, so the rows stay at the
        // top when the dialog is taller than its packed size.
        GridBagConstraints filler = new GridBagConstraints();
        filler.gridy = 4;
        filler.weighty = 1;
        infoPanel.add(new JLabel(), filler);

        JButton openButton = new JButton("Open In Default Application");
        openButton.addActionListener(e -> openInDefaultApplication());
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(e -> dispose());
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(openButton);
        buttonPanel.add(closeButton);

        getContentPane().add(infoPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        pack();
    }

    /**
     * The same constraints object is reused for the value after the label is added, which works
     * because GridBagLayout copies the constraints when a component is added.
     */
    private static void addRow(JPanel panel, int row, String label, String value) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(2, 2, 2, 8);
        panel.add(new JLabel(label), c);
        c.gridx = 1;
        c.weightx = 1;
        panel.add(new JLabel(value), c);
    }

    private void openInDefaultApplication() {
        try {
            // Unsupported platforms go through the same IOException path, so the user sees the
            // warning.
            if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
                throw new IOException("This system cannot open files in their application.");
            }
            Desktop.getDesktop().open(file);
        } catch (IOException | IllegalArgumentException ex) {
            // Desktop.open throws IllegalArgumentException when the file does not exist.
            JOptionPane.showMessageDialog(this, "Cannot open " + file.getName() + ": " + ex.getMessage(),
                    "Open File", JOptionPane.WARNING_MESSAGE);
        }
    }
}
