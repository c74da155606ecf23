/*
 * Holds the cutoff, amplitude gain and fill colour of a seismic track and hands each new value to
 * the chart's seismic renderers. The getters return the stored values. Each setter stores its
 * value and then pushes it to every SeismicRenderer on the XYPlot at the time of the call. The
 * setters here do not pass the stored values to a renderer added later.
 */
package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.xkria.energy.plots.renderer.SeismicRenderer;
import com.prinonex.xkria.energy.plots.ui.panels.ISeismicSettingUpdateble;

import java.awt.Color;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;

/**
 * A track of seismic traces: it keeps the cutoff, amplitude gain and fill colour the traces are
 * drawn with and passes them to its seismic renderers.
 */
public class SeismicCompareResultChartPanel extends CompareResultChartPanel implements ISeismicSettingUpdateble {

    /**
     * Starts at 0.0. The gain starts at 1.0, which leaves amplitudes unscaled, and the colour
     * starts as opaque black, packed as an RGB int.
     */
    private double cutoff;
    private double amplitudeGain = 1.0;
    private int seismicColor = Color.BLACK.getRGB();

    public SeismicCompareResultChartPanel(JFreeChart chart, boolean enableSmartRenderer, boolean enableRemovePanel) {
        super(chart, enableSmartRenderer, enableRemovePanel);
    }

    @Override
    public double getCutoff() {
        return cutoff;
    }

    /**
     * Stores the value even when the plot has no seismic renderer, so getCutoff still reports it.
     */
    public void setCutoff(double cutoff) {
        this.cutoff = cutoff;
        for (SeismicRenderer renderer : renderers()) {
            renderer.setCutoff(cutoff);
        }
    }

    @Override
    public double getAmplitudeGain() {
        return amplitudeGain;
    }

    public void setAmplitudeGain(double amplitudeGain) {
        this.amplitudeGain = amplitudeGain;
        for (SeismicRenderer renderer : renderers()) {
            renderer.setAmplitudeGain(amplitudeGain);
        }
    }

    @Override
    public int getSeismicColor() {
        return seismicColor;
    }

    public void setSeismicColor(int seismicColor) {
        this.seismicColor = seismicColor;
        for (SeismicRenderer renderer : renderers()) {
            renderer.setSeismicColor(seismicColor);
        }
    }

    /**
     * Builds a new list on each call by checking every renderer index of the plot and skipping
     * renderers of other kinds. The list is empty when no seismic renderer is present, and the
     * setters then only store their value.
     */
    private java.util.List<SeismicRenderer> renderers() {
        java.util.List<SeismicRenderer> list = new java.util.ArrayList<SeismicRenderer>();
        XYPlot plot = getChart().getXYPlot();
        for (int i = 0; i < plot.getRendererCount(); i++) {
            if (plot.getRenderer(i) instanceof SeismicRenderer) {
                list.add((SeismicRenderer) plot.getRenderer(i));
            }
        }
        return list;
    }
}
