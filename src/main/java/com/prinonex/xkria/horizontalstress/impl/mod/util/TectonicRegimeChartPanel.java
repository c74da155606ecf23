package com.prinonex.xkria.horizontalstress.impl.mod.util;

import com.prinonex.dataorg.DataSeries;

import java.util.List;
import java.util.function.Supplier;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;

/**
 * The tectonic regime track of the horizontal stress module: the regime code against depth, 1
 * normal, 2 strike-slip and 3 reverse faulting, on a value axis holding all three.
 */
public class TectonicRegimeChartPanel extends HorizontalStressChartPanel {

    public TectonicRegimeChartPanel(JFreeChart chart, Supplier<List<DataSeries>> curves) {
        super(chart, curves);
    }

    @Override
    public void update() {
        // The range is set after the series are shown, so it applies to the new data.
        super.update();
        XYPlot plot = getChart().getXYPlot();
        // 0.5 to 3.5 keeps codes 1, 2 and 3 inside the axis with half a unit of margin, even when
        // only one code occurs; skipped while the plot has no data or domain axis.
        if (plot.getDatasetCount() > 0 && plot.getDataset(0) != null && plot.getDomainAxis() != null) {
            plot.getDomainAxis().setRange(0.5, 3.5);
        }
    }
}
