package com.prinonex.dataorg;

import org.jfree.data.xy.XYSeriesCollection;

/**
 * A chart dataset holding data series.
 */
public class XYDataSeriesCollection extends XYSeriesCollection {
}
