package com.prinonex.plot2.components.resizable;

import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Holds one track (a chart or image panel) in a row of tracks. The track is widened or narrowed
 * by dragging the holder's right edge; while dragging is enabled, the grip along its top moves
 * the track left or right among its neighbours.
 */
public class Resizable extends JPanel {

    /**
     * No drag or stored width makes a track narrower than 20 pixels.
     */
    private static final int MIN_WIDTH = 20;
    private static final int EDGE = 4;

    private final JComponent comp;
    private final JPanel grip = new JPanel();
    private final JPanel edge = new JPanel();
    private Xkria_Log_Master_Panel container;

    /**
     * Holds the component at the given height and the shared track width.
     */
    public Resizable(JComponent comp, int height) {
        this(comp, height, GenericChartDisplaySetting.getInstance().getChartPanelWidth());
    }

    public Resizable(JComponent comp, int height, int width) {
        super(new BorderLayout());
        this.comp = comp;
        add(comp, BorderLayout.CENTER);

        grip.setPreferredSize(new Dimension(10, 6));
        grip.setBackground(Color.LIGHT_GRAY);
        grip.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        // The grip stays hidden until setDragEnabled(true).
        grip.setVisible(false);
        add(grip, BorderLayout.NORTH);

        edge.setPreferredSize(new Dimension(EDGE, 10));
        // The edge is transparent so the track shows through, but it still takes mouse events.
        edge.setOpaque(false);
        edge.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
        add(edge, BorderLayout.EAST);

        setPreferredSize(new Dimension(Math.max(width, MIN_WIDTH), height));
        _addResizeListener();
        _addMoveListener();
    }

    /** The track held. */
    public JComponent getComp() {
        return comp;
    }

    /**
     * Gives the holder a new width, keeping its height, and lays out its row again. No width (zero
     * or less, as a view stores for a hidden track) leaves the holder as it is.
     */
    public void updateWidth(int width) {
        // A non-positive width from a drag left of the holder is ignored as well. Widths of 1 to
        // 19 become 20.
        if (width <= 0) {
            return;
        }
        Dimension size = getPreferredSize();
        setPreferredSize(new Dimension(Math.max(width, MIN_WIDTH), size.height));
        revalidate();
        Container parent = getParent();
        if (parent != null) {
            parent.revalidate();
            parent.repaint();
        }
    }

    /**
     * As wide as set, as high as the row allows.
     */
    @Override
    public Dimension getMaximumSize() {
        // Capping the width stops a layout that honours maximum sizes from stretching the track.
        return new Dimension(getPreferredSize().width, Integer.MAX_VALUE);
    }

    /**
     * The master panel the track belongs to; it is told when the track was moved or resized.
     */
    public void setContainer(Xkria_Log_Master_Panel container) {
        this.container = container;
    }

    /**
     * Shows or hides the grip that moves the track.
     */
    public void setDragEnabled(boolean dragEnabled) {
        grip.setVisible(dragEnabled);
        revalidate();
    }

    private void _addResizeListener() {
        MouseAdapter adapter = new MouseAdapter() {
            @Override
            public void mouseDragged(MouseEvent e) {
                Point p = SwingUtilities.convertPoint(edge, e.getPoint(), Resizable.this);
                // p.x is the pointer in holder coordinates. Adding half the edge keeps the edge's
                // middle under the pointer: pointer at 200 gives width 202.
                updateWidth(p.x + EDGE / 2);
                _notifyContainer();
            }
        };
        edge.addMouseListener(adapter);
        edge.addMouseMotionListener(adapter);
    }

    private void _addMoveListener() {
        MouseAdapter adapter = new MouseAdapter() {
            @Override
            public void mouseDragged(MouseEvent e) {
                Container parent = getParent();
                if (parent == null) {
                    return;
                }
                Point p = SwingUtilities.convertPoint(grip, e.getPoint(), parent);
                int target = -1;
                Component[] siblings = parent.getComponents();
                for (int i = 0; i < siblings.length; i++) {
                    // The first visible sibling under the pointer is the target. Hidden tracks and
                    // this holder are never targets.
                    if (siblings[i] != Resizable.this && siblings[i].isVisible()
                            && p.x >= siblings[i].getX() && p.x < siblings[i].getX() + siblings[i].getWidth()) {
                        target = i;
                        break;
                    }
                }
                if (target >= 0) {
                    // Container.add removes the holder from its place first, so it ends up at the
                    // target's index among the remaining children.
                    parent.add(Resizable.this, target);
                    parent.revalidate();
                    parent.repaint();
                    // The master panel lays out again so the other tracks follow the move.
                    _notifyContainer();
                }
            }
        };
        grip.addMouseListener(adapter);
        grip.addMouseMotionListener(adapter);
    }

    private void _notifyContainer() {
        if (container != null) {
            container.revalidate();
            container.repaint();
        }
    }
}
