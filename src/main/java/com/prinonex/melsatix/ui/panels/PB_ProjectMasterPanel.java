package com.prinonex.melsatix.ui.panels;

import com.prinonex.plot2.components.resizable.Resizable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;

/**
 * Track display of a project view: the tracks sit side by side in the chart collection panel,
 * which scrolls inside the depth scroll pane; the scroll pane's row header holds the fixed tracks.
 * While dragging is enabled a track can be dragged to another place among the tracks.
 */
public class PB_ProjectMasterPanel extends JPanel {

    private final JScrollPane depthScrollPane;
    private final JPanel chartCollectionPanel;
    private boolean enableDrag = false;
    private final TrackDragHandler dragHandler = new TrackDragHandler();
    /** Zoom state of each chart while dragging is enabled, as {domain, range}. */
    private final Map<ChartPanel, boolean[]> zoomStates = new HashMap<>();

    public PB_ProjectMasterPanel() {
        setLayout(new BorderLayout());
        chartCollectionPanel = new JPanel();
        chartCollectionPanel.setLayout(new BoxLayout(chartCollectionPanel, BoxLayout.X_AXIS));
        depthScrollPane = new JScrollPane(chartCollectionPanel);
        // An empty panel holds the row header until fixed tracks are put there.
        depthScrollPane.setRowHeaderView(new JPanel());
        // 20 pixels per arrow step, instead of the scroll bar's default of 1.
        depthScrollPane.getHorizontalScrollBar().setUnitIncrement(20);
        add(depthScrollPane, BorderLayout.CENTER);
    }

    /** The scroll pane holding the tracks; its row header holds the fixed tracks. */
    public JScrollPane getDepthScrollPane() {
        return depthScrollPane;
    }

    /** The panel holding the scrolling tracks, each wrapped in a Resizable. */
    public JPanel getChartCollectionPanel() {
        return chartCollectionPanel;
    }

    public boolean isEnableDrag() {
        return enableDrag;
    }

    /**
     * Turns dragging of the tracks on or off, for the tracks shown at that moment. While it is on,
     * the charts do not zoom with the mouse, so a drag moves the track; their zoom settings come
     * back when it is turned off.
     */
    public void enableDraggingTracks(boolean enableDrag) {
        // Repeated calls do nothing. Otherwise a second enable would add the drag handler twice
        // and overwrite the saved zoom states with the disabled ones.
        if (this.enableDrag == enableDrag) {
            return;
        }
        this.enableDrag = enableDrag;
        // Only the tracks present now are switched. Tracks added later get neither the handler nor
        // the zoom change.
        for (Component component : chartCollectionPanel.getComponents()) {
            if (component instanceof Resizable) {
                Resizable track = (Resizable) component;
                JComponent comp = track.getComp();
                if (enableDrag) {
                    track.addMouseListener(dragHandler);
                    // The handler goes on the chart as well as on its wrapper, because a press on
                    // the chart does not reach the wrapper's listeners.
                    comp.addMouseListener(dragHandler);
                    if (comp instanceof ChartPanel) {
                        ChartPanel cp = (ChartPanel) comp;
                        // setMouseZoomable(false) turns off both directions, so each flag is saved
                        // first to restore it on its own.
                        zoomStates.put(cp, new boolean[]{cp.isDomainZoomable(), cp.isRangeZoomable()});
                        cp.setMouseZoomable(false);
                    }
                } else {
                    track.removeMouseListener(dragHandler);
                    comp.removeMouseListener(dragHandler);
                    if (comp instanceof ChartPanel) {
                        ChartPanel cp = (ChartPanel) comp;
                        boolean[] zoom = zoomStates.get(cp);
                        // A chart with no saved state, such as one added while dragging was on,
                        // keeps its current zoom settings.
                        if (zoom != null) {
                            cp.setDomainZoomable(zoom[0]);
                            cp.setRangeZoomable(zoom[1]);
                        }
                    }
                }
            }
        }
        if (!enableDrag) {
            // Cleared so that the map holds no charts from earlier and the next enable saves fresh
            // states.
            zoomStates.clear();
        }
    }

    /** Index of the track under x (in chart collection coordinates), or of the nearest end. */
    private int trackIndexAt(int x) {
        Component[] components = chartCollectionPanel.getComponents();
        for (int i = 0; i < components.length; i++) {
            // Returns the first track whose right edge lies past x. An x left of all tracks gives
            // 0, and an x right of all tracks gives the last index, or -1 when there are no
            // tracks.
            if (x < components[i].getX() + components[i].getWidth()) {
                return i;
            }
        }
        return components.length - 1;
    }

    /** Moves the pressed track to the place of the track it is released over. */
    private final class TrackDragHandler extends MouseAdapter {

        private Component draggedTrack;

        @Override
        public void mousePressed(MouseEvent e) {
            Component source = (Component) e.getSource();
            // A press on the inner chart is traced up to its Resizable wrapper. The result is null
            // when there is none.
            draggedTrack = source instanceof Resizable ? source : SwingUtilities.getAncestorOfClass(Resizable.class, source);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            // Drops a drag whose track is no longer in the collection panel.
            if (draggedTrack == null || draggedTrack.getParent() != chartCollectionPanel) {
                draggedTrack = null;
                return;
            }
            // During a drag the pressed component receives the release, so the point is relative
            // to that component and must be converted.
            Point point = SwingUtilities.convertPoint((Component) e.getSource(), e.getPoint(), chartCollectionPanel);
            int target = trackIndexAt(point.x);
            // For a child, the z-order equals its index in the child list, which is the index that
            // add takes.
            int source = chartCollectionPanel.getComponentZOrder(draggedTrack);
            if (target >= 0 && target != source) {
                // The track ends up at the target index. For tracks A B C D, A released over C
                // gives B C A D.
                chartCollectionPanel.remove(draggedTrack);
                chartCollectionPanel.add(draggedTrack, target);
                // revalidate lays out the new order again, and repaint clears the old positions.
                chartCollectionPanel.revalidate();
                chartCollectionPanel.repaint();
            }
            draggedTrack = null;
        }
    }
}
