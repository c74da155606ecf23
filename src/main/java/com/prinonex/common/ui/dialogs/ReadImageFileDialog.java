/*
 * Displays a BufferedImage with a Close button below it, or a centred message when the image is
 * null. ImagePanel is an inner class that reads the outer image field, so it is only created when
 * that field is not null. The panel's preferred size is the image's own pixel size, so pack opens
 * the dialog at full image size. When the dialog is smaller, paintComponent scales the image down.
 */
package com.prinonex.common.ui.dialogs;

import com.prinonex.common.utils.PrinonexKeyBoardUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Shows an image read from the project. The image is drawn centred and, when it is larger than
 * the dialog, scaled down to fit with its proportions kept; it is never enlarged.
 */
public class ReadImageFileDialog extends JDialog {

    private final BufferedImage image;

    public ReadImageFileDialog(Frame parent, boolean modal, BufferedImage image) {
        super(parent, modal);
        this.image = image;
        initComponents();
        PrinonexKeyBoardUtil.installEscapeCloseOperation(this);
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        // ImagePanel's constructor calls image.getWidth(), so a null image must take this branch
        // instead.
        if (image == null) {
            getContentPane().add(new JLabel("The image could not be read.", SwingConstants.CENTER), BorderLayout.CENTER);
        } else {
            getContentPane().add(new ImagePanel(), BorderLayout.CENTER);
        }
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(closeButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        pack();
    }

    /** Paints the image fitted into the panel. */
    private class ImagePanel extends JPanel {

        ImagePanel() {
            // Makes pack size the centre area to exactly the image in pixels.
            setPreferredSize(new Dimension(image.getWidth(), image.getHeight()));
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            // The smaller of the two panel-to-image ratios, capped at 1. For example, an 800x600
            // image in a 400x400 panel gives min(0.5, 0.667) = 0.5.
            double scale = Math.min(1.0, Math.min((double) getWidth() / image.getWidth(),
                    (double) getHeight() / image.getHeight()));
            // Rounded to whole pixels; in the example the image is drawn 400x300.
            int w = (int) Math.round(image.getWidth() * scale);
            int h = (int) Math.round(image.getHeight() * scale);
            Graphics2D g2 = (Graphics2D) g;
            // Bilinear interpolation smooths the image when it is drawn smaller.
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            // Half the leftover space on each side centres the image; in the example it is drawn
            // at (0, 50).
            g2.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, null);
        }
    }
}
