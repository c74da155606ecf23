package com.prinonex.common.utils;

/**
 * Converts between decimal degrees and degrees, minutes and seconds (DMS) text such as
 * 79°58'55.903"W, where the hemisphere letter carries the sign.
 */
public final class LatitudeLongitudeConverter {

    private LatitudeLongitudeConverter() {
    }

    /**
     * DMS text of a latitude (isLat true, N or S) or longitude (E or W), with the seconds rounded
     * to three decimals. For example -79.982195 as a longitude gives 79°58'55.902"W.
     */
    public static String decimalToDMS(double value, boolean isLat) {
        String hemisphere;
        if (isLat) {
            // Zero counts as N or E.
            hemisphere = value < 0 ? "S" : "N";
        } else {
            hemisphere = value < 0 ? "W" : "E";
        }
        // Work in thousandths of a second, so a rounded 60 seconds carries into the minutes.
        long totalMillis = Math.round(Math.abs(value) * 3600.0 * 1000.0);
        // For example, 59.9999999 gives 215999999.64, which rounds to 216000000 thousandths, so
        // 60°0'0.000".
        long degrees = totalMillis / 3600000L;
        long minutes = (totalMillis % 3600000L) / 60000L;
        long millis = totalMillis % 60000L;
        // Locale.US keeps the decimal point a dot.
        String seconds = String.format(java.util.Locale.US, "%d.%03d", millis / 1000L, millis % 1000L);
        return degrees + "°" + minutes + "'" + seconds + "\"" + hemisphere;
    }

    /**
     * Decimal degrees of a DMS value. The hemisphere letter may have spaces around it and any
     * case; S and W give a negative result, anything else a positive one.
     */
    public static double DMSToDecimal(String hemisphere, double degrees, double minutes, double seconds) {
        // Only the degrees lose their sign, so the hemisphere alone sets it; minutes and seconds
        // are used as given. ("W", 79, 58, 55.902) gives -79.982195.
        double value = Math.abs(degrees) + minutes / 60.0 + seconds / 3600.0;
        String h = hemisphere == null ? "" : hemisphere.trim().toUpperCase();
        if (h.equals("S") || h.equals("W")) {
            value = -value;
        }
        return value;
    }
}
