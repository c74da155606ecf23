package com.prinonex.well.common.ui.util;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.SeismicDataSeries;
import com.prinonex.dataorg.XYDataSeriesCollection;
import com.prinonex.ddr.ui.panels.IXKria_Views_Utility;
import com.prinonex.xkria.energy.plots.mod.ILegendable;
import com.prinonex.xkria.energy.plots.mod.SeismicCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.renderer.SeismicRenderer;
import com.prinonex.xkria.energy.plots.util.OverlayEventHandler;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;

public class XKria_Views_Utility implements IXKria_Views_Utility 
{
    /**
     * Pushes the settings panel's cutoff, amplitude and color onto every layer that draws seismic:
     * the chart panel, each SeismicRenderer and each SeismicDataSeries. The cast below throws
     * ClassCastException unless cp is a SeismicCompareResultChartPanel.
     */
    private void updateSeismicChartPanel(XKria_ChartPanel_Settings panel, ChartPanel cp, HashMap<String, DataSeries> overlaySeriesWithID, String uid, String activeWellbore)
     {       
        double cutOff = panel.getCutOff();
        double amplitude = panel.getAmplitude();
        int color = panel.getSeismicColor();

        SeismicCompareResultChartPanel seismicChartPanel;
        seismicChartPanel = (SeismicCompareResultChartPanel)cp;
        // Update it for any and all panel - even if it does not have any seismic.
        // Because, any change in Color, Cutoff and Amplitude has to be remembered(stored) for later use
        // Accomplish this by overlaying every seismic trace on the chart panel

        ArrayList<DataSeries> seriesList = getSeismicDataset(overlaySeriesWithID, cutOff);
        OverlayEventHandler.overlaySeries(cp, seriesList, uid, activeWellbore);

        // The values are kept on the chart panel even when it holds no seismic series, so later
        // overlays can pick them up.
        seismicChartPanel.setCutoff(cutOff);
        seismicChartPanel.setAmplitudeGain(amplitude);
        seismicChartPanel.setSeismicColor(color);

        // Renderer and dataset updates are skipped for any plot that is not an XYPlot; the
        // panel-level values set above still apply.
        if (seismicChartPanel.getChart().getPlot() instanceof XYPlot)
        {
            XYPlot xyPlot = (XYPlot)seismicChartPanel.getChart().getPlot();
            updateSeismicRenderer(xyPlot, cutOff, amplitude, color);
            updateSeismicDataset(xyPlot, cutOff, amplitude);
        }
    }

    /**
     * Only SeismicDataSeries inside XYDataSeriesCollection datasets are touched; other datasets
     * and series keep their own cutoff and gain. Color is not set here because the renderer holds
     * it.
     */
    private void updateSeismicDataset(XYPlot xyPlot, double cutOff, double amplitude)
    {
        for (int j=0; j < xyPlot.getDatasetCount(); j++)
        {
            if (xyPlot.getDataset(j) instanceof XYDataSeriesCollection)
            {
                XYDataSeriesCollection collection = (XYDataSeriesCollection)xyPlot.getDataset(j);
                for(int k = 0; k < collection.getSeriesCount(); k++)
                {
                    Object series = collection.getSeries().get(k);
                    if (series instanceof SeismicDataSeries)
                    {
                        SeismicDataSeries seismicSeries = (SeismicDataSeries )collection.getSeries().get(k);
                        seismicSeries.setCutoff(cutOff);
                        seismicSeries.setAmplitudeGain(amplitude);                                    
                    }
                }
            }
        }
    }

    /**
     * Every SeismicRenderer on the plot gets the same values, so a plot with several seismic
     * renderers draws them alike.
     */
    private void updateSeismicRenderer(XYPlot xyPlot, double cutOff, double amplitude, int color)
    {
        for (int j=0; j < xyPlot.getRendererCount(); j++)
        {
            if (xyPlot.getRenderer(j) instanceof SeismicRenderer)
            {
                SeismicRenderer renderer = (SeismicRenderer)xyPlot.getRenderer(j);
                renderer.setCutoff(cutOff);
                renderer.setAmplitudeGain(amplitude);
                renderer.setSeismicColor(color);
            }
        }
    }

    /**
     * Panels that are not ILegendable are left unchanged. Legend text is refreshed only when the
     * legend is being shown.
     */
    private void _updateLegend(ChartPanel cp, boolean showLegend)
    {
        if (cp instanceof ILegendable)
        {
            ILegendable panel = (ILegendable)cp;
            panel.setShowLegend(showLegend);
            if (showLegend)
                updateLegendsText(cp);           
        }   
    }

    private boolean isPseudoDensity(String logKey)
    {
        // The match ignores case, so "pseudo density" also counts. A null logKey throws
        // NullPointerException.
        return logKey.equalsIgnoreCase("Pseudo Density");
    }

    private Map<String,String> _getLegendsMap(ChartPanel chartPanel)
    {
        Map<String,String> legendsMap;
        legendsMap = chartPanel.getLegendsMap();
        return legendsMap;
    }

    private void updateLegendsMap(ChartPanel cp, Map<String,String> legendsMap)
    {
        cp.setLegendsMap(legendsMap);
    } 
}
