package org.jfree.chart.axis;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.jfree.data.Range;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;

/**
 * A number axis of a log track that can label only the two ends of its range (min/max ticks), or
 * keep a fixed count of ticks of a fixed unit over the range they were set for.
 */
public class NumberAxisExt extends NumberAxis {

    private boolean showMinMaxOnly;
    private NumberTickCount numberTickCount;

    public NumberAxisExt(String label) {
        super(label);
    }

    /**
     * True when only the lower and upper bound of the range get a tick.
     */
    public boolean isShowMinMaxOnly() {
        return showMinMaxOnly;
    }

    public void setShowMinMaxOnly(boolean showMinMaxOnly) {
        this.showMinMaxOnly = showMinMaxOnly;
        // The change event makes the chart redraw with the new ticks.
        fireChangeEvent();
    }

    /**
     * Fixes the ticks to the count's units, starting at its min; they apply as long as the axis
     * range is the one the count was made for. Automatic tick selection drops the count.
     */
    public void setNumberTickCount(NumberTickCount numberTickCount) {
        this.numberTickCount = numberTickCount;
        fireChangeEvent();
    }

    @Override
    public void setAutoTickUnitSelection(boolean flag, boolean notify) {
        if (flag) {
            // Only turning auto selection on drops the count; turning it off keeps it.
            numberTickCount = null;
        }
        super.setAutoTickUnitSelection(flag, notify);
    }

    @Override
    protected List refreshTicksHorizontal(Graphics2D g2, Rectangle2D dataArea, RectangleEdge edge) {
        return adjustTicks(super.refreshTicksHorizontal(g2, dataArea, edge), edge, false);
    }

    @Override
    protected List refreshTicksVertical(Graphics2D g2, Rectangle2D dataArea, RectangleEdge edge) {
        return adjustTicks(super.refreshTicksVertical(g2, dataArea, edge), edge, true);
    }

    /**
     * Replaces the standard ticks by the min/max ticks or the fixed-count ticks, keeping the text
     * anchors and angle the standard ticks were given.
     */
    private List adjustTicks(List standardTicks, RectangleEdge edge, boolean vertical) {
        Range range = getRange();
        List<Double> values = new ArrayList<Double>();
        // Min/max-only takes precedence over a fixed tick count when both are set.
        if (showMinMaxOnly) {
            values.add(range.getLowerBound());
            values.add(range.getUpperBound());
        } else if (numberTickCount != null && numberTickCount.getTickCount() > 0
                && numberTickCount.appliesTo(range.getLowerBound(), range.getUpperBound())) {
            // The spacing comes from the axis's current tick unit, not from the count. The loop is
            // inclusive, so a count of 4 gives 5 ticks: min 0 and unit 50 over 0 to 200 give 0,
            // 50, 100, 150, 200.
            double unit = getTickUnit().getSize();
            for (int i = 0; i <= numberTickCount.getTickCount(); i++) {
                double value = numberTickCount.getMin() + i * unit;
                // The small tolerance keeps a tick that lands on the upper bound despite rounding,
                // as in 3 * 0.1.
                if (value > range.getUpperBound() + unit * 1e-9) {
                    break;
                }
                values.add(value);
            }
        } else {
            return standardTicks;
        }
        TextAnchor anchor;
        TextAnchor rotationAnchor;
        double angle;
        // Anchors and angle are copied from the first standard tick, so the new labels keep the
        // axis's orientation, rotation included.
        if (!standardTicks.isEmpty()) {
            NumberTick first = (NumberTick) standardTicks.get(0);
            anchor = first.getTextAnchor();
            rotationAnchor = first.getRotationAnchor();
            angle = first.getAngle();
        } else {
            // With no standard ticks to copy from, labels point away from the plot on the given
            // edge and are not rotated.
            anchor = defaultAnchor(edge, vertical);
            rotationAnchor = anchor;
            angle = 0.0;
        }
        List<NumberTick> ticks = new ArrayList<NumberTick>();
        for (Double value : values) {
            // A number format override takes precedence over the tick unit's own formatting.
            String label = getNumberFormatOverride() != null
                    ? getNumberFormatOverride().format(value) : getTickUnit().valueToString(value);
            // All replacement ticks are major ticks.
            ticks.add(new NumberTick(TickType.MAJOR, value, label, anchor, rotationAnchor, angle));
        }
        return ticks;
    }

    private static TextAnchor defaultAnchor(RectangleEdge edge, boolean vertical) {
        if (vertical) {
            return edge == RectangleEdge.LEFT ? TextAnchor.CENTER_RIGHT : TextAnchor.CENTER_LEFT;
        }
        return edge == RectangleEdge.TOP ? TextAnchor.BOTTOM_CENTER : TextAnchor.TOP_CENTER;
    }
}
