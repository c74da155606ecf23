package com.prinonex.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Converts dates to and from the text kept in the well information, which holds the date and the
 * time of day in a fixed pattern, for example "2019-03-21 14:05:00".
 */
public final class DateConversionUtility {

    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateConversionUtility() {
    }

    /** The date with its time of day as stored text; a null date gives "". */
    public static String convertDateWithTimeToString(Date date) {
        if (date == null) {
            return "";
        }
        // A new format on every call, since SimpleDateFormat is not thread-safe. The text carries
        // no zone, so the default time zone applies both ways.
        return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.US).format(date);
    }

    /** Reads stored text back into a date; null, blank or unreadable text gives null. */
    public static Date convertToDateWithTime(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            // The parse is lenient and stops at the end of the pattern: "2019-13-01 00:00:00"
            // rolls into the next year and trailing text is ignored.
            return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.US).parse(text.trim());
        } catch (ParseException ex) {
            return null;
        }
    }
}
