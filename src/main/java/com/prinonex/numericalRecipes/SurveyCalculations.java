package com.prinonex.numericalRecipes;

import com.prinonex.dataorg.WellSurveyPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Minimum curvature survey calculation. From measured depth, inclination and azimuth (degrees) of
 * each station it derives true vertical depth, north-south and east-west displacement (in the
 * unit of the measured depths) and dogleg severity in degrees per 100 measured-depth units. The
 * path starts vertical at measured depth 0 at the well head. A station with a NaN input gets NaN
 * derived values and the next station continues from the last complete one.
 */
public class SurveyCalculations {

    private SurveyCalculations() {
    }

    /**
     * Returns a new list with one calculated point per station.
     */
    public static List<WellSurveyPoint> calculate(float[] md, float[] inc, float[] azm) {
        List<WellSurveyPoint> points = new ArrayList<WellSurveyPoint>();
        updateSurvey(points, md, inc, azm);
        return points;
    }

    /**
     * Appends one calculated point per station to the given list, so a list already shared with
     * others is filled in place.
     */
    public static void updateSurvey(List<WellSurveyPoint> points, float[] md, float[] inc, float[] azm) {
        // The path starts at measured depth 0, vertical (inclination 0, azimuth 0), at the origin.
        // So the first station's section runs from there.
        double md1 = 0, inc1 = 0, azm1 = 0;
        double tvd = 0, ns = 0, ew = 0;
        // inc and azm must be at least as long as md.
        for (int i = 0; i < md.length; i++) {
            WellSurveyPoint point = new WellSurveyPoint();
            point.setMeasuredDepth(md[i]);
            point.setInclination(inc[i]);
            point.setAzimuth(azm[i]);
            if (!Float.isNaN(md[i]) && !Float.isNaN(inc[i]) && !Float.isNaN(azm[i])) {
                double md2 = md[i];
                double inc2 = Math.toRadians(inc[i]);
                double azm2 = Math.toRadians(azm[i]);
                double cosDogleg = Math.cos(inc2 - inc1) - Math.sin(inc1) * Math.sin(inc2) * (1 - Math.cos(azm2 - azm1));
                // Rounding can push cosDogleg slightly outside [-1, 1], where acos gives NaN; the
                // clamp prevents that.
                double dogleg = Math.acos(Math.max(-1, Math.min(1, cosDogleg)));
                // ratio factor: 2/DL * tan(DL/2), which tends to 1 for a straight section
                double rf = dogleg < 1e-12 ? 1 : 2 / dogleg * Math.tan(dogleg / 2);
                // For a 90 degree dogleg rf = 2/(pi/2) * tan(pi/4) = 4/pi, about 1.273.
                double half = (md2 - md1) / 2 * rf;
                // Example: from the start to md 100 at inclination 0, tvd grows by 50 * (1 + 1) =
                // 100.
                tvd += half * (Math.cos(inc1) + Math.cos(inc2));
                ns += half * (Math.sin(inc1) * Math.cos(azm1) + Math.sin(inc2) * Math.cos(azm2));
                ew += half * (Math.sin(inc1) * Math.sin(azm1) + Math.sin(inc2) * Math.sin(azm2));
                // a bend over no measured depth gives an infinite severity
                double dls = dogleg == 0 ? 0 : Math.toDegrees(dogleg) * 100 / (md2 - md1);
                point.setTrueVerticalDepth((float) tvd);
                point.setNorthSouth((float) ns);
                point.setEastWest((float) ew);
                point.setDogleg((float) dls);
                // Only a complete station becomes the start of the next section, so a NaN station
                // is bridged over.
                md1 = md2;
                inc1 = inc2;
                azm1 = azm2;
            }
            points.add(point);
        }
    }
}
