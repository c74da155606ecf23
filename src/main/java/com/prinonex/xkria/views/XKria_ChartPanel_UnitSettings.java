package com.prinonex.xkria.views;

import java.util.HashMap;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * The display unit of each series of one dataset of a track, keyed by series key, as saved with a
 * view. The log key (the first series key, or the log id of a time series) finds the dataset
 * again when the logs of the track were reordered.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class XKria_ChartPanel_UnitSettings {

    /**
     * Boxed, so it can be null after the setter; a new entry refers to dataset 0.
     */
    private Integer datasetIndex = 0;
    private String logKey;
    /**
     * A series missing from the map gets null from get, the same as one mapped to null.
     */
    private HashMap<String, String> unitMap = new HashMap<>();

    public XKria_ChartPanel_UnitSettings() {
    }

    public Integer getDatasetIndex() {
        return datasetIndex;
    }

    public void setDatasetIndex(Integer datasetIndex) {
        this.datasetIndex = datasetIndex;
    }

    /** The key that identifies the dataset, or null when it had none. */
    public String getLogKey() {
        return logKey;
    }

    public void setLogKey(String logKey) {
        this.logKey = logKey;
    }

    public HashMap<String, String> getUnitMap() {
        return unitMap;
    }

    public void setUnitMap(HashMap<String, String> unitMap) {
        this.unitMap = unitMap;
    }
}
