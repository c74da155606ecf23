package com.prinonex.xkria.wellmapping.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Map of well locations. Map tiles are not available, so the wells are placed by their
 * coordinates on a plain background that is scaled to hold every marker. x is the latitude
 * (drawn upwards) and y the longitude (drawn to the right); a marker's colour follows the well's
 * producer type.
 */
public class GoogleMapPanel extends JPanel {

    private static final int MARGIN = 40;
    private static final int MARKER_SIZE = 10;

    /** Markers by well uid, in the order they were first shown. */
    private final Map<String, Marker> markers = new LinkedHashMap<>();

    public GoogleMapPanel() {
        setBackground(new Color(236, 240, 232));
        setPreferredSize(new Dimension(600, 450));
        // tooltips are computed per mouse position in getToolTipText(MouseEvent)
        setToolTipText("");
    }

    /**
     * Shows a marker for a well at latitude x and longitude y. data is the '@'-joined well
     * description "uid@name@producer type@x@y@county@company"; a marker already shown for the same
     * uid is replaced. Coordinates that are not numbers place no marker.
     */
    public void ShowMarker(String x, String y, String producerType, String data) {
        double latitude;
        double longitude;
        try {
            // A null x or y raises NullPointerException, which is caught like a bad number, so no
            // marker is placed.
            latitude = Double.parseDouble(x.trim());
            longitude = Double.parseDouble(y.trim());
        } catch (NumberFormatException | NullPointerException ex) {
            return;
        }
        String[] fields = data == null ? new String[0] : data.split("@", -1);
        // Splitting a non-null string always gives at least one field, so only a null data keys
        // the marker under null. All such markers replace one another.
        String uid = fields.length > 0 ? fields[0] : data;
        // Replacing an existing uid keeps its first position in the LinkedHashMap, so drawing and
        // hit-test order do not change.
        markers.put(uid, new Marker(latitude, longitude, producerType, fields));
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // With no markers the range would be infinite, so nothing is drawn.
        if (markers.isEmpty()) {
            return;
        }
        // Hints and strokes are set on a copy, so they do not leak into later painting; the copy
        // is disposed below.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        FontMetrics metrics = g2.getFontMetrics();
        // Markers are drawn in the order first shown, so later ones cover earlier ones.
        for (Marker marker : markers.values()) {
            double px = toScreenX(marker.longitude);
            double py = toScreenY(marker.latitude);
            Ellipse2D circle = new Ellipse2D.Double(px - MARKER_SIZE / 2.0, py - MARKER_SIZE / 2.0, MARKER_SIZE, MARKER_SIZE);
            g2.setColor(colorFor(marker.producerType));
            g2.fill(circle);
            g2.setColor(Color.DARK_GRAY);
            g2.setStroke(new BasicStroke(1f));
            g2.draw(circle);
            String label = marker.field(1);
            // The label starts one marker size to the right. Its baseline is lowered by half the
            // ascent to centre the text on the marker.
            g2.drawString(label, (float) (px + MARKER_SIZE), (float) (py + metrics.getAscent() / 2.0));
        }
        g2.dispose();
    }

    /** Describes the marker under the mouse, or nothing when there is none. */
    @Override
    public String getToolTipText(MouseEvent event) {
        // The hit radius is MARKER_SIZE (10 px), twice the drawn radius. Where markers overlap,
        // the first one shown wins.
        for (Marker marker : markers.values()) {
            double dx = event.getX() - toScreenX(marker.longitude);
            double dy = event.getY() - toScreenY(marker.latitude);
            if (dx * dx + dy * dy <= MARKER_SIZE * MARKER_SIZE) {
                return "<html><b>" + marker.field(1) + "</b><br>Producer type: " + marker.producerType
                        + "<br>Coordinates: " + marker.latitude + ", " + marker.longitude
                        + "<br>County: " + marker.field(5) + "<br>Company: " + marker.field(6) + "</html>";
            }
        }
        // Returning null shows no tooltip.
        return null;
    }

    private double toScreenX(double longitude) {
        double[] range = range(true);
        double width = Math.max(1, getWidth() - 2 * MARGIN);
        // Math.max keeps the width positive when the panel is smaller than the margins. For
        // example, width 600, range -98 to -97 and longitude -97.5 give 40 + 0.5 * 520 = 300.
        return MARGIN + (longitude - range[0]) / (range[1] - range[0]) * width;
    }

    private double toScreenY(double latitude) {
        double[] range = range(false);
        double height = Math.max(1, getHeight() - 2 * MARGIN);
        // Screen y grows downwards, so the highest latitude maps to the top margin.
        return MARGIN + (range[1] - latitude) / (range[1] - range[0]) * height;
    }

    /**
     * Longitude (horizontal) or latitude (vertical) span of all markers. A span of zero, as with a
     * single well, is widened to one unit around the value so the marker lands in the middle.
     */
    private double[] range(boolean horizontal) {
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        for (Marker marker : markers.values()) {
            double value = horizontal ? marker.longitude : marker.latitude;
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        // This also covers several wells at the same coordinate. A value of 30 gives the range
        // 29.5 to 30.5.
        if (max - min == 0) {
            min -= 0.5;
            max += 0.5;
        }
        return new double[]{min, max};
    }

    private static Color colorFor(String producerType) {
        // A null producer type matches nothing and is drawn gray.
        if ("Oil".equalsIgnoreCase(producerType)) {
            return new Color(0, 140, 0);
        } else if ("Gas".equalsIgnoreCase(producerType)) {
            return new Color(210, 40, 40);
        } else if ("Water".equalsIgnoreCase(producerType)) {
            return new Color(30, 90, 220);
        }
        return Color.GRAY;
    }

    private static final class Marker {

        private final double latitude;
        private final double longitude;
        private final String producerType;
        private final String[] fields;

        Marker(double latitude, double longitude, String producerType, String[] fields) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.producerType = producerType;
            this.fields = fields;
        }

        /** Field i of the marker description, or "" when it is missing. */
        String field(int i) {
            // Missing or null fields come back as "", because drawString throws on a null string.
            return i < fields.length && fields[i] != null ? fields[i] : "";
        }
    }
}
