package com.prinonex.dataorg;

import org.jfree.data.time.TimePeriodValues;

/**
 * Time period values that know the id of the log they were read from.
 */
public class TimePeriodValuesExt extends TimePeriodValues {

    private final String logID;

    /**
     * The name becomes the series key; the log id is fixed once the object is created.
     */
    public TimePeriodValuesExt(String name, String logID) {
        super(name);
        this.logID = logID;
    }

    public String getLogID() {
        return logID;
    }
}
