package com.prinonex.dataorg;

import java.util.ArrayList;
import java.util.List;

/**
 * A seismic trace as a data series (amplitude against depth), with the amplitude cutoff and gain
 * it is drawn with. Threshold segments give the cutoff that applies over a depth range.
 */
public class SeismicDataSeries extends DataSeries {

    private double cutoff;
    /**
     * A gain of 1.0 draws the amplitudes unchanged.
     */
    private double amplitudeGain = 1.0;
    /**
     * Each entry is {start y, end y, cutoff}.
     */
    private final List<double[]> thresholdSegments = new ArrayList<double[]>();

    public SeismicDataSeries(Comparable key, double cutoff, boolean autoSort, boolean allowDuplicateXValues) {
        super(key, autoSort, allowDuplicateXValues);
        this.cutoff = cutoff;
    }

    /**
     * Applies the cutoff over the y range from startY to endY.
     */
    public void addThresholdSegment(double startY, double endY, double cutoff) {
        // Segments are kept in the order added; start and end are stored as given, neither checked
        // nor sorted.
        thresholdSegments.add(new double[]{startY, endY, cutoff});
        fireSeriesChanged();
    }

    /**
     * Sets the cutoff of the series and of all its threshold segments.
     */
    public void setCutoff(double cutoff) {
        this.cutoff = cutoff;
        for (double[] segment : thresholdSegments) {
            // Overwrites each segment's own cutoff, so different cutoffs per segment are lost.
            segment[2] = cutoff;
        }
        fireSeriesChanged();
    }

    /**
     * Sets the factor the amplitudes are multiplied by when drawn.
     */
    public void setAmplitudeGain(double amplitudeGain) {
        this.amplitudeGain = amplitudeGain;
        // Fired so charts holding the series redraw with the new value.
        fireSeriesChanged();
    }
}
