package com.prinonex.xkria.views;

import com.prinonex.common.ui.util.XKria_Shape;
import java.util.HashMap;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * The strokes, shapes and line visibility of the series drawn by one renderer of a track, keyed
 * by series key, as saved with a view. The log key (the first series key of the renderer's
 * dataset) finds the renderer again when the logs of the track were reordered.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class XKria_ChartPanel_StrokeSettings {

    /**
     * Boxed, so the setter accepts null, and reading a null into an int then throws. A new entry
     * refers to renderer 0.
     */
    private Integer renderIndex = 0;
    private String logKey;
    private HashMap<String, XKria_Stroke> seriesStrokeMap = new HashMap<>();
    /**
     * get returns null both for a series mapped to null and for a missing series; tell "no shape"
     * from "nothing saved" with containsKey.
     */
    private HashMap<String, XKria_Shape> seriesShapeMap = new HashMap<>();
    private HashMap<String, Boolean> seriesShowLineMap = new HashMap<>();

    public XKria_ChartPanel_StrokeSettings() {
    }

    public Integer getRenderIndex() {
        return renderIndex;
    }

    public void setRenderIndex(Integer renderIndex) {
        this.renderIndex = renderIndex;
    }

    /** The first series key of the renderer's dataset, or null when it had none. */
    public String getLogKey() {
        return logKey;
    }

    public void setLogKey(String logKey) {
        this.logKey = logKey;
    }

    public HashMap<String, XKria_Stroke> getSeriesStrokeMap() {
        return seriesStrokeMap;
    }

    public void setSeriesStrokeMap(HashMap<String, XKria_Stroke> seriesStrokeMap) {
        this.seriesStrokeMap = seriesStrokeMap;
    }

    /** The shape of each series; a series mapped to null shows no shape. */
    public HashMap<String, XKria_Shape> getSeriesShapeMap() {
        return seriesShapeMap;
    }

    public void setSeriesShapeMap(HashMap<String, XKria_Shape> seriesShapeMap) {
        this.seriesShapeMap = seriesShapeMap;
    }

    public HashMap<String, Boolean> getSeriesShowLineMap() {
        return seriesShowLineMap;
    }

    public void setSeriesShowLineMap(HashMap<String, Boolean> seriesShowLineMap) {
        this.seriesShowLineMap = seriesShowLineMap;
    }
}
