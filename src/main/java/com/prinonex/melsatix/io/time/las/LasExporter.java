package com.prinonex.melsatix.io.time.las;

/**
 * Settings of a LAS 2.0 export: the value written where a log has no sample.
 */
public class LasExporter {

    /**
     * -999.25 is the usual LAS null value until setNullValue changes it.
     */
    private double nullValue = -999.25;

    public void setNullValue(double nullValue) {
        this.nullValue = nullValue;
    }
}
