package com.prinonex.xkria.energy.plots.ui.panels;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Shows an image stored in the project file (dataset imageName under the group rootGroup of the
 * file dsName), drawn to fill the panel.
 */
public class HDFImagePanel extends JPanel {

    private final String dsName;
    private final String rootGroup;
    private final String imageName;
    private final BufferedImage image;
    private final boolean scaleToFit;
    private final boolean keepAspectRatio;

    /**
     * @param scaleToFit draw the image at the size of the panel rather than its own
     * @param keepAspectRatio when scaled, keep the image's proportions (centred in the panel)
     */
    public HDFImagePanel(String dsName, String rootGroup, String imageName, BufferedImage image, boolean scaleToFit, boolean keepAspectRatio) {
        this.dsName = dsName;
        this.rootGroup = rootGroup;
        this.imageName = imageName;
        this.image = image;
        this.scaleToFit = scaleToFit;
        this.keepAspectRatio = keepAspectRatio;
        // Not opaque, so the parent's background shows through wherever the image leaves space,
        // and wherever there is no image.
        setOpaque(false);
    }

    /** The path of the project file holding the image. */
    public String getDsName() {
        return dsName;
    }

    /** The group of the image in the project file. */
    public String getRootGroup() {
        return rootGroup;
    }

    /** The name (id) of the image's dataset. */
    public String getImageName() {
        return imageName;
    }

    protected BufferedImage getImage() {
        return image;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // With no image, only the superclass painting is done.
        if (image == null) {
            return;
        }
        if (!scaleToFit) {
            g.drawImage(image, 0, 0, this);
        } else if (!keepAspectRatio) {
            g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
        } else {
            // The smaller ratio makes the whole image fit. For example, a 400x300 panel and a
            // 200x100 image give ratios 2.0 and 3.0, so the image is drawn at 400x200 from (0,
            // 50).
            double scale = Math.min((double) getWidth() / image.getWidth(), (double) getHeight() / image.getHeight());
            // The cast rounds down, so the drawn size never exceeds the panel.
            int w = (int) (image.getWidth() * scale);
            int h = (int) (image.getHeight() * scale);
            g.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, this);
        }
    }
}
