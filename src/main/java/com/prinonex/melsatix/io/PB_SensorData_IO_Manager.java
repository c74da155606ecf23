package com.prinonex.melsatix.io;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import ncsa.hdf.object.h5.H5File;
import org.witsml.schemas.x1Series.ObjLog;

/**
 * Reads sensor data (DTS traces) of a wellbore. The traces of one data set and trace type are
 * string datasets in the group {@code <wellbore>/<data type>/<data id>/<trace type>}, each named
 * by its trace time (ISO-8601, for example 2015-03-01T10:00:00Z) and holding the trace as WITSML
 * log XML: depth as the index curve and the measured value as the value curve.
 */
public class PB_SensorData_IO_Manager extends PB_IO_Manager {

    private PB_SensorData_IO_Manager(String hdfFilePath) {
        super(hdfFilePath);
    }

    public static PB_SensorData_IO_Manager getInstance(String hdfFilePath) {
        return new PB_SensorData_IO_Manager(hdfFilePath);
    }

    /** The trace with the time in the group as a data series keyed by the time, or null when there is none. */
    public DataSeries getDataSeriesWithID(H5File file, String dataPath, String traceTime) {
        // The trace time is the dataset's name, so it must match the stored name exactly, for
        // example 2015-03-01T10:00:00Z.
        String xml = read(file, f -> PrinonexHDF_FileIO2.getDatasetasString(f, dataPath + "/" + traceTime));
        PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(hdfFilePath);
        Object trace = accessor.getObjLogFromDataset(xml, ObjLog.class);
        // instanceof is false for null, so a trace that is absent or does not parse to a log gives
        // null instead of a failed cast.
        return trace instanceof ObjLog ? accessor.getSeriesFromObjLog(traceTime, (ObjLog) trace) : null;
    }
}
