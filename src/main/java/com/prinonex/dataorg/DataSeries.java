package com.prinonex.dataorg;

import com.prinonex.unitsystem.UOM;

import java.util.Collections;
import java.util.Comparator;

import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYSeries;

/**
 * A log or other sampled curve: an XY series with the units of its x values (the log values) and
 * y values (usually depth), and the ids of the log, well and wellbore it comes from.
 */
public class DataSeries extends XYSeries {

    private UOM xunits;
    private UOM yunits;
    private String logID;
    private String wellID;
    private String wellboreID;
    private String seriesType;
    /**
     * True when the series belongs to another well or wellbore than the active one.
     */
    private boolean globalSeries;
    /**
     * True when the y values are core depths.
     */
    private boolean isCoreDepth;

    /**
     * Leaves both units null until they are set.
     */
    public DataSeries(Comparable key, boolean autoSort, boolean allowDuplicateXValues) {
        super(key, autoSort, allowDuplicateXValues);
    }

    public DataSeries(Comparable key, UOM xunits, UOM yunits, boolean autoSort, boolean allowDuplicateXValues) {
        super(key, autoSort, allowDuplicateXValues);
        this.xunits = xunits;
        this.yunits = yunits;
    }

    public UOM getXunits() {
        return xunits;
    }

    public void setXunits(UOM xunits) {
        this.xunits = xunits;
    }

    public UOM getYunits() {
        return yunits;
    }

    public void setYunits(UOM yunits) {
        this.yunits = yunits;
    }

    public String getLogID() {
        return logID;
    }

    public void setLogID(String logID) {
        this.logID = logID;
    }

    public String getWellID() {
        return wellID;
    }

    public void setWellID(String wellID) {
        this.wellID = wellID;
    }

    public String getWellboreID() {
        return wellboreID;
    }

    public void setWellboreID(String wellboreID) {
        this.wellboreID = wellboreID;
    }

    public void setSeriesType(String seriesType) {
        this.seriesType = seriesType;
    }

    public void setGlobalSeries(boolean globalSeries) {
        this.globalSeries = globalSeries;
    }

    public void setIsCoreDepth(boolean isCoreDepth) {
        this.isCoreDepth = isCoreDepth;
    }

    /**
     * Smallest x value, ignoring NaN; NaN for an empty series.
     */
    public float getMinXValue() {
        // The cast to float rounds large or finely given values; 12345.678901 becomes about
        // 12345.679.
        return (float) getMinX();
    }

    /**
     * Largest x value, ignoring NaN; NaN for an empty series.
     */
    public float getMaxXValue() {
        return (float) getMaxX();
    }

    /**
     * Smallest y value, ignoring NaN; NaN for an empty series.
     */
    public float getMinYValue() {
        return (float) getMinY();
    }

    /**
     * Largest y value, ignoring NaN; NaN for an empty series.
     */
    public float getMaxYValue() {
        return (float) getMaxY();
    }

    /**
     * Puts the items in order of increasing y value and notifies listeners.
     */
    @SuppressWarnings("unchecked")
    public void sortY() {
        // Sorts XYSeries's own item list directly. The values stay the same, so the cached bounds
        // stay correct. The sort is stable, so items with equal y keep their order, and
        // Double.compare puts NaN y values last.
        Collections.sort(data, new Comparator<XYDataItem>() {
            @Override
            public int compare(XYDataItem a, XYDataItem b) {
                return Double.compare(a.getYValue(), b.getYValue());
            }
        });
        // Sorting the list directly tells no listener, so charts showing the series learn of the
        // new order only from this event.
        fireSeriesChanged();
    }

    /**
     * The x values in item order.
     */
    public double[] getXArray() {
        double[] x = new double[getItemCount()];
        for (int i = 0; i < x.length; i++) {
            x[i] = getDataItem(i).getXValue();
        }
        return x;
    }

    /**
     * The y values in item order.
     */
    public double[] getYArray() {
        double[] y = new double[getItemCount()];
        for (int i = 0; i < y.length; i++) {
            // An item with a null y gives NaN here.
            y[i] = getDataItem(i).getYValue();
        }
        return y;
    }

    /**
     * Index of the item whose y value is closest to y, or -1 when no item has a y value.
     */
    public int getNearestIndex(double y) {
        int nearest = -1;
        double best = Double.POSITIVE_INFINITY;
        // A linear scan, so the items need not be sorted by y. A NaN y gives a NaN distance, which
        // never compares below best, so such items are skipped. On a tie the earlier item stays,
        // as only a strictly smaller distance replaces it.
        for (int i = 0; i < getItemCount(); i++) {
            double d = Math.abs(getDataItem(i).getYValue() - y);
            if (d < best) {
                best = d;
                nearest = i;
            }
        }
        return nearest;
    }
}
