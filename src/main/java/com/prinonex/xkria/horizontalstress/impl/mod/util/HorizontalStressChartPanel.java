package com.prinonex.xkria.horizontalstress.impl.mod.util;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;

import java.util.List;
import java.util.function.Supplier;

import org.jfree.chart.JFreeChart;

/**
 * A track of the horizontal stress module: the curves its source gives, shown again when the
 * track is updated or the well information changes.
 */
public class HorizontalStressChartPanel extends GenericChartPanel {

    private final Supplier<List<DataSeries>> curves;

    public HorizontalStressChartPanel(JFreeChart chart, Supplier<List<DataSeries>> curves) {
        super(chart);
        this.curves = curves;
    }

    @Override
    public void update() {
        // The supplier runs on every update, so the curves are computed again each time rather
        // than kept.
        Xkria_Log_Plot_Manager.getInstance().showModuleSeries(this, curves.get());
    }

    @Override
    public void fireWellInfoUpdated() {
        // super first, so the new well information is in place before the curves are reloaded.
        super.fireWellInfoUpdated();
        update();
    }
}
