package com.prinonex.xkria.energy.plots.util;

import com.prinonex.dataorg.WellPathEncapsulator;

import org.witsml.schemas.x1Series.CsTrajectoryStation;
import org.witsml.schemas.x1Series.MeasuredDepthUom;
import org.witsml.schemas.x1Series.ObjTrajectory;

/**
 * Helpers shared by the plots.
 */
public class XKria_PlotUtilities {

    private XKria_PlotUtilities() {
    }

    /**
     * The MD/TVD path of a trajectory's stations, in the trajectory's depth unit (that of its mdMn,
     * feet when it has none). Stations without an MD or a TVD are left out.
     */
    public static WellPathEncapsulator getWellPathEncapsulatorFromTrajectory(ObjTrajectory trajectory) {
        CsTrajectoryStation[] stations = trajectory.getTrajectoryStationArray();
        double[] md = new double[stations.length];
        double[] tvd = new double[stations.length];
        for (int i = 0; i < stations.length; i++) {
            // A station without an MD or a TVD gets NaN in that array, so md and tvd always have
            // one entry per station and stay index-aligned.
            md[i] = stations[i].getMd() == null ? Double.NaN : stations[i].getMd().getDoubleValue();
            tvd[i] = stations[i].getTvd() == null ? Double.NaN : stations[i].getTvd().getDoubleValue();
        }
        String unit = "ft";
        // Only the unit of mdMn is used; the units of the stations' own md and tvd values are not
        // read.
        if (trajectory.getMdMn() != null) {
            MeasuredDepthUom.Enum uom = trajectory.getMdMn().getUom();
            if (uom != null) {
                unit = uom.toString();
            }
        }
        return new WellPathEncapsulator(md, tvd, unit);
    }
}
