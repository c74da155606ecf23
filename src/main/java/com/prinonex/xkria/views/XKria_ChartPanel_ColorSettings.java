package com.prinonex.xkria.views;

import java.util.HashMap;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * The series colours of one dataset of a track and the plot background, as saved with a view.
 * Colours are RGB integers and transparencies alphas from 0 to 255, keyed by series index.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class XKria_ChartPanel_ColorSettings {

    /**
     * Fields, not getters, are bound to XML, so renaming a field stops saved views from being
     * read.
     */
    private int datasetIndex;
    private String logKey;
    private HashMap<Integer, Integer> colorMap = new HashMap<>();
    private HashMap<Integer, Integer> colorTransparencyMap = new HashMap<>();
    private int plotBackgroundAlpha = 255;
    /**
     * Opaque white. The alpha used is the one in plotBackgroundAlpha.
     */
    private int plotBackgroundColor = 0xFFFFFFFF;

    /**
     * JAXB needs this constructor to read saved views.
     */
    public XKria_ChartPanel_ColorSettings() {
    }

    public int getDatasetIndex() {
        return datasetIndex;
    }

    public void setDatasetIndex(int datasetIndex) {
        this.datasetIndex = datasetIndex;
    }

    /** The first series key of the dataset, or null when it had none. */
    public String getLogKey() {
        return logKey;
    }

    public void setLogKey(String logKey) {
        this.logKey = logKey;
    }

    public HashMap<Integer, Integer> getColorMap() {
        return colorMap;
    }

    public void setColorMap(HashMap<Integer, Integer> colorMap) {
        this.colorMap = colorMap;
    }

    public HashMap<Integer, Integer> getColorTransparencyMap() {
        return colorTransparencyMap;
    }

    public void setColorTransparencyMap(HashMap<Integer, Integer> colorTransparencyMap) {
        this.colorTransparencyMap = colorTransparencyMap;
    }

    /** The plot background alpha, 0 to 255. */
    public int getPlotBackgroundAlpha() {
        return plotBackgroundAlpha;
    }

    public void setPlotBackgroundAlpha(int plotBackgroundAlpha) {
        this.plotBackgroundAlpha = plotBackgroundAlpha;
    }

    public int getPlotBackgroundColor() {
        return plotBackgroundColor;
    }

    public void setPlotBackgroundColor(int plotBackgroundColor) {
        this.plotBackgroundColor = plotBackgroundColor;
    }
}
