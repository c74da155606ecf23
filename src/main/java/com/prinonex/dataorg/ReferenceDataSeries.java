package com.prinonex.dataorg;

/**
 * A data series that shows the items of another data series without copying them, so a cached
 * log can be put on several charts. The items are a read-only view of the source's, so changes go
 * through the source. It starts with the source's key, units and ids, and its bounds are those of
 * the source.
 */
public class ReferenceDataSeries extends DataSeries {

    private final DataSeries source;

    public ReferenceDataSeries(DataSeries source) {
        super(source.getKey(), source.getAutoSort(), source.getAllowDuplicateXValues());
        this.source = source;
        // Replaced after the superclass constructor, so the inherited cached bounds never see
        // these items; the bound getters below ask the source instead.
        this.data = source.getItems();
        // Units and ids are copied once; later changes on the source are not followed.
        setXunits(source.getXunits());
        setYunits(source.getYunits());
        setLogID(source.getLogID());
        setWellID(source.getWellID());
        setWellboreID(source.getWellboreID());
    }

    @Override
    public double getMinX() {
        // Read from the source each time, so items added to it later are reflected.
        return source.getMinX();
    }

    @Override
    public double getMaxX() {
        return source.getMaxX();
    }

    @Override
    public double getMinY() {
        return source.getMinY();
    }

    @Override
    public double getMaxY() {
        return source.getMaxY();
    }
}
